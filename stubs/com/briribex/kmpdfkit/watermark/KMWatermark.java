// Stand-in for the PDF SDK (com.briribex.kmpdfkit), backed by Apache PDFBox 3.0.8.
package com.briribex.kmpdfkit.watermark;

import android.graphics.Bitmap;

import com.briribex.kmpdfkit.annotation.KMAppearance;
import com.briribex.kmpdfkit.common.ColorUtils;
import com.briribex.kmpdfkit.document.KMPDFDocument;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSStream;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.common.PDStream;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.pdmodel.graphics.state.PDExtendedGraphicsState;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.apache.pdfbox.util.Matrix;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

/**
 * A text or image watermark. Its settings live in the document catalog (private key
 * KMWatermarks); each page it covers gets a /Watermark annotation whose appearance draws it.
 */
public class KMWatermark {

    public enum Type {WATERMARK_TYPE_TEXT, WATERMARK_TYPE_IMG}

    public enum Vertalign {WATERMARK_VERTALIGN_TOP, WATERMARK_VERTALIGN_CENTER, WATERMARK_VERTALIGN_BOTTOM}

    public enum Horizalign {WATERMARK_HORIZALIGN_LEFT, WATERMARK_HORIZALIGN_CENTER, WATERMARK_HORIZALIGN_RIGHT}

    private static final COSName LIST_KEY = COSName.getPDFName("KMWatermarks");
    private static final COSName ID_KEY = COSName.getPDFName("KMWatermarkId");
    private static final COSName WATERMARK = COSName.getPDFName("Watermark");

    private KMPDFDocument document;
    private COSDictionary dict;
    private Type type;
    private String text;
    private PDImageXObject image;
    private String fontName = "Helvetica";
    private int textRGBColor = 0xFF000000;
    private float fontSize = 24;
    private float opacity = 1;
    private boolean front = true;
    private Vertalign vertalign = Vertalign.WATERMARK_VERTALIGN_CENTER;
    private Horizalign horizalign = Horizalign.WATERMARK_HORIZALIGN_CENTER;
    private float vertOffset;
    private float horizOffset;
    private float scale = 1;
    private float rotation;
    private String pages = "";

    public KMWatermark(KMPDFDocument document, Type type) {
        this.document = document;
        this.type = type;
    }

    private KMWatermark(KMPDFDocument document, COSDictionary dict) {
        this.document = document;
        this.dict = dict;
        this.type = "Image".equals(dict.getNameAsString(COSName.TYPE)) ? Type.WATERMARK_TYPE_IMG : Type.WATERMARK_TYPE_TEXT;
        this.text = dict.getString(COSName.CONTENTS);
        COSBase img = dict.getDictionaryObject(COSName.IMAGE);
        if (img instanceof COSStream) {
            try {
                this.image = new PDImageXObject(new PDStream((COSStream) img), null);
            } catch (RuntimeException ignored) {
            }
        }
        this.fontName = dict.getString(COSName.FONT, fontName);
        this.textRGBColor = dict.getInt(COSName.C, textRGBColor);
        this.fontSize = dict.getFloat(COSName.SIZE, fontSize);
        this.opacity = dict.getFloat(COSName.CA, opacity);
        this.front = dict.getBoolean(COSName.getPDFName("Front"), true);
        this.vertalign = Vertalign.values()[dict.getInt(COSName.getPDFName("VA"), 1)];
        this.horizalign = Horizalign.values()[dict.getInt(COSName.getPDFName("HA"), 1)];
        this.vertOffset = dict.getFloat(COSName.getPDFName("VO"), 0);
        this.horizOffset = dict.getFloat(COSName.getPDFName("HO"), 0);
        this.scale = dict.getFloat(COSName.getPDFName("Scale"), 1);
        this.rotation = dict.getFloat(COSName.ROTATE, 0);
        this.pages = dict.getString(COSName.getPDFName("Pages"), "");
    }

    private static COSArray listArray(KMPDFDocument doc, boolean create) {
        PDDocument pd = doc.getPDDocument();
        if (pd == null) return null;
        COSDictionary catalog = pd.getDocumentCatalog().getCOSObject();
        COSBase b = catalog.getDictionaryObject(LIST_KEY);
        if (b instanceof COSArray) return (COSArray) b;
        if (!create) return null;
        COSArray arr = new COSArray();
        catalog.setItem(LIST_KEY, arr);
        return arr;
    }

    /** The watermarks of a document, in the order they were added. */
    public static List<KMWatermark> list(KMPDFDocument doc) {
        List<KMWatermark> out = new ArrayList<>();
        COSArray arr = listArray(doc, false);
        if (arr == null) return out;
        for (int i = 0; i < arr.size(); i++) {
            COSBase b = arr.getObject(i);
            if (b instanceof COSDictionary) out.add(new KMWatermark(doc, (COSDictionary) b));
        }
        return out;
    }

    public boolean isValid() {
        return document != null && document.isValid();
    }

