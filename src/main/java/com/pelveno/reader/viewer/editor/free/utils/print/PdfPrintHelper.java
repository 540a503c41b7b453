/*
 * Starts a system print job for a document through a ProPrintAdapter, set up with the page count,
 * title, callback, scale and annotation flag that the caller passes. If the platform cannot print,
 * or any exception is thrown along the way, a toast from a string resource is shown instead and no
 * print job starts.
 */
package com.pelveno.reader.viewer.editor.free.utils.print;

import android.app.Activity;
import android.print.PrintAttributes;
import android.print.PrintManager;

import androidx.print.PrintHelper;

import com.pelveno.reader.viewer.editor.free.utils.ToastUtils;

public class PdfPrintHelper {
    public PdfPrintHelper() {
    }

    public static void printDocument(Activity activity, String title, int pageCount, float scale, boolean includeAnnotations, ProPrintAdapter.IPrintCallback callback) {
        try {
            if (PrintHelper.systemSupportsPrint()) {
                PrintManager printManager = (PrintManager)activity.getSystemService("print");

                // The requested A4 size, 300 by 300 dpi resolution and zero margins are only the
                // initial values offered in the print dialog.
                PrintAttributes printAttributes = new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4).setResolution(new PrintAttributes.Resolution("id", "print", 300, 300)).setColorMode(2).setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
                ProPrintAdapter proPrintAdapter = new ProPrintAdapter(activity, pageCount, title, callback);
                proPrintAdapter.setScale(scale);
                proPrintAdapter.setIncludeAnnotations(includeAnnotations);
                // The document title doubles as the print job name.
                printManager.print(title, proPrintAdapter, printAttributes);
            } else {
                ToastUtils.showToastFromResource(activity.getApplicationContext(), 2131821077);
            }
        } catch (Exception e) {
            // This toast uses a different resource from the one shown when printing is
            // unsupported.
            ToastUtils.showToastFromResource(activity.getApplicationContext(), 2131821071);
        }

    }
}
