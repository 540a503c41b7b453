/*
 * Lets the user pick a theme color from a vertical list and carries that choice to the rest of the
 * app. A pick goes through the presenter, repaints this screen's header and status bar from
 * ThemePrefs.themeColor, finishes live activities other than ProMainActivity and this screen, and
 * raises colorChanged. Leaving through onPause or onBackPressed then recreates the surviving
 * activities once and clears the flag.
 */
package com.pelveno.reader.viewer.editor.free.screenui.home.view.activity

import android.os.Build
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.base.ActivityStack
import com.pelveno.reader.viewer.editor.free.databinding.ActivityChooseColorBinding
import com.pelveno.reader.viewer.editor.free.screenui.home.presenter.ColorChoosePresenter
import com.pelveno.reader.viewer.editor.free.screenui.home.view.adapter.SettingColorChooseAdapter
import com.pelveno.reader.viewer.editor.free.utils.ActivityThemeUtils
import com.pelveno.reader.viewer.editor.free.utils.ThemePrefs
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.BaseBindingActivity

class SettingColorChooseActivity :
    BaseBindingActivity<ActivityChooseColorBinding>(ActivityChooseColorBinding::inflate) {

    private val presenter by lazy { ColorChoosePresenter(this) }
    /**
     * Set by applyColor and cleared by recreateActivities, so several picks in a row lead to only
     * one round of recreation.
     */
    private var colorChanged = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.appBar.toolbar)
        supportActionBar?.setTitle(R.string.choose_color)

        val colorList = presenter.getColorList(this)
        val colorNames = presenter.getColorNames(this)

        val listView = binding.colorList

        val linearLayoutManager = LinearLayoutManager(
            this, RecyclerView.VERTICAL, false
        )
        listView.layoutManager = linearLayoutManager

        val adapter = SettingColorChooseAdapter(this, colorList, colorNames)

        // The listener receives the tapped row index, which applyColor uses to index colorList.
        adapter.setListener {
            applyColor(presenter, colorList, this, adapter, it)
        }

        listView.adapter = adapter

    }

    private fun applyColor(
        presenter: ColorChoosePresenter,
        colorList: IntArray,
        activity: SettingColorChooseActivity,
        adapter: SettingColorChooseAdapter,
        index: Int
    ) {
        // Below API 23 a tap changes nothing, including colorChanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            presenter.applyColor(index, colorList[index])

            // ThemePrefs.themeColor is read only after presenter.applyColor has run, so whatever
            // that call leaves there is what gets painted.
            activity.binding.appBar.header.setBackgroundColor(ThemePrefs.themeColor)
            ActivityThemeUtils.setStatusBarColor(activity.window, ThemePrefs.themeColor, true)
            adapter.notifyDataSetChanged()

            colorChanged = true
            ActivityStack.getAliveActivities().forEach {
                if (!(it is ProMainActivity || it is SettingColorChooseActivity)) {
                    it.finish()
                }
            }

        }
    }

    override fun onPause() {
        recreateActivities(true)
        super.onPause()
    }


    /**
     * Recreates every other activity, then finishes this one without calling super; the onPause
     * that follows finds colorChanged already cleared and does nothing.
     */
    override fun onBackPressed() {
        recreateActivities(false)
        finish()
    }


    // When `once` is true this screen is recreated as well
    @Synchronized
    private fun recreateActivities(once: Boolean) {
        if (colorChanged) {
            colorChanged = false
            for (aliveActivity in ActivityStack
                .getAliveActivities()) {
                if (once) {
                    aliveActivity.recreate()
                } else {
                    if (aliveActivity !is SettingColorChooseActivity) {
                        aliveActivity.recreate()
                    }
                }

            }
        }
    }
}
