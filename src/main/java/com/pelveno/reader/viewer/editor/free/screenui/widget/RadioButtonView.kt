package com.pelveno.reader.viewer.editor.free.screenui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatRadioButton

/**
 * Radio button whose checked state is driven by its owner, which keeps a group of them in step.
 */
class RadioButtonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.radioButtonStyle
) : AppCompatRadioButton(context, attrs, defStyleAttr) {

    /**
     * Shows this option as selected or not.
     */
    fun updateSelection(selected: Boolean) {
        isChecked = selected
    }
}