    public Type getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** Sets the image, scaled to w x h pixels. */
    public void setImage(Bitmap bitmap, int w, int h) {
        if (bitmap == null || bitmap.isRecycled() || !isValid()) return;
        Bitmap src = (bitmap.getWidth() == w && bitmap.getHeight() == h) ? bitmap : Bitmap.createScaledBitmap(bitmap, w, h, true);
        int[] px = new int[w * h];
        src.getPixels(px, 0, w, 0, 0, w, h);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        img.setRGB(0, 0, w, h, px, 0, w);
        try {
            image = LosslessFactory.createFromImage(document.getPDDocument(), img);
        } catch (IOException ignored) {
        }
    }

    public Bitmap getImage() {
        if (image == null) return null;
        try {
            BufferedImage img = image.getImage();
            int w = img.getWidth(), h = img.getHeight();
            int[] px = new int[w * h];
            img.getRGB(0, 0, w, h, px, 0, w);
            return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
        } catch (IOException e) {
            return null;
        }
    }

    public String getFontName() { return fontName; }
    public void setFontName(String fontName) { this.fontName = fontName; }
    public int getTextRGBColor() { return textRGBColor; }
    public void setTextRGBColor(int textRGBColor) { this.textRGBColor = textRGBColor; }
    public float getFontSize() { return fontSize; }
    public void setFontSize(float fontSize) { this.fontSize = fontSize; }
    public float getOpacity() { return opacity; }
    public void setOpacity(float opacity) { this.opacity = opacity; }
    public boolean isFront() { return front; }
    public void setFront(boolean front) { this.front = front; }
    public Vertalign getVertalign() { return vertalign; }
    public void setVertalign(Vertalign vertalign) { this.vertalign = vertalign; }
    public Horizalign getHorizalign() { return horizalign; }
    public void setHorizalign(Horizalign horizalign) { this.horizalign = horizalign; }
    public float getVertOffset() { return vertOffset; }
    public void setVertOffset(float vertOffset) { this.vertOffset = vertOffset; }
    public float getHorizOffset() { return horizOffset; }
    public void setHorizOffset(float horizOffset) { this.horizOffset = horizOffset; }
    public float getScale() { return scale; }
    public void setScale(float scale) { this.scale = scale; }
    /** Rotation in radians (counter-clockwise). */
    public float getRotation() { return rotation; }
    public void setRotation(float rotation) { this.rotation = rotation; }
    /** Zero-based page list such as "0-9" or "2,5,7". */
    public String getPages() { return pages; }
    public void setPages(String pages) { this.pages = pages; }

    private TreeSet<Integer> pageSet() {
        TreeSet<Integer> set = new TreeSet<>();
        int count = document.getPageCount();
        if (pages == null) return set;
        for (String part : pages.split(",")) {
            part = part.trim();
            if (part.isEmpty()) continue;
            try {
                int dash = part.indexOf('-');
                int a = Integer.parseInt(dash < 0 ? part : part.substring(0, dash).trim());
                int b = dash < 0 ? a : Integer.parseInt(part.substring(dash + 1).trim());
                for (int i = Math.max(0, a); i <= Math.min(b, count - 1); i++) set.add(i);
            } catch (NumberFormatException ignored) {
            }
        }
        return set;
    }

    /** Writes the settings and (re)draws the watermark on its pages. */
    public boolean update() {
        if (!isValid()) return false;
        PDDocument pd = document.getPDDocument();
        if (dict == null) {
            dict = new COSDictionary();
            dict.setString(ID_KEY, java.util.UUID.randomUUID().toString());
            listArray(document, true).add(dict);
        }
        dict.setName(COSName.TYPE, type == Type.WATERMARK_TYPE_IMG ? "Image" : "Text");
        if (text != null) dict.setString(COSName.CONTENTS, text);
        if (image != null) dict.setItem(COSName.IMAGE, image.getCOSObject());
        dict.setString(COSName.FONT, fontName == null ? "Helvetica" : fontName);
        dict.setInt(COSName.C, textRGBColor);
        dict.setFloat(COSName.SIZE, fontSize);
        dict.setFloat(COSName.CA, opacity);
        dict.setBoolean(COSName.getPDFName("Front"), front);
        dict.setInt(COSName.getPDFName("VA"), vertalign.ordinal());
        dict.setInt(COSName.getPDFName("HA"), horizalign.ordinal());
        dict.setFloat(COSName.getPDFName("VO"), vertOffset);
        dict.setFloat(COSName.getPDFName("HO"), horizOffset);
        dict.setFloat(COSName.getPDFName("Scale"), scale);
        dict.setFloat(COSName.ROTATE, rotation);
        dict.setString(COSName.getPDFName("Pages"), pages == null ? "" : pages);
        removeAnnotations();
        String id = dict.getString(ID_KEY);
        try {
            for (int index : pageSet()) {
                PDPage page = pd.getPage(index);
                PDAnnotation annot = new org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationUnknown(new COSDictionary());
                annot.getCOSObject().setItem(COSName.TYPE, COSName.ANNOT);
                annot.getCOSObject().setItem(COSName.SUBTYPE, WATERMARK);
                annot.getCOSObject().setString(ID_KEY, id);
                PDRectangle box = page.getCropBox();
                annot.setRectangle(box);
                annot.setPrinted(true);
                annot.setLocked(true);
                annot.setAppearance(appearance(pd, page));
                List<PDAnnotation> annots = page.getAnnotations();
                if (front) annots.add(annot);
                else annots.add(0, annot);
                page.setAnnotations(annots);
            }
        } catch (IOException e) {
            return false;
        }
        document.setChanged();
        return true;
    }

