/*
 * Keeps the local file list for observers and rebuilds it on the IO dispatcher. The list is either
 * one sorted list, or files grouped by parent folder with a header row before each group.
 * onSetLocalFileBeanList builds the list under objLock, sorts each part with doSort and posts the
 * result to localFileBeans. onDatasChanges compares a fresh list with the posted one while
 * skipping header rows, so a caller can tell whether a rebuild is needed. Header rows are marked
 * by a parentabsolutepath of "is_header", which links the two methods.
 */
package com.pelveno.reader.viewer.editor.free.screenui.document.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pelveno.reader.viewer.editor.free.screenui.document.bean.LocalFileBeanData
import com.pelveno.reader.viewer.editor.free.utils.FileUtilsExtension
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LocalFileModel : ViewModel() {
    /**
     * The observed list. It is posted only by onSetLocalFileBeanList and holds header rows when
     * grouping is on.
     */
    val localFileBeans: MutableLiveData<List<LocalFileBeanData>> by lazy {
        MutableLiveData()
    }
    /**
     * Lets only one call at a time run the rebuild in onSetLocalFileBeanList, so results are
     * posted one after another.
     */
    private val objLock by lazy {
        Any()
    }

    /**
     * Sorts the given list in place by the field chosen by sortType; desc swaps the operands. Any
     * exception thrown while sorting is caught by runCatching and dropped.
     */
    private fun doSort(list: MutableList<LocalFileBeanData>, sortType: Int, desc: Boolean) {
        runCatching {
            list.sortWith { m1, m2 ->
                when (sortType) {
                    // by file name
                    4097 -> {
                        if (desc)
                            m2.filename.compareTo(m1.filename)//Case Sensitive
                        else m1.filename.compareTo(m2.filename)//Case Sensitive
                    }

                    // by file size
                    4098 -> {
                        if (desc)
                            m2.length.compareTo(m1.length)
                        else m1.length.compareTo(m2.length)
                    }

                    // by last modify time
                    4099 -> {
                        if (desc) m2.lastmodifytime.compareTo(m1.lastmodifytime)
                        else m1.lastmodifytime.compareTo(m2.lastmodifytime)
                    }

                    // by last open time
                    4100 -> {
                        if (desc) m2.lastopentime.compareTo(m1.lastopentime)
                        else m1.lastopentime.compareTo(m2.lastopentime)
                    }

                    // by collection time
                    4101 -> {
                        if (desc) m2.collectiontime.compareTo(m1.collectiontime)
                        else m1.collectiontime.compareTo(m2.collectiontime)
                    }

                    else -> 1
                }
            }
        }
    }


    /**
     * Returns true when there is no posted value, when the counts differ once header rows are
     * dropped, or when any path in either list has no isEquels match in the other. Example: old
     * [a, b] and new [a, c] have equal sizes, but c has no old match, so the result is true.
     */
    suspend fun onDatasChanges(datas: List<LocalFileBeanData>): Boolean = withContext(Dispatchers.IO) {
        this@LocalFileModel.localFileBeans.value?.filter {
            it.parentabsolutepath != "is_header"
        }.let { dataList ->
            dataList == null || dataList.size != datas.size || run {
                // Both maps are keyed by absolutepath, so if a path appears twice the later entry
                // wins.
                val oldMap = dataList.associateBy { it.absolutepath }
                val newMap = datas.associateBy { it.absolutepath }
                datas.find {
                    oldMap[it.absolutepath]?.isEquels(it) != true
                } != null || dataList.find {
                    newMap[it.absolutepath]?.isEquels(it) != true
                } != null
            }
        }
    }

    /**
     * Works on a copy of dataList and posts the copy. With isShowHeader the files are grouped by
     * parent folder; otherwise the copy is only sorted.
     */
    suspend fun onSetLocalFileBeanList(dataList: List<LocalFileBeanData>, isShowHeader: Boolean, sortType: Int, desc: Boolean): Unit = withContext(Dispatchers.IO) {
        synchronized(objLock) {
            try {
                dataList.toMutableList().let {
                    if (isShowHeader) {
                        mutableListOf<String>().run top@{
                            hashMapOf<String, MutableList<LocalFileBeanData>>().run header@{
                                fun onAddDataBean(key: String, bean: LocalFileBeanData) {
                                    this@top.add(key)
                                    this@header[key] = mutableListOf<LocalFileBeanData>().also {
                                        it.add(bean)
                                    }
                                }

                                // group the files by their lower-cased parent folder
                                dataList.forEach {
                                    // Keys are lower-cased, so "/A" and "/a" fall into one group,
                                    // and that group's header shows the lower-cased path.
                                    it.parentabsolutepath.lowercase(Locale.US).let { key ->
                                        (this@header[key])?.also { list ->
                                            list.add(it)
                                        } ?: onAddDataBean(key, it)
                                    }
                                }

                                // Groups are first put in plain string order of their keys,
                                // reversed when desc is set, before the keyword reordering below.
                                this@top.sortWith { p1, p2 ->
                                    if (desc)
                                        p2.compareTo(p1)//Case Sensitive
                                    else p1.compareTo(p2)//Case Sensitive
                                }

                                FileUtilsExtension.sortFilesByKeyword("PDF Reader Plus", this@top)
                                // The copy is emptied and refilled group by group. Example: files
                                // /b/z and /a/x, ascending, give [header /a, x, header /b, z].
                                it.clear()
                                this@top.forEach { key ->
                                    val newDatas = mutableListOf<LocalFileBeanData>()
                                    // A synthetic header row whose absolutepath is the group key.
                                    LocalFileBeanData().also { data ->
                                        data.parentabsolutepath = "is_header"
                                        data.absolutepath = key
                                        newDatas.add(data)
                                    }
                                    this@header[key]?.let { jtem ->
                                        doSort(jtem, sortType, desc)
                                        if (jtem.isNotEmpty()) {
                                            newDatas.addAll(jtem)
                                        }
                                    }
                                    it.addAll(newDatas)
                                }
                            }
                        }
                    } else {
                        doSort(it, sortType, desc)
                    }
                    // Uses postValue because this runs on an IO thread; observers receive the
                    // value later.
                    localFileBeans.postValue(it)
                }
            } catch (e: Throwable) {
                // On any error the stack trace is printed and nothing is posted, so observers keep
                // the previous list.
                e.printStackTrace()
            }
        }
    }

    companion object
}
