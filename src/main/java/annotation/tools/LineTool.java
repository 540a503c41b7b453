/*
 * Lets the user drag out a line annotation, previews it while dragging and writes it to the page
 * on release. DOWN records the start point and loads colour, fill, dash pattern and width from the
 * line settings into the two paints. MOVE sets the end point once the drag passes 10 px. UP
 * converts both points to page coordinates, builds a padded bounding rect and creates the
 * annotation. draw shares the points, paints and scaledWidth with onTouchEvent; it rotates the
 * canvas so the line runs along the x axis and draws each end shape there.
 */
package annotation.tools;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import app.annotation.attr.LineAttributes;
import app.annotation.attr.ReaderAttributes;

import com.briribex.kmpdfkit.annotation.KMBorderStyle;
import com.briribex.kmpdfkit.annotation.KMPDFAnnotation;
import com.briribex.kmpdfkit.annotation.KMPDFLineAnnotation;
import com.briribex.kmpdfkit.page.KMPDFPage;
import com.briribex.kmpdfkit.utils.KMMathUtils;
import com.briribex.kmpdfreader.reader.KMPDFPageView;
import com.briribex.kmpdfreader.reader.KMPDFReaderView;

public class LineTool extends ReaderPageBinder implements AnnotationTool {

    /**
     * Static, so one flag covers every LineTool; when set, touch points are also passed to
     * forwardTouch and DOWN calls scrollReader.
     */
    public static boolean enabled;

    private KMPDFReaderView reader;
    private KMPDFPageView pageView2;
    private KMPDFPage page;
    private ReaderAttributes readerAttribute;
    private LineAttributes settings;

    private Paint strokePaint = new Paint();
    private Paint fillPaint = new Paint();
    private PointF startPoint = new PointF();
    private PointF endPoint = new PointF();
    private boolean dragging = false;
    /**
     * Read on DOWN; it sets the dash pattern and width for the preview and is copied onto the
     * annotation on UP.
     */
    private KMBorderStyle borderStyle;
    private Path path = new Path();
    /**
     * Width in unzoomed units; replaced on DOWN by the settings width, or by the border style's
     * width when a style is set.
     */
    private float strokeWidth = 5.0f;//边框宽度
    /**
     * strokeWidth times the view zoom; every preview stroke and end-shape size is based on it.
     */
    private float scaledWidth;//缩放原因导致宽度的变化
    private Matrix matrix = new Matrix();

    // 以下设置箭头相关参数
    // π, used to convert the arrow angles from degrees to radians
    public float arrowAngle = 3.1415927F;
    // 线段绘制的起点的偏移值
    public float startOffset = 0;
    // 线段绘制的终点的偏移值
    public float endOffset = 0;

    @Override
    public void attach(KMPDFReaderView reader, KMPDFPageView pageView) {
        this.reader = reader;
        this.pageView2 = pageView;
        readerAttribute = reader.getReaderAttribute();
        settings = readerAttribute.getAnnotationAttrs().getLineAttrs();

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        // Hands the reader and page view to the inherited setViews, ahead of any forwardTouch,
        // scrollReader or refreshReader call.
        setViews(this.reader, this.pageView2);
    }

