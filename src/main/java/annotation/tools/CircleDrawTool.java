/*
 * Lets the user drag out an ellipse on a page view, previews it while dragging, and on release
 * adds a circle annotation to the page. attach stores the views and reads the circle attributes,
 * setPage supplies the target page, and onTouchEvent needs all three before it acts. Touch-down
 * loads colours and border settings into the two paints, moves update the drag corner and request
 * a redraw, and release converts the dragged box from view coordinates to page coordinates and
 * saves it. draw and the release step share the drag points, the bounds rectangle and the drawing
 * flag.
 */
package annotation.tools;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import app.annotation.attr.CircleAttributes;
import app.annotation.attr.ReaderAttributes;

import com.briribex.kmpdfkit.annotation.KMBorderStyle;
import com.briribex.kmpdfkit.annotation.KMPDFAnnotation;
import com.briribex.kmpdfkit.annotation.KMPDFCircleAnnotation;
import com.briribex.kmpdfkit.page.KMPDFPage;
import com.briribex.kmpdfkit.utils.KMMathUtils;
import com.briribex.kmpdfreader.reader.KMPDFPageView;
import com.briribex.kmpdfreader.reader.KMPDFReaderView;

public class CircleDrawTool implements AnnotationTool {

    /**
     * Drag start point and latest point, both in the page view's touch coordinates.
     */
    private PointF downPoint = new PointF();
    private PointF currentPoint = new PointF();
    public KMPDFReaderView readerView;
    public KMPDFPage page;
    public KMPDFPageView pageView;

    public CircleAttributes colorStyle;
    private Paint strokePaint = new Paint();
    private Paint fillPaint = new Paint();
    private RectF bounds = new RectF();
    /**
     * True only once a drag has passed the move threshold; draw paints nothing and release adds
     * nothing while it is false.
     */
    private boolean drawing = false;

    public ReaderAttributes readerAttribute;
    /**
     * Border style read at touch-down and given to the annotation at release; when null, the
     * attribute width is used and the annotation receives null.
     */
    public KMBorderStyle borderStyle;

    /**
     * Width in unscaled page units; the stroke paint gets it multiplied by the view scale, while
     * the annotation gets it as is.
     */
    private float borderWidth;

    @Override
    public void draw(Canvas canvas) {
        if (!drawing) {
            return;
        }

        // Orders the corners so left <= right and top <= bottom whatever direction the drag went;
        // for example, down (50,80) and current (20,120) give left 20, top 80, right 50, bottom
        // 120.
        if (downPoint.x < currentPoint.x) {
            bounds.left = downPoint.x;
            bounds.right = currentPoint.x;
        } else {
            bounds.left = currentPoint.x;
            bounds.right = downPoint.x;
        }

        if (downPoint.y < currentPoint.y) {
            bounds.top = downPoint.y;
            bounds.bottom = currentPoint.y;
        } else {
            bounds.top = currentPoint.y;
            bounds.bottom = downPoint.y;
        }
        // Fill is drawn first and stroke second, so the outline stays on top.
        canvas.drawOval(bounds, fillPaint);
        canvas.drawOval(bounds, strokePaint);
    }


    @Override
    public void attach(KMPDFReaderView readerView, KMPDFPageView pageView) {
        this.readerView = readerView;
        this.pageView = pageView;
        // The attributes object is fetched once here; its colours and border are read again on
        // each touch-down.
        readerAttribute = readerView.getReaderAttribute();
        colorStyle = readerAttribute.getAnnotationAttrs().getCircleAttrs();

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
    }

