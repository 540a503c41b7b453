/*
 * Runs the reader's search panel, which has two tabs: a keyword search that lists matching
 * snippets grouped under a header per page, and a jump to a typed page number. On each onResume it
 * takes the document, reader view and text searcher from the hosting PdfReaderActivity, and clears
 * old results when the page count has changed. onViewCreated wires the fields, the tabs and the
 * list. A keyword search runs searchText on a background coroutine that walks the pages in order.
 * Each page's snippets go to a callback, which appends them to searchResults and the adapter on
 * the main thread. stopSearch cancels the job, stops the searcher and clears both.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.fragment

import com.pelveno.reader.viewer.editor.free.utils.extension.setViewsClickWithTrigger
import com.pelveno.reader.viewer.editor.free.utils.extension.toggleVisibility
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.briribex.kmpdfkit.document.KMPDFDocument
import com.briribex.kmpdfreader.reader.KMPDFReaderView
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.databinding.FragmentReaderSearchBinding
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity
import com.pelveno.reader.viewer.editor.free.screenui.reader.adapter.SearchTextRecyclerviewAdapter
import com.pelveno.reader.viewer.editor.free.screenui.reader.widget.ReaderSearchMenuView
import com.pelveno.reader.viewer.editor.free.utils.KeyboardFocusUtils
import com.pelveno.reader.viewer.editor.free.utils.TabSelectionListener
import com.pelveno.reader.viewer.editor.free.utils.TextWatcherAdapter
import com.pelveno.reader.viewer.editor.free.utils.extension.showProgress
import com.pelveno.reader.viewer.editor.free.utils.extension.stopProgress
import com.pelveno.reader.viewer.editor.free.utils.threadpools.cancelIfActive
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.BaseBindingFragment
import app.document.SearchSnippet
import app.prefs.ReaderPreferences
import b1.TextSearcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class PdfSearchFragment : BaseBindingFragment<FragmentReaderSearchBinding>(FragmentReaderSearchBinding::inflate) {

    /**
     * Read from the document on every onResume, and 0 when there is no document. At 0 the search
     * loop runs no pages and the range 1..0 is empty, so every page jump is rejected.
     */
    private var pageCount = 0
    /**
     * Holds the page count from the previous onResume. On the first resume it is still 0, so any
     * document with pages differs from it and runs clearSearch.
     */
    private var lastPageCount = 0
    /**
     * Index of the last selected tab (0 text, 1 page), restored after the delay in onResume.
     */
    private var tabPosition = 0
    private var document: KMPDFDocument? = null
    private var readerView: KMPDFReaderView? = null
    private var textSearcher: TextSearcher? = null
    /**
     * The current search coroutine. searchText compares against it by identity, so a cancelled job
     * only clears the list while it is still the stored one.
     */
    private var searchJob: Job? = null
    /**
     * Set to true when a text search is submitted, whether or not it finds anything; read by
     * notifyHasResults.
     */
    private var hasResults = false

    private val tabTitles by lazy {
        arrayOf(getString(R.string.search_text), getString(R.string.search_page))
    }

    /**
     * Mirrors the adapter's rows in order: one header per page followed by that page's snippets.
     * Its size gives the start index for notifyItemRangeChanged.
     */
    private val searchResults = arrayListOf<SearchSnippet>()
    /**
     * The cap is checked against this list's size plus the snippets still being built for the
     * current page, and headers count toward it.
     */
    private val maxResults = 10000
    private val readerActivity by lazy { activity as PdfReaderActivity? }
    /**
     * On a row click the reader shows that page and the searcher selects the match by its index
     * within the page. Then the keyboard hides, the menu is set to Start, the activity goes
     * fullscreen and a back press closes the panel.
     */
    private val searchTextAdapter by lazy {
        SearchTextRecyclerviewAdapter({ searchTextInfo ->
            readerView?.setDisplayPageIndex(searchTextInfo.getPageNumber())
            textSearcher?.select(searchTextInfo.getPosition(), searchTextInfo.getPageNumber())
            hideKeyboard()
            readerActivity?.apply {
                searchMenuType = ReaderSearchMenuView.SearchMenuType.Start
                setFullscreen(true)
                onBackPressed()
            }
        })
    }

    private class ClearButtonWatcher(
        private val binding: FragmentReaderSearchBinding,
    ) : TextWatcherAdapter() {
        /**
         * Shows the clear button only while the field holds text; clearing the text through
         * setText hides it again.
         */
        override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
            super.onTextChanged(sequence, start, before, count)
            binding.readerSearchClean.visibility =
                if (TextUtils.isEmpty(sequence)) View.GONE else View.VISIBLE
        }
    }

    enum class SearchType {
        SEARCH_TEXT, SEARCH_PAGE
    }

    /**
     * The job is cancelled first, so the search loop stops at its next isActive check. Then the
     * searcher is stopped, and clearing is posted to the main thread.
     */
    private fun stopSearch() {
        searchJob?.cancelIfActive()
        textSearcher?.stop()
        clearResults()
    }

    private fun hideKeyboard() {
        binding?.apply {
            KeyboardFocusUtils.hideKeyboardForView(idReaderSearchPage)
            KeyboardFocusUtils.hideKeyboardForView(idReaderSearchText)
        }
    }

    /**
     * The empty view is hidden in both cases. true shows the list and false shows
     * idReaderSearchDis instead.
     */
    private fun updateResultVisibility(visible: Boolean) {
        binding?.apply {
            idReaderSearchEmpty.toggleVisibility(false)
            idReaderSearchRecyclerView.toggleVisibility(visible)
            idReaderSearchDis.toggleVisibility(!visible)
        }
    }

    private fun showKeyboardFor(type: SearchType) {
        binding?.apply {
            val editText = when (type) {
                SearchType.SEARCH_TEXT -> idReaderSearchText
                SearchType.SEARCH_PAGE -> idReaderSearchPage
            }
            KeyboardFocusUtils.showKeyboardDelayed(editText)
        }
    }

    private fun jumpToPage() {
        // Text that is not a number, such as empty text, fails toInt and shows the non-list state.
        // A missing binding gives a successful null, and null never falls in the range.
        val page = runCatching { binding?.idReaderSearchPage?.text?.toString()?.toInt() }
            .onFailure {
                updateResultVisibility(false)
            }
        // With pageCount 12, an input of "5" shows index 4 and closes the panel; "0" or "13" stays
        // open in the non-list state.
        if (page.isSuccess && page.getOrNull() in 1..pageCount) {
            readerView?.setDisplayPageIndex(page.getOrNull()?.minus(1)!!)
            hideKeyboard()
            readerActivity?.onBackPressed()
        } else if (page.isSuccess) {
            updateResultVisibility(false)
        }
    }

    private fun startSearch() {
        val keywords = binding?.idReaderSearchText?.text?.toString().orEmpty()
        // Empty keywords start nothing and save nothing; they only switch to the non-list state.
        if (TextUtils.isEmpty(keywords)) {
            updateResultVisibility(false)
            return
        }
        ReaderPreferences.setSearchContent(keywords)
        // The progress indicator stays until the first page with matches arrives or the search
        // ends.
        this@PdfSearchFragment.showProgress(R.string.loading, false, false)
        searchJob = searchText(
            search = keywords,
            callback = { searchPageContent, pageNumber ->
                lifecycleScope.launch(Dispatchers.Main) {
                    // One header per page with matches. It has no page text or range and is
                    // flagged to skip highlighting, and it goes right before that page's snippets.
                    val headerData = SearchSnippet(
                        context = context,
                        pageNumber = pageNumber,
                        keyword = keywords,
                        page = null,
                        range = null,
                        position = 0,
                        skipHighlight = true
                    )
                    searchResults.add(headerData)
                    searchResults.addAll(searchPageContent)
                    searchTextAdapter.addHeader(headerData)
                    searchTextAdapter.addResults(searchPageContent)
                    updateResultVisibility(searchResults.size >= 1)
                    // Index of the header just added. If the list held 5 rows and a page adds 3
                    // snippets, the size is 9, so the start is 9-3-1=5 and the count of 4 covers
                    // the header and the 3 snippets.
                    val positionStart = searchResults.size - searchPageContent.size - 1
                    searchTextAdapter.notifyItemRangeChanged(positionStart, searchPageContent.size + 1)
                    this@PdfSearchFragment.stopProgress()
                }
            }, searchEnd = {
                lifecycleScope.launch(Dispatchers.Main) {
                    this@PdfSearchFragment.stopProgress()
                    updateResultVisibility(searchResults.size >= 1)
                }
            }
        )
    }

    /**
     * Empties the field, erases the saved keyword and stops any running search.
     */
    fun clearSearch() {
        binding?.apply {
            idReaderSearchText.setText("")
        }
        ReaderPreferences.setSearchContent("")
        stopSearch()
    }

    override fun onResume() {
        super.onResume()
        // The references are re-read on each resume, so they follow whatever document the activity
        // holds now.
        document = readerActivity?.readerView?.kmpdfDocument
        readerView = readerActivity?.readerView
        textSearcher = readerActivity?.readerView?.textSearcher
        pageCount = document?.pageCount ?: 0
        binding?.apply {
            // Tab and focus are restored only while the activity's content layout is visible.
            val contentVisible = readerActivity?.contentLayout?.visibility == View.VISIBLE
            if (contentVisible) {
                lifecycleScope.launch(Dispatchers.Main) {
                    // Short pause before restoring the selected tab and its input focus
                    delay(300)
                    tabLayout.getTabAt(tabPosition)?.select()
                    when (tabPosition) {
                        0 -> {
                            KeyboardFocusUtils.enableEditText(
                                idReaderSearchText, true, getString(R.string.type_word_search)
                            )
                        }
                        1 -> {
                            KeyboardFocusUtils.enableEditText(
                                idReaderSearchPage,
                                true,
                                if (pageCount == 1) "1" else "1 - $pageCount"
                            )
                        }
                    }
                }
            }
            // The hint shows the valid range, "1" for a one-page document, otherwise for example
            // "1 - 12".
            idReaderSearchPage.hint = if (pageCount == 1) "1" else "1 - $pageCount"
            idReaderSearchText.hint = getString(R.string.type_word_search)
        }
        if (lastPageCount != pageCount) {
            clearSearch()
        }
        lastPageCount = pageCount
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply searchBinding@{
            // A null listener still makes the root view clickable, so taps on the panel are
            // consumed.
            root.setOnClickListener(null)
            idReaderSearchRecyclerView.apply {
                layoutManager = LinearLayoutManager(context)
                adapter = searchTextAdapter
                // Any scroll of the results hides the keyboard.
                addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        super.onScrolled(recyclerView, dx, dy)
                        hideKeyboard()
                    }
                })
            }
            idReaderSearchPage.apply {
                inputType = InputType.TYPE_CLASS_NUMBER
                // Acts only for the unspecified or search action with a key event present.
                // Returning false leaves the default editor handling in place.
                setOnEditorActionListener { _, actionId, event ->
                    val isActionClick = actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                            || actionId == EditorInfo.IME_ACTION_SEARCH
                    if (isActionClick && event != null) {
                        isFocusableInTouchMode = false
                        hideKeyboard()
                        updateResultVisibility(false)
                        jumpToPage()
                    }
                    false
                }
            }
            idReaderSearchText.apply {
                inputType = InputType.TYPE_CLASS_TEXT
                setOnEditorActionListener { _, actionId, event ->
                    val isActionClick =
                        actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH
                    // stopSearch runs before startSearch, so the previous job is cancelled and the
                    // list cleared before the new job is stored in searchJob.
                    lifecycleScope.launch(Dispatchers.Main) {
                        if (isActionClick && event != null) {
                            isFocusableInTouchMode = false
                            hideKeyboard()
                            stopSearch()
                            startSearch()
                            hasResults = true
                        }
                    }
                    false
                }
                // The watcher keeps the clear button in step with the field's text.
                addTextChangedListener(ClearButtonWatcher(this@searchBinding))
            }
            tabLayout.apply {
                // The tabs are added in tabTitles order, so index 0 is text and 1 is page,
                // matching the when branches below.
                tabTitles.forEach { title ->
                    addTab(newTab().setText(title))
                }
                addOnTabSelectedListener(object : TabSelectionListener() {
                    override fun onTabSelected(tab: TabLayout.Tab) {
                        super.onTabSelected(tab)
                        tabPosition = tab.position
                        when (tab.position) {
                            // The text tab restores the previous results if any exist; otherwise
                            // it shows the empty and idReaderSearchDis views.
                            0 -> {
                                showKeyboardFor(SearchType.SEARCH_TEXT)
                                idReaderSearchPage.toggleVisibility(false)
                                idReaderSearchText.toggleVisibility(true)
                                titleText.text = getString(R.string.word_search)
                                idReaderSearchRecyclerView.toggleVisibility(searchResults.size >= 1)
                                idReaderSearchDis.toggleVisibility(searchResults.size < 1)
                                readerSearchClean.toggleVisibility(!TextUtils.isEmpty(idReaderSearchText.text.toString()))
                                idReaderSearchEmpty.toggleVisibility(searchResults.size < 1)
                            }
                            // The page tab hides the result list and the clear button, and shows
                            // only the empty view.
                            1 -> {
                                showKeyboardFor(SearchType.SEARCH_PAGE)
                                idReaderSearchPage.toggleVisibility(true)
                                idReaderSearchText.toggleVisibility(false)
                                titleText.text = getString(R.string.page_search)
                                readerSearchClean.toggleVisibility(false)
                                idReaderSearchRecyclerView.toggleVisibility(false)
                                idReaderSearchDis.toggleVisibility(false)
                                idReaderSearchEmpty.toggleVisibility(true)
                            }
                        }
                    }
                })
            }
            // Tapping a field reopens its keyboard, back hides the keyboard and presses back, and
            // the clear button runs clearSearch.
            context?.setViewsClickWithTrigger<View>(
                views = *arrayOf(idReaderSearchPage, idReaderSearchText, idReaderSearchBack, readerSearchClean),
                block = { view ->
                    when (view) {
                        idReaderSearchPage -> showKeyboardFor(SearchType.SEARCH_PAGE)
                        idReaderSearchText -> showKeyboardFor(SearchType.SEARCH_TEXT)
                        idReaderSearchBack -> {
                            hideKeyboard()
                            readerActivity?.onBackPressed()
                        }
                        readerSearchClean -> clearSearch()
                    }
                }
            )
        }
    }

    private fun clearResults() {
        // Posted to the main thread, because the list and adapter must only change on the UI
        // thread.
        lifecycleScope.launch(Dispatchers.Main) {
            // Stops the progress indicator too, since a cancelled search may still be showing it.
            this@PdfSearchFragment.stopProgress()
            searchResults.clear()
            searchTextAdapter.clear()
            // Every row is dropped, so the whole adapter is refreshed.
            searchTextAdapter.notifyDataSetChanged()
        }
    }

    private fun searchText(
        search: String, callback: (List<SearchSnippet>, pageNum: Int) -> Unit, searchEnd: () -> Unit
    ) = lifecycleScope.launch(Dispatchers.Default) {
        textSearcher?.search(search, 0)
        for (i in 0 until pageCount) {
            // The loop checks for cancellation between pages and between snippets. On cancel it
            // clears what has been shown, unless a newer search has taken over, and stops early.
            if (!isActive) {
                val job = coroutineContext[Job]
                lifecycleScope.launch(Dispatchers.Main) { if (searchJob === job) clearResults() }
                break
            }
            // One page is opened per loop pass and closed at the end of that pass, or just before
            // the cap break.
            val mutForPage = document?.pageAtIndex(i)
            val text = mutForPage?.textPage
            val resultRange = textSearcher?.resultsOf(i)
            // This local list shadows the field; the field is reached through the
            // this@PdfSearchFragment qualifier.
            val searchResults = arrayListOf<SearchSnippet>()
            resultRange?.let { list ->
                for (index in list.indices) {
                    // This only leaves the snippet loop. Delivery is skipped because the job is
                    // inactive, the page is closed, and the check at the top of the next pass ends
                    // the search.
                    if (!isActive) {
                        val job = coroutineContext[Job]
                        lifecycleScope.launch(Dispatchers.Main) { if (searchJob === job) clearResults() }
                        break
                    }
                    // position is the match's index in this page's result list, which the click
                    // handler passes to select.
                    val snippet = SearchSnippet(
                        context = attachedContext,
                        pageNumber = i,
                        keyword = search,
                        page = text,
                        range = list[index],
                        position = index,
                        skipHighlight = false
                    )
                    searchResults.add(snippet)
                    // If the field already holds 9995 rows, the page stops at 5 snippets. Those
                    // are still delivered, and the check below then closes the page and ends the
                    // loop.
                    if (this@PdfSearchFragment.searchResults.size + searchResults.size >= maxResults) break
                }
                // Pages without matches, and pages finished after cancellation, send nothing, so
                // no empty header is added.
                if (searchResults.isNotEmpty() && isActive) {
                    callback.invoke(searchResults, i)
                }
            }
            if (this@PdfSearchFragment.searchResults.size + searchResults.size >= maxResults) {
                mutForPage?.close()
                break
            }
            mutForPage?.close()
        }
        searchEnd.invoke()
    }

    /**
     * Reports hasResults to the listener; a null listener does nothing.
     */
    fun notifyHasResults(listener: ((Boolean) -> Unit)?) {
        listener?.invoke(this@PdfSearchFragment.hasResults)
    }
}
