/*
 * Clears the collected flag on each file in the list, saves each row by its absolute path, then
 * hands the list to the model's collection update. No timestamp is changed.
 */
package com.pelveno.reader.viewer.editor.free.screenui.document.view.fragment

import com.pelveno.reader.viewer.editor.free.screenui.document.bean.LocalFileBeanData

class MenuFileOperateUncollect(
    private val list: List<LocalFileBeanData>,
    private val fragment: KTLocalFileFragment
) {
    suspend operator fun invoke(){
        val entryList = list
        for (localFileBean in entryList) {
            localFileBean.isIscollection = false
            localFileBean.saveOrUpdate("absolutepath = ?", localFileBean.absolutepath)
        }
        fragment.proDocumentModel.updateCollections(entryList)
    }
}
