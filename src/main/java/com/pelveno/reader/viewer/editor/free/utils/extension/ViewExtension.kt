/*
 * Throttles click handling on views and wraps color, drawable, string and density lookups. The
 * click helpers keep per-view state in view tags: a minimum gap in milliseconds and the time of
 * the last click. isTriggerAllowed reads and updates both before any block runs.
 * clickAlphaWithDelay dims the view, waits 150 ms, restores full alpha, then calls the block,
 * while clickWithTrigger calls the block at once. The multi-view helpers apply these to each view
 * passed.
 */
package com.pelveno.reader.viewer.editor.free.utils.extension

import android.content.Context
import android.view.View
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

fun <T : View> T.clickAlphaWithDelay(
    delay: Long = 600L,
    block: (T) -> Unit
) {
    // The delay must be stored before the first click, since isTriggerAllowed reads it from the
    // tag on each click.
    clickDelay = delay
    setOnClickListener { clicked ->
        onAlphaClick(this, block, clicked)
    }
}

private fun <T : View> onAlphaClick(
    view: T,
    block: (T) -> Unit,
    clicked: View
) {
    if (view.isTriggerAllowed()) {
        clicked.alpha = 0.6f
        // With a 600 ms delay and clicks at 0 and 400 ms, only the first dims the view and runs
        // the block.
        clicked.postDelayed(
            { restoreAlphaAfterDelay(clicked as T, block) },
            150L
        )
    }
}

private fun <T : View> restoreAlphaAfterDelay(
    view: T,
    block: (T) -> Unit
) {
    view.alpha = 1f
    block(view)
}

private fun <T : View> T.isTriggerAllowed(): Boolean {
    // Every call records now, even a rejected one, so the gap is measured from the latest tap, not
    // the last accepted one.
    val now = System.currentTimeMillis()
    // Kiểm tra xem có đủ khoảng cách giữa 2 lần click không
    val canTrigger = (now - lastClickTime) > clickDelay

    // Cập nhật lại thời gian click mới
    lastClickTime = now

    return canTrigger
}

fun <T : View> T.clickWithTrigger(block: (T) -> Unit) {
    // No delay is stored here, so unless one was set earlier, the getter's -1 lets any click with
    // a non-negative gap through.
    setOnClickListener { clicked ->
        onTriggerClick(this, block, clicked)
    }
}

private fun <T : View> onTriggerClick(
    view: T,
    block: (T) -> Unit,
    clicked: View
) {
    if (view.isTriggerAllowed()) {
        block(clicked as T)
    }
}

/**
 * Get color value
 */
@ColorInt
fun Context.getColorValue(@ColorRes color: Int) = ContextCompat.getColor(this, color)

@ColorInt
fun <T : View> T.getViewColor(@ColorRes color: Int) =
    context.getColorValue(color)


fun View.dpToPx(valueInDp: Int): Int {
    val metrics = resources.displayMetrics
    // Adding 0.5 before truncating rounds to nearest: 10 dp at density 2.625 gives 26.75, so 26
    // px.
    return (valueInDp * metrics.density + 0.5f).toInt()
}

fun Context.getDrawableCompat(id: Int) = ContextCompat.getDrawable(this, id)

fun <T : View> T.getViewString(@StringRes id: Int) = context.getString(id)

fun Context.setOnClickListenerAll(listener: View.OnClickListener, vararg views: View) {
    views.forEach {
        it.setOnClickListener(listener)
    }
}

fun <T : View> Context.setViewsClickAlphaWithDelay(delayToEnable: Long, block: (T) -> Unit, vararg views: View) = views.forEach { view ->
    view.clickAlphaWithDelay(delayToEnable) { block(it as T) }
}

fun <T : View> Context.setViewsClickAlphaWithTrigger(block: (T) -> Unit, vararg views: View) = views.forEach { view ->
    view.clickAlphaWithDelay { block(it as T) }
}

fun <T : View> Context.setViewsClickWithTrigger(block: (T) -> Unit, vararg views: View) = views.forEach { view ->
    view.clickWithTrigger { block(it as T) }
}

fun <T : View> T.clickAlphaWithTrigger(block: (T) -> Unit) {
    clickAlphaWithDelay(block = block)
}

/**
 * An unset delay reads as -1.
 */
private var <T : View> T.clickDelay: Long
    get() = if (getTag(1123461123) != null) getTag(1123461123) as Long else -1L
    set(value) {
        setTag(1123461123, value)
    }

/**
 * An unset time reads as 0, so the first click on a view passes.
 */
private var <T : View> T.lastClickTime: Long
    get() = if (getTag(1123460103) != null) getTag(1123460103) as Long else 0L
    set(value) {
        setTag(1123460103, value)
    }
