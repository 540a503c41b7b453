// Stand-in for TxtReaderLib (com.github.bifan-wei:TxtReader, JitPack only, not served here): what the view loaded.
package com.bifan.txtreaderlib.main;

/**
 * The loaded text of a reader view.
 */
public class TxtReaderContext {

    ParagraphData paragraphData = new ParagraphData("", new int[0]);

    public ParagraphData getParagraphData() {
        return paragraphData;
    }
}
