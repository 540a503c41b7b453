// Stand-in for the PDF SDK (com.briribex.kmpdfkit), backed by Apache PDFBox 3.0.8.
package com.briribex.kmpdfkit.page;

import android.graphics.RectF;

/** A selected run of text with its box in PDF page space (top is the larger y). */
public class TextSelection {
    private final RectF rectF;
    private final TextRange textRange;

    public TextSelection(RectF rectF, TextRange textRange) {
        this.rectF = rectF;
        this.textRange = textRange;
    }

    public RectF getRectF() {
        return rectF;
    }

    public TextRange getTextRange() {
        return textRange;
    }
}
