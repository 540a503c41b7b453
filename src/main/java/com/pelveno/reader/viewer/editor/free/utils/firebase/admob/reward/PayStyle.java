/*
 * Enumerates four pay styles: Split, Passcode, PdfToJpg and None.
 */
package com.pelveno.reader.viewer.editor.free.utils.firebase.admob.reward;

public enum PayStyle {
    Split, Passcode, PdfToJpg, None;
}
