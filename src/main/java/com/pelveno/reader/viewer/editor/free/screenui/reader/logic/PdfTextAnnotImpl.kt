/*
 * Handles a tap on an existing text annotation by opening the note dialog filled with its current
 * content and with the third argument true. The dialog's callback either deletes this proxy from
 * the page view or writes the edited text back to the tapped annotation.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.logic

import com.briribex.kmpdfkit.annotation.KMPDFTextAnnotation
import com.briribex.kmpdfreader.proxy.TextAnnotationProxy
import com.briribex.kmpdfreader.reader.KMPDFPageView
import com.pelveno.reader.viewer.editor.free.base.BaseActivity
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.dialog.NoteDialog
import com.pelveno.reader.viewer.editor.free.utils.DocUtils

/**
 * Text annotation proxy that opens the note dialog for an existing text annotation.
 */
class PdfTextAnnotImpl : TextAnnotationProxy() {

    override fun onAnnotationTap(annotation: KMPDFTextAnnotation?) {
        if (annotation == null) return
        // The page view must be a KMPDFPageView; this cast throws otherwise, and it runs before
        // any dialog opens.
        val pageView = this.pageView as KMPDFPageView

        val context = reader.context
        DocUtils.unwrapActivity(context)?.let { activity ->
            NoteDialog.show((activity as BaseActivity).supportFragmentManager, annotation.content, true) { delete, content ->
                if (delete) {
                    // The page view is asked to delete this proxy itself, not the raw annotation.
                    pageView.deleteAnnotation(this)
                } else {
                    annotation.setContent(content)
                }
            }
        }

    }
}
