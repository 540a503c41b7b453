/*
 * Restores the reader's saved page-turning mode, colour theme and single or double page layout,
 * applies them to the activity's views, and saves each new choice back to ReaderPreferences.
 * onInit reads the three stored names and maps each to an enum value, with a fallback for missing
 * or unknown names. It then passes each value to the same handlers that take later mode changes,
 * so start-up and switching share one path. Each handler changes the views first and writes the
 * preference last. The Set theme either reapplies the stored custom colour at start-up or opens a
 * colour picker sheet.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.logic

import android.graphics.Color

import app.prefs.ReaderPreferences

import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.dialog.PdfInfoDialog
import com.pelveno.reader.viewer.editor.free.screenui.reader.inter.IReaderModeCallback
import com.pelveno.reader.viewer.editor.free.screenui.reader.inter.IReaderPageMode
import com.pelveno.reader.viewer.editor.free.screenui.reader.logic.base.PdfReaderLifecycleImp
import com.pelveno.reader.viewer.editor.free.screenui.reader.widget.DisPlayPageSettingView
import com.pelveno.reader.viewer.editor.free.screenui.reader.widget.setcolor.CustomizeColorFragment
import com.pelveno.reader.viewer.editor.free.utils.NoOpLogger

/**
 * Implements both mode interfaces, so the same handlers serve start-up restoration in onInit and
 * later mode switches.
 */
