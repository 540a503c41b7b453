/*
 * Adds the same fixed spacing around every RecyclerView item, taking the four constructor values
 * as dp and converting them through dpToPx on the item's view.
 */
package com.pelveno.reader.viewer.editor.free.utils.extension

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class PaddingItemDecoration(
    private val top: Int,
    private val bottom: Int,
    private val left: Int,
    private val right: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        super.getItemOffsets(outRect, view, parent, state)
        // Overwrites all four sides after super, which leaves the rect zeroed.
        outRect.apply {
            bottom = view.dpToPx(this@PaddingItemDecoration.bottom)
            top = view.dpToPx(this@PaddingItemDecoration.top)
            left = view.dpToPx(this@PaddingItemDecoration.left)
            right = view.dpToPx(this@PaddingItemDecoration.right)
        }
    }
}
