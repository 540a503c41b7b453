/*
 * Marks each file in the list as collected and stamps it with the current time, saves each row
 * keyed by its absolute path, then passes the whole list to the model's collection update.
 */
package com.pelveno.reader.viewer.editor.free.screenui.document.view.fragment

import com.pelveno.reader.viewer.editor.free.screenui.document.bean.LocalFileBeanData

class MenuFileOperateCollect(
    private val list: List<LocalFileBeanData>,
    private val fragment: KTLocalFileFragment
) {
    suspend operator fun invoke(){
        val entryList = list
        for (localFileBean in entryList) {
            localFileBean.collectiontime = System.currentTimeMillis()
            localFileBean.isIscollection = true
            localFileBean.saveOrUpdate("absolutepath = ?", localFileBean.absolutepath)
        }
        fragment.proDocumentModel.updateCollections(entryList)
    }
}
