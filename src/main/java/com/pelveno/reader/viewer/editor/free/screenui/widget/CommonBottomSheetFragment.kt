package com.pelveno.reader.viewer.editor.free.screenui.widget

import android.graphics.Color
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Base bottom sheet of the app's settings sheets. With [expandOnShow] the sheet opens fully
 * expanded and skips the collapsed state.
 */
open class CommonBottomSheetFragment(private val expandOnShow: Boolean = false) : BottomSheetDialogFragment() {

    override fun onStart() {
        super.onStart()
        if (expandOnShow) {
            expandSheet()
        }
    }

    private fun behavior(): BottomSheetBehavior<*>? = (dialog as? BottomSheetDialog)?.behavior

    /**
     * Expands the sheet fully.
     */
    fun expandSheet() {
        behavior()?.apply {
            skipCollapsed = true
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * Lets the content's own background show: the sheet container is made transparent.
     */
    fun setupBottomSheet(contentView: View) {
        (contentView.parent as? View)?.setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * Sets the top padding of the content, keeping the other paddings.
     */
    fun applyTopPadding(contentView: View, topPadding: Int) {
        contentView.setPadding(contentView.paddingLeft, topPadding, contentView.paddingRight, contentView.paddingBottom)
    }

    /**
     * Stops the sheet from being dragged down.
     */
    fun disableDraggable(contentView: View) {
        sheetBehavior(contentView)?.isDraggable = false
    }

    /**
     * Limits the sheet to [maxHeight] pixels (no limit when 0).
     */
    fun setMaxHeight(contentView: View, maxHeight: Int) {
        if (maxHeight <= 0) return
        contentView.measure(
            View.MeasureSpec.makeMeasureSpec(resources.displayMetrics.widthPixels, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        if (contentView.measuredHeight > maxHeight) {
            contentView.layoutParams = contentView.layoutParams?.apply { height = maxHeight }
        }
        sheetBehavior(contentView)?.peekHeight = maxHeight
    }

    private fun sheetBehavior(contentView: View): BottomSheetBehavior<*>? {
        val sheet = contentView.parent as? View ?: return behavior()
        return try {
            BottomSheetBehavior.from(sheet)
        } catch (e: IllegalArgumentException) {
            behavior()
        }
    }
}
