/*
 * Holds the scan file list's list-or-grid choice as LiveData backed by shared preferences.
 */
package com.pelveno.reader.viewer.editor.free.screenui.scan.model

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.pelveno.reader.viewer.editor.free.utils.sputils.SharedPreferencesSava

class ScanListModel : ViewModel() {

    /**
     * 获取识别的文件列表展示方式 true-列表模式，false-网格模式
     */
    val isListMode_ by lazy {
        // Read once, on first access, and defaults to list mode when nothing is saved.
        val isListMode =
            SharedPreferencesSava.getInstanceLazy().getBoolean("pdf_reader_pro.pref", "scan_file_list_is_list_mode", true)
        MutableLiveData(isListMode)
    }

    /**
     * 保存识别的文件列表展示方式
     */
    suspend fun saveListMode(isList: Boolean) {
        SharedPreferencesSava.getInstanceLazy().putBoolean("pdf_reader_pro.pref", "scan_file_list_is_list_mode", isList)
        // postValue lets this run off the main thread. The preference is written first.
        isListMode_.postValue(isList)
    }
}
