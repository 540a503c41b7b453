package com.pelveno.reader.viewer.editor.free.screenui.reader.logic

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.briribex.kmpdfkit.annotation.KMPDFAnnotation
import com.briribex.kmpdfkit.annotation.KMPDFFreetextAnnotation
import com.briribex.kmpdfkit.annotation.KMPDFInkAnnotation
import com.briribex.kmpdfkit.annotation.KMPDFLineAnnotation
import com.briribex.kmpdfkit.annotation.KMPDFLinkAnnotation
import com.briribex.kmpdfkit.annotation.KMPDFStampAnnotation
import com.briribex.kmpdfkit.annotation.KMPDFTextAnnotation
import com.briribex.kmpdfkit.annotation.form.KMPDFSignatureWidget
import com.briribex.kmpdfreader.proxy.attach.IInkDrawCallback
import com.pelveno.reader.viewer.editor.free.base.BaseActivity
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.SignatureAnnotActivity
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.StampAnnotActivity
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.TakePictureActivity
import com.pelveno.reader.viewer.editor.free.screenui.reader.bean.StampAnnotationBean
import com.pelveno.reader.viewer.editor.free.screenui.reader.configuration.AnnotDefaultConfig
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.dialog.EraseChangeFragment
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.dialog.FreeTextSettingFragment
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.dialog.MarkupSettingFragment
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.dialog.ShapeSettingFragment
import com.pelveno.reader.viewer.editor.free.screenui.reader.inter.IBottombarAnnotCallback
import com.pelveno.reader.viewer.editor.free.screenui.reader.logic.base.PdfReaderLifecycleImp
import com.pelveno.reader.viewer.editor.free.screenui.reader.popu.PopuFreeTextDone
import com.pelveno.reader.viewer.editor.free.screenui.reader.utils.ReaderAnnotAttrsPopuManager
import com.pelveno.reader.viewer.editor.free.screenui.reader.widget.ReaderInkMenuView
import app.prefs.ReaderPreferences
import callback.InkSettingsCallback
import eventbus.EventBusUtils
import eventbus.MessageEvent
import java.io.File
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import t2.AnnotModeCallback

/**
 * Runs the reader's annotation tools: the bottom bar picks a mode, which becomes the reader view's
 * focused annotation type; the settings sheets change AnnotDefaultConfig, which is copied into the
 * reader's annotation attributes (for new annotations) or applied to the annotation being edited
 * (the after-callback set by the context menu). Also drives the ink menu, the stamp, signature and
 * photo pickers and the free-text "done" popup.
 */
