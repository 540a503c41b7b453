// Stand-in for the PDF SDK (com.briribex.kmpdfkit), backed by Apache PDFBox 3.0.8.
package com.briribex.kmpdfkit.annotation;

import android.graphics.PointF;

import com.briribex.kmpdfkit.annotation.form.KMPDFWidget;
import com.briribex.kmpdfkit.common.ColorUtils;
import com.briribex.kmpdfkit.document.KMPDFDestination;
import com.briribex.kmpdfkit.document.KMPDFDocument;
import com.briribex.kmpdfkit.document.action.KMPDFAction;
import com.briribex.kmpdfkit.page.KMPDFPage;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSFloat;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.pdmodel.interactive.action.PDAction;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationFreeText;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationInk;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLine;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationRubberStamp;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationTextMarkup;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDDestination;

import java.io.IOException;
import java.util.Locale;

/**
 * What the SDK's native layer did for the annotation classes, done on the PDFBox annotation
 * behind each handle. The former {@code native} methods hand on to these.
 */
public final class KMNativeBridge {
    static final COSName MARKED_TEXT = COSName.getPDFName("KMMarkedText");
    private static final String[] LINE_ENDINGS = {"None", "OpenArrow", "ClosedArrow", "Square", "Circle", "Diamond",
            "Butt", "ROpenArrow", "RClosedArrow", "Slash"};

    private KMNativeBridge() {
    }

    private static PDAnnotation pd(long ptr) {
        return KMPDFAnnotation.pd(ptr);
    }

    // ---- free text -------------------------------------------------------------------------

    public static int getFreetextAlignment(long ptr) {
        PDAnnotation a = pd(ptr);
        return a == null ? -1 : a.getCOSObject().getInt(COSName.Q, 0);
    }

    public static boolean setFreetextAlignment(long ptr, int alignment) {
        PDAnnotation a = pd(ptr);
        if (a == null || alignment < 0 || alignment > 2) return false;
        a.getCOSObject().setInt(COSName.Q, alignment);
        KMPDFAnnotation.changed(ptr);
        return true;
    }

    /** Reads "/Font size Tf r g b rg" from /DA. */
    public static KMTextAttribute getFreetextDa(long ptr) {
        PDAnnotation a = pd(ptr);
        if (!(a instanceof PDAnnotationFreeText)) return null;
        return parseDa(((PDAnnotationFreeText) a).getDefaultAppearance());
    }

    public static KMTextAttribute parseDa(String da) {
        String font = KMTextAttribute.KMFontNameHelper.Font_Default_Type;
        float size = 12;
        float[] rgb = {0, 0, 0};
        if (da != null) {
            String[] t = da.trim().split("\\s+");
            for (int i = 0; i < t.length; i++) {
                try {
                    if (t[i].equals("Tf") && i >= 2) {
                        font = t[i - 2].startsWith("/") ? t[i - 2].substring(1) : t[i - 2];
                        size = Float.parseFloat(t[i - 1]);
                    } else if (t[i].equals("rg") && i >= 3) {
                        rgb = new float[]{Float.parseFloat(t[i - 3]), Float.parseFloat(t[i - 2]), Float.parseFloat(t[i - 1])};
                    } else if (t[i].equals("g") && i >= 1) {
                        float v = Float.parseFloat(t[i - 1]);
                        rgb = new float[]{v, v, v};
                    }
                } catch (NumberFormatException ignored) {
                }
            }
        }
        if (font.equals("Helv")) font = "Helvetica";
        else if (font.equals("Cour")) font = "Courier";
        else if (font.equals("TiRo")) font = "Times-Roman";
        return new KMTextAttribute(font, size, ColorUtils.parseColor(rgb));
    }

    public static String toDa(String font, float size, int color) {
        float[] c = ColorUtils.toFloatArray(color);
        return String.format(Locale.US, "/%s %.2f Tf %.4f %.4f %.4f rg",
                font == null || font.isEmpty() ? "Helvetica" : font.replace(' ', '-'), size, c[0], c[1], c[2]);
    }

