/*
 * Declares five reader modes and one callback receiving the new mode plus a boolean flag.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.inter;

/**
 * 对ReaderMode的操作进行回调
 */
public interface IReaderModeCallback {
    enum ReaderMode {
        Day,
        Night,
        Yellow,
        Green,
        Set
    }

    void onReaderModeChanged(ReaderMode mode, boolean dependent);
}
