/*
 * Holds the editable state of one watermark; applyWatermark copies an existing KMWatermark's
 * values into it, converting rotation to degrees, scaling by zoom and turning the page offsets
 * into an on-screen center point, then normalizes the page-range text.
 */
package app.document

import android.graphics.Bitmap
import android.graphics.PointF
import com.briribex.kmpdfkit.watermark.KMWatermark
import com.pelveno.reader.viewer.editor.free.screenui.reader.configuration.AnnotDefaultConfig
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.WaterMarkAddFragment
import com.pelveno.reader.viewer.editor.free.screenui.widget.WaterMarkView
import com.pelveno.reader.viewer.editor.free.utils.DocUtils

class WatermarkSettings(
    var index : Int = 0,
    var type: KMWatermark.Type = KMWatermark.Type.WATERMARK_TYPE_TEXT,
    var watermark: KMWatermark? = null,
    var centerPoint: PointF = PointF(0f, 0f),

    var image: Bitmap? = null,
    var text: String = WaterMarkView.hintText,
    var textColor: Int = AnnotDefaultConfig.colors[1],
    var fontSize: Float = WaterMarkAddFragment.defaultTextSize,

    var scale: Float = 1f,
    var rotation: Float = 0f,
    var opacity: Float = 1.0f,
    var pages: String = "",
    var zoom: Float = 1f,
    var isDeleted: Boolean = false,
    var pageList: MutableList<Int> = mutableListOf()
) {
    fun applyWatermark(
        zoom: Float,
        pageWidth: Float,
        pageHeight: Float,
        watermark: KMWatermark?,
        maxPages: Int
    ) {
        // Zoom is stored even when watermark is null, in which case nothing else changes.
        this.zoom = zoom
        watermark?.let { wm ->
            type = wm.type
            image = wm.image
            text = wm.text ?: WaterMarkView.hintText
            textColor = wm.textRGBColor
            fontSize = wm.fontSize

            scale = wm.scale * this.zoom
            // Converts radians to degrees with the sign flipped, e.g. π/4 becomes -45.
            rotation = -(wm.rotation * 180 / Math.PI).toFloat()
            opacity = wm.opacity
            // Offsets are measured from the page center, with the vertical offset subtracted; e.g.
            // a 600x800 page, offsets 10 and 20 and zoom 2 give (1240, 760).
            centerPoint.set(
                (pageWidth / 2 + wm.horizOffset) * this.zoom,
                (pageHeight / 2 - wm.vertOffset) * this.zoom
            )
            formatPages(wm.pages, maxPages)
        }
    }

    private fun formatPages(input: String, maxPages: Int) {
        var formattedPages = input
        // If parsing fails the input string is stored unchanged; a single parsed page is shown as
        // its entry plus one, e.g. 0 becomes "1".
        if (DocUtils.parsePageRange(formattedPages, pageList, maxPages, true)) {
            formattedPages = if (pageList.size == 1) {
                "${pageList[0] + 1}"
            } else {
                DocUtils.convertPageRange(formattedPages, true)
            }
        }
        pages = formattedPages
    }
}
