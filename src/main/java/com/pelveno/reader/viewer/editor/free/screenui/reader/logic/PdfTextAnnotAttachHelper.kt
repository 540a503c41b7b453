/*
 * Opens the note dialog right after a text annotation is added, with no starting content and the
 * third argument false. The dialog's callback then either removes the new annotation from the page
 * or stores the typed text in it.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.logic

import annotation.AnnotationAttachHelper
import com.briribex.kmpdfreader.proxy.TextAnnotationProxy
import com.pelveno.reader.viewer.editor.free.base.BaseActivity
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.dialog.NoteDialog
import com.pelveno.reader.viewer.editor.free.utils.DocUtils

/**
 * Opens the note dialog for a newly added text annotation.
 */
class PdfTextAnnotAttachHelper : AnnotationAttachHelper() {

    override fun onAddTextAnnot(textAnnotImpl: TextAnnotationProxy?) {
        // Returns without showing a dialog when the proxy or its annotation is null.
        val annot = textAnnotImpl?.annotation ?: return

        val context = readerView.context
        // No dialog appears if the context cannot be unwrapped to an activity, and the activity
        // found must be a BaseActivity for the cast to succeed.
        DocUtils.unwrapActivity(context)?.let { activity ->
            NoteDialog.show((activity as BaseActivity).supportFragmentManager, null, false) { delete, content ->
                if (delete) {
                    pageView.deleteAnnotation(textAnnotImpl)
                } else {
                    annot.setContent(content)
                }
            }
        }

    }
}
