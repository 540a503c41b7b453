/*
 * Bottom sheet that edits the markup annotation defaults kept in AnnotDefaultConfig and reports
 * each change through InkSettingsCallback. It covers color and opacity for every markerPenType,
 * plus pen kind, width and stroke effect for ink. show stores the notify flag, setupDialog
 * inflates the binding, and onActivityCreated wires the color list, both seek bars, the pen
 * buttons and the effect switch. refreshMarkupSettings then copies the stored values for the
 * current type into those controls. User edits write straight into AnnotDefaultConfig, set
 * lastSetType, redraw the SineCurveView preview and call onSettingsChanged with shouldNotify.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.dialog

import com.pelveno.reader.viewer.editor.free.utils.extension.setViewsClickWithTrigger
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.SeekBar
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callback.InkSettingsCallback
import com.briribex.kmpdfreader.proxy.attach.IInkDrawCallback
import com.pelveno.reader.viewer.editor.free.databinding.MarkupSettingBottomFragmentBinding
import com.pelveno.reader.viewer.editor.free.screenui.reader.adapter.ColorSelectAdapter
import com.pelveno.reader.viewer.editor.free.screenui.reader.configuration.AnnotDefaultConfig
import com.pelveno.reader.viewer.editor.free.screenui.reader.widget.SineCurveView
import com.pelveno.reader.viewer.editor.free.screenui.reader.widget.setcolor.CustomizeColorFragment
import com.pelveno.reader.viewer.editor.free.screenui.widget.CommonBottomSheetFragment
import com.pelveno.reader.viewer.editor.free.utils.extension.showDialogSafely
import com.pelveno.reader.viewer.editor.free.utils.extension.tintSeekBar
import com.pelveno.reader.viewer.editor.free.utils.extension.tintSwitch
import listener.SeekBarChangeAdapter
import app.prefs.ReaderPreferences

/**
 * Both constructor callbacks are optional. With no callback, edits still update AnnotDefaultConfig
 * and the preview but nothing is reported.
 */
