/*
 * Shows recently opened PDF documents as tabs, one ReaderFragment per saved open record.
 * loadOpenRecords reads the records off the main thread, orders them oldest to newest, builds the
 * tabs and opens the newest document first. Other tabs get their document only when their page is
 * selected, through initPdfFragment, which caches each opened document by tab position. Closing a
 * tab, or failing to open its document, deletes the stored record, renumbers the cache to match
 * the shorter list and rebuilds every tab. The companion's openDocument resolves a file path or
 * URI string, asks for a password when the document needs one, and reports the outcome through a
 * callback.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.activity

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.documentfile.provider.DocumentFile
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.briribex.kmpdfkit.document.KMPDFDocument
import com.briribex.kmpdfkit.document.KMPDFDocument.PSOPDFDocumentError
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.ogaclejapan.smarttablayout.utils.v4.FragmentStatePagerItemAdapter
import com.pelveno.reader.viewer.editor.free.databinding.ActivityReadersBinding
import com.pelveno.reader.viewer.editor.free.databinding.LayoutCustomTabBinding
import com.pelveno.reader.viewer.editor.free.screenui.reader.bean.PdfOpenRecordBean
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.ReaderFragment
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.dialog.EnterDialog
import com.pelveno.reader.viewer.editor.free.utils.FileUtilsExtension
import com.pelveno.reader.viewer.editor.free.utils.extension.clickWithTrigger
import com.pelveno.reader.viewer.editor.free.utils.extension.showDialogSafely
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.BaseBindingActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

class ReadersActivity : BaseBindingActivity<ActivityReadersBinding>(ActivityReadersBinding::inflate) {

    /**
     * Index of the tab to show after the tabs are rebuilt. It starts at the newest record and
     * changes when a tab is clicked.
     */
    private var selectedTab: Int = 0

    private var pagerAdapter: FragmentStatePagerItemAdapter? = null

    private val openRecords: MutableList<PdfOpenRecordBean> = mutableListOf()

    /**
     * Keyed by the same indices as openRecords. A missing key or a null value means that tab's
     * document has not been opened yet.
     */
    private val openDocuments: MutableMap<Int, KMPDFDocument?> = mutableMapOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadOpenRecords()
    }

    /**
     * Shows the cached document if there is one; otherwise opens it and caches it. Does nothing
     * while the adapter has no fragment for this position.
     */
    private fun initPdfFragment(position: Int) {
        val fragment = pagerAdapter?.getPage(position) as ReaderFragment?
        fragment?.let {
            val document = openDocuments[position]

            if (document == null) {

                val record = openRecords[position]
                openDocument(
                    context = this,
                    path = record.canonicalPath,
                    uriString = record.uri,
                ) { newDocument ->
                    if (newDocument == null) {
                        // The callback can run later, after the password dialog, when the list may
                        // have changed, so the index is checked again.
                        if (position >= 0 && position < openRecords.size) {
                            // The record leaves the list only if deleting it from storage
                            // succeeds. Otherwise the tab stays and its document stays unopened.
                            val isDelete = PdfOpenRecordBean.delete(openRecords[position])
                            if (isDelete) {
                                openRecords.removeAt(position).also {
                                    shiftOpenDocuments(position)
                                    setupTabs()
                                }
                            }
                        }
                    } else {
                        openDocuments[position] = newDocument
                        it.setReaderView(newDocument)
                    }
                }
            } else {
                it.setReaderView(document)
            }
        }
    }

    /**
     * Drops the removed tab's document and moves every later key down by one, so the cache stays
     * aligned with openRecords. Example: keys 0, 1, 2, 3 with 1 removed become 0, 2, 3, which are
     * then renumbered to 0, 1, 2.
     */
    private fun shiftOpenDocuments(removed: Int) {
        val shifted = openDocuments.filterKeys { it != removed }
            .mapKeys { (key, _) -> if (key > removed) key - 1 else key }
        openDocuments.clear()
        openDocuments.putAll(shifted)
    }

    /**
     * Builds a new adapter on every call, with one page per record, titled by its index.
     */
    private fun setupTabs() {
        val pagerAdapter = FragmentPagerItems.with(this)
        for (position in openRecords.indices) {
            pagerAdapter.add(position.toString(), ReaderFragment::class.java)
        }
        val items = pagerAdapter.create()
        this.pagerAdapter = FragmentStatePagerItemAdapter(supportFragmentManager, items)
        binding.viewPager.adapter = this.pagerAdapter
        // A limit above the page count keeps every page alive, so getPage can still return its
        // fragment later. Example: 3 records give a limit of 4.
        binding.viewPager.offscreenPageLimit = items.size + 1

        binding.tabLayout.setCustomTabView { container, position, adapter ->
            createTabView(container, position, adapter)
        }
        binding.tabLayout.setViewPager(binding.viewPager)
        binding.tabLayout.setOnTabClickListener {
            selectedTab = it
        }
        binding.viewPager.currentItem = selectedTab
    }

    /**
     * Labels the tab with the base name of the record at the same index, and makes its icon close
     * the tab.
     */
    private fun createTabView(container: ViewGroup, position: Int, adapter: PagerAdapter): View {
        val tabBinding = LayoutCustomTabBinding.inflate(LayoutInflater.from(this))
        openRecords.forEachIndexed { index, bean ->
            if (position == index) {
                tabBinding.labelText.text =
                    FileUtilsExtension.getBaseName(bean.fileName)
            }
        }
        tabBinding.iconView.clickWithTrigger {
            if (position >= 0 && position < openRecords.size) {
                val isDelete = PdfOpenRecordBean.delete(openRecords[position])
                if (isDelete) {
                    openRecords.removeAt(position).also {
                        shiftOpenDocuments(position)
                        setupTabs()
                    }
                }
            }
        }
        return tabBinding.root
    }

    private fun loadOpenRecords() {
        // The work starts only once the activity is resumed, so the tabs are built when the view
        // is active.
        lifecycleScope.launchWhenResumed {
            withContext(Dispatchers.IO) {
                openRecords.clear()
                openRecords.addAll(PdfOpenRecordBean.getAll())
                if (openRecords.size > 1) {
                    // Sorting by ascending open time puts the oldest record at index 0 and the
                    // newest last.
                    openRecords.sortWith(OpenTimeComparator())
                }
                // Once more than five records are open, drop the oldest one
                if (openRecords.size > 5) {
                    val isDelete = PdfOpenRecordBean.delete(openRecords[0])
                    if (isDelete) {
                        openRecords.removeAt(0)
                    }
                }
            }
            // The newest record's tab is selected and opened first. If it cannot be opened, the
            // activity finishes.
            selectedTab = openRecords.size - 1
            val record = openRecords[selectedTab]
            setupTabs()
            openDocument(this@ReadersActivity, record.canonicalPath, record.uri) { newDocument ->
                if (newDocument == null) {
                    finish()
                } else {
                    openDocuments[selectedTab] = newDocument
                    // The pager makes its pages on its first layout, so the tab is filled after it.
                    binding.viewPager.post { initPdfFragment(selectedTab) }
                }
            }

            // Registered only after the first open has started. From then on, every page selection
            // fills that tab through initPdfFragment.
            binding.tabLayout.setOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    initPdfFragment(position)
                }
            })
        }
    }

    /**
     * Orders records by openTime, earliest first.
     */
    private class OpenTimeComparator : Comparator<PdfOpenRecordBean> {

        override fun compare(o1: PdfOpenRecordBean, o2: PdfOpenRecordBean): Int {
            return compareValues(o1.openTime, o2.openTime)
        }
    }

    companion object {

        /**
         * A non-empty path takes precedence over uriString. If neither gives a URI, the method
         * returns without calling the callback.
         */
        fun openDocument(
            context: Context,
            path: String?,
            uriString: String?,
            callback: ((document: KMPDFDocument?) -> Unit)?,
        ) {

            val document = KMPDFDocument(context)
            val uri: Uri? = when {
                !path.isNullOrEmpty() -> DocumentFile.fromFile(File(path)).uri
                uriString != null -> Uri.parse(uriString)
                else -> null
            }

            if (uri == null) return

            // An exception from opening reports failure through a null document. A null error
            // leaves the callback uninvoked.
            runCatching {
                // A separate runCatching lets a thrown open error reach the callback as null and
                // return, instead of being swallowed by the outer block.
                val error = runCatching { document.open(uri) }.getOrElse {
                    callback?.invoke(null)
                    return
                }
                if (error != null) {
                    when (error) {
                        PSOPDFDocumentError.kPDFDocumentErrorSuccess -> {
                            callback?.invoke(document)

                            // The open record is saved only after a successful open, and after the
                            // callback has received the document.
                            PdfOpenRecordBean.saveRecord(uriString, path, 0)
                        }
                        PSOPDFDocumentError.kPDFDocumentErrorPassword -> {

                            showPasswordDialog(context, document, uriString, path, uri, callback)
                        }
                        else -> callback?.invoke(null)
                    }
                }
            }
        }


        /**
         * Prompts for a password and reopens the same document with it. A wrong password shows the
         * dialog again, so the user can keep retrying until they succeed or dismiss it. Dismissing
         * or declining reports null.
         */
        private fun showPasswordDialog(
            context: Context,
            document: KMPDFDocument,
            uriString: String?,
            path: String?,
            uri: Uri,
            callback: ((document: KMPDFDocument?) -> Unit)?,
        ) {
            val dialog = EnterDialog(EnterDialog.EnterType.ENTER_PASSWORD)
            dialog.setListener(object : EnterDialog.EnterListener {
                override fun onConfirm(input: String) {
                    val error = runCatching { document.open(uri, input) }.getOrElse {
                        callback?.invoke(null)
                        return
                    }
                    if (error != null) {
                        when (error) {
                            PSOPDFDocumentError.kPDFDocumentErrorSuccess -> {
                                callback?.invoke(document)

                                PdfOpenRecordBean.saveRecord(uriString, path, 0)
                            }
                            PSOPDFDocumentError.kPDFDocumentErrorPassword -> {
                                showPasswordDialog(context, document, uriString, path, uri, callback)
                            }
                            else -> callback?.invoke(null)
                        }
                    }
                }

                override fun onNegative() {
                    callback?.invoke(null)
                }

                override fun onCancel() {
                    callback?.invoke(null)
                }
            })
            // The context must be a FragmentActivity, because its fragment manager hosts the
            // dialog.
            dialog.showDialogSafely((context as FragmentActivity).supportFragmentManager, "EnterDialog:password")
        }
    }

}
