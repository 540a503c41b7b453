package com.pelveno.reader.viewer.editor.free.screenui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * Promotional banner over the documents list; hidden until [showBanner] is called.
 */
class SchoolBannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Shows the banner, fading it in when [animate] is true.
     */
    fun showBanner(animate: Boolean) {
        if (visibility == View.VISIBLE) return
        visibility = View.VISIBLE
        if (animate) {
            alpha = 0f
            animate().alpha(1f).setDuration(300L).start()
        } else {
            alpha = 1f
        }
    }
}
