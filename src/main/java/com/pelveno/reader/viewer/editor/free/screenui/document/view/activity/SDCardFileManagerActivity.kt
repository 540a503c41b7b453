/*
 * Browses PDF files on SD card folders that the user has granted through the system folder picker,
 * with a tappable breadcrumb trail for the current path. The stack pathFiles drives everything:
 * directory taps push onto it, back presses and breadcrumb taps pop it, and each change goes
 * through refreshPathIndicator. That method chooses between the root listing and the last stacked
 * folder, then calls loadCurrentDirFiles to fill the adapter. Newly granted folders arrive through
 * onActivityResult and are persisted, and EventBus messages reset or redraw the view. The list and
 * grid layouts are switched through the options menu.
 */
package com.pelveno.reader.viewer.editor.free.screenui.document.view.activity

import com.pelveno.reader.viewer.editor.free.utils.extension.getColorValue
import com.pelveno.reader.viewer.editor.free.utils.extension.animateVisibility
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Rect
import android.graphics.Typeface.BOLD
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.databinding.ActivitySdcardFileManagerBinding
import com.pelveno.reader.viewer.editor.free.databinding.ItemSdcardManagerPathBinding
import com.pelveno.reader.viewer.editor.free.screenui.document.bean.SDCardDirsBean
import com.pelveno.reader.viewer.editor.free.screenui.document.view.adapter.SDCardFileManagerAdapter
import com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment.CustomizedCommonDialog
import com.pelveno.reader.viewer.editor.free.utils.FileUtilsExtension
import com.pelveno.reader.viewer.editor.free.utils.ScreenUtils
import com.pelveno.reader.viewer.editor.free.utils.extension.FileOperateType
import com.pelveno.reader.viewer.editor.free.utils.extension.ShowLocation
import com.pelveno.reader.viewer.editor.free.utils.extension.getPrimaryColor
import com.pelveno.reader.viewer.editor.free.utils.extension.getViewColor
import com.pelveno.reader.viewer.editor.free.utils.extension.clickWithTrigger
import com.pelveno.reader.viewer.editor.free.utils.extension.showDocumentInfoDialog
import com.pelveno.reader.viewer.editor.free.utils.extension.showFileOperateSheet
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.BaseBindingActivity
import eventbus.EventBusUtils
import eventbus.MessageEvent
import kotlin.math.floor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe

class SDCardFileManagerActivity : BaseBindingActivity<ActivitySdcardFileManagerBinding>(ActivitySdcardFileManagerBinding::inflate) {

    /**
     * Navigation stack of opened folders, outermost first; when empty the screen shows the root
     * listing of saved SD card folders instead of a folder's contents.
     */
    private var pathFiles = mutableListOf<DocumentFile>()
    /**
     * Kept so the grid spacing decoration can be removed before a new one is added or when
     * returning to list mode; otherwise margins would stack on each switch.
     */
    private var itemDecoration: RecyclerView.ItemDecoration? = null
    /**
     * Lazy so it is built only after the activity exists, since it needs the activity as context
     * and its lifecycleScope.
     */
    private val adapter: SDCardFileManagerAdapter by lazy {
        SDCardFileManagerAdapter(this, lifecycleScope,
            onDirectoryClick = { file ->
                pathFiles.add(file)
                refreshPathIndicator()
            }, onMoreClick = { file ->
                supportFragmentManager.showFileOperateSheet(
                    if (SDCardDirsBean.containsUri(file.uri.toString())) ShowLocation.SDCARD_ROOT else ShowLocation.SDCARD_CHILD,
                    ScreenUtils.AppUtils.isTablet(this)
                ) {
                    when (it) {
                        // Deletion runs on the IO dispatcher; the item is looked up by URI or path
                        // among saved folders, a missing match counts as zero deletions, and the
                        // root listing is reloaded only when at least one entry was removed.
                        FileOperateType.DELETE -> lifecycleScope.launch(Dispatchers.IO) {
                            val sdcardDir =
                                SDCardDirsBean.findByUriOrPath(file.uri.toString(), true)
                            val delCount = sdcardDir?.delete() ?: 0
                            if (delCount > 0) loadCurrentDirFiles(null, true)
                        }
                        FileOperateType.INFO -> showDocumentInfoDialog(file)
                        else -> {}
                    }
                }
            })
    }

