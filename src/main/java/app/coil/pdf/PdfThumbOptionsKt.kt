/*
 * Stores PDF thumbnail options (whether to draw annotations, page index, thumbnail width and
 * height) as Coil request parameters under fixed string keys, and reads them back. When an option
 * is unset, the getters return defaults: false, page 0, width 100 and height 130. The setters use
 * require, so a page below 0 or a size of 0 or less throws IllegalArgumentException.
 */
package app.coil.pdf

import coil.request.ImageRequest
import coil.request.Parameters

fun ImageRequest.Builder.setDrawAnnot(drawAnnot: Boolean): ImageRequest.Builder =
    setParameter("coil#pdf_thumb_drawAnnot", drawAnnot)

/**
 * The nullable cast lets a missing key fall through to the default. A value of another type stored
 * under the same key throws ClassCastException instead.
 */
fun Parameters.getDrawAnnot(): Boolean = (value("coil#pdf_thumb_drawAnnot") as Boolean?) ?: false

fun Parameters.getThumbHeight(): Int = (value("coil#pdf_thumb_height") as Int?) ?: 130

fun ImageRequest.Builder.setThumbHeight(thumbHeight: Int): ImageRequest.Builder {
    require(thumbHeight > 0) { "pdf thumb height must be > 0." }
    return setParameter("coil#pdf_thumb_height", thumbHeight)
}

fun Parameters.getPage(): Int = (value("coil#pdf_page") as Int?) ?: 0

fun ImageRequest.Builder.setPage(page: Int): ImageRequest.Builder {
    require(page >= 0) { "pdf page must be >= 0." }
    return setParameter("coil#pdf_page", page)
}

fun Parameters.getThumbWidth(): Int = (value("coil#pdf_thumb_width") as Int?) ?: 100

fun ImageRequest.Builder.setThumbWidth(thumbWidth: Int): ImageRequest.Builder {
    require(thumbWidth > 0) { "pdf thumb width must be > 0." }
    return setParameter("coil#pdf_thumb_width", thumbWidth)
}
