/*
 * Posts each changed list on the event bus under the bottom-menu key, then has the host activity,
 * when attached, rebuild its options menu.
 */
package com.pelveno.reader.viewer.editor.free.screenui.document.view.fragment

import com.pelveno.reader.viewer.editor.free.screenui.document.bean.LocalFileBeanData
import eventbus.EventBusUtils

class OnCreateAdapterListChanged(private val fragment: KTLocalFileFragment): (List<LocalFileBeanData>) -> Unit{
    override fun invoke(it: List<LocalFileBeanData>) {
        EventBusUtils.post("Whether the menu bar at the bottom of the document is displayed", it)
        fragment.activity?.invalidateOptionsMenu()
    }
}
