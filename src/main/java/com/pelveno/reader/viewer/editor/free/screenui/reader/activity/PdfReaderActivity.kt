/*
 * Hosts the PDF reader screen: it starts from an intent carrying a path, uri and source name,
 * checks and opens the document through the logic presenter, and then switches among reading,
 * search, page editing, AOB and watermark modes. Work is handed to lazily created presenters that
 * share this activity. Mode changes swap a fragment into the content layout and lock the drawer,
 * and the back key unwinds them. UI chrome state (toolbar, bottombar, slider, page label,
 * back-page button) is kept in step by setFullscreen. EventBus messages reload pages, redraw
 * bookmarks or react to storage removal, and the current page is saved as recent on stop.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.toBitmap
import androidx.documentfile.provider.DocumentFile
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.lifecycleScope
import com.briribex.kmpdfreader.reader.KMPDFReaderView
import com.briribex.kmpdfreader.widget.PDFSlideBar
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.base.ActivityStack
import com.pelveno.reader.viewer.editor.free.databinding.ActivityPdfReaderBinding
import com.pelveno.reader.viewer.editor.free.screenui.document.bean.RecentOpenType
import com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment.CustomizedCommonDialog
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.AOBFragment
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.EditPageFragment
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.PdfSearchFragment
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.WaterMarkAddFragment
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.WaterMarkEditFragment
import com.pelveno.reader.viewer.editor.free.screenui.reader.inter.IBottombarAnnotCallback
import com.pelveno.reader.viewer.editor.free.screenui.reader.logic.LinkInputCallback
import com.pelveno.reader.viewer.editor.free.screenui.reader.logic.PdfReaderAnnotPresenter
import com.pelveno.reader.viewer.editor.free.screenui.reader.logic.PdfReaderBookmarkPresenter
import com.pelveno.reader.viewer.editor.free.screenui.reader.logic.PdfReaderFragmentManager
import com.pelveno.reader.viewer.editor.free.screenui.reader.logic.PdfReaderLogicPresenter
import com.pelveno.reader.viewer.editor.free.screenui.reader.logic.PdfReaderOperatorPresenter
import com.pelveno.reader.viewer.editor.free.screenui.reader.logic.PdfReaderSavePresenter
import com.pelveno.reader.viewer.editor.free.screenui.reader.logic.PdfReaderToolsPresenter
import com.pelveno.reader.viewer.editor.free.screenui.reader.widget.PdfReaderBottombar
import com.pelveno.reader.viewer.editor.free.screenui.reader.widget.PdfReaderDrawerLayout
import com.pelveno.reader.viewer.editor.free.screenui.reader.widget.ReaderInkMenuView
import com.pelveno.reader.viewer.editor.free.screenui.reader.widget.ReaderSearchMenuView
import com.pelveno.reader.viewer.editor.free.utils.ActivityThemeUtils
import com.pelveno.reader.viewer.editor.free.utils.firebase.admob.AdmobType
import com.pelveno.reader.viewer.editor.free.utils.firebase.admob.IntersAds
import com.pelveno.reader.viewer.editor.free.utils.NoOpLogger
import com.pelveno.reader.viewer.editor.free.utils.ToastUtils
import com.pelveno.reader.viewer.editor.free.utils.extension.showWithFade
import com.pelveno.reader.viewer.editor.free.utils.extension.hideWithFade
import com.pelveno.reader.viewer.editor.free.utils.extension.getPrefBoolean
import com.pelveno.reader.viewer.editor.free.utils.extension.animateHide
import com.pelveno.reader.viewer.editor.free.utils.extension.removePref
import com.pelveno.reader.viewer.editor.free.utils.extension.animateVisibility
import com.pelveno.reader.viewer.editor.free.utils.extension.showProgress
import com.pelveno.reader.viewer.editor.free.utils.extension.animateShow
import com.pelveno.reader.viewer.editor.free.utils.extension.stopProgress
import com.pelveno.reader.viewer.editor.free.utils.firebase.admob.reward.PdfToolsRewardAdapter
import com.pelveno.reader.viewer.editor.free.utils.firebase.admob.reward.RewardBottomSheetFragment
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.BaseBindingActivity
import eventbus.EventBusUtils
import eventbus.MessageEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import app.prefs.ReaderPreferences
import theme.ActivityThemer
import app.coil.pdf.PdfImageLoader

class PdfReaderActivity : BaseBindingActivity<ActivityPdfReaderBinding>(ActivityPdfReaderBinding::inflate) {

    companion object Launcher {
        /**
         * Passes only the path, so the "uri" extra is put as null.
         */
        fun startFromPath(context: Context, path: String?, fileSource: RecentOpenType) {
            startWithUri(context = context, path = path, fileSource = fileSource.name)
        }

        fun startFromRecent(context: Context, uri: Uri?, fileSource: RecentOpenType) {
            startWithUri(context = context, uri = uri, fileSource = fileSource.name)
        }

        /**
         * Puts all three extras even when null, so the reader receives "absolutePath" and "uri"
         * keys on every launch. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the
         * reader.
         */
        fun startWithUri(
            context: Context,
            uri: Uri? = null,
            path: String? = null,
            fileSource: String
        ) {
            val intent = Intent(context, PdfReaderActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
                putExtra("absolutePath", path)
                putExtra("uri", uri?.toString())
                putExtra("file_source", fileSource)
            }

            context.startActivity(intent)
        }

        /**
         * Same extras as startWithUri but without FLAG_ACTIVITY_NEW_TASK, so the context must be
         * one that can start an activity without that flag, such as an Activity.
         */
        fun startWithoutFlags(
            context: Context,
            uri: Uri?,
            path: String?,
            fileSource: String
        ) {
            val intent = Intent(context, PdfReaderActivity::class.java).apply {
                putExtra("absolutePath", path)
                putExtra("uri", uri?.toString())
                putExtra("file_source", fileSource)
            }
            context.startActivity(intent)
        }
    }

    internal var lastPageIndex = 0

    // Whether the reader chrome (toolbar, bottombar, slider) is hidden
    internal var chromeHidden = false

    /**
     * Receives the "saveSignPicturePath" value from onActivityResult when the result matches none
     * of the known request codes; when it is null, that result is dropped.
     */
    var signPictureHandler: LinkInputCallback? = null

    /**
     * Kept so onConfigurationChanged can dismiss the sheet before the layout changes.
     */
    internal var rewardSheet: RewardBottomSheetFragment? = null

    // Core component of logic encapsulation
    val logicPresenter by lazy { PdfReaderLogicPresenter(this) }

    /**
     * Each presenter below is built on first access and holds this activity, so it must not be
     * touched before the activity exists.
     */
    internal val bookmarkPresenter by lazy { PdfReaderBookmarkPresenter(this) }

    val toolsPresenter by lazy { PdfReaderToolsPresenter(this) }

    // Annotations
    val annotPresenter by lazy { PdfReaderAnnotPresenter(this) }

    val operatorPresenter by lazy { PdfReaderOperatorPresenter(this) }

    val savePresenter by lazy { PdfReaderSavePresenter(this) }

    // Fragment Management
    val readerFragmentManager by lazy { PdfReaderFragmentManager(this) }

    // Search type
    var searchMenuType = ReaderSearchMenuView.SearchMenuType.Done

    // Password of the open document, reused when it is reloaded
    var searchText = ""

    /**
     * Passed this activity at construction, so it is tied to this instance.
     */
    internal val touchCallback = ReaderNavCallback(this)

    /**
     * Nothing is opened until handleIntent reports back. On success, EventBus is registered before
     * the document opens so later messages reach onMessageEvent. External sources without storage
     * permission store the open call in permissionCallback, to be run later instead of now.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Logic Analysis
        logicPresenter.handleIntent(intent) { success ->
            if (success) {
                // Register EventBus
                EventBusUtils.register(this)
                // Apply Theme
                ActivityThemer.applyTheme(ReaderPreferences.getBrightness(), this)
                ActivityThemeUtils.applyDrawerTheme(drawerLayout)
                IntersAds.instance.showInterstitial(this, AdmobType.FILE) {}
                // External Source Document Processing
                if (isExternalSource) {
                    if (logicPresenter.hasStoragePermission()) {
                        openDocument(fromState = false, ppwd = null)
                    } else {
                        logicPresenter.permissionCallback = {
                            openDocument(fromState = false, ppwd = null)
                        }
                    }
                } else {
                    // Normal opening scene
                    openDocument(fromState = false, ppwd = null)
                }
                readerView.setCropMode(ReaderPreferences.isTrim())
            } else {
                // A failed intent shows the toast and closes the reader, so no later setup in the
                // success branch runs.
                ToastUtils.showToastMessage(this, getString(2131820981))
                finish()
            }
        }
    }

    // Sets up the page slider
    internal fun initPageSlide(currentPage: Int) {
        // The page count falls back to 0 when no document is loaded yet.
        binding.slideBar.apply {
            this.animateVisibility(true)
            setPageIndex(currentPage)
            setPageCount(readerView.kmpdfDocument?.pageCount ?: 0)
            setSlideBarPosition(PDFSlideBar.SlideBarPosition.RIGHT)
            setOnScrollToPageListener(object : PDFSlideBar.c_2 {
                private var lastIndex = -1
                // Refreshes the rendered pages and then requests the thumbnail for this index.
                override fun a(pageIndex: Int) {
                    readerView.refreshPages()
                    showThumbnail(pageIndex)
                }

                override fun b(pageIndex: Int) {
                    showThumbnail(pageIndex)
                }

                override fun c(pageIndex: Int) {

                }

                // Resets lastIndex to -1 so the next thumbnail request is not skipped as a repeat,
                // then moves the reader to the chosen page.
                override fun d(pageIndex: Int) {
                    lastIndex = -1
                    readerView.setDisplayPageIndex(pageIndex)
                }

                // Skips repeat requests for the same index; for example moving 3, 3, 4 loads page
                // 3 once and then page 4. Any pending load is released first, and a white 315x444
                // placeholder is shown until the async load of the same size calls back.
                fun showThumbnail(pageIndex: Int) {
                    if (lastIndex == pageIndex) {
                        return
                    }
                    lastIndex = pageIndex
                    releaseDisposable()
                    setImageBitmap(ColorDrawable(Color.WHITE).toBitmap(315, 444, Bitmap.Config.RGB_565))
                    PdfImageLoader.loadPdfPageAsync(
                        this@apply,
                        readerView.kmpdfDocument,
                        lastIndex,
                        315,
                        444,
                        callback = thumbRefreshCallback(this@apply)
                    )
                }
            })
            // Locks the drawer while the slider is being touched and unlocks it when touch is
            // false, so a drag on the slider does not also open the drawer.
            this.touchCallback = { touch ->
                setDrawerLocked(isLocked = touch)
            }
            requestLayout()
        }
    }

    /**
     * Resets the search mode to Done before restoring the chrome, because setFullscreen(false)
     * only shows the back-page button when the mode is Done.
     */
    internal fun clearSearch() {
        searchMenuType = ReaderSearchMenuView.SearchMenuType.Done
        readerView.apply {
            textSearcher.clear()
            invalidateAll()
        }
        setFullscreen(false)
        searchMenu.animateVisibility(false)
    }

    /**
     * Waits 200 ms before closing the drawers, so the close runs after the current frame's work
     * has been posted.
     */
    fun closeDrawersDelayed() {
        binding.idPdfReaderLayout.postDelayed({
            binding.idPdfReaderLayout.closeDrawers()
        }, 200L)
    }

    /**
     * Hides the guide view of the annotation interceptor and marks it as seen
     */
    internal fun hideInterceptorIntro() {
        // Only acts when the intro is visible, so calling it again, such as on every configuration
        // change, leaves the ink menu and the preference alone.
        val introView = binding.idPdfReaderInterceptorIntro.root
        if (introView.visibility == View.VISIBLE) {
            introView.animateVisibility(false)
            inkMenu.animateVisibility(true)
            "is show interceptor introduce".removePref()
        }
    }

    /**
     * Each call builds a new sheet and replaces the stored reference. The selection is forwarded
     * to rewardPayStyleAction on the main dispatcher.
     */
    fun openRewardBottomSheet() {
        rewardSheet = RewardBottomSheetFragment(PdfToolsRewardAdapter.FromState.PdfReader) {
            lifecycleScope.launch(Dispatchers.Main) {
                rewardPayStyleAction(it)
            }
        }
        rewardSheet?.show(supportFragmentManager)
    }

    // Cropping
    fun setCropMode2(isCropMode: Boolean) {
        readerView.setCropMode(isCropMode)
    }

    /**
     * Each call sets a new click listener on the toast view, replacing the previous one.
     */
    fun showToast(listen: () -> Unit) {
        binding.toastView.apply {
            animateVisibility(true)
            setOnClickListener { listen() }
        }
    }

    /**
     * Takes the activity lock while it sets every piece of chrome, so two calls cannot interleave
     * their visibility changes. Example: isFull = true hides the toolbar, bottombar, slider, page
     * label and back-page button, and chromeHidden ends up true.
     */
    fun setFullscreen(isFull: Boolean) {
        synchronized(this) {
            // setToolbarVisible also writes chromeHidden; the next assignment sets it to the same
            // value.
            setToolbarVisible(!isFull)
            bottombar.setBottombarVisible(!isFull)
            chromeHidden = isFull
            // PDF paging slider
            binding.slideBar.setVisibleWithFade(!isFull)
            if (isFull) {
                binding.idPdfReaderPage.animateHide()
            } else {
                // Leaving fullscreen re-derives the page label from the reader preference instead
                // of simply showing it.
                updatePageText()
            }
            when {
                isFull -> backPageView.hideWithFade()
                // The back-page button comes back only if its tag, stored under its own id, reads
                // "show" and no search menu mode is active; in every other case it stays hidden.
                backPageView.getTag(backPageView.id)?.toString() == "show" -> {
                    if (searchMenuType == ReaderSearchMenuView.SearchMenuType.Done) backPageView.showWithFade()
                }
                else -> backPageView.hideWithFade()
            }
        }
    }

    // Document-related logic
    // ---------------------------------------------------------------------------------------------------------------
    // Document reloading
    fun openDocument(fromState: Boolean, ppwd: String?, forceDialog: Boolean = true) {
        val password = if (fromState) {
            if (TextUtils.isEmpty(ppwd)) searchText else ppwd
        } else {
            null
        }
        // The verified document is handled with launchWhenResumed, so if verification finishes
        // while the activity is paused, handling waits until it resumes.
        logicPresenter.onVerifyDocument(password, true, forceDialog) { kmpdfDocument, _ ->
            lifecycleScope.launchWhenResumed {
                logicPresenter.handleVerifiedDocument(this@PdfReaderActivity, kmpdfDocument)
            }
        }
    }

    // Shows or hides the touch interceptor and its guide
    fun setInterceptorVisible(
        isVisible: Boolean,
    ) {
        // The intro and the ink menu are set from opposite values of the same preference, so when
        // showing, only one of them is visible.
        if (isVisible) {
            binding.idPdfReaderInterceptorIntro.root.animateVisibility(
                "is show interceptor introduce".getPrefBoolean(),
            )
            inkMenu.animateVisibility(
                !"is show interceptor introduce".getPrefBoolean()
            )
        } else {
            binding.idPdfReaderInterceptorIntro.root.animateVisibility(false)
        }
        // The interceptor itself follows isVisible in both branches; only the intro and ink menu
        // depend on the preference.
        binding.interceptor.setShown(isVisible)
    }

    // Page Number Display
    fun updatePageText() {
        // Posted so the label reads pageNum and pageCount after pending layout has run.
        binding.idPdfReaderPage.run {
            post {
                if (ReaderPreferences.isWithPage()) {
                    // pageNum is zero-based: pageNum 0 with pageCount 12 shows "1/12".
                    text = "${readerView.pageNum + 1}/${readerView.pageCount}"
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    animateShow()
                } else {
                    animateHide()
                }
            }
        }
    }

    /**
     * Looks up the search fragment by its class simple name as tag and does nothing when it is not
     * found or has another type.
     */
    fun refreshSearch() {
        (supportFragmentManager.findFragmentByTag(PdfSearchFragment::class.java.simpleName) as? PdfSearchFragment)?.run {
            clearSearch()
        }
    }

    /**
     * Hides the search menu and, for EditPage only, the content layout before the switch. The
     * drawer is locked after any type is chosen, including EditPage, whose fragment opens later in
     * the save callback.
     */
    fun switchFragment(type: FragmentType) {
        contentLayout.animateVisibility(type != FragmentType.EditPage)
        searchMenu.animateVisibility(false)
        with(readerFragmentManager) {
            when (type) {
                FragmentType.EditPage -> {
                    // The page editor opens only after the incremental save. Its first lambda
                    // shows progress, copies the document password into searchText and clears
                    // search. The result lambda stops progress and opens the editor unless the
                    // result is FAILED.
                    savePresenter.onSaveInc(false, {
                        this@PdfReaderActivity.showProgress(2131821128)

                        // Synchronize important parameters before it is processed
                        searchText = readerView.kmpdfDocument?.password ?: ""
                        clearSearch()
                        readerView.refreshPages()
                    }) { result ->
                        this@PdfReaderActivity.stopProgress()
                        if (result != PdfReaderSavePresenter.SaveResult.FAILED) {
                            contentLayout.animateVisibility(true)
                            // The password passed is the searchText captured just before the save,
                            // and the page count is sent as editType.
                            openFragment(
                                simpleName = EditPageFragment::class.java.simpleName,
                                fid = logicPresenter.fileUri?.toString(),
                                filePath = logicPresenter.filePath,
                                currentPage = readerView.pageNum,
                                password = searchText,
                                tabsName = logicPresenter.fileSource,
                                editType = readerView.pageCount
                            )
                        } else {
                            // On FAILED the content layout stays hidden and only a toast from the
                            // resource id is shown.
                            ToastUtils.showToastFromResource(this@PdfReaderActivity, 2131821009)
                        }
                    }
                }
                FragmentType.AOB -> {
                    openFragment(
                        simpleName = AOBFragment::class.java.simpleName,
                        onFragmentCreatedEnd = resumeAOBFragment
                    )
                }
                FragmentType.Search -> {
                    openFragment(
                        simpleName = PdfSearchFragment::class.java.simpleName,
                        onFragmentCreatedEnd = { }
                    )
                }
                // Ads are preloaded before the fragment opens. The fill runs on the IO dispatcher
                // and only when a file uri exists, so a document opened by path alone gets no
                // fill.
                FragmentType.AddWaterMark -> {
                    IntersAds.instance.preLoadAds(this@PdfReaderActivity, AdmobType.FILE)
                    openFragment(
                        simpleName = WaterMarkAddFragment::class.java.simpleName
                    ) { fragment ->
                        lifecycleScope.launch(Dispatchers.IO) {
                            (fragment as? WaterMarkAddFragment)?.run {
                                logicPresenter.fileUri?.let {
                                    fillWatermarkFragment(this)
                                }
                            }
                        }
                    }
                }
                // The edit fragment is set up on the main dispatcher after it has been created.
                FragmentType.EditWaterMark -> {
                    IntersAds.instance.preLoadAds(this@PdfReaderActivity, AdmobType.FILE)
                    openFragment(
                        simpleName = WaterMarkEditFragment::class.java.simpleName
                    ) { fragment ->
                        lifecycleScope.launch(Dispatchers.Main) {
                            initWatermarkEditFragment(fragment)
                        }
                    }
                }
            }
        }
        // Locking the drawer here keeps it from opening over the mode fragment; the search exit in
        // onBackPressed unlocks it.
        setDrawerLocked(true)
    }

    // System UI
    // ---------------------------------------------------------------------------------------------------------------
    fun hideSystemUi() {
        // Reapplies the drawer theme before hiding the bars, which showSystemUi does not do.
        ActivityThemeUtils.applyDrawerTheme(drawerLayout)
        ActivityThemeUtils.setStatusBarHidden(this, true)
        ActivityThemeUtils.setNavigationBarHidden(this, true)
    }

    fun showSystemUi() {
        ActivityThemeUtils.setStatusBarHidden(this, false)
        ActivityThemeUtils.setNavigationBarHidden(this, false)
    }

    fun setToolbarVisible(on: Boolean) {
        binding.toolbar.isShowToolbar(on)
        chromeHidden = !on
    }

    /**
     * LOCK_MODE_LOCKED_CLOSED keeps the drawer shut and blocks swipe opening; false returns it to
     * normal swiping.
     */
    fun setDrawerLocked(isLocked: Boolean) {
        drawerLayout.setDrawerLockMode(if (isLocked) DrawerLayout.LOCK_MODE_LOCKED_CLOSED else DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    /**
     * These accessors read the binding on each call, so they are valid only after the binding has
     * been inflated.
     */
    internal val searchMenu: ReaderSearchMenuView get() = binding.idPdfReaderSearchmenu

    val inkMenu: ReaderInkMenuView get() = binding.idPdfReaderInkmenu

    val contentLayout: FrameLayout get() = binding.idPdfReaderContent

    val bottombar: PdfReaderBottombar get() = binding.idPdfReaderBottombar

    val drawerLayout: PdfReaderDrawerLayout get() = binding.idPdfReaderLayout

    val readerView: KMPDFReaderView get() = binding.idPdfReaderView

    val backPageView: ImageView get() = binding.idPdfReaderBackPage

    val readerContent: ConstraintLayout get() = binding.idReaderContent

    enum class FragmentType {
        EditPage, AOB, Search, AddWaterMark, EditWaterMark
    }
    // ---------------------------------------------------------------------------------------------------------------

    // Lifecycle Method
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any result other than RESULT_OK is dropped, so the resultCode passed on below is always
        // RESULT_OK.
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode != Activity.RESULT_OK) {
            return
        }
        when(requestCode) {
            // These two request codes are routed to the annotation presenter.
            4096, 4112 -> {
                annotPresenter.handleActivityResult(requestCode, resultCode, data)
            }
            // Handled only when the visible fragment is the watermark add fragment; otherwise this
            // result is dropped.
            8192 -> {
                (readerFragmentManager.findVisibleFragment() as? WaterMarkAddFragment)?.run {
                    updateImagePage(resultCode = resultCode)
                }
            }
            else -> {
                // Any other request code is treated as a signature picture result: a non-null
                // "saveSignPicturePath" is forwarded with this activity to signPictureHandler.
                data?.run {
                    data.getStringExtra("saveSignPicturePath")?.run {
                        signPictureHandler?.onInput(this@PdfReaderActivity, this@run)
                    }
                }
            }
        }
    }

    /**
     * Back is unwound in priority order: the open mode fragment first, then the annotation mode,
     * then any attribute popup, and only then the normal exit through the save presenter. Each
     * press handles one level.
     */
    override fun onBackPressed() {
        // Search Panel or Cut Mode: Exit current mode
        if (contentLayout.visibility == View.VISIBLE) {
            when (val fragment = readerFragmentManager.findVisibleFragment()) {
                is PdfSearchFragment -> {
                    // Reloads the document only when the search fragment reports that a search was
                    // started.
                    fragment.notifyHasResults { search ->
                        NoOpLogger.log("is start search = $search")
                        if (search) {
                            readerView.reloadDocument()
                        }
                    }
                    contentLayout.animateVisibility(false)
                    // Uses the same preference-to-system-UI mapping as onWindowFocusChanged, so
                    // the bars end up the same as after a focus change.
                    when (ReaderPreferences.isFullscreen()) {
                        true -> {
                            showSystemUi()
                        }
                        else -> {
                            hideSystemUi()
                        }
                    }
                    // Unlocks the drawer that switchFragment locked.
                    setDrawerLocked(false)
                }
                is AOBFragment -> {
                    fragment.handleBackPress()
                }
                is EditPageFragment -> {
                    fragment.handleBack()
                }
                is WaterMarkAddFragment -> {
                    fragment.quitEditMode()
                }
                is WaterMarkEditFragment -> {
                    fragment.closeEditor()
                }
                else -> {
                    readerView.refreshPages()
                    savePresenter.onBackPressed()
                }
            }
            // Quick menu exit search
            searchMenu.animateVisibility(searchMenuType != ReaderSearchMenuView.SearchMenuType.Done)
        }
        else if (annotPresenter.annotMode != IBottombarAnnotCallback.AnnotMode.None) {
            annotPresenter.exitAnnotMode()
        }
        else if (annotPresenter.attrsPopuManager?.isAnyPopupShowing() == true) {
            annotPresenter.attrsPopuManager?.dismissPopups()
        }else {
            // Normal Returning from the Reading Interface
            readerView.refreshPages()
            savePresenter.onBackPressed()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Reward Pop-up Window
        rewardSheet?.dismissAllowingStateLoss()
        super.onConfigurationChanged(newConfig)
        annotPresenter.dismissFreeTextDone()
        binding.interceptor.apply {
            // Posted so the interceptor repositions after the new configuration's layout pass.
            post { resetPosition() }
        }
        // Hide the guide layer
        hideInterceptorIntro()
    }

    /**
     * A new intent delivered to this instance closes it; runCatching discards any exception thrown
     * by finish.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        runCatching { finish() }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // System UI is reapplied only when focus is gained, as dialogs and system windows can
        // change the bars while focus is away.
        if (hasFocus) {
            when ( ReaderPreferences.isFullscreen()) {
                true -> {
                    showSystemUi()
                }
                else -> {
                    hideSystemUi()
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Reads the page number when onStop runs and saves it from lifecycleScope.
        lifecycleScope.launch {
            savePresenter.saveRecent(currentPage = readerView.pageNum)
        }
    }

    /**
     * True only for the exact source name "EXTERNAL"; onCreate uses it to require storage
     * permission before opening.
     */
    val isExternalSource: Boolean
        get() = logicPresenter.fileSource == "EXTERNAL"

    val isDocumentLoaded: Boolean
        get() = logicPresenter.hasStoragePermission()

    override fun onDestroy() {
        // Unregisters before super.onDestroy, pairing the register that only happens after a
        // successful intent.
        EventBusUtils.unregister(this)
        super.onDestroy()
    }

    @Subscribe
    fun onMessageEvent(event: MessageEvent<*>) {
        // Events that reach an activity no longer in ActivityStack's live set are ignored.
        if (!ActivityStack.isAlive(this)) {
            return
        }
        when (event.tag) {
            "Reader pages reload" -> {
                // Reloads paging (not thumbnails)
                readerView.reloadDocument()
            }
            "SD card state change" -> {
                // Only an explicit false counts as unavailable; null data or data of another type
                // is treated as available.
                val isAvailable = (event.data as? Boolean) != false
                val sourceUri = logicPresenter.fileUri
                val sourcePath = logicPresenter.filePath
                // The dialog is shown only when storage became unavailable and the document was
                // opened by uri with no file path, so a path-based document is not checked here.
                if (
                    ActivityStack.isAlive(this) &&
                    (!isAvailable) &&
                    (sourceUri != null) &&
                    (sourcePath.isNullOrEmpty())
                ) {
                    CustomizedCommonDialog.show(
                        fm = supportFragmentManager,
                        hasClose = false,
                        contentStr = getString(R.string.sd_card_state_change_mes),
                        isCoupe = false,
                        positiveText = getString(R.string.scan_i_know),
                        boolCallback = { isLeftBtn ->
                            if (isLeftBtn) {
                                // If the document uri cannot be resolved, or resolving it throws, the
                                // document counts as missing and the reader finishes.
                                val isExists = try {
                                    DocumentFile.fromSingleUri(applicationContext, sourceUri)
                                }catch (e: Exception) {
                                    null
                                }
                                if (isExists?.exists() != true) {
                                    finish()
                                }
                            }
                        },
                    )
                }
            }
            "Bookmark object for the current page" -> {
                // Redraws all pages so the current page's bookmark state is shown.
                readerView.invalidateAll()
            }
        }
    }
}
