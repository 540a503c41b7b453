/*
 * Holds extension and MediaStore column constants, and a helper that tests a file name's extension
 * against a list.
 */
package com.pelveno.reader.viewer.editor.free.screenui.document.utils;

import android.provider.MediaStore;

import com.pelveno.reader.viewer.editor.free.utils.FileUtilsExtension;

import java.util.Locale;

public class FileTypeMatcher {

    public static final String[] PDF_EXTENSIONS = new String[]{"pdf"};
    public static final String[] DATA_COLUMN = new String[]{MediaStore.Images.Media.DATA};

    /**
     * Matching is a lowercase suffix test, so "pdf" also matches an extension such as "xpdf"; list
     * entries must be lowercase because only the file's extension is lowercased, and an empty list
     * returns false.
     */
    public static boolean hasExtension(String filename, String[] extensions) {
        String ext = FileUtilsExtension.getExtension(filename);
        for (String extension : extensions) {
            if (ext.toLowerCase(Locale.US)
                    .endsWith(extension)) {
                return true;
            }
        }
        return false;
    }
}