    public static boolean setFreetextDa(long ptr, KMTextAttribute attr) {
        PDAnnotation a = pd(ptr);
        if (!(a instanceof PDAnnotationFreeText) || attr == null) return false;
        ((PDAnnotationFreeText) a).setDefaultAppearance(toDa(attr.getFontName(), attr.getFontSize(), attr.getColor()));
        KMPDFWidget.addFontResource(KMPDFAnnotation.docOf(ptr), attr.getFontName());
        KMPDFAnnotation.changed(ptr);
        return true;
    }

    // ---- markup ----------------------------------------------------------------------------

    /** The text this app stored on the markup, else the page text under its QuadPoints. */
    public static String getMarkedText(long ptr) {
        PDAnnotation a = pd(ptr);
        if (a == null) return null;
        String stored = a.getCOSObject().getString(MARKED_TEXT);
        if (stored != null) return stored;
        KMPDFPage page = KMPDFAnnotation.pageOf(ptr);
        PointF[] quads = getQuadPoints(ptr);
        return page == null || quads == null ? "" : page.getTextPage().getText(quads);
    }

    public static boolean setMarkedText(long ptr, String text) {
        PDAnnotation a = pd(ptr);
        if (a == null) return false;
        a.getCOSObject().setString(MARKED_TEXT, text);
        KMPDFAnnotation.changed(ptr);
        return true;
    }

    /** Quad points as LB, RB, LT, RT per rectangle. */
    public static PointF[] getQuadPoints(long ptr) {
        PDAnnotation a = pd(ptr);
        if (!(a instanceof PDAnnotationTextMarkup)) return null;
        float[] q = ((PDAnnotationTextMarkup) a).getQuadPoints();
        if (q == null || q.length < 8) return null;
        PointF[] out = new PointF[q.length / 8 * 4];
        for (int i = 0; i < q.length / 8; i++) {
            float[] p = new float[8];
            System.arraycopy(q, i * 8, p, 0, 8);
            // PDF order is usually LT, RT, LB, RB.
            float left = Math.min(Math.min(p[0], p[2]), Math.min(p[4], p[6]));
            float right = Math.max(Math.max(p[0], p[2]), Math.max(p[4], p[6]));
            float bottom = Math.min(Math.min(p[1], p[3]), Math.min(p[5], p[7]));
            float top = Math.max(Math.max(p[1], p[3]), Math.max(p[5], p[7]));
            out[i * 4] = new PointF(left, bottom);
            out[i * 4 + 1] = new PointF(right, bottom);
            out[i * 4 + 2] = new PointF(left, top);
            out[i * 4 + 3] = new PointF(right, top);
        }
        return out;
    }

    public static boolean setQuadPoints(long ptr, PointF[] pts) {
        PDAnnotation a = pd(ptr);
        if (!(a instanceof PDAnnotationTextMarkup) || pts == null || pts.length % 4 != 0) return false;
        float[] q = new float[pts.length * 2];
        float minX = Float.MAX_VALUE, minY = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (int i = 0; i < pts.length / 4; i++) {
            PointF lb = pts[i * 4], rb = pts[i * 4 + 1], lt = pts[i * 4 + 2], rt = pts[i * 4 + 3];
            float[] p = {lt.x, lt.y, rt.x, rt.y, lb.x, lb.y, rb.x, rb.y};
            System.arraycopy(p, 0, q, i * 8, 8);
            for (PointF pt : new PointF[]{lb, rb, lt, rt}) {
                minX = Math.min(minX, pt.x);
                maxX = Math.max(maxX, pt.x);
                minY = Math.min(minY, pt.y);
                maxY = Math.max(maxY, pt.y);
            }
        }
        ((PDAnnotationTextMarkup) a).setQuadPoints(q);
        if (a.getRectangle() == null || a.getRectangle().getWidth() <= 0) {
            a.setRectangle(new PDRectangle(minX, minY, maxX - minX, maxY - minY));
        }
        KMPDFAnnotation.changed(ptr);
        return true;
    }

    // ---- ink -------------------------------------------------------------------------------

