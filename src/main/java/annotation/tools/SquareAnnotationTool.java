/*
 * Lets the user drag out a rectangle annotation and shows a live preview while dragging. attach
 * takes the reader's square attributes and fixes the paint styles, and setPage supplies the target
 * page. onTouchEvent and draw share the drag points, the drawing flag, lineWidth and borderStyle.
 * ACTION_DOWN records the start point and copies colour, alpha, width and dash style from the
 * attributes into the paints. ACTION_MOVE tracks the end point once the drag passes a threshold
 * and invalidates the page view so that draw paints the preview. ACTION_UP, only after a real
 * drag, creates a square annotation with the same style and a rectangle converted into page
 * coordinates.
 */
package annotation.tools;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import app.annotation.attr.ReaderAttributes;
import app.annotation.attr.SquareAttributes;

import com.briribex.kmpdfkit.annotation.KMBorderStyle;
import com.briribex.kmpdfkit.annotation.KMPDFAnnotation;
import com.briribex.kmpdfkit.annotation.KMPDFSquareAnnotation;
import com.briribex.kmpdfkit.page.KMPDFPage;
import com.briribex.kmpdfkit.utils.KMMathUtils;
import com.briribex.kmpdfreader.reader.KMPDFPageView;
import com.briribex.kmpdfreader.reader.KMPDFReaderView;

public class SquareAnnotationTool implements AnnotationTool {

    private Paint strokePaint;
    private Paint fillPaint;

    /**
     * Captured on ACTION_DOWN and reused on ACTION_UP, so the preview and the saved annotation use
     * the same border style even if the attributes change mid-drag.
     */
    public KMBorderStyle borderStyle;

    /**
     * Held by reference and read on every ACTION_DOWN, so style changes made between gestures take
     * effect on the next drag.
     */
    public SquareAttributes squareStyle;

    public ReaderAttributes attribute;

    public KMPDFReaderView readerView;
    public KMPDFPageView pageView;
    public KMPDFPage page;

    /**
     * Start and end of the drag in page-view pixels, the raw MotionEvent coordinates.
     */
    private PointF startPoint = new PointF();
    private PointF endPoint = new PointF();
    /**
     * Becomes true only once the move threshold is passed; draw and ACTION_UP both check it, so a
     * tap draws nothing and saves nothing.
     */
    private boolean drawing;

    /**
     * Width in unscaled units: the preview stroke multiplies it by the zoom, while the annotation
     * receives it as is. E.g. width 2 at scale 1.5 gives a 3 px preview line.
     */
    private float lineWidth;

    /**
     * Filled by draw() for the preview, and again from the drag points on ACTION_UP, which reads
     * it as the annotation bounds.
     */
    private RectF rect = new RectF();

    public SquareAnnotationTool() {
        drawing = false;
        strokePaint = new Paint();
        fillPaint = new Paint();
    }

    /**
     * Orders the corners so the preview has left <= right and top <= bottom whatever the drag
     * direction: start (200, 300) and end (100, 150) give (100, 150, 200, 300). Fill is drawn
     * before stroke so the outline sits on top.
     */
    @Override
    public void draw(Canvas canvas) {
        if (!drawing) {
            return;
        }

        if (startPoint.x < endPoint.x) {
            rect.left = startPoint.x;
            rect.right = endPoint.x;
        } else {
            rect.left = endPoint.x;
            rect.right = startPoint.x;
        }

        if (startPoint.y < endPoint.y) {
            rect.top = startPoint.y;
            rect.bottom = endPoint.y;
        } else {
            rect.top = endPoint.y;
            rect.bottom = startPoint.y;
        }

        canvas.drawRect(rect, fillPaint);
        canvas.drawRect(rect, strokePaint);
    }