class PdfReaderAnnotPresenter(activity: PdfReaderActivity) : PdfReaderLifecycleImp(activity),
    IBottombarAnnotCallback, ReaderInkMenuView.InkMenuCallback, InkSettingsCallback, AnnotModeCallback {

    private var currentMode = IBottombarAnnotCallback.AnnotMode.None

    /** The active tool; None while the reader only scrolls. */
    val annotMode: IBottombarAnnotCallback.AnnotMode get() = currentMode

    var attrsPopuManager: ReaderAnnotAttrsPopuManager? = null
        private set

    /** Applies the sheet's new values to the annotation whose context menu opened the sheet. */
    private var afterCallback: (() -> Unit)? = null

    private var freeTextDone: PopuFreeTextDone? = null

    /** Where the camera writes the picture for a photo stamp. */
    private var cameraPicturePath: String? = null

    private val readerView get() = activity.readerView

    private val annotationAttrs get() = readerView.readerAttribute?.annotationAttrs

    val highlightAttr get() = annotationAttrs?.highlightAttrs
    val underlineAttr get() = annotationAttrs?.underlineAttrs
    val strikeoutAttr get() = annotationAttrs?.strikeoutAttrs
    val squigglyAttr get() = annotationAttrs?.squigglyAttrs
    val inkAttr get() = annotationAttrs?.inkAttrs

    /**
     * Registers the app's own renders and tools, installs the annotation context menu and copies
     * the defaults into the reader's attributes. Runs once the document is in the reader view.
     */
    fun initialize() {
        super.onInit()
        EventBusUtils.register(this)
        readerView.annotImplRegistry
            .registerRender(KMPDFTextAnnotation::class.java, PdfTextAnnotImpl::class.java)
            .registerRender(KMPDFSignatureWidget::class.java, SignatureWidgetImpl::class.java)
            .registerAttachHelper(KMPDFTextAnnotation::class.java, PdfTextAnnotAttachHelper::class.java)
            .registerAttachHelper(KMPDFLinkAnnotation::class.java, LinkAnnotClickHandler::class.java)
            .registerAttachHelper(KMPDFInkAnnotation::class.java, HandwritingAttachment::class.java)
        readerView.contextMenuShowListener = PdfAnnotMenuHelper(activity)
        attrsPopuManager = ReaderAnnotAttrsPopuManager(activity.readerContent)
        applyDefaultsToAttributes()
    }

    /**
     * Switches the tool. None leaves annotation mode; the pickers (signature, stamp, custom stamp)
     * open their screen or popup and the tool becomes active once something is chosen.
     */
    fun setAnnotMode(mode: IBottombarAnnotCallback.AnnotMode) {
        val old = currentMode
        // Leaving the tool sets the focused type back to UNKNOWN, whose listener asks for None
        // again; that second request finds nothing to do.
        if (old == IBottombarAnnotCallback.AnnotMode.None && mode == IBottombarAnnotCallback.AnnotMode.None) return
        // Clearing the previous tool while a picker opens must not end the picker's mode.
        if (clearingForPicker && mode == IBottombarAnnotCallback.AnnotMode.None) return
        currentMode = mode
        if (old == IBottombarAnnotCallback.AnnotMode.Ink && mode != IBottombarAnnotCallback.AnnotMode.Ink) {
            activity.inkMenu.close()
            activity.setInterceptorVisible(false)
        }
        applyDefaultsToAttributes()
        when (mode) {
            IBottombarAnnotCallback.AnnotMode.None -> {
                readerView.currentFocusedType = KMPDFAnnotation.Type.UNKNOWN
                activity.bottombar.resetAnnotMode(false)
            }
            IBottombarAnnotCallback.AnnotMode.Note -> readerView.currentFocusedType = KMPDFAnnotation.Type.TEXT
            IBottombarAnnotCallback.AnnotMode.Highlight -> readerView.currentFocusedType = KMPDFAnnotation.Type.HIGHLIGHT
            IBottombarAnnotCallback.AnnotMode.Underline -> readerView.currentFocusedType = KMPDFAnnotation.Type.UNDERLINE
            IBottombarAnnotCallback.AnnotMode.Strikethrough -> readerView.currentFocusedType = KMPDFAnnotation.Type.STRIKEOUT
            IBottombarAnnotCallback.AnnotMode.WavyUnderLine -> readerView.currentFocusedType = KMPDFAnnotation.Type.SQUIGGLY
            IBottombarAnnotCallback.AnnotMode.Ink -> {
                readerView.currentFocusedType = KMPDFAnnotation.Type.INK
                // The pen effect last chosen in the ink sheet.
                runCatching { IInkDrawCallback.Effect.valueOf(ReaderPreferences.getInkPenMode()) }
                    .getOrNull()?.let { readerView.inkDrawHelper.setEffect(it) }
                activity.inkMenu.setSettingColor(AnnotDefaultConfig.inkColor)
                activity.setInterceptorVisible(true)
            }
            IBottombarAnnotCallback.AnnotMode.Shape -> readerView.currentFocusedType = shapeFocusType()
            IBottombarAnnotCallback.AnnotMode.FreeText -> readerView.currentFocusedType = KMPDFAnnotation.Type.FREETEXT
            IBottombarAnnotCallback.AnnotMode.Link -> readerView.currentFocusedType = KMPDFAnnotation.Type.LINK
            IBottombarAnnotCallback.AnnotMode.Signature -> {
                clearFocusForPicker()
                activity.signPictureHandler = LinkInputCallback { _, path -> onSignatureChosen(path) }
                SignatureAnnotActivity.start(activity, SIGNATURE_REQUEST)
            }
            IBottombarAnnotCallback.AnnotMode.Stamp -> {
                readerView.currentFocusedType = KMPDFAnnotation.Type.STAMP
                activity.startActivity(Intent(activity, StampAnnotActivity::class.java))
            }
            IBottombarAnnotCallback.AnnotMode.CustomStamp -> {
                clearFocusForPicker()
                showAnnotPopup(mode, true)
            }
        }
    }

    private var clearingForPicker = false

    /** No tool is active while a picker (signature, photo) is open. */
    private fun clearFocusForPicker() {
        clearingForPicker = true
        readerView.currentFocusedType = KMPDFAnnotation.Type.UNKNOWN
        clearingForPicker = false
    }

    /** Leaves annotation mode, committing the ink being drawn. */
    fun exitAnnotMode() {
        if (currentMode == IBottombarAnnotCallback.AnnotMode.Ink) {
            readerView.inkDrawHelper.commit()
        }
        setAnnotMode(IBottombarAnnotCallback.AnnotMode.None)
    }

    fun setAfterCallback(callback: (() -> Unit)?) {
        afterCallback = callback
    }

    // Settings sheets ---------------------------------------------------------------------------

    /** Opens the settings sheet of the mode's tool; notify says whether changes reach the tool. */
    fun showAnnotPanel(mode: IBottombarAnnotCallback.AnnotMode, notify: Boolean) {
        when (mode) {
            IBottombarAnnotCallback.AnnotMode.Highlight,
            IBottombarAnnotCallback.AnnotMode.Underline,
            IBottombarAnnotCallback.AnnotMode.Strikethrough,
            IBottombarAnnotCallback.AnnotMode.WavyUnderLine,
            IBottombarAnnotCallback.AnnotMode.Ink -> showMarkupSetting(mode, notify)
            IBottombarAnnotCallback.AnnotMode.Shape -> showShapeSetting(
                ShapeSettingFragment.ShowType.CREATE_SHAPE, ShapeSettingFragment.TabType.STROKE_ATTR, true
            )
            IBottombarAnnotCallback.AnnotMode.FreeText -> showFreetextPanel(0, notify)
            else -> Unit
        }
    }

    /** Shows the popup the mode needs: the link target popup or the photo source popup. */
    fun showAnnotPopup(mode: IBottombarAnnotCallback.AnnotMode, notify: Boolean) {
        val manager = attrsPopuManager ?: return
        when (mode) {
            IBottombarAnnotCallback.AnnotMode.Link -> {
                manager.getPopupDefault(activity, ReaderAnnotAttrsPopuManager.PopupWindowType.CREATE_LINK_ANNOT)
                manager.getLinkAnnotPopup()?.setPageCount(readerView.pageCount)
            }
            IBottombarAnnotCallback.AnnotMode.CustomStamp -> {
                manager.getPopup(activity, ReaderAnnotAttrsPopuManager.PopupWindowType.TAKE_OR_PICK_PHOTO) {
                    // Nothing chosen: the tool is left again.
                    if (notify && readerView.currentFocusedType != KMPDFAnnotation.Type.STAMP) {
                        setAnnotMode(IBottombarAnnotCallback.AnnotMode.None)
                    }
                }?.setCallback(this)
                manager.photoPopup?.showPopup(0)
            }
            else -> Unit
        }
    }

    /** The markup / ink sheet, for the pen type of callType. */
    fun showMarkupSetting(callType: IBottombarAnnotCallback.AnnotMode, shouldNotify: Boolean) {
        AnnotDefaultConfig.markerPenType = when (callType) {
            IBottombarAnnotCallback.AnnotMode.Highlight -> AnnotDefaultConfig.MarkerPenType.HIGH_LIGHT
            IBottombarAnnotCallback.AnnotMode.Underline -> AnnotDefaultConfig.MarkerPenType.UNDER_LINE
            IBottombarAnnotCallback.AnnotMode.Strikethrough -> AnnotDefaultConfig.MarkerPenType.STRIKEOUT
            IBottombarAnnotCallback.AnnotMode.WavyUnderLine -> AnnotDefaultConfig.MarkerPenType.WAVY_UNDER_LINE
            else -> AnnotDefaultConfig.MarkerPenType.INK
        }
        MarkupSettingFragment(this) {
            activity.inkMenu.resetThirdButton()
        }.show(activity.supportFragmentManager, shouldNotify)
    }

    fun showShapeSetting(
        showType: ShapeSettingFragment.ShowType,
        tabType: ShapeSettingFragment.TabType,
        expand: Boolean
    ) {
        ShapeSettingFragment(this).show(activity.supportFragmentManager, expand, showType, tabType)
    }

    fun showFreetextPanel(tabIndex: Int, autoApply: Boolean) {
        FreeTextSettingFragment(this).show(activity.supportFragmentManager, tabIndex, autoApply)
    }

    /**
     * A default changed in a sheet: the reader's attributes follow it for new annotations, the
     * annotation being edited gets it when autoApply is false (the sheet was opened from its menu),
     * and the bottom bar and ink menu show the new colour.
     */
    override fun onSettingsChanged(autoApply: Boolean) {
        applyDefaultsToAttributes()
        if (!autoApply) {
            afterCallback?.invoke()
        }
        if (currentMode == IBottombarAnnotCallback.AnnotMode.Shape) {
            readerView.currentFocusedType = shapeFocusType()
        }
        activity.inkMenu.setSettingColor(AnnotDefaultConfig.inkColor)
        activity.bottombar.refreshAdapter()
    }

    /** The ink sheet switched between pen (stroke effect) and marker; the choice is kept. */
    override fun setEffect(effect: IInkDrawCallback.Effect) {
        readerView.inkDrawHelper.setEffect(effect)
        ReaderPreferences.setInkPenMode(effect.name)
    }

    // Free text -----------------------------------------------------------------------------------

    /** Shows the "done" button above the keyboard while a free text is being typed. */
    fun showFreeTextDone() {
        val popup = freeTextDone ?: PopuFreeTextDone(activity, activity.window) {
            // Done: the edit text is closed, which writes the text into the annotation.
            readerView.refreshPages()
            dismissFreeTextDone()
        }.also { freeTextDone = it }
        popup.reset()
    }

    fun dismissFreeTextDone() {
        freeTextDone?.release()
        freeTextDone = null
    }

    /** The free text's edit box was opened from its menu. */
    fun startFreetextEdit() {
        showFreeTextDone()
    }

    // Bottom bar ----------------------------------------------------------------------------------

    override fun onAnnotationDismissed() {
        exitAnnotMode()
    }

    /** A long press re-applies the mode and opens its settings. */
    override fun onAnnotModeChanged(annotMode: IBottombarAnnotCallback.AnnotMode) {
        setAnnotMode(annotMode)
        showAnnotPanel(annotMode, true)
    }

    override fun onAnnotModeSelected(annotMode: IBottombarAnnotCallback.AnnotMode) {
        setAnnotMode(annotMode)
    }

    // Ink menu ------------------------------------------------------------------------------------

    /** First button: pen-stroke effect on or off. */
    override fun onFirstToggled(checked: Boolean) {
        readerView.inkDrawHelper.setEffect(
            if (checked) IInkDrawCallback.Effect.PENSTROKE else IInkDrawCallback.Effect.NORMAL
        )
    }

    /** Second button: false means erasing; the eraser size sheet opens when erasing starts. */
    override fun onSecondToggled(checked: Boolean) {
        if (checked) {
            readerView.inkDrawHelper.setMode(IInkDrawCallback.Mode.DRAW)
        } else {
            readerView.inkDrawHelper.setMode(IInkDrawCallback.Mode.ERASE)
            val ink = inkAttr
            EraseChangeFragment(ink?.eraseWidth ?: 10f) { width ->
                inkAttr?.eraseWidth = width
            }.show(activity.supportFragmentManager)
        }
    }

    /** Third button: the ink colour and size sheet. */
    override fun onThirdToggled(checked: Boolean) {
        if (checked) {
            readerView.inkDrawHelper.setMode(IInkDrawCallback.Mode.DRAW)
            showMarkupSetting(IBottombarAnnotCallback.AnnotMode.Ink, true)
        }
    }

    override fun onInkMenuAction(inkMenuType: ReaderInkMenuView.InkMenuType) {
        val helper = readerView.inkDrawHelper
        when (inkMenuType) {
            ReaderInkMenuView.InkMenuType.Undo -> helper.undo()
            ReaderInkMenuView.InkMenuType.Redo -> helper.redo()
            ReaderInkMenuView.InkMenuType.Delete -> helper.reset()
            ReaderInkMenuView.InkMenuType.Cancel -> {
                helper.reset()
                setAnnotMode(IBottombarAnnotCallback.AnnotMode.None)
            }
            ReaderInkMenuView.InkMenuType.Done -> {
                helper.commit()
                setAnnotMode(IBottombarAnnotCallback.AnnotMode.None)
            }
        }
    }

    // Stamps, photos, signatures ------------------------------------------------------------------

    /** From the photo popup: -1 takes a picture, 4096 and 4112 pick an image. */
    override fun onTakeOrPickPhoto(requestCode: Int) {
        if (requestCode == -1) {
            val file = File(activity.cacheDir, "stamp_${System.currentTimeMillis()}.jpg")
            cameraPicturePath = file.absolutePath
            // The camera answers under the gallery's code, with no data: the picture is at the path.
            TakePictureActivity.onOpenCamera(activity as BaseActivity, file.absolutePath, 4096)
        } else {
            val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
                type = "image/*"
                addCategory(Intent.CATEGORY_OPENABLE)
            }
            activity.startActivityForResult(Intent.createChooser(intent, null), requestCode)
        }
    }

    /**
     * Results of the photo pickers (4096, 4112) and the camera: the picture becomes an image stamp
     * the user then places on a page.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) return
        val picked = data?.data
        val path = (if (picked != null) copyToCache(picked) else cameraPicturePath) ?: return
        cameraPicturePath = null
        annotationAttrs?.stampAttrs?.setImageStamp(path, false)
        readerView.currentFocusedType = KMPDFAnnotation.Type.STAMP
    }

    private fun onSignatureChosen(path: String) {
        annotationAttrs?.stampAttrs?.setImageStamp(path, true)
        readerView.currentFocusedType = KMPDFAnnotation.Type.STAMP
    }

    /** Copies a picked image into the cache, so the stamp tool reads it from a file path. */
    private fun copyToCache(uri: Uri): String? = runCatching {
        val file = File(activity.cacheDir, "stamp_${System.currentTimeMillis()}.img")
        activity.contentResolver.openInputStream(uri)?.use { input ->
            file.outputStream().use { output -> input.copyTo(output) }
        } ?: return null
        file.absolutePath
    }.getOrNull()

    /**
     * StampAnnotActivity chose a stamp ("Document annotation stamp"), which the stamp tool then
     * places; or it closed ("Document annotation cancel"): without a chosen stamp the tool is left.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent<*>) {
        val bean = event.data as? StampAnnotationBean
        if (event.tag == "Document annotation stamp" && bean != null) {
            val stampAttrs = annotationAttrs?.stampAttrs ?: return
            when (bean.type) {
                StampAnnotationBean.StampType.Standard ->
                    stampAttrs.setStandardStamp(KMPDFStampAnnotation.StandardStamp.str2Enum(bean.resName))
                StampAnnotationBean.StampType.Text -> bean.textStampConfig?.let { config ->
                    stampAttrs.setTextStamp(
                        KMPDFStampAnnotation.TextStamp(config.content, config.dateStr, config.shapeId, config.colorId)
                    )
                }
                StampAnnotationBean.StampType.Image -> stampAttrs.setImageStamp(bean.resName, false)
            }
            readerView.currentFocusedType = KMPDFAnnotation.Type.STAMP
            return
        }
        if (event.tag == "Document annotation cancel" &&
            currentMode == IBottombarAnnotCallback.AnnotMode.Stamp &&
            annotationAttrs?.stampAttrs?.stampType == KMPDFStampAnnotation.StampType.UNKNOWN_STAMP
        ) {
            setAnnotMode(IBottombarAnnotCallback.AnnotMode.None)
        }
    }

    override fun onDestroy() {
        EventBusUtils.unregister(this)
        dismissFreeTextDone()
        attrsPopuManager?.release()
        super.onDestroy()
    }

    // Defaults ------------------------------------------------------------------------------------

    private fun shapeFocusType() = when (AnnotDefaultConfig.shapeType) {
        AnnotDefaultConfig.ShapeAnnotationType.SQUARE -> KMPDFAnnotation.Type.SQUARE
        AnnotDefaultConfig.ShapeAnnotationType.CIRCLE -> KMPDFAnnotation.Type.CIRCLE
        else -> KMPDFAnnotation.Type.LINE
    }

    /** Copies AnnotDefaultConfig into the reader's attributes, which the tools read. */
    private fun applyDefaultsToAttributes() {
        val attrs = annotationAttrs ?: return
        attrs.highlightAttrs.color = AnnotDefaultConfig.highlightColor
        attrs.highlightAttrs.alpha = AnnotDefaultConfig.highlightAlpha
        attrs.underlineAttrs.color = AnnotDefaultConfig.underlineColor
        attrs.underlineAttrs.alpha = AnnotDefaultConfig.underlineAlpha
        attrs.strikeoutAttrs.color = AnnotDefaultConfig.strikeOutColor
        attrs.strikeoutAttrs.alpha = AnnotDefaultConfig.strikeOutAlpha
        attrs.squigglyAttrs.color = AnnotDefaultConfig.wavyUnderLineColor
        attrs.squigglyAttrs.alpha = AnnotDefaultConfig.wavyUnderLineAlpha
        attrs.inkAttrs.color = AnnotDefaultConfig.inkColor
        attrs.inkAttrs.alpha = AnnotDefaultConfig.inkAlpha
        attrs.inkAttrs.borderWidth = AnnotDefaultConfig.inkWidth.toFloat()
        attrs.squareAttrs.lineColor = AnnotDefaultConfig.squareStrokeColor
        attrs.squareAttrs.lineAlpha = AnnotDefaultConfig.squareStrokeOpacity
        attrs.squareAttrs.borderWidth = AnnotDefaultConfig.squareStrokeWidth
        attrs.squareAttrs.fillColor = AnnotDefaultConfig.squareFillColor
        attrs.squareAttrs.fillAlpha = if (AnnotDefaultConfig.squareFillNone) 0 else AnnotDefaultConfig.squareFillOpacity
        attrs.circleAttrs.lineColor = AnnotDefaultConfig.circleStrokeColor
        attrs.circleAttrs.lineAlpha = AnnotDefaultConfig.circleStrokeOpacity
        attrs.circleAttrs.borderWidth = AnnotDefaultConfig.circleStrokeWidth
        attrs.circleAttrs.fillColor = AnnotDefaultConfig.circleFillColor
        attrs.circleAttrs.fillAlpha = if (AnnotDefaultConfig.circleFillNone) 0 else AnnotDefaultConfig.circleFillOpacity
        attrs.lineAttrs.lineColor = AnnotDefaultConfig.lineStrokeColor
        attrs.lineAttrs.lineAlpha = AnnotDefaultConfig.lineStrokeOpacity
        attrs.lineAttrs.borderWidth = AnnotDefaultConfig.lineStrokeWidth
        // The arrow is the line tool with an arrow head at its end.
        attrs.lineAttrs.setLineTypes(KMPDFLineAnnotation.LineType.LINETYPE_NONE,
            if (AnnotDefaultConfig.shapeType == AnnotDefaultConfig.ShapeAnnotationType.ARROW) KMPDFLineAnnotation.LineType.LINETYPE_ARROW
            else KMPDFLineAnnotation.LineType.LINETYPE_NONE)
        attrs.freeTextAttrs.alpha = AnnotDefaultConfig.opacity
        attrs.freeTextAttrs.textAttribute?.let { text ->
            text.color = AnnotDefaultConfig.color
            text.fontSize = AnnotDefaultConfig.fontSize.toFloat()
        }
    }

    companion object {
        private const val SIGNATURE_REQUEST = 4097
    }
}
