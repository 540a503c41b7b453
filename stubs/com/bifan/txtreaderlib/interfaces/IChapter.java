// Stand-in for TxtReaderLib (com.github.bifan-wei:TxtReader, JitPack only, not served here): a chapter of the text.
package com.bifan.txtreaderlib.interfaces;

/** A chapter: its title and where it starts in the text. */
public interface IChapter {
    int getIndex();

    String getTitle();

    /** Offset of the chapter's first character in the whole text. */
    int getStartIndex();

    int getStartParagraphIndex();

    int getEndParagraphIndex();
}
