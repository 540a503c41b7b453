package document

import com.briribex.kmpdfkit.annotation.KMPDFAnnotation

/**
 * One row of the annotation list: either a page header (isHeader, with childCount annotations
 * under it) or an annotation of that page with its type ordinal, colour, alpha, marked text and
 * formatted creation date. checked is the row's selection in edit mode.
 */
class AnnotationItem(
    val pageIndex: Int,
    val type: Int,
    val markedText: String?,
    val creationDate: String?,
    val color: Int,
    val alpha: Float,
    var childCount: Int,
    val isHeader: Boolean,
    val annotation: KMPDFAnnotation?,
) {
    var checked: Boolean = false
}
