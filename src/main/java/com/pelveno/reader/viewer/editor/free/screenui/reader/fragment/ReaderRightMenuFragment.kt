/*
 * Builds the reader's right-side settings drawer and wires each row to the host PdfReaderActivity
 * and its save, tools, operator and logic presenters, plus ReaderPreferences. onViewCreated sets
 * the theme tints, the mode callbacks and the initial brightness, and then onActivityCreated
 * attaches the click, switch and seek-bar listeners. Because the seek bar's progress is set before
 * its listener exists, the first value does not write the preference back. The fragment is
 * registered on the event bus from onCreate to onDestroy, so other screens can trigger the same
 * actions (PDF to JPG, password, save-as) and refresh the bookmark icon and password title. Most
 * rows also clear a "first use" preference and re-read it so the row's first-show marker updates
 * at once.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.fragment

import com.pelveno.reader.viewer.editor.free.utils.extension.setViewsClickWithTrigger
import com.pelveno.reader.viewer.editor.free.utils.extension.toggleVisibility
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import androidx.lifecycle.lifecycleScope
import theme.ActivityThemer
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.databinding.FragmentReaderRightMenuBinding
import com.pelveno.reader.viewer.editor.free.screenui.document.view.activity.DocumentChooseFolderActivity
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.ReadersActivity
import com.pelveno.reader.viewer.editor.free.screenui.reader.logic.PdfReaderSavePresenter.SaveResult
import com.pelveno.reader.viewer.editor.free.utils.DocUtils
import com.pelveno.reader.viewer.editor.free.utils.FileUtilsExtension
import com.pelveno.reader.viewer.editor.free.utils.AppDirectoryManager
import com.pelveno.reader.viewer.editor.free.utils.ScreenUtils
import com.pelveno.reader.viewer.editor.free.utils.ToastUtils
import com.pelveno.reader.viewer.editor.free.utils.extension.getPrefBoolean
import com.pelveno.reader.viewer.editor.free.utils.extension.removePref
import com.pelveno.reader.viewer.editor.free.utils.extension.showProgress
import com.pelveno.reader.viewer.editor.free.utils.extension.stopProgress
import com.pelveno.reader.viewer.editor.free.utils.firebase.admob.reward.PayStyle
import com.pelveno.reader.viewer.editor.free.utils.firebase.event.EventParams
import com.pelveno.reader.viewer.editor.free.utils.firebase.event.FirebaseEventUtils
import com.pelveno.reader.viewer.editor.free.utils.sputils.SpUtils
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.BaseBindingFragment
import eventbus.EventBusUtils
import eventbus.MessageEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listener.SeekBarChangeAdapter
import org.greenrobot.eventbus.Subscribe
import app.prefs.ReaderPreferences
import java.io.File

/**
 * Holds no state of its own beyond the cached activity, so every action reads the current
 * document, page and preferences from the activity at the moment it runs.
 */