class MarkupSettingFragment(
    private val callback: InkSettingsCallback? = null,
    private val onDismissCallback: (() -> Unit)? = null
) : CommonBottomSheetFragment(true) {

    private lateinit var binding: MarkupSettingBottomFragmentBinding
    /**
     * Max of opacitySeekBar, which despite its name picks the pen width. Progress 0..9 gives ten
     * widths per pen kind: 2..20 in steps of 2 for the normal pen, 21..66 in steps of 5 for the
     * marker pen.
     */
    private val maxInkPenSize = 9
    /**
     * Color plus alpha of the active markerPenType, kept in step by updateCurrentColor. It is the
     * starting color handed to the custom color sheet.
     */
    private var selectedColor = AnnotDefaultConfig.presetColors[0]
    /**
     * Passed unchanged to every onSettingsChanged call. It is set by show before the sheet appears
     * and stays true if the sheet is shown any other way.
     */
    var shouldNotify = true
        private set

    /**
     * Built on first use. A color picked here is stored for the current type through applyColor,
     * the same path a preset tap takes.
     */
    private val customizeColorFragment: CustomizeColorFragment by lazy {
        CustomizeColorFragment(false) { color ->
            selectedColor = color
            applyColor(selectedColor)
        }
    }

    /**
     * The constructor lambda opens the custom color sheet seeded with selectedColor. Taps on
     * preset positions go through the separate listener set in onActivityCreated.
     */
    private val colorSelectAdapter: ColorSelectAdapter by lazy {
        ColorSelectAdapter(AnnotDefaultConfig.presetColors) {
            customizeColorFragment.setBaseColor(selectedColor)
            customizeColorFragment.showSheet(childFragmentManager)
        }
    }

    /**
     * At most one of the two icons is visible, and neither unless the type is INK. It is called
     * again after a pen button tap, because that tap changes drawType.
     */
    private fun updateInkToolVisibility() {
            binding.toolIcon4.visibility = if (
                AnnotDefaultConfig.markerPenType == AnnotDefaultConfig.MarkerPenType.INK &&
                        AnnotDefaultConfig.drawType == AnnotDefaultConfig.DrawType.NORMAL_PEN
            ) View.VISIBLE else View.GONE
            binding.toolIcon2.visibility = if (
                AnnotDefaultConfig.markerPenType == AnnotDefaultConfig.MarkerPenType.INK &&
                        AnnotDefaultConfig.drawType == AnnotDefaultConfig.DrawType.MARKER_PEN
            ) View.VISIBLE else View.GONE

    }

    /**
     * Unlike applyColor, this reads the stored color back, so selectedColor stays tied to the
     * saved value and its alpha.
     */
    private fun updateCurrentColor() {
        val curColor = when (AnnotDefaultConfig.markerPenType) {
            AnnotDefaultConfig.MarkerPenType.HIGH_LIGHT -> AnnotDefaultConfig.colorWithAlpha(AnnotDefaultConfig.highlightColor, AnnotDefaultConfig.highlightAlpha)
            AnnotDefaultConfig.MarkerPenType.UNDER_LINE -> AnnotDefaultConfig.colorWithAlpha(AnnotDefaultConfig.underlineColor, AnnotDefaultConfig.underlineAlpha)
            AnnotDefaultConfig.MarkerPenType.WAVY_UNDER_LINE -> AnnotDefaultConfig.colorWithAlpha(AnnotDefaultConfig.wavyUnderLineColor, AnnotDefaultConfig.wavyUnderLineAlpha)
            AnnotDefaultConfig.MarkerPenType.STRIKEOUT -> AnnotDefaultConfig.colorWithAlpha(AnnotDefaultConfig.strikeOutColor, AnnotDefaultConfig.strikeOutAlpha)
            else -> AnnotDefaultConfig.colorWithAlpha(AnnotDefaultConfig.inkColor, AnnotDefaultConfig.inkAlpha)
        }
        selectedColor = curColor
    }

    /**
     * Loads AnnotDefaultConfig into the controls for the current type. The four text markup types
     * hide the preview curve and the ink-only rows. INK shows them and also picks drawType from
     * the stored width.
     */
    private fun refreshMarkupSettings() {
        when (AnnotDefaultConfig.markerPenType) {
            AnnotDefaultConfig.MarkerPenType.HIGH_LIGHT,
            AnnotDefaultConfig.MarkerPenType.UNDER_LINE,
            AnnotDefaultConfig.MarkerPenType.WAVY_UNDER_LINE,
            AnnotDefaultConfig.MarkerPenType.STRIKEOUT -> {
                binding.sineCurve.visibility = View.GONE
                binding.opacityRow.visibility = View.GONE
                binding.extraRowTwo.visibility = View.GONE
                binding.extraRowOne.visibility = View.GONE
                binding.curveContainer.visibility = View.GONE
            }
            AnnotDefaultConfig.MarkerPenType.INK -> {
                binding.sineCurve.visibility = View.VISIBLE
                binding.opacityRow.visibility = View.VISIBLE
                binding.extraRowTwo.visibility = View.VISIBLE
                binding.extraRowOne.visibility = View.VISIBLE
                binding.curveContainer.visibility = View.VISIBLE
            }
        }

        // Alpha (0..255) is shown as a percentage
        val percent = when (AnnotDefaultConfig.markerPenType) {
            // Alpha to percent, rounded. For example 128 * 100 / 255 = 50.2, plus 0.5, truncates
            // to 50, and 255 gives 100.
            AnnotDefaultConfig.MarkerPenType.HIGH_LIGHT -> (AnnotDefaultConfig.highlightAlpha * (100 / 255.0) + 0.5f).toInt()
            AnnotDefaultConfig.MarkerPenType.UNDER_LINE -> (AnnotDefaultConfig.underlineAlpha * (100 / 255.0) + 0.5f).toInt()
            AnnotDefaultConfig.MarkerPenType.WAVY_UNDER_LINE -> (AnnotDefaultConfig.wavyUnderLineAlpha * (100 / 255.0) + 0.5f).toInt()
            AnnotDefaultConfig.MarkerPenType.STRIKEOUT -> (AnnotDefaultConfig.strikeOutAlpha * (100 / 255.0) + 0.5f).toInt()
            AnnotDefaultConfig.MarkerPenType.INK -> {
                val per = (AnnotDefaultConfig.inkAlpha * (100 / 255.0) + 0.5f).toInt()
                val penSize = AnnotDefaultConfig.inkWidth
                // Widths 1..20 count as normal pen and anything else as marker pen. drawType is
                // set before progress so the opacitySeekBar listener converts with the right
                // formula.
                if (1 <= penSize && penSize < 21) {
                    AnnotDefaultConfig.drawType = AnnotDefaultConfig.DrawType.NORMAL_PEN
                    // Inverse of (progress + 1) * 2. For example width 10 gives progress 4. An odd
                    // width such as 11 also gives 4, and 4 converts back to 10.
                    binding.opacitySeekBar.progress = penSize / 2 - 1
                } else {
                    AnnotDefaultConfig.drawType = AnnotDefaultConfig.DrawType.MARKER_PEN
                    // Inverse of (progress + 1) * 5 + 16. For example width 41 gives (25 / 5) - 1
                    // = 4, and width 21 gives 0.
                    binding.opacitySeekBar.progress = (penSize - 16) / 5 - 1
                }
                binding.opacityLabel.text = penSize.toString()
                per
            }
            else -> 0
        }
        // The seek bar listeners are attached before this runs. Setting a new progress value can
        // therefore fire onProgressChanged; it only redraws the curve, as the listener writes back
        // changes the user makes.
        binding.sizeSeekBar.progress = percent
        binding.titleText.text = "$percent%"

        updateInkToolVisibility()

        when (AnnotDefaultConfig.markerPenType) {
            // Highlights the preset matching the stored color of the active type. For INK the
            // preview curve also takes the stored color and alpha.
            AnnotDefaultConfig.MarkerPenType.HIGH_LIGHT -> colorSelectAdapter.setSelectedPosition(AnnotDefaultConfig.indexOfColor(AnnotDefaultConfig.highlightColor, true))
            AnnotDefaultConfig.MarkerPenType.UNDER_LINE -> colorSelectAdapter.setSelectedPosition(AnnotDefaultConfig.indexOfColor(AnnotDefaultConfig.underlineColor, true))
            AnnotDefaultConfig.MarkerPenType.WAVY_UNDER_LINE -> colorSelectAdapter.setSelectedPosition(AnnotDefaultConfig.indexOfColor(AnnotDefaultConfig.wavyUnderLineColor, true))
            AnnotDefaultConfig.MarkerPenType.STRIKEOUT -> colorSelectAdapter.setSelectedPosition(AnnotDefaultConfig.indexOfColor(AnnotDefaultConfig.strikeOutColor, true))
            AnnotDefaultConfig.MarkerPenType.INK -> {
                colorSelectAdapter.setSelectedPosition(AnnotDefaultConfig.indexOfColor(AnnotDefaultConfig.inkColor, true))
                binding.sineCurve.setLineColor(AnnotDefaultConfig.inkColor)
                binding.sineCurve.setLineAlpha(AnnotDefaultConfig.inkAlpha)
            }
        }
        // Runs last so selectedColor reflects the values just loaded.
        updateCurrentColor()
    }

    /**
     * Any exception, such as a position outside presetColors, is printed and the tap is ignored.
     */
    private fun onColorItemClicked(position: Int) {
        try {
            applyColor(AnnotDefaultConfig.presetColors[position])
            updateCurrentColor()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The switch is re-tinted on every change. The chosen effect goes to both the preview curve
     * and the callback. The preference this sheet reads at start is not written here.
     */
    private fun onInkCheckedChanged(buttonView: CompoundButton, checked: Boolean) {
        context?.let { binding.toggleSwitch.tintSwitch(it) }
        val effect: IInkDrawCallback.Effect
        if (checked) {
            effect = IInkDrawCallback.Effect.PENSTROKE
            binding.sineCurve.drawType = SineCurveView.DrawType.PenStroke
        } else {
            effect = IInkDrawCallback.Effect.NORMAL
            binding.sineCurve.drawType = SineCurveView.DrawType.Normal
        }
        callback?.setEffect(effect)
    }

    /**
     * Sets lastSetType to Color and stores the color in the field for the active type. For INK the
     * curve alpha is reapplied from inkAlpha after the color change.
     */
    private fun applyColor(color: Int) {
        binding.sineCurve.setLineColor(color)
        binding.sineCurve.invalidate()
        AnnotDefaultConfig.lastSetType = AnnotDefaultConfig.SetType.Color
        when (AnnotDefaultConfig.markerPenType) {
            AnnotDefaultConfig.MarkerPenType.HIGH_LIGHT -> AnnotDefaultConfig.highlightColor = color
            AnnotDefaultConfig.MarkerPenType.UNDER_LINE -> AnnotDefaultConfig.underlineColor = color
            AnnotDefaultConfig.MarkerPenType.WAVY_UNDER_LINE -> AnnotDefaultConfig.wavyUnderLineColor = color
            AnnotDefaultConfig.MarkerPenType.STRIKEOUT -> AnnotDefaultConfig.strikeOutColor = color
            AnnotDefaultConfig.MarkerPenType.INK -> {
                AnnotDefaultConfig.inkColor = color
                binding.sineCurve.setLineAlpha(AnnotDefaultConfig.inkAlpha)
            }
        }
        callback?.onSettingsChanged(shouldNotify)
    }

    /**
     * Every step below reads binding, which is only assigned in setupDialog.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.sineCurve.apply {
            // Stops force dark from recoloring the preview, so the curve shows the real annotation
            // color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                isForceDarkAllowed = false
            }
            // Width, color and alpha are preloaded only for ink. Other types hide the curve in
            // refreshMarkupSettings.
            if (AnnotDefaultConfig.markerPenType == AnnotDefaultConfig.MarkerPenType.INK) {
                setLineWidth(AnnotDefaultConfig.inkWidth)
                setLineColor(AnnotDefaultConfig.inkColor)
                setLineAlpha(AnnotDefaultConfig.inkAlpha)
                invalidate()
            }
        }

        binding.colorList.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            itemAnimator = DefaultItemAnimator()
            adapter = colorSelectAdapter
        }

        // sizeSeekBar is the opacity control, in percent from 0 to 100.
        binding.sizeSeekBar.apply {
            max = 100
            tintSeekBar(context)
        }
        binding.opacitySeekBar.apply {
            max = maxInkPenSize
            tintSeekBar(context)
        }

        // Preset taps arrive as adapter positions.
        colorSelectAdapter.setOnColorSelectListener { position ->
            onColorItemClicked(position)
        }
        binding.sizeSeekBar.setOnSeekBarChangeListener(object : SeekBarChangeAdapter() {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                super.onProgressChanged(seekBar, progress, fromUser)
                binding.titleText.text = "$progress%"
                // Percent back to alpha, rounded. For example 50 * 255 / 100 = 127.5, plus 0.5,
                // gives 128, so values loaded by refreshMarkupSettings survive the round trip.
                val alpha = (progress * 255.0 / 100.0 + 0.5f).toInt()
                binding.sineCurve.setLineAlpha(alpha)
                binding.sineCurve.invalidate()
                // The label and preview update for every change. Only changes made by the user
                // write to AnnotDefaultConfig and notify the callback.
                if (!fromUser) return
                AnnotDefaultConfig.lastSetType = AnnotDefaultConfig.SetType.Alpha
                when (AnnotDefaultConfig.markerPenType) {
                    AnnotDefaultConfig.MarkerPenType.HIGH_LIGHT -> AnnotDefaultConfig.highlightAlpha = alpha
                    AnnotDefaultConfig.MarkerPenType.UNDER_LINE -> AnnotDefaultConfig.underlineAlpha = alpha
                    AnnotDefaultConfig.MarkerPenType.WAVY_UNDER_LINE -> AnnotDefaultConfig.wavyUnderLineAlpha = alpha
                    AnnotDefaultConfig.MarkerPenType.STRIKEOUT -> AnnotDefaultConfig.strikeOutAlpha = alpha
                    AnnotDefaultConfig.MarkerPenType.INK -> AnnotDefaultConfig.inkAlpha = alpha
                }
                callback?.onSettingsChanged(shouldNotify)
            }
        })

        // This listener has no fromUser check. The progress set by refreshMarkupSettings also sets
        // lastSetType, may rewrite inkWidth with the snapped value and calls onSettingsChanged
        // whenever that progress changes.
        binding.opacitySeekBar.setOnSeekBarChangeListener(object : SeekBarChangeAdapter() {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                super.onProgressChanged(seekBar, progress, fromUser)
                AnnotDefaultConfig.lastSetType = AnnotDefaultConfig.SetType.PenSize
                // For example progress 4 gives 10 on the normal pen and 41 on the marker pen.
                val penSize = when (AnnotDefaultConfig.drawType) {
                    AnnotDefaultConfig.DrawType.NORMAL_PEN -> (progress + 1) * 2
                    AnnotDefaultConfig.DrawType.MARKER_PEN -> (progress + 1) * 5 + 16
                }
                binding.sineCurve.setLineWidth(penSize)
                binding.sineCurve.invalidate()
                binding.opacityLabel.text = penSize.toString()
                // Only ink has a stored width; for the other types the width changes only the
                // preview.
                if (AnnotDefaultConfig.markerPenType == AnnotDefaultConfig.MarkerPenType.INK) {
                    AnnotDefaultConfig.inkWidth = penSize
                }
                callback?.onSettingsChanged(shouldNotify)
            }
        })

        val ctx = context
        if (ctx != null) {
            // Handles taps on the two pen kind buttons, and only when a context is attached. The
            // seek bar position is kept and reread with the new kind's formula. For example
            // progress 4 turns 10 on the normal pen into 41 on the marker pen.
            ctx.setViewsClickWithTrigger<View>({ view: View ->
                var newInkPenSize = 1
                // 笔
                if (view == binding.idMarkerpenPopNormalPen) {
                    AnnotDefaultConfig.lastSetType = AnnotDefaultConfig.SetType.PenSize
                    newInkPenSize = (binding.opacitySeekBar.progress + 1) * 2
                    AnnotDefaultConfig.drawType = AnnotDefaultConfig.DrawType.NORMAL_PEN
                }
                // 荧光笔
                else if (view == binding.idMarkerpenPopMarkerPen) {
                    AnnotDefaultConfig.lastSetType = AnnotDefaultConfig.SetType.PenSize
                    newInkPenSize = (binding.opacitySeekBar.progress + 1) * 5 + 16
                    AnnotDefaultConfig.drawType = AnnotDefaultConfig.DrawType.MARKER_PEN
                }
                binding.sineCurve.setLineWidth(newInkPenSize)
                binding.sineCurve.invalidate()
                updateInkToolVisibility()
                binding.opacityLabel.text = newInkPenSize.toString()
                if (AnnotDefaultConfig.markerPenType == AnnotDefaultConfig.MarkerPenType.INK) {
                    AnnotDefaultConfig.inkWidth = newInkPenSize
                }
                callback?.onSettingsChanged(shouldNotify)
            }, binding.idMarkerpenPopNormalPen, binding.idMarkerpenPopMarkerPen)
        }

        // Attached before the initial state is set below. Setting isChecked fires this listener
        // when it changes the value, so loading PENSTROKE also calls setEffect.
        binding.toggleSwitch.setOnCheckedChangeListener { buttonView, checked ->
            this@MarkupSettingFragment.onInkCheckedChanged(buttonView, checked)
        }

        // TextUtils.equals returns false when the stored mode is null, so a missing preference
        // starts in Normal.
        if (TextUtils.equals(ReaderPreferences.getInkPenMode(), IInkDrawCallback.Effect.PENSTROKE.name)) {
            binding.toggleSwitch.isChecked = true
            binding.sineCurve.drawType = SineCurveView.DrawType.PenStroke
        } else {
            binding.toggleSwitch.isChecked = false
            binding.sineCurve.drawType = SineCurveView.DrawType.Normal
        }

        // Must run after the listeners are attached; the comment inside it relies on that order.
        refreshMarkupSettings()
    }

    /**
     * onDismissCallback runs after the base class has handled the dismissal.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onDismissCallback?.invoke()
    }

    @SuppressLint("RestrictedApi")
    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        // The only place binding is assigned. Anything that touches binding before this throws,
        // because it is lateinit.
        binding = MarkupSettingBottomFragmentBinding.inflate(LayoutInflater.from(context))
        dialog.setContentView(binding.root)
        setupBottomSheet(binding.root)
    }

    /**
     * The flag is stored before the sheet is shown. Every later onSettingsChanged call from this
     * instance passes it on.
     */
    fun show(fragmentManager: FragmentManager, shouldNotify: Boolean) {
        this.shouldNotify = shouldNotify
        showDialogSafely(
            fm = fragmentManager,
            tag = MarkupSettingFragment::class.java.simpleName
        )
    }
}
