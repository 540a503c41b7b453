/*
 * Shows a plain-text file in a TxtReaderView, with a toolbar, settings panels, a chapter popup and
 * seek bars laid over it. onCreate reads the path from the intent and starts an asynchronous load.
 * Only after the load succeeds does initWhenLoadDone wire up the theme, chapter menu, seek bars,
 * color list and buttons. Text size, colors, brightness and page-turn mode are read from
 * TxtReaderSettings and written back to it. The flags toolbarVisible and settingsVisible are
 * shared by center taps, toggleToolbar, button clicks and back handling, and they decide which
 * panel is on screen.
 */
package com.pelveno.reader.viewer.editor.free.screenui.document.view.activity

import com.pelveno.reader.viewer.editor.free.utils.extension.slideOutBottom
import com.pelveno.reader.viewer.editor.free.utils.extension.showWithFade
import com.pelveno.reader.viewer.editor.free.utils.extension.hideWithFade
import com.pelveno.reader.viewer.editor.free.utils.extension.getColorValue
import com.pelveno.reader.viewer.editor.free.utils.extension.fadeInAlongY
import com.pelveno.reader.viewer.editor.free.utils.extension.animateVisibility
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.SeekBar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bifan.txtreaderlib.bean.TxtMsg
import com.bifan.txtreaderlib.main.TxtReaderView
import com.bifan.txtreaderlib.interfaces.ICenterAreaClickListener
import com.bifan.txtreaderlib.interfaces.IChapter
import com.bifan.txtreaderlib.interfaces.ILoadListener
import com.bifan.txtreaderlib.main.TxtConfig
import com.bifan.txtreaderlib.ui.ChapterList
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.databinding.ActivityTxtLayoutBinding
import com.pelveno.reader.viewer.editor.free.screenui.document.utils.TxtReaderSettings
import com.pelveno.reader.viewer.editor.free.screenui.document.view.adapter.TxtBgColorSelectAdapter
import com.pelveno.reader.viewer.editor.free.screenui.reader.configuration.AnnotDefaultConfig
import com.pelveno.reader.viewer.editor.free.utils.FileUtilsExtension
import com.pelveno.reader.viewer.editor.free.utils.ScreenUtils
import com.pelveno.reader.viewer.editor.free.utils.ToastUtils
import com.pelveno.reader.viewer.editor.free.utils.extension.setViewsClickWithTrigger
import com.pelveno.reader.viewer.editor.free.utils.extension.clickWithTrigger
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.BaseBindingActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.File
import listener.SeekBarChangeAdapter

/**
 * Reading progress is saved in onStop, so the position is stored each time the activity leaves the
 * foreground.
 */
class TxtReaderActivity : BaseBindingActivity<ActivityTxtLayoutBinding>(ActivityTxtLayoutBinding::inflate) {

    /**
     * Comes from the "absolutePath" extra. The activity finishes when it is null, so the later
     * uses with !! only run after that check.
     */
    private var filePath: String? = null
    /**
     * Set only when the loaded file has chapters and stays null otherwise. showChapterMsg takes
     * allCharNum from it as the total character count.
     */
    private var chapterPopup: ChapterList? = null

    /**
     * True means the toolbar is shown and all settings panels are slid away. Center taps flip it,
     * and toggleToolbar reads it to choose what to show.
     */
    private var toolbarVisible = false
    /**
     * True while the brightness or attribute panel is open, so that onBackPressed closes those
     * panels instead of finishing the activity.
     */
    private var settingsVisible = false

    /**
     * Lazy, so the adapter is built with this activity the first time it is used. Picking a color
     * applies it at once through applyBackgroundTheme.
     */
    private val bgColorAdapter: TxtBgColorSelectAdapter by lazy {
        TxtBgColorSelectAdapter(this) { textColor, bgColor ->
            applyBackgroundTheme(textColor, bgColor)
        }
    }

