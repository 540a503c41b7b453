/*
 * Empty final class with no fields or methods.
 */
package com.pelveno.reader.viewer.editor.free.screenui.document.utils;

public final class DocumentUtilsHolder {
}
