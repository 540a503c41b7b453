// Stand-in for the PDF SDK (com.briribex.kmpdfkit), backed by Apache PDFBox 3.0.8.
package com.briribex.kmpdfkit.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;

/** File helpers: Uri to path, writability. */
public final class KMFileUtils {
    private KMFileUtils() {
    }

    /** The file-system path behind a Uri, or null when it has none. */
    public static String toPath(Context context, Uri uri) {
        if (uri == null) return null;
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) return uri.getPath();
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme) || context == null) return null;
        try {
            if (DocumentsContract.isDocumentUri(context, uri)) {
                String authority = uri.getAuthority();
                String id = DocumentsContract.getDocumentId(uri);
                if ("com.android.externalstorage.documents".equals(authority)) {
                    String[] parts = id.split(":", 2);
                    if ("primary".equalsIgnoreCase(parts[0])) {
                        return Environment.getExternalStorageDirectory() + (parts.length > 1 ? "/" + parts[1] : "");
                    }
                    return "/storage/" + parts[0] + (parts.length > 1 ? "/" + parts[1] : "");
                }
                if ("com.android.providers.downloads.documents".equals(authority) && id.startsWith("raw:")) {
                    return id.substring(4);
                }
            } else if ("com.android.externalstorage.documents".equals(uri.getAuthority())
                    && uri.getPath() != null && uri.getPath().startsWith("/tree/")) {
                String[] parts = DocumentsContract.getTreeDocumentId(uri).split(":", 2);
                if ("primary".equalsIgnoreCase(parts[0])) {
                    return Environment.getExternalStorageDirectory() + (parts.length > 1 && !parts[1].isEmpty() ? "/" + parts[1] : "");
                }
                return "/storage/" + parts[0] + (parts.length > 1 && !parts[1].isEmpty() ? "/" + parts[1] : "");
            }
            try (Cursor c = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
                if (c != null && c.moveToFirst()) {
                    int i = c.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (i >= 0) return c.getString(i);
                }
            }
        } catch (RuntimeException ignored) {
        }
        return null;
    }

    /** True when the file exists and may be written. */
    public static boolean isCanWrite(File file) {
        return file != null && file.exists() && file.canWrite();
    }
}
