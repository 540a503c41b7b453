// Stand-in for TxtReaderLib (com.github.bifan-wei:TxtReader, JitPack only, not served here): taps on the page.
package com.bifan.txtreaderlib.interfaces;

/**
 * Taps on the page: the middle third calls onCenterClick; the sides call onOutSideCenterClick and
 * turn the page unless it returns true. The argument is the tap's x as a share of the width.
 */
public interface ICenterAreaClickListener {
    boolean onCenterClick(float widthPercentage);

    boolean onOutSideCenterClick(float widthPercentage);
}
