/*
 * Scales and fades ViewPager pages by their offset from the centre, and shifts shrunk pages
 * inward.
 */
package com.pelveno.reader.viewer.editor.free.utils.pageTransformer

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

/**
 * Shrinks pages that move away from the centre down to minScale, and fades them a little.
 */
class ZoomOutPageTransformer(private val minScale: Float) : ViewPager.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        // Pages a full width or more away are made invisible.
        if (position < -1 || position > 1) {
            page.alpha = 0f
            return
        }
        val scale = maxOf(minScale, 1 - abs(position))
        val verticalMargin = page.height * (1 - scale) / 2
        val horizontalMargin = page.width * (1 - scale) / 2
        page.translationX = if (position < 0) horizontalMargin - verticalMargin / 2 else -horizontalMargin + verticalMargin / 2
        page.scaleX = scale
        page.scaleY = scale
        // Alpha runs from 0.5 at minScale to 1 at full size. For example, minScale 0.85 and
        // position 0.1 give scale 0.9 and alpha 0.5 + 0.05/0.15*0.5, about 0.67. The floor avoids
        // division by zero when minScale is 1.
        page.alpha = 0.5f + (scale - minScale) / (1 - minScale).coerceAtLeast(0.0001f) * 0.5f
    }
}
