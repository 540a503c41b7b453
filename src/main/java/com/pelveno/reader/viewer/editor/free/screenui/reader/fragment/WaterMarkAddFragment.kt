/*
 * Drives a full-screen editor for adding a text or image watermark to the open PDF, or for
 * changing an existing one. The host calls initData or initEditWaterMark with a rendered page
 * bitmap. setupBackground then sizes the preview box and sets basePoint, and two settings sheets
 * report colour, opacity and page choices back through callbacks that update this fragment's
 * fields and preview views. stateType gates the Done and back buttons: while text is being edited
 * they only leave edit mode. Otherwise Done calls applyWatermark, which converts the preview's
 * screen centre, scale and rotation into page units, writes them to a KMWatermark and reloads the
 * reader.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.fragment

import com.pelveno.reader.viewer.editor.free.utils.firebase.admob.IntersAds
import com.pelveno.reader.viewer.editor.free.utils.firebase.admob.AdmobType
import com.pelveno.reader.viewer.editor.free.utils.extension.getViewColor
import com.pelveno.reader.viewer.editor.free.utils.extension.setViewsClickWithTrigger
import com.pelveno.reader.viewer.editor.free.utils.extension.clickWithTrigger
import com.pelveno.reader.viewer.editor.free.utils.extension.animateVisibility
import android.graphics.Bitmap
import android.graphics.PointF
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import com.google.android.material.tabs.TabLayout
import com.briribex.kmpdfkit.annotation.KMTextAttribute
import com.briribex.kmpdfkit.watermark.KMWatermark
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.base.ProApplication
import com.pelveno.reader.viewer.editor.free.databinding.FragmentWatermarkAddBinding
import com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment.PageNumberChooseDialog.PageNumberType
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity
import com.pelveno.reader.viewer.editor.free.screenui.reader.configuration.AnnotDefaultConfig
import com.pelveno.reader.viewer.editor.free.screenui.widget.WaterMarkView
import com.pelveno.reader.viewer.editor.free.utils.AppUtils
import com.pelveno.reader.viewer.editor.free.utils.BitmapUtils
import com.pelveno.reader.viewer.editor.free.utils.TabSelectionListener
import com.pelveno.reader.viewer.editor.free.utils.extension.getPrimaryColor
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.BaseBindingFragment
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds two parallel sets of watermark state, one per tab, so switching tabs keeps each side's
 * settings; only the side matching watermarkType is written out by applyWatermark.
 */
