// Stand-in for the PDF SDK (com.briribex.kmpdfkit), backed by Apache PDFBox 3.0.8.
package com.briribex.kmpdfkit.annotation;

import android.graphics.PointF;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSStream;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.pdmodel.graphics.state.PDExtendedGraphicsState;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationRubberStamp;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.apache.pdfbox.util.Matrix;

import java.awt.image.BufferedImage;
import java.io.IOException;

/** Hand-built appearance streams: images, text, stamps and ink, for what PDFBox has no handler. */
public final class KMAppearance {
    static final COSName STAMP_TYPE = COSName.getPDFName("KMStampType");
    static final COSName STAMP_TEXT = COSName.getPDFName("KMStampText");
    static final COSName STAMP_DATE = COSName.getPDFName("KMStampDate");
    static final COSName STAMP_SHAPE = COSName.getPDFName("KMStampShape");
    static final COSName STAMP_COLOR = COSName.getPDFName("KMStampColor");
    static final COSName STAMP_UNIT = COSName.getPDFName("KMStampUnit");
    static final COSName STAMP_NAME = COSName.getPDFName("KMStampFullName");
    static final COSName STAMP_RGBA = COSName.getPDFName("KMStampRGBA");
    static final COSName STAMP_IMAGE = COSName.getPDFName("KMStampImage");
    static final COSName STAMP_SIGNATURE = COSName.getPDFName("KMStampSignature");

    private KMAppearance() {
    }

    /** A standard-14 font for a name such as "Helvetica-Bold" (Helvetica when unknown). */
    public static PDFont font(String name) {
        Standard14Fonts.FontName fn = name == null ? null : Standard14Fonts.getMappedFontName(name);
        return new PDType1Font(fn == null ? Standard14Fonts.FontName.HELVETICA : fn);
    }

    /** A new appearance stream sized to the annotation rect, rotated rotMode * 90 degrees. */
    private static PDAppearanceStream newAp(PDDocument doc, PDAnnotation a, int rotMode) {
        PDRectangle r = a.getRectangle();
        PDAppearanceStream ap = new PDAppearanceStream(doc);
        boolean swap = rotMode % 2 != 0;
        float w = swap ? r.getHeight() : r.getWidth();
        float h = swap ? r.getWidth() : r.getHeight();
        ap.setBBox(new PDRectangle(0, 0, w, h));
        ap.setResources(new PDResources());
        int deg = ((rotMode % 4) + 4) % 4 * 90;
        if (deg != 0) ap.setMatrix(Matrix.getRotateInstance(Math.toRadians(deg), 0, 0).createAffineTransform());
        PDAppearanceDictionary dict = new PDAppearanceDictionary();
        dict.setNormalAppearance(ap);
        a.setAppearance(dict);
        a.getCOSObject().setInt(KMPDFAnnotation.AP_ROTATION, deg);
        return ap;
    }

    private static float apWidth(PDAppearanceStream ap) {
        return ap.getBBox().getWidth();
    }

    private static float apHeight(PDAppearanceStream ap) {
        return ap.getBBox().getHeight();
    }

    /** Fits a w x h box into W x H by scaleType (0 fit, 1 fill, 2 stretch); returns x, y, w, h. */
    private static float[] place(float iw, float ih, float W, float H, int scaleType) {
        if (scaleType == 2 || iw <= 0 || ih <= 0) return new float[]{0, 0, W, H};
        float s = scaleType == 1 ? Math.max(W / iw, H / ih) : Math.min(W / iw, H / ih);
        return new float[]{(W - iw * s) / 2, (H - ih * s) / 2, iw * s, ih * s};
    }

    /** Appearance showing ARGB pixels. */
    public static boolean imageAp(PDDocument doc, PDAnnotation a, int[] argb, int w, int h, int scaleType, int rotMode) {
        if (argb == null || w <= 0 || h <= 0 || a.getRectangle() == null) return false;
        try {
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            img.setRGB(0, 0, w, h, argb, 0, w);
            return imageAp(doc, a, LosslessFactory.createFromImage(doc, img), scaleType, rotMode);
        } catch (IOException e) {
            return false;
        }
    }