    private PDAppearanceDictionary appearance(PDDocument pd, PDPage page) throws IOException {
        PDRectangle box = page.getCropBox();
        int rot = page.getRotation();
        boolean swap = rot == 90 || rot == 270;
        float dw = swap ? box.getHeight() : box.getWidth(), dh = swap ? box.getWidth() : box.getHeight();
        PDAppearanceStream ap = new PDAppearanceStream(pd);
        ap.setBBox(new PDRectangle(box.getLowerLeftX(), box.getLowerLeftY(), box.getWidth(), box.getHeight()));
        ap.setResources(new PDResources());
        try (PDPageContentStream cs = new PDPageContentStream(pd, ap)) {
            PDExtendedGraphicsState gs = new PDExtendedGraphicsState();
            gs.setNonStrokingAlphaConstant(opacity);
            gs.setStrokingAlphaConstant(opacity);
            cs.setGraphicsStateParameters(gs);
            // Into displayed-page space (origin bottom-left of the page as shown).
            cs.transform(Matrix.getTranslateInstance(box.getLowerLeftX(), box.getLowerLeftY()));
            if (rot != 0) {
                Matrix m = Matrix.getRotateInstance(Math.toRadians(rot), 0, 0);
                if (rot == 90) m = new Matrix(0, 1, -1, 0, box.getWidth(), 0);
                else if (rot == 180) m = new Matrix(-1, 0, 0, -1, box.getWidth(), box.getHeight());
                else if (rot == 270) m = new Matrix(0, -1, 1, 0, 0, box.getHeight());
                cs.transform(m);
            }
            float cx = horizalign == Horizalign.WATERMARK_HORIZALIGN_LEFT ? 0 : horizalign == Horizalign.WATERMARK_HORIZALIGN_RIGHT ? dw : dw / 2;
            float cy = vertalign == Vertalign.WATERMARK_VERTALIGN_BOTTOM ? 0 : vertalign == Vertalign.WATERMARK_VERTALIGN_TOP ? dh : dh / 2;
            cs.transform(Matrix.getTranslateInstance(cx + horizOffset, cy + vertOffset));
            cs.transform(Matrix.getRotateInstance(rotation, 0, 0));
            if (type == Type.WATERMARK_TYPE_IMG && image != null) {
                float w = image.getWidth() * scale, h = image.getHeight() * scale;
                cs.drawImage(image, -w / 2, -h / 2, w, h);
            } else if (text != null) {
                PDFont font = KMAppearance.font(fontName);
                float[] c = ColorUtils.toFloatArray(textRGBColor);
                String[] lines = text.split("\n");
                float size = fontSize * scale;
                float total = lines.length * size * 1.2f;
                float y = total / 2 - size;
                for (String line : lines) {
                    String s = safe(font, line);
                    float tw = font.getStringWidth(s) / 1000f * size;
                    cs.beginText();
                    cs.setNonStrokingColor(c[0], c[1], c[2]);
                    cs.setFont(font, size);
                    cs.newLineAtOffset(-tw / 2, y + size * 0.2f);
                    cs.showText(s);
                    cs.endText();
                    y -= size * 1.2f;
                }
            }
        }
        PDAppearanceDictionary dict = new PDAppearanceDictionary();
        dict.setNormalAppearance(ap);
        return dict;
    }

    private static String safe(PDFont font, String s) {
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

    private void removeAnnotations() {
        if (dict == null) return;
        String id = dict.getString(ID_KEY);
        PDDocument pd = document.getPDDocument();
        for (PDPage page : pd.getPages()) {
            try {
                List<PDAnnotation> annots = page.getAnnotations();
                boolean removed = false;
                for (Iterator<PDAnnotation> it = annots.iterator(); it.hasNext(); ) {
                    PDAnnotation a = it.next();
                    if (id != null && id.equals(a.getCOSObject().getString(ID_KEY))) {
                        it.remove();
                        removed = true;
                    }
                }
                if (removed) page.setAnnotations(annots);
            } catch (IOException ignored) {
            }
        }
    }

    /** Removes the watermark from the document. */
    public boolean clear() {
        if (!isValid() || dict == null) return false;
        removeAnnotations();
        COSArray arr = listArray(document, false);
        if (arr != null) {
            for (int i = arr.size() - 1; i >= 0; i--) {
                if (arr.getObject(i) == dict) arr.remove(i);
            }
        }
        dict = null;
        document.setChanged();
        return true;
    }

    /** Drops this object's references; the watermark in the document stays. */
    public void release() {
        document = null;
        image = null;
    }
}
