// Stand-in for the PDF SDK (com.briribex.kmpdfkit), backed by Apache PDFBox 3.0.8.
package com.briribex.kmpdfkit.document;

import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;

/** An app page bookmark, kept in the document catalog under a private key. */
public class KMPDFBookmark {
    private final int pageIndex;
    private String title;
    private final String date;
    private KMPDFDocument document;
    private COSDictionary dict;

    public KMPDFBookmark(int pageIndex, String title, String date) {
        this.pageIndex = pageIndex;
        this.title = title;
        this.date = date;
    }

    KMPDFBookmark(KMPDFDocument document, COSDictionary dict, int pageIndex, String title, String date) {
        this(pageIndex, title, date);
        attach(document, dict);
    }

    void attach(KMPDFDocument document, COSDictionary dict) {
        this.document = document;
        this.dict = dict;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    /** Renames the bookmark (in the document too, once added); an empty title is refused. */
    public boolean setTitle(String title) {
        if (title == null || title.trim().isEmpty()) return false;
        this.title = title;
        if (dict != null) {
            dict.setString(COSName.TITLE, title);
            if (document != null) document.setChanged();
        }
        return true;
    }
}
