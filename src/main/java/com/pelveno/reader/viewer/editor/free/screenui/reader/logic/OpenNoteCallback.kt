package com.pelveno.reader.viewer.editor.free.screenui.reader.logic

import com.briribex.kmpdfkit.annotation.KMPDFAnnotation

/** Result callback of the note dialog: clears or stores the annotation's content. */
internal class OpenNoteCallback(
    private val annot: KMPDFAnnotation
) : Function2<Boolean, String?, Unit> {
    override fun invoke(p1: Boolean, p2: String?) {
        // True clears the content and ignores p2. Otherwise p2 is stored as given, null included.
        if (p1) {
            annot.setContent("")
        } else {
            annot.setContent(p2)
        }
    }
}
