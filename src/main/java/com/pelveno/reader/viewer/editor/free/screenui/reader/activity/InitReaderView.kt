/*
 * Binds a newly opened document to the reader view and wires the activity's presenters, bars,
 * menus and callbacks to it. The document is set on readerView first, because the error callback
 * and presenters read it back from there. Page restoring comes last: the saved page is read on the
 * IO dispatcher, clamped to the last page index, shown, and then passed to initPageSlide. Being
 * suspend, it must run in a coroutine, and the view calls after withContext continue on the
 * caller's dispatcher.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.activity

import android.os.Build
import com.briribex.kmpdfkit.annotation.KMPDFAnnotation
import com.briribex.kmpdfkit.document.KMPDFDocument
import com.briribex.kmpdfreader.reader.IPDFErrorMessageCallback
import a1.OnFocusedTypeChangedListener
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment.CustomizedCommonDialog
import com.pelveno.reader.viewer.editor.free.screenui.reader.inter.IBottombarAnnotCallback
import com.pelveno.reader.viewer.editor.free.utils.firebase.admob.AdmobType
import com.pelveno.reader.viewer.editor.free.utils.firebase.admob.IntersAds
import com.pelveno.reader.viewer.editor.free.utils.ToastUtils
import com.pelveno.reader.viewer.editor.free.utils.extension.getSecondaryColor
import com.pelveno.reader.viewer.editor.free.utils.extension.getViewString
import com.pelveno.reader.viewer.editor.free.utils.extension.setViewsClickWithTrigger
import com.pelveno.reader.viewer.editor.free.utils.extension.animateVisibility
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun PdfReaderActivity.initReaderView(document: KMPDFDocument) {
    val readerView = readerView
    /*关闭系统深色模式对阅读器的强制反色*/
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        readerView.isForceDarkAllowed = false
    }
    readerView.setKMPDFDocument(document)
    readerView.isDoublePageMode = false
    readerView.readerViewCallback = touchCallback
    // Editability is checked here with false as the second argument; the CANNOT_EDIT branch below
    // calls the same check with true.
    readerView.isAllowAddAndEditAnnot = logicPresenter.isCanEditable(document, false)
    readerView.onFocusedTypeChangedListener =
        OnFocusedTypeChangedListener { type: KMPDFAnnotation.Type? ->
            if (type == KMPDFAnnotation.Type.UNKNOWN) {
                annotPresenter.setAnnotMode(
                    IBottombarAnnotCallback.AnnotMode.None
                )
                IntersAds.instance.showInterstitial(this, AdmobType.FILE) {}
            }
        }
    // Maps reader error ids to user feedback: toasts for an invalid link and a missing browser or
    // email app, a dialog for a page without text, and nothing for any id not listed.
    readerView.pdfErrorMessageCallback = IPDFErrorMessageCallback { id ->
        when (id) {
            IPDFErrorMessageCallback.ErrorId.INVALID_LINK -> {
                ToastUtils.showToastFromResource(
                    this,
                    R.string.string_invalid_pdf_link
                )
            }

            IPDFErrorMessageCallback.ErrorId.CANNOT_EDIT -> {
                // The result is discarded, so any effect comes from the call itself.
                logicPresenter.isCanEditable(readerView.kmpdfDocument, true)
            }

            IPDFErrorMessageCallback.ErrorId.NO_BROWSE_APP -> {
                ToastUtils.showToastFromResource(
                    this,
                    R.string.string_cannot_open_pdf_link
                )
            }

            IPDFErrorMessageCallback.ErrorId.NO_EMAIL_APP -> {
                ToastUtils.showToastFromResource(
                    this,
                    R.string.string_cannot_email_pdf_link
                )
            }

            IPDFErrorMessageCallback.ErrorId.NO_TEXT_ON_PAGE -> {
                val tips = readerView.getViewString(R.string.string_no_text_tips)
                val confirm = readerView.getViewString(R.string.string_ok)
                // Confirming the dialog shows a file interstitial with an empty completion
                // callback.
                CustomizedCommonDialog.show(
                    supportFragmentManager,
                    true,
                    "WrapContent",
                    R.drawable.right_arrow,
                    tips,
                    false,
                    confirm
                ) {
                    IntersAds.instance.showInterstitial(this@initReaderView, AdmobType.FILE) {}
                }
            }

            else -> Unit
        }
    }

    // These presenters all take the document from readerView, which was set above.
    bookmarkPresenter.attach(readerView.kmpdfDocument, logicPresenter)
    toolsPresenter.attachDocument(readerView.kmpdfDocument, false, logicPresenter)
    annotPresenter.initialize()
    operatorPresenter.onInit()
    savePresenter.attach(readerView.kmpdfDocument, logicPresenter)

    binding.run {
        drawerContent.setBackgroundColor(getSecondaryColor())
        // The bar is revealed and bound to the activity and drawer layout before its adapter is
        // refreshed; annotPresenter serves as both its annotation callback and the ink menu
        // callback.
        bottombar.run {
            animateVisibility(true)
            attachActivity(this@initReaderView, drawerLayout)
            setIBottombarAnnotCallback(annotPresenter)
            refreshAdapter()
        }
        toolbar.onAttach(this@initReaderView)
        inkMenu.iinkMenuCallback = annotPresenter

        // Click and close actions are built from the activity; the close action also receives the
        // interceptor itself.
        interceptor.apply {
            clickCallBack = interceptorIntroAction(this@initReaderView)
            closeCallBack = interceptorHideAction(this@initReaderView, this)
        }
    }

    updatePageText()
    // One tap handler is shared by the intro overlay, the page label and backPageView.
    setViewsClickWithTrigger(
        readerViewTapCallback(binding, this@initReaderView),
        binding.idPdfReaderInterceptorIntro.root,
        binding.idPdfReaderPage,
        backPageView
    )

    /*更新页码*/
    val dispatcher = Dispatchers.IO
    // The saved page is loaded off the main thread; the view calls below run after it returns.
    val page = withContext(dispatcher) {
        loadRecentPageNumber()
    }
    // Clamps to the last index: with 10 pages and a saved page of 12, totalPage is 9 and nowPage
    // is 9. Only the upper bound is checked.
    val totalPage = document.pageCount - 1
    val nowPage = if (page > totalPage) totalPage else page
    readerView.goToPage(nowPage, false)
    backPageView.run {
        animateVisibility(false)
        // Tags the view with "hide" under its own id as key, along with hiding it.
        setTag(id, "hide")
    }

    searchMenu.clickCallback = searchMenuCallback(this)

    // Page slide setup gets the clamped page, so it matches the page shown.
    initPageSlide(nowPage)
}
