package com.briribex.kmpdfreader.contextmenu;

import android.graphics.RectF;

import app.annotation.render.AnnotationRender;

import com.briribex.kmpdfreader.reader.KMPDFPageView;

/**
 * Show the context menu
 */
public interface IKMContextMenuShowListener {
    /**
     * Context menu type
     */
    enum ContextMenuType {
        /**
         * SelectText is shown for a text selection. For LongPress, ContextMenuPopup uses only the
         * rect's left and top, as the press point.
         */
        SelectText,
        LongPress,
    }

    /**
     * Show the context menu
     *
     * @param pageView Page view
     * @param type     Context menu type
     * @param rect     Rect for determining the position of the context menu
     */
    void showMenu(KMPDFPageView pageView, ContextMenuType type, RectF rect);

    /**
     * Show the annotation context menu
     *
     * @param pageView   Page view
     * @param annotation Annotation
     * @param rect       Rect for determining the position of the context menu
     */
    void showAnnotationMenu(KMPDFPageView pageView, AnnotationRender annotation, RectF rect);

    /**
     * Dismiss the context menu
     */
    void dismiss();
}