    public static PointF[][] getInkPath(long ptr) {
        PDAnnotation a = pd(ptr);
        if (!(a instanceof PDAnnotationInk)) return null;
        float[][] list = ((PDAnnotationInk) a).getInkList();
        PointF[][] out = new PointF[list.length][];
        for (int i = 0; i < list.length; i++) {
            out[i] = new PointF[list[i].length / 2];
            for (int j = 0; j < out[i].length; j++) out[i][j] = new PointF(list[i][j * 2], list[i][j * 2 + 1]);
        }
        return out;
    }

    public static boolean setInkPath(long ptr, PointF[][] path) {
        PDAnnotation a = pd(ptr);
        if (!(a instanceof PDAnnotationInk) || path == null) return false;
        float[][] list = new float[path.length][];
        for (int i = 0; i < path.length; i++) {
            PointF[] s = path[i] == null ? new PointF[0] : path[i];
            list[i] = new float[s.length * 2];
            for (int j = 0; j < s.length; j++) {
                list[i][j * 2] = s[j].x;
                list[i][j * 2 + 1] = s[j].y;
            }
        }
        ((PDAnnotationInk) a).setInkList(list);
        KMPDFAnnotation.changed(ptr);
        return true;
    }

    // ---- line ------------------------------------------------------------------------------

    private static int endingId(String name) {
        for (int i = 0; i < LINE_ENDINGS.length; i++) if (LINE_ENDINGS[i].equals(name)) return i;
        return 0;
    }

    public static int getLineHeadType(long ptr) {
        PDAnnotation a = pd(ptr);
        return a instanceof PDAnnotationLine ? endingId(((PDAnnotationLine) a).getStartPointEndingStyle()) : -1;
    }

    public static int getLineTailType(long ptr) {
        PDAnnotation a = pd(ptr);
        return a instanceof PDAnnotationLine ? endingId(((PDAnnotationLine) a).getEndPointEndingStyle()) : -1;
    }

    public static PointF[] getLinePoints(long ptr) {
        PDAnnotation a = pd(ptr);
        if (!(a instanceof PDAnnotationLine)) return null;
        float[] l = ((PDAnnotationLine) a).getLine();
        if (l == null || l.length < 4) return null;
        return new PointF[]{new PointF(l[0], l[1]), new PointF(l[2], l[3])};
    }

    public static boolean setLinePoints(long ptr, float sx, float sy, float ex, float ey) {
        PDAnnotation a = pd(ptr);
        if (!(a instanceof PDAnnotationLine)) return false;
        ((PDAnnotationLine) a).setLine(new float[]{sx, sy, ex, ey});
        KMPDFAnnotation.changed(ptr);
        return true;
    }

    public static boolean setLineType(long ptr, int head, int tail) {
        PDAnnotation a = pd(ptr);
        if (!(a instanceof PDAnnotationLine) || head < 0 || head >= LINE_ENDINGS.length || tail < 0 || tail >= LINE_ENDINGS.length) {
            return false;
        }
        ((PDAnnotationLine) a).setStartPointEndingStyle(LINE_ENDINGS[head]);
        ((PDAnnotationLine) a).setEndPointEndingStyle(LINE_ENDINGS[tail]);
        KMPDFAnnotation.changed(ptr);
        return true;
    }

    // ---- link ------------------------------------------------------------------------------

    public static KMPDFAction getLinkAction(long ptr) {
        PDAnnotation a = pd(ptr);
        if (!(a instanceof PDAnnotationLink)) return null;
        return KMPDFAction.wrap(((PDAnnotationLink) a).getAction());
    }

    public static boolean setLinkAction(long ptr, KMPDFAction action) {
        PDAnnotation a = pd(ptr);
        if (!(a instanceof PDAnnotationLink) || action == null || action.getPDAction() == null) return false;
        ((PDAnnotationLink) a).setAction(action.getPDAction());
        a.getCOSObject().removeItem(COSName.DEST);
        KMPDFAnnotation.changed(ptr);
        return true;
    }