    @Override
    public void setPage(KMPDFPage page) {
        this.page = page;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are ignored until attach and setPage have both run.
        if (readerView == null || pageView == null || page == null) {
            return false;
        }

        KMPDFCircleAnnotation annot;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // drawing is cleared so that a plain tap never previews or saves a shape.
                downPoint.set(event.getX(), event.getY());
                drawing = false;
                strokePaint.setColor(colorStyle.getLineColor());
                strokePaint.setAlpha(colorStyle.getLineAlpha());
                borderWidth = colorStyle.getBorderWidth();

                if ((borderStyle = colorStyle.getBorderStyle()) != null) {
                    switch (borderStyle.getStyle()) {
                        case Border_Solid:
                            strokePaint.setStyle(Paint.Style.STROKE);//去线(空心)
                            strokePaint.setPathEffect(null);
                            break;
                        case Border_Dashed:
                            float[] dashArr = borderStyle.getDashArr();
                            // DashPathEffect needs an even number of intervals, at least two; any
                            // other array falls back to a solid stroke.
                            if (dashArr.length > 0 && dashArr.length % 2 == 0) {
                                strokePaint.setStyle(Paint.Style.STROKE);//去线(空心)
                                strokePaint.setPathEffect(new DashPathEffect(dashArr, 0.0f));
                            } else {
                                strokePaint.setStyle(Paint.Style.STROKE);//去线(空心)
                                strokePaint.setPathEffect(null);
                            }
                            break;
                    }

                    // A border style's own width overrides the width from the attributes.
                    borderWidth = borderStyle.getBorderWidth();
                }
                // For example, a border width of 2 at view scale 1.5 gives a 3-pixel stroke.
                strokePaint.setStrokeWidth(borderWidth * pageView.getScaleValue());

                fillPaint.setColor(colorStyle.getFillColor());
                fillPaint.setAlpha(colorStyle.getFillAlpha());
                break;
            case MotionEvent.ACTION_MOVE:
                // A drag starts only once the finger is more than 10 pixels from the start on both
                // axes, so a move of (15, 4) is ignored; after that, every move is tracked.
                if (drawing || (Math.abs(event.getX() - downPoint.x) > 10 && Math.abs(event.getY() - downPoint.y) > 10)) {
                    currentPoint.set(event.getX(), event.getY());
                    drawing = true;
                    // Requests a redraw of the page view so the preview follows the finger.
                    pageView.invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // A release without a started drag returns false, so a tap is not treated as
                // consumed.
                if (drawing) {
                    drawing = false;

                    RectF cropRect = readerView.getPageCropRect(pageView.getPageNum());
                    // An empty crop rect returns false before the annotation is added.
                    if (cropRect.isEmpty()) return false;

                    // A null or invalid annotation makes the release return false without setting
                    // any attributes.
                    annot = (KMPDFCircleAnnotation) page.addAnnot(KMPDFAnnotation.Type.CIRCLE);
                    if (annot != null && annot.isValid()) {
                        annot.setLineColor(colorStyle.getLineColor());
                        annot.setLineAlpha(colorStyle.getLineAlpha());
                        annot.setBgColor(colorStyle.getFillColor());
                        annot.setBgAlpha(colorStyle.getFillAlpha());
                        annot.setLineWidth(borderWidth);
                        annot.setBorderStyle(borderStyle);
                        RectF rect = new RectF();
                        // The bounds are set from the drag points here, as draw() may not have run
                        // since the last move.
                        bounds.set(Math.min(downPoint.x, currentPoint.x), Math.min(downPoint.y, currentPoint.y),
                                Math.max(downPoint.x, currentPoint.x), Math.max(downPoint.y, currentPoint.y));
                        // Dividing by the view scale turns view pixels into unscaled units; for
                        // example, a 300-pixel-wide box at scale 1.5 becomes 200 wide.
                        KMMathUtils.scaleRectF(bounds, rect, 1 / pageView.getScaleValue());

                        // convertRectToPage maps that box into page space, taking the crop-mode
                        // flag and the crop rect's width and height.
                        rect.set(page.convertRectToPage(readerView.isCropMode(), cropRect.width(), cropRect.height(), rect));

                        annot.setRect(rect);
                        annot.updateAp();
                        pageView.addAnnotation(annot, true);

                        return true;
                    }
                }
                return false;
        }
        // Touch-down, tracked or ignored moves, and any other action all report the event as
        // consumed.
        return true;
    }
}
