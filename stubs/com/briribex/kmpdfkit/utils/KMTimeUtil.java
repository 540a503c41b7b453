// Stand-in for the PDF SDK (com.briribex.kmpdfkit), backed by Apache PDFBox 3.0.8.
package com.briribex.kmpdfkit.utils;

import org.apache.pdfbox.util.DateConverter;

import java.util.Calendar;

/** Current time as a PDF date string. */
public final class KMTimeUtil {
    private KMTimeUtil() {
    }

    public static String getCurrentDate() {
        return DateConverter.toString(Calendar.getInstance());
    }
}
