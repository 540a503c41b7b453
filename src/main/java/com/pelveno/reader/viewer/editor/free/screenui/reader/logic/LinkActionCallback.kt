/*
 * Turns a link choice into an action on the link annotation and then adds the annotation to the
 * page view. Website and email become URI actions; a page becomes a go-to action.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.logic

import com.briribex.kmpdfkit.annotation.KMPDFLinkAnnotation
import com.briribex.kmpdfkit.document.KMPDFDestination
import com.briribex.kmpdfkit.document.action.KMPDFGoToAction
import com.briribex.kmpdfkit.document.action.KMPDFUriAction
import com.briribex.kmpdfreader.reader.KMPDFPageView
import u2.LinkCallback

/**
 * LinkActionCallback: implementation of LinkCallback
 * that sets the link annotation's action to the chosen URI or target page.
 */
class LinkActionCallback(
    private val annotation: KMPDFLinkAnnotation,
    private val pageView: KMPDFPageView?,
    private val helper: PdfAnnotMenuHelper
) : LinkCallback {

    override fun onWebsiteLink(uri: String) {
        val uriAction = KMPDFUriAction()
        uriAction.setUri(uri)
        annotation.setLinkAction(uriAction)
        pageView?.addAnnotation(annotation, false)
    }

    /**
     * Handled exactly like a website link: the string goes unchanged into a URI action.
     */
    override fun onEmailLink(uri: String) {
        val uriAction = KMPDFUriAction()
        uriAction.setUri(uri)
        annotation.setLinkAction(uriAction)
        pageView?.addAnnotation(annotation, false)
    }

    override fun onPageLink(pageNum: Int) {
        // Without a document the method returns before any action is set or the annotation is
        // added.
        val document = helper.readerView?.getKmpdfDocument() ?: return
        val goToAction = KMPDFGoToAction()
        // pageNum is 1-based
        val pageHeight = document.pageAtIndex(pageNum - 1).getSize()?.height() ?: 0f
        val destination = KMPDFDestination(pageNum - 1, 0f, pageHeight, 1f)
        goToAction.setDestination(document, destination)
        annotation.setLinkAction(goToAction)
        pageView?.addAnnotation(annotation, false)
    }

    /**
     * Cancelling sets no action and does not add the annotation.
     */
    override fun onCancel() {
    }
}
