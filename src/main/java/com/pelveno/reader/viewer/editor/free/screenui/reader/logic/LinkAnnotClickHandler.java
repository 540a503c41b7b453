/*
 * Extends the link tool so that each newly created, valid link annotation opens a link-editing
 * popup. The popup reports the user's choice through a callback: a website or email address
 * becomes a URI action, a page number becomes a go-to action, and the annotation is then added to
 * the current page view. Cancelling deletes the annotation from the page and redraws the page
 * view. The fields reader, page and pageView are not declared here and come from the base tool.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.logic;

import android.graphics.RectF;

import annotation.tools.LinkTool;

import com.briribex.kmpdfkit.annotation.KMPDFLinkAnnotation;
import com.briribex.kmpdfkit.document.KMPDFDestination;
import com.briribex.kmpdfkit.document.KMPDFDocument;
import com.briribex.kmpdfkit.document.action.KMPDFGoToAction;
import com.briribex.kmpdfkit.document.action.KMPDFUriAction;
import com.briribex.kmpdfreader.reader.KMPDFPageView;
import com.briribex.kmpdfreader.reader.ReaderView;
import com.pelveno.reader.viewer.editor.free.screenui.reader.popu.PopuLinkAnnot;
import com.pelveno.reader.viewer.editor.free.screenui.reader.utils.ReaderAnnotAttrsPopuManager;

import u2.LinkCallback;

public final class LinkAnnotClickHandler extends LinkTool {

    @Override
    public void onLinkCreated(KMPDFLinkAnnotation linkAnnotation) {
        // The base tool handles creation first; the popup appears only for annotations that exist
        // and report themselves valid.
        super.onLinkCreated(linkAnnotation);
        if (linkAnnotation != null && linkAnnotation.isValid()) {

            ReaderAnnotAttrsPopuManager popuManager = new ReaderAnnotAttrsPopuManager(reader);
            // Requests the create-link popup type, then fetches the link popup the manager
            // prepared; if that is null, nothing is shown and the annotation is left as created.
            popuManager.getPopup(reader.getContext(),  ReaderAnnotAttrsPopuManager.PopupWindowType.CREATE_LINK_ANNOT, null);
            PopuLinkAnnot popuLinkAnnot = popuManager.getLinkAnnotPopup();
            if (popuLinkAnnot != null) {
                // The page count is handed to the popup; page numbers it returns are treated as
                // 1-based below.
                popuLinkAnnot.setPageCount(reader.getPageCount());
                popuLinkAnnot.setLinkCallback(new LinkCallback() {

                    @Override
                    public void onWebsiteLink(String url) {
                        // Website and email links are handled the same way: the text is stored
                        // unchanged as a URI, and the annotation is added only if a page view is
                        // present.
                        KMPDFUriAction uriAction = new KMPDFUriAction();
                        uriAction.setUri(url);
                        linkAnnotation.setLinkAction(uriAction);
                        KMPDFPageView currentPageView = pageView;
                        if (currentPageView != null) {
                            currentPageView.addAnnotation(linkAnnotation, false);
                        }
                    }

                    @Override
                    public void onEmailLink(String newUrl) {
                        KMPDFUriAction uriAction = new KMPDFUriAction();
                        uriAction.setUri(newUrl);
                        linkAnnotation.setLinkAction(uriAction);
                        KMPDFPageView currentPageView = pageView;
                        if (currentPageView != null) {
                            currentPageView.addAnnotation(linkAnnotation, false);
                        }
                    }

                    @Override
                    public void onPageLink(int pageNum) {
                        ReaderView readerView = reader;
                        if (readerView != null) {
                            KMPDFDocument document = readerView.getKmpdfDocument();
                            if (document != null) {
                                KMPDFGoToAction goToAction = new KMPDFGoToAction();
                                // y stays 0 when the page size is unavailable; otherwise it is the
                                // page height, for example 842 for a page 842 units tall.
                                float y = 0;
                                // pageNum is 1-based, so entering 1 targets page index 0.
                                RectF rect = document.pageAtIndex(pageNum - 1).getSize();
                                if (rect != null) {
                                    y = rect.height();
                                }
                                // The destination takes the 0-based page index, an x of 0 and the
                                // y computed above.
                                goToAction.setDestination(document, new KMPDFDestination(pageNum - 1, 0, y, 1));
                                linkAnnotation.setLinkAction(goToAction);
                                pageView.addAnnotation(linkAnnotation, false);
                            }
                        }
                    }

                    @Override
                    public void onCancel() {
                        // Removes the annotation from the page model, then invalidates the view so
                        // it disappears from the screen.
                        page.deleteAnnotation(linkAnnotation);
                        pageView.invalidate();
                    }
                });
                // The popup opens with the website link type preselected.
                popuLinkAnnot.show(PopuLinkAnnot.LinkType.WEBSITE);
            }
        }
    }
}