    /**
     * isList true selects a vertical list, false a grid; the adapter is reattached in both cases
     * and told the mode so it can choose item layouts.
     */
    private fun setListOrGridMode(isList: Boolean) {
        binding.idSdcardManagerList.apply {
            if (isList) {
                layoutManager = LinearLayoutManager(context)
                itemDecoration?.let { removeItemDecoration(it) }
                setBackgroundColor(getViewColor(R.color.md_common_list_bg))
            } else {
                setBackgroundColor(getViewColor(R.color.md_document_file_grid_bg))
                val screenWidth = ScreenUtils.AppUtils.getScreenWidth(context)
                // Span count is the screen width divided by the minimum cell width (both in
                // pixels), floored, but never below 3; e.g. 1600 / 300 = 5.33 gives 5 columns,
                // while 800 / 300 = 2.67 falls back to 3.
                val spanRatio =
                    screenWidth / resources.getDimension(R.dimen.document_file_grid_min_width)
                val spanCount = if (spanRatio > 3f) floor(spanRatio).toInt()
                else 3
                layoutManager =
                    GridLayoutManager(context, spanCount)
                itemDecoration?.let { removeItemDecoration(it) }
                // Applies the same margin on all four sides of every grid cell, so neighbouring
                // cells are separated by twice that margin.
                itemDecoration = object : RecyclerView.ItemDecoration() {
                    override fun getItemOffsets(
                        outRect: Rect,
                        view: View,
                        parent: RecyclerView,
                        state: RecyclerView.State,
                    ) {
                        super.getItemOffsets(outRect, view, parent, state)
                        outRect.left = resources.getDimension(R.dimen.document_file_grid_margin)
                            .toInt()
                        outRect.right = resources.getDimension(R.dimen.document_file_grid_margin)
                            .toInt()
                        outRect.top = resources.getDimension(R.dimen.document_file_grid_margin)
                            .toInt()
                        outRect.bottom = resources.getDimension(R.dimen.document_file_grid_margin)
                            .toInt()
                    }
                }
                addItemDecoration(itemDecoration!!)
            }
            adapter = this@SDCardFileManagerActivity.adapter
        }
        adapter.listMode = isList
        // Forces onPrepareOptionsMenu to run again so the visible toggle item matches the new
        // mode.
        invalidateOptionsMenu()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Same request code that onCreate passes to openDocumentTree, so only results from that
        // folder picker are handled here.
        if (requestCode == 4369 && resultCode == Activity.RESULT_OK) {
            lifecycleScope.launch(Dispatchers.IO) {
                data?.data?.let {
                    // Taking a persistable read and write grant keeps access to the chosen tree
                    // after the app restarts; the URI is then saved among the root folders and the
                    // root listing is reloaded.
                    contentResolver.takePersistableUriPermission(
                        it,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    )
                    SDCardDirsBean.saveOrUpdate(it.toString())
                    loadCurrentDirFiles(null, true)
                }
            }
        }
    }

