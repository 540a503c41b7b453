// Stand-in for the PDF SDK (com.briribex.kmpdfkit), backed by Apache PDFBox 3.0.8.
package com.briribex.kmpdfkit.page;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;

import com.briribex.kmpdfkit.annotation.KMPDFAnnotation;
import com.briribex.kmpdfkit.annotation.KMPDFStampAnnotation;
import com.briribex.kmpdfkit.annotation.form.KMPDFWidget;
import com.briribex.kmpdfkit.document.KMPDFDocument;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.form.PDFormXObject;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationLink;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationPopup;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationRubberStamp;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.rendering.RenderDestination;
import org.apache.pdfbox.util.Matrix;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * One page of a {@link KMPDFDocument}: size, rotation, rendering into a Bitmap, its text and its
 * annotations, and conversion between view space (top-left origin, unzoomed) and PDF user space.
 */
public class KMPDFPage {

    /** All renders synchronise on this lock. */
    public static final Object lockObj = new Object();

    /** Standard paper sizes in points. */
    public enum PageSize {
        A2(1191, 1684),
        A3(842, 1191),
        A4(595, 842),
        A5(420, 595),
        A6(297, 420),
        B5(499, 709),
        LETTER(612, 792),
        LEGAL(612, 1008),
        LEDGER(1224, 792),
        ARCH_A(648, 864);

        public final int w;
        public final int h;

        PageSize(int w, int h) {
            this.w = w;
            this.h = h;
        }
    }

    /** What flattening draws into the page. */
    public enum KMPDFFlattenOption {
        FLAT_NORMALDISPLAY,
        FLAT_PRINT
    }

    private final KMPDFDocument document;
    private final PDPage page;
    private boolean closed;
    private int users;
    private RectF cropBounds;
    private KMPDFTextPage textPage;

    public KMPDFPage(KMPDFDocument document, PDPage page) {
        this.document = document;
        this.page = page;
    }

    public KMPDFDocument getDocument() {
        return document;
    }

    public PDPage getPDPage() {
        return page;
    }

    public PDDocument getPDDocument() {
        return document.getPDDocument();
    }

    public int getPageIndex() {
        return document.indexOfPage(page);
    }

    public boolean isValid() {
        return !closed && document.isValid();
    }

    /** Counts pageAtIndex hand-outs of this shared page object. */
    public synchronized void acquire() {
        users++;
    }

    /**
     * Gives back one hand-out; the last one drops the cached state and annotation handles and the
     * document hands out a new page object next time.
     */
    public void close() {
        synchronized (this) {
            if (--users > 0) return;
        }
        release();
    }

    /** Invalidates the page whoever holds it (page removed or document closed). */
    public void release() {
        closed = true;
        textPage = null;
        document.forgetPage(this);
        KMPDFAnnotation.releasePage(this);
    }

    /** Page size as displayed (crop box, rotated), starting at 0,0. */
    public RectF getSize() {
        PDRectangle box = page.getCropBox();
        int rot = getRotation();
        if (rot == 90 || rot == 270) return new RectF(0, 0, box.getHeight(), box.getWidth());
        return new RectF(0, 0, box.getWidth(), box.getHeight());
    }

