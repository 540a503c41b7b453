/*
 * Shows one saved scan project, found by the id passed in the intent, as a pager of page images.
 * From here the user can rename, rotate, crop, filter, review, delete or add pages, and export
 * them to a PDF. onCreate checks the project and wires the click handler once. onResume reloads
 * the project from storage each time, recompresses page files on the IO dispatcher and rebuilds
 * the pager. Rotation, deletion, image import and review events call onResume directly so the
 * pager shows the stored state. currentPage is shared: the pager listener writes it, and rotation,
 * export, deletion and the screens launched from here read it.
 */
package com.pelveno.reader.viewer.editor.free.screenui.scan.view.activity

import com.pelveno.reader.viewer.editor.free.utils.extension.stopProgress
import com.pelveno.reader.viewer.editor.free.utils.extension.showProgress
import com.pelveno.reader.viewer.editor.free.utils.extension.showDialogSafely
import com.pelveno.reader.viewer.editor.free.utils.extension.animateVisibility
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Point
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.base.ActivityStack
import com.pelveno.reader.viewer.editor.free.databinding.ActivityScanProjectBinding
import com.pelveno.reader.viewer.editor.free.screenui.document.bean.RecentOpenType
import com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment.CustomizedCommonDialog
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.dialog.EnterDialog
import com.pelveno.reader.viewer.editor.free.screenui.scan.ScanFileUtils
import com.pelveno.reader.viewer.editor.free.screenui.scan.bean.LocalScanData
import com.pelveno.reader.viewer.editor.free.screenui.scan.bean.LocalScanItemData
import com.pelveno.reader.viewer.editor.free.screenui.scan.view.adapter.ScanProjectPageAdapter
import com.pelveno.reader.viewer.editor.free.screenui.scan.view.fragment.ScanProjectMoreFragment
import com.pelveno.reader.viewer.editor.free.utils.AppDirectoryManager
import com.pelveno.reader.viewer.editor.free.utils.BitmapUtils
import com.pelveno.reader.viewer.editor.free.utils.CoilImageLoader
import com.pelveno.reader.viewer.editor.free.utils.DocUtils
import com.pelveno.reader.viewer.editor.free.utils.FileUtilsExtension
import com.pelveno.reader.viewer.editor.free.utils.SimplePageChangeListener
import com.pelveno.reader.viewer.editor.free.utils.ThemePrefs
import com.pelveno.reader.viewer.editor.free.utils.ToastUtils
import com.pelveno.reader.viewer.editor.free.utils.extension.getPrimaryColor
import com.pelveno.reader.viewer.editor.free.utils.extension.setViewsClickWithTrigger
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.BaseBindingActivity
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import eventbus.EventBusUtils
import eventbus.MessageEvent
import java.io.File
import java.io.IOException
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ScanProjectActivity : BaseBindingActivity<ActivityScanProjectBinding>(ActivityScanProjectBinding::inflate) {

    /**
     * Kept so the click handler built in showExportDialog can dismiss the dialog once an option is
     * picked; each call of showExportDialog replaces it.
     */
    private var exportDialog: AlertDialog? = null

    companion object {

        @JvmStatic
        fun launch(context: Context, scanCropProjectId: Long) {
            val intent = Intent(context, ScanProjectActivity::class.java)
            intent.putExtra("scan_crop_project_id", scanCropProjectId)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the extra is missing, the field's current value is used, which is -1 at creation.
        projectId = intent.getLongExtra("scan_crop_project_id", projectId)
        scanData = LocalScanData.onFind(projectId)
        // Closes at once when the project is missing or has no pages, so later code can assume at
        // least one page; the return also skips EventBus registration and all click wiring.
        if (scanData == null || scanData?.picitems == null || (scanData?.picitems?.size ?: 0) <= 0) {
            finish();
            return
        }

        // Pairs with the unregister in onDestroy and lets onMsgEvent receive the review-screen
        // event.
        EventBusUtils.register(this)
        // The same flag also decides what a click on e does further down.
        binding.f.visibility = if (ThemePrefs.themeEnabled) View.VISIBLE else View.GONE
        binding.e.setBackgroundColor(getPrimaryColor())

        scanData?.let { data ->
            data.opentime = System.currentTimeMillis()
            // Persists the new open time, matching the row by its id.
            data.saveOrUpdate("id=?", data.id.toString())

            binding.apply {
                // Prefills the dialog with m's current text. An empty name is ignored. A name
                // containing '/' is refused with a toast, because createProjectPdfFile later uses
                // the name as a file name, where '/' would act as a path separator.
                fun onRenameProject() {
                    try {
                        val enterDialog = EnterDialog(m.text.toString())
                        enterDialog.setListener(object : EnterDialog.EnterListener {
                            override fun onCancel() {}
                            override fun onNegative() {}
                            override fun onConfirm(name: String) {
                                if (TextUtils.isEmpty(name)) return
                                if (name.contains("/")) {
                                    ToastUtils.showToastMessage(
                                        this@ScanProjectActivity, getString(R.string.meend_filename)
                                    )
                                    return
                                }
                                // Updates the stored record before the visible text, then posts a
                                // rename refresh on the scan_list_refresh tag.
                                scanData?.projectname = name
                                LocalScanData.onUpdate(scanData)
                                m.text = name
                                EventBusUtils.post("scan_list_refresh", "scan_list_refresh_rename")
                            }
                        })
                        enterDialog.showDialogSafely(supportFragmentManager, "NewNameFragmentDialog:insert")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // Picks the branch by which binding view was clicked. The crop, filter and review
                // branches pass currentPage so the opened screen starts on the page now shown.
                fun onClick(it: View) {
                    when (it) {
                        m -> {
                            onRenameProject()
                        }
                        l -> {
                            rotatePages()
                        }
                        d -> {
                            ScanCropImageActivity.startEdit(
                                this@ScanProjectActivity,
                                projectId,
                                data.picitems,
                                currentPage
                            )
                        }
                        f -> {
                            showExportDialog()
                        }
                        g -> {
                            ScanFilterActivity.start(this@ScanProjectActivity, projectId, currentPage)
                        }
                        j -> {
                            ScanProjectReviewActivity.start(this@ScanProjectActivity, projectId, currentPage)
                        }
                        e -> {
                            // With the theme flag on, e only closes the screen, with no export.
                            if (ThemePrefs.themeEnabled) {
                                finish()
                                return
                            }
                            // The PDF path is picked before the dialog so the message can show the
                            // same path that exportAndOpen later writes to.
                            exportFile = createProjectPdfFile()
                            try {
                                CustomizedCommonDialog.show(
                                    supportFragmentManager,
                                    true,
                                    "None",
                                    0,
                                    String.format(
                                        getString(R.string.images_to_pdf_done_mes),
                                        exportFile!!.canonicalPath
                                    ),
                                    true,
                                    getString(R.string.pdf_merge_sucess_neg),
                                    getString(R.string.scan_i_know),
                                    null
                                ) { closeType ->
                                    when (closeType) {
                                        // Positive exports and opens the PDF in the reader,
                                        // negative exports and then finishes, and any other close
                                        // type finishes without exporting.
                                        CustomizedCommonDialog.CloseType.Pos -> {
                                            exportAndOpen(ACTION_OPEN)
                                        }
                                        CustomizedCommonDialog.CloseType.Neg -> {
                                            exportAndOpen(ACTION_DONE)
                                        }
                                        else -> {
                                            finish()
                                        }
                                    }
                                }
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }
                        }
                    }
                }

                // One handler serves all seven views; which branch runs depends only on the view
                // passed in.
                this@ScanProjectActivity.setViewsClickWithTrigger<View>(
                    ::onClick,
                    m,
                    l,
                    d,
                    f,
                    g,
                    j,
                    e
                )
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_scan_project, menu)
        // Replaces the icon of the more item after inflation.
        menu.findItem(R.id.action_more).setIcon(R.drawable.ic_action_bar_more_dots)
        return true
    }

    override fun onDestroy() {
        // Unregisters before the superclass teardown, matching the register call in onCreate.
        EventBusUtils.unregister(this)
        super.onDestroy()
    }

    /**
     * Only the review-screen tag is handled. Its data must be an Int page index. It becomes
     * currentPage, and onResume is called directly to reload and rebuild the pager at that page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMsgEvent(msgEvent: MessageEvent<*>) {
        if (msgEvent.tag == "scan_back_scan_review") {
            currentPage = msgEvent.data as Int
            onResume()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The more item opens a fragment for the loaded project, and only when scanData is set.
        // Every item returns true, so none reaches the default handling.
        if (item.itemId == R.id.action_more) {
            scanData?.let {
                val moreFragment = ScanProjectMoreFragment.newInstance(it, true)
                moreFragment.showDialogSafely(supportFragmentManager, "ScanProjectMoreFragment")
            }
        }
        return true
    }

    /**
     * Runs on every return to the screen and is also called directly after edits. It reloads the
     * project each time, so changes written by this class or elsewhere are picked up.
     */
    override fun onResume() {
        super.onResume()

        scanData = LocalScanData.onFind(projectId)
        // Same guard as onCreate; it also covers a project whose pages are all gone by the time
        // the screen resumes.
        if (scanData == null || scanData?.picitems == null || (scanData?.picitems?.size ?: 0) <= 0) {
            finish()
            return
        }

        binding.apply {
            setSupportActionBar(k)
            k.setNavigationIcon(R.drawable.ic_action_bar_back)
            // Toolbar navigation clicks go to onBackClick, which defers to the normal back
            // handling.
            k.setNavigationOnClickListener(::onBackClick)

            m.text = scanData?.projectname ?: ""
            // Set here before the rebuild; setupViewPager sets the page again, without scrolling,
            // after the adapter is attached.
            n.setCurrentItem(currentPage)

            // Progress is shown on the main thread and the file work runs on IO.
            // return@withContext leaves only the IO block when there are no items, so progress
            // still stops and the pager is still rebuilt.
            lifecycleScope.launch(Dispatchers.Main) {
                this@ScanProjectActivity.showProgress()
                withContext(Dispatchers.IO) {
                    val tmpData = scanData?.picitems ?: return@withContext
                    tmpData.forEach { scanItem ->
                        scanItem?.let { item ->
                            val ogFile = File(item.absolutepath)
                            // A file larger than maxFileBytes, or of length zero, is recompressed
                            // into scannedFilesDirAlt. File.length() also returns 0 for a file
                            // that does not exist, so missing files take this path as well.
                            if (ogFile.length() > FileUtilsExtension.maxFileBytes || ogFile.length() == 0L) {
                                val scannedFilesDirAlt = AppDirectoryManager.instance.scannedFilesDirAlt
                                // The output folder is created on demand, before compression
                                // writes into it.
                                if (!scannedFilesDirAlt.exists()) {
                                    FileUtilsExtension.createPath(scannedFilesDirAlt, false)
                                }
                                val lubanCompressed = FileUtilsExtension.lubanCompressFile(
                                    this@ScanProjectActivity,
                                    ogFile,
                                    true,
                                    scannedFilesDirAlt
                                )
                                // The stored path changes only when the compressed file exists;
                                // otherwise the original path stays.
                                if (lubanCompressed.exists()) {
                                    item.absolutepath = lubanCompressed.canonicalPath
                                }
                            }
                        }
                    }
                    // Writes every item back, changed or not, in one call.
                    LocalScanItemData.onUpdateAll(tmpData)
                }
                // The pager is rebuilt only after compression finishes, so the adapter gets the
                // updated paths.
                this@ScanProjectActivity.stopProgress()
                setupViewPager()
            }
        }
    }

    private var scanData: LocalScanData? = null
    /**
     * -1 until onCreate reads the intent extra.
     */
    private var projectId = -1L
    /**
     * Zero-based index of the page shown, shared by the pager listener, rotation, export, deletion
     * and the screens launched from here.
     */
    private var currentPage = 0
    /**
     * Request code that onActivityResult checks for the image picker result.
     */
    private val REQUEST_PICK_IMAGES = 0x1002
    /**
     * Action codes for exportAndOpen. Only SHARE, OPEN and DONE do anything beyond the success
     * toast; SAVE falls into the empty else branch.
     */
    private val ACTION_SAVE = 0x1001
    private val ACTION_OPEN = 0x1002
    private val ACTION_SHARE = 0x1003
    private val ACTION_DONE = 0x1004

    override fun onStop() {
        super.onStop()
        // Posts a delete refresh on every stop while finishing, whatever caused the finish.
        if (isFinishing) {
            EventBusUtils.post("scan_list_refresh", "scan_list_refresh_delete")
        }
    }

    /**
     * Built on first use and reused; each rebuild gives it fresh items through setItems instead of
     * making a new adapter.
     */
    private val pageAdapter: ScanProjectPageAdapter by lazy {
        ScanProjectPageAdapter(this)
    }

    /**
     * Kept so the previous listener can be removed before a new one is added; without the removal,
     * every onResume would stack one more listener on the pager.
     */
    private var pageChangeListener: SimplePageChangeListener? = null

    private fun setupViewPager() {
        binding.apply {
            // h is shown with animation each time the pager is rebuilt.
            h.animateVisibility(true)
            pageAdapter.setItems(scanData?.picitems)
            n.adapter = pageAdapter
            // false jumps straight to the saved page with no smooth scroll.
            n.setCurrentItem(currentPage, false)
            pageChangeListener?.let { n.removeOnPageChangeListener(it) }
            pageChangeListener = object : SimplePageChangeListener() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Stores the page so later rotation, export and deletion act on the page the
                    // user sees.
                    currentPage = position
                    // One-based counter; with currentPage 2 and 5 pages it reads "3/5".
                    c.text = StringBuilder().apply {
                        append(currentPage + 1)
                        append('/')
                        append(scanData?.picitems?.size)
                    }.toString()
                }
            }
            n.addOnPageChangeListener(pageChangeListener!!)
            // Sets the counter for the current page directly, without waiting for a page change.
            c.text = StringBuilder().apply {
                append(currentPage + 1)
                append('/')
                append(scanData?.picitems?.size)
            }.toString()
        }
    }

    /**
     * Rotate All or Current Page
     */
    @SuppressLint("StaticFieldLeak")
    private fun rotatePages() {
        // Rotates every page when the project's rotate mode is "Batch" (case ignored); otherwise
        // only the page at currentPage. An index out of range gives an empty list, and nothing is
        // rotated.
        lifecycleScope.launch(Dispatchers.Main) {
            this@ScanProjectActivity.showProgress(R.string.docconvert_converting)
            withContext(Dispatchers.IO) {
                val tmpList = ArrayList<LocalScanItemData?>()
                scanData?.let { data ->
                    if ("Batch".equals(data.rotate, true)) {
                        tmpList.addAll(data.picitems)
                    } else {
                        data.picitems.getOrNull(currentPage)?.let { tmpList.add(it) }
                    }
                }
                try {
                    // Any exception here, including a null item hitting the !!, stops the loop and
                    // skips the onUpdateAll call for the whole list.
                    for (item in tmpList) {
                        val ogFile = File(item!!.absolutepath)
                        val bitmap = BitmapUtils.getBitmapFromFile(
                            this@ScanProjectActivity,
                            ogFile
                        )
                        // When rotateBitmap returns null, that item is left unchanged.
                        BitmapUtils.rotateBitmap(bitmap, 90f)?.apply {
                            // Only after a successful save are the crop points reset to the four
                            // corners of the rotated bitmap, in the order top-left, top-right,
                            // bottom-right, bottom-left. The degree steps by 90 modulo 360, so 270
                            // becomes 0.
                            if (ScanFileUtils.saveFileToScanPath(this@ScanProjectActivity, this, item)) {
                                item.points = arrayOf(
                                    Point(0, 0),
                                    Point(width, 0),
                                    Point(width, height),
                                    Point(0, height)
                                )
                                item.degree = (item.degree + 90) % 360
                            }
                        }
                    }
                    LocalScanItemData.onUpdateAll(tmpList)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // After the IO work, progress stops and onResume reloads the rotated pages from
            // storage.
            this@ScanProjectActivity.stopProgress()
            onResume()
        }
    }

    private var exportFile: File? = null
    private fun createProjectPdfFile(): File {
        // The name is the project name plus ".pdf" inside the scan PDF folder, passed through
        // getUniqueFile. scanData must be non-null here or the !! throws.
        val uniqueFile = FileUtilsExtension.getUniqueFile(File(AppDirectoryManager.instance.scanPdfFilesDirPath, scanData!!.projectname + ".pdf"))
        return uniqueFile
    }

    private fun showExportDialog() {
        // Returns without showing anything when ActivityStack reports this activity is not alive.
        if (!ActivityStack.isAlive(this)) return;
        val builder = AlertDialog.Builder(this)
        val view = LayoutInflater.from(this).inflate(R.layout.item_dialog_export_image, null)
        val exportSave: LinearLayout = view.requireViewById(R.id.card_export_save)
        val exportOpen: LinearLayout = view.requireViewById(R.id.card_export_open)
        val exportShare: LinearLayout = view.requireViewById(R.id.card_export_share)
        val onClick: (View) -> Unit = { V: View ->
            exportFile = createProjectPdfFile()
            when (V.id) {
                R.id.card_export_save -> {
                    exportAndOpen(ACTION_SAVE)
                }
                R.id.card_export_open -> {
                    exportAndOpen(ACTION_OPEN)
                }
                R.id.card_export_share -> {
                    exportAndOpen(ACTION_SHARE)
                }
                else -> {}
            }
            exportDialog?.dismiss()
        }
        setViewsClickWithTrigger<View>(
            onClick,
            exportSave,
            exportOpen,
            exportShare
        )

        builder.setView(view)
        // show() both builds and displays the dialog and returns it, so the field can dismiss it
        // later.
        exportDialog = builder.show()
    }

    @SuppressLint("StaticFieldLeak")
    private fun exportAndOpen(action: Int) {
        // Export mode "Single" (case ignored) puts only the page at currentPage into the PDF; any
        // other mode exports all pages. The PDF is written to exportFile, so a caller sets
        // exportFile first.
        lifecycleScope.launch(Dispatchers.Main) {
            this@ScanProjectActivity.showProgress(R.string.docconvert_converting)
            val bundle = withContext(Dispatchers.IO) {
                var fileInfoBundle: Bundle? = null
                scanData?.let { data ->
                    val exportData = if ("Single".equals(data.export, true)) {
                        ArrayList<LocalScanItemData>().apply {
                            data.picitems.getOrNull(currentPage)?.let { add(it) }
                        }
                    } else {
                        data.picitems
                    }
                    fileInfoBundle = BitmapUtils.exportScanToPdf(this@ScanProjectActivity, data, exportData, exportFile)
                }
                // Stays null when scanData is null, and then no toast or action follows.
                fileInfoBundle
            }
            this@ScanProjectActivity.stopProgress()

            if (bundle != null) {
                // Success needs a non-empty path under the "file" key and an existing file there;
                // otherwise a failure toast is shown and no action runs.
                val savedFile = bundle.getString("file")
                if (!TextUtils.isEmpty(savedFile)) {
                    if (File(savedFile!!).exists()) {
                        ToastUtils.showToastFromResource(this@ScanProjectActivity, R.string.docconvert_save_success)
                        when (action) {
                            ACTION_SHARE -> {
                                val uri = DocUtils.getFileUri(this@ScanProjectActivity, File(savedFile))
                                DocUtils.shareFile(this@ScanProjectActivity, uri, "application/pdf")
                            }
                            // The reader is started with the saved path and this screen closes
                            // behind it.
                            ACTION_OPEN -> {
                                PdfReaderActivity.startFromPath(this@ScanProjectActivity, savedFile, RecentOpenType.LOCAL)
                                finish()
                            }
                            ACTION_DONE -> {
                                finish()
                            }
                            else -> {}
                        }
                    } else {
                        ToastUtils.showToastFromResource(this@ScanProjectActivity, R.string.docconvert_save_fail)
                    }
                } else {
                    ToastUtils.showToastFromResource(this@ScanProjectActivity, R.string.docconvert_save_fail)
                }
            }
        }
    }

    /**
     * With more than one page, deletes the stored item at currentPage and moves the selection back
     * one, for example from 3 to 2; 0 stays 0. onResume then reloads the shorter list. With
     * exactly one page, the whole project is deleted and the screen closes.
     */
    fun deleteCurrentPage() {
        if (scanData == null) {
            LocalScanData.onDelete(scanData)
            finish()
            return
        }
        if ((scanData?.picitems?.size ?: 0) > 1) {
            scanData!!.picitems.getOrNull(currentPage)?.let { LocalScanItemData.onDelete(it) }

            currentPage = if (currentPage > 0) currentPage - 1 else 0
            onResume()
        } else if ((scanData!!.picitems.size) == 1) {
            LocalScanData.onDelete(scanData)
            finish()
        }
    }

    /**
     * Import multiple images to scan project
     */
    fun openImagePicker() {
        // Opens the picker for JPEG, PNG and BMP files, with camera capture allowed and up to 99
        // selections. The result comes back to onActivityResult under REQUEST_PICK_IMAGES.
        Matisse.from(this)
            .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.BMP))
            .countable(true)
            .capture(true)
            .maxSelectable(99)
            .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
            .thumbnailScale(0.8f)
            .theme(R.style.DefaultMatisseTheme)
            .imageEngine(CoilImageLoader())
            .forResult(REQUEST_PICK_IMAGES)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Acts only on an OK result with data for the picker request; anything else is ignored.
        if (requestCode == REQUEST_PICK_IMAGES && resultCode == Activity.RESULT_OK && data != null) {
            val uris = Matisse.obtainResult(data);
            if (uris != null && uris.size > 0) {
                lifecycleScope.launch(Dispatchers.Main) {
                    this@ScanProjectActivity.showProgress()
                    val images = ArrayList<LocalScanItemData>()
                    withContext(Dispatchers.IO) {
                        try {
                            // New pages are sorted after the existing ones: a project with 4 pages
                            // importing 3 images gives sorts 4, 5 and 6. Skipped null uris still
                            // use up an index, so gaps can occur.
                            val baseSort = scanData?.picitems?.size ?: 0
                            for (i in uris.indices) {
                                val uri = uris[i]
                                if (uri == null) continue
                                // Each picked image is compressed into scannedFilesDir, and only
                                // the compressed copy becomes a page.
                                val compressedImage = FileUtilsExtension.lubanCompressFile(
                                    this@ScanProjectActivity,
                                    uri,
                                    AppDirectoryManager.instance.scannedFilesDir
                                )
                                if (compressedImage != null && compressedImage.exists()) {
                                    val scanItem = LocalScanItemData()
                                    scanItem.picname = compressedImage.name
                                    scanItem.absolutepath = compressedImage.absolutePath
                                    scanItem.sort = baseSort + i
                                    val bitMap = BitmapUtils.getBitmapFromFile(this@ScanProjectActivity, compressedImage)
                                    // A fresh item starts with crop points set to the full image,
                                    // its four corners, whenever the bitmap decodes.
                                    if (bitMap != null && (scanItem.points == null || scanItem.points.size != 4)) {
                                        scanItem.points =
                                            arrayOf(
                                                Point(0, 0),
                                                Point(bitMap.width, 0),
                                                Point(bitMap.width, bitMap.height),
                                                Point(0, bitMap.height)
                                            )
                                    }
                                    images.add(scanItem)

                                    // Puts the project's current pages in front of the collected
                                    // new items, assigns that list to the project and saves it.
                                    if (images.size > 0 && scanData != null) {
                                        scanData!!.picitems.let {
                                            images.addAll(0, it)
                                        }
                                        scanData?.picitems = images
                                        LocalScanData.onSaveOrUpdate(scanData)
                                    }
                                }
                            }
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                    this@ScanProjectActivity.stopProgress()
                    // Only when at least one image was added does the screen reload and post an
                    // add refresh.
                    if (images.isNotEmpty()) {
                        onResume()
                        EventBusUtils.post("scan_list_refresh", "scan_list_refresh_add")
                    }
                }
            }
        }
    }

    /**
     * Opens the scanner for this project
     */
    fun openScanEditor() {
        // Passes this project's id so the scanner works on the same project.
        ScanActivity.startScanActivity(this, projectId)
    }

    private fun onBackClick(view: View) {
        // Toolbar navigation uses the same path as the system back action.
        onBackPressed()
    }
}
