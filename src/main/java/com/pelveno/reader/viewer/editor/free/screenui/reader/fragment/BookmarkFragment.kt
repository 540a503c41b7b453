/*
 * Shows the bookmarks of a PDF document held by a reader view, and lets the user refresh, rename,
 * delete or jump to them. The document and reader view are picked up only when loadBookmarks is
 * called with a view, so that call must come first; before it, every load shows an empty list.
 * showBookmarkMenu opens a bottom sheet whose choices lead to a rename dialog or a delete
 * confirmation. Each successful change reloads the list from the document.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.fragment

import com.pelveno.reader.viewer.editor.free.utils.extension.toggleVisibility
import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.briribex.kmpdfkit.document.KMPDFBookmark
import com.briribex.kmpdfkit.document.KMPDFDocument
import com.briribex.kmpdfreader.reader.KMPDFReaderView
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.base.BaseActivity
import com.pelveno.reader.viewer.editor.free.databinding.FragmentBookmarkBinding
import com.pelveno.reader.viewer.editor.free.screenui.common.decoration.ProItemDecoration
import com.pelveno.reader.viewer.editor.free.screenui.reader.adapter.BookmarkListAdapter
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.dialog.ReaderCommonDialog
import com.pelveno.reader.viewer.editor.free.screenui.widget.BottomSheetNavigationFragment
import com.pelveno.reader.viewer.editor.free.screenui.widget.commondialog.CommonDialogHelper
import com.pelveno.reader.viewer.editor.free.utils.ScreenUtils
import com.pelveno.reader.viewer.editor.free.utils.ToastUtils
import com.pelveno.reader.viewer.editor.free.utils.extension.showDialogSafely
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.BaseBindingFragment
import eventbus.EventBusUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BookmarkFragment :
    BaseBindingFragment<FragmentBookmarkBinding>(FragmentBookmarkBinding::inflate) {

    companion object

    /**
     * Stays null until loadBookmarks receives a view; while null, loads give an empty list and
     * deletes do nothing.
     */
    private var document: KMPDFDocument? = null
    private var readerView: KMPDFReaderView? = null
    /**
     * Holds the most recently shown sheet so onMenuItemSelected can dismiss it.
     */
    private var bottomSheet: BottomSheetNavigationFragment? = null
    private val adapter by lazy {
        BookmarkListAdapter(this)
    }

    @SuppressLint("StaticFieldLeak")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding?.run {
            idBookmarkList.layoutManager = LinearLayoutManager(idBookmarkList.context)
            idBookmarkList.addItemDecoration(ProItemDecoration())
            idBookmarkList.adapter = adapter
            // Pull-to-refresh reloads from the stored document without changing it.
            swipeRefreshLayout.setOnRefreshListener {
                onRefresh()
            }
        }
    }

    /**
     * Each call builds a new sheet and replaces the stored reference; the landscape flag is passed
     * to the sheet.
     */
    fun showBookmarkMenu(data: KMPDFBookmark) {
        bottomSheet = BottomSheetNavigationFragment(
            { menuItem ->
                onMenuItemSelected(data, menuItem)
            },
            R.menu.menu_bookmark_options,
            ScreenUtils.AppUtils.isLandscape(requireActivity())
        ).also {
            it.showDialogSafely(childFragmentManager, BottomSheetNavigationFragment::class.java.simpleName)
        }
    }

    private fun onMenuItemSelected(data: KMPDFBookmark, menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.item_modify_information -> modifyBookmark(data)
            R.id.item_delete -> confirmDelete(data)
        }
        // Runs for any item, including ids not matched above; returning true marks the selection
        // as handled.
        bottomSheet?.dismissAllowingStateLoss()
        return true
    }

    private fun confirmDelete(data: KMPDFBookmark) {
        CommonDialogHelper.showConfirmDefault(
            childFragmentManager,
            getString(R.string.string_account_delete_account_alert),
            { which -> onDeleteConfirmed(data, which) },
            false,
            null
        )
    }

    private fun onDeleteConfirmed(data: KMPDFBookmark, which: Int) {
        // Only the positive button deletes; any other button value leaves the bookmark in place.
        if (DialogInterface.BUTTON_POSITIVE == which) {
            // Removal is by page index, and a null document counts as failure because null is not
            // equal to true.
            val success = document?.removeBookmark(data.pageIndex) == true
            if (success) {
                loadBookmarks()
                // Posts to EventBus subscribers only after a successful removal.
                EventBusUtils.post("Bookmark object for the current page", "")
            }
        }
    }

    private fun modifyBookmark(data: KMPDFBookmark) {
        attachedContext?.let { context ->
            val fragmentManager = (context as BaseActivity).supportFragmentManager
            ReaderCommonDialog.showEdit(
                context,
                fragmentManager,
                "Input",
                R.string.string_new_bookmark_title,
                R.string.string_input_new_bookmark_title_hint,
                data.title,
                true,
                null
            ) { newName ->
                if (data.setTitle(newName)) {
                    loadBookmarks()
                    ToastUtils.showToastMessage(context, context.getString(R.string.string_modify_bookmark_title_success))
                } else {
                    ToastUtils.showToastMessage(context, context.getString(R.string.string_modify_bookmark_title_fail))
                }
            }
        }
    }

    private fun onRefresh() {
        loadBookmarks()
    }

    fun loadBookmarks(view: KMPDFReaderView? = null) {
        // A non-null view replaces both stored references; a null view reuses the previous
        // document.
        view?.let {
            readerView = view
            document = it.kmpdfDocument
        }
        lifecycleScope.launch {
            binding?.run {
                swipeRefreshLayout.isRefreshing = true
                // Bookmarks are read on the IO dispatcher; a null document or null list becomes an
                // empty list.
                val bookmarks = withContext(Dispatchers.IO) {
                    document?.bookmarks?.toMutableList() ?: arrayListOf()
                }
                adapter.setData(bookmarks)
                // Despite its name, visible is true when the list is empty: with 0 items the list
                // is hidden and idBookmarkListDis is shown, and with 3 items the reverse.
                val visible = adapter.itemCount <= 0
                idBookmarkList.toggleVisibility(!visible)
                idBookmarkListDis.toggleVisibility(visible)
                // keep the refresh indicator shown for a moment
                delay(1000)
                swipeRefreshLayout.isRefreshing = false
            }
        }
    }

    fun jumpToBookmark(data: KMPDFBookmark) {
        // If readerView is null the page does not change, but the back press still runs.
        readerView?.setDisplayPageIndex(data.pageIndex)
        attachedActivity?.onBackPressed()
    }
}
