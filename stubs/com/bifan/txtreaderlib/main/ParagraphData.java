// Stand-in for TxtReaderLib (com.github.bifan-wei:TxtReader, JitPack only, not served here): the loaded text split into paragraphs.
package com.bifan.txtreaderlib.main;

/**
 * The whole text and where each paragraph starts in it.
 */
public class ParagraphData {

    final String text;
    final int[] paragraphStarts;

    ParagraphData(String text, int[] paragraphStarts) {
        this.text = text;
        this.paragraphStarts = paragraphStarts;
    }

    /** Number of characters in the text. */
    public int getCharNum() {
        return text.length();
    }

    public int getParagraphNum() {
        return paragraphStarts.length;
    }

    /** Offset of the paragraph's first character. */
    public int getParagraphStart(int paragraphIndex) {
        if (paragraphStarts.length == 0) return 0;
        int index = Math.max(0, Math.min(paragraphStarts.length - 1, paragraphIndex));
        return paragraphStarts[index];
    }

    /** Index of the paragraph holding this offset. */
    public int findParagraphIndex(int offset) {
        int lo = 0;
        int hi = paragraphStarts.length - 1;
        while (lo < hi) {
            int mid = (lo + hi + 1) >>> 1;
            if (paragraphStarts[mid] <= offset) lo = mid; else hi = mid - 1;
        }
        return lo;
    }
}
