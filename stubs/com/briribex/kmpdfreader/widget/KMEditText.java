// Stand-in for the PDF SDK, whose document side is backed by Apache PDFBox 3.0.8; this UI class is plain Android code.
package com.briribex.kmpdfreader.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.view.Gravity;
import android.widget.EditText;

/** The in-place editor laid over a free-text annotation or text field: its area and look. */
public class KMEditText extends EditText {
    private final RectF area = new RectF();
    private final GradientDrawable background = new GradientDrawable();
    private int bgColor = Color.TRANSPARENT;
    private int borderColor = Color.TRANSPARENT;

    public KMEditText(Context context) {
        super(context);
        setBackground(background);
        setPadding(0, 0, 0, 0);
    }

    /** Area in the page view (zoomed pixels). */
    public RectF getArea() {
        return new RectF(area);
    }

    public void setArea(RectF rect) {
        if (rect == null) return;
        area.set(rect);
        requestLayout();
    }

    /** The page view lays this out over its whole size; the box takes its area within it. */
    @Override
    public void layout(int l, int t, int r, int b) {
        if (area.isEmpty()) {
            super.layout(l, t, r, b);
        } else {
            super.layout(Math.round(area.left), Math.round(area.top), Math.round(area.right), Math.round(area.bottom));
        }
    }

    public void setAlign(Layout.Alignment alignment) {
        int h = alignment == Layout.Alignment.ALIGN_CENTER ? Gravity.CENTER_HORIZONTAL
                : alignment == Layout.Alignment.ALIGN_OPPOSITE ? Gravity.END : Gravity.START;
        setGravity(h | Gravity.TOP);
    }

    public void setBgColor(int color, int alpha) {
        bgColor = Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
        background.setColor(bgColor);
        invalidate();
    }

    public void setBorderColor(int color) {
        borderColor = color;
        background.setStroke(2, borderColor);
        invalidate();
    }
}
