/*
 * Lists the file actions a document can undergo, from COPY to DELETE, each given a readable label
 * through its constructor.
 */
package com.pelveno.reader.viewer.editor.free.utils.extension;

public enum FileOperateType {
    COPY("DOC file copy"),
    MOVE("DOC file move"),
    RENAME("DOC file rename"),
    SHARE("DOC file share"),
    COLLECTION("DOC file collection"),
    NO_COLLECTION("DOC file cancel collection"),
    INFO("DOC file info"),
    DELETE("DOC file delete");

    FileOperateType(String name) {

    }
}
