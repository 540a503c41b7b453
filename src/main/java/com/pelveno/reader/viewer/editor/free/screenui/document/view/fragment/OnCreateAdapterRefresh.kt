/*
 * Applies the menu-shown state in one step: it toggles pull-to-refresh and the parent pager's
 * scrolling, posts the state on the event bus, rebuilds the options menu, then cancels its scope.
 */
package com.pelveno.reader.viewer.editor.free.screenui.document.view.fragment

import com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment.ProDocumentFragment
import eventbus.EventBusUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel

class OnCreateAdapterRefresh(private val fragment: KTLocalFileFragment, private val isMenuShown: Boolean) {

    operator fun CoroutineScope.invoke() {
        try {
            // pull-to-refresh and the parent's interaction are disabled while the menu is shown
            fragment.binding?.swipeRefreshLayout?.isEnabled = !isMenuShown
            (fragment.parentFragment as ProDocumentFragment?)?.setPagerScrollEnabled(!isMenuShown)

            EventBusUtils.post("Whether the menu bar at the bottom of the document is displayed", isMenuShown)
            fragment.activity?.invalidateOptionsMenu()
        } finally {
            cancel()
        }
    }
}
