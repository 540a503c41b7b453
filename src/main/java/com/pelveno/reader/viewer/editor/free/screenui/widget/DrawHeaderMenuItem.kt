/*
 * A drawer header menu item that shows an icon, a title, an underline divider and a small circle
 * marker. The label and icon are read from XML attributes once, in the constructor, and are only
 * pushed into the inflated binding when the view attaches to a window. After that, setChecked
 * switches between the selected and unselected look, and setFirstShow toggles the circle marker,
 * both by acting on the binding directly.
 */
package com.pelveno.reader.viewer.editor.free.screenui.widget

import androidx.core.view.isVisible
import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.databinding.LayoutDrawHeaderMenuBinding
import com.pelveno.reader.viewer.editor.free.utils.extension.getColorValue
import com.pelveno.reader.viewer.editor.free.utils.extension.getPrimaryColor
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.viewGroupBinding

class DrawHeaderMenuItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

    /**
     * Stays 0 unless the view is built with XML attributes.
     */
    private var iconRes = 0
    private var label: String? = ""
    private val textColor by lazy { context.getColorValue(R.color.color_D8D8D8) }
    private val binding by viewGroupBinding(LayoutDrawHeaderMenuBinding::inflate)

    init {
        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.DrawHeaderMenuItem).apply {
                label = getString(R.styleable.DrawHeaderMenuItem_label)
                // Falls back to app_icon_empty when android:src is not set.
                iconRes = getResourceId(
                    R.styleable.DrawHeaderMenuItem_android_src, R.drawable.app_icon_empty
                )
                // Recycle only after every attribute has been read, since the typed array goes
                // back to a shared pool.
                recycle()
            }
        }
    }

    /**
     * The values are applied here rather than in init, so every attach re-applies them and picks
     * up the primary color current at that moment.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        binding.apply {
            iconView.setImageResource(iconRes)
            titleView.text = label
            bottomDivider.setBackgroundColor(context.getPrimaryColor())
        }
    }

    /**
     * True gives a full-opacity icon and a visible divider. False dims the icon to 70% and sets
     * the divider to GONE, so it takes no layout space.
     */
    fun setChecked(show: Boolean) {
        binding.apply {
            if (show) {
                iconView.alpha = 1f
                bottomDivider.visibility = VISIBLE
            } else {
                iconView.alpha = 0.7f
                bottomDivider.visibility = GONE
            }
        }
    }

    fun setFirstShow(show: Boolean) {
        binding.drawerHeaderCircle.isVisible = show
    }
}
