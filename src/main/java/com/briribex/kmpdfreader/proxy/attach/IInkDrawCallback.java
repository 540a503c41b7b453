/*
 * Commands for an ink drawing session: pick the stroke effect and draw or erase mode, step through
 * history, then commit or discard.
 */
package com.briribex.kmpdfreader.proxy.attach;

public interface IInkDrawCallback {
    enum Effect {
        NORMAL,
        PENSTROKE
    }

    enum Mode {
        DRAW,
        ERASE
    }

    void setEffect(Effect effect);
    void setMode(Mode mode);
    void undo();
    void redo();
    void commit();
    void reset();
}
