/*
 * Shows the pages of one scan project in a two-column grid and lets the user select pages to
 * rotate, export to PDF, or delete. onCreate loads the project from the id that start puts in the
 * intent, then fills the adapter and attaches a drag helper. A select mode, switched from the
 * single options menu item, controls dragging, the action buttons and the add button. The adapter
 * holds the selection, and each action reads it on the IO dispatcher inside lifecycleScope,
 * between showProgress and stopProgress, before updating the UI on the main thread. An EventBus
 * registration from onCreate to onDestroy lets a "scan_back_scan_review" message close the screen.
 */
package com.pelveno.reader.viewer.editor.free.screenui.scan.view.activity

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Point
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import coil.Coil
import coil.request.ImageRequest
import com.pelveno.reader.viewer.editor.free.databinding.ActivityScanProjectReviewBinding
import com.pelveno.reader.viewer.editor.free.databinding.DialogScanProjectReviewHintBinding
import com.pelveno.reader.viewer.editor.free.screenui.common.itemanimator.NoneItemAnimator
import com.pelveno.reader.viewer.editor.free.screenui.document.bean.RecentOpenType
import com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment.CustomizedCommonDialog
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity
import com.pelveno.reader.viewer.editor.free.screenui.reader.listener.drag.ProItemTouchHelper
import com.pelveno.reader.viewer.editor.free.screenui.scan.ScanFileUtils
import com.pelveno.reader.viewer.editor.free.screenui.scan.bean.LocalScanData
import com.pelveno.reader.viewer.editor.free.screenui.scan.bean.LocalScanItemData
import com.pelveno.reader.viewer.editor.free.screenui.scan.view.adapter.ScanProjectReviewAdapter
import com.pelveno.reader.viewer.editor.free.utils.AppDirectoryManager
import com.pelveno.reader.viewer.editor.free.utils.BitmapUtils
import com.pelveno.reader.viewer.editor.free.utils.DocUtils
import com.pelveno.reader.viewer.editor.free.utils.ToastUtils
import com.pelveno.reader.viewer.editor.free.utils.extension.animateVisibility
import com.pelveno.reader.viewer.editor.free.utils.extension.findFirstVisiblePosition
import com.pelveno.reader.viewer.editor.free.utils.extension.getPrimaryColor
import com.pelveno.reader.viewer.editor.free.utils.extension.setViewsClickWithTrigger
import com.pelveno.reader.viewer.editor.free.utils.extension.setupGridLayout
import com.pelveno.reader.viewer.editor.free.utils.extension.showProgress
import com.pelveno.reader.viewer.editor.free.utils.extension.stopProgress
import com.pelveno.reader.viewer.editor.free.utils.sputils.SharedPreferencesSava
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.BaseBindingActivity
import eventbus.EventBusUtils
import eventbus.MessageEvent
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ScanProjectReviewActivity :
    BaseBindingActivity<ActivityScanProjectReviewBinding>(ActivityScanProjectReviewBinding::inflate) {

    /**
     * Created in onCreate only after setSelectMode(false) has run, so that first call finds it
     * null and skips it; onCreate then sets long-press drag itself.
     */
    private var itemTouchHelper: ProItemTouchHelper? = null
    /**
     * Stays -1 when the intent has no id extra. It is used both to look up the project and to add
     * pages through ScanActivity.
     */
    private var projectId: Long = -1
    /**
     * Non-null once onCreate gets past its check, because onCreate finishes otherwise; later code
     * still reaches it through !! or ?..
     */
    private var scanProject: LocalScanData? = null
    /**
     * Decides what back does, how the menu item looks and whether long-press dragging is on.
     */
    private var inSelectMode = false
    /**
     * The page index from the intent that the adapter focuses and the grid first scrolls to.
     */
    private var editPosition = 0
    private val adapter: ScanProjectReviewAdapter by lazy { ScanProjectReviewAdapter(this) }

    /**
     * Enables or disables the three selection actions and shows disabled ones at half opacity. The
     * add button is not part of this group.
     */
    private fun setActionsEnabled(enabled: Boolean) {
        binding.idScanProjectReviewRotate.apply {
            this.isEnabled = enabled
            this.alpha = if (enabled) 1.0f else 0.5f
        }
        binding.idScanProjectReviewShare.apply {
            this.isEnabled = enabled
            this.alpha = if (enabled) 1.0f else 0.5f
        }
        binding.idScanProjectReviewDelete.apply {
            this.isEnabled = enabled
            this.alpha = if (enabled) 1.0f else 0.5f
        }
    }


    /**
     * Always disables the actions, because the selection count is not known here. When the menu is
     * rebuilt in select mode, updateSelectionCount turns them back on if anything is selected. The
     * add button is shown only outside select mode.
     */
    private fun setSelectMode(selectMode: Boolean) {
        inSelectMode = selectMode
        adapter.setSelectionMode(selectMode)
        itemTouchHelper?.setLongPressDragEnabled(selectMode)
        setActionsEnabled(false)
        invalidateOptionsMenu()
        binding.idScanProjectReviewAdd.animateVisibility(!inSelectMode)
    }

    /**
     * Reapplies the grid and adapter, then scrolls to the given position. The configuration-change
     * handler calls it with the first visible position so the user keeps their place.
     */
    private fun setRecyclerViewLayout(position: Int) {
        val spanCount = 2
        binding.idScanProjectReviewList.apply {
            setupGridLayout(2131167998, 2131168420, 0, true, spanCount)
            itemAnimator = NoneItemAnimator()
            adapter = this@ScanProjectReviewActivity.adapter
            scrollToPosition(position)
        }
    }

    /**
     * A preference flag makes the hint show only until one of its buttons is tapped. Closing the
     * dialog any other way leaves the flag unset, so the hint appears again the next time select
     * mode is entered.
     */
    private fun showHint() {
        if (SharedPreferencesSava.getInstanceLazy().getBoolean("pdf_reader_pro.pref", "scan_review_prompted", false)){
            return
        }
        val binding = DialogScanProjectReviewHintBinding.inflate(LayoutInflater.from(this))
        val dialog = AlertDialog.Builder(this).setView(binding.root).create()
        dialog.show()
        // The confirm button is tinted with the primary colour after the dialog is shown, so the
        // view already exists.
        binding.idScanProjectReviewHintConfirm.setBackgroundColor(this.getPrimaryColor())
        Coil.imageLoader(binding.idScanProjectReviewHintIcon.context).enqueue(ImageRequest.Builder(binding.idScanProjectReviewHintIcon.context)
            .data(2131230985)
            .target(binding.idScanProjectReviewHintIcon)
            .crossfade(true)
            .allowHardware(true)
            .placeholder(ColorDrawable(-1))
            .build())
        binding.root.context?.let {
            // Either button closes the hint and marks it as already shown
            it.setViewsClickWithTrigger<View>({
                dialog.dismiss()
                SharedPreferencesSava.getInstanceLazy()
                    .putBoolean("pdf_reader_pro.pref", "scan_review_prompted", true)
            }, binding.idScanProjectReviewHintConfirm, binding.idScanProjectReviewHintClose)
        }
    }

    /**
     * A negative count leaves the title unchanged but still disables the actions and hides the
     * action group. Otherwise the title template depends on the count: 3 uses the template for
     * counts above one, formatted as "3", while 1 or 0 use the other template.
     */
    fun updateSelectionCount(count: Int) {
        if (count >= 0) {
            val titleTemplate = if (count > 1) 2131820743 else 2131820742
            binding.toolbarLayout.toolbar.title = String.format(getString(titleTemplate), count)
        }
        setActionsEnabled(count > 0)
        binding.idScanProjectReviewActionGoup.animateVisibility(count > 0)
    }

    /**
     * In select mode the first back press only leaves select mode; the next one finishes.
     */
    override fun onBackPressed() {
        if (inSelectMode) {
            setSelectMode(false)
        } else {
            finish()
        }
    }

    /**
     * Rebuilds the grid after a configuration change, keeping the first visible page in view.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        setRecyclerViewLayout(binding.idScanProjectReviewList.findFirstVisiblePosition())
    }

    /**
     * Finishes early when no project matches the id or it has no pages; the return keeps the rest
     * of setup from running on a null project.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        projectId = intent.getLongExtra("scan_crop_project_id", projectId)
        scanProject = LocalScanData.onFind(projectId)
        if (scanProject == null || scanProject!!.picitems == null || scanProject!!.picitems.size <= 0) {
            finish()
            return
        }
        findViewById<Toolbar>(2131297345)?.let { toolbar ->
            toolbar.setBackgroundResource(2131099790)
            setSupportActionBar(toolbar)
            toolbar.setNavigationIcon(2131230994)
            toolbar.setTitleTextColor(ContextCompat.getColor(toolbar.context, 2131100429))
            // The navigation button goes through onBackPressed, so it also leaves select mode
            // before it closes the screen.
            toolbar.setNavigationOnClickListener{
                onBackPressed()
            }
        }
        editPosition = intent.getIntExtra("scan_crop_edit_position", editPosition)
        // Registration is paired with the unregister in onDestroy.
        EventBusUtils.register(this)
        val array = arrayOf<View>(
            binding.idScanProjectReviewAdd,
            binding.idScanProjectReviewRotate,
            binding.idScanProjectReviewShare,
            binding.idScanProjectReviewDelete
        )
        // One handler serves all four buttons and tells them apart by view identity. Add opens
        // ScanActivity with this project id so new pages join the same project.
        this@ScanProjectReviewActivity.setViewsClickWithTrigger<View>({ v ->
            if (v == binding.idScanProjectReviewAdd) {
                ScanActivity.startScanActivity(this@ScanProjectReviewActivity, projectId)
            } else if (v == binding.idScanProjectReviewRotate) {
                onRotate()
            } else if (v == binding.idScanProjectReviewShare) {
                onConverter()
            } else if (v == binding.idScanProjectReviewDelete) {
                onDelete()
            }
        }, *array)

        binding.toolbarLayout.toolbar.title = scanProject!!.projectname
        // The adapter gets the project's page list, then the focus; setSelectMode(false) then
        // starts the screen outside select mode.
        adapter.setItems(scanProject!!.picitems)
        adapter.setFocusedPosition(editPosition)
        setSelectMode(false)

        // The helper is attached with swipe off and drag mode off. Long-press drag follows
        // inSelectMode, which is false at this point.
        itemTouchHelper = ProItemTouchHelper(adapter)
        itemTouchHelper!!.apply {
            attachToRecyclerView(binding.idScanProjectReviewList)
            setLongPressDragEnabled(inSelectMode)
            setDragMode(false)
            setSwipeEnabled(false)
        }

        with(binding.idScanProjectReviewAdd) {
            supportBackgroundTintList = ColorStateList.valueOf(this@ScanProjectReviewActivity.getPrimaryColor())
            imageTintList =
                ColorStateList.valueOf(ContextCompat.getColor(this@ScanProjectReviewActivity, 2131100430))
        }
        // The action group stays hidden until updateSelectionCount reports at least one selected
        // page.
        binding.idScanProjectReviewActionGoup.animateVisibility(false)
        setRecyclerViewLayout(editPosition)
    }

    /**
     * The single item has two roles. Outside select mode it enters select mode, and the title is
     * reset to the project name. Inside, its title and icon follow isAllSelected, and the
     * selection count is written into the title.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(2131558410, menu)
        val item = menu.findItem(2131297620)
        if (inSelectMode) {
            item.title = getString(if (adapter.isAllSelected()) 2131821241 else 2131821240)
            item.setIcon(if (adapter.isAllSelected()) 2131231099 else 2131231101)
            updateSelectionCount(adapter.getSelectedItems().size)
        } else {
            item.setTitle(2131820858)
            item.setIcon(2131231028)
            binding.toolbarLayout.toolbar.title = scanProject?.projectname ?: ""
        }
        return true
    }

    override fun onDestroy() {
        EventBusUtils.unregister(this)
        super.onDestroy()
    }

    /**
     * Delivered on the main thread, so finish can be called directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMsgEvent(messageEvent: MessageEvent<*>) {
        when (messageEvent.tag) {
            "scan_back_scan_review" -> finish()
        }
    }

    /**
     * Returns true for every item, whatever its id.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == 2131297620) {
            if (!inSelectMode) {
                setSelectMode(true)
                showHint()
            } else {
                // Flips between selecting all and selecting none; invalidating the menu refreshes
                // the item and the count title.
                adapter.selectAll(!adapter.isAllSelected())
                invalidateOptionsMenu()
            }
        }
        return true
    }

    @SuppressLint("StaticFieldLeak")
    private fun onConverter() {
        lifecycleScope.launch(Dispatchers.Main) {
            showProgress(2131821128)
            val bundle = withContext(Dispatchers.IO) {
                val selectedItems = adapter.getSelectedItems()
                val exportScanToPdf = BitmapUtils.exportScanToPdf(
                    this@ScanProjectReviewActivity, scanProject, selectedItems,
                    File(AppDirectoryManager.instance.getSecondaryScanDir(), scanProject?.projectname + ".pdf")
                )
                exportScanToPdf
            }
            stopProgress()
            val path = bundle.getString("file")
            if (!TextUtils.isEmpty(path) && (File(path!!).exists())) {
                CustomizedCommonDialog.show(supportFragmentManager,
                    true,
                    "None",
                    0,
                    String.format(getString(2131820823), path),
                    true,
                    getString(2131820672),
                    getString(2131821044),
                    null
                ) { closeType: CustomizedCommonDialog.CloseType ->
                    if (closeType === CustomizedCommonDialog.CloseType.Pos) {
                        val uri = DocUtils.getFileUri(this@ScanProjectReviewActivity, File(path))
                        DocUtils.shareFile(
                            this@ScanProjectReviewActivity,
                            uri,
                            "application/pdf"
                        )
                    } else if (closeType === CustomizedCommonDialog.CloseType.Neg) {
                        PdfReaderActivity.startFromPath(
                            this@ScanProjectReviewActivity, path,
                            RecentOpenType.LOCAL
                        )
                        finish()
                    }
                }
            } else {
                ToastUtils.showToastFromResource(this@ScanProjectReviewActivity, 2131821202)
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    private fun onDelete() {
        lifecycleScope.launch(Dispatchers.Main) {
            showProgress(2131821128)
            withContext(Dispatchers.IO) {
                if (adapter.isAllSelected()) {
                    LocalScanData.onDelete(scanProject)
                } else {
                    LocalScanItemData.onDeleteAll(adapter.getSelectedItems())
                }
                EventBusUtils.post("scan_list_refresh", "scan_list_refresh_delete")
            }
            stopProgress()
            if (adapter.isAllSelected()) {
                finish()
            } else {
                adapter.removeSelected()
                adapter.updateSort()
            }
            updateSelectionCount(0)
        }
    }

    @SuppressLint("StaticFieldLeak")
    private fun onRotate() {
        lifecycleScope.launch(Dispatchers.Main) {
            showProgress(2131821128)
            withContext(Dispatchers.IO) {
                val localScanItemList = adapter.getSelectedItems()
                try {
                    // Rotate each selected page by 90 degrees and reset its crop to the whole image
                    for (data in localScanItemList) {
                        val bitmap = BitmapUtils.rotateBitmap(
                            BitmapUtils.getBitmapFromFile(
                                this@ScanProjectReviewActivity,
                                File(data.absolutepath)
                            ), 90f
                        )
                        if (bitmap != null && ScanFileUtils.saveFileToScanPath(
                                this@ScanProjectReviewActivity,
                                bitmap,
                                data
                            )
                        ) {
                            // The crop is reset to the full rotated image, clockwise from
                            // top-left. For example, an 800x600 image becomes 600x800, giving
                            // (0,0), (600,0), (600,800) and (0,800).
                            data.points = arrayOf(
                                Point(0, 0),
                                Point(bitmap.width, 0),
                                Point(bitmap.width, bitmap.height),
                                Point(0, bitmap.height)
                            )
                            // Keeps the degree between 0 and 359: 270 + 90 = 360, and 360 % 360 =
                            // 0.
                            data.degree = (data.degree + 90) % 360
                        }
                    }
                    LocalScanItemData.onUpdateAll(localScanItemList)
                } catch (th: Exception) {
                    th.printStackTrace()
                }
            }
            stopProgress()
            // Redraws every page, since any of the selected pages may have changed.
            adapter.notifyDataSetChanged()
        }
    }

    companion object {
        /**
         * Puts in the two extras that onCreate reads: the project id and the page to focus.
         */
        fun start(context: Context, projectId: Long, position: Int) {
            val starter = Intent(context, ScanProjectReviewActivity::class.java)
            starter.putExtra("scan_crop_project_id", projectId)
            starter.putExtra("scan_crop_edit_position", position)
            context.startActivity(starter)
        }
    }
}
