// Stand-in for the PDF SDK (com.briribex.kmpdfkit), backed by Apache PDFBox 3.0.8.
package com.briribex.kmpdfkit.annotation;

import android.graphics.Bitmap;
import android.graphics.RectF;

import com.briribex.kmpdfkit.annotation.form.KMPDFWidget;
import com.briribex.kmpdfkit.page.KMPDFPage;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSFloat;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSNumber;
import org.apache.pdfbox.cos.COSStream;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.color.PDColor;
import org.apache.pdfbox.pdmodel.graphics.color.PDDeviceRGB;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationCircle;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationFreeText;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationHighlight;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationInk;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLine;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationMarkup;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationRubberStamp;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationSound;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationSquare;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationSquiggly;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationStrikeout;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationText;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationUnderline;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDBorderStyleDictionary;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.util.Matrix;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Base of every annotation and form widget. An annotation is known by a handle
 * ({@link #annotPtr}) that maps to a PDFBox {@link PDAnnotation} in a registry; 0 means invalid.
 */
public class KMPDFAnnotation {

    /** Annotation kinds. */
    public enum Type {
        UNKNOWN, TEXT, LINK, FREETEXT, LINE, SQUARE, CIRCLE, HIGHLIGHT, UNDERLINE, STRIKEOUT, SQUIGGLY, STAMP, INK, SOUND, WIDGET
    }

    /** Private keys for values PDF has no field for. */
    static final COSName FILL_CA = COSName.getPDFName("KMFillCA");
    static final COSName AP_ROTATION = COSName.getPDFName("KMApRotation");

    private static final class Entry {
        final PDAnnotation annotation;
        final KMPDFPage page;

        Entry(PDAnnotation annotation, KMPDFPage page) {
            this.annotation = annotation;
            this.page = page;
        }
    }

    private static final Map<Long, Entry> HANDLES = new HashMap<>();
    private static final Map<COSDictionary, Long> IDS = new IdentityHashMap<>();
    private static long nextHandle = 1;

    protected long annotPtr;
    protected KMPDFPage kmpdfPage;
    private final Type type;

    protected KMPDFAnnotation(long ptr, Type type) {
        this.annotPtr = ptr;
        this.type = type;
        this.kmpdfPage = pageOf(ptr);
    }

    // ---- handle registry -------------------------------------------------------------------

    /** The handle of a PDFBox annotation, registering it on first use. */
    public static synchronized long handleOf(KMPDFPage page, PDAnnotation annotation) {
        Long id = IDS.get(annotation.getCOSObject());
        if (id == null) {
            id = nextHandle++;
            IDS.put(annotation.getCOSObject(), id);
        }
        HANDLES.put(id, new Entry(annotation, page));
        return id;
    }

    /** The PDFBox annotation behind a handle, or null. */
    public static synchronized PDAnnotation pd(long ptr) {
        Entry e = HANDLES.get(ptr);
        return e == null ? null : e.annotation;
    }

    public static synchronized KMPDFPage pageOf(long ptr) {
        Entry e = HANDLES.get(ptr);
        return e == null ? null : e.page;
    }

    static synchronized void release(long ptr) {
        Entry e = HANDLES.remove(ptr);
        if (e != null) IDS.remove(e.annotation.getCOSObject());
    }

    /** The PDDocument that holds the annotation with this handle. */
    public static PDDocument docOf(long ptr) {
        KMPDFPage page = pageOf(ptr);
        return page == null ? null : page.getPDDocument();
    }

    /** Marks the document of a handle as edited. */
    public static void changed(long ptr) {
        KMPDFPage page = pageOf(ptr);
        if (page != null) page.getDocument().setChanged();
    }

    /** A new PDFBox annotation of the given kind. */
    public static PDAnnotation newPDAnnotation(Type type) {
        PDAnnotation a;
        switch (type) {
            case TEXT: a = new PDAnnotationText(); break;
            case LINK: {
                PDAnnotationLink link = new PDAnnotationLink();
                PDBorderStyleDictionary bs = new PDBorderStyleDictionary();
                bs.setWidth(0);
                link.setBorderStyle(bs);
                a = link;
                break;
            }
            case FREETEXT: {
                PDAnnotationFreeText ft = new PDAnnotationFreeText();
                ft.setDefaultAppearance("/Helvetica 12 Tf 0 0 0 rg");
                a = ft;
                break;
            }
            case LINE: a = new PDAnnotationLine(); break;
            case SQUARE: a = new PDAnnotationSquare(); break;
            case CIRCLE: a = new PDAnnotationCircle(); break;
            case HIGHLIGHT: a = new PDAnnotationHighlight(); break;
            case UNDERLINE: a = new PDAnnotationUnderline(); break;
            case STRIKEOUT: a = new PDAnnotationStrikeout(); break;
            case SQUIGGLY: a = new PDAnnotationSquiggly(); break;
            case STAMP: a = new PDAnnotationRubberStamp(); break;
            case INK: a = new PDAnnotationInk(); break;
            case SOUND: a = new PDAnnotationSound(); break;
            default: return null;
        }
        a.setRectangle(new PDRectangle(0, 0, 0, 0));
        a.setPrinted(true);
        a.setAnnotationName(java.util.UUID.randomUUID().toString());
        a.setModifiedDate(java.util.Calendar.getInstance());
        if (a instanceof PDAnnotationMarkup) {
            ((PDAnnotationMarkup) a).setCreationDate(java.util.Calendar.getInstance());
            ((PDAnnotationMarkup) a).setConstantOpacity(1f);
        }
        return a;
    }

    /** The SDK kind of a PDFBox annotation. */
    static Type typeOf(PDAnnotation a) {
        if (a instanceof PDAnnotationText) return Type.TEXT;
        if (a instanceof PDAnnotationLink) return Type.LINK;
        if (a instanceof PDAnnotationFreeText) return Type.FREETEXT;
        if (a instanceof PDAnnotationLine) return Type.LINE;
        if (a instanceof PDAnnotationSquare) return Type.SQUARE;
        if (a instanceof PDAnnotationCircle) return Type.CIRCLE;
        if (a instanceof PDAnnotationHighlight) return Type.HIGHLIGHT;
        if (a instanceof PDAnnotationUnderline) return Type.UNDERLINE;
        if (a instanceof PDAnnotationStrikeout) return Type.STRIKEOUT;
        if (a instanceof PDAnnotationSquiggly) return Type.SQUIGGLY;
        if (a instanceof PDAnnotationRubberStamp) return Type.STAMP;
        if (a instanceof PDAnnotationInk) return Type.INK;
        if (a instanceof PDAnnotationSound) return Type.SOUND;
        if (a instanceof PDAnnotationWidget) return Type.WIDGET;
        return Type.UNKNOWN;
    }

    private static Class<? extends KMPDFAnnotation> classOf(Type type) {
        switch (type) {
            case TEXT: return KMPDFTextAnnotation.class;
            case LINK: return KMPDFLinkAnnotation.class;
            case FREETEXT: return KMPDFFreetextAnnotation.class;
            case LINE: return KMPDFLineAnnotation.class;
            case SQUARE: return KMPDFSquareAnnotation.class;
            case CIRCLE: return KMPDFCircleAnnotation.class;
            case HIGHLIGHT: return KMPDFHighlightAnnotation.class;
            case UNDERLINE: return KMPDFUnderlineAnnotation.class;
            case STRIKEOUT: return KMPDFStrikeoutAnnotation.class;
            case SQUIGGLY: return KMPDFSquigglyAnnotation.class;
            case STAMP: return KMPDFStampAnnotation.class;
            case INK: return KMPDFInkAnnotation.class;
            case SOUND: return KMPDFSoundAnnotation.class;
            default: return null;
        }
    }

    /** Wraps a PDFBox annotation of a page in its SDK class (through its private (long) constructor). */
    public static KMPDFAnnotation wrap(KMPDFPage page, PDAnnotation a) {
        Type type = typeOf(a);
        Class<? extends KMPDFAnnotation> cls = type == Type.WIDGET
                ? KMPDFWidget.classOf(page.getPDDocument(), (PDAnnotationWidget) a) : classOf(type);
        if (cls == null) return null;
        long ptr = handleOf(page, a);
        try {
            Constructor<? extends KMPDFAnnotation> c = cls.getDeclaredConstructor(long.class);
            c.setAccessible(true);
            return c.newInstance(ptr);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    // ---- common members --------------------------------------------------------------------

    /** The PDFBox annotation behind this one, or null once invalid. */
    public PDAnnotation getPDAnnotation() {
        return annotPtr == 0 ? null : pd(annotPtr);
    }

    public boolean isValid() {
        return annotPtr != 0 && pd(annotPtr) != null && kmpdfPage != null && kmpdfPage.isValid();
    }

    public Type getType() {
        return type;
    }

    public KMPDFPage getPage() {
        return kmpdfPage;
    }

    /** Releases the handle; the PDF annotation stays in the page. */
    public void close() {
        annotPtr = 0;
    }

    protected void changed() {
        changed(annotPtr);
    }

    private COSDictionary dict() {
        PDAnnotation a = getPDAnnotation();
        return a == null ? null : a.getCOSObject();
    }

    static float[] rgbOf(PDColor c) {
        if (c == null) return null;
        float[] v = c.getComponents();
        if (v.length == 3) return v.clone();
        if (v.length == 1) return new float[]{v[0], v[0], v[0]};
        if (v.length == 4) {
            return new float[]{(1 - v[0]) * (1 - v[3]), (1 - v[1]) * (1 - v[3]), (1 - v[2]) * (1 - v[3])};
        }
        return null;
    }

    static PDColor rgb(float r, float g, float b) {
        return new PDColor(new float[]{r, g, b}, PDDeviceRGB.INSTANCE);
    }

    public float[] getRGBColor() {
        PDAnnotation a = getPDAnnotation();
        return a == null ? null : rgbOf(a.getColor());
    }

    public boolean setRGBColor(float r, float g, float b) {
        PDAnnotation a = getPDAnnotation();
        if (a == null) return false;
        a.setColor(rgb(r, g, b));
        changed();
        return true;
    }

    public float getTransparency() {
        COSDictionary d = dict();
        return d == null ? 1f : d.getFloat(COSName.CA, 1f);
    }

    public boolean setTransparency(float alpha) {
        COSDictionary d = dict();
        if (d == null) return false;
        d.setFloat(COSName.CA, Math.max(0f, Math.min(1f, alpha)));
        changed();
        return true;
    }

    public float[] getFilledRGBColor() {
        COSDictionary d = dict();
        if (d == null) return null;
        COSBase ic = d.getDictionaryObject(COSName.IC);
        if (!(ic instanceof COSArray)) return null;
        return rgbOf(new PDColor((COSArray) ic, PDDeviceRGB.INSTANCE));
    }

    public boolean setFilledRGBColor(float r, float g, float b) {
        COSDictionary d = dict();
        if (d == null) return false;
        COSArray arr = new COSArray();
        arr.add(new COSFloat(r));
        arr.add(new COSFloat(g));
        arr.add(new COSFloat(b));
        d.setItem(COSName.IC, arr);
        changed();
        return true;
    }

    public float getFilledTransparency() {
        COSDictionary d = dict();
        if (d == null) return 1f;
        return d.getFloat(FILL_CA, d.getDictionaryObject(COSName.IC) == null ? 0f : getTransparency());
    }

    public boolean setFilledTransparency(float alpha) {
        COSDictionary d = dict();
        if (d == null) return false;
        d.setFloat(FILL_CA, Math.max(0f, Math.min(1f, alpha)));
        changed();
        return true;
    }

    private PDBorderStyleDictionary borderStyleDict(boolean create) {
        COSDictionary d = dict();
        if (d == null) return null;
        COSBase bs = d.getDictionaryObject(COSName.BS);
        if (bs instanceof COSDictionary) return new PDBorderStyleDictionary((COSDictionary) bs);
        if (!create) return null;
        PDBorderStyleDictionary style = new PDBorderStyleDictionary();
        d.setItem(COSName.BS, style);
        return style;
    }

    public float getBorderWidth() {
        PDBorderStyleDictionary bs = borderStyleDict(false);
        if (bs != null) return bs.getWidth();
        COSDictionary d = dict();
        COSBase border = d == null ? null : d.getDictionaryObject(COSName.BORDER);
        if (border instanceof COSArray && ((COSArray) border).size() >= 3 && ((COSArray) border).getObject(2) instanceof COSNumber) {
            return ((COSNumber) ((COSArray) border).getObject(2)).floatValue();
        }
        return 1f;
    }

    public boolean setBorderWidth(float width) {
        PDBorderStyleDictionary bs = borderStyleDict(true);
        if (bs == null || width < 0) return false;
        bs.setWidth(width);
        changed();
        return true;
    }

    public KMBorderStyle getBorderStyle() {
        KMBorderStyle style = new KMBorderStyle();
        PDBorderStyleDictionary bs = borderStyleDict(false);
        style.setBorderWidth(getBorderWidth());
        if (bs != null && PDBorderStyleDictionary.STYLE_DASHED.equals(bs.getStyle())) {
            style.setStyle(KMBorderStyle.Style.Border_Dashed);
            float[] dash = bs.getDashStyle() == null ? null : bs.getDashStyle().getDashArray();
            if (dash != null && dash.length > 0) style.setDashArr(dash);
            else style.setDashArr(new float[]{3, 3});
        } else {
            style.setStyle(KMBorderStyle.Style.Border_Solid);
            style.setDashArr(new float[]{0});
        }
        return style;
    }

    public boolean setBorderStyle(KMBorderStyle style) {
        PDBorderStyleDictionary bs = borderStyleDict(true);
        if (bs == null || style == null) return false;
        bs.setWidth(style.getBorderWidth());
        float[] dash = style.getDashArr();
        boolean dashed = style.getStyle() == KMBorderStyle.Style.Border_Dashed;
        if (dashed && dash != null && dash.length > 0 && !(dash.length == 1 && dash[0] == 0)) {
            bs.setStyle(PDBorderStyleDictionary.STYLE_DASHED);
            COSArray arr = new COSArray();
            for (float f : dash) arr.add(new COSFloat(f));
            bs.setDashStyle(arr);
        } else {
            bs.setStyle(PDBorderStyleDictionary.STYLE_SOLID);
            bs.getCOSObject().removeItem(COSName.D);
        }
        changed();
        return true;
    }

    /** Rect in PDF space (top is the larger y). */
    public RectF getRect() {
        PDAnnotation a = getPDAnnotation();
        if (a == null) return null;
        PDRectangle r = a.getRectangle();
        if (r == null) return new RectF();
        return new RectF(r.getLowerLeftX(), r.getUpperRightY(), r.getUpperRightX(), r.getLowerLeftY());
    }

    public boolean setRect(RectF rect) {
        PDAnnotation a = getPDAnnotation();
        if (a == null || rect == null) return false;
        float llx = Math.min(rect.left, rect.right), urx = Math.max(rect.left, rect.right);
        float lly = Math.min(rect.top, rect.bottom), ury = Math.max(rect.top, rect.bottom);
        a.setRectangle(new PDRectangle(llx, lly, urx - llx, ury - lly));
        changed();
        return true;
    }

    public String getContent() {
        PDAnnotation a = getPDAnnotation();
        return a == null ? null : a.getContents();
    }

    public boolean setContent(String content) {
        PDAnnotation a = getPDAnnotation();
        if (a == null) return false;
        a.setContents(content);
        changed();
        return true;
    }

    /** Raw PDF creation date (D:yyyyMMddHHmmss...). */
    public String getCreationDate() {
        COSDictionary d = dict();
        if (d == null) return null;
        String s = d.getString(COSName.CREATION_DATE);
        return s != null ? s : d.getString(COSName.M);
    }

    public boolean setCreationDate(String date) {
        COSDictionary d = dict();
        if (d == null || date == null) return false;
        d.setString(getPDAnnotation() instanceof PDAnnotationMarkup ? COSName.CREATION_DATE : COSName.M, date);
        changed();
        return true;
    }

    public int getFlag() {
        PDAnnotation a = getPDAnnotation();
        return a == null ? 0 : a.getAnnotationFlags();
    }

    public boolean setFlag(int flag) {
        PDAnnotation a = getPDAnnotation();
        if (a == null) return false;
        a.setAnnotationFlags(flag);
        changed();
        return true;
    }

    public boolean hasAp() {
        PDAnnotation a = getPDAnnotation();
        return a != null && a.getNormalAppearanceStream() != null;
    }

    /** Rotation of the appearance (0, 90, 180, 270). */
    public int getApRotation() {
        PDAnnotation a = getPDAnnotation();
        if (a == null) return 0;
        int stored = a.getCOSObject().getInt(AP_ROTATION, -1);
        if (stored >= 0) return stored;
        PDAppearanceStream ap = a.getNormalAppearanceStream();
        if (ap == null) return 0;
        Matrix m = ap.getMatrix();
        int deg = (int) Math.round(Math.toDegrees(Math.atan2(m.getShearY(), m.getScaleX())));
        deg = ((Math.round(deg / 90f) * 90) % 360 + 360) % 360;
        return deg;
    }

    /** Appearances are drawn upright for the page's rotation. */
    public boolean isAllowCorrectAnnotationAp() {
        return true;
    }

    /** Builds the appearance stream from the annotation's properties. */
    public boolean updateAp() {
        PDAnnotation a = getPDAnnotation();
        PDDocument doc = docOf(annotPtr);
        if (a == null || doc == null) return false;
        try {
            if (a instanceof PDAnnotationRubberStamp) {
                return KMAppearance.stampAp(doc, (PDAnnotationRubberStamp) a, getPageRotation());
            }
            a.constructAppearances(doc);
            KMAppearance.applyFillAlpha(a);
            changed();
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    int getPageRotation() {
        return kmpdfPage == null ? 0 : kmpdfPage.getRotation();
    }

    /** The appearance becomes the bitmap, stretched over the rect. */
    public boolean updateApWithBitmap(Bitmap bitmap) {
        PDAnnotation a = getPDAnnotation();
        PDDocument doc = docOf(annotPtr);
        if (a == null || doc == null || bitmap == null || bitmap.isRecycled()) return false;
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] px = new int[w * h];
        bitmap.getPixels(px, 0, w, 0, 0, w, h);
        boolean ok = KMAppearance.imageAp(doc, a, px, w, h, 0, isAllowCorrectAnnotationAp() ? getPageRotation() / 90 : 0);
        if (ok) changed();
        return ok;
    }

    /** Drops the appearance stream. */
    public boolean removeAp() {
        PDAnnotation a = getPDAnnotation();
        if (a == null) return false;
        a.getCOSObject().removeItem(COSName.AP);
        a.getCOSObject().removeItem(AP_ROTATION);
        changed();
        return true;
    }

    /** Renders the annotation's appearance alone into dst, stretched to its size. */
    public boolean getAppearanceByPixel(Bitmap dst) {
        PDAnnotation a = getPDAnnotation();
        if (a == null || dst == null || dst.isRecycled()) return false;
        if (a.getNormalAppearanceStream() == null && !updateAp()) return false;
        PDRectangle r = a.getRectangle();
        if (r == null || r.getWidth() <= 0 || r.getHeight() <= 0) return false;
        try {
            PDDocument tmp = new PDDocument();
            PDPage p = new PDPage(new PDRectangle(r.getLowerLeftX(), r.getLowerLeftY(), r.getWidth(), r.getHeight()));
            COSArray annots = new COSArray();
            annots.add(a.getCOSObject());
            p.getCOSObject().setItem(COSName.ANNOTS, annots);
            tmp.addPage(p);
            int w = dst.getWidth(), h = dst.getHeight();
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            java.awt.Graphics2D g = img.createGraphics();
            new PDFRenderer(tmp).renderPageToGraphics(0, g, w / r.getWidth(), h / r.getHeight());
            g.dispose();
            int[] px = new int[w * h];
            img.getRGB(0, 0, w, h, px, 0, w);
            dst.setPixels(px, 0, w, 0, 0, w, h);
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    /** Removes the annotation from its page; the handle becomes invalid. */
    public boolean removeFromPage() {
        PDAnnotation a = getPDAnnotation();
        if (a == null || kmpdfPage == null) return false;
        boolean ok = kmpdfPage.removePDAnnotation(a);
        if (ok) {
            release(annotPtr);
            annotPtr = 0;
        }
        return ok;
    }

    // ---- sound -----------------------------------------------------------------------------

    public boolean hasSoundSource() {
        COSDictionary d = dict();
        return d != null && d.getDictionaryObject(COSName.getPDFName("Sound")) instanceof COSStream;
    }

    /** Embeds the sound file's bytes as the annotation's /Sound stream. */
    public boolean setSoundPath(String soundPath) {
        COSDictionary d = dict();
        PDDocument doc = docOf(annotPtr);
        if (d == null || doc == null || soundPath == null || !new File(soundPath).isFile()) return false;
        try {
            byte[] data = Files.readAllBytes(new File(soundPath).toPath());
            COSStream stream = doc.getDocument().createCOSStream();
            try (OutputStream out = stream.createOutputStream()) {
                out.write(data);
            }
            stream.setItem(COSName.TYPE, COSName.getPDFName("Sound"));
            stream.setInt(COSName.getPDFName("R"), 44100);
            stream.setInt(COSName.getPDFName("C"), 1);
            stream.setInt(COSName.getPDFName("B"), 16);
            stream.setString(COSName.getPDFName("KMFileName"), new File(soundPath).getName());
            d.setItem(COSName.getPDFName("Sound"), stream);
            changed();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Writes the embedded sound to soundDir/soundName and returns that path. */
    public String loadSoundSource(String soundDir, String soundName) {
        COSDictionary d = dict();
        if (d == null || soundDir == null || soundName == null) return null;
        COSBase s = d.getDictionaryObject(COSName.getPDFName("Sound"));
        if (!(s instanceof COSStream)) return null;
        File out = new File(soundDir, soundName);
        if (out.getParentFile() != null) out.getParentFile().mkdirs();
        try (InputStream in = ((COSStream) s).createInputStream(); OutputStream os = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) os.write(buf, 0, n);
            return out.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }
}
