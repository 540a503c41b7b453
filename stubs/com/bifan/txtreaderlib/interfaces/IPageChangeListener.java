// Stand-in for TxtReaderLib (com.github.bifan-wei:TxtReader, JitPack only, not served here): page changes.
package com.bifan.txtreaderlib.interfaces;

/** Called with the reading progress (0..1) whenever the shown page changes. */
public interface IPageChangeListener {
    void onCurrentPage(float progress);
}
