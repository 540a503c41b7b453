/*
 * RecyclerView helpers. setupGridLayout chooses a column count from the screen width and the item
 * width, installs a GridLayoutManager and sets padding through setPaddingDecoration.
 * setPaddingDecoration removes every earlier PaddingItemDecoration before adding one, so repeated
 * setup does not stack padding.
 */
package com.pelveno.reader.viewer.editor.free.utils.extension

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.utils.ScreenUtils

/**
 * A null or non-linear layout manager yields 0. Both handled branches call the same
 * LinearLayoutManager method.
 */
fun RecyclerView.findFirstVisiblePosition(): Int {
    return this.run {
        return@run when(layoutManager) {
            is GridLayoutManager -> {
                return@run (layoutManager as GridLayoutManager).findFirstVisibleItemPosition()
            }
            is LinearLayoutManager -> {
                return@run (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            }
            else -> {
                return@run 0
            }
        }
    }
}

fun RecyclerView.setPaddingDecoration(top: Int, bottom: Int, start: Int, end: Int) {
    // Matches are collected first and removed afterwards, so removal does not shift the indices
    // being scanned.
    val itemDecorations = arrayListOf<PaddingItemDecoration>()
    for (i in 0 until itemDecorationCount) {
        if (getItemDecorationAt(i) is PaddingItemDecoration) {
            itemDecorations.add(getItemDecorationAt(i) as PaddingItemDecoration)
        }
    }
    itemDecorations.forEach {
        removeItemDecoration(it)
    }
    addItemDecoration(PaddingItemDecoration(top, bottom, start, end))
}

/**
 * Example: screen width 1080, item width 300 and spacing 8 give 1080 / (300 + 16) = 3.41, so 3
 * columns. With maxCount 4, 3 <= 4, so spacing becomes (1080 / 3 - 300) / 2 = 30 before pxToDp.
 * The final spacing is returned.
 */
fun RecyclerView.setupGridLayout(itemWidthId: Int, spacingId: Int = R.dimen.grid_spacing, maxCount: Int = -1, fullSide: Boolean = false, minCount: Int = 3): Int {
    var spacing = 0
    val ctx = context ?: return spacing
    spacing = ScreenUtils.pxToDp(ctx, resources.getDimension(spacingId))
    val itemWidth = resources.getDimension(itemWidthId)
    val actualWidth = ScreenUtils.getScreenWidth(ctx)

    var count = if ((itemWidth + spacing * 2) > 0F) {
        actualWidth / (itemWidth + spacing * 2)
    } else {
        0F
    }.toInt()
    // The layout never has fewer than minCount columns, even when the items then overflow the
    // screen width.
    if (count < minCount) {
        count = minCount
    }

    // Above maxCount columns the configured spacing is kept
    if (maxCount > -1 && count <= maxCount) {
        if (count > 0) {
            spacing = ScreenUtils.pxToDp(ctx, ((actualWidth / count - itemWidth) / 2).toFloat())
        } else {
            spacing = 0
        }
    }

    layoutManager = GridLayoutManager(ctx, count)
    // Start and end always get the full spacing; top and bottom get half unless fullSide is true.
    setPaddingDecoration(if (fullSide) spacing else spacing / 2, if (fullSide) spacing else spacing / 2, spacing, spacing)
    return spacing
}

fun RecyclerView.removeItemDecorations() {
    // Remove from the end so the remaining indices stay valid
    for (i in itemDecorationCount - 1 downTo 0) {
        removeItemDecoration(getItemDecorationAt(i))
    }
}
