/*
 * Shows the local document list inside a parent document screen and reloads it on a bus message
 * with one of two tags, on a change to the shared collections data, or on a menu rescan. Each
 * reload reads files off the main thread, hands them to the adapter and sets the empty layout from
 * the adapter's count. The menu goes into the parent ProDocumentFragment's toolbar, and its
 * list/grid item follows the mode stored in SpUtils.
 */
package com.pelveno.reader.viewer.editor.free.screenui.document.view.fragment

import android.content.res.Configuration
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.screenui.document.view.adapter.CollectionFileAdapter
import com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment.ProDocumentFragment
import com.pelveno.reader.viewer.editor.free.utils.sputils.SpUtils
import eventbus.MessageEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import localfile.LocalFileManager

class CollectionFragment : DocParentFragment<CollectionFileAdapter>() {
    override fun createAdapter() = CollectionFileAdapter()

    /**
     * Any other tag is ignored, and both listed tags lead to the same full reload.
     */
    override fun onMessageEvent(messageEvent: MessageEvent<*>) {
        when (messageEvent.tag) {
            "local document refresh", "Refresh local file data" -> {
                loadDocuments()
            }
        }
    }

    /**
     * The finally block hides the indicator after a 300 ms delay even when loading throws or is
     * cancelled, then cancels this launched coroutine's own job.
     */
    override fun loadDocuments() {
        lifecycleScope.launch(Dispatchers.Main) {
            try {
                switchRefresh()
                loadData()
            } finally {
                switchRefresh(false, 300L)
                cancel()
            }
        }
    }

    override suspend fun loadData() {
        val files =
            withContext(Dispatchers.IO) { LocalFileManager.getInstance().getLocalFiles() }

        // This runs on the caller's dispatcher, which is Main when called from loadDocuments, so
        // the adapter is updated on the UI thread.
        val adapter = adapter_
        adapter.updateFiles(files)

        // 空布局
        val itemCount = adapter.itemCount
        // The count is read after updateFiles, so the empty layout follows what the adapter holds.
        setEmptyVisible(itemCount == 0)

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        val doc = parentFragment as? ProDocumentFragment
        // The menu is inflated into the parent's toolbar. When the parent is not a
        // ProDocumentFragment, no menu is added.
        doc?.inflateToolbarMenu(R.menu.menu_document_collection_fragment)
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)

        val doc = parentFragment as? ProDocumentFragment ?: return

        val toolbar = doc.toolbar

        val item = toolbar?.menu?.findItem(R.id.collection_doc_listmode)

        val itemListMode = item ?: return

        // The title and icon name the other mode: in list mode the item offers grid, and in grid
        // mode it offers list.
        val isListMode = SpUtils.instance.isFileListListMode()
        itemListMode.title = getString(
            if (isListMode) {
                R.string.menu_item_from_grid
            } else {
                R.string.menu_item_from_list
            }
        )

        val drawableId = if (isListMode) {
            R.drawable.ic_vector_mode_grid
        } else {
            R.drawable.ic_vector_mode_list
        }

        itemListMode.setIcon(drawableId)
    }


    /**
     * Both handled items start their work and still return the superclass result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.collection_doc_listmode -> {
            // 切换 grid/list 布局
            lifecycleScope.launchWhenResumed {
                try {
                    // The stored flag is negated, so each tap flips between list and grid before
                    // the new value goes to the shared model.
                    val isListMode = !SpUtils.instance.isFileListListMode()
                    proDocumentModel.setListMode(isListMode)
                } finally {
                    cancel()
                }
            }
            super.onOptionsItemSelected(item)
        }

        R.id.menuItemRescan -> {
            lifecycleScope.launchWhenResumed {
                try {
                    withContext(Dispatchers.IO) {
                        // The rescan completes on IO before loadDocuments starts, and
                        // loadDocuments then runs its own coroutine with the refresh indicator.
                        LocalFileManager.getInstance().refreshLocalFiles()
                    }

                    // 刷新收藏列表
                    loadDocuments()
                } finally {
                    cancel()
                }
            }

            super.onOptionsItemSelected(item)
        }

        else -> super.onOptionsItemSelected(item)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The list or grid layout is applied again after rotation or any other configuration
        // change.
        onSwitchListOrGridMode()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reloads on every collections change, with the view as lifecycle owner, so a new view
        // does not add a second observer.
        proDocumentModel.collections.observe(viewLifecycleOwner) {
            loadDocuments()
        }
    }

}