    /** Bounds of the page's visible content in displayed coordinates (white margins cut off). */
    public RectF getCropBounds() {
        if (cropBounds != null) return new RectF(cropBounds);
        RectF size = getSize();
        RectF result = new RectF(size);
        try {
            float scale = Math.min(1f, 400f / Math.max(size.width(), size.height()));
            BufferedImage img;
            synchronized (lockObj) {
                img = document.getRenderer().renderImage(getPageIndex(), scale);
            }
            int w = img.getWidth(), h = img.getHeight();
            int minX = w, minY = h, maxX = -1, maxY = -1;
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int c = img.getRGB(x, y);
                    int r = (c >> 16) & 0xff, g = (c >> 8) & 0xff, b = c & 0xff;
                    if (r < 245 || g < 245 || b < 245) {
                        if (x < minX) minX = x;
                        if (y < minY) minY = y;
                        if (x > maxX) maxX = x;
                        if (y > maxY) maxY = y;
                    }
                }
            }
            if (maxX >= minX && maxY >= minY) {
                float sx = size.width() / w, sy = size.height() / h;
                result = new RectF(Math.max(0, (minX - 1) * sx), Math.max(0, (minY - 1) * sy),
                        Math.min(size.width(), (maxX + 2) * sx), Math.min(size.height(), (maxY + 2) * sy));
            }
        } catch (IOException | RuntimeException ignored) {
        }
        cropBounds = result;
        return new RectF(result);
    }

    public int getRotation() {
        int r = page.getRotation() % 360;
        return r < 0 ? r + 360 : r;
    }

    public boolean setRotation(int rotation) {
        if (!isValid() || rotation % 90 != 0) return false;
        int r = rotation % 360;
        page.setRotation(r < 0 ? r + 360 : r);
        cropBounds = null;
        document.setChanged();
        return true;
    }

    /**
     * Renders a patch of the page into bmp: the whole page is drawn fullW x fullH pixels (scale
     * points to pixels) and the patch at patchX,patchY of patchW x patchH lands at 0,0 of bmp.
     *
     * @param bgColor   background colour painted under the page
     * @param alpha     opacity of the page over the background (0..255)
     * @param rotation  extra rotation in degrees, added to the page's own
     * @param drawAnnot whether annotations and form fields are drawn
     * @param forPrint  render as for printing (print-only annotations shown)
     */
    public boolean renderPage(Bitmap bmp, float scale, int fullW, int fullH, int patchX, int patchY, int patchW, int patchH,
                              int bgColor, int alpha, int rotation, boolean drawAnnot, boolean forPrint) {
        if (bmp == null || bmp.isRecycled() || !isValid() || scale <= 0) return false;
        int w = Math.min(patchW, bmp.getWidth());
        int h = Math.min(patchH, bmp.getHeight());
        if (w <= 0 || h <= 0) return false;
        RectF size = getSize();
        float sx = fullW > 0 ? fullW / size.width() : scale;
        float sy = fullH > 0 ? fullH / size.height() : scale;
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        try {
            g.setColor(new Color(bgColor, true));
            // PDFBox clears the page area with the background colour before drawing.
            g.setBackground(new Color(bgColor, true));
            g.setComposite(java.awt.AlphaComposite.Src);
            g.fillRect(0, 0, w, h);
            g.setComposite(java.awt.AlphaComposite.getInstance(java.awt.AlphaComposite.SRC_OVER, Math.max(0, Math.min(255, alpha)) / 255f));
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g.translate(-patchX, -patchY);
            int extra = ((rotation % 360) + 360) % 360;
            if (extra != 0) {
                float pw = size.width() * sx, ph = size.height() * sy;
                g.rotate(Math.toRadians(extra));
                if (extra == 90) g.translate(0, -pw);
                else if (extra == 180) g.translate(-pw, -ph);
                else if (extra == 270) g.translate(-ph, 0);
            }
            PDFRenderer renderer = document.getRenderer();
            // PDFBox documents are not thread-safe: renders and text reads share lockObj.
            synchronized (lockObj) {
                renderer.setAnnotationsFilter(a -> drawAnnot && !(a instanceof PDAnnotationPopup));
                renderer.renderPageToGraphics(getPageIndex(), g, sx, sy,
                        forPrint ? RenderDestination.PRINT : RenderDestination.VIEW);
            }
        } catch (IOException | RuntimeException e) {
            return false;
        } finally {
            g.dispose();
        }
        int[] pixels = new int[w * h];
        image.getRGB(0, 0, w, h, pixels, 0, w);
        bmp.setPixels(pixels, 0, w, 0, 0, w, h);
        return true;
    }

    /** The text of this page (characters with their boxes). */
    public KMPDFTextPage getTextPage() {
        if (textPage == null || !textPage.isValid()) textPage = new KMPDFTextPage(this);
        return textPage;
    }

    /** Every annotation of the page except popups, each wrapped in its SDK class. */
    public List<KMPDFAnnotation> getAnnotations() {
        List<KMPDFAnnotation> list = new ArrayList<>();
        if (!isValid()) return list;
        try {
            for (PDAnnotation a : page.getAnnotations()) {
                if (a instanceof PDAnnotationPopup) continue;
                KMPDFAnnotation annot = KMPDFAnnotation.wrap(this, a);
                if (annot != null) list.add(annot);
            }
        } catch (IOException ignored) {
        }
        return list;
    }

    /** Creates a new annotation of the given type on this page. */
    public KMPDFAnnotation addAnnot(KMPDFAnnotation.Type type) {
        if (!isValid() || type == null) return null;
        try {
            PDAnnotation a = KMPDFAnnotation.newPDAnnotation(type);
            if (a == null) return null;
            a.setPage(page);
            page.getAnnotations().add(a);
            document.setChanged();
            return KMPDFAnnotation.wrap(this, a);
        } catch (IOException e) {
            return null;
        }
    }

    /** Creates a new form field of the given type with one widget on this page. */
    public KMPDFWidget addFormWidget(KMPDFWidget.PSOWidgetType type) {
        if (!isValid() || type == null) return null;
        try {
            PDAnnotationWidget w = KMPDFWidget.newWidget(getPDDocument(), type);
            if (w == null) return null;
            w.setPage(page);
            page.getAnnotations().add(w);
            document.setChanged();
            return (KMPDFWidget) KMPDFAnnotation.wrap(this, w);
        } catch (IOException e) {
            return null;
        }
    }

    public boolean deleteAnnotation(KMPDFAnnotation annotation) {
        return annotation != null && annotation.removeFromPage();
    }

    /** Removes the annotation (and its popup, and its form field) from this page. */
    public boolean removePDAnnotation(PDAnnotation a) {
        try {
            List<PDAnnotation> annots = page.getAnnotations();
            boolean removed = false;
            for (Iterator<PDAnnotation> it = annots.iterator(); it.hasNext(); ) {
                PDAnnotation x = it.next();
                if (x.getCOSObject() == a.getCOSObject()
                        || (x instanceof PDAnnotationPopup && ((PDAnnotationPopup) x).getParent() != null
                        && ((PDAnnotationPopup) x).getParent().getCOSObject() == a.getCOSObject())) {
                    it.remove();
                    removed = true;
                }
            }
            page.setAnnotations(annots);
            if (a instanceof PDAnnotationWidget) KMPDFWidget.removeField(getPDDocument(), (PDAnnotationWidget) a);
            if (removed) document.setChanged();
            return removed;
        } catch (IOException e) {
            return false;
        }
    }

    /** Removes every annotation but links, form widgets and watermarks. */
    public boolean removeAllAnnotation() {
        if (!isValid()) return false;
        try {
            List<PDAnnotation> keep = new ArrayList<>();
            for (PDAnnotation a : page.getAnnotations()) {
                if (a instanceof PDAnnotationLink || a instanceof PDAnnotationWidget || "Watermark".equals(a.getSubtype())) {
                    keep.add(a);
                }
            }
            page.setAnnotations(keep);
            document.setChanged();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Removes signature stamps and signature fields. */
    public boolean removeAllSignature() {
        if (!isValid()) return false;
        for (KMPDFAnnotation a : getAnnotations()) {
            if (a instanceof KMPDFStampAnnotation && ((KMPDFStampAnnotation) a).isStampSignature()) {
                a.removeFromPage();
            } else if (a instanceof KMPDFWidget
                    && ((KMPDFWidget) a).getWidgetType() == KMPDFWidget.PSOWidgetType.PSO_Widget_SignatureFields) {
                a.removeFromPage();
            }
        }
        return true;
    }

    /** Draws each annotation's appearance into the page content and removes the annotations. */
    public boolean flatten(KMPDFFlattenOption option) {
        if (!isValid()) return false;
        try {
            List<PDAnnotation> keep = new ArrayList<>();
            List<PDAnnotation> draw = new ArrayList<>();
            for (PDAnnotation a : page.getAnnotations()) {
                if (a instanceof PDAnnotationLink || a instanceof PDAnnotationPopup) {
                    keep.add(a);
                    continue;
                }
                boolean show = option == KMPDFFlattenOption.FLAT_PRINT ? a.isPrinted() : !a.isNoView();
                if (!a.isHidden() && show) draw.add(a);
            }
            try (PDPageContentStream cs = new PDPageContentStream(getPDDocument(), page,
                    PDPageContentStream.AppendMode.APPEND, true, true)) {
                for (PDAnnotation a : draw) {
                    PDAppearanceStream ap = a.getNormalAppearanceStream();
                    PDRectangle rect = a.getRectangle();
                    if (ap == null || rect == null) continue;
                    PDRectangle bbox = ap.getBBox();
                    if (bbox == null || bbox.getWidth() == 0 || bbox.getHeight() == 0) continue;
                    Matrix m = ap.getMatrix();
                    java.awt.geom.Rectangle2D tb = bbox.transform(m).getBounds2D();
                    cs.saveGraphicsState();
                    Matrix place = Matrix.getTranslateInstance(rect.getLowerLeftX(), rect.getLowerLeftY());
                    place.concatenate(Matrix.getScaleInstance(rect.getWidth() / (float) tb.getWidth(),
                            rect.getHeight() / (float) tb.getHeight()));
                    place.concatenate(Matrix.getTranslateInstance((float) -tb.getX(), (float) -tb.getY()));
                    cs.transform(place);
                    cs.drawForm(new PDFormXObject(ap.getCOSObject()));
                    cs.restoreGraphicsState();
                }
            }
            page.setAnnotations(keep);
            document.setChanged();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    // ---- coordinate conversion -------------------------------------------------------------

    /** View point (top-left origin, view of viewW x viewH) to displayed-page point. */
    private float[] viewToDisplay(boolean cropMode, float viewW, float viewH, float x, float y) {
        RectF area = cropMode ? getCropBounds() : getSize();
        float dx = area.left + (viewW == 0 ? x : x * area.width() / viewW);
        float dy = area.top + (viewH == 0 ? y : y * area.height() / viewH);
        return new float[]{dx, dy};
    }

    private float[] displayToView(boolean cropMode, float viewW, float viewH, float dx, float dy) {
        RectF area = cropMode ? getCropBounds() : getSize();
        float x = (dx - area.left) * (area.width() == 0 ? 1 : viewW / area.width());
        float y = (dy - area.top) * (area.height() == 0 ? 1 : viewH / area.height());
        return new float[]{x, y};
    }

    /** Displayed-page point to PDF user space. */
    private float[] displayToUser(float dx, float dy) {
        PDRectangle box = page.getCropBox();
        float wu = box.getWidth(), hu = box.getHeight();
        float u, v;
        switch (getRotation()) {
            case 90: u = dy; v = dx; break;
            case 180: u = wu - dx; v = dy; break;
            case 270: u = wu - dy; v = hu - dx; break;
            default: u = dx; v = hu - dy; break;
        }
        return new float[]{box.getLowerLeftX() + u, box.getLowerLeftY() + v};
    }

    private float[] userToDisplay(float ux, float uy) {
        PDRectangle box = page.getCropBox();
        float wu = box.getWidth(), hu = box.getHeight();
        float u = ux - box.getLowerLeftX(), v = uy - box.getLowerLeftY();
        switch (getRotation()) {
            case 90: return new float[]{v, u};
            case 180: return new float[]{wu - u, v};
            case 270: return new float[]{hu - v, wu - u};
            default: return new float[]{u, hu - v};
        }
    }

    /** View rect to PDF rect (top is the larger y, bottom the smaller). */
    public RectF convertRectToPage(boolean cropMode, float viewW, float viewH, RectF rect) {
        if (rect == null) return null;
        PointF a = convertPointToPage(cropMode, viewW, viewH, new PointF(rect.left, rect.top));
        PointF b = convertPointToPage(cropMode, viewW, viewH, new PointF(rect.right, rect.bottom));
        return new RectF(Math.min(a.x, b.x), Math.max(a.y, b.y), Math.max(a.x, b.x), Math.min(a.y, b.y));
    }

    /** PDF rect to view rect (top-left origin, sorted). */
    public RectF convertRectFromPage(boolean cropMode, float viewW, float viewH, RectF rect) {
        if (rect == null) return null;
        PointF a = convertPointFromPage(cropMode, viewW, viewH, new PointF(rect.left, rect.top));
        PointF b = convertPointFromPage(cropMode, viewW, viewH, new PointF(rect.right, rect.bottom));
        return new RectF(Math.min(a.x, b.x), Math.min(a.y, b.y), Math.max(a.x, b.x), Math.max(a.y, b.y));
    }

    public PointF convertPointToPage(boolean cropMode, float viewW, float viewH, PointF point) {
        if (point == null) return null;
        float[] d = viewToDisplay(cropMode, viewW, viewH, point.x, point.y);
        float[] u = displayToUser(d[0], d[1]);
        return new PointF(u[0], u[1]);
    }

    public PointF convertPointFromPage(boolean cropMode, float viewW, float viewH, PointF point) {
        if (point == null) return null;
        float[] d = userToDisplay(point.x, point.y);
        float[] v = displayToView(cropMode, viewW, viewH, d[0], d[1]);
        return new PointF(v[0], v[1]);
    }
}
