/*
 * Enumerates five file kinds: PDF, plain text, images, EPUB and everything else.
 */
package com.pelveno.reader.viewer.editor.free.screenui.document.bean;

public enum OthersFileType {
    PDF,
    Txt,
    Images,
    Epub,
    Others
}
