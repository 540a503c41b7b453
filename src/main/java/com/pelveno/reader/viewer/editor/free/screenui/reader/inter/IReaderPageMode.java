/*
 * Lists four page layouts, each vertical or horizontal and single or continuous, reported through
 * one callback.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.inter;

/**
 * 对PageMode的操作进行回调
 */
public interface IReaderPageMode {
    enum PageMode {
        Vertical_Continuous,
        Vertical_Single,
        Horizontal_Single,
        Horizontal_Continuous
    }

    void onPageModeChanged(PageMode pageMode);
}