    override fun onBackPressed() {
        // At the root, Back closes the screen; otherwise it pops the innermost folder and shows
        // its parent.
        if (pathFiles.isEmpty()) finish() else {
            pathFiles = pathFiles.dropLast(1).toMutableList()
            refreshPathIndicator()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration must be matched by the unregister in onDestroy so the event bus drops this
        // activity once it is destroyed.
        EventBusUtils.register(this)
        supportActionBar?.title = getString(R.string.common_sc_manager)
        // The swipe-to-refresh gesture is disabled; the widget only shows its spinner while
        // loadCurrentDirFiles runs.
        binding.idSdcardManagerRefresh.isEnabled = false
        binding.idSdcardManagerAdd.apply {
            backgroundTintList = ColorStateList.valueOf(this@SDCardFileManagerActivity.getPrimaryColor())
            imageTintList =
                ColorStateList.valueOf(getViewColor(R.color.md_common_ripple_self_bg))
        }
        // The layout manager and adapter are attached here, before the first refreshPathIndicator
        // call, so the first listing has a RecyclerView ready to show it.
        setListOrGridMode(true)
        refreshPathIndicator()
        binding.idSdcardManagerAdd.clickWithTrigger {
            FileUtilsExtension.openDocumentTree(
                this,
                4369,
                true
            )
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_document_files, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    @Subscribe
    fun onMessageEvent(event: MessageEvent<*>) {
        // The event data is read as a Boolean: true resets straight to the root listing, while
        // false first shows a notice and resets only when the user confirms it.
        if (event.tag == "SD card state change") {
            if (event.data as Boolean) {
                pathFiles.clear()
                refreshPathIndicator()
            } else {
                CustomizedCommonDialog.show(
                    supportFragmentManager,
                    false,
                    contentStr = getString(R.string.sd_card_state_change_mes),
                    positiveText = getString(R.string.scan_i_know),
                    boolCallback = {
                        if (it) {
                            pathFiles.clear()
                            refreshPathIndicator()
                        }
                    })
            }
        } else if (event.tag == "set pdf password success") {
            // Waits a second while the activity is resumed before redrawing the current folder.
            lifecycleScope.launchWhenResumed {
                delay(1000)
                withContext(Dispatchers.Main) { refreshPathIndicator() }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Each menu item switches to the opposite mode: the list-mode item selects the grid
            // and the card-mode item selects the list.
            R.id.id_document_menu_list_mode -> setListOrGridMode(false)
            R.id.id_document_menu_card_mode -> setListOrGridMode(true)
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPrepareOptionsMenu(menu: Menu): Boolean {
        // Only one toggle is shown at a time: the list-mode item appears while the list is active,
        // the card-mode item while the grid is active.
        menu.findItem(R.id.id_document_menu_card_mode).isVisible = !adapter.listMode
        menu.findItem(R.id.id_document_menu_list_mode).isVisible = adapter.listMode
        return super.onPrepareOptionsMenu(menu)
    }

    /**
     * With isRoot true the saved root folders are listed and dirFile is ignored; otherwise the
     * children of dirFile are read, and a null dirFile yields an empty listing.
     */
    suspend fun loadCurrentDirFiles(dirFile: DocumentFile? = null, isRoot: Boolean = false) {
        withContext(Dispatchers.IO) {
            val refreshData = arrayListOf<DocumentFile>()
            try {
                withContext(Dispatchers.Main) { binding.idSdcardManagerRefresh.isRefreshing = true }
                if (isRoot) {
                    refreshData.addAll(SDCardDirsBean.getDocumentFiles())
                } else if (dirFile != null) {
                    dirFile.listFiles().forEach {
                        // Non-virtual folders are inserted at the front and only PDF files by MIME
                        // type are appended, so folders come first in reverse listing order; e.g.
                        // [a/, x.pdf, b/, y.txt] becomes [b/, a/, x.pdf].
                        if (it.isDirectory && !it.isVirtual) refreshData.add(0, it)
                        else if (it.isFile && TextUtils.equals(it.type, "application/pdf")) refreshData.add(it)
                    }
                }
            } catch (e: Exception) {
                // A failing listing is only logged; the finally block still publishes whatever
                // entries were collected, possibly none.
                e.printStackTrace()
            } finally {
                withContext(Dispatchers.Main) {
                    binding.idSdcardManagerRefresh.isRefreshing = false
                    adapter.files = refreshData
                    // An empty root shows the empty-state view, and an empty subfolder shows the
                    // no-content view; any entries hide both.
                    if (refreshData.isEmpty()) {
                        binding.idSdcardManagerNoContent.animateVisibility(!isRoot)
                        binding.idSdcardManagerEmpty.animateVisibility(isRoot)
                    } else {
                        binding.idSdcardManagerNoContent.animateVisibility(false)
                        binding.idSdcardManagerEmpty.animateVisibility(false)
                    }
                    if (isRoot) supportActionBar?.title = getString(R.string.common_sc_manager)
                    else supportActionBar?.title = getString(R.string.common_sc_dir)
                }
            }
        }
    }

    /**
     * Rebuilds the whole view from pathFiles: it picks root or folder mode, loads the listing on
     * the IO dispatcher, waits for it, and then redraws the breadcrumb row.
     */
    private fun refreshPathIndicator() {
        lifecycleScope.launch(Dispatchers.Main) {
            // At the root the breadcrumb bar is hidden and the add-folder button shown, and no
            // breadcrumbs are built.
            if (pathFiles.isEmpty()) {
                supportActionBar?.title = getString(R.string.common_sc_manager)
                binding.idSdcardManagerPathHz.animateVisibility(false)
                binding.idSdcardManagerAdd.animateVisibility(true)
                withContext(Dispatchers.IO) { loadCurrentDirFiles(null, true) }
                return@launch
            }
            binding.idSdcardManagerPathHz.animateVisibility(true)
            binding.idSdcardManagerAdd.animateVisibility(false)
            withContext(Dispatchers.IO) {
                if (pathFiles.isEmpty()) {
                    loadCurrentDirFiles(null, true)
                } else {
                    loadCurrentDirFiles(pathFiles.last(), false)
                }
            }
            // Breadcrumbs are rebuilt from scratch on every call, one segment per stacked folder.
            binding.idSdcardManagerPathLl.removeAllViews()
            pathFiles.forEachIndexed { index, it ->
                val isLast = index == pathFiles.size - 1
                ItemSdcardManagerPathBinding.inflate(
                    LayoutInflater.from(
                        this@SDCardFileManagerActivity
                    )
                ).apply {
                    root.let { child ->
                        child.tag = "${index + 1}"
                        child.isClickable = true
                        this.idPathCut.animateVisibility(true)
                        this.idPathName.apply {
                            // Only the first segment gets the leading marker; the last segment is
                            // bold in the normal text colour and has no trailing separator.
                            text = if (index == 0) " ..| " + it.name else it.name
                            if (isLast) {
                                setTypeface(typeface, BOLD)
                                setTextColor(this@SDCardFileManagerActivity.getColorValue(R.color.md_common_text))
                                idPathCut.animateVisibility(false)
                            }
                        }
                        // The tag holds the segment's 1-based position; drop all segments after it
                        child.clickWithTrigger { pathChild ->
                            val delCount = pathFiles.size - (pathChild.tag as String).toInt()
                            pathFiles = pathFiles.dropLast(delCount).toMutableList()
                            refreshPathIndicator()
                        }
                        binding.idSdcardManagerPathLl.addView(child)
                        // Requesting focus for the last segment scrolls the horizontal bar so the
                        // current folder stays in view.
                        if (isLast) binding.idSdcardManagerPathHz.requestChildFocus(
                            child,
                            child
                        )
                    }
                }
            }
        }
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, SDCardFileManagerActivity::class.java)
            // The new-task flag lets this start from a context that is not an activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }
}
