/*
 * Colours views and bars from the current theme. In night mode a fixed dark colour resource or a
 * fixed array index replaces the colour and index stored in ThemePrefs. The seek bar, switch and
 * page-turn image helpers each open a typed array resource, take the entry at the selected index,
 * apply it and recycle the array. The button helpers paint SuperButton instances with
 * getPrimaryColor.
 */
@file:JvmName("ThemeExtensionKt")

package com.pelveno.reader.viewer.editor.free.utils.extension

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.Switch
import androidx.appcompat.content.res.AppCompatResources
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.screenui.widget.SuperButton
import com.pelveno.reader.viewer.editor.free.utils.ThemePrefs
import n.ActivityHelper

/**
 * 设置状态栏颜色
 */
fun Context.applyStatusBarColor(color: Int) {
    // If getThemeHelper returns null, nothing changes; otherwise the status bar, navigation bar
    // and action bar all get the same colour, and text is set to white.
    ActivityHelper.getThemeHelper(this)?.apply {
        setStatusBarColor(color)
        setNavigationBarColor(color)
        setActionBarColor(color)
        getColorValue(R.color.white).let { setTextColor(it) }
        resolve(color)?.apply()
    }
}

/**
 * Night mode overrides the user's theme colour with a fixed dark resource; getSecondaryColor
 * follows the same rule with its own dark resource.
 */
fun Context.getPrimaryColor(): Int =
    if (isNightMode()) getColorValue(R.color.dark_primary) else ThemePrefs.themeColor

fun Context.getSecondaryColor(): Int =
    if (isNightMode()) getColorValue(R.color.dark_secondary) else ThemePrefs.themeColor

// UI_MODE_NIGHT_YES within the UI_MODE_NIGHT_MASK bits
fun Context.isNightMode(): Boolean =
    32 == (resources.configuration.uiMode and 0x30)

/**
 * Example: with themeColorIndex 2 in day mode, the loop reaches index 2, reads that colour state
 * list and tints both thumb and progress; in night mode index 4 is read instead. If the index is
 * past the array length, nothing is tinted.
 */
fun <T : SeekBar> T.tintSeekBar(context: Context) {
    val typeArray = resources.obtainTypedArray(R.array.choose_color_list)
    var selectedIndex = ThemePrefs.themeColorIndex
    if (context.isNightMode()) selectedIndex = 4
    for (index in 0 until typeArray.length()) {
        if (index == selectedIndex) {
            val colorStateList = typeArray.getColorStateList(index)
            // Thumb and progress tints are only assigned on API 23 (M) and above; older devices
            // keep their default look.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                colorStateList?.let {
                    thumbTintList = it
                    progressTintList = it
                }
            }
            if (colorStateList != null) break
        }
    }
    // Recycled after the loop on every path, so the typed array must not be read after this call.
    typeArray.recycle()
}

fun <T : SuperButton> T.styleButton() {
    setSolidColor(context.getPrimaryColor())
    setUseShape()
}

/**
 * Outlined style: a transparent fill with text and stroke both in the primary colour.
 */
fun <T : SuperButton> T.styleTextButton() {
    setTextColor(context.getPrimaryColor())
    setSolidColor(Color.TRANSPARENT)
    setShapeStrokeColor(context.getPrimaryColor())
    setUseShape()
}

/**
 * Styles each view in argument order; an empty vararg does nothing.
 */
fun <T : SuperButton> Context.styleButtons(vararg views: T) {
    views.forEach { it.styleButton() }
}

/**
 * The tint matches isChecked only at the time of the call: checked uses the theme colour list,
 * unchecked uses gray. It must be called again after the checked state changes.
 */
fun <T : Switch> T.tintSwitch(context: Context) {
    val typeArray = resources.obtainTypedArray(R.array.choose_color_list)
    var selectedIndex = ThemePrefs.themeColorIndex
    if (context.isNightMode()) selectedIndex = 4
    for (index in 0 until typeArray.length()) {
        if (index == selectedIndex) {
            val colorStateList = typeArray.getColorStateList(index)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                colorStateList?.let {
                    if (isChecked) {
                        thumbTintList = colorStateList
                        trackTintList = colorStateList
                    } else {
                        thumbTintList =
                            AppCompatResources.getColorStateList(context, R.color.gray)
                        trackTintList =
                            AppCompatResources.getColorStateList(context, R.color.gray)
                    }
                }
            }
            if (colorStateList != null) break
        }
    }
    typeArray.recycle()
}

/**
 * Uses the same index rule as tintSeekBar, but on page_turn_images; a null drawable leaves the
 * current image in place.
 */
fun <T : ImageView> T.setPageTurnImage() {
    val typeArray = resources.obtainTypedArray(R.array.page_turn_images)
    var selectedIndex = ThemePrefs.themeColorIndex
    if (context.isNightMode()) selectedIndex = 4
    for (index in 0 until typeArray.length()) {
        if (selectedIndex == index) {
            val drawable = typeArray.getDrawable(index)
            drawable?.let {
                setImageDrawable(it)
            }
            if (drawable != null) break
        }
    }
    typeArray.recycle()
}

fun <T : ImageView> Context.setPageTurnImages(vararg views: T) {
    views.forEach { it.setPageTurnImage() }
}
