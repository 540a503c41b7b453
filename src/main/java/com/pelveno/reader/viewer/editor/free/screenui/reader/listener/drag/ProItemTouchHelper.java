/*
 * Builds its own DefaultItemTouchHelpCallback around the given listener and forwards the three
 * mode setters to it, so callers configure dragging and swiping through the helper without holding
 * the callback.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.listener.drag;

public class ProItemTouchHelper extends DefaultItemTouchHelper {

    private DefaultItemTouchHelpCallback callback2;

    public ProItemTouchHelper(DefaultItemTouchHelpCallback.ItemDragListener listener) {
        super(new DefaultItemTouchHelpCallback(listener));
        // The cast always succeeds because the constructor just passed a
        // DefaultItemTouchHelpCallback to super.
        this.callback2 = (DefaultItemTouchHelpCallback) this.getCallback();
    }

    public void setLongPressDragEnabled(boolean enabled) {
        callback2.setLongPressDragEnabled(enabled);
    }

    public void setDragMode(boolean dragMode) {
        callback2.setDragMode(dragMode);
    }

    public void setSwipeEnabled(boolean enabled) {
        callback2.setSwipeEnabled(enabled);
    }
}
