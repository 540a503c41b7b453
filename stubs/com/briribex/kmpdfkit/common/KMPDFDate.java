// Stand-in for the PDF SDK (com.briribex.kmpdfkit), backed by Apache PDFBox 3.0.8.
package com.briribex.kmpdfkit.common;

import org.apache.pdfbox.util.DateConverter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** PDF date strings (D:yyyyMMddHHmmss+hh'mm'). */
public final class KMPDFDate {
    private KMPDFDate() {
    }

    /** A PDF date as "yyyy-MM-dd HH:mm:ss" in local time, or null when it cannot be read. */
    public static String toStandardDate(String pdfDate) {
        if (pdfDate == null || pdfDate.isEmpty()) return null;
        Calendar c = DateConverter.toCalendar(pdfDate);
        if (c == null) return null;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        return f.format(c.getTime());
    }
}
