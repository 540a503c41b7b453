package com.pelveno.reader.viewer.editor.free.screenui.reader.configuration

import android.graphics.Color
import com.briribex.kmpdfkit.annotation.KMTextAttribute

/**
 * The defaults the annotation tools use for new annotations: the settings sheets write them, the
 * appliers read them when an annotation is created or restyled. Several names stand for one value
 * (callers use e.g. highlightColor and color_highlight), so each value is kept once and the other
 * names read and write it.
 */
object AnnotDefaultConfig {

    enum class ShapeAnnotationType { SQUARE, CIRCLE, LINE, ARROW }

    enum class MarkerPenType { HIGH_LIGHT, UNDER_LINE, STRIKEOUT, WAVY_UNDER_LINE, INK }

    enum class DrawType { NORMAL_PEN, MARKER_PEN }

    enum class SetType { Color, Alpha, PenSize }

    /** Colour used when no attribute colour is known. */
    const val DEFAULT_COLOR = 0xFFFFEB3B.toInt()

    /** Palette of the colour pickers; index 3 is the dark one (also the night background). */
    val colors = intArrayOf(
        0xFFFFEB3B.toInt(), 0xFFFF3B30.toInt(), 0xFF2F80ED.toInt(), 0xFF333333.toInt(),
        0xFF27AE60.toInt(), 0xFFFF9500.toInt(), 0xFFAF52DE.toInt(), 0xFF000000.toInt()
    )

    /** Palette of the markup and ink sheet. */
    val presetColors: IntArray get() = colors

    /** Stroke palette of the shape sheet; slot 0 is the custom colour. */
    val strokeColors = intArrayOf(
        Color.TRANSPARENT, 0xFFFF3B30.toInt(), 0xFF2F80ED.toInt(), 0xFF333333.toInt(),
        0xFF27AE60.toInt(), 0xFFFF9500.toInt(), 0xFFAF52DE.toInt(), 0xFF000000.toInt()
    )

    /** Fill palette of the shape sheet; slot 0 is the custom colour, slot 1 means no fill. */
    val fillColors = intArrayOf(
        Color.TRANSPARENT, Color.TRANSPARENT, 0xFFFFEB3B.toInt(), 0xFFFF3B30.toInt(),
        0xFF2F80ED.toInt(), 0xFF27AE60.toInt(), 0xFFFF9500.toInt(), 0xFF000000.toInt()
    )

    /** Background colours of the text reader; index 3 is the night background. */
    fun defaultBgColors(): IntArray = intArrayOf(
        0xFFFFFFFF.toInt(), 0xFFF6EFD9.toInt(), 0xFFCCE8CF.toInt(), colors[3]
    )

    // Markup and ink -----------------------------------------------------------------------------
    var markerPenType = MarkerPenType.HIGH_LIGHT
    var lastSetType = SetType.Color
    var drawType = DrawType.NORMAL_PEN
    var inkDrawType: DrawType
        get() = drawType
        set(value) { drawType = value }

    var highlightColor = 0xFFFFEB3B.toInt()
    var highlightAlpha = 128
    var underlineColor = 0xFF2F80ED.toInt()
    var underlineAlpha = 255
    var strikeOutColor = 0xFFFF3B30.toInt()
    var strikeOutAlpha = 255
    var wavyUnderLineColor = 0xFF27AE60.toInt()
    var wavyUnderLineAlpha = 255
    var inkColor = 0xFFFF3B30.toInt()
    var inkAlpha = 255
    var inkWidth = 4