class WaterMarkAddFragment :
    BaseBindingFragment<FragmentWatermarkAddBinding>(FragmentWatermarkAddBinding::inflate) {
    companion object {
        /**
         * These values resolve through the application context once, when the companion is first
         * used; getDimension yields pixels, so defaultTextSize is a screen size that
         * applyWatermark later multiplies by pageScale.
         */
        val defaultTextSize = ProApplication.context.resources
            .getDimension(R.dimen.water_mark_view_default_size)

        /**
         * Subtracted from the screen height in setupBackground to get the height available for the
         * preview box.
         */
        private val toolbarHeight = ProApplication.context.resources
            .getDimension(R.dimen.toolbar_item_height)

        /**
         * topMargin and bottomMargin are truncated to whole pixels because LayoutParams.setMargins
         * takes ints.
         */
        private val topMargin = ProApplication.context.resources
            .getDimension(R.dimen.watermark_previewview_top_margin).toInt()

        private val bottomMargin = ProApplication.context.resources
            .getDimension(R.dimen.watermark_previewview_bottom_margin).toInt()

        /**
         * Second entry of AnnotDefaultConfig.colors; every reset of the text side returns to it.
         */
        private val defaultTextColor = AnnotDefaultConfig.colors[1]

        /**
         * Helvetica font name assigned to every text watermark in applyWatermark; the text side
         * offers no font choice.
         */
        val fontName = KMTextAttribute.KMFontNameHelper.obtainFontName(
            KMTextAttribute.KMFontNameHelper.FontType.Helvetica, false, false
        )
    }

    /**
     * TEXT and IMAGE map to tab positions 0 and 1 in the tab listener.
     */
    enum class WaterMarkType { TEXT, IMAGE }
    /**
     * ADD_TEXT means the text editor is open, and in that state Done and back only close the
     * editor; ADD_IMAGE is set when the image tab is chosen, and quitEditMode turns it into NONE.
     */
    enum class StateType { ADD_TEXT, ADD_IMAGE, NONE }
    /**
     * EDIT reuses the watermark passed to initEditWaterMark unless the type was switched; ADD
     * always creates a new one.
     */
    enum class OpenType { ADD, EDIT }

    private var pdfActivity: PdfReaderActivity? = null

    /**
     * Order matters: index 0 must be the text tab and 1 the image tab, matching the positions
     * handled in onTabSelected and getTabAt.
     */
    private val tabTitles by lazy {
        arrayOf(getString(R.string.add_text), getString(R.string.add_image))
    }

    /**
     * Only set by initEditWaterMark; in ADD mode applyWatermark never reads it.
     */
    private var watermark: KMWatermark? = null
    private var stateType = StateType.ADD_TEXT
    private var watermarkType = WaterMarkType.TEXT
    /**
     * Type the edited watermark had on entry, compared with watermarkType to detect a type switch.
     */
    private var lastWatermarkType = WaterMarkType.TEXT
    private var openType = OpenType.ADD
    /**
     * currentPage and pageCount are copied from the reader view in setupBackground and feed the
     * page-range string and the text settings sheet.
     */
    private var currentPage = 0
    private var pageCount = 0
    private var basePoint = PointF() // 中心点坐标的基准点，具体坐标是屏幕上的实际坐标

    // TEXT 参数
    private var textColor = defaultTextColor
    private var textOpacity = 1f
    /**
     * Starts as the hint text; quitEditMode replaces it with whatever the editor holds, which may
     * be null or empty.
     */
    private var textContent: String? = WaterMarkView.hintText
    private var textSize = defaultTextSize
    /**
     * Scale of the text preview as reported by its gesture callback; the editor font size is
     * textSize times this value.
     */
    private var scale = 1.0f
    /**
     * Screen-coordinate centre of the text preview, kept in step with the preview's up-action
     * callback and re-applied after each layout.
     */
    private var center = PointF()
    /**
     * Text page choice: pageList holds page indexes, pageNumberType how they were chosen, and
     * pageString the string form from the settings sheet; getPageRange combines them.
     */
    private var pageList = mutableListOf<Int>()
    private var pageNumberType = PageNumberType.NONE
    private var pageString = ""

    // IMAGE 参数
    private var imageOpacity = 1f
    /**
     * Image counterpart of center, in the same screen coordinates relative to the preview box.
     */
    private var imageCenter = PointF()
    private var imagePageList = mutableListOf<Int>()
    private var imagePageType = PageNumberType.NONE
    private var imagePageString = ""

    private var pageScale = 1.0f // 用于PDF页面坐标和屏幕坐标的转换

    /**
     * Created on first use and kept for the fragment's lifetime, so its callbacks write into this
     * fragment's fields until reset or restoreState is called.
     */
    private val textSetFragment by lazy {
        TextWaterMarkSetFragment(
            onWatermarkChanged = { opacity, textColor, pages, pageRange, pageString ->
                this.pageList.clear()
                this.pageList.addAll(pages)
                this.pageNumberType = pageRange
                this.pageString = pageString
                this.textColor = textColor
                this.textOpacity = opacity
                binding?.let { b ->
                    b.textWatermarkView.setEditColor(this.textColor)
                    // The editor and the preview both take the new colour and opacity, so
                    // switching between editing and preview shows the same style.
                    b.textWatermarkView.setEditAlpha(this.textOpacity)
                    b.previewWatermarkView.setTxtColorAndAlpha(textColor, opacity)
                }
            },
            onPagesSelected = { pages ->
                this.pageList.clear()
                this.pageList.addAll(pages)
                this.pageNumberType = PageNumberType.All

                this.pageString = ""
                this.textColor = defaultTextColor
                this.textOpacity = 1f
                this.scale = 1.0f
                this.textSize = defaultTextSize

                binding?.run {
                    // A new page choice resets the whole text style to defaults (colour, opacity
                    // 1, scale 1, default size), pushed to the editor here.
                    textWatermarkView.setEditColor(textColor)
                    textWatermarkView.setEditAlpha(textOpacity)
                    textWatermarkView.setEditSize(textSize)

                    // The typed text is kept, read back from the editor, while the centre returns
                    // to basePoint.
                    this@WaterMarkAddFragment.textContent = textWatermarkView.content ?: ""
                    this@WaterMarkAddFragment.center.set(basePoint.x, basePoint.y)

                    previewWatermarkView.run {
                        // Scale and rotation of the preview are reset before updateTxt redraws it.
                        mScale = 1f
                        mDegree = 0f
                        updateTxt(textContent ?: "", textColor, textSize, textOpacity)
                        // The preview may not be measured yet; this listener waits for the first
                        // layout with a non-zero size, moves the preview to center, then removes
                        // itself so it runs once.
                        viewTreeObserver.addOnGlobalLayoutListener(object :
                            ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                if (measuredWidth > 0 && measuredHeight > 0) {
                                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                                    setCenter(center)
                                }
                            }
                        })
                        invalidate()
                    }
                }
            },
        )
    }

    /**
     * Like textSetFragment, created lazily and reused; its callbacks update the image-side fields.
     */
    private val imageSetFragment by lazy {
        ImageWaterMarkSetFragment(
            onImageSelected = { path ->
                lifecycleScope.launch(Dispatchers.Main) {
                    // The coroutine is tied to the fragment's lifecycle; if the fragment is
                    // detached by the time it runs, context is null and the image is ignored.
                    val context = context ?: return@launch

                    // When getBitmapFromFile returns null the current image stays as it is;
                    // otherwise the new image is shown and placed at imageCenter.
                    val bitmap = BitmapUtils.getBitmapFromFile(context, File(path))
                    bitmap?.let {
                        binding?.watermarkView?.let { watermarkView ->
                            watermarkView.setImageBitmap(it)
                            watermarkView.setCenter(imageCenter)
                        }
                    }
                }
            },
            onWatermarkChanged = { opacity, pages, pageRange, pageString ->
                imageOpacity = opacity
                imagePageList.clear()
                imagePageList.addAll(pages)
                imagePageType = pageRange
                imagePageString = pageString

                binding?.watermarkView?.setImageAlpha(opacity)
            },
            onPagesChanged = { pages ->
                imageOpacity = 1f
                imagePageList.clear()
                imagePageList.addAll(pages)
                imagePageType = PageNumberType.All
                imagePageString = ""

                imageCenter.set(basePoint.x, basePoint.y)

                binding?.run {
                    // A new page choice resets opacity to 1, scale to 1, rotation to 0 and the
                    // centre to basePoint; the image itself is kept.
                    watermarkView.run {
                        setImageAlpha(imageOpacity)
                        mScale = 1f
                        mDegree = 0f

                        // Same once-only layout wait as the text preview, here placing the image
                        // at imageCenter.
                        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                            override fun onGlobalLayout() {
                                if (measuredWidth > 0 && measuredHeight > 0) {
                                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                                    setCenter(imageCenter)
                                }
                            }
                        })
                    }
                }
            }
        )
    }

    /**
     * Sets up all views and listeners; the watermark data itself arrives later through initData or
     * initEditWaterMark.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // pdfActivity stays null under any other host; then the image sheet gets a null activity,
        // back only acts in ADD_TEXT state, and applyWatermark does nothing.
        if (activity is PdfReaderActivity) {
            pdfActivity = activity as PdfReaderActivity
        }

        binding?.run {
            context?.let { context ->
                idAddWatermarkDone.run {
                    // The Done button is restyled at runtime with the theme's primary fill and a
                    // white border and text.
                    setSolidColor(context.getPrimaryColor())
                    setShapeStrokeColor(getViewColor(R.color.white))
                    setTextColor(getViewColor(R.color.white))
                    setUseShape()
                }
            }

            // Force dark is turned off for these views on Android 10 and later, so the system does
            // not recolour the page background or the Done button.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                idWatermarkOutside.isForceDarkAllowed = false
                idWatermarkBg.isForceDarkAllowed = false
                idAddWatermarkDone.isForceDarkAllowed = false
            }

            // 初始化TabLayout
            tabLayout.run {
                for (tabTitle in tabTitles) {
                    addTab(newTab().setText(tabTitle))
                }

                // Tab changes switch between the two sides without clearing either side's stored
                // settings.
                addOnTabSelectedListener(object : TabSelectionListener() {
                    override fun onTabSelected(tab: TabLayout.Tab) {
                        super.onTabSelected(tab)

                        when (tab.position) {
                            0 -> { // TEXT
                                // Only the image view is hidden here; showTextMode hides the text
                                // preview and opens the editor.
                                watermarkType = WaterMarkType.TEXT

                                watermarkView.visibility = View.GONE
                                showTextMode()
                            }
                            1 -> { // IMAGE
                                watermarkType = WaterMarkType.IMAGE
                                // ADD_IMAGE is not ADD_TEXT, so a Done press on this tab applies
                                // the watermark straight away; text editing is ended and both text
                                // views are hidden first.
                                stateType = StateType.ADD_IMAGE
                                textWatermarkView.run {
                                    endEditing()
                                    visibility = View.GONE
                                }
                                previewWatermarkView.visibility = View.GONE
                                watermarkView.visibility = View.VISIBLE
                                imageSetFragment.show(pdfActivity, childFragmentManager)
                            }
                        }
                    }
                })
            }

            // 编辑水印的点击事件
            textWatermarkView.onTouchListener = {
                if (it) { // 编辑
                    // true from the editor reopens editing; false ends it through quitEditMode,
                    // which copies the typed text into the preview.
                    showTextMode()
                } else { // 停止编辑
                    quitEditMode()
                }
            }

            previewWatermarkView.run {
                // After a gesture on the preview, the first argument (named radian) is stored as
                // scale along with the centre, and the hidden editor's font size follows as
                // textSize times scale, e.g. 40 px times 1.5 gives 60 px.
                upActionCallback = { radian, center ->
                    scale = radian
                    this@WaterMarkAddFragment.center = center

                    textWatermarkView.setEditSize(textSize * scale)
                }
                // Tapping the drawn text reopens the editor.
                clickDrawAreaCallback = {
                    showTextMode()
                }
            }

            watermarkView.run {
                // Tapping the image reopens the image settings sheet.
                clickDrawAreaCallback = {
                    imageSetFragment.show(pdfActivity, childFragmentManager)
                }
                // Only the centre is kept from image gestures; scale and rotation stay inside the
                // view and are read back from it in applyWatermark.
                upActionCallback = { radian, center ->
                    this@WaterMarkAddFragment.imageCenter = center
                }
            }

            // 根据水印类型，点击多功能按钮有不同功能：
            // 文本水印，退出编辑并显示设置页面； 图片水印，显示添加水印图片；
            thirdButton.clickWithTrigger {
                // For text, quitEditMode posts its work to the main queue, so the settings sheet
                // is requested before the editor is actually hidden.
                when (watermarkType) {
                    WaterMarkType.TEXT -> {
                        quitEditMode()
                        textSetFragment.showWithPages(pageCount, currentPage, childFragmentManager)
                    }

                    WaterMarkType.IMAGE -> {
                        stateType = StateType.NONE
                        imageSetFragment.show(pdfActivity, childFragmentManager)
                    }
                }
            }

            context?.let {
                // Taps on the toolbar, the area outside the preview and the page background all
                // end text editing.
                it.setViewsClickWithTrigger<View>({ quitEditMode() }, idAddWatermarkToolbar, idWatermarkOutside, idWatermarkBg)
            }

            context?.let {
                it.setViewsClickWithTrigger<View>({ view ->
                    when (view) {
                        idAddWatermarkBack -> {
                            onBackPressedByManual()
                        }

                        idAddWatermarkDone -> {
                            // The first Done press while typing only ends editing; a later press
                            // applies the watermark and then closes the editor through
                            // onBackPressedByManual, which now sees a state other than ADD_TEXT.
                            when (stateType) {
                                StateType.ADD_TEXT -> { // 处于添加文本状态
                                    quitEditMode()
                                }

                                else -> { // 不处于编辑文本状态，则添加水印
                                    applyWatermark()
                                    onBackPressedByManual()
                                }
                            }
                        }
                    }
                }, idAddWatermarkBack, idAddWatermarkDone)
            }
        }
    }

    /**
     * Builds the page-list string written to the watermark from the active side's pages, page type
     * and stored string, using zero-based page indexes.
     */
    private fun getPageRange(): String {
        var strPage = ""

        val pageArray = mutableListOf<Int>()
        val pageNumberType: PageNumberType
        when (watermarkType) {
            WaterMarkType.TEXT -> {
                pageArray.addAll(pageList)
                strPage = pageString
                pageNumberType = this.pageNumberType
            }

            else -> {
                pageArray.addAll(imagePageList)
                strPage = imagePageString
                pageNumberType = imagePageType
            }
        }

        // Current takes the first stored page, All covers every page (e.g. "0-9" when pageCount is
        // 10), and page types not listed keep the stored string unchanged.
        when (pageNumberType) {
            PageNumberType.Current -> {
                strPage = pageArray[0].toString()
            }

            PageNumberType.All -> {
                strPage = "0-${pageCount - 1}"
            }

            PageNumberType.NONE -> {
                // With no explicit range, an empty list or one holding every page becomes the full
                // range; otherwise the pages are joined with commas, e.g. [2, 5, 7] gives "2,5,7",
                // and entries at list positions at or beyond pageCount are dropped.
                if (pageArray.isEmpty() || pageArray.size == pageCount) {
                    strPage = "0-${pageCount - 1}"
                } else {
                    pageArray.forEachIndexed { index, page ->
                        if (0 == index) {
                            strPage = page.toString()
                        } else if (index < pageCount) {
                            strPage += ",$page"
                        }
                    }
                }
            }

            else -> {

            }
        }

        return strPage
    }

    /**
     * 作用是给各预览控件的显示大小和center(屏幕坐标)赋值
     */
    private fun setupBackground(bitmap: Bitmap?, imageWidth: Int, imageHeight: Int) {
        // Also refreshes currentPage and pageCount from the reader, so every entry through
        // initData or initEditWaterMark sees the current document.
        pdfActivity?.let { pdf ->
            pdf.readerView?.let { readerView ->
                currentPage = readerView.pageNum
                pageCount = readerView.pageCount
            }
        }

        // The space for the preview is the screen width and the screen height less the toolbar
        // height; the page bitmap size is compared against it.
        val watermarkLayoutWidth = AppUtils.getScreenWidth(requireActivity())
        val watermarkLayoutHeight = AppUtils.getScreenHeight(requireActivity()) - toolbarHeight.toInt()

        binding?.run {
            frameContainer.visibility = View.VISIBLE

            val params: ConstraintLayout.LayoutParams
            // A page that fits both ways gets a box of its exact size, centred horizontally under
            // the tabs, and basePoint is the middle of that box, e.g. an 800 x 1200 page in a 1080
            // x 2000 area gives basePoint (400, 600).
            if (imageWidth < watermarkLayoutWidth && imageHeight < watermarkLayoutHeight) {
                basePoint.set((imageWidth / 2).toFloat(), (imageHeight / 2).toFloat())

                params = ConstraintLayout.LayoutParams(imageWidth, imageHeight)
                params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                params.topToBottom = tabLayout.id
                params.setMargins(0, topMargin, 0, 0)
            } else if (imageWidth >= watermarkLayoutWidth && imageHeight < watermarkLayoutHeight) {// 宽度大于预览宽度
                // Too wide only: the box is full width with the page's height, so a 1200 x 900
                // page in a 1080-wide area gives basePoint (540, 450).
                basePoint.set((watermarkLayoutWidth / 2).toFloat(), (imageHeight / 2).toFloat())

                params = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, imageHeight)
                params.topToBottom = tabLayout.id
                params.setMargins(0, topMargin, 0, 0)
            } else if (imageWidth < watermarkLayoutWidth && imageHeight >= watermarkLayoutHeight) {// 高度大于预览高度
                // Too tall only: the box has the page's width and stretches between the tabs and
                // the bottom margin; basePoint uses half the whole area height, not the box height
                // after margins.
                basePoint.set((imageWidth / 2).toFloat(), (watermarkLayoutHeight / 2).toFloat())

                params = ConstraintLayout.LayoutParams(imageWidth, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT)
                params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                params.topToBottom = tabLayout.id
                params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                params.setMargins(0, topMargin, 0, bottomMargin)
            } else {
                // Too large both ways: the box fills the width and the space between the tabs and
                // the bottom, and basePoint is the middle of the whole area.
                basePoint.set((watermarkLayoutWidth / 2).toFloat(), (watermarkLayoutHeight / 2).toFloat())

                params = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_CONSTRAINT)
                params.topToBottom = tabLayout.id
                params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                params.setMargins(0, topMargin, 0, bottomMargin)
            }

            // basePoint is derived from the same sizes as these params, so changing the box rules
            // needs matching basePoint changes.
            frameContainer.layoutParams = params

            // 设置背景位图
            bitmap?.let {
                // A null bitmap keeps whatever background was shown before.
                idWatermarkBg.setImageBitmap(it)
            }
        }
    }

    /** 添加水印进入时调用 */
    suspend fun initData(bitmap: Bitmap?, pageWidth: Int, pageHeight: Int, pageScale: Float) {
        // Resets both sides to defaults for a new watermark; pageScale is stored first so
        // applyWatermark can later convert screen positions to page units.
        openType = OpenType.ADD

        this@WaterMarkAddFragment.pageScale = pageScale

        // 放在主线程执行
        withContext(Dispatchers.Main) {
            // If the view is gone nothing below runs, though openType and pageScale are already
            // updated.
            binding?.run {
                progressBar.visibility = View.GONE

                // Must come before the centres are set, since it recomputes basePoint for this
                // page size.
                setupBackground(bitmap, pageWidth, pageHeight) // 初始化背景层

                // 文本水印的初始尺寸百分比
                textColor = defaultTextColor
                textOpacity = 1f
                textContent = WaterMarkView.hintText
                scale = 1.0f
                textSize = defaultTextSize
                pageList = mutableListOf()
                pageNumberType = PageNumberType.NONE
                // The editor starts empty while textContent holds the hint text, which
                // applyWatermark also writes when the typed text is empty.
                textWatermarkView.setContentWithStyle("", textColor, textSize, textOpacity)

                previewWatermarkView.run {
                    mScale = 1f
                    mDegree = 0f
                    setTxtColorAndAlpha(textColor, textOpacity)
                }
                // Each settings sheet is reset too, so its controls match the cleared fields.
                textSetFragment.reset()

                // 图片水印的初始尺寸百分比
                imageOpacity = 1f
                imagePageList = mutableListOf()
                imagePageType = PageNumberType.NONE
                watermarkView.run {
                    mScale = 1f
                    mDegree = 0f
                    setImageBitmap(null)
                    setImageAlpha(imageOpacity)
                }
                imageSetFragment.reset()
                // 初始化结束

                center = PointF(basePoint.x, basePoint.y)
                imageCenter = PointF(basePoint.x, basePoint.y)

                watermarkType = WaterMarkType.TEXT
                // showTextMode is called directly after the selection, so text editing opens even
                // when tab 0 was already selected and the listener's onTabSelected does not run.
                val tab = tabLayout.getTabAt(0)
                tab?.select()

                showTextMode()
            }
        }
    }

    /** 编辑水印进入时调用 */
    suspend fun initEditWaterMark(
        wmType: WaterMarkType,
        wm: KMWatermark?,
        bitmap: Bitmap?,
        pageWidth: Int,
        pageHeight: Int,
        pageScale: Float,
        wmColor: Int,
        wmOpacity: Float,
        wmContent: String,
        wmFontSize: Float,
        wmScale: Float,
        wmRotation: Float,
        wmCenter: PointF,
        wmPageList: MutableList<Int>,
        wmPageString: String,
        waterMarkImage: Bitmap?
    ) {
        // Loads an existing watermark's values into the matching side and resets the other side to
        // defaults; the incoming coordinates are in page units and are divided by pageScale to get
        // screen units.
        openType = OpenType.EDIT
        watermarkType = wmType
        lastWatermarkType = wmType

        this.pageScale = pageScale
        watermark = wm

        // binding is checked before switching to the main thread; if it is null, only the type,
        // pageScale and watermark fields change.
        binding?.let { b ->
            withContext(Dispatchers.Main) {
                b.progressBar.visibility = View.GONE

                setupBackground(bitmap, pageWidth, pageHeight)

                when (watermarkType) {
                    WaterMarkType.TEXT -> { //文本
                        textColor = wmColor
                        textOpacity = wmOpacity
                        textContent = wmContent
                        // Page-unit values become screen values, e.g. wmScale 3 with pageScale 2
                        // gives 1.5, and a centre of (300, 400) becomes (150, 200).
                        scale = wmScale / pageScale
                        textSize = wmFontSize
                        center = PointF(wmCenter.x / pageScale, wmCenter.y / pageScale)
                        this@WaterMarkAddFragment.pageList.clear()
                        this@WaterMarkAddFragment.pageList.addAll(wmPageList)
                        // NONE makes getPageRange build the string from the stored page list.
                        pageNumberType = PageNumberType.NONE
                        pageString = wmPageString
                        // The editor gets the already scaled size, textSize times scale, while the
                        // preview keeps its own mScale.
                        b.textWatermarkView.setContentWithStyle(textContent ?: "", textColor, textSize * scale, textOpacity)

                        b.previewWatermarkView.run {
                            mScale = scale
                            mDegree = wmRotation
                            setTxtColorAndAlpha(textColor, textOpacity)
                        }
                        // The text sheet receives the same colour, opacity and pages, so its
                        // controls reflect the loaded watermark.
                        textSetFragment.restoreState(textColor, textOpacity, this@WaterMarkAddFragment.pageList, wmPageString)

                        // 图片水印的初始尺寸百分比
                        imageOpacity = 1f
                        imagePageList = mutableListOf()
                        imagePageType = PageNumberType.NONE
                        b.watermarkView.run {
                            mScale = 1f
                            mDegree = 0f
                            setImageBitmap(null)
                            setImageAlpha(imageOpacity)
                        }
                        imageSetFragment.reset()
                        imageCenter = PointF(basePoint.x, basePoint.y)
                        // 图片水印的初始尺寸百分比结束

                        val tab = b.tabLayout.getTabAt(0)
                        tab?.select()

                        showTextMode()
                    }

                    else -> { // 图片
                        imageOpacity = wmOpacity
                        imagePageList.clear()
                        imagePageList.addAll(wmPageList)
                        imagePageType = PageNumberType.NONE
                        imagePageString = wmPageString
                        // The image centre is converted to screen units the same way and applied
                        // only after the image view has a measured size.
                        imageCenter = PointF(wmCenter.x / pageScale, wmCenter.y / pageScale)
                        b.watermarkView.run {
                            // mScale holds the screen-unit scale; applyWatermark multiplies it by
                            // pageScale again, so an untouched image writes back its original
                            // scale, e.g. 3 / 2 * 2 = 3.
                            mScale = wmScale / pageScale
                            mDegree = wmRotation
                            setImageBitmap(waterMarkImage)
                            setImageAlpha(imageOpacity)

                            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                                override fun onGlobalLayout() {
                                    if (measuredWidth > 0 && measuredHeight > 0) {
                                        viewTreeObserver.removeOnGlobalLayoutListener(this)
                                        setCenter(imageCenter)
                                    }
                                }
                            })
                        }
                        // applyPages fills the image sheet with the loaded opacity and pages.
                        imageSetFragment.applyPages(imageOpacity, imagePageList, wmPageString)

                        // 文本水印的初始尺寸百分比
                        textColor = defaultTextColor
                        textOpacity = 1f
                        textContent = WaterMarkView.hintText
                        scale = 1.0f
                        textSize = defaultTextSize
                        pageList = mutableListOf()
                        pageNumberType = PageNumberType.NONE
                        b.textWatermarkView.setContentWithStyle("", textColor, textSize, textOpacity)

                        b.previewWatermarkView.run {
                            mScale = 1f
                            mDegree = 0f
                            setTxtColorAndAlpha(textColor, textOpacity)
                        }

                        textSetFragment.reset()
                        center = PointF(basePoint.x, basePoint.y)
                        // 文本水印的初始尺寸百分比结束

                        val tab = b.tabLayout.getTabAt(1)
                        tab?.select()
                    }
                }
            }
        }
    }

    /**
     * Entering ADD_TEXT makes Done and back only leave editing; the editor replaces the preview on
     * screen.
     */
    private fun showTextMode() {
        stateType = StateType.ADD_TEXT

        binding?.run {
            previewWatermarkView.visibility = View.GONE

            textWatermarkView.run {
                visibility = View.VISIBLE
                beginEditing()
            }
        }
    }

    /**
     * Runs as a coroutine posted to the main dispatcher, so callers continue before the views
     * change.
     */
    fun quitEditMode() {
        lifecycleScope.launch(Dispatchers.Main) {
            when (stateType) {
                StateType.ADD_TEXT -> { // 处于添加文本状态
                    // State leaves ADD_TEXT before the delay, so a second call within the next 100
                    // ms finds NONE and does nothing.
                    stateType = StateType.NONE

                    binding?.run {
                        textWatermarkView.visibility = View.GONE
                        textWatermarkView.endEditing()

                        delay(100)

                        previewWatermarkView.run {
                            visibility = View.VISIBLE
                            // The preview is redrawn from the editor's content with the unscaled
                            // textSize, then recentred at center once it has a measured size.
                            textContent = textWatermarkView.content

                            updateTxt(textContent ?: "", textColor, textSize, textOpacity)
                            viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                                override fun onGlobalLayout() {
                                    if (measuredWidth > 0 && measuredHeight > 0) {
                                        viewTreeObserver.removeOnGlobalLayoutListener(this)

                                        setCenter(center)
                                    }
                                }
                            })
                        }
                    }
                }

                // Leaving the image state only resets it to NONE; the image view stays as it is.
                StateType.ADD_IMAGE -> {
                    stateType = StateType.NONE
                }

                else -> {

                }
            }
        }
    }

    /**
     * Closing means hiding the host's content layout, unlocking its drawer and requesting an
     * interstitial ad; while text is being edited, the back action only ends editing.
     */
    fun onBackPressedByManual() {
        lifecycleScope.launch(Dispatchers.Main) {
            when (stateType) {
                StateType.ADD_TEXT -> { //添加文本状态
                    quitEditMode()
                }

                else -> {
                    pdfActivity?.let { activity ->
                        activity.contentLayout.animateVisibility(false)
                        activity.setDrawerLocked(false)

                        IntersAds.instance.showInterstitial(activity, AdmobType.FILE) {}
                    }
                }
            }
        }
    }

    /**
     * Forwards a result code from the host to the image settings sheet.
     */
    fun updateImagePage(resultCode: Int) {
        imageSetFragment.handleResult(resultCode)
    }

    /**
     * 应用水印
     */
    private fun applyWatermark() {
        // Local copy that shadows the field; when binding is present it is overwritten below with
        // the chosen view's mScale, so the field's value is not what gets written.
        var scale = this.scale
        // A type switch while editing means the existing watermark cannot be reused. Unless the
        // new image is unusable, it is cleared, released only if clearing succeeded, and a new
        // watermark of the other type is created below.
        val changeType = openType == OpenType.EDIT && lastWatermarkType != watermarkType

        if (changeType && (watermarkType == WaterMarkType.TEXT || binding?.watermarkView?.mBitmap?.isRecycled == false)) {
            watermark?.let { wm ->
                if (wm.clear()) wm.release()
            }
        }

        // Nothing is written unless the host, its reader view and its document are all present.
        pdfActivity?.let { pdf ->
            pdf.readerView?.let { readerView ->
                readerView.kmpdfDocument?.let { document ->
                    val page = document.pageAtIndex(readerView.pageNum)
                    var offsetX = 0f // 中点水平偏移值
                    var offsetY = 0f // 中点竖直偏移值
                    var radian = 0f
                    var bitmap: Bitmap? = null

                    // Offsets are measured from the page centre in page units, i.e. screen
                    // coordinates times pageScale: with pageScale 2, a 600 x 800 page and a view
                    // centre of (150, 100), offsetX is 300 - 300 = 0 and offsetY is 400 - 200 =
                    // 200, above the centre.
                    binding?.run {
                        when (watermarkType) {
                            WaterMarkType.TEXT -> {
                                bitmap = previewWatermarkView.mBitmap
                                scale = previewWatermarkView.mScale
                                radian = previewWatermarkView.radian

                                // 水平偏移值: 水印中点x距离页面中点的距离
                                offsetX = (pageScale) * previewWatermarkView.mCenterPoint.x - page.size.width() / 2
                                // 垂直偏移值: 页面中点距离水印中点y距离, 偏移单位为：PDF平面坐标系坐标, 原点在页面左下角, Y轴向上, X轴向右
                                offsetY = page.size.height() / 2f - (pageScale) * previewWatermarkView.mCenterPoint.y
                            }

                            else -> { // 图片水印
                                bitmap = watermarkView.mBitmap
                                scale = watermarkView.mScale
                                radian = watermarkView.radian

                                offsetX = (pageScale) * watermarkView.mCenterPoint.x - page.size.width() / 2
                                offsetY = page.size.height() / 2f - (pageScale) * watermarkView.mCenterPoint.y
                            }
                        }
                    }

                    when (watermarkType) {
                        WaterMarkType.TEXT -> {
                            // The passed-in watermark is reused only in EDIT mode without a type
                            // switch; in every other case a new text watermark is created on the
                            // document.
                            val wm = if (openType != OpenType.ADD && !changeType) {
                                watermark
                            } else {
                                document.createWatermark(KMWatermark.Type.WATERMARK_TYPE_TEXT)
                            }

                            wm?.let { watermark ->
                                if (watermark.isValid.not()) {
                                    return@let
                                }

                                // TextUtils.isEmpty is true for null and empty, so the hint text
                                // is written instead of blank text.
                                val wmText = if (TextUtils.isEmpty(textContent)) {
                                    WaterMarkView.hintText
                                } else {
                                    textContent
                                }

                                watermark.run {
                                    setText(wmText)
                                    fontName = Companion.fontName
                                    textRGBColor = textColor
                                    opacity = textOpacity

                                    // 跟添加实际水印相比
                                    // 1.文字大小要缩放点参数
                                    // 2.水平偏移值要乘以缩放点参数
                                    // 3.垂直偏移值要乘以缩放点参数
                                    fontSize = textSize * (pageScale)
                                    isFront = true
                                    vertalign = KMWatermark.Vertalign.WATERMARK_VERTALIGN_CENTER
                                    horizalign = KMWatermark.Horizalign.WATERMARK_HORIZALIGN_CENTER
                                    vertOffset = offsetY
                                    horizOffset = offsetX
                                    this.scale = scale
                                    // Rotation is negated to match the page's upward Y axis noted
                                    // for the offsets.
                                    rotation = -radian

                                    // 设置页码范围
                                    pages = getPageRange()

                                    // 应用水印
                                    update()
                                }
                            }
                        }

                        else -> {
                            // Same reuse rule as the text branch, with a new image watermark
                            // created otherwise.
                            val wm = if (openType != OpenType.ADD && !changeType) {
                                watermark
                            } else {
                                document.createWatermark(KMWatermark.Type.WATERMARK_TYPE_IMG)
                            }

                            wm?.let { watermark ->
                                if (watermark.isValid.not()) {
                                    return@let
                                }

                                // 水印图片不可用时不刷新文档
                                if (bitmap == null || bitmap!!.isRecycled) return

                                watermark.run {
                                    setImage(bitmap, bitmap!!.width, bitmap!!.height)
                                    isFront = true
                                    opacity = imageOpacity
                                    vertalign = KMWatermark.Vertalign.WATERMARK_VERTALIGN_CENTER
                                    horizalign = KMWatermark.Horizalign.WATERMARK_HORIZALIGN_CENTER
                                    vertOffset = offsetY
                                    horizOffset = offsetX
                                    // The image branch writes the view's mScale times pageScale,
                                    // while the text branch scales fontSize instead and writes
                                    // mScale as is.
                                    this.scale = scale * (pageScale)
                                    this.rotation = -radian

                                    // 设置页码范围
                                    pages = getPageRange()

                                    // 应用水印
                                    update()
                                }
                            }
                        }
                    }
                }

                // Runs whenever the reader view exists, even if the document is missing or the
                // watermark was invalid; the early return for an unusable image is the only path
                // that skips it.
                readerView.reloadDocument()
            }
        }
    }

}