    /**
     * readerView must already carry its reader attributes, since the square style is looked up
     * here and would otherwise be missing at ACTION_DOWN.
     */
    @Override
    public void attach(KMPDFReaderView readerView, KMPDFPageView pageView) {
        this.readerView = readerView;
        this.pageView = pageView;
        this.attribute = readerView.getReaderAttribute();
        this.squareStyle = this.attribute.getAnnotationAttrs().getSquareAttrs();

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (readerView == null || pageView == null || page == null) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startPoint.set(event.getX(), event.getY());
                // Clears any flag left from a previous gesture so a new tap cannot reuse old end
                // points.
                drawing = false;

                strokePaint.setColor(this.squareStyle.getLineColor());
                strokePaint.setAlpha(this.squareStyle.getLineAlpha());
                lineWidth = this.squareStyle.getBorderWidth();
                // The border style's own width replaces the attribute width whenever a border
                // style is present.
                borderStyle = this.squareStyle.getBorderStyle();
                if (borderStyle != null) {
                    switch (borderStyle.getStyle()) {
                        case Border_Solid:
                            strokePaint.setStyle(Paint.Style.STROKE);
                            strokePaint.setPathEffect(null);
                            break;
                        case Border_Dashed:
                            float[] dashes = borderStyle.getDashArr();
                            // DashPathEffect needs an even, non-zero number of on/off lengths,
                            // e.g. {6, 3}; an odd or empty array falls back to a solid line.
                            if (dashes.length > 0 && dashes.length % 2 == 0) {
                                strokePaint.setStyle(Paint.Style.STROKE);
                                strokePaint.setPathEffect(new DashPathEffect(dashes, 0));
                            } else {
                                strokePaint.setStyle(Paint.Style.STROKE);
                                strokePaint.setPathEffect(null);
                            }
                            break;
                    }
                    lineWidth = borderStyle.getBorderWidth();
                }
                // The stroke is scaled to the current zoom so the preview matches the width the
                // saved annotation will have on screen.
                strokePaint.setStrokeWidth(lineWidth * pageView.getScaleValue());
                fillPaint.setColor(squareStyle.getFillColor());
                fillPaint.setAlpha(squareStyle.getFillAlpha());
                return true;

            case MotionEvent.ACTION_MOVE:
                // Both axes must move more than 10px. A purely horizontal or vertical drag
                // therefore never starts a rectangle; once started, every move is followed.
                if (drawing || (Math.abs(event.getX() - startPoint.x) > 10 && Math.abs(event.getY() - startPoint.y) > 10)) {
                    endPoint.set(event.getX(), event.getY());
                    drawing = true;
                    // Invalidating makes the page view call draw, which renders the updated
                    // preview.
                    pageView.invalidate();
                }
                return true;

            case MotionEvent.ACTION_UP:
                if (drawing) {
                    // Cleared before the crop-rect check so the preview disappears on the next
                    // redraw even if creation stops.
                    drawing = false;

                    RectF cropRect = this.readerView.getPageCropRect(pageView.getPageNum());
                    if (cropRect.isEmpty()) {
                        return false;
                    }
                    KMPDFSquareAnnotation annot = (KMPDFSquareAnnotation) page.addAnnot(KMPDFAnnotation.Type.SQUARE);
                    if (annot != null && annot.isValid()) {
                        annot.setLineColor(this.squareStyle.getLineColor());
                        annot.setLineAlpha(this.squareStyle.getLineAlpha());
                        annot.setBgColor(this.squareStyle.getFillColor());
                        annot.setBgAlpha(this.squareStyle.getFillAlpha());
                        annot.setLineWidth(lineWidth);
                        annot.setBorderStyle(borderStyle);

                        RectF annotRect = new RectF();
                        // Rebuilt from the drag points rather than trusting the last draw, which
                        // may not have run after the final move; it uses the same min/max
                        // ordering.
                        rect.set(Math.min(startPoint.x, endPoint.x), Math.min(startPoint.y, endPoint.y),
                                Math.max(startPoint.x, endPoint.x), Math.max(startPoint.y, endPoint.y));
                        // Divides by the zoom into annotRect; at scale 2, (100, 150, 200, 300)
                        // becomes (50, 75, 100, 150).
                        KMMathUtils.scaleRectF(rect, annotRect, 1.0f / pageView.getScaleValue());
                        // 将转化为pdf坐标系
                        annotRect.set(page.convertRectToPage(this.readerView.isCropMode(), cropRect.width(), cropRect.height(), annotRect));
                        annot.setRect(annotRect);

                        // The appearance is generated after colour, width, border and rect are
                        // set, since it depends on all of them.
                        annot.updateAp();
                        pageView.addAnnotation(annot, true);
                        return true;
                    }
                }
                // Reached for a tap without a drag or when the page yields no valid annotation.
                return false;

            default:
                return true;
        }
    }


    @Override
    public void setPage(KMPDFPage page) {
        this.page = page;
    }
}
