/*
 * Builds the pop-up menus the reader shows for a selected annotation, a text selection or a long
 * press on a page, on top of a ContextMenuPopup bound to the reader view. Most create methods read
 * the chosen annotation's style into the AnnotDefaultConfig singleton and register an
 * after-callback with the annotation presenter. Each then fills one shared AnnotMenuRecycleView
 * with an icon list and a click handler. Icon lists come from drawable resource arrays, and their
 * order fixes the item indexes the handlers switch on. Dismissing the popup clears whichever
 * after-callback the last create method registered.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.logic

import android.graphics.Color
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import com.briribex.kmpdfkit.annotation.KMPDFAnnotation
import com.briribex.kmpdfkit.annotation.KMPDFCircleAnnotation
import com.briribex.kmpdfkit.annotation.KMPDFFreetextAnnotation
import com.briribex.kmpdfkit.annotation.KMPDFInkAnnotation
import com.briribex.kmpdfkit.annotation.KMPDFLineAnnotation
import com.briribex.kmpdfkit.annotation.KMPDFLinkAnnotation
import com.briribex.kmpdfkit.annotation.KMPDFSquareAnnotation
import com.briribex.kmpdfkit.annotation.KMPDFStampAnnotation
import com.briribex.kmpdfkit.annotation.KMTextAttribute
import com.briribex.kmpdfkit.document.action.KMPDFAction
import com.briribex.kmpdfkit.document.action.KMPDFGoToAction
import com.briribex.kmpdfkit.document.action.KMPDFUriAction
import com.briribex.kmpdfkit.utils.KMMathUtils
import com.briribex.kmpdfreader.contextmenu.ContextMenuPopup
import com.briribex.kmpdfreader.proxy.FreeTextAnnotationProxy
import com.briribex.kmpdfreader.reader.KMPDFPageView
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity
import com.pelveno.reader.viewer.editor.free.screenui.reader.configuration.AnnotDefaultConfig
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.dialog.NoteDialog
import com.pelveno.reader.viewer.editor.free.screenui.reader.inter.IBottombarAnnotCallback
import com.pelveno.reader.viewer.editor.free.screenui.reader.popu.PopuLinkAnnot
import com.pelveno.reader.viewer.editor.free.screenui.reader.widget.AnnotMenuRecycleView
import com.pelveno.reader.viewer.editor.free.utils.ClipboardUtils
import com.pelveno.reader.viewer.editor.free.utils.ToastUtils
import eventbus.EventBusUtils
import app.annotation.render.AnnotationRender
import app.annotation.render.InkAnnotationRender
import app.annotation.render.MarkupAnnotationView
import util.TextLayoutUtils

/**
 * Hands the activity's reader view to ContextMenuPopup and keeps the activity for reaching its
 * presenters, bottom bar and fragment manager from menu actions.
 */
