/*
 * Builds a settings row from an inflated layout holding an icon and two text views. init reads the
 * icon and two strings from styled attributes, and onAttachedToWindow pushes them into the views
 * on each attach. The attribute at index 1 goes to titleText and hides it when empty, and the one
 * at index 2 goes to subtitleText.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.widget

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.databinding.LayoutSettingMenuItemBinding
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.viewGroupBinding

class SettingMenuItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var iconResId: Int = R.drawable.ic_sack_back
    private var title: String = ""
    private var subtitle: String = ""

    /**
     * Inflated as part of construction, so the child views exist before init and before any setter
     * runs.
     */
    private val binding = viewGroupBinding(LayoutSettingMenuItemBinding::inflate).value

    init {
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.setting_menu_item)
        iconResId = typeArray.getResourceId(0, R.drawable.ic_sack_back)
        title = typeArray.getString(2) ?: ""
        subtitle = typeArray.getString(1) ?: ""
        typeArray.recycle()
    }

    /**
     * Runs on every attach, so the values stored from the attributes are written again each time
     * the row is attached.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            isForceDarkAllowed = false
        }
        // Empty or missing attribute text hides this line entirely instead of leaving a blank gap.
        binding.titleText.text = subtitle
        binding.titleText.visibility = if (TextUtils.isEmpty(subtitle)) {
            View.GONE
        } else {
            View.VISIBLE
        }
        binding.startIcon.setImageResource(iconResId)
        binding.subtitleText.text = title
    }


    /**
     * Changes only the view and not the stored field, so the next onAttachedToWindow restores the
     * attribute text and its visibility.
     */
    fun setSubTitle(sub: String) {
        binding.titleText.text = sub
        binding.titleText.isVisible = true
    }
}
