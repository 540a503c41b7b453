/*
 * Shows a "more" menu for a scan project in a dialog whose content is swapped between two views:
 * the main menu and a page-size picker. The main view reads the export mode, rotate mode and page
 * size from scanData. Camera, add and delete clicks call into the hosting ScanProjectActivity and
 * close the dialog. Mode clicks write to scanData and save it through LocalScanData.onUpdate. The
 * page item replaces the content with the picker, and picking a size saves it and rebuilds the
 * main view. scanData is held only in a field set by newInstance; when it is null, both views are
 * inflated with nothing checked and no click handlers.
 */
package com.pelveno.reader.viewer.editor.free.screenui.scan.view.fragment

import android.app.Dialog
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.base.ProApplication
import com.pelveno.reader.viewer.editor.free.databinding.DialogScanMoreBinding
import com.pelveno.reader.viewer.editor.free.databinding.DialogScanMorePageBinding
import com.pelveno.reader.viewer.editor.free.screenui.scan.bean.LocalScanData
import com.pelveno.reader.viewer.editor.free.screenui.scan.view.activity.ScanProjectActivity
import com.pelveno.reader.viewer.editor.free.utils.extension.setViewsClickWithTrigger

class ScanProjectMoreFragment : AppCompatDialogFragment() {

    companion object Factory {
        /**
         * isCancelable decides whether back presses and taps outside close the dialog.
         */
        fun newInstance(data: LocalScanData?, cancelable: Boolean): ScanProjectMoreFragment {
            val fragment = ScanProjectMoreFragment()
            fragment.isCancelable = cancelable
            fragment.scanData = data
            return fragment
        }
    }

    /**
     * Both content views edit this same object in place, so a value set in the picker shows up
     * when the main view is rebuilt.
     */
    private var scanData: LocalScanData? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // context is null when the fragment is not attached; the fallback is a bare Dialog on the
        // application context with no content.
        return context?.let {
            AlertDialog.Builder(it, R.style.DialogRoundStyle).run {
                setView(createMoreView())
                create()
            }
        } ?: Dialog(ProApplication.context)
    }

    override fun onStart() {
        super.onStart()
        // Dim the background behind the dialog
        dialog?.window?.let {
            // Assigning the attributes back makes the window apply the new dim amount.
            val params = it.attributes
            params?.dimAmount = 0.4f
            it.attributes = params
        }
    }

    private fun createMoreView(): View {
        val binding = DialogScanMoreBinding.inflate(LayoutInflater.from(context))
        scanData?.let { data ->
            binding.idScanMoreExportPatch.isChecked =
                "Batch".equals(if (TextUtils.isEmpty(data.export)) "" else data.export, true)
            binding.idScanMoreExportSingle.isChecked =
                !"Batch".equals(if (TextUtils.isEmpty(data.export)) "" else data.export, true)
            binding.idScanMoreRotatePatch.isChecked =
                "Batch".equals(if (TextUtils.isEmpty(data.rotate)) "" else data.rotate, true)
            binding.idScanMoreRotateSingle.isChecked =
                !"Batch".equals(if (TextUtils.isEmpty(data.rotate)) "" else data.rotate, true)
            // An empty or null page size shows the default page-type label instead of a blank.
            binding.idScanMorePage.text =
                if (TextUtils.isEmpty(data.pagesize)) getString(R.string.str_scan_more_default_page_type) else data.pagesize
            context?.let {
                // A single handler serves all eight listed views; the when matches the clicked
                // view against the binding.
                it.setViewsClickWithTrigger<View>({
                    when (it) {
                        // The host must be a ScanProjectActivity, since a host of another type
                        // makes this cast throw.
                        binding.idScanMoreCamera -> {
                            (context as ScanProjectActivity?)?.openScanEditor()
                            dismissAllowingStateLoss()
                        }
                        binding.idScanMoreAdd -> {
                            (context as ScanProjectActivity?)?.openImagePicker()
                            dismissAllowingStateLoss()
                        }
                        binding.idScanMoreDelete -> {
                            (context as ScanProjectActivity?)?.deleteCurrentPage()
                            dismissAllowingStateLoss()
                        }
                        binding.idScanMoreExportPatch -> {
                            // Mode changes are saved at once and the dialog stays open; onUpdate
                            // gets the same object that data refers to.
                            data.export = "Batch"
                            LocalScanData.onUpdate(scanData)
                        }
                        binding.idScanMoreExportSingle -> {
                            data.export = "Single"
                            LocalScanData.onUpdate(scanData)
                        }
                        binding.idScanMoreRotatePatch -> {
                            data.rotate = "Batch"
                            LocalScanData.onUpdate(scanData)
                        }
                        binding.idScanMoreRotateSingle -> {
                            data.rotate = "Single"
                            LocalScanData.onUpdate(scanData)
                        }
                        binding.idScanMorePage -> {
                            // The picker replaces the content inside the same dialog rather than
                            // opening a new one.
                            dialog?.setContentView(createPageView())
                        }
                    }
                }, binding.idScanMoreCamera,
                    binding.idScanMoreAdd,
                    binding.idScanMoreDelete,
                    binding.idScanMoreExportPatch,
                    binding.idScanMoreExportSingle,
                    binding.idScanMoreRotatePatch,
                    binding.idScanMoreRotateSingle,
                    binding.idScanMorePage)
            }
        }
        return binding.root
    }

    private fun createPageView(): View {
        val binding = DialogScanMorePageBinding.inflate(LayoutInflater.from(context))
        scanData?.let { data ->
            when {
                "A3".equals(data.pagesize, true) -> {
                    binding.idScanMorePageA3.isChecked = true
                }
                "A4".equals(data.pagesize, true) -> {
                    binding.idScanMorePageA4.isChecked = true
                }
                "A5".equals(data.pagesize, true) -> {
                    binding.idScanMorePageA5.isChecked = true
                }
                "B5".equals(data.pagesize, true) -> {
                    binding.idScanMorePageB5.isChecked = true
                }
                "US Legal".equals(data.pagesize, true) -> {
                    binding.idScanMorePageUSLegal.isChecked = true
                }
            }
            context?.let {
                it.setViewsClickWithTrigger<View>({
                    when (it) {
                        binding.idScanMorePageA3 -> {
                            data.pagesize = "A3"
                        }
                        binding.idScanMorePageA4 -> {
                            data.pagesize = "A4"
                        }
                        binding.idScanMorePageA5 -> {
                            data.pagesize = "A5"
                        }
                        binding.idScanMorePageB5 -> {
                            data.pagesize = "B5"
                        }
                        binding.idScanMorePageUSLegal -> {
                            data.pagesize = "US Legal"
                        }
                    }
                    // Runs after any of the five clicks. It saves the choice and rebuilds the main
                    // view, which re-reads scanData so the label shows the new size.
                    LocalScanData.onUpdate(scanData)
                    dialog?.setContentView(createMoreView())
                }, binding.idScanMorePageA3,
                    binding.idScanMorePageA4,
                    binding.idScanMorePageA5,
                    binding.idScanMorePageB5,
                    binding.idScanMorePageUSLegal)
            }
        }
        return binding.root
    }
}
