/*
 * Holds two observable values for the document screen: the list-or-grid flag, which starts from
 * SpUtils, and the collections, which start from LocalFileManager.
 */
package com.pelveno.reader.viewer.editor.free.screenui.document.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pelveno.reader.viewer.editor.free.screenui.document.bean.LocalFileBeanData
import com.pelveno.reader.viewer.editor.free.utils.sputils.SpUtils
import localfile.LocalFileManager

class ProDocumentModel : ViewModel() {

    val isListMode_ by lazy {
        MutableLiveData(SpUtils.instance.isFileListListMode())
    }

    val collections by lazy {
        MutableLiveData(LocalFileManager.lazyInstance.collections)
    }

    suspend fun updateCollections(list: List<LocalFileBeanData>) {
        collections.postValue(list)
    }

    /**
     * 设置首页文档列表样式
     */
    suspend fun setListMode(isListMode: Boolean) {
        // The mode is saved before it is posted; updateCollections, by contrast, only posts and
        // saves nothing.
        SpUtils.instance.setFileListListMode(isListMode)
        isListMode_.postValue(isListMode)
    }
}