class PdfAnnotMenuHelper(
    internal val readerActivity: PdfReaderActivity
) : ContextMenuPopup(readerActivity.readerView) {

    /**
     * Resolved on first use and then kept, so it stays the presenter the activity held at that
     * moment.
     */
    internal val readerAnnotPresenter by lazy {
        readerActivity.annotPresenter
    }

    /**
     * Lazy, so the attributes seen on first access are kept; if readerAttribute is null then, this
     * stays null for the helper's lifetime and every use below is skipped.
     */
    private val annotAttribute by lazy {
        readerActivity.readerView.readerAttribute?.annotationAttrs
    }


    /**
     * A single view instance backs every menu; each create method calls setMenuItems on it again
     * before returning it.
     */
    private val annotMenuView by lazy {
        AnnotMenuRecycleView(readerActivity)
    }

    /**
     * Each icon list is read once, on first use, from its resource array; the position of an icon
     * in the array is the index the matching click handler receives.
     */
    private val commonMenuList by lazy {
        loadDrawables(R.array.common_menu_drawable)
    }

    private val markupMenuList by lazy {
        loadDrawables(R.array.markup_annot_menu_drawable)
    }

    private val freeTextMenuList by lazy {
        loadDrawables(R.array.freetext_annot_menu_drawable)
    }

    private val longClickMenuList by lazy {
        loadDrawables(R.array.long_click_menu_drawable)
    }

    private val signMenuList by lazy {
        loadDrawables(R.array.sign_annot_menu_drawable)
    }

    private val stampMenuList by lazy {
        loadDrawables(R.array.stamp_annot_menu_drawable)
    }

    private val linkMenuList by lazy {
        loadDrawables(R.array.link_menu_drawable)
    }

    private val longClickRemoveBKMenuList by lazy {
        loadDrawables(R.array.remove_bookmark_menu_drawable)
    }

    private val longClickNoPasteMenuList by lazy {
        loadDrawables(R.array.no_paste_menu_drawable)
    }

    private val longClickNoPasteRemoveBKMenuList by lazy {
        loadDrawables(R.array.no_paste_remove_bookmark_menu_drawable)
    }

    private val textSelectMenuList by lazy {
        loadDrawables(R.array.text_select_menu_drawable)
    }

    /**
     * Reads every entry of a typed array resource into drawables in array order.
     */
    private fun loadDrawables(resId: Int): Array<Drawable> {
        val list = arrayListOf<Drawable>()

        // With no resources, nothing is read and an empty array is returned; otherwise the typed
        // array is recycled once all entries are copied, and it must not be read after that.
        readerActivity.resources?.obtainTypedArray(resId)?.run {
            for (i in 0 until length()) {
                // A missing entry keeps its slot as an empty drawable, so item indexes stay put.
                list.add(getDrawable(i) ?: ColorDrawable(Color.TRANSPARENT))
            }
            recycle()
        }

        return list.toTypedArray()
    }

    /**
     * The after-callback is cleared after the base dismissal, so a callback set for this menu's
     * annotation is not kept once the menu closes.
     */
    override fun dismiss() {
        super.dismiss()

        readerAnnotPresenter.setAfterCallback(null)
    }

    override fun createFreetextMenu(pageView: KMPDFPageView?, annotImpl: AnnotationRender<*>?, inflater: LayoutInflater?): View? {
        // A null render or a null annotation gives no menu at all.
        val freeTextAnnot = annotImpl?.annotation as KMPDFFreetextAnnotation? ?: return null

        // Font defaults are copied only when the annotation has a text attribute; bold, italic and
        // the font family are all parsed from the one font name string.
        val da = freeTextAnnot.freetextDa
        if (da != null) {
            val font = da.fontName
            if (font != null) {
                AnnotDefaultConfig.fontBold = KMTextAttribute.KMFontNameHelper.isBold(font)
                AnnotDefaultConfig.fontItalic = KMTextAttribute.KMFontNameHelper.isItalic(font)
                AnnotDefaultConfig.fontName = KMTextAttribute.KMFontNameHelper.getFontType(font).name
            }
            AnnotDefaultConfig.fontColor = da.color
            AnnotDefaultConfig.fontAlpha = freeTextAnnot.alpha
            // The stored size is in page units and is scaled to the view and truncated, e.g. size
            // 12 at scale 1.5 becomes 18.
            AnnotDefaultConfig.fontSize = (da.fontSize * (pageView?.scaleValue
                    ?: 1f)).toInt()
        }

        // The applier gets this helper, the render and the page view along with the annotation, so
        // style changes made after the menu opens can be applied back to it.
        readerAnnotPresenter.setAfterCallback(FreetextFontApplier(freeTextAnnot, annotImpl, pageView, this))

        return annotMenuView.apply {
            setMenuItems(freeTextMenuList, null, FreetextMenuClickListener(annotMenuView, freeTextAnnot, this@PdfAnnotMenuHelper, pageView, annotImpl))
        }
    }

    override fun createInkMenu(pageView: KMPDFPageView?, annotImpl: AnnotationRender<*>?, inflater: LayoutInflater?): View? {
        // A null render still gets the common menu below, but without reading defaults or setting
        // an after-callback; any render that is not an ink render gets no menu.
        if (annotImpl == null || annotImpl is InkAnnotationRender) {
            (annotImpl?.annotation as KMPDFInkAnnotation?)?.let {
                val inkAnnotation = it

                // Border width is scaled to the view and truncated, e.g. width 4 at scale 2 gives
                // 8 and a normal pen, while 12 at scale 2 gives 24 and a marker pen.
                val size = (inkAnnotation.borderWidth * (pageView?.scaleValue ?: 1f)).toInt()
                AnnotDefaultConfig.inkColor = inkAnnotation.color
                AnnotDefaultConfig.inkAlpha = inkAnnotation.alpha
                AnnotDefaultConfig.inkWidth = size

                // Only sizes from 1 to 19 count as a normal pen; 0 and anything from 20 up map to
                // the marker pen.
                AnnotDefaultConfig.inkDrawType = if (size > 0 && size < 20)
                    AnnotDefaultConfig.DrawType.NORMAL_PEN
                else
                    AnnotDefaultConfig.DrawType.MARKER_PEN

                readerAnnotPresenter.setAfterCallback(InkStyleApplier(inkAnnotation, pageView, annotImpl))
            }

            return annotMenuView.apply {
                setMenuItems(commonMenuList, null, InkMenuClickListener(annotImpl, this@PdfAnnotMenuHelper, pageView))
            }
        } else {
            return null
        }
    }

    override fun createLinkMenu(pageView: KMPDFPageView?, annotImpl: AnnotationRender<*>?, inflater: LayoutInflater?): View? {
        val linkAnnot = annotImpl?.annotation as KMPDFLinkAnnotation? ?: return null

        // Defaults when neither a destination nor a known action is found: a website link with an
        // empty address.
        var linkType = PopuLinkAnnot.LinkType.WEBSITE
        var url = ""

        val action: KMPDFAction? = linkAnnot.linkAction
        val dest = linkAnnot.getDestination(readerView?.kmpdfDocument)

        // A direct destination wins over the link's action; the page number is taken as the
        // zero-based index as stored.
        if (dest != null) {
            linkType = PopuLinkAnnot.LinkType.PAGE
            url = dest.pageIndex.toString()

        } else when (action?.actionType) {
            // A GoTo action whose destination cannot be resolved keeps the page type but leaves
            // the address empty.
            KMPDFAction.ActionType.PSO_PDFActionType_GoTo -> {
                linkType = PopuLinkAnnot.LinkType.PAGE

                (action as KMPDFGoToAction?)?.let {
                    val dst = it.getDestination(readerView?.kmpdfDocument)
                    val pageNum = dst?.pageIndex
                    if (pageNum != null)
                        url = pageNum.toString()
                }
            }

            KMPDFAction.ActionType.PSO_PDFActionType_URI -> {
                (action as KMPDFUriAction?)?.let {
                    url = it.uri ?: ""
                }

                // The type is decided from the URI text alone, so any URI starting with "mailto:"
                // is an email link and everything else, including an empty one, a website.
                linkType = if (url.startsWith("mailto:"))
                    PopuLinkAnnot.LinkType.EMAIL
                else
                    PopuLinkAnnot.LinkType.WEBSITE
            }

            else -> Unit
        }

        return annotMenuView.apply {
            setMenuItems(linkMenuList, null) { index ->
                when (index) {
                    // Item 0 opens the link attribute popup with the type and address worked out
                    // above, so it starts from the link's current target.
                    0 -> {
                        readerActivity.annotPresenter.apply {
                            showAnnotPopup(IBottombarAnnotCallback.AnnotMode.Link, false)

                            attrsPopuManager
                                ?.getLinkAnnotPopup()
                                ?.setLinkCallback(LinkActionCallback(linkAnnot, pageView, this@PdfAnnotMenuHelper))
                                ?.setPresetValue(linkType, url)
                                ?.show(linkType)
                        }
                    }

                    1 -> {
                        pageView?.deleteAnnotation(annotImpl)
                    }

                    else -> Unit
                }

                // Reached for every index, so the menu closes after any tap.
                popupWindow?.dismiss()
            }
        }
    }

    override fun createLongPressMenu(pageView: KMPDFPageView?, point: PointF?, inflater: LayoutInflater?): View? {
        // The bookmark check uses the reader view's current page, falling back to page 0 when
        // there is no page number or document; a missing document counts as no bookmark.
        val hasBookMark = readerView?.kmpdfDocument?.hasBookmark(readerView?.pageNum ?: 0) ?: false
        val isCanPaste = ClipboardUtils.INSTANCE.isClipboardEmpty(context).not()

        // Shifts every later item index by one when a paste item is first in the list.
        var hasPaste = 0 // 1 when the menu starts with a paste item
        // The two flags choose one of four icon lists: paste present or not, crossed with add or
        // remove bookmark; only the two paste lists set the offset.
        val array = if (isCanPaste && hasBookMark.not()) {
            hasPaste = 1
            longClickMenuList
        } else if (isCanPaste && hasBookMark) {
            hasPaste = 1
            longClickRemoveBKMenuList
        } else if (isCanPaste.not() && hasBookMark.not()) {
            longClickNoPasteMenuList
        } else {
            longClickNoPasteRemoveBKMenuList
        }

        // When the document cannot be edited, no long-press menu is shown at all.
        return if (readerActivity.logicPresenter.isCanEditable(readerView?.kmpdfDocument, true)) {
            annotMenuView.apply {
                setMenuItems(array, null) { index ->
                    val page = readerView?.kmpdfDocument?.pageAtIndex(readerView?.pageNum ?: 0)
                    // The page is looked up when an item is tapped, from the reader view's current
                    // page rather than from the pressed page view.
                    when {
                        // Paste: creates a free-text annotation filled with the clipboard text and
                        // sized to fit it at the pressed point.
                        hasPaste == 1 && index == 0 -> {
                            val freeText = page?.addAnnot(KMPDFAnnotation.Type.FREETEXT) as KMPDFFreetextAnnotation?
                            if (freeText?.isValid == true) {
                                annotAttribute?.let {
                                    val da = it.freeTextAttrs?.textAttribute
                                    if (da != null) {
                                        // The configured size is held at view scale, so it is
                                        // divided back to page units, e.g. 18 at scale 1.5 becomes
                                        // 12.
                                        da.fontSize = da.fontSize / (pageView?.scaleValue ?: 1f)
                                        freeText.freetextDa = da
                                    }

                                    freeText.freetextAlignment = it.freeTextAttrs.alignment
                                    freeText.alpha = it.freeTextAttrs.alpha
                                }

                                // 显示添加文本
                                val str = TextLayoutUtils.getClipboardText(this.context)
                                freeText.content = str
                                // 覆盖默认内容的属性
                                if (TextUtils.equals(AnnotDefaultConfig.defaultContent, str)) {
                                    // Clipboard text equal to the default content gets the default
                                    // alpha and text attribute instead of the configured ones.
                                    freeText.alpha = AnnotDefaultConfig.defaultAlpha
                                    freeText.freetextDa = KMTextAttribute(
                                        AnnotDefaultConfig.defaultFontName,
                                        AnnotDefaultConfig.defaultFontSize,
                                        AnnotDefaultConfig.defaultFontColor
                                    )
                                }

                                // 保存到文档
                                val location = PointF().apply {
                                    // The pressed point is scaled by the page view's scale into
                                    // location, which is where the measured text box is placed.
                                    KMMathUtils.scalePointF(point, this, pageView?.scaleValue ?: 1f)
                                }
                                val da = freeText.freetextDa
                                if (da != null) {
                                    // The text is measured at the on-screen font size, so the box
                                    // matches what is drawn at the current zoom.
                                    var rect = TextLayoutUtils.measureTextRect(pageView, da.fontName, da.fontSize * (pageView?.scaleValue
                                            ?: 1f), location, freeText.content)
                                    // Scaling by the inverse factor brings the measured box back
                                    // to unscaled units before page conversion.
                                    KMMathUtils.scaleRectF(rect, rect, 1 / (pageView?.scaleValue ?: 1f))
                                    if (pageView != null && readerView != null) {
                                        val pageSize = readerView?.getPageCropRect(pageView.pageNum)
                                        if (pageSize != null) {
                                            if (page != null)
                                                // Conversion uses the reader's crop rectangle for
                                                // the page and the crop mode; if it returns null the
                                                // unconverted box is kept.
                                                rect = page.convertRectToPage(readerView?.isCropMode()
                                                        ?: false, pageSize.width(), pageSize.height(), rect) ?: rect
                                            freeText.rect = rect
                                            // The appearance stream is rebuilt after the rect and
                                            // text are set, before the annotation is added to the
                                            // view.
                                            freeText.updateAp()
                                            pageView.addAnnotation(freeText, false)
                                        }
                                    }
                                }


                            }
                        }

                        // Index minus the offset selects the remaining items, e.g. with a paste
                        // item tap 1 lands here and adds an empty text box, without one tap 0
                        // does.
                        index - hasPaste == 0 -> {
                            val freeText = page?.addAnnot(KMPDFAnnotation.Type.FREETEXT) as KMPDFFreetextAnnotation?

                            if (freeText?.isValid == true) {
                                annotAttribute?.let {
                                    val da = it.freeTextAttrs?.textAttribute
                                    if (da != null) {
                                        da.fontSize = da.fontSize / (pageView?.scaleValue ?: 1f)
                                        freeText.freetextDa = da
                                    }

                                    freeText.freetextAlignment = it.freeTextAttrs.alignment
                                    freeText.alpha = it.freeTextAttrs.alpha
                                }

                                // Starts with empty content; the text is typed through the editing
                                // session started below.
                                freeText.content = ""
                                if (point != null) {
                                    // A zero-size box at the pressed point, converted with the
                                    // page's own size rather than the crop rectangle used by the
                                    // paste path.
                                    val rectF = RectF(point.x, point.y, point.x, point.y)
                                    val rect = if (page != null) page.convertRectToPage(readerView?.isCropMode() ?: false,
                                            page.size.width(),
                                            page.size.height(),
                                            rectF
                                    ) ?: rectF else rectF

                                    freeText.rect = rect
                                    freeText.updateAp()
                                    // The view returns a proxy for the added annotation; only a
                                    // free-text proxy can be put straight into editing.
                                    val proxy = pageView?.addAnnotation(freeText, false) as FreeTextAnnotationProxy?
                                    if (proxy != null && pageView != null) {
                                        pageView.startEditing(proxy)
                                    }
                                }

                                // Called whenever a valid annotation was created, even when no
                                // point was given and nothing was added to the view.
                                readerAnnotPresenter.showFreeTextDone()
                            }
                        }

                        index - hasPaste == 1 -> {
                            // The next three items pass modes 8, 9 and 10 to the bottom bar, each
                            // with the same two true flags.
                            readerActivity.bottombar.applyAnnotMode(8, true, true)
                        }
                        index - hasPaste == 2 -> {
                            readerActivity.bottombar.applyAnnotMode(9, true, true)
                        }

                        index - hasPaste == 3 -> {
                            readerActivity.bottombar.applyAnnotMode(10, true, true)
                        }

                        index - hasPaste == 4 -> {
                            // 书签
                            if (hasBookMark) {
                                // The bookmark item posts a delete or add event for the current
                                // page, matching which of the lists was shown.
                                EventBusUtils.post("Delete bookmark", readerView?.pageNum ?: 0)
                            } else {
                                EventBusUtils.post("Add bookmark", readerView?.pageNum ?: 0)
                            }
                        }

                        else -> {
                        }
                    }

                    // Every long-press item, including unknown indexes, closes the menu after its
                    // action.
                    popupWindow?.dismiss()
                }
            }
        } else null
    }

    override fun createMarkupMenu(pageView: KMPDFPageView?, annotImpl: AnnotationRender<*>?, inflater: LayoutInflater?): View? {
        // A null render still gets the markup menu; renders that are not markup views get none.
        if (annotImpl == null || annotImpl is MarkupAnnotationView) {
            val markupAnnotation = annotImpl?.annotation

            // Registered before the defaults are read, with the annotation and render possibly
            // null.
            readerAnnotPresenter.setAfterCallback(MarkupColorApplier(markupAnnotation, annotImpl, pageView))

            // A missing annotation reads as color 0 and alpha 0.
            val color = markupAnnotation?.color ?: 0
            val alpha = markupAnnotation?.alpha ?: 0

            // Each markup type stores its own color and alpha defaults and selects the mode opened
            // by the settings item; any other type, including a null annotation, stores nothing
            // and selects Ink.
            val callType = when (markupAnnotation?.type) {
                KMPDFAnnotation.Type.HIGHLIGHT -> {
                    AnnotDefaultConfig.highlightColor = color
                    AnnotDefaultConfig.highlightAlpha = alpha
                    IBottombarAnnotCallback.AnnotMode.Highlight
                }

                KMPDFAnnotation.Type.UNDERLINE -> {
                    AnnotDefaultConfig.underlineColor = color
                    AnnotDefaultConfig.underlineAlpha = alpha
                    IBottombarAnnotCallback.AnnotMode.Underline
                }

                KMPDFAnnotation.Type.SQUIGGLY -> {
                    AnnotDefaultConfig.wavyColor = color
                    AnnotDefaultConfig.wavyAlpha = alpha
                    IBottombarAnnotCallback.AnnotMode.WavyUnderLine
                }

                KMPDFAnnotation.Type.STRIKEOUT -> {
                    AnnotDefaultConfig.strikeColor = color
                    AnnotDefaultConfig.strikeAlpha = alpha
                    IBottombarAnnotCallback.AnnotMode.Strikethrough
                }

                else -> IBottombarAnnotCallback.AnnotMode.Ink
            }

            return annotMenuView.apply {
                setMenuItems(markupMenuList, null) { index ->
                    when (index) {
                        0 -> {
                            readerAnnotPresenter.showMarkupSetting(callType, false)
                        }
                        1 -> {
                            // Copies the text under the markup and confirms with a toast, both
                            // even when there is no annotation.
                            ClipboardUtils.INSTANCE.copyText(readerActivity, markupAnnotation?.getMarkedText())
                            ToastUtils.showToastFromResource(readerActivity, R.string.msg_copied)
                        }
                        2 -> {
                            markupAnnotation?.let {
                                openNoteDialog(it)
                            }
                        }
                        3 -> {
                            // Delete goes through the page view so the render is removed along
                            // with the annotation.
                            pageView?.deleteAnnotation(annotImpl)
                        }

                        else -> Unit
                    }

                    // The note dialog item keeps the menu open
                    if (index != 2) popupWindow?.dismiss()
                }
            }
        } else {
            return null
        }
    }

    override fun createSelectTextMenu(pageView: KMPDFPageView?, inflater: LayoutInflater?): View? {
        // White comes first, then highlight, underline, strikeout and squiggly colors; with no
        // annotation attributes the list stays empty and the menu gets an empty color array.
        var colors = arrayListOf<Int>()
        readerView?.readerAttribute?.let {
            it.annotationAttrs?.let { attrs ->
                colors.add(Color.WHITE)

                colors.add(attrs.highlightAttrs.color)
                colors.add(attrs.underlineAttrs.color)
                colors.add(attrs.strikeoutAttrs.color)
                colors.add(attrs.squigglyAttrs.color)
            }
        }

        return annotMenuView.apply {
            setMenuItems(textSelectMenuList, colors.toTypedArray(), SelectTextMenuClickListener(pageView, this@PdfAnnotMenuHelper))
        }
    }

    override fun createShapeMenu(pageView: KMPDFPageView?, annotImpl: AnnotationRender<*>?, inflater: LayoutInflater?): View? {
        // A null render matches no shape type below either; returning here lets the branches use
        // it as non-null.
        if (annotImpl == null) return null
        // Square, circle and line each copy their style into their own defaults, register their
        // own applier and use the common icons; any other type gives no menu.
        return when (annotImpl.annotation?.type) {
            KMPDFAnnotation.Type.SQUARE -> {
                AnnotDefaultConfig.shapeType = AnnotDefaultConfig.ShapeAnnotationType.SQUARE

                (annotImpl.annotation as KMPDFSquareAnnotation?)?.let {
                    // A fully transparent fill (alpha 0) is recorded as no fill; color and alpha
                    // are still stored.
                    AnnotDefaultConfig.squareFillNone = (it.bgAlpha == 0)
                    AnnotDefaultConfig.squareLineColor = it.lineColor
                    AnnotDefaultConfig.squareLineAlpha = it.lineAlpha
                    // Line width is scaled to the view but kept as a float, e.g. 2 at scale 1.5
                    // becomes 3.0.
                    AnnotDefaultConfig.squareLineWidth = it.lineWidth * (pageView?.scaleValue ?: 1f)

                    AnnotDefaultConfig.squareBgColor = it.bgColor
                    AnnotDefaultConfig.squareBgAlpha = it.bgAlpha

                    readerAnnotPresenter.setAfterCallback(ShapeStyleApplier(it, pageView, annotImpl))
                }

                annotMenuView.apply {
                    setMenuItems(commonMenuList, null, SquareContentMenuClick(annotImpl, this@PdfAnnotMenuHelper, pageView))
                }
            }

            KMPDFAnnotation.Type.CIRCLE -> {
                AnnotDefaultConfig.shapeType = AnnotDefaultConfig.ShapeAnnotationType.CIRCLE

                (annotImpl.annotation as KMPDFCircleAnnotation?)?.let {
                    AnnotDefaultConfig.circleFillNone = (it.bgAlpha == 0)
                    AnnotDefaultConfig.circleLineColor = it.lineColor
                    AnnotDefaultConfig.circleLineAlpha = it.lineAlpha
                    AnnotDefaultConfig.circleLineWidth = it.lineWidth * (pageView?.scaleValue ?: 1f)

                    AnnotDefaultConfig.circleBgColor = it.bgColor
                    AnnotDefaultConfig.circleBgAlpha = it.bgAlpha

                    readerAnnotPresenter.setAfterCallback(ShapeCircleDefaultsApply(it, pageView, annotImpl))
                }

                annotMenuView.apply {
                    setMenuItems(commonMenuList, null, CircleContentMenuClick(annotImpl, this@PdfAnnotMenuHelper, pageView))
                }
            }

            KMPDFAnnotation.Type.LINE -> {
                (annotImpl.annotation as KMPDFLineAnnotation?)?.let {
                    AnnotDefaultConfig.lineColor = it.lineColor
                    AnnotDefaultConfig.lineAlpha = it.lineAlpha
                    // Stored at view scale, as for the square and circle widths.
                    AnnotDefaultConfig.lineWidth = it.lineWidth * (pageView?.scaleValue ?: 1f)

                    // shapeType is LINE only when both ends are NONE. A line with a head or tail
                    // end is treated as an arrow.
                    if (it.lineHeadType == KMPDFLineAnnotation.LineType.LINETYPE_NONE) {
                        AnnotDefaultConfig.shapeType =
                                if (it.lineTailType == KMPDFLineAnnotation.LineType.LINETYPE_NONE)
                                    AnnotDefaultConfig.ShapeAnnotationType.LINE
                                else AnnotDefaultConfig.ShapeAnnotationType.ARROW
                    } else {
                        AnnotDefaultConfig.shapeType = AnnotDefaultConfig.ShapeAnnotationType.ARROW
                    }

                    readerAnnotPresenter.setAfterCallback(ShapeLineDefaultsApply(it, pageView, annotImpl))
                }

                annotMenuView.apply {
                    setMenuItems(commonMenuList, null, LineContentMenuClick(annotImpl, this@PdfAnnotMenuHelper, pageView))
                }
            }

            else -> null
        }
    }

    override fun createSignatureMenu(pageView: KMPDFPageView?, annotImpl: AnnotationRender<*>?, inflater: LayoutInflater?): View? {
        // Uses the stamp icon list and sets no after-callback; the render is passed as given, even
        // when null.
        return annotMenuView.apply {
            setMenuItems(stampMenuList, null, SignatureResetClick(annotImpl, this@PdfAnnotMenuHelper))
        }
    }

    override fun createStampMenu(pageView: KMPDFPageView?, annotImpl: AnnotationRender<*>?, inflater: LayoutInflater?): View? {
        val stampAnnot = annotImpl?.annotation as KMPDFStampAnnotation? ?: return null

        // A stamp marked as a signature gets the signature icons and an option handler that also
        // receives the annotation itself; other stamps get the plain stamp icons.
        return if (stampAnnot.isStampSignature)
            annotMenuView.apply {
                setMenuItems(signMenuList, null, StampOptionClick(stampAnnot, pageView, annotImpl, this@PdfAnnotMenuHelper))
            }
        else
            annotMenuView.apply {
                setMenuItems(stampMenuList, null, StampMenuClick(annotImpl, pageView, this@PdfAnnotMenuHelper))
            }
    }

    internal fun openNoteDialog(annot: KMPDFAnnotation) {
        // The dialog opens on the annotation's current content with the flag true, and its result
        // goes to a callback holding the annotation.
        NoteDialog.show(readerActivity.supportFragmentManager, annot.content, true, OpenNoteCallback(annot))
    }
}