class PdfReaderOperatorPresenter(private val mActivity: PdfReaderActivity) : PdfReaderLifecycleImp(mActivity),
    IReaderPageMode, IReaderModeCallback {

    override fun onInit() {
        super.onInit()
        //初始化阅读模式
        val pageMode = when (ReaderPreferences.getPageTurning()) {
            IReaderPageMode.PageMode.Vertical_Continuous.name -> IReaderPageMode.PageMode.Vertical_Continuous
            IReaderPageMode.PageMode.Horizontal_Single.name -> IReaderPageMode.PageMode.Horizontal_Single
            IReaderPageMode.PageMode.Vertical_Single.name -> IReaderPageMode.PageMode.Vertical_Single
            else -> IReaderPageMode.PageMode.Horizontal_Continuous
        }
        // Routing through the handler also writes the resolved name back, which replaces an
        // unknown stored value with the fallback.
        onPageModeChanged(pageMode)

        // A missing or unknown stored name resolves to Set, which at start-up applies whatever
        // custom colour is stored.
        val readerMode = when (ReaderPreferences.getReaderMode()) {
            IReaderModeCallback.ReaderMode.Day.name -> IReaderModeCallback.ReaderMode.Day
            IReaderModeCallback.ReaderMode.Night.name -> IReaderModeCallback.ReaderMode.Night
            IReaderModeCallback.ReaderMode.Green.name -> IReaderModeCallback.ReaderMode.Green
            IReaderModeCallback.ReaderMode.Yellow.name -> IReaderModeCallback.ReaderMode.Yellow
            else -> IReaderModeCallback.ReaderMode.Set
        }
        // isInit true keeps the Set branch from opening the colour picker at start-up.
        onReaderModeChanged(readerMode, true)
        // Anything other than SIGNAL or DOUBLES, including a missing value, becomes COVER, meaning
        // double pages with a separate cover.
        val displayPageMode =
            when (ReaderPreferences.getDisplayPageMode()) {
                DisPlayPageSettingView.DisplayPageMode.SIGNAL.name -> DisPlayPageSettingView.DisplayPageMode.SIGNAL
                DisPlayPageSettingView.DisplayPageMode.DOUBLES.name -> DisPlayPageSettingView.DisplayPageMode.DOUBLES
                else -> DisPlayPageSettingView.DisplayPageMode.COVER
            }
        applyDisplayPageMode(displayPageMode)
    }

    /**
     * Each of the four modes sets one combination of two flags: vertical axis and continuous
     * scrolling. A null mode changes no view but still stores a null name.
     */
    override fun onPageModeChanged(mode: IReaderPageMode.PageMode?) {
        val readerView = mActivity.readerView
        when (mode) {
            null -> {}
            IReaderPageMode.PageMode.Vertical_Continuous -> {
                readerView.setVerticalMode(true)
                readerView.setContinueMode(true)
            }

            IReaderPageMode.PageMode.Vertical_Single -> {
                readerView.setVerticalMode(true)
                readerView.setContinueMode(false)
            }

            IReaderPageMode.PageMode.Horizontal_Single -> {
                readerView.setVerticalMode(false)
                readerView.setContinueMode(false)
            }

            IReaderPageMode.PageMode.Horizontal_Continuous -> {
                readerView.setVerticalMode(false)
                readerView.setContinueMode(true)
            }
        }
        ReaderPreferences.setPageTurning(mode?.name)
    }

    /**
     * Non-Set modes choose a page colour for readerView and a surrounding colour for
     * readerContent, then swap the backPageView art for contrast. A null mode takes the else
     * branch, which renders like Day, and is stored as Day.
     */
    override fun onReaderModeChanged(mode: IReaderModeCallback.ReaderMode?, isInit: Boolean) {
        when (mode) {
            IReaderModeCallback.ReaderMode.Set -> {
                if (isInit) {
                    // Start-up path: reapply the saved custom colour without showing any UI.
                    mActivity.readerView.setReadBackgroudColor(ReaderPreferences.getViewBgColor())
                    mActivity.readerContent.setBackgroundColor(context.getColor(R.color.mainBackground))
                } else {
                    mActivity.closeDrawersDelayed()
                    // The callback runs when a colour is picked. It applies the colour and
                    // persists it, so the later isInit path can restore it after a restart.
                    val customizeColorSheet = CustomizeColorFragment(true) { targetColor ->
                        mActivity.readerView.setReadBackgroudColor(targetColor)
                        mActivity.readerContent.setBackgroundColor(context.getColor(R.color.mainBackground))
                        ReaderPreferences.setViewBgColor(targetColor)
                    }
                    var baseColor = ReaderPreferences.getViewBgColor()
                    // No custom colour stored yet: start from the colour of the saved reader mode
                    if (baseColor == -1) {
                        NoOpLogger.log("READMODE = " + ReaderPreferences.getReaderMode())
                        // ReaderPreferences.getReaderMode() still holds the previous mode here, because
                        // the new name is written only at the end of this method. Day, Set or an
                        // unknown name leaves baseColor at -1.
                        baseColor = when (ReaderPreferences.getReaderMode()) {
                            IReaderModeCallback.ReaderMode.Night.name -> Color.BLACK
                            IReaderModeCallback.ReaderMode.Green.name -> mActivity.getColor(R.color.read_mode_green_bg)
                            IReaderModeCallback.ReaderMode.Yellow.name -> mActivity.getColor(R.color.read_mode_yello_bg)
                            else -> -1
                        }
                    }
                    // When no stored colour or theme colour was found, the sheet still receives
                    // -1.
                    customizeColorSheet.setBaseColor(baseColor)
                    customizeColorSheet.showSheet(mActivity.supportFragmentManager)
                }
            }

            else -> {
                mActivity.readerView.apply {
                    // Day, and any mode not listed here, gets a white page.
                    val target = when (mode) {
                        IReaderModeCallback.ReaderMode.Night -> Color.BLACK
                        IReaderModeCallback.ReaderMode.Green -> context.getColor(R.color.read_mode_green_bg)
                        IReaderModeCallback.ReaderMode.Yellow -> context.getColor(R.color.read_mode_yello_bg)
                        else -> context.getColor(R.color.white)
                    }
                    setReadBackgroudColor(target)
                    resetPageViews()
                }
                mActivity.readerContent.setBackgroundColor(
                    when (mode) {
                        IReaderModeCallback.ReaderMode.Night -> context.getColor(R.color.read_mode_night_content)
                        IReaderModeCallback.ReaderMode.Yellow -> context.getColor(R.color.read_mode_yello_content)
                        else -> context.getColor(R.color.mainBackground)
                    }
                )
                // Night uses the light next-page art on its dark background; every other mode uses
                // the dark variant.
                if (mode == IReaderModeCallback.ReaderMode.Night) {
                    mActivity.backPageView.setImageResource(R.mipmap.bg_pager_next_light)
                    mActivity.backPageView.setBackgroundResource(R.drawable.bg_pager_next_light)
                } else {
                    mActivity.backPageView.setImageResource(R.mipmap.bg_pager_next_dark)
                    mActivity.backPageView.setBackgroundResource(R.drawable.bg_pager_next_dark)
                }
            }
        }
        ReaderPreferences.setReaderMode(mode?.name ?: IReaderModeCallback.ReaderMode.Day.name)
    }

    /**
     * SIGNAL only turns double pages off and leaves the cover flag unchanged. DOUBLES and COVER
     * both enable double pages and differ only in the cover flag.
     */
    fun applyDisplayPageMode(displayPageMode: DisPlayPageSettingView.DisplayPageMode) {
        when (displayPageMode) {
            DisPlayPageSettingView.DisplayPageMode.SIGNAL -> {
                mActivity.readerView.setDoublePageMode(false)
            }

            DisPlayPageSettingView.DisplayPageMode.DOUBLES -> {
                mActivity.readerView.apply {
                    setDoublePageMode(true)
                    setCoverPageMode(false)
                }
            }

            else -> {
                mActivity.readerView.apply {
                    setDoublePageMode(true)
                    setCoverPageMode(true)
                }
            }
        }
        // The enum name is stored so that onInit can match it on the next start.
        ReaderPreferences.setDisplayPageMode(displayPageMode.name)
    }

    /**
     * The dialog is built from the reader view and shown through the activity's fragment manager.
     */
    fun showPdfInfo() {
        PdfInfoDialog(mActivity.readerView).show(mActivity.supportFragmentManager)
    }

}