class ReaderRightMenuFragment :
    BaseBindingFragment<FragmentReaderRightMenuBinding>(FragmentReaderRightMenuBinding::inflate) {

    /**
     * The lazy delegate caches the first cast. If it is read while the fragment has no context, it
     * stays null for the fragment's lifetime, and a host of any other type throws
     * ClassCastException on that first read.
     */
    private val readerActivity: PdfReaderActivity? by lazy { context as PdfReaderActivity? }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding?.run {
            // Without a reader host none of the listeners below are attached, and the whole menu
            // stays inert.
            val activity = readerActivity ?: return
            // The tabs row is looked up by id on the root rather than through a binding field, and
            // it is then passed to the same debounced click handler as the other four views.
            val idReaderSettingTabs = root.findViewById<View>(R.id.id_reader_setting_tabs)
            val views = arrayOf<View>(idReaderSettingShare, idReaderSettingBookmark, idReaderSettingPrint, idReaderSettingInfos, idReaderSettingTabs)
            // Dispatches one click handler over the listed views by identity, so each branch below
            // is chosen by comparing the clicked view with a binding field.
            activity.setViewsClickWithTrigger<View>({
                when (it) {
                    idReaderSettingShare -> {
                        // An editable document is saved incrementally before sharing, so the
                        // shared file includes pending edits. A read-only document is shared as it
                        // is on disk.
                        if (activity.logicPresenter.isCanEditable(activity.readerView.kmpdfDocument, false)) {
                            // onPre shows a blocking progress dialog, and the trailing lambda
                            // receives the SaveResult once the save ends.
                            activity.savePresenter.onSaveInc(onPre = {
                                readerActivity?.showProgress(activity.getString(R.string.close_file_loading), false, false)
                            }) {
                                readerActivity?.stopProgress()
                                // Only FAILED blocks sharing. Every other result reloads the
                                // document from disk and then shares it.
                                if (it == SaveResult.FAILED) {
                                    ToastUtils.showToastMessage(context, activity.getString(R.string.app_save_fail))
                                } else {
                                    readerActivity?.run {
                                        // Reloading first means sharePdf works on the freshly
                                        // written file rather than on the in-memory copy.
                                        readerView.kmpdfDocument?.reload()
                                        toolsPresenter.sharePdf()
                                    }
                                }
                            }
                        } else {
                            activity.toolsPresenter.sharePdf()
                        }
                    }

                    idReaderSettingBookmark -> {
                        // The tag is a string set by the "Bookmark object for the current page"
                        // event below. Only "true" means the page already has a bookmark, and null
                        // or "false" both lead to adding one. The request is posted with the
                        // current page number to whichever subscriber handles these tags.
                        if (idReaderSettingBookmark.tag == "true") {
                            EventBusUtils.post("Delete bookmark", activity.readerView.pageNum)
                        } else {
                            EventBusUtils.post("Add bookmark", activity.readerView.pageNum)
                        }
                    }

                    idReaderSettingPrint -> {
                        activity.toolsPresenter.printPdf(true)
                    }

                    idReaderSettingInfos -> {
                        activity.operatorPresenter.showPdfInfo()
                    }

                    // The tab reader opens the document again and records it among its tabs.
                    idReaderSettingTabs -> {
                        val document = activity.readerView.kmpdfDocument
                        // The absolute path and the URI string are both passed, either of which
                        // may be null. The tab activity is started only if the callback reports a
                        // non-null opened result.
                        ReadersActivity.openDocument(activity, document?.absolutePath, document?.uri?.toString()) { opened ->
                            if (opened != null) activity.startActivity(Intent(activity, ReadersActivity::class.java))
                        }
                    }

                    else -> {}
                }
            }, *views)
            // The two boolean flags are passed through unchanged to the presenter's
            // delete-all-signatures routine.
            thirdSettingItem.setItemClickRunnable {
                activity.toolsPresenter.deleteAllSignature(true, true)
            }

            eleventhSettingItem.run {
                // The trim switch shows its first-use marker from the preference and its checked
                // state from ReaderPreferences.isTrim.
                setFirstShow("is first use trim".getPrefBoolean())
                setOnChecked(ReaderPreferences.isTrim())
                readerModeView.getThemeColorResId()?.let {
                    setSwitchThumb(it)
                }
                setOnCheckedChangeListener { buttonView, isChecked ->
                    "is first use trim".removePref()
                    setFirstShow("is first use trim".getPrefBoolean())
                    // Only a paid all-access pack may change crop mode. In that case the new state
                    // is stored and applied to the reader through setCropMode2.
                    if (SpUtils.instance.isGoogleAllAccessPackPay()) {
                        readerModeView.getThemeColorResId()?.let {
                            eleventhSettingItem.setSwitchThumb(it)
                        }
                        ReaderPreferences.setTrim(isChecked)
                        activity.setCropMode2(isChecked)
                    } else {
                        // Without the pack the switch is forced back off and the upgrade page
                        // opens, so the trim preference is never written in this branch.
                        eleventhSettingItem.setOnChecked(false)
                        DocUtils.openUpgradePage(requireActivity(), 11)
                    }
                }
            }

            // The chosen mode is saved by its enum name, and ScreenUtils then applies the rotation
            // state to the activity.
            screenRotateShowView.clickedCallback = { rotateMode ->
                ReaderPreferences.setScreenRotate(rotateMode.name)
                readerActivity?.let {
                    ScreenUtils.setScreenRotationState(it)
                }
            }

            sixthSettingItem.run {
                // The fullscreen switch starts from the stored preference. Toggling it stores the
                // new value and immediately hides or shows the system bars.
                setOnChecked(ReaderPreferences.isFullscreen())
                readerModeView.getThemeColorResId()?.let {
                    setSwitchThumb(it)
                }
                setOnCheckedChangeListener { buttonView, isChecked ->
                    readerModeView.getThemeColorResId()?.let {
                        setSwitchThumb(it)
                    }
                    ReaderPreferences.setFullscreen(isChecked)
                    if (isChecked) {
                        activity.hideSystemUi()
                    } else {
                        activity.showSystemUi()
                    }
                }
            }

            seekBar.run {
                setOnSeekBarChangeListener(object : SeekBarChangeAdapter() {
                    override fun onProgressChanged(
                        seekBar: SeekBar,
                        progress: Int,
                        fromUser: Boolean
                    ) {
                        super.onProgressChanged(seekBar, progress, fromUser)
                        // Maps the 0–100 progress to a 0.0–1.0 brightness. For example, progress
                        // 45 gives 0.45, which is stored and then applied to the window.
                        val newValue = (progress.toDouble() / 100).toFloat()
                        ReaderPreferences.setBrightness(newValue)
                        readerActivity?.run {
                            ActivityThemer.setBrightness(newValue, this)
                            // Reads back the brightness actually applied. A negative value counts
                            // as 0, and other values are scaled by 100 and truncated, so 0.45
                            // reads back as 45.
                            val value = if (ActivityThemer.getBrightness(this) < 0) {
                                0
                            } else {
                                (ActivityThemer.getBrightness(this) * 100).toInt()
                            }
                            // When the applied value does not match the slider, for example when
                            // it reads back negative and yields 0 against a progress of 45, the
                            // brightness-lock switch is turned off.
                            if (value != progress) {
                                secondSettingItem.setOnChecked(false)
                            }
                        }
                    }
                })
                // Any touch on the seek bar stops the drawer from sliding, so dragging the thumb
                // does not also move the drawer.
                touchCallback = {
                    activity.drawerLayout.setCanSlide(false)
                }
            }

            // The brightness-lock switch stores its flag, re-applies the stored brightness to the
            // window, and moves the slider to match what was applied.
            secondSettingItem.run {
                setOnChecked(ReaderPreferences.isBrightnessLock())
                readerModeView.getThemeColorResId()?.let {
                    setSwitchThumb(it)
                }
                setOnCheckedChangeListener { _, isChecked ->
                    ReaderPreferences.setBrightnessLock(isChecked)
                    readerModeView.getThemeColorResId()?.let {
                        setSwitchThumb(it)
                    }
                    readerActivity?.run {
                        ActivityThemer.setBrightness(ReaderPreferences.getBrightness(), this)
                        val value = if (ActivityThemer.getBrightness(this) < 0) {
                            0
                        } else {
                            (ActivityThemer.getBrightness(this) * 100).toInt()
                        }
                        // Setting progress here calls the seek-bar listener above, which writes
                        // the same value back to ReaderPreferences and compares it again.
                        seekBar.progress = value
                    }
                }
            }

            ninthSettingItem.run {
                setFirstShow("is first save btn".getPrefBoolean())
                // The save row hides the bottom bar and clears its first-use flag before checking
                // whether the document can be edited. A non-editable document only gets those two
                // effects.
                setItemClickRunnable {
                    activity.bottombar.toggleVisibility(false)
                    "is first save btn".removePref()
                    setFirstShow("is first save btn".getPrefBoolean())
                    if (activity.logicPresenter.isCanEditable(activity.readerView.kmpdfDocument)) {
                        activity.savePresenter.onSave(onPre = {
                            activity.showProgress(getString(R.string.close_file_loading), false, false)
                        }) {
                            activity.stopProgress()
                            // On success a toast is shown, and the document and the view are
                            // reloaded only when the document reports that a reload is needed.
                            if (it == SaveResult.SUCCESS) {
                                ToastUtils.showToastMessage(context, getString(R.string.app_editor_save_success))
                                val readerView = activity.readerView
                                if (readerView.kmpdfDocument.shouleReloadDocument()) {
                                    readerView.kmpdfDocument.reload()
                                    readerView.reloadDocument()
                                }
                            } else if (it == SaveResult.FAILED) {
                                readerActivity?.showToast {
                                    activity.savePresenter.onReSave {
                                        val readerView = activity.readerView
                                        if (readerView.kmpdfDocument.shouleReloadDocument()) {
                                            readerView.kmpdfDocument.reload()
                                            readerView.reloadDocument()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            tenthSettingItem.run {
                setFirstShow("pdf flatten first used".getPrefBoolean())
                setItemClickRunnable {
                    activity.bottombar.toggleVisibility(false)
                    "pdf flatten first used".removePref()
                    setFirstShow("pdf flatten first used".getPrefBoolean())
                    // Decides between saving the flattened copy automatically and asking the user
                    // for a folder. Canonical paths are compared so that symlinks and relative
                    // segments resolve before the prefix test.
                    val absolutePath = activity.readerView.kmpdfDocument?.absolutePath
                    var needSave = false
                    if (absolutePath != null) {
                        val realPath = File(absolutePath).canonicalPath
                        val existsPath = File(AppDirectoryManager.instance.externalStorageRoot).canonicalPath
                        // This is a plain string prefix test. For example, if the storage root
                        // resolves to /storage/emulated/0 and the document to
                        // /storage/emulated/0/Docs/a.pdf, the test is true. A null path leaves
                        // needSave false.
                        needSave = realPath.startsWith(existsPath)
                    }
                    if (needSave) {
                        // The flatten directory is created when it is missing, and the result is
                        // saved there under the document's own file name, or under an empty name
                        // if there is none.
                        val path = AppDirectoryManager.instance.flattenDirPath
                        val file = File(path)
                        if (!file.exists()) FileUtilsExtension.createPath(file, false)
                        val fileName = activity.readerView.kmpdfDocument?.fileName ?: ""
                        saveDocumentTo(fileName, file)
                    } else {
                        // Otherwise a folder picker opens in save-as mode. The chosen folder comes
                        // back as the "choose_folder_save_as" event handled in onMessageEvent.
                        DocumentChooseFolderActivity.start(
                            context,
                            DocumentChooseFolderActivity.ChooseType.SAVE_AS
                        )
                    }
                }
            }

            eighthSettingItem.run {
                setFirstShow("is first use pdf to images".getPrefBoolean())
                setItemClickRunnable {
                    // Shares the same routine as the "right menu pdf to JPG" event, including the
                    // first-use flag and the pay check.
                    convertPdfToJpg()
                }
            }

            // The page-indicator switch stores its flag and then asks the activity to redraw the
            // page text, so the change shows without reopening the document.
            twelfthSettingItem.run {
                setOnChecked(ReaderPreferences.isWithPage())
                setFirstShow("is show page indicator first used".getPrefBoolean())
                readerModeView.getThemeColorResId()?.let {
                    setSwitchThumb(it)
                }
                setOnCheckedChangeListener { _, isChecked ->
                    "is show page indicator first used".removePref()
                    setFirstShow("is show page indicator first used".getPrefBoolean())
                    ReaderPreferences.setWithPage(isChecked)
                    readerModeView.getThemeColorResId()?.let {
                        setSwitchThumb(it)
                    }
                    activity.updatePageText()
                }
            }

            seventhSettingItem.run {
                // 首次标识
                setFirstShow("is first set password btn".getPrefBoolean())
                // 按钮标题
                setTitle(getString(if (isDocumentEncrypted()) R.string.app_change_password else R.string.app_menu_tool_set_password))
                // 点击事件
                setItemClickRunnable {
                    setPassword()
                }
            }

            fourthSettingItem.run {
                // Clears the first-use marker and then deletes every annotation, passing both
                // flags through to the presenter unchanged.
                setFirstShow("is first set clean annot btn".getPrefBoolean())
                setItemClickRunnable {
                    "is first set clean annot btn".removePref()
                    setFirstShow("is first set clean annot btn".getPrefBoolean())
                    activity.toolsPresenter.deleteAllAnnotation(true, true)
                }
            }

            firstSettingItem.run {
                setFirstShow("is first use add watermark".getPrefBoolean())
                setItemClickRunnable {
                    "is first use add watermark".removePref()
                    setFirstShow("is first use add watermark".getPrefBoolean())
                    // The watermark editors open only with the all-access pack. Otherwise a click
                    // event is logged and the upgrade page opens.
                    if (SpUtils.instance.isGoogleAllAccessPackPay()) {
                        readerActivity?.switchFragment(PdfReaderActivity.FragmentType.AddWaterMark)
                    } else {
                        FirebaseEventUtils.instance.logEvent(EventParams.BTN_SIDEBAR_ADD_WATERMARK)
                        DocUtils.openUpgradePage(
                            requireActivity(),
                            1
                        )
                    }
                }
            }

            fifthSettingItem.run {
                setFirstShow("is first use edit watermark".getPrefBoolean())
                setItemClickRunnable {
                    "is first use edit watermark".removePref()
                    setFirstShow("is first use edit watermark".getPrefBoolean())
                    // Uses the same pack check as adding a watermark but opens the edit fragment
                    // and logs its own event name.
                    if (SpUtils.instance.isGoogleAllAccessPackPay()) {
                        readerActivity?.switchFragment(PdfReaderActivity.FragmentType.EditWaterMark)
                    } else {
                        FirebaseEventUtils.instance.logEvent(EventParams.BTN_SIDEBAR_EDIT_WATERMARK)
                        DocUtils.openUpgradePage(
                            requireActivity(),
                            1
                        )
                    }
                }
            }
        }
    }

    /**
     * Registering here and unregistering in onDestroy keeps the subscription alive across view
     * recreation, so events can arrive while binding is null and are then ignored by the
     * binding?.run guard.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusUtils.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
    }

    /**
     * With no thread mode given, the bus calls this on the posting thread. That is why the
     * password-success branch hops to the UI thread before touching views.
     */
    @Subscribe
    fun onMessageEvent(messageEvent: MessageEvent<*>) {
        binding?.run {
            when (messageEvent.tag) {
                "right menu pdf to JPG" -> {
                    convertPdfToJpg()
                }

                "set pdf password" -> {
                    setPassword()
                }

                "set pdf password success" -> {
                    readerActivity?.runOnUiThread {
                        // Inside binding.run, this is the binding, so the binding and the fragment
                        // are passed explicitly to the helper.
                        refreshPasswordTitle(this, this@ReaderRightMenuFragment)
                    }
                }

                "choose_folder_save_as" -> {
                    // The data is the folder path chosen in DocumentChooseFolderActivity. A
                    // non-String payload is ignored, and the file name falls back to an empty
                    // string when there is no document.
                    if (messageEvent.data is String) {
                        val readerView = readerActivity?.readerView
                        val fileName = readerView?.kmpdfDocument?.fileName ?: ""
                        val file = File(messageEvent.data as String)
                        saveDocumentTo(fileName, file)
                    }
                }

                "Bookmark object for the current page" -> {
                    // The tag ends up "false" when there is no bookmark object, "true" or "false"
                    // from hasBookmark when a document exists, and null when the document is null.
                    // The click handler above treats only "true" as bookmarked.
                    var boolean: Boolean? = false
                    idReaderSettingBookmark.run {
                        if (messageEvent.data == null) {
                            setImageResource(R.drawable.toolbar_bookmark_btn_off)
                        } else {
                            val document = readerActivity?.readerView?.kmpdfDocument
                            boolean = document?.run {
                                // Falls back to page -1 when the reader view is gone, and
                                // hasBookmark is then asked about that page.
                                val pageNum = readerActivity?.readerView?.pageNum ?: -1
                                hasBookmark(pageNum).also {
                                    if (it) {
                                        setImageResource(R.drawable.toolbar_bookmark_btn_on)
                                    } else {
                                        setImageResource(R.drawable.toolbar_bookmark_btn_off)
                                    }
                                }
                            }
                        }
                        tag = boolean?.toString()
                    }
                    // Bookmark events arrive on page changes, so the password title is also
                    // re-synced here with the document's encryption state.
                    seventhSettingItem.setTitle(if (isDocumentEncrypted()) context?.getString(R.string.app_change_password) else context?.getString(R.string.app_menu_tool_set_password))
                }
            }
        }
    }

    /**
     * Runs before onActivityCreated, so the tints and mode callbacks set here come before the
     * listeners attached there.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let {
            it.run {
                readerModeView.run {
                    // The reading-mode and page-mode views report their choices straight to the
                    // activity's operator presenter. If the activity is absent, a null callback is
                    // passed.
                    setiReaderModeCallback(readerActivity?.operatorPresenter)
                    eleventhSettingItem.setSwitchThumb(getThemeColorResId())
                    sixthSettingItem.setSwitchThumb(getThemeColorResId())
                    secondSettingItem.setSwitchThumb(getThemeColorResId())
                    twelfthSettingItem.setSwitchThumb(getThemeColorResId())
                    // The seek bar uses the same theme colour list as the four switches.
                    applySeekBarTint(getThemeColorResId())
                    touchCallback = {
                        readerActivity?.drawerLayout?.setCanSlide(false)
                    }
                }
                pageShowView.run {
                    setiReaderPageMode(readerActivity?.operatorPresenter)
                }
                seekBar.run {
                    // Converts the stored 0.0–1.0 brightness to slider units. For example, 0.3
                    // gives 30. This runs before the listener exists, so nothing is written back.
                    progress = (ReaderPreferences.getBrightness() * 100).toInt()
                }
                displayPageSettingView.clickedCallback = { mode ->
                    readerActivity?.operatorPresenter?.applyDisplayPageMode(mode)
                }
            }
        }
    }

    /**
     * Delegates to the tools presenter, which flattens the document and saves it as fileName
     * inside parentFile. Nothing happens without a reader host.
     */
    private fun saveDocumentTo(fileName: String, parentFile: File) {
        readerActivity?.toolsPresenter?.flattenAndSave(fileName, parentFile)
    }

    /**
     * A missing activity, view or document counts as not encrypted.
     */
    private fun isDocumentEncrypted(): Boolean {
        return readerActivity?.readerView?.kmpdfDocument?.isEncrypted ?: false
    }

    /**
     * Runs on the main dispatcher inside the fragment's lifecycle scope, so the work is cancelled
     * if the fragment is destroyed first.
     */
    private fun setPassword() {
        lifecycleScope.launch(Dispatchers.Main) {
            binding?.run {
                val activity = readerActivity ?: return@launch
                seventhSettingItem.run {
                    "is first set password btn".removePref()
                    setFirstShow("is first set password btn".getPrefBoolean())
                }
                // The order of checks matters: the Passcode purchase is checked before
                // editability, so an unpaid user always sees the upgrade page.
                if (!SpUtils.instance.isPaidFor(PayStyle.Passcode)) {
                    FirebaseEventUtils.instance.logEvent(EventParams.BTN_SETTINGS_SCAN)
                    DocUtils.openUpgradePage(requireActivity(), 5)
                } else if (!activity.logicPresenter.isCanEditable(activity.readerView.kmpdfDocument)) {
                    activity.bottombar.toggleVisibility(false)
                } else {
                    // 设置当前页
                    val pageNum = activity.readerView.pageNum
                    // The current page is recorded first, so that reopening the document after the
                    // password change can return to it.
                    activity.savePresenter.saveRecent(pageNum)
                    // 设置密码
                    activity.toolsPresenter.setPassword {
                        // The presenter hands its result back, and the activity reopens the
                        // document with it, so the reader then shows the protected file.
                        activity.openDocument(true, it, false)
                    }
                    activity.bottombar.toggleVisibility(false)
                }
            }
        }
    }

    /**
     * Clears the first-use marker and then, with the PdfToJpg purchase, opens the image-export
     * settings for the current page. Without it, an event is logged and the upgrade page opens
     * against the attached context.
     */
    private fun convertPdfToJpg() {
        binding?.run {
            eighthSettingItem?.let {
                readerActivity?.run {
                    eighthSettingItem.run {
                        "is first use pdf to images".removePref()
                        setFirstShow("is first use pdf to images".getPrefBoolean())
                    }
                    if (SpUtils.instance.isPaidFor(PayStyle.PdfToJpg)) {
                        bottombar.toggleVisibility(false)
                        toolsPresenter.showPdf2ImageSetting(true, readerView.pageNum)
                    } else {
                        FirebaseEventUtils.instance.logEvent(EventParams.BTN_SIDEBAR_PDF2JPG)
                        this@ReaderRightMenuFragment.attachedContext?.let {
                            DocUtils.openUpgradePage(it, 2)
                        }
                    }
                }
            }
        }
    }

    /**
     * The same list tints both the thumb and the progress track. A null list is also assigned to
     * both.
     */
    private fun applySeekBarTint(list: ColorStateList?) {
        binding?.seekBar?.apply {
            thumbTintList = list; progressTintList = list
        }
    }

    /**
     * Shares the title logic with onActivityCreated, but takes the binding and the fragment as
     * parameters so that it can be called from a lambda whose receiver is the binding.
     */
    private fun refreshPasswordTitle(
        binding: FragmentReaderRightMenuBinding,
        fragment: ReaderRightMenuFragment
    ) = with(binding) {
        seventhSettingItem.setTitle(if (fragment.isDocumentEncrypted()) fragment.context?.getString(R.string.app_change_password) else fragment.context?.getString(R.string.app_menu_tool_set_password))
    }
}
