/*
 * Subclass of ItemTouchHelper that keeps the callback it was built with, so subclasses and callers
 * can read it back through a getter.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.listener.drag;

import androidx.recyclerview.widget.ItemTouchHelper;

public class DefaultItemTouchHelper extends ItemTouchHelper {
    private Callback callback;

    public DefaultItemTouchHelper(Callback callback) {
        super(callback);
        this.callback = callback;
    }

    public Callback getCallback() {
        return callback;
    }
}
