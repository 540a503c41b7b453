/*
 * Labels where a recently opened document came from; the adapters here pass LOCAL. The label text
 * given to each constant is not stored.
 */
package com.pelveno.reader.viewer.editor.free.screenui.document.bean;

public enum RecentOpenType {
    NONE("null"),
    LOCAL("Document Local"),
    SYSTEM("Document System choose picker file"),
    SDCARD("Document sd card file"),
    OTHERS("Others sd card file"),
    EXTERNAL("from external action view files");

    RecentOpenType(String lb) {
    }
}
