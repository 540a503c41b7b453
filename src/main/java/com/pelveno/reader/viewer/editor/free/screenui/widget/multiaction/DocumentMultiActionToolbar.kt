package com.pelveno.reader.viewer.editor.free.screenui.widget.multiaction

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * Bar of actions for the files selected in the document lists; the actions are its children and
 * are enabled only while something is selected.
 */
class DocumentMultiActionToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var selectedCount: Int = 0
        private set

    fun setSelectedCount(count: Int) {
        selectedCount = count
        val enabled = count > 0
        for (i in 0 until childCount) {
            getChildAt(i).apply {
                isEnabled = enabled
                alpha = if (enabled) 1f else 0.5f
            }
        }
    }
}
