/*
 * Declares an empty final class with no fields or methods.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.widget;

public final class ReaderWidgetConstants {}
