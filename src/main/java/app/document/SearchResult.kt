/*
 * Holds one search hit as a mutable index, optional text and its source document; only the index
 * can change after construction.
 */
package app.document

import com.briribex.kmpdfkit.document.KMPDFDocument

class SearchResult(private var index: Int, private var text: String?, private val document: KMPDFDocument) {

    fun getDocument(): KMPDFDocument {
        return document
    }

    fun getIndex(): Int {
        return index
    }

    fun getText(): String? {
        return text
    }

    fun setIndex(index: Int) {
        this.index = index
    }
}