    var color_highlight: Int
        get() = highlightColor
        set(value) { highlightColor = value }
    var alpha_highlight: Int
        get() = highlightAlpha
        set(value) { highlightAlpha = value }
    var color_underline: Int
        get() = underlineColor
        set(value) { underlineColor = value }
    var alpha_underline: Int
        get() = underlineAlpha
        set(value) { underlineAlpha = value }
    var color_strikeout: Int
        get() = strikeOutColor
        set(value) { strikeOutColor = value }
    var alpha_strikeout: Int
        get() = strikeOutAlpha
        set(value) { strikeOutAlpha = value }
    var strikeColor: Int
        get() = strikeOutColor
        set(value) { strikeOutColor = value }
    var strikeAlpha: Int
        get() = strikeOutAlpha
        set(value) { strikeOutAlpha = value }
    var color_squiggly: Int
        get() = wavyUnderLineColor
        set(value) { wavyUnderLineColor = value }
    var alpha_squiggly: Int
        get() = wavyUnderLineAlpha
        set(value) { wavyUnderLineAlpha = value }
    var wavyColor: Int
        get() = wavyUnderLineColor
        set(value) { wavyUnderLineColor = value }
    var wavyAlpha: Int
        get() = wavyUnderLineAlpha
        set(value) { wavyUnderLineAlpha = value }
    var color_ink: Int
        get() = inkColor
        set(value) { inkColor = value }
    var alpha_ink: Int
        get() = inkAlpha
        set(value) { inkAlpha = value }
    var borderWidth_ink: Int
        get() = inkWidth
        set(value) { inkWidth = value }

    // Shapes -------------------------------------------------------------------------------------
    var shapeType = ShapeAnnotationType.SQUARE

    var squareStrokeColor = 0xFFFF3B30.toInt()
    var squareStrokeOpacity = 255
    var squareStrokeWidth = 4f
    var squareFillColor = 0xFFFFEB3B.toInt()
    var squareFillOpacity = 255
    var squareFillNone = true

    var circleStrokeColor = 0xFFFF3B30.toInt()
    var circleStrokeOpacity = 255
    var circleStrokeWidth = 4f
    var circleFillColor = 0xFFFFEB3B.toInt()
    var circleFillOpacity = 255
    var circleFillNone = true

    var lineStrokeColor = 0xFFFF3B30.toInt()
    var lineStrokeOpacity = 255
    var lineStrokeWidth = 4f

    var squareLineColor: Int
        get() = squareStrokeColor
        set(value) { squareStrokeColor = value }
    var squareLineAlpha: Int
        get() = squareStrokeOpacity
        set(value) { squareStrokeOpacity = value }
    var squareLineWidth: Float
        get() = squareStrokeWidth
        set(value) { squareStrokeWidth = value }
    var squareBgColor: Int
        get() = squareFillColor
        set(value) { squareFillColor = value }
    var squareBgAlpha: Int
        get() = squareFillOpacity
        set(value) { squareFillOpacity = value }

    /** The square tool's style under the names ShapeStyleApplier reads. */
    var lineColor_shape: Int
        get() = squareStrokeColor
        set(value) { squareStrokeColor = value }
    var lineAlpha_shape: Int
        get() = squareStrokeOpacity
        set(value) { squareStrokeOpacity = value }
    var lineWidth_shape: Float
        get() = squareStrokeWidth
        set(value) { squareStrokeWidth = value }
    var bgColor_shape: Int
        get() = squareFillColor
        set(value) { squareFillColor = value }
    var bgAlpha_shape: Int
        get() = squareFillOpacity
        set(value) { squareFillOpacity = value }
    var isNoFill_shape: Boolean
        get() = squareFillNone
        set(value) { squareFillNone = value }

    var circleLineColor: Int
        get() = circleStrokeColor
        set(value) { circleStrokeColor = value }
    var circleLineAlpha: Int
        get() = circleStrokeOpacity
        set(value) { circleStrokeOpacity = value }
    var circleLineWidth: Float
        get() = circleStrokeWidth
        set(value) { circleStrokeWidth = value }
    var circleBgColor: Int
        get() = circleFillColor
        set(value) { circleFillColor = value }
    var circleBgAlpha: Int
        get() = circleFillOpacity
        set(value) { circleFillOpacity = value }
    var circleBgHidden: Boolean
        get() = circleFillNone
        set(value) { circleFillNone = value }

