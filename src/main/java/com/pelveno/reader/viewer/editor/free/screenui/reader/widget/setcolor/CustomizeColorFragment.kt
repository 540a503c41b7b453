/*
 * Shows a bottom-sheet colour picker whose wheel and slider views share an activity-scoped
 * SetColorModel with this fragment. setupDialog inflates the binding, and onActivityCreated then
 * observes the model's two colour streams, updating the preview swatch viewOne and passing each
 * colour to dismissListener. onResume resets every view to baseColor, so setBaseColor should be
 * called before the sheet is shown.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.widget.setcolor

import com.pelveno.reader.viewer.editor.free.utils.extension.clickWithTrigger
import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.databinding.FragmentCustomizeColorBinding
import com.pelveno.reader.viewer.editor.free.screenui.widget.CommonBottomSheetFragment
import com.pelveno.reader.viewer.editor.free.utils.extension.showDialogSafely
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * dismissListener is called for every observed colour change and once more on dismiss, so it may
 * run many times per session.
 */
class CustomizeColorFragment(
    private val expandOnStart: Boolean = false,
    private val dismissListener: (Int) -> Unit = {}
) : CommonBottomSheetFragment(false) {

    private lateinit var binding: FragmentCustomizeColorBinding
    // Holds the latest colour from either stream; it is what onDismiss reports.
    private var pickedColor = Color.WHITE
    private var baseColor: Int = Color.WHITE

    // Scoped to the activity, so the wheel and slider views given this model through setSetModel
    // share one instance with the fragment.
    private val model: SetColorModel by lazy {
        ViewModelProvider(requireActivity())[SetColorModel::class.java]
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.colorWheelView.setSetModel(model)
        binding.colorSliderView.setSetModel(model)
        // Only setColor changes also move the slider's base colour. slideColor changes just update
        // the preview, so slider moves never reset the slider itself.
        model.setColor.observe(this) {
            pickedColor = it
            lifecycleScope.launch(Dispatchers.Main) {
                binding.viewOne.setBackgroundColor(pickedColor)
                binding.colorSliderView.setBaseColor(pickedColor)
                dismissListener.invoke(pickedColor)
            }
        }
        model.slideColor.observe(this) {
            pickedColor = it
            binding.viewOne.setBackgroundColor(it)
            pickedColor = it
            dismissListener.invoke(pickedColor)
        }
        // viewTwo shows baseColor, and tapping it reverts the preview, wheel and slider. It leaves
        // pickedColor and dismissListener untouched, so a later dismiss still reports the last
        // picked colour.
        binding.viewTwo.clickWithTrigger {
            this.binding.viewOne.setBackgroundColor(this.baseColor)
            this.binding.colorWheelView.setColor(this.baseColor)
            this.binding.colorSliderView.setBaseColor(this.baseColor)
        }

    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener.invoke(pickedColor)
    }

    // This runs on every resume, so the views return to baseColor each time, while pickedColor
    // keeps its last value.
    override fun onResume() {
        super.onResume()
        binding.viewTwo.setBackgroundColor(baseColor)
        binding.viewOne.setBackgroundColor(baseColor)
        binding.colorWheelView.setColor(baseColor)
        binding.colorSliderView.setBaseColor(baseColor)

        // isForceDarkAllowed exists from API 29, and turning it off stops system force-dark from
        // changing the colours these views show.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            this.binding.viewTwo.isForceDarkAllowed = false
            this.binding.viewOne.isForceDarkAllowed = false
            this.binding.colorWheelView.isForceDarkAllowed = false
            this.binding.colorSliderView.isForceDarkAllowed = false
        }
    }

    override fun onStart() {
        super.onStart()
        if (expandOnStart) {
            expandSheet()
        }
    }

    fun showSheet(fragmentManager: FragmentManager) {
        val tag = CustomizeColorFragment::class.java.simpleName
        showDialogSafely(fm = fragmentManager, tag = tag)
    }


    @SuppressLint("RestrictedApi")
    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        // binding is assigned only here; the lifecycle methods above read it later.
        binding = FragmentCustomizeColorBinding.inflate(LayoutInflater.from(context))
        dialog.setContentView(binding.root)
        disableDraggable(binding.root)
        // The sheet height is capped at the frameContainerHeight dimension, or 0 when there is no
        // context.
        setMaxHeight(
            binding.root,
            context?.resources?.getDimension(R.dimen.frameContainerHeight)?.toInt() ?: 0
        )
    }

    // Only stores the colour; the views pick it up at the next onResume.
    fun setBaseColor(baseColor: Int) {
        this.baseColor = baseColor
    }

}
