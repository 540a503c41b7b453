/*
 * Lays out text at a fixed width through StaticLayout and keeps the source, the paint and the text
 * size taken from the paint at construction. textSize is a copy and does not follow later size
 * changes.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.widget;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

public class ReaderTextLayout extends StaticLayout {

    private CharSequence text;
    private TextPaint paint;
    private float textSize;

    public ReaderTextLayout(CharSequence source, TextPaint paint, int width,
                            Layout.Alignment align, float spacingmult, float spacingadd,
                            boolean includepad) {
        super(source, paint, width, align, spacingmult, spacingadd, includepad);
        text = source;
        textSize = paint.getTextSize();
        this.paint = paint;
    }
}