    static boolean imageAp(PDDocument doc, PDAnnotation a, PDImageXObject image, int scaleType, int rotMode) {
        try {
            PDAppearanceStream ap = newAp(doc, a, rotMode);
            float[] p = place(image.getWidth(), image.getHeight(), apWidth(ap), apHeight(ap), scaleType);
            try (PDPageContentStream cs = new PDPageContentStream(doc, ap)) {
                applyAlpha(cs, a);
                cs.drawImage(image, p[0], p[1], p[2], p[3]);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void applyAlpha(PDPageContentStream cs, PDAnnotation a) throws IOException {
        float ca = a.getCOSObject().getFloat(COSName.CA, 1f);
        if (ca < 1f) {
            PDExtendedGraphicsState gs = new PDExtendedGraphicsState();
            gs.setStrokingAlphaConstant(ca);
            gs.setNonStrokingAlphaConstant(ca);
            cs.setGraphicsStateParameters(gs);
        }
    }

    /** Appearance of one or more lines of text, centred and scaled to fit. */
    public static boolean textAp(PDDocument doc, PDAnnotation a, String[] lines, String fontName,
                                 float r, float g, float b, int rotMode, boolean frame) {
        try {
            PDAppearanceStream ap = newAp(doc, a, rotMode);
            float W = apWidth(ap), H = apHeight(ap);
            PDFont font = font(fontName);
            float widest = 1;
            for (String l : lines) widest = Math.max(widest, font.getStringWidth(safe(font, l)) / 1000f);
            float pad = frame ? Math.min(W, H) * 0.08f : 0;
            float size = Math.min((W - 2 * pad) / widest, (H - 2 * pad) / (lines.length * 1.2f));
            if (size <= 0) size = 1;
            try (PDPageContentStream cs = new PDPageContentStream(doc, ap)) {
                applyAlpha(cs, a);
                cs.setStrokingColor(r, g, b);
                cs.setNonStrokingColor(r, g, b);
                if (frame) {
                    cs.setLineWidth(Math.max(1f, Math.min(W, H) * 0.04f));
                    float lw = Math.max(1f, Math.min(W, H) * 0.04f) / 2;
                    cs.addRect(lw, lw, W - 2 * lw, H - 2 * lw);
                    cs.stroke();
                }
                float total = lines.length * size * 1.2f;
                float y = (H + total) / 2 - size;
                for (String l : lines) {
                    String s = safe(font, l);
                    float tw = font.getStringWidth(s) / 1000f * size;
                    cs.beginText();
                    cs.setFont(font, size);
                    cs.newLineAtOffset((W - tw) / 2, y + size * 0.2f);
                    cs.showText(s);
                    cs.endText();
                    y -= size * 1.2f;
                }
            }
            return true;
        } catch (IOException | IllegalArgumentException e) {
            return false;
        }
    }

    /** Characters the font cannot show become '?'. */
    static String safe(PDFont font, String s) {
        if (s == null) return "";
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            String c = String.valueOf(s.charAt(i));
            try {
                font.encode(c);
                out.append(c);
            } catch (IOException | IllegalArgumentException e) {
                out.append('?');
            }
        }
        return out.toString();
    }

    /** Appearance of ink strokes given in PDF page space. */
    public static boolean inkAp(PDDocument doc, PDAnnotation a, PointF[][] ink, float lineWidth, float r, float g, float b) {
        PDRectangle rect = a.getRectangle();
        if (ink == null || rect == null) return false;
        try {
            PDAppearanceStream ap = newAp(doc, a, 0);
            try (PDPageContentStream cs = new PDPageContentStream(doc, ap)) {
                cs.setStrokingColor(r, g, b);
                cs.setLineWidth(lineWidth);
                cs.setLineCapStyle(1);
                cs.setLineJoinStyle(1);
                for (PointF[] stroke : ink) {
                    if (stroke == null || stroke.length == 0) continue;
                    cs.moveTo(stroke[0].x - rect.getLowerLeftX(), stroke[0].y - rect.getLowerLeftY());
                    for (int i = 1; i < stroke.length; i++) {
                        cs.lineTo(stroke[i].x - rect.getLowerLeftX(), stroke[i].y - rect.getLowerLeftY());
                    }
                    if (stroke.length == 1) cs.lineTo(stroke[0].x - rect.getLowerLeftX() + 0.01f, stroke[0].y - rect.getLowerLeftY());
                    cs.stroke();
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Applies the private fill opacity to a generated appearance (square, circle, line). */
    static void applyFillAlpha(PDAnnotation a) {
        COSDictionary d = a.getCOSObject();
        if (!d.containsKey(KMPDFAnnotation.FILL_CA)) return;
        PDAppearanceStream ap = a.getNormalAppearanceStream();
        if (ap == null) return;
        float fill = d.getFloat(KMPDFAnnotation.FILL_CA, 1f);
        try {
            PDResources res = ap.getResources();
            if (res == null) return;
            for (COSName n : res.getExtGStateNames()) {
                PDExtendedGraphicsState gs = res.getExtGState(n);
                if (gs != null) gs.setNonStrokingAlphaConstant(fill * d.getFloat(COSName.CA, 1f));
            }
        } catch (RuntimeException ignored) {
        }
    }

    /** Builds the appearance of a rubber stamp from what was set on it. */
    static boolean stampAp(PDDocument doc, PDAnnotationRubberStamp a, int pageRotation) {
        COSDictionary d = a.getCOSObject();
        int type = d.getInt(STAMP_TYPE, 1);
        int rotMode = d.getInt(KMPDFAnnotation.AP_ROTATION, pageRotation) / 90;
        if (a.getRectangle() == null || a.getRectangle().getWidth() <= 0) return false;
        switch (type) {
            case 2: {
                COSBase img = d.getDictionaryObject(STAMP_IMAGE);
                if (!(img instanceof COSStream)) return false;
                return imageAp(doc, a, new PDImageXObject(new org.apache.pdfbox.pdmodel.common.PDStream((COSStream) img), null), 0, rotMode);
            }
            case 3: {
                float[] c = textStampRgb(d.getInt(STAMP_COLOR, 1));
                String date = d.getString(STAMP_DATE);
                String text = d.getString(STAMP_TEXT);
                String[] lines = date == null || date.isEmpty() ? new String[]{text} : new String[]{text, date};
                return textAp(doc, a, lines, "Helvetica-Bold", c[0], c[1], c[2], rotMode, d.getInt(STAMP_SHAPE, 0) != 3);
            }
            case 4: {
                COSBase rgba = d.getDictionaryObject(STAMP_RGBA);
                float[] c = rgba instanceof COSArray ? ((COSArray) rgba).toFloatArray() : new float[]{0, 0, 0, 1};
                String[] lines = {d.getString(STAMP_NAME), d.getString(STAMP_UNIT), d.getString(STAMP_DATE)};
                return textAp(doc, a, lines, "Helvetica", c[0], c[1], c[2], rotMode, true);
            }
            default: {
                String name = a.getName();
                if (name == null) return false;
                float[] c = standardRgb(name);
                return textAp(doc, a, new String[]{standardLabel(name)}, "Helvetica-Bold", c[0], c[1], c[2], rotMode, true);
            }
        }
    }

    static float[] textStampRgb(int color) {
        switch (color) {
            case 1: return new float[]{0.8f, 0.1f, 0.1f};
            case 2: return new float[]{0.1f, 0.6f, 0.2f};
            case 3: return new float[]{0.1f, 0.3f, 0.8f};
            default: return new float[]{0.2f, 0.2f, 0.2f};
        }
    }

    static float[] standardRgb(String name) {
        switch (name) {
            case "Approved": case "Completed": case "Final": case "Accepted": case "PrivateMark#1":
                return new float[]{0.1f, 0.55f, 0.2f};
            case "NotApproved": case "Void": case "Rejected": case "PrivateMark#2":
                return new float[]{0.8f, 0.1f, 0.1f};
            default:
                return new float[]{0.1f, 0.3f, 0.8f};
        }
    }

    /** The label a standard stamp shows ("NotForPublicRelease" becomes "NOT FOR PUBLIC RELEASE"). */
    static String standardLabel(String name) {
        switch (name) {
            case "PrivateMark#1": return "\u2713";
            case "PrivateMark#2": return "X";
            case "PrivateMark#3": return "O";
            default: break;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (i > 0 && Character.isUpperCase(c)) sb.append(' ');
            sb.append(Character.toUpperCase(c));
        }
        return sb.toString();
    }

    /** Natural size (points) of a stamp showing these lines in a 24 pt font. */
    static float[] naturalSize(String[] lines, String fontName) {
        PDFont font = font(fontName);
        float widest = 1;
        try {
            for (String l : lines) widest = Math.max(widest, font.getStringWidth(safe(font, l)) / 1000f * 24);
        } catch (IOException | IllegalArgumentException ignored) {
        }
        return new float[]{widest + 24, lines.length * 24 * 1.2f + 12};
    }
}
