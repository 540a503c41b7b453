/*
 * Holds the settings for one text stamp: size, colour, content, date string, shape and time type.
 * It turns the colour and shape into the id values used by the PDF library's stamp annotation.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.bean

import com.briribex.kmpdfkit.annotation.KMPDFStampAnnotation
import com.briribex.kmpdfkit.annotation.KMPDFStampAnnotation.TextStampColor

class TextStampConfig(
        val width: Int,
        val height: Int,
        val color: Int,
        val content: String,
        val dateStr: String,
        val shape: Shape,
        val timeType: TimeType
) {
    /**
     * Only the three listed StandardStampConfig colours get their own ids; any other colour value
     * falls back to the red id.
     */
    val colorId: Int
        get() = when (color) {
            StandardStampConfig.BLACK -> TextStampColor.TEXTSTAMP_WHITE.id
            StandardStampConfig.NAVY -> TextStampColor.TEXTSTAMP_BLUE.id
            StandardStampConfig.DARK_GREEN -> TextStampColor.TEXTSTAMP_GREEN.id
            else -> TextStampColor.TEXTSTAMP_RED.id
        }

    /**
     * LEFT_RECT and RIGHT_RECT map to the triangle shapes, and NULL falls to the no-shape id.
     */
    val shapeId: Int
        get() = when (shape) {
            Shape.RECT -> KMPDFStampAnnotation.TextStampShape.TEXTSTAMP_RECT.id
            Shape.LEFT_RECT -> KMPDFStampAnnotation.TextStampShape.TEXTSTAMP_LEFT_TRIANGLE.id
            Shape.RIGHT_RECT -> KMPDFStampAnnotation.TextStampShape.TEXTSTAMP_RIGHT_TRIANGLE.id
            else -> KMPDFStampAnnotation.TextStampShape.TEXTSTAMP_NONE.id
        }
    /**
     * Not set by the constructor; it starts false and callers switch it.
     */
    var isEnabled: Boolean = false

    enum class Shape {
        NULL,
        RECT,
        LEFT_RECT,
        RIGHT_RECT;

        companion object {
        }
    }

    enum class TimeType(value: Int) {
        NULL(0),
        DATE(1),
        TIME(2),
        TIME_AND_DATE(3);

        companion object {
        }
    }

    companion object {
    }

}
