/*
 * Handles the reader's slide, empty-tap and page-change events by updating the activity's page
 * text, fullscreen state and jump-back button. Seek events are posted to the slide bar instead of
 * being applied at once, and slide start and end are ignored.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.activity

import a1.OnEmptyTapListener
import com.pelveno.reader.viewer.editor.free.screenui.reader.inter.IBottombarAnnotCallback
import com.pelveno.reader.viewer.editor.free.screenui.reader.widget.ProPDFSlideBar
import com.pelveno.reader.viewer.editor.free.screenui.reader.widget.ReaderSearchMenuView
import com.pelveno.reader.viewer.editor.free.utils.extension.animateShow

internal class ReaderNavCallback(
    private val activity: PdfReaderActivity,
) : OnEmptyTapListener {
    override fun onSlideStart() = Unit

    override fun onSlideEnd() = Unit

    override fun onSlideSeek(progress: Int) {
        activity.updatePageText()
        val slideBar = activity.binding.slideBar
        slideBar.post { smoothSeekSlideBar(slideBar, progress) }
    }

    private fun smoothSeekSlideBar(slideBar: ProPDFSlideBar, progress: Int) {
        slideBar.seekTo(progress, 500)
    }

    override fun onEmptyTap() {
        // An empty tap toggles fullscreen only when no annotation mode is active, and it flips the
        // current chrome-hidden state.
        if (activity.annotPresenter.annotMode == IBottombarAnnotCallback.AnnotMode.None) {
            activity.setFullscreen(!activity.chromeHidden)
        } else Unit
    }

    override fun onPageChanged(index: Int) {
        activity.updatePageText()
        // The index is remembered and the jump-back button is shown only if search is done and the
        // reader's page number differs from the index. The tag records the button as shown.
        if (activity.readerView.getPageNum() != index && activity.searchMenuType == ReaderSearchMenuView.SearchMenuType.Done) {
            activity.lastPageIndex = index
            with(activity.backPageView) { animateShow(); setTag(id, "show") }
        } else Unit
    }
}
