/*
 * Declares thirteen annotation modes, starting with None, and three callbacks: one with no
 * arguments for dismissal, and two that each receive an AnnotMode, for a mode change and for a
 * mode selection.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.inter;

/**
 * 操作BottombarAnnot的接口
 */

public interface IBottombarAnnotCallback {
    enum AnnotMode
    {
        None,
        Highlight,
        Underline,
        Strikethrough,
        WavyUnderLine,
        Ink,
        Note,
        Shape,
        FreeText,
        Signature,
        Stamp,
        CustomStamp,
        Link
    }

    void onAnnotationDismissed();

    void onAnnotModeChanged(AnnotMode annotMode);

    void onAnnotModeSelected(AnnotMode annotMode);
}
