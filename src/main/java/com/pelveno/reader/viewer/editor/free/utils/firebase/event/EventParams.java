/*
 * Groups button event parameters as four-string arrays: the category "Btn", a screen area, an
 * action, and a full name made by joining the first three with underscores. Every entry except
 * BTN_SETTINGS_SCAN follows that join. The arrays are static fields, so the singleton INSTANCE
 * carries no state of its own.
 */
package com.pelveno.reader.viewer.editor.free.utils.firebase.event;

public final class EventParams {
    /**
     * All fields are static, so this instance is never needed to reach them.
     */
    public static final EventParams INSTANCE = new EventParams();

    private EventParams() {
    }

    /**
     * Every array uses the same element order: category, area, action, then full name. A new entry
     * should keep that order so that all the arrays line up.
     */
    public static final String[] BTN_PAGE_EDIT_EXTRACT = new String[]{"Btn", "PageEdit","Extract","Btn_PageEdit_Extract"};
    public static final String[] BTN_SIDEBAR_SECURITY = new String[]{"Btn", "Sidebar","Security","Btn_Sidebar_Security"};
    public static final String[] BTN_SIDEBAR_PDF2JPG = new String[]{"Btn", "Sidebar","PDF2JPG","Btn_Sidebar_PDF2JPG"};
    public static final String[] BTN_SIDEBAR_THEMES = new String[]{"Btn", "Sidebar","Themes","Btn_Sidebar_Themes"};
    public static final String[] BTN_SIDEBAR_PRINT = new String[]{"Btn", "Sidebar","Print","Btn_Sidebar_Print"};
    public static final String[] BTN_SIDEBAR_UPGRADE = new String[]{"Btn", "Sidebar","Upgrade","Btn_Sidebar_Upgrade"};
    public static final String[] BTN_PDFVIEWER_LINK = new String[]{"Btn", "PDFViewer","Link","Btn_PDFViewer_Link"};
    public static final String[] BTN_PDFVIEWER_IMAGES = new String[]{"Btn", "PDFViewer","Images","Btn_PDFViewer_Images"};
    public static final String[] BTN_PDFVIEWER_SIG = new String[]{"Btn", "PDFViewer","Sig","Btn_PDFViewer_Sig"};
    public static final String[] BTN_PDFVIEWER_CUSTOM_STAMP = new String[]{"Btn", "PDFViewer","CustomStamp","Btn_PDFViewer_CustomStamp"};
    public static final String[] BTN_PDFVIEWER_UPGRADE = new String[]{"Btn", "PDFViewer","Upgrade","Btn_PDFViewer_Upgrade"};
    public static final String[] BTN_PDFVIEWER_COMPARISON_TABLE = new String[]{"Btn", "PDFViewer","ComparisonTable","Btn_PDFViewer_ComparisonTable"};
    public static final String[] BTN_ONBRD_MERGE_PDFS = new String[]{"Btn", "Onbrd","MergePDFs","Btn_Onbrd_MergePDFs"};
    /**
     * Here the action itself contains an underscore, so the full name splits into four
     * underscore-separated parts rather than three.
     */
    public static final String[] BTN_PDFTOOLS_PAGE_EDIT_EXTRACT = new String[]{"Btn", "PDFTools","PageEdit_Extract","Btn_PDFTools_PageEdit_Extract"};
    public static final String[] BTN_PDFTOOLS_MERGE_PDFS= new String[]{"Btn", "PDFTools","MergePDFs","Btn_PDFTools_MergePDFs"};
    public static final String[] BTN_PDFTOOLS_EXTRACT = new String[]{"Btn", "PDFTools","Extract","Btn_PDFTools_Extract"};
    public static final String[] BTN_PDFTOOLS_SECURITY = new String[]{"Btn", "PDFTools","Security","Btn_PDFTools_Security"};
    public static final String[] BTN_PDFTOOLS_PDF2JPG = new String[]{"Btn", "PDFTools","PDF2JPG","Btn_PDFTools_PDF2JPG"};
    public static final String[] BTN_PDFTOOLS_PRINT = new String[]{"Btn", "PDFTools","Print","Btn_PDFTools_Print"};
    public static final String[] BTN_SIDEBAR_ADD_WATERMARK = new String[]{"Btn", "Sidebar","AddWatermark","Btn_Sidebar_AddWatermark"};
    public static final String[] BTN_SIDEBAR_EDIT_WATERMARK = new String[]{"Btn", "Sidebar","EditWatermark","Btn_Sidebar_EditWatermark"};
    /**
     * The fourth element does not follow the joining pattern, so a name built from the first three
     * elements would not match it.
     */
    public static final String[] BTN_SETTINGS_SCAN = new String[]{"Btn", "Settings","Scan","CropCorrectCK"};
}
