/*
 * Creates and caches one instance each of a link-annotation popup and a photo-source popup, and
 * returns the requested one as an IReaderPopuListener. Each instance is built lazily from the
 * context stored by the latest getPopup call and the anchor view given at construction. Later
 * requests reuse the cached instance and only replace its dismiss listener. release() dismisses
 * both popups and clears every reference, so popups created afterwards get a null anchor.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.utils

import android.content.Context
import android.view.View
import android.widget.PopupWindow.OnDismissListener
import com.pelveno.reader.viewer.editor.free.screenui.reader.popu.PhotoSourcePopup
import com.pelveno.reader.viewer.editor.free.screenui.reader.popu.PopuLinkAnnot
import inter.IReaderPopuListener

class ReaderAnnotAttrsPopuManager(anchorView: View?) {
    private var anchorView: View? = anchorView
    private var context: Context? = null
    @JvmField
    var photoPopup: PhotoSourcePopup? = null
    private var linkAnnotPopup: PopuLinkAnnot? = null

    /**
     * type of reader popup window
     */
    enum class PopupWindowType {
        CREATE_LINK_ANNOT,
        TAKE_OR_PICK_PHOTO,
        NONE
    }

    fun getPopupDefault(c: Context?, type: PopupWindowType?): IReaderPopuListener? {
        return getPopup(c, type)
    }

    fun getPopup(c: Context?, type: PopupWindowType?, onDismissListener: OnDismissListener? = null): IReaderPopuListener? {

        // The context is only used when a popup is first built; cached popups keep the context
        // they were created with.
        this.context = c

        // create popup
        val popuWindow: IReaderPopuListener? = when (type) {
            PopupWindowType.CREATE_LINK_ANNOT -> createLinkAnnotPopup(onDismissListener)
            PopupWindowType.TAKE_OR_PICK_PHOTO -> createPhotoPopup(onDismissListener)
            else -> null
        }

        return popuWindow
    }

    fun dismissPopups() {
        dismissPhotoPopup()
        dismissLinkAnnotPopup()
    }

    fun release() {
        dismissPopups()
        anchorView = null
        context = null
        photoPopup = null
        linkAnnotPopup = null
    }

    fun getLinkAnnotPopup(): PopuLinkAnnot? {
        return linkAnnotPopup
    }

    fun isAnyPopupShowing(): Boolean {
        // A popup that has never been created counts as not showing.
        return photoPopup?.isShowing == true || linkAnnotPopup?.isShowing == true
    }

    private fun dismissLinkAnnotPopup() {
        linkAnnotPopup?.dismiss()
    }

    private fun dismissPhotoPopup() {
        photoPopup?.dismiss()
    }


    private fun createLinkAnnotPopup(onDismissListener: OnDismissListener?): IReaderPopuListener {
        // The instance is created once and then reused until release() clears the field.
        val linkAnnotPopup = linkAnnotPopup ?: PopuLinkAnnot(context, anchorView).also {
            linkAnnotPopup = it
        }
        // Set on every request, replacing the previous caller's listener; null is passed through
        // when no listener is given.
        linkAnnotPopup.setOnDismissListener(onDismissListener)
        return linkAnnotPopup
    }

    private fun createPhotoPopup(onDismissListener: OnDismissListener?): IReaderPopuListener {
        val photoPopup = photoPopup ?: PhotoSourcePopup(context, anchorView).also {
            photoPopup = it
        }
        photoPopup.setOnDismissListener(onDismissListener)
        return photoPopup
    }


}
