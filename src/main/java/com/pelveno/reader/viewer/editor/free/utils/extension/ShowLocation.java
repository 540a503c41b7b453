/*
 * Names the places a document list can be shown, each tagged with a label describing what it
 * covers.
 */
package com.pelveno.reader.viewer.editor.free.utils.extension;

public enum ShowLocation {
    DOCUMENT("recent 、Local 、Favorite"),
    SDCARD_ROOT("sd card root dir"),
    SDCARD_CHILD("sd card files"),
    DOCUMENT_NO_FAVORITE("recent 、Local 、unFavorite"),
    OTHERS_DOC("others docs");

    ShowLocation(String location) {
    }
}