    @Override
    public void setPage(KMPDFPage page) {
        this.page = page;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (reader == null || pageView2 == null || page == null)
            return false;

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startPoint.set(event.getX(), event.getY());
                strokeWidth = settings.getBorderWidth();
                strokePaint.setColor(settings.getLineColor());
                strokePaint.setAlpha(settings.getLineAlpha());
                int fillColor = settings.getFillColor();
                // A fill colour of 0 turns the fill off by making fillPaint fully transparent, so
                // the fill draws in the end shapes leave no mark.
                if(fillColor != 0){
                    fillPaint.setColor(fillColor);
                    fillPaint.setAlpha(settings.getFillAlpha());
                }else{
                    fillPaint.setAlpha(0);
                }
                borderStyle = settings.getBorderStyle();
                if (borderStyle != null) {
                    switch (borderStyle.getStyle()) {
                        case Border_Solid:
                            strokePaint.setPathEffect(null);
                            break;
                        case Border_Dashed:
                            float[] dashArr = borderStyle.getDashArr();
                            // DashPathEffect needs an even number of intervals, at least two; any
                            // other dash array falls back to a solid stroke.
                            if (dashArr.length > 0 && dashArr.length % 2 == 0) {
                                PathEffect effect = new DashPathEffect(dashArr, 0);
                                strokePaint.setPathEffect(effect);
                            } else {
                                strokePaint.setPathEffect(null);
                            }
                            break;
                        default:
                            break;
                    }
                    // A border style's width takes priority over the settings' border width.
                    strokeWidth = borderStyle.getBorderWidth();
                }
                // Example: a width of 5 at a zoom of 2 gives a 10 px preview stroke.
                scaledWidth = strokeWidth * pageView2.getScaleValue();
                strokePaint.setStrokeWidth(scaledWidth);
                if (enabled) {
                    forwardTouch(event.getX(), event.getY());
                    scrollReader();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float upDist = event.getX() - startPoint.x;
                float rightDist = event.getY() - startPoint.y;
                // One axis must move more than 10 px before a drag counts, so a drag staying
                // within 10 px on both axes never starts a line. This keeps the preview length
                // above 10 px, so draw() never divides by zero.
                if (Math.abs(upDist) > 10 || Math.abs(rightDist) > 10) {
                    // Moves that come back within 10 px of the start on both axes skip this update
                    // and leave the last end point in place.
                    endPoint.set(event.getX(), event.getY());
                    dragging = true;
                    pageView2.invalidate();
                }
                if (enabled)
                    forwardTouch(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                // An UP with no preview drag creates nothing and returns false.
                if (dragging) {
                    dragging = false;
                    RectF pageRect = reader.getPageCropRect(pageView2.getPageNum());
                    if (pageRect.isEmpty())
                        return false;
                    final KMPDFAnnotation annot = page.addAnnot(KMPDFAnnotation.Type.LINE);
                    final KMPDFLineAnnotation annotProxy = (annot != null && annot.isValid()) ? (KMPDFLineAnnotation) annot : null;
                    if (annotProxy == null)
                        return false;
                    annotProxy.setLineColor(settings.getLineColor());
                    annotProxy.setLineAlpha(settings.getLineAlpha());
                    annotProxy.setFillColor(settings.getFillColor());
                    annotProxy.setFillAlpha(settings.getFillAlpha());
                    // Stored in unzoomed units; only the preview uses scaledWidth.
                    annotProxy.setLineWidth(strokeWidth);
                    PointF start = new PointF(), end = new PointF();

                    // Example: at zoom 2, view points (100,100) and (200,150) become (50,50) and
                    // (100,75).
                    float scaledUi2Pdf = 1.0f / pageView2.getScaleValue();
                    KMMathUtils.scalePointF(startPoint, start, scaledUi2Pdf);
                    KMMathUtils.scalePointF(endPoint, end, scaledUi2Pdf);

                    RectF annotRect = new RectF();
                    annotRect.left = Math.min(start.x, end.x);
                    annotRect.right = Math.max(start.x, end.x);
                    annotRect.top = Math.min(start.y, end.y);
                    annotRect.bottom = Math.max(start.y, end.y);
                    {
                        // Pads the bounding rect by twice the stroke width on every side so it
                        // encloses the line's end shapes; with width 5 the example above becomes
                        // (40,40)-(110,85).
                        annotRect.left = annotRect.left - strokeWidth * 2;
                        annotRect.top = annotRect.top - strokeWidth * 2;
                        annotRect.right = annotRect.right + strokeWidth * 2;
                        annotRect.bottom = annotRect.bottom + strokeWidth * 2;

                    }
                    annotRect.set(page.convertRectToPage(reader.isCropMode(), pageRect.width(), pageRect.height(), annotRect));
                    // These locals hide the view-pixel fields and hold the points in page
                    // coordinates; the fields themselves are not changed.
                    PointF startPoint = page.convertPointToPage(reader.isCropMode(), pageRect.width(), pageRect.height(), start);
                    PointF endPoint = page.convertPointToPage(reader.isCropMode(), pageRect.width(), pageRect.height(), end);

                    annotProxy.setRect(annotRect);
                    annotProxy.setLinePoints(startPoint, endPoint);
                    annotProxy.setLineType(settings.getHeadType(), settings.getTailType());
                    annotProxy.setBorderStyle(borderStyle);
                    // Regenerates the appearance after every property is set.
                    annotProxy.updateAp();
                    pageView2.addAnnotation(annotProxy, true);
                    // refreshReader runs after a line is added, and also on CANCEL.
                    refreshReader();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
                // CANCEL ends the drag, refreshes the reader and falls through to return true.
                dragging = false;
                refreshReader();
        }
        return true;
    }

    @Override
    public void draw(Canvas canvas) {
        // Nothing is previewed until MOVE has passed the 10 px threshold.
        if (!dragging)
            return;
        float dltX = endPoint.x - startPoint.x;
        float dltY = endPoint.y - startPoint.y;
        // lineWidth is the preview line's length in view pixels, not a stroke width.
        float lineWidth = (float) Math.sqrt(dltX * dltX + dltY * dltY);
        // Matrix
        float _sin = (endPoint.y - startPoint.y) / lineWidth;
        float _cos = (endPoint.x - startPoint.x) / lineWidth;
        // A rotation about startPoint by the line's angle, so the point lineWidth to the right of
        // the start lands on endPoint. For start (0,0) and end (0,20), sin is 1 and cos is 0, so
        // the horizontal path is turned to point straight down.
        matrix.setValues(new float[]{_cos, -_sin, -startPoint.x * _cos + startPoint.y
                * _sin + startPoint.x, _sin, _cos, -startPoint.x * _sin - startPoint.y
                * _cos + startPoint.y, 0, 0, 1});
        canvas.save();
        canvas.concat(matrix);// 使用矩阵变换画布
        // 设置偏移值
        setArrowOffset(settings.getHeadType(), true);
        setArrowOffset(settings.getTailType(), false);
        // 画线
        path.reset();
        // Shortens the path at each closed-arrow end so the stroke stops inside the arrow instead
        // of passing its tip.
        path.moveTo(startPoint.x + startOffset, startPoint.y);
        path.lineTo(startPoint.x + lineWidth - endOffset, startPoint.y);
        canvas.drawPath(path, strokePaint);
        // 画两端
        drawLineEnd(canvas, settings.getHeadType(), true, startPoint.x, startPoint.y);
        drawLineEnd(canvas, settings.getTailType(), false, startPoint.x + lineWidth, startPoint.y);
        // Undoes the save above so the rotation applies only to this preview.
        canvas.restore();// 恢复画布
    }


    /**
     * Only a closed arrow gives a non-zero offset: three stroke widths times cos 30°, plus half a
     * stroke width. For scaledWidth 4 that is 12 × 0.866 + 2 ≈ 12.4 px; every other end type gets
     * 0.
     */
    private void setArrowOffset(KMPDFLineAnnotation.LineType type, boolean start) {
        float offset = 0;
        if (type == KMPDFLineAnnotation.LineType.LINETYPE_CLOSEDARROW) {
            offset = scaledWidth * 3 * (float) Math.cos(arrowAngle * 60 / 2 / 180) + scaledWidth / 2;
        }
        if (start) {
            startOffset = offset;
        } else {
            endOffset = offset;
        }
    }

    /**
     * A bar three stroke widths long, across the line and centred on the end point; it looks the
     * same at either end.
     */
    private void drawButtEnd(Canvas canvas, boolean start, float x, float y) {
        float len = scaledWidth * 3;
        path.reset();
        path.moveTo(x, y + len / 2);
        path.lineTo(x, y - len / 2);
        canvas.drawPath(path, strokePaint);
    }

    /**
     * A circle of radius 1.5 stroke widths, stroked and then filled with fillPaint.
     */
    private void drawCircleEnd(Canvas canvas, boolean start, float x, float y) {
        float radius = scaledWidth * 1.5f;
        canvas.drawCircle(x, y, radius, strokePaint);
        canvas.drawCircle(x, y, radius, fillPaint);
    }

    /**
     * A filled triangle with its tip at (x, y) and two sides three stroke widths long, 30° either
     * side of the line. At the start the sides reach toward +x, back along the line; at the tail
     * they reach toward -x, so both tips face outward.
     */
    private void drawClosedArrowEnd(Canvas canvas, boolean start, float x, float y) {
        float len = scaledWidth * 3;
        double angle = (arrowAngle * 60 / 2) / 180;
        float _sin = (float) Math.sin(angle);
        float _cos = (float) Math.cos(angle);
        path.reset();
        if (start) {
            path.moveTo(x + len * _cos, y + len * _sin);
            path.lineTo(x, y);
            path.lineTo(x + len * _cos, y - len * _sin);
        } else {
            path.moveTo(x - len * _cos, y + len * _sin);
            path.lineTo(x, y);
            path.lineTo(x - len * _cos, y - len * _sin);
        }
        path.close();
        canvas.drawPath(path, strokePaint);
        canvas.drawPath(path, fillPaint);
    }

    /**
     * A diamond centred on the end point; both half-diagonals are three stroke widths times cos
     * 45°, about 0.71 of that length. It is the same at either end.
     */
    private void drawDiamondEnd(Canvas canvas, boolean start, float x, float y) {
        float length = scaledWidth * 3;
        double angle = arrowAngle * 90 / 2 / 180;
        float sin = (float) Math.sin(angle);
        float cos = (float) Math.cos(angle);
        path.reset();
        path.moveTo(x - length * cos, y);
        path.lineTo(x, y + length * sin);
        path.lineTo(x + length * cos, y);
        path.lineTo(x, y - length * sin);
        path.close();
        canvas.drawPath(path, strokePaint);
        canvas.drawPath(path, fillPaint);
    }

    /**
     * Open form of the closed arrow: the same two 30° strokes from the tip, not closed and not
     * filled.
     */
    private void drawArrowEnd(Canvas canvas, boolean start, float x, float y) {
        float len = scaledWidth * 3;
        double angle = (arrowAngle * 60 / 2) / 180;
        float _sin = (float) Math.sin(angle);
        float _cos = (float) Math.cos(angle);
        path.reset();
        if (start) {
            path.moveTo(x + len * _cos, y + len * _sin);
            path.lineTo(x, y);
            path.lineTo(x + len * _cos, y - len * _sin);
        } else {
            path.moveTo(x - len * _cos, y + len * _sin);
            path.lineTo(x, y);
            path.lineTo(x - len * _cos, y - len * _sin);
        }
        canvas.drawPath(path, strokePaint);
    }

    /**
     * Mirror of drawClosedArrowEnd: the sides reach away from the line, so each tip points back
     * toward it.
     */
    private void drawReverseClosedArrowEnd(Canvas canvas, boolean start, float x, float y) {
        float len = scaledWidth * 3;
        double angle = (arrowAngle * 60 / 2) / 180;
        float _sin = (float) Math.sin(angle);
        float _cos = (float) Math.cos(angle);
        path.reset();
        if (start) {
            path.moveTo(x - len * _cos, y + len * _sin);
            path.lineTo(x, y);
            path.lineTo(x - len * _cos, y - len * _sin);
        } else {
            path.moveTo(x + len * _cos, y + len * _sin);
            path.lineTo(x, y);
            path.lineTo(x + len * _cos, y - len * _sin);
        }
        path.close();
        canvas.drawPath(path, strokePaint);
        canvas.drawPath(path, fillPaint);
    }

    /**
     * Open form of the reversed arrow, stroked only.
     */
    private void drawReverseArrowEnd(Canvas canvas, boolean start, float x, float y) {
        float len = scaledWidth * 3;
        double angle = (arrowAngle * 60 / 2) / 180;
        float _sin = (float) Math.sin(angle);
        float _cos = (float) Math.cos(angle);
        path.reset();
        if (start) {
            path.moveTo(x - len * _cos, y + len * _sin);
            path.lineTo(x, y);
            path.lineTo(x - len * _cos, y - len * _sin);
        } else {
            path.moveTo(x + len * _cos, y + len * _sin);
            path.lineTo(x, y);
            path.lineTo(x + len * _cos, y - len * _sin);
        }
        canvas.drawPath(path, strokePaint);
    }

    /**
     * A single stroke through (x, y) at 60° to the line, reaching three stroke widths each way.
     */
    private void drawSlashEnd(Canvas canvas, boolean start, float x, float y) {
        float len = scaledWidth * 3;
        double angle = (arrowAngle * 60) / 180;
        float _sin = (float) Math.sin(angle);
        float _cos = (float) Math.cos(angle);
        path.reset();
        path.moveTo(x + len * _cos, y + len * _sin);
        path.lineTo(x - len * _cos, y - len * _sin);
        canvas.drawPath(path, strokePaint);
    }

    /**
     * A square with sides three stroke widths long, centred on the end point, stroked and then
     * filled.
     */
    private void drawSquareEnd(Canvas canvas, boolean start, float x, float y) {
        float width = scaledWidth * 3 / 2;
        canvas.drawRect(x - width, y - width, x + width, y + width, strokePaint);
        canvas.drawRect(x - width, y - width, x + width, y + width, fillPaint);
    }

    /**
     * Picks the end shape by line type; a type not listed draws nothing.
     */
    private void drawLineEnd(Canvas canvas, KMPDFLineAnnotation.LineType type, boolean start, float x, float y) {
        switch (type) {
            case LINETYPE_ARROW:// 箭头(向左)
                drawArrowEnd(canvas, start, x, y);
                break;
            case LINETYPE_CLOSEDARROW:// 闭合箭头(向左，有填充)
                drawClosedArrowEnd(canvas, start, x, y);
                break;
            case LINETYPE_SQUARE:// 方形(有填充)
                drawSquareEnd(canvas, start, x, y);
                break;
            case LINETYPE_CIRCLE:// 圆形(有填充)
                drawCircleEnd(canvas, start, x, y);
                break;
            case LINETYPE_DIAMOND:// 斜方形
                drawDiamondEnd(canvas, start, x, y);
                break;
            case LINETYPE_BUTT:// 线段截取(末端垂直)
                drawButtEnd(canvas, start, x, y);
                break;
            case LINETYPE_ROPENARROW:// 箭头(向右)
                drawReverseArrowEnd(canvas, start, x, y);
                break;
            case LINETYPE_RCLOSEDARROW:// 闭合箭头(向右，有填充)
                drawReverseClosedArrowEnd(canvas, start, x, y);
                break;
            case LINETYPE_SLASH:// 斜杠
                drawSlashEnd(canvas, start, x, y);
                break;
            default:
                break;
        }
    }
}
