/*
 * Reads the selectable theme colors and their names from two typed-array resources, and applies a
 * picked color to the activity theme and preferences. getColorList and getColorNames each walk
 * their array by index into a plain array. applyColor pushes the color into ActivityHelper, calls
 * apply, then persists both the color and its list position.
 */
package com.pelveno.reader.viewer.editor.free.screenui.home.presenter

import android.content.Context
import androidx.core.content.ContextCompat
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.SettingColorChooseActivity
import com.pelveno.reader.viewer.editor.free.screenui.reader.logic.base.CommonPdfLifecycleImp
import com.pelveno.reader.viewer.editor.free.utils.ThemePrefs
import n.ActivityHelper

class ColorChoosePresenter(mActivity: SettingColorChooseActivity) : CommonPdfLifecycleImp(mActivity) {
    private val sa = mActivity

    /**
     * 获取颜色列表
     * @return 颜色值数组
     */
    fun getColorList(context: Context): IntArray {
        val colorList = ArrayList<Int>()
        val ta = context.resources.obtainTypedArray(R.array.choose_color_list)
        for (i in 0 until ta.length()) {
            // Entries that do not resolve to a color yield the default 0.
            colorList.add(ta.getColor(i, 0))
        }
        // The TypedArray is recycled only after every entry is copied out, since it cannot be read
        // afterwards.
        ta.recycle()
        return colorList.toIntArray()
    }

    fun getColorNames(context: Context): Array<String> {
        val colorList = ArrayList<String>()
        val ta = context.resources.obtainTypedArray(R.array.choose_color_name_list)
        for (i in 0 until ta.length()) {
            // A null entry in the name array throws NullPointerException here.
            colorList.add(ta.getString(i)!!)
        }
        ta.recycle()
        return colorList.toTypedArray()
    }

    /**
     * 应用主题色
     * @param position 选中的颜色索引
     * @param color 选中的颜色值
     */
    fun applyColor(position: Int, color: Int) {
        // 1. 更新主题色调配置
        val helper = ActivityHelper.get(sa)
        // The chosen color goes to four setters. Only the text colour gets a fixed resource color instead.
        helper.setStatusBarColor(color)
        helper.setNavigationBarColor(color)
        helper.setActionBarColor(color)
        helper.setTextColor(ContextCompat.getColor(sa, 2131100324))
        helper.setPrimaryColor(color)

        ThemePrefs.themeColor = color

        // apply runs only after all five setters, so the helper sees the full set of values at
        // once.
        helper.apply()

        ThemePrefs.setThemeColor(color)
        // The index is stored separately from the color value, so both the value and the slot it
        // came from are kept.
        ThemePrefs.setThemeColorIndex(position)
    }
}
