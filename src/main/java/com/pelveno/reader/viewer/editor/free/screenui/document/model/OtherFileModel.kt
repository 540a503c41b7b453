/*
 * Groups a flat list of file beans by parent folder for observers of otherFileBeans.
 * onSetOthersFileBeanList stores the list in requestedList, then on the IO dispatcher fills in
 * missing parent paths, groups beans by lowercased parent path, puts a header bean before each
 * group and posts the result. isChanges compares a new list with requestedList, or with the posted
 * value, so a caller can tell whether anything differs.
 */
package com.pelveno.reader.viewer.editor.free.screenui.document.model

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelveno.reader.viewer.editor.free.screenui.document.bean.OthersFilesBean
import com.pelveno.reader.viewer.editor.free.utils.FileUtilsExtension
import com.pelveno.reader.viewer.editor.free.utils.sputils.SpUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File
import java.util.Locale

class OtherFileModel : ViewModel() {

    /**
     * Holds the grouped list: each header bean, with parentAbsolutePath "is_header" and
     * canonicalPath set to the lowercased folder path, is followed by that folder's beans.
     */
    val otherFileBeans by lazy {
        MutableLiveData<List<OthersFilesBean>>()
    }

    private val objLock by lazy {
        Any()
    }

    /** The list of the latest onSetOthersFileBeanList call, which may not be posted yet. */
    @Volatile
    private var requestedList: List<OthersFilesBean>? = null


    fun onSetOthersFileBeanList(dataList: List<OthersFilesBean>) {
        // The sort direction is read when the call is made, not when the background rebuild runs.
        val desc = SpUtils.instance.isLocalFileDesc()
        // This is set before launching so that a rebuild still waiting on objLock sees the newer
        // list and returns without posting.
        requestedList = dataList
        viewModelScope.launch(Dispatchers.IO) {
            // Overlapping calls build and post their lists one at a time; a list that a later call
            // has replaced is not posted, so the last call's list is the one shown.
            synchronized(objLock) {
                if (dataList !== requestedList) return@launch

                dataList.forEach {

                    // A bean with no parent path gets its canonical path's parent folder, or an
                    // empty string if there is none; the bean is changed in place and passed to
                    // OthersFilesBean.update.
                    if (TextUtils.isEmpty(it.parentAbsolutePath)) {
                        it.canonicalPath?.let { _canonicalPath ->
                            it.parentAbsolutePath =
                                File(_canonicalPath).parentFile?.canonicalPath ?: ""
                            OthersFilesBean.update(bean = it)
                        }
                    }
                }
                try {
                    val list = dataList.toMutableList()

                    val tempList = ArrayList<String>()
                    val tempMap = HashMap<String, MutableList<OthersFilesBean>>()
                    // Grouping ignores case: parents "/A/x" and "/a/X" both map to key "/a/x" and
                    // share one group, and tempList holds each key once, in first-seen order.
                    dataList.forEach {
                        val cacheStr = it.parentAbsolutePath.lowercase(Locale.US)
                        if (tempMap[cacheStr] == null) {
                            tempList.add(cacheStr)
                            tempMap[cacheStr] = mutableListOf(it)
                        } else {
                            tempMap[cacheStr]!!.add(it)
                        }
                    }
                    // Plain string order, reversed when desc is true: "/a" comes before "/b" in
                    // ascending order and after it in descending order.
                    tempList.sortWith { o1, o2 ->
                        return@sortWith if (desc) {
                            o2.compareTo(o1)
                        } else {
                            o1.compareTo(o2)
                        }
                    }

                    FileUtilsExtension.sortFilesByKeyword("PDF Reader Plus", tempList)

                    list.clear()
                    tempList.forEach {
                        list.add(
                            OthersFilesBean(
                                canonicalPath = it,
                                // 父文件夹路径设为特定值，用于区分文件和文件夹的头部
                                parentAbsolutePath = "is_header",
                                fileType = "pdf"
                            )
                        )
                        val value = tempMap[it]
                        if (!value.isNullOrEmpty()) {
                            list.addAll(value)
                        }
                    }
                    otherFileBeans.postValue(list)
                } catch (e: Throwable) {
                    // A failure is only printed and nothing is posted, so observers keep the
                    // previous value.
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Reports a change when there is no current list, when sizes differ, or when any bean lacks an
     * isEquels match under the same canonicalPathLower in either list. The current list is the
     * latest one set, even while it is still being posted.
     */
    suspend fun isChanges(newList: List<OthersFilesBean>) = withContext(Dispatchers.IO) {
        // Header beans are dropped so that only file beans are compared.
        val currentList =
            (requestedList ?: otherFileBeans.value)?.filter { it.parentAbsolutePath != "is_header" }
        var isChange = false

        // A null current list also counts as a change, because a null size never equals
        // newList.size.
        if (currentList?.size != newList.size) {
            isChange = true
        } else {
            // associateBy keeps the last bean for each key, so beans with a duplicate
            // canonicalPathLower are compared only through that last bean.
            val currentMap = currentList.associateBy { it.canonicalPathLower }
            val newMap = newList.associateBy { it.canonicalPathLower }
            isChange = newList.firstOrNull {
                !(currentMap.containsKey(it.canonicalPathLower) && currentMap[it.canonicalPathLower]!!.isEquels(it))
            }
                ?.let { true }
                ?: currentList.firstOrNull {
                    !(newMap.containsKey(it.canonicalPathLower) && newMap[it.canonicalPathLower]!!.isEquels(it))
                }
                    ?.let { true }
                        ?: false
        }
        isChange
    }
}