    /**
     * setPageTurnMode resets all three page-turn buttons to this drawable and then marks the
     * chosen one with selectedBackgroundRes.
     */
    private val unselectedBackgroundRes = R.drawable.bg_txt_page_turn_mode_unselected
    private val selectedBackgroundRes = R.drawable.bg_txt_page_turn_mode_selected

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = binding()

        // The key must match the one that start puts into the intent.
        filePath = intent.getStringExtra("absolutePath")
        
        // In the null branch finish() is called, but the rest of onCreate, including the Build
        // check and the delayed toggle, still runs.
        if (filePath == null) {
            finish()
        } else {
            val fileName = FileUtilsExtension.getFileName(filePath!!)
            binding.titleText.text = fileName
            supportActionBar?.title= fileName
            initTxtReaderView(binding)
        }

        // From Android Q on, this keeps the system's forced dark mode from recoloring layouts
        // whose colors come from the chosen reading theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            binding.mainLayout.isForceDarkAllowed = false
            binding.contentContainer.isForceDarkAllowed = false
        }

        // Waits until the activity is resumed, then after 300 ms calls toggleToolbar with
        // toolbarVisible still false. That hides the toolbar and fades in the idTxtSettings bar.
        lifecycleScope.launchWhenResumed {
            delay(300)
            toggleToolbar()
            }
    }

    /**
     * Progress is saved before super.onStop, while the reader view is still in its
     * stopped-but-alive state.
     */
    override fun onStop() {
        binding().txtReaderView.saveCurrentProgress()
        super.onStop()
    }

    /**
     * Registers the page listener, applies the saved page-turn mode and starts loading. On success
     * it hands off to initWhenLoadDone; on failure it shows a toast and finishes.
     */
    private fun initTxtReaderView(binding: ActivityTxtLayoutBinding) {
        val txtView = binding.txtReaderView
        
        txtView.setPageChangeListener { progress ->
            onPageProgressChanged(binding,txtView,progress)
        }

        // setPageTurnMode also writes the value back to TxtReaderSettings. A stored string other
        // than the three known modes leaves every button unselected and sets no switch mode.
        setPageTurnMode(TxtReaderSettings.getPageTurn())

        txtView.loadTxtFile(filePath!!, object : ILoadListener {
            override fun onSuccess() {
                // Switches to the main dispatcher before touching views, then does all post-load
                // setup.
                lifecycleScope.launch(Dispatchers.Main) {
                    initWhenLoadDone()
                }
            }

            override fun onMessage(msg: String?) {
            }

            override fun onFail(msg: TxtMsg?) {
                ToastUtils.showToastFromResource(this@TxtReaderActivity,R.string.txt_reader_init_failed)
                finish()
            }
        })

        // post queues applyTextStyle on the view's message queue, so the saved size is applied
        // after the current onCreate pass.
        txtView.post { applyTextStyle(txtView) }
    }

    /**
     * Treats progress as a fraction. For example, 0.4567 becomes 456 / 10 = 45, so "45%" is shown
     * and the seek bar is set to 45. The integer division drops the fraction of a percent.
     */
    private fun onPageProgressChanged(
        binding: ActivityTxtLayoutBinding,
        txtView: TxtReaderView,
        progress: Float,
    ) {
        lifecycleScope.launch(Dispatchers.Main) {
            binding.progressText.text = ((progress * 1000).toInt() / 10).toString() + "%"
            // Shows the current chapter title, or an empty string when the reader reports no
            // chapter.
            binding.titleText.text = txtView.currentChapter?.let { it.title.toString() } ?: ""
            binding.progressSeekBar.progress = (progress * 100).toInt()
        }
    }

    private fun applyTextStyle(txtView: TxtReaderView) {
        txtView.setTextSize(TxtReaderSettings.getTextSize())
        txtView.setTextBold(false)
    }

    /**
     * Runs once after a successful load. Every listener and adapter that depends on loaded
     * chapters or text is attached here.
     */
    private fun initWhenLoadDone() {
        applyBackgroundTheme(TxtReaderSettings.getTextColor(), TxtReaderSettings.getTextBgColor())
        val binding = binding()

        binding.txtReaderView.setOnCenterAreaClickListener(object : ICenterAreaClickListener {
            // A tap outside the center forces toolbarVisible to true before toggling, so it always
            // shows the toolbar and slides all panels away.
            override fun onOutSideCenterClick(x: Float): Boolean {
                toolbarVisible = true
                toggleToolbar()
                return false
            }

            // A center tap flips the flag, so repeated taps alternate between the toolbar view and
            // the bottom settings bar.
            override fun onCenterClick(x: Float): Boolean {
                toolbarVisible = !toolbarVisible
                toggleToolbar()
                return true
            }
        })

        setupChapterMenu(binding)
        setupSeekBars(binding)
        setupRecyclerView(binding)
        setupClickListeners(binding)
        // Highlights the saved background color in the color list so the list matches the theme
        // just applied.
        bgColorAdapter.selectColor(TxtReaderSettings.getTextBgColor())
    }

    /**
     * When the file has no chapters, this hides the previous and next buttons and the content
     * container, leaves chapterPopup null and skips the chapter button listener.
     */
    private fun setupChapterMenu(binding: ActivityTxtLayoutBinding) {
        val chapters = binding.txtReaderView.chapters
        if (chapters == null || chapters.size <= 0) {
            hideViews(binding.idTxtFront, binding.idTxtNext, binding.contentContainer)
            return
        }

        val metrics = DisplayMetrics()
        val windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getMetrics(metrics)
        // The popup fills the screen below the container. For example, 2000 − 150 − 60 = 1790
        // pixels for a 2000 px screen, a 150 px container and a 60 px status bar.
        val popupHeight = metrics.heightPixels - binding.contentContainer.height - ScreenUtils.getStatusBarHeight(this)

        // The total character count passed here becomes the popup's allCharNum, which
        // showChapterMsg divides by.
        val popup = ChapterList(this, popupHeight, chapters, binding.txtReaderView.txtReaderContext.paragraphData.charNum)
        chapterPopup = popup
        // Choosing a chapter dismisses the popup and loads from that chapter's start paragraph at
        // offset 0.
        popup.listView.setOnItemClickListener { _, _, position, _ ->
            val chapter = popup.adapter.getItem(position) as IChapter
            popup.dismiss()
            binding.txtReaderView.loadFromProgress(chapter.startParagraphIndex, 0)
        }
        popup.setBackGroundColor(binding.txtReaderView.backgroundColor)

        // Toggles the popup. After showing it, the code waits 300 ms before highlighting the
        // current chapter's index, and does nothing if there is no current chapter.
        binding.chapterButton.clickWithTrigger {
            val selectedPopup = chapterPopup ?: return@clickWithTrigger
            if (selectedPopup.isShowing) {
                selectedPopup.dismiss()
            } else {
                selectedPopup.showAsDropDown(binding.contentContainer)
                lifecycleScope.launch(Dispatchers.Main) {
                    delay(300L)
                    val currentChapter = binding.txtReaderView.currentChapter ?: return@launch
                    selectedPopup.setCurrentIndex(currentChapter.index)
                    selectedPopup.notifyDataSetChanged()
                }
            }
        }
    }

    private fun setupSeekBars(binding: ActivityTxtLayoutBinding) {
        binding.progressSeekBar.setOnSeekBarChangeListener(object : SeekBarChangeAdapter() {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                super.onProgressChanged(seekBar, progress, fromUser)
                // While the user drags, only the chapter message for that position is shown. The
                // reader jumps only when the finger is lifted.
                if (fromUser) {
                    showChapterMsg(progress)
                }
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                super.onStopTrackingTouch(seekBar)
                hideViews(binding.chapterMsgLayout)
                // A null seek bar falls back to 0. The 0–100 progress is passed on as a float, for
                // example 45 becomes 45f.
                val progress = (seekBar?.progress ?: 0).toFloat()
                binding.txtReaderView.loadFromProgress(progress)
            }
        })

        // Brightness is stored as a fraction and shown as a percentage, for example 0.6 sets
        // progress 60. It is applied to the window here so the saved level takes effect on open.
        val brightness = TxtReaderSettings.getBrightness()
        binding.brightnessSeekBar.progress = (brightness * 100).toInt()
        v2.WindowBrightness.set(brightness, this)
        binding.brightnessSeekBar.setOnSeekBarChangeListener(object : SeekBarChangeAdapter() {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                super.onProgressChanged(seekBar, progress, fromUser)
                if (fromUser) {
                    // The inverse of the mapping above: progress 60 becomes 0.6, which is saved
                    // and applied to the window immediately.
                    val brightness = (progress / 100.0).toFloat()
                    TxtReaderSettings.setBrightness(brightness)
                    v2.WindowBrightness.set(brightness, this@TxtReaderActivity)
                }
            }
        })

        // Progress is the text size above TxtConfig.MIN_TEXT_SIZE in steps of 1.2, truncated. A size 12 above TxtConfig.MIN_TEXT_SIZE
        // gives progress 10, and a size 5 above gives 4.
        binding.textSizeSeekBar.progress =
            ((TxtReaderSettings.getTextSize() - TxtConfig.MIN_TEXT_SIZE) / 1.2f).toInt()
        // User drags on the text size bar are handled by TextSizeSeekListener.
        binding.textSizeSeekBar.setOnSeekBarChangeListener(TextSizeSeekListener(binding))
    }

    /**
     * A horizontal list of background and text color pairs, backed by the lazy bgColorAdapter.
     */
    private fun setupRecyclerView(binding: ActivityTxtLayoutBinding) {
        binding.colorRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        binding.colorRecyclerView.itemAnimator = DefaultItemAnimator()
        binding.colorRecyclerView.adapter = bgColorAdapter
    }

    /**
     * One lambda dispatches by view identity. The brightness and settings buttons slide away
     * idTxtSettings, fade in their own panel and set settingsVisible so that back closes the
     * panel.
     */
    private fun setupClickListeners(binding: ActivityTxtLayoutBinding) {
        val clickListener: (View) -> Unit = { view ->
            when (view) {
                binding.idTxtFront -> turnPage(previous = true)
                binding.idTxtNext -> turnPage(previous = false)
                binding.idTxtBrightnessButton -> {
                    settingsVisible = true
                    binding.idTxtSettings.slideOutBottom()
                    binding.idTxtBrightnessSettings.fadeInAlongY()
                }
                binding.idTxtSettingsButton -> {
                    settingsVisible = true
                    binding.idTxtSettings.slideOutBottom()
                    binding.idTxtAttrSettings.fadeInAlongY()
                }
                // These strings must match the cases in setPageTurnMode, or the mode is saved but
                // nothing is selected.
                binding.idTxtPageTurnCurl -> setPageTurnMode("Curl")
                binding.idTxtPageTurnHorizontal -> setPageTurnMode("Horizontal")
                binding.idTxtPageTurnVertical -> setPageTurnMode("Vertical")
                binding.idTxtAttrTextAdd -> adjustTextSize(increase = true)
                binding.idTxtAttrTextSubtract -> adjustTextSize(increase = false)
            }
        }

        setViewsClickWithTrigger<View>(
            clickListener,
            binding.idTxtFront,
            binding.idTxtNext,
            binding.idTxtBrightnessButton,
            binding.idTxtSettingsButton,
            binding.idTxtPageTurnCurl,
            binding.idTxtPageTurnHorizontal,
            binding.idTxtPageTurnVertical,
            binding.idTxtAttrTextAdd,
            binding.idTxtAttrTextSubtract
        )

        setViewsClickWithTrigger<View>(
            this::onSettingsClick,
            binding.idTxtSettings,
            binding.idTxtBrightnessSettings,
            binding.idTxtAttrSettings
        )
    }

    // Swallows clicks on the settings panels.
    private fun onSettingsClick(view: View) {
    }

    /**
     * Moves a whole chapter back or forward. It then shows the current chapter's message, using -1
     * as the flag, and hides it again after one second.
     */
    private fun turnPage(previous: Boolean) {
        val binding = binding()
        if (previous) {
            binding.txtReaderView.jumpToPreChapter()
        } else {
            binding.txtReaderView.jumpToNextChapter()
        }
        showChapterMsg(-1)
        lifecycleScope.launch(Dispatchers.Main) {
            delay(1000)
            hideViews(binding.chapterMsgLayout)
        }
    }

    /**
     * Saves the mode before applying it. "Curl" maps to setPageSwitchByCover, "Horizontal" to
     * setPageSwitchByTranslate and "Vertical" to setPageSwitchByShear.
     */
    private fun setPageTurnMode(pageTurn: String) {
        TxtReaderSettings.setPageTurn(pageTurn)
        val binding = binding()
        binding.idTxtPageTurnCurl.setBackgroundResource(unselectedBackgroundRes)
        binding.idTxtPageTurnHorizontal.setBackgroundResource(unselectedBackgroundRes)
        binding.idTxtPageTurnVertical.setBackgroundResource(unselectedBackgroundRes)

        when (pageTurn) {
            "Curl" -> {
                binding.idTxtPageTurnCurl.setBackgroundResource(selectedBackgroundRes)
                binding.txtReaderView.setPageSwitchByCover()
            }
            "Horizontal" -> {
                binding.idTxtPageTurnHorizontal.setBackgroundResource(selectedBackgroundRes)
                binding.txtReaderView.setPageSwitchByTranslate()
            }
            "Vertical" -> {
                binding.idTxtPageTurnVertical.setBackgroundResource(selectedBackgroundRes)
                binding.txtReaderView.setPageSwitchByShear()
            }
        }
    }

    private fun adjustTextSize(increase: Boolean) {
        val binding = binding()
        val currentSize = TxtReaderSettings.getTextSize().toFloat()
        // Each button press moves the size by 6, kept within TxtConfig.MIN_TEXT_SIZE..TxtConfig.MAX_TEXT_SIZE. The seek bar is then
        // moved to match, because setting progress in code does not count as fromUser.
        val updatedSize = (if (increase) currentSize + 6.0f else currentSize - 6.0f).toInt()
        // A press that would go past a limit lands exactly on that limit. The same clamped value
        // is saved, shown on the seek bar and applied to the view.
        val clampedSize = updatedSize.coerceIn(TxtConfig.MIN_TEXT_SIZE, TxtConfig.MAX_TEXT_SIZE)
        TxtReaderSettings.setTextSize(clampedSize)
        binding.textSizeSeekBar.progress = ((clampedSize - TxtConfig.MIN_TEXT_SIZE) / 1.2f).toInt()
        binding.txtReaderView.setTextSize(clampedSize)
    }

    /**
     * When true, shows the toolbar, slides out all three panels and clears settingsVisible. When
     * false, hides the toolbar and brings back only the idTxtSettings bar.
     */
    private fun toggleToolbar() {
        val binding = binding()
        if (toolbarVisible) {
            settingsVisible = false
            binding.idTxtToolbar.idToolbar.showWithFade()
            binding.idTxtSettings.slideOutBottom()
            binding.idTxtBrightnessSettings.slideOutBottom()
            binding.idTxtAttrSettings.slideOutBottom()
        } else {
            binding.idTxtToolbar.idToolbar.hideWithFade()
            binding.idTxtSettings.fadeInAlongY()
        }
    }

    /**
     * Applies the color pair to the reader, both layouts and the chapter popup if it exists. The
     * day or night icon and the secondary text color are chosen by comparing the saved background
     * color with AnnotDefaultConfig.colors[3].
     */
    private fun applyBackgroundTheme(textColor: Int, bgColor: Int) {
        val binding = binding()
        binding.txtReaderView.setStyle(bgColor, textColor)
        binding.mainLayout.setBackgroundColor(bgColor)
        binding.contentContainer.setBackgroundColor(bgColor)
        chapterPopup?.setBackGroundColor(bgColor)

        val isNightMode = AnnotDefaultConfig.colors[3] == TxtReaderSettings.getTextBgColor()
        binding.themeIcon.setImageResource(if (isNightMode) R.drawable.day_icon else R.drawable.night_icon)
        val contentColor = this.getColorValue(if (isNightMode) R.color.color_text_white_secondary else R.color.color_text_black_secondary)
        binding.titleText.setTextColor(contentColor)
        binding.pageInfoText.setTextColor(contentColor)
        binding.progressText.setTextColor(contentColor)
    }

    /**
     * With a brightness or attribute panel open, back closes both panels and restores the settings
     * bar instead of leaving the activity.
     */
    override fun onBackPressed() {
        if (settingsVisible) {
            val binding = binding()
            binding.idTxtBrightnessSettings.slideOutBottom()
            binding.idTxtAttrSettings.slideOutBottom()
            binding.idTxtSettings.fadeInAlongY()
            settingsVisible = false
        } else {
            finish()
        }
    }

    /**
     * Null entries are skipped, so optional views can be passed in directly.
     */
    private fun hideViews(vararg views: View?) {
        for (view in views) {
            view?.animateVisibility(false)
        }
    }

    private fun showViews(vararg views: View?) {
        for (view in views) {
            view?.animateVisibility(true)
        }
    }

    /**
     * A progress of -1 means use the reader's current chapter instead of looking one up by seek
     * bar progress. The percentage is the chapter's start index over the total character count,
     * capped at 1. For example, 25000 / 100000 gives "25%".
     */
    private fun showChapterMsg(progress: Int) {
        val binding = binding()
        val currentChapter = if (progress == -1) {
            binding.txtReaderView.currentChapter
        } else {
            binding.txtReaderView.getChapterFromProgress(progress)
        }
        if (currentChapter == null) return
        val popup = chapterPopup
        val scale = if (popup != null) popup.allCharNum.toFloat() else 1.0f
        var chapterProgress = currentChapter.startIndex / scale
        if (chapterProgress > 1.0f) {
            chapterProgress = 1.0f
        }
        lifecycleScope.launch(Dispatchers.Main) {
            binding.chapterTitleText.text = currentChapter.title
            binding.chapterPercentText.text = ((chapterProgress * 100).toInt()).toString() + "%"
            showViews(binding.chapterMsgLayout)
        }
    }

    /**
     * A nested class, not an inner one, so it reaches the views only through the binding it holds.
     * Only user drags change the size.
     */
    private class TextSizeSeekListener(
        private val binding: ActivityTxtLayoutBinding
    ) : SeekBarChangeAdapter() {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            super.onProgressChanged(seekBar, progress, fromUser)
            if (fromUser) {
                // This is the inverse of the mapping in setupSeekBars, capped at TxtConfig.MAX_TEXT_SIZE. Progress
                // 10 gives TxtConfig.MIN_TEXT_SIZE + 12, and progress 4 gives TxtConfig.MIN_TEXT_SIZE + 4, because 4.8 is truncated.
                val size = (TxtConfig.MIN_TEXT_SIZE + progress * 1.2f).toInt()
                    .coerceAtMost(TxtConfig.MAX_TEXT_SIZE)
                TxtReaderSettings.setTextSize(size)
                binding.txtReaderView.setTextSize(size)
            }
        }
    }

    companion object {
        /**
         * Does nothing for a null path or a file that does not exist. The three TxtConfig values are set
         * before the activity starts.
         */
        fun start(context: Context, filePath: String?) {
            if (filePath != null) {
                if (File(filePath).exists()) {
                    // These write vertical page mode off and the default background and text
                    // colors through the library's config before the reader opens.
                    TxtConfig.saveIsOnVerticalPageMode(context, false)
                    TxtConfig.saveBackgroundColor(context, context.getColorValue(R.color.color_eeeeee))
                    TxtConfig.saveTextColor(context, context.getColorValue(R.color.color_101010))
                    // FLAG_ACTIVITY_NEW_TASK allows start to be called with a context that is not
                    // an activity. The extra key must match the one read in onCreate.
                    Intent(context,TxtReaderActivity::class.java).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        putExtra("absolutePath", filePath)
                        context.startActivity(this)
                    }
                }
            }
        }
    }
}