    var lineColor: Int
        get() = lineStrokeColor
        set(value) { lineStrokeColor = value }
    var lineAlpha: Int
        get() = lineStrokeOpacity
        set(value) { lineStrokeOpacity = value }
    var lineWidth: Float
        get() = lineStrokeWidth
        set(value) { lineStrokeWidth = value }

    // Free text ----------------------------------------------------------------------------------
    const val defaultContent = ""
    const val defaultAlpha = 255
    val defaultFontName: String = KMTextAttribute.KMFontNameHelper.FontType.Helvetica.name
    const val defaultFontSize = 16f
    const val defaultFontColor = 0xFF000000.toInt()

    var color = 0xFF000000.toInt()
    var opacity = 255
    var fontName: String = KMTextAttribute.KMFontNameHelper.FontType.Helvetica.name
    var bold = false
    var italic = false
    var fontSize = 16

    var fontColor: Int
        get() = color
        set(value) { color = value }
    var color_freeText: Int
        get() = color
        set(value) { color = value }
    var fontAlpha: Int
        get() = opacity
        set(value) { opacity = value }
    var alpha_freeText: Int
        get() = opacity
        set(value) { opacity = value }
    var fontFamily_freeText: String
        get() = fontName
        set(value) { fontName = value }
    var fontBold: Boolean
        get() = bold
        set(value) { bold = value }
    var isBold_freeText: Boolean
        get() = bold
        set(value) { bold = value }
    var fontItalic: Boolean
        get() = italic
        set(value) { italic = value }
    var isItalic_freeText: Boolean
        get() = italic
        set(value) { italic = value }
    var fontSize_freeText: Int
        get() = fontSize
        set(value) { fontSize = value }

    /** The free-text sheet's size slider. */
    var strokeWidth: Int
        get() = fontSize
        set(value) { fontSize = value }

    /** What the free-text "copy" menu took, for a later paste. */
    var copyContent_freeText = ""
    var copyColor_freeText = 0xFF000000.toInt()
    var copyAlpha_freeText = 255
    var copyFontSize_freeText = 16f
    var copyFontName_freeText = ""

    /** Index of fontName in the sheet's list: Courier, Helvetica, Times. */
    fun currentTypefaceIndex(): Int = when (fontName) {
        KMTextAttribute.KMFontNameHelper.FontType.Courier.name -> 0
        KMTextAttribute.KMFontNameHelper.FontType.Helvetica.name -> 1
        KMTextAttribute.KMFontNameHelper.FontType.Times_Roman.name -> 2
        else -> 1
    }

    // Colour helpers -----------------------------------------------------------------------------
    /** Position of the colour in the palette, comparing RGB only when ignoreAlpha; -1 if absent. */
    fun indexOfColor(color: Int, ignoreAlpha: Boolean): Int = indexIn(colors, color, ignoreAlpha)

    fun findColorIndex(color: Int, ignoreAlpha: Boolean): Int = indexOfColor(color, ignoreAlpha)

    /** Position in the stroke palette (isStroke) or the fill palette; 0 (custom) if absent. */
    fun colorPosition(color: Int, isStroke: Boolean): Int {
        val palette = if (isStroke) strokeColors else fillColors
        val index = indexIn(palette, color, true)
        return if (index < 0) 0 else index
    }

    /** The colour with the alpha (0..255) put in. */
    fun colorWithAlpha(color: Int, alpha: Int): Int = (alpha.coerceIn(0, 255) shl 24) or (color and 0xFFFFFF)

    /** The colour with the opacity in percent (0..100) put in as alpha. */
    fun colorWithOpacity(color: Int, opacity: Int): Int = colorWithAlpha(color, (opacity * 255 / 100f + 0.5f).toInt())

    fun withOpacity(color: Int, opacity: Int): Int = colorWithOpacity(color, opacity)

    private fun indexIn(palette: IntArray, color: Int, ignoreAlpha: Boolean): Int {
        val mask = if (ignoreAlpha) 0xFFFFFF else -1
        for (i in palette.indices) {
            if (palette[i] != Color.TRANSPARENT && (palette[i] and mask) == (color and mask)) return i
        }
        return -1
    }
}
