/*
 * Shows a bottom-sheet menu for the shape annotation tool. The user picks circle, square, arrow or
 * line, then sets outline color, opacity and width and, for circle and square only, fill color and
 * fill opacity. The settings are stored in per-shape fields of AnnotDefaultConfig, chosen by
 * AnnotDefaultConfig.shapeType. The seek-bar listeners and applyAttr write those fields, and
 * updateMenus reads them back into the bars, labels and selected color. show must set the start
 * tab and expand flag before the views are built in setupDialog and wired in onActivityCreated,
 * and each write path ends with callback.onSettingsChanged(expandOnStart).
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.dialog

import com.pelveno.reader.viewer.editor.free.utils.extension.clickWithTrigger
import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.SeekBar
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.tabs.TabLayout
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.databinding.FragmentShapeAttrSettingBinding
import com.pelveno.reader.viewer.editor.free.databinding.LayoutFillMenuBinding
import com.pelveno.reader.viewer.editor.free.databinding.LayoutStrokeMenuBinding
import com.pelveno.reader.viewer.editor.free.screenui.reader.adapter.ColorSelectAdapter
import com.pelveno.reader.viewer.editor.free.screenui.reader.configuration.AnnotDefaultConfig
import com.pelveno.reader.viewer.editor.free.screenui.reader.widget.SelectableImageView
import com.pelveno.reader.viewer.editor.free.screenui.reader.widget.setcolor.CustomizeColorFragment
import com.pelveno.reader.viewer.editor.free.screenui.widget.CommonBottomSheetFragment
import com.pelveno.reader.viewer.editor.free.utils.extension.showDialogSafely
import com.pelveno.reader.viewer.editor.free.utils.extension.tintSeekBar
import app.prefs.ReaderPreferences
import n.ActivityHelper
import callback.InkSettingsCallback
import listener.SeekBarChangeAdapter

/**
 * callback is optional; when it is null, changes are still written to AnnotDefaultConfig, but
 * nothing outside this sheet is notified.
 */
