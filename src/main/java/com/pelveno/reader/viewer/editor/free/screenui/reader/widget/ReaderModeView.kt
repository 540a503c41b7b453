/*
 * Shows five reader-mode buttons, keeps one highlighted as the current mode, and reports the
 * user's choice to an IReaderModeCallback. A click goes to the handler set up in init, which may
 * first check access through checkProAccess, then calls updateReaderMode to move the highlight and
 * notify the callback. On attach, the mode stored in ReaderPreferences is highlighted without
 * notifying anyone. On detach the callback is dropped, so a host must set it again after the view
 * is reattached.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.widget

import android.view.View
import com.pelveno.reader.viewer.editor.free.utils.extension.setViewsClickWithTrigger
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.databinding.LayoutNewReaderModeBinding
import com.pelveno.reader.viewer.editor.free.screenui.reader.inter.IReaderModeCallback
import com.pelveno.reader.viewer.editor.free.screenui.reader.inter.IReaderModeCallback.ReaderMode
import com.pelveno.reader.viewer.editor.free.utils.DocUtils
import com.pelveno.reader.viewer.editor.free.utils.ThemePrefs
import com.pelveno.reader.viewer.editor.free.utils.extension.getPrimaryColor
import com.pelveno.reader.viewer.editor.free.utils.extension.isNightMode
import com.pelveno.reader.viewer.editor.free.utils.sputils.SpUtils
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.viewGroupBinding
import app.prefs.ReaderPreferences

class ReaderModeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * The button views in this binding are both the click targets and the views whose selection
     * updateReaderMode rewrites.
     */
    private val binding by viewGroupBinding(LayoutNewReaderModeBinding::inflate)

    /**
     * Null until the first updateReaderMode call, so before that any colour button click counts as
     * a change.
     */
    private var readerMode: ReaderMode? = null
    /**
     * Set through setiReaderModeCallback and cleared in onDetachedFromWindow.
     */
    private var callback: IReaderModeCallback? = null
    /**
     * Called from onInterceptTouchEvent whenever a touch starts inside this layout; the touch is
     * not consumed.
     */
    var touchCallback: (() -> Unit)? = null

    init {
        binding.apply {
            // One handler serves all five buttons and branches on the clicked view. Day is the
            // only choice that is never checked by checkProAccess, and tapping a colour mode that
            // is already selected does nothing.
            context.setViewsClickWithTrigger<View>(
                {
                    when (it) {
                        idReadermodeWhite -> {
                            if (readerMode != ReaderMode.Day) {
                                ReaderMode.Day.let { mode ->
                                    updateReaderMode(mode)
                                    // Click-driven changes always pass false here;
                                    // onAttachedToWindow restores a mode without calling the
                                    // callback at all.
                                    callback?.onReaderModeChanged(mode, false)
                                }
                            }
                        }
                        idReadermodeBlack -> {
                            if (readerMode != ReaderMode.Night) {
                                // Access is checked only after a real change is confirmed; without
                                // access the click stops here, and the highlight and callback are
                                // left as they were.
                                if (!checkProAccess()) return@setViewsClickWithTrigger
                                ReaderMode.Night.let { mode ->
                                    updateReaderMode(mode)
                                    callback?.onReaderModeChanged(mode, false)
                                }
                            }
                        }
                        idReadermodeYellow -> {
                            if (readerMode != ReaderMode.Yellow) {
                                if (!checkProAccess()) return@setViewsClickWithTrigger
                                ReaderMode.Yellow.let { mode ->
                                    updateReaderMode(mode)
                                    callback?.onReaderModeChanged(mode, false)
                                }
                            }
                        }
                        idReadermodeGreen -> {
                            if (readerMode != ReaderMode.Green) {
                                if (!checkProAccess()) return@setViewsClickWithTrigger
                                ReaderMode.Green.let { mode ->
                                    updateReaderMode(mode)
                                    callback?.onReaderModeChanged(mode, false)
                                }
                            }

                        }
                        idReadermodeSet -> {
                            // Set has no already-selected check, so every tap repeats the access
                            // check, re-highlights Set and notifies the callback again.
                            if (!checkProAccess()) return@setViewsClickWithTrigger
                            ReaderMode.Set.let { mode ->
                                updateReaderMode(mode)
                                callback?.onReaderModeChanged(mode, false)
                            }
                        }
                    }
                },
                idReadermodeWhite,
                idReadermodeBlack,
                idReadermodeYellow,
                idReadermodeGreen,
                idReadermodeSet
            )
        }
    }

    // Opens the upgrade page when the user has no paid access
    private fun checkProAccess(): Boolean {
        // The returned value is this stored flag, so a false result both stops the caller and has
        // already opened the upgrade page.
        val googleBuy: Boolean = SpUtils.instance.isGoogleAllAccessPackPay()
        if (!googleBuy) {
            if (context != null) {
                DocUtils.openUpgradePage(context, 10)
            }
        }
        return googleBuy
    }

    private fun updateReaderMode(mode: ReaderMode) {
        readerMode = mode
        // Uses the theme colour unless the context is in night mode, where the primary colour is
        // used instead.
        var color: Int = ThemePrefs.themeColor
        if (context != null) {
            if (context.isNightMode()) {
                color = context.getPrimaryColor()
            }
        }
        binding.apply {
            // Exactly one button gets setSelected and the other four are cleared, so only one mode
            // is highlighted at a time; for example, going from Day to Green clears White and
            // selects Green.
            when (mode) {
                ReaderMode.Day -> {
                    idReadermodeWhite.setSelected(color)
                    idReadermodeBlack.clearSelection()
                    idReadermodeYellow.clearSelection()
                    idReadermodeGreen.clearSelection()
                    idReadermodeSet.clearSelection()
                }
                ReaderMode.Night -> {
                    idReadermodeWhite.clearSelection()
                    idReadermodeBlack.setSelected(color)
                    idReadermodeYellow.clearSelection()
                    idReadermodeGreen.clearSelection()
                    idReadermodeSet.clearSelection()
                }
                ReaderMode.Yellow -> {
                    idReadermodeWhite.clearSelection()
                    idReadermodeBlack.clearSelection()
                    idReadermodeYellow.setSelected(color)
                    idReadermodeGreen.clearSelection()
                    idReadermodeSet.clearSelection()
                }
                ReaderMode.Green -> {
                    idReadermodeWhite.clearSelection()
                    idReadermodeBlack.clearSelection()
                    idReadermodeYellow.clearSelection()
                    idReadermodeGreen.setSelected(color)
                    idReadermodeSet.clearSelection()
                }
                ReaderMode.Set -> {
                    idReadermodeWhite.clearSelection()
                    idReadermodeBlack.clearSelection()
                    idReadermodeYellow.clearSelection()
                    idReadermodeGreen.clearSelection()
                    idReadermodeSet.setSelected(color)
                }
            }
        }
    }

    /**
     * Returns the entry at ThemePrefs.themeColorIndex in R.array.choose_color_list, or null if
     * that index is outside the array. In night mode a fixed ring colour replaces the result, for
     * example entry 2 of a five-entry list.
     */
    fun getThemeColorResId(): ColorStateList? {
        var res: ColorStateList? = null
        val ta: TypedArray = resources.obtainTypedArray(R.array.choose_color_list)
        for (i in 0 until ta.length()) {
            if (i == ThemePrefs.themeColorIndex) {
                res = ta.getColorStateList(i)
                break
            }
        }
        // Recycled whether or not an entry matched; the matching ColorStateList has already been
        // read by this point.
        ta.recycle()
        if (context != null) {
            if (context.isNightMode()) {
                res = AppCompatResources.getColorStateList(
                    context,
                    R.color.reader_ringview_color_black
                )
            }
        }
        return res
    }

    fun setiReaderModeCallback(callback: IReaderModeCallback?) {
        this.callback = callback
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The stored string is compared with the enum names; a value that matches none of them
        // leaves readerMode and the highlight unchanged.
        when (ReaderPreferences.getReaderMode()) {
            ReaderMode.Night.name -> updateReaderMode(ReaderMode.Night)
            ReaderMode.Day.name -> updateReaderMode(ReaderMode.Day)
            ReaderMode.Yellow.name -> updateReaderMode(ReaderMode.Yellow)
            ReaderMode.Green.name -> updateReaderMode(ReaderMode.Green)
            ReaderMode.Set.name -> updateReaderMode(ReaderMode.Set)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clicks after reattachment reach no callback until setiReaderModeCallback is called
        // again.
        callback = null
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            touchCallback?.invoke()
        }
        // Returning the superclass result keeps the default interception, so children still
        // receive the touch after touchCallback runs.
        return super.onInterceptTouchEvent(ev)
    }
}
