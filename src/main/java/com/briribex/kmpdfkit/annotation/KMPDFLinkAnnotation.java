/*
 * Wraps a native link annotation, reading and writing its action and destination through the
 * native bridge. The action is fetched lazily and cached. The cached action is closed when another
 * action replaces it or when the annotation is closed.
 */
package com.briribex.kmpdfkit.annotation;

import com.briribex.kmpdfkit.document.KMPDFDestination;
import com.briribex.kmpdfkit.document.KMPDFDocument;
import com.briribex.kmpdfkit.document.action.KMPDFAction;

/**
 * Pdf Link Annotation
 */

public class KMPDFLinkAnnotation extends KMPDFAnnotation {
    /**
     * a cache for action if exists
     */
    private KMPDFAction action;

    private KMPDFLinkAnnotation(long ptr) {
        super(ptr, Type.LINK);
    }

    /**
     * Release the related native objects of annotation
     */
    @Override
    public void close() {
        // The action is closed before the annotation itself. Clearing the field makes a later
        // getLinkAction fetch again instead of returning a closed object.
        if (action != null) {
            action.close();
            action = null;
        }
        super.close();
    }

    /**
     * Get link action
     *
     * @return the action {@link KMPDFAction}
     */
    public KMPDFAction getLinkAction() {
        // Only the first call goes to native code, and later calls return the cached object. A
        // null result is not cached, so the next call tries again.
        if (action == null) {
            action = nativeGetLinkAction(annotPtr);
        }
        return action;
    }

    /**
     * Set link action
     *
     * @param action the link action {@link KMPDFAction}
     * @return true if set successfully
     */
    public boolean setLinkAction(KMPDFAction action) {
        boolean succeeded = nativeSetLinkAction(annotPtr, action);
        if (succeeded) {
            // The identity check keeps an action passed in twice from being closed while it is
            // still cached.
            if (this.action != null && this.action != action) {
                // close old action
                this.action.close();
            }
            this.action = action;
        }
        return succeeded;
    }

    private KMPDFAction nativeGetLinkAction(long annotPtr) {
        return KMNativeBridge.getLinkAction(annotPtr);
    }

    private boolean nativeSetLinkAction(long annotPtr, KMPDFAction action) {
        return KMNativeBridge.setLinkAction(annotPtr, action);
    }

    // ---- Destination

    public KMPDFDestination getDestination(final KMPDFDocument doc) {
        return nativeGetDestination(annotPtr, doc);
    }

    public boolean setDestination(final KMPDFDocument doc, final KMPDFDestination destination) {
        // The destination must not be null. Its page index, x, y and zoom are sent as separate
        // values.
        return nativeSetDestination(annotPtr, doc, destination.getPageIndex(), destination.getPosition_x(), destination.getPosition_y(), destination.getZoom());
    }

    private KMPDFDestination nativeGetDestination(long annotPtr, KMPDFDocument document) {
        return KMNativeBridge.getDestination(annotPtr, document);
    }

    private boolean nativeSetDestination(long annotPtr, KMPDFDocument doc, int pageIndex, float position_x, float position_y, float zoom) {
        return KMNativeBridge.setDestination(annotPtr, doc, pageIndex, position_x, position_y, zoom);
    }

}