class ShapeSettingFragment(
    private val callback: InkSettingsCallback? = null
) : CommonBottomSheetFragment(true) {
    /**
     * Assigned in setupDialog; since it is lateinit, any read before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentShapeAttrSettingBinding
    /**
     * Upper bound of the stroke-width bar, used both as its max and to clamp stored widths in
     * updateMenus; the label shows progress plus one, so it reads 1 to 10.
     */
    private val maxStrokeWidth = 9
    /**
     * Set only through show; passed to every onSettingsChanged call and decides whether the stroke
     * menu's content_layout starts visible.
     */
    var expandOnStart = true
        private set
    /**
     * Decides which color list the adapter shows and which settings applyAttr and updateMenus work
     * on; set by show and by TabChangeListener.
     */
    private var tabType = TabType.STROKE_ATTR
    private var showType = ShowType.CREATE_SHAPE

    enum class ShowType {
        CREATE_SHAPE,
        EDIT_SHAPE
    }

    enum class TabType {
        STROKE_ATTR,
        FILL_ATTR
    }

    /**
     * Custom outline color slot: applyAttr uses it when position 0 is picked, and updateMenus
     * overwrites it with the stored outline color combined with its opacity.
     */
    private var strokeColor = AnnotDefaultConfig.strokeColors[0]
    /**
     * Custom fill color slot, used and refreshed the same way as strokeColor but for the fill tab.
     */
    private var fillColor = AnnotDefaultConfig.fillColors[1]

    /**
     * Built once on first use; on a pick it stores the color in the current tab's custom slot and
     * applies it as position 0. applyAttr already calls the callback, so listeners are notified
     * twice per custom pick.
     */
    private val customizeColorFragment by lazy {
        CustomizeColorFragment(false) { color ->
            when (tabType) {
                TabType.STROKE_ATTR -> strokeColor = color
                TabType.FILL_ATTR -> fillColor = color
            }
            applyAttr(0)
            callback?.onSettingsChanged(expandOnStart)
        }
    }

    /**
     * Starts with the outline colors; TabChangeListener swaps the list on tab change. The
     * constructor lambda seeds the custom color sheet with the current tab's custom color and
     * shows it in childFragmentManager, so it belongs to this sheet.
     */
    private val colorSelectAdapter by lazy {
        ColorSelectAdapter(AnnotDefaultConfig.strokeColors) {
            customizeColorFragment.setBaseColor(
                if (tabType == TabType.STROKE_ATTR) strokeColor else fillColor)
            customizeColorFragment.showSheet(childFragmentManager)
        }
    }

    /**
     * The three fields are set before showDialogSafely so that onActivityCreated, which runs
     * later, reads the requested values; the tag is the class's simple name.
     */
    fun show(
        fragmentManager: FragmentManager,
        expand: Boolean,
        showType: ShowType,
        tabType: TabType
    ) {
        this.expandOnStart = expand
        this.tabType = tabType
        this.showType = showType

        val fragmentTag = ShapeSettingFragment::class.java.simpleName
        this.showDialogSafely(fragmentManager, fragmentTag)
    }

    /**
     * Depends on binding having been inflated in setupDialog. When context is null all wiring is
     * skipped, but updateMenus below still runs.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        context?.let { ctx ->
            val sm = binding.strokeMenuBinding
            // The content area of the stroke menu is looked up by id and shown only when the sheet
            // was opened expanded.
            sm.root.findViewById<LinearLayout>(R.id.content_layout).isVisible = expandOnStart

            // Each view gets the shape type that a click on it writes to
            // AnnotDefaultConfig.shapeType.
            sm.idShapeSelectCircle.type = AnnotDefaultConfig.ShapeAnnotationType.CIRCLE
            sm.idShapeSelectRectangle.type = AnnotDefaultConfig.ShapeAnnotationType.SQUARE
            sm.idShapeSelectArrow.type = AnnotDefaultConfig.ShapeAnnotationType.ARROW
            sm.idShapeSelectLine.type = AnnotDefaultConfig.ShapeAnnotationType.LINE

            // This bar holds the outline opacity as a percent, 0 to 100; StrokeOpacityListener
            // converts it to the 0 to 255 range.
            sm.sizeSeekBar.max = 100
            sm.sizeSeekBar.tintSeekBar(ctx)

            // This bar holds the outline width from 0 to maxStrokeWidth; StrokeWidthListener
            // stores the progress itself as the width.
            sm.opacitySeekBar.max = maxStrokeWidth
            sm.opacitySeekBar.tintSeekBar(ctx)

            // The list exists so that a click on one shape can unmark all the others.
            shapeItems.addAll(
                listOf(
                    sm.idShapeSelectCircle,
                    sm.idShapeSelectRectangle,
                    sm.idShapeSelectArrow,
                    sm.idShapeSelectLine
                )
            )

            ActivityHelper.adjustView(binding.tabLayout)
            binding.recyclerView.apply {
                layoutManager = LinearLayoutManager(ctx, LinearLayoutManager.HORIZONTAL, false)
                itemAnimator = DefaultItemAnimator()
                adapter = colorSelectAdapter
            }

            // The outline tab is added first, making it position 0 and fill position 1, as
            // TabChangeListener expects. The first addTab selects its tab before any listener
            // exists, so nothing fires for it.
            with(binding.tabLayout) {
                addTab(newTab().apply { text = ctx.getString(R.string.outline) })
                addTab(newTab().apply { text = ctx.getString(R.string.fill) })
            }

            with(binding.fillMenuBinding.seekBar) {
                max = 100
                this.tintSeekBar(ctx)
            }

            // The listener is added before the select below, so opening on the fill tab runs
            // onTabSelected and swaps the menus and color list. When the sheet stays on the
            // outline tab, no listener call happens: the menus keep their inflated visibility and
            // the adapter keeps strokeColors.
            binding.tabLayout.addOnTabSelectedListener(TabChangeListener(binding, this@ShapeSettingFragment))
            if (tabType == TabType.FILL_ATTR) binding.tabLayout.getTabAt(1)?.select()
            // On a click, the tapped item is marked, its type becomes the current shape and is
            // saved to ReaderPreferences by enum name, and the menus reload for that shape; every
            // other item is unmarked and all are redrawn.
            shapeItems.forEach { shapeItem ->
                shapeItem.clickWithTrigger {
                    shapeItems.forEach { item ->
                        if (item === shapeItem) {
                            item.setIsDrawRect(true)
                            AnnotDefaultConfig.shapeType = item.type
                            ReaderPreferences.setShapeAnnotType(AnnotDefaultConfig.shapeType.name)
                            // updateMenus only ever marks the current shape's view, which is the
                            // same one marked here, so calling it mid-loop leaves the final marks
                            // unchanged.
                            updateMenus()
                        } else {
                            item.setIsDrawRect(false)
                        }
                        item.invalidate()
                    }
                    callback?.onSettingsChanged(expandOnStart)
                }
            }
            // The adapter reports the picked list position to onColorPicked.
            colorSelectAdapter.setOnColorSelectListener(::onColorPicked)
            // Each pairing matches the setup above: the 0 to 100 bar gets the opacity listener,
            // and the 0 to maxStrokeWidth bar gets the width listener.
            sm.sizeSeekBar.setOnSeekBarChangeListener(StrokeOpacityListener(sm, this))
            sm.opacitySeekBar.setOnSeekBarChangeListener(StrokeWidthListener(sm, this))
            binding.fillMenuBinding.seekBar.setOnSeekBarChangeListener(
                FillOpacityListener(
                    binding.fillMenuBinding,
                    this
                )
            )
        }
        // The listeners are already attached here, so progress set by updateMenus reaches them.
        // StrokeOpacityListener ignores such changes; the width and fill listeners store and
        // report them.
        updateMenus()
    }

    /**
     * setupDialog is marked restricted in the AndroidX DialogFragment API, so the lint warning is
     * suppressed.
     */
    @SuppressLint("RestrictedApi")
    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        // Inflated here rather than in onCreateView, so binding exists before onActivityCreated;
        // the same root is handed to setupBottomSheet.
        binding = FragmentShapeAttrSettingBinding.inflate(LayoutInflater.from(context))
        dialog.setContentView(binding.root)
        setupBottomSheet(binding.root)
    }

    /**
     * Shows only the selected tab's menu, records tabType, swaps the adapter's color list, then
     * reloads bars and selection for that tab.
     */
    private class TabChangeListener(
        private val binding: FragmentShapeAttrSettingBinding,
        private val fragment: ShapeSettingFragment
    ) : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            // A null tab or a position above 1 changes nothing here, but updateMenus still runs.
            when (tab?.position) {
                0 -> {
                    binding.fillMenuBinding.root.isVisible = false
                    binding.strokeMenuBinding.root.isVisible = true
                    fragment.tabType = TabType.STROKE_ATTR
                    fragment.colorSelectAdapter.setColors(AnnotDefaultConfig.strokeColors)
                }

                1 -> {
                    binding.fillMenuBinding.root.isVisible = true
                    binding.strokeMenuBinding.root.isVisible = false
                    fragment.tabType = TabType.FILL_ATTR
                    fragment.colorSelectAdapter.setColors(AnnotDefaultConfig.fillColors)
                }
            }
            fragment.updateMenus() // update colors theo tab
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {}
        override fun onTabUnselected(tab: TabLayout.Tab?) {}
    }

    /**
     * Position 0 means the current tab's custom color slot; any other position indexes that tab's
     * preset list, for example 3 picks strokeColors[3] on the outline tab. On the outline tab only
     * the color is written, and opacity is left as stored.
     */
    private fun applyAttr(index: Int) {
        when (tabType) {
            TabType.STROKE_ATTR -> {
                val color = if (index == 0) strokeColor else AnnotDefaultConfig.strokeColors[index]

                // Line and arrow share one set of stroke fields.
                when (AnnotDefaultConfig.shapeType) {
                    AnnotDefaultConfig.ShapeAnnotationType.CIRCLE -> {
                        AnnotDefaultConfig.circleStrokeColor = color
                    }

                    AnnotDefaultConfig.ShapeAnnotationType.SQUARE -> {
                        AnnotDefaultConfig.squareStrokeColor = color
                    }

                    AnnotDefaultConfig.ShapeAnnotationType.LINE,
                    AnnotDefaultConfig.ShapeAnnotationType.ARROW -> {
                        AnnotDefaultConfig.lineStrokeColor = color
                    }
                }
            }

            else -> {
                binding.fillMenuBinding.apply {
                    // Picking position 1 clears the fill. If the bar was not already at 0, this
                    // also runs FillOpacityListener, which has no fromUser check, so fill opacity
                    // 0 is stored and reported.
                    if (index == 1) {
                        seekBar.progress = 0
                        valueLabel.text = "0%"
                    }
                }
                // update color & no fill
                val color = if (index == 0) fillColor else AnnotDefaultConfig.fillColors[index]
                when (AnnotDefaultConfig.shapeType) {
                    AnnotDefaultConfig.ShapeAnnotationType.CIRCLE -> {
                        // The no-fill flag is true only for position 1, so any other pick clears
                        // it; updateMenus reads it to reselect position 1.
                        AnnotDefaultConfig.circleFillNone = index == 1
                        AnnotDefaultConfig.circleFillColor = color
                    }

                    AnnotDefaultConfig.ShapeAnnotationType.SQUARE -> {
                        AnnotDefaultConfig.squareFillNone = index == 1
                        AnnotDefaultConfig.squareFillColor = color
                    }

                    // ko áp dụng fill
                    AnnotDefaultConfig.ShapeAnnotationType.LINE,
                    AnnotDefaultConfig.ShapeAnnotationType.ARROW -> {

                    }
                }
            }
        }
        // Reports even for line or arrow fill picks, which write no config.
        callback?.onSettingsChanged(expandOnStart)
    }

    /**
     * Reads the current shape's stored values into the bars, labels and color selection, then
     * refreshes the current tab's custom slot. The locals named strokeColor and fillColor shadow
     * the fields, which is why the fields are written through this.
     */
    private fun updateMenus() {
        val sm = binding.strokeMenuBinding
        val fm = binding.fillMenuBinding

        var strokeOpacity = 0
        // Line and arrow have no fill, so fillOpacity and fillColor keep these zero defaults and
        // the fill bar shows 0%.
        var strokeWidth = 2f
        var strokeColor = 0
        var fillOpacity = 0
        var fillColor = 0

        when (AnnotDefaultConfig.shapeType) {
            AnnotDefaultConfig.ShapeAnnotationType.CIRCLE -> {
                // Only marks the current shape; unmarking the others is done by the click handler.
                sm.idShapeSelectCircle.setIsDrawRect(true)
                strokeOpacity = AnnotDefaultConfig.circleStrokeOpacity
                strokeWidth = AnnotDefaultConfig.circleStrokeWidth
                strokeColor = AnnotDefaultConfig.circleStrokeColor
                fillOpacity = AnnotDefaultConfig.circleFillOpacity
                fillColor = AnnotDefaultConfig.circleFillColor
            }

            AnnotDefaultConfig.ShapeAnnotationType.SQUARE -> {
                sm.idShapeSelectRectangle.setIsDrawRect(true)
                strokeOpacity = AnnotDefaultConfig.squareStrokeOpacity
                strokeWidth = AnnotDefaultConfig.squareStrokeWidth
                strokeColor = AnnotDefaultConfig.squareStrokeColor
                fillOpacity = AnnotDefaultConfig.squareFillOpacity
                fillColor = AnnotDefaultConfig.squareFillColor
            }

            AnnotDefaultConfig.ShapeAnnotationType.LINE,
            AnnotDefaultConfig.ShapeAnnotationType.ARROW -> {
                strokeOpacity = AnnotDefaultConfig.lineStrokeOpacity
                strokeWidth = AnnotDefaultConfig.lineStrokeWidth
                strokeColor = AnnotDefaultConfig.lineStrokeColor
                if (AnnotDefaultConfig.shapeType == AnnotDefaultConfig.ShapeAnnotationType.LINE) {
                    sm.idShapeSelectLine.setIsDrawRect(true)
                } else {
                    sm.idShapeSelectArrow.setIsDrawRect(true)
                }
            }
        }

        // Stored opacity 0 to 255 becomes a rounded percent: 128 gives 50.2 plus 0.5, which
        // becomes 50, and 255 gives 100.
        val strokeOpacityPercent = (strokeOpacity / 255.0 * 100 + 0.5).toInt()
        sm.sizeSeekBar.progress = strokeOpacityPercent
        sm.sizeLabel.text = "$strokeOpacityPercent%"

        // Widths above 9 are clamped, then truncated: 12.0 shows progress 9 and label 10, while
        // 2.7 shows progress 2 and label 3.
        val strokeWidthProgress =
            (if (strokeWidth > maxStrokeWidth) maxStrokeWidth else strokeWidth).toInt()
        // This fires StrokeWidthListener, which writes the progress back as the width and reports
        // it.
        sm.opacitySeekBar.progress = strokeWidthProgress
        sm.opacityLabel.text = "${strokeWidthProgress + 1}"

        val fillOpacityPercent = (fillOpacity / 255.0 * 100 + 0.5).toInt()
        fm.seekBar.progress = fillOpacityPercent
        fm.valueLabel.text = "$fillOpacityPercent%"

        // The selected position comes from AnnotDefaultConfig.colorPosition, with true for outline
        // colors and false for fill colors. The custom slot is then set to the color combined with
        // the opacity percent.
        when (tabType) {
            TabType.STROKE_ATTR -> {
                colorSelectAdapter.setSelectedPosition(AnnotDefaultConfig.colorPosition(strokeColor, true))
                this.strokeColor = AnnotDefaultConfig.colorWithOpacity(
                    strokeColor,
                    strokeOpacityPercent
                )
            }

            else -> {
                // When the no-fill flag is set, it overrides the looked-up position with 1 and
                // forces the fill bar and label to 0%.
                var selected = AnnotDefaultConfig.colorPosition(fillColor, false)
                when (AnnotDefaultConfig.shapeType) {
                    AnnotDefaultConfig.ShapeAnnotationType.CIRCLE -> {
                        if (AnnotDefaultConfig.circleFillNone) {
                            fm.seekBar.progress = 0
                            fm.valueLabel.text = "0%"
                            selected = 1
                        }
                    }

                    AnnotDefaultConfig.ShapeAnnotationType.SQUARE -> {
                        if (AnnotDefaultConfig.squareFillNone) {
                            fm.seekBar.progress = 0
                            fm.valueLabel.text = "0%"
                            selected = 1
                        }
                    }

                    AnnotDefaultConfig.ShapeAnnotationType.LINE,
                    AnnotDefaultConfig.ShapeAnnotationType.ARROW -> {
                        // ko có fill cho shape này
                    }
                }

                colorSelectAdapter.setSelectedPosition(selected)
                this.fillColor = AnnotDefaultConfig.colorWithOpacity(
                    fillColor,
                    fillOpacityPercent
                )
            }
        }
    }

    /**
     * Bound to sizeSeekBar. The label follows every change, but only user drags are stored and
     * reported.
     */
    private class StrokeOpacityListener(
        private val binding: LayoutStrokeMenuBinding,
        private val fragment: ShapeSettingFragment
    ) : SeekBarChangeAdapter() {

        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            super.onProgressChanged(seekBar, progress, fromUser)
            binding.sizeLabel.text = "$progress%"
            // Only the user's changes are stored; the menus set the bar from the stored value.
            if (!fromUser) return
            // A percent is converted back to 0 to 255: 50 gives 127.5 plus 0.5, which becomes 128,
            // and 100 gives 255. This round-trips with updateMenus.
            val opacity = ((progress * 2.55) + 0.5).toInt()

            when (AnnotDefaultConfig.shapeType) {
                AnnotDefaultConfig.ShapeAnnotationType.CIRCLE ->
                    AnnotDefaultConfig.circleStrokeOpacity = opacity

                AnnotDefaultConfig.ShapeAnnotationType.SQUARE ->
                    AnnotDefaultConfig.squareStrokeOpacity = opacity

                AnnotDefaultConfig.ShapeAnnotationType.LINE,
                AnnotDefaultConfig.ShapeAnnotationType.ARROW ->
                    AnnotDefaultConfig.lineStrokeOpacity = opacity
            }
            fragment.callback?.onSettingsChanged(fragment.expandOnStart)
        }
    }

    /**
     * Bound to opacitySeekBar. There is no fromUser check, so every progress change, including
     * ones made by updateMenus, is stored as a float width and reported.
     */
    private class StrokeWidthListener(
        private val binding: LayoutStrokeMenuBinding,
        private val fragment: ShapeSettingFragment
    ) : SeekBarChangeAdapter() {

        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            super.onProgressChanged(seekBar, progress, fromUser)
            binding.opacityLabel.text = "${progress + 1}"

            when (AnnotDefaultConfig.shapeType) {
                AnnotDefaultConfig.ShapeAnnotationType.CIRCLE ->
                    AnnotDefaultConfig.circleStrokeWidth = progress.toFloat()

                AnnotDefaultConfig.ShapeAnnotationType.SQUARE ->
                    AnnotDefaultConfig.squareStrokeWidth = progress.toFloat()

                AnnotDefaultConfig.ShapeAnnotationType.LINE,
                AnnotDefaultConfig.ShapeAnnotationType.ARROW ->
                    AnnotDefaultConfig.lineStrokeWidth = progress.toFloat()
            }
            fragment.callback?.onSettingsChanged(fragment.expandOnStart)
        }
    }

    /**
     * Stores fill opacity for circle and square only. Line and arrow fall into the empty branch,
     * but the label still updates and the callback still fires.
     */
    private class FillOpacityListener(
        private val binding: LayoutFillMenuBinding,
        private val fragment: ShapeSettingFragment
    ) : SeekBarChangeAdapter() {

        /**
         * There is no fromUser check, so progress set by updateMenus or by applyAttr's no-fill
         * reset is stored here too.
         */
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            super.onProgressChanged(seekBar, progress, fromUser)
            binding.valueLabel.text = "$progress%"
            // Uses the same percent-to-0..255 rounding as StrokeOpacityListener.
            val opacity = ((progress * 2.55) + 0.5).toInt()

            when (AnnotDefaultConfig.shapeType) {
                AnnotDefaultConfig.ShapeAnnotationType.CIRCLE ->
                    AnnotDefaultConfig.circleFillOpacity = opacity

                AnnotDefaultConfig.ShapeAnnotationType.SQUARE ->
                    AnnotDefaultConfig.squareFillOpacity = opacity

                else -> {}
            }
            fragment.callback?.onSettingsChanged(fragment.expandOnStart)
        }
    }

    /**
     * Negative positions are dropped; otherwise applyAttr would use them as color list indexes.
     */
    private fun onColorPicked(position: Int) {
        if (position < 0) return

        applyAttr(position)
    }

    /**
     * Although declared last, it is created at construction, so it exists empty before
     * onActivityCreated fills it.
     */
    private val shapeItems = arrayListOf<SelectableImageView>()
}