    public static KMPDFDestination getDestination(long ptr, KMPDFDocument doc) {
        PDAnnotation a = pd(ptr);
        if (!(a instanceof PDAnnotationLink) || doc == null) return null;
        try {
            PDDestination d = ((PDAnnotationLink) a).getDestination();
            return KMPDFDestination.from(doc, d);
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean setDestination(long ptr, KMPDFDocument doc, int pageIndex, float x, float y, float zoom) {
        PDAnnotation a = pd(ptr);
        if (!(a instanceof PDAnnotationLink) || doc == null) return false;
        KMPDFDestination dest = new KMPDFDestination(pageIndex, x, y, zoom);
        org.apache.pdfbox.pdmodel.interactive.documentnavigation.destination.PDPageDestination pd = dest.toPD(doc);
        if (pd == null) return false;
        ((PDAnnotationLink) a).setDestination(pd);
        a.getCOSObject().removeItem(COSName.A);
        KMPDFAnnotation.changed(ptr);
        return true;
    }

    // ---- stamp -----------------------------------------------------------------------------

    public static int getStampType(long ptr) {
        PDAnnotation a = pd(ptr);
        if (!(a instanceof PDAnnotationRubberStamp)) return 0;
        COSDictionary d = a.getCOSObject();
        if (d.containsKey(KMAppearance.STAMP_TYPE)) return d.getInt(KMAppearance.STAMP_TYPE, 0);
        String name = ((PDAnnotationRubberStamp) a).getName();
        return KMPDFStampAnnotation.StandardStamp.str2Enum(name) != KMPDFStampAnnotation.StandardStamp.UNKNOWN ? 1
                : (a.getNormalAppearanceStream() != null ? 2 : 0);
    }

    public static String getStandardStamp(long ptr) {
        PDAnnotation a = pd(ptr);
        return a instanceof PDAnnotationRubberStamp ? ((PDAnnotationRubberStamp) a).getName() : null;
    }

    public static KMPDFStampAnnotation.TextStamp getTextStamp(long ptr) {
        PDAnnotation a = pd(ptr);
        if (a == null || getStampType(ptr) != 3) return null;
        COSDictionary d = a.getCOSObject();
        return new KMPDFStampAnnotation.TextStamp(d.getString(KMAppearance.STAMP_TEXT), d.getString(KMAppearance.STAMP_DATE),
                d.getInt(KMAppearance.STAMP_SHAPE, 0), d.getInt(KMAppearance.STAMP_COLOR, 0));
    }

    public static KMPDFStampAnnotation.DigitalStamp getDigitalStamp(long ptr) {
        PDAnnotation a = pd(ptr);
        if (a == null || getStampType(ptr) != 4) return null;
        COSDictionary d = a.getCOSObject();
        COSBase rgba = d.getDictionaryObject(KMAppearance.STAMP_RGBA);
        float[] c = rgba instanceof COSArray ? ((COSArray) rgba).toFloatArray() : new float[]{0, 0, 0, 1};
        return new KMPDFStampAnnotation.DigitalStamp(d.getString(KMAppearance.STAMP_UNIT), d.getString(KMAppearance.STAMP_DATE),
                d.getString(KMAppearance.STAMP_NAME), ColorUtils.parseColor(c), Math.round(c[3] * 255));
    }

    public static boolean isStampSignature(long ptr) {
        PDAnnotation a = pd(ptr);
        return a != null && a.getCOSObject().getBoolean(KMAppearance.STAMP_SIGNATURE, false);
    }

    public static boolean setStampSignature(long ptr, boolean signature) {
        PDAnnotation a = pd(ptr);
        if (a == null) return false;
        a.getCOSObject().setBoolean(KMAppearance.STAMP_SIGNATURE, signature);
        KMPDFAnnotation.changed(ptr);
        return true;
    }

    /** Keeps the rect's top-left corner and gives it the stamp's natural size. */
    private static void naturalRect(PDAnnotation a, float[] size, int rotMode) {
        PDRectangle r = a.getRectangle();
        float left = r == null ? 0 : r.getLowerLeftX(), top = r == null ? 0 : r.getUpperRightY();
        float w = rotMode % 2 != 0 ? size[1] : size[0], h = rotMode % 2 != 0 ? size[0] : size[1];
        a.setRectangle(new PDRectangle(left, top - h, w, h));
    }

    public static boolean setStandardStamp(long ptr, String name, int rotMode) {
        PDAnnotation a = pd(ptr);
        if (!(a instanceof PDAnnotationRubberStamp) || name == null) return false;
        ((PDAnnotationRubberStamp) a).setName(name);
        COSDictionary d = a.getCOSObject();
        d.setInt(KMAppearance.STAMP_TYPE, 1);
        d.setInt(KMPDFAnnotation.AP_ROTATION, rotMode * 90);
        naturalRect(a, KMAppearance.naturalSize(new String[]{KMAppearance.standardLabel(name)}, "Helvetica-Bold"), rotMode);
        KMPDFAnnotation.changed(ptr);
        return true;
    }

    public static boolean setTextStamp(long ptr, String content, String date, int shape, int color, int rotMode) {
        PDAnnotation a = pd(ptr);
        if (!(a instanceof PDAnnotationRubberStamp)) return false;
        COSDictionary d = a.getCOSObject();
        d.setInt(KMAppearance.STAMP_TYPE, 3);
        d.setString(KMAppearance.STAMP_TEXT, content);
        d.setString(KMAppearance.STAMP_DATE, date);
        d.setInt(KMAppearance.STAMP_SHAPE, shape);
        d.setInt(KMAppearance.STAMP_COLOR, color);
        d.setInt(KMPDFAnnotation.AP_ROTATION, rotMode * 90);
        ((PDAnnotationRubberStamp) a).setName(content);
        String[] lines = date == null || date.isEmpty() ? new String[]{content} : new String[]{content, date};
        naturalRect(a, KMAppearance.naturalSize(lines, "Helvetica-Bold"), rotMode);
        KMPDFAnnotation.changed(ptr);
        return true;
    }

    public static boolean setDigitalStamp(long ptr, String unit, String date, String fullName, float r, float g, float b, float alpha, int rotMode) {
        PDAnnotation a = pd(ptr);
        if (!(a instanceof PDAnnotationRubberStamp)) return false;
        COSDictionary d = a.getCOSObject();
        d.setInt(KMAppearance.STAMP_TYPE, 4);
        d.setString(KMAppearance.STAMP_UNIT, unit);
        d.setString(KMAppearance.STAMP_DATE, date);
        d.setString(KMAppearance.STAMP_NAME, fullName);
        COSArray c = new COSArray();
        for (float f : new float[]{r, g, b, alpha}) c.add(new COSFloat(f));
        d.setItem(KMAppearance.STAMP_RGBA, c);
        d.setInt(KMPDFAnnotation.AP_ROTATION, rotMode * 90);
        naturalRect(a, KMAppearance.naturalSize(new String[]{fullName, unit, date}, "Helvetica"), rotMode);
        KMPDFAnnotation.changed(ptr);
        return true;
    }

    public static boolean setImageStamp(long ptr, String imagePath) {
        PDAnnotation a = pd(ptr);
        PDDocument doc = KMPDFAnnotation.docOf(ptr);
        if (!(a instanceof PDAnnotationRubberStamp) || doc == null) return false;
        try {
            PDImageXObject img = PDImageXObject.createFromFile(imagePath, doc);
            COSDictionary d = a.getCOSObject();
            d.setInt(KMAppearance.STAMP_TYPE, 2);
            d.setItem(KMAppearance.STAMP_IMAGE, img.getCOSObject());
            ((PDAnnotationRubberStamp) a).setName("Image");
            if (a.getRectangle() == null || a.getRectangle().getWidth() <= 0) {
                naturalRect(a, new float[]{img.getWidth(), img.getHeight()}, 0);
            }
            KMPDFAnnotation.changed(ptr);
            return true;
        } catch (IOException | IllegalArgumentException e) {
            return false;
        }
    }

    /** Page of a handle, for appearance rotation. */
    static KMPDFPage page(long ptr) {
        return KMPDFAnnotation.pageOf(ptr);
    }
}
