/*
 * Shows a bottom sheet with a seek bar for choosing an eraser size, with a live preview, and
 * passes the final value to the callback when the sheet is dismissed. setupDialog inflates the
 * layout, and onActivityCreated then configures the seek bar. Each move updates the stored
 * progress that onDismiss reports.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.dialog

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.SeekBar
import androidx.fragment.app.FragmentManager
import com.pelveno.reader.viewer.editor.free.databinding.FragmentEraseChangeBinding
import com.pelveno.reader.viewer.editor.free.screenui.widget.CommonBottomSheetFragment
import com.pelveno.reader.viewer.editor.free.utils.extension.showDialogSafely
import com.pelveno.reader.viewer.editor.free.utils.extension.tintSeekBar
import listener.SeekBarChangeAdapter

class EraseChangeFragment(
    progress: Float = 10f,
    private val callback: ((Float) -> Unit)? = null,
) : CommonBottomSheetFragment() {

    private lateinit var binding: FragmentEraseChangeBinding

    private var progress = 0F

    init {
        this.progress = progress
    }

    fun show(fragmentManager: FragmentManager) {
        val tag = EraseChangeFragment::class.java.simpleName
        showDialogSafely(fragmentManager, tag)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.seekBar.run {
            max = 40
            tintSeekBar(context)
            progress = this@EraseChangeFragment.progress.toInt()
            // The preview size is (progress + 10) * 2, so the 0 to 40 range maps to 20 to 100 and
            // the default of 10 shows 40.
            binding.eraseSizeView.updateSize((this@EraseChangeFragment.progress + 10) * 2)
            setOnSeekBarChangeListener(object : SeekBarChangeAdapter() {
                override fun onProgressChanged(seekBar: SeekBar, pro: Int, fromUser: Boolean) {
                    super.onProgressChanged(seekBar, pro, fromUser)
                    binding.eraseSizeView.updateSize((pro + 10) * 2f)
                    // Moving the bar to 0 stores 1, while the preview still uses 0 and shows size
                    // 20.
                    this@EraseChangeFragment.updateProgress(if (pro == 0) 1F else pro.toFloat())
                }
            })
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Reports the last stored value, which is the constructor's progress if the bar was never
        // moved.
        callback?.invoke(progress)
    }

    @SuppressLint("RestrictedApi")
    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        // The lateinit binding is assigned here and read later in onActivityCreated, so this setup
        // has to run first.
        binding = FragmentEraseChangeBinding.inflate(LayoutInflater.from(context))
        dialog.setContentView(binding.root)
        setupBottomSheet(binding.root)
    }

    fun updateProgress(progress: Float) {
        this.progress = progress
    }
}
