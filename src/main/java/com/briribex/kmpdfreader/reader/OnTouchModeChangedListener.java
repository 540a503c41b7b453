/*
 * Empty listener type; the reader view's setter ignores it.
 */
package com.briribex.kmpdfreader.reader;

public interface OnTouchModeChangedListener {}
