/*
 * Draws a PDF line annotation on a reader page and lets the user drag it. draw builds a rotation
 * matrix that turns the x axis onto the segment, so the line body and its head and tail markers
 * are laid out along a horizontal axis from the start point. Before that, computeHeadSize works
 * out how far each marker reaches, so the selection guides and handle squares sit just beyond it.
 * onAttached reads rect, end points, width, colors and dash style from the annotation into view
 * coordinates, and touch moves edit that view copy through AnnotationDragHelper. On release,
 * bindPageUpdater converts the copy back to page space on a background task, stores it in the
 * annotation, regenerates the appearance and reloads through onAttached.
 */
package com.briribex.kmpdfreader.proxy;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.briribex.kmpdfkit.annotation.KMBorderStyle;
import com.briribex.kmpdfkit.annotation.KMPDFLineAnnotation;
import com.briribex.kmpdfkit.page.KMPDFPage;
import com.briribex.kmpdfkit.utils.KMMathUtils;
import com.briribex.kmpdfreader.reader.PageView;
import com.briribex.kmpdfreader.reader.ReaderView;

import app.annotation.render.ContextMenuAnnotationRender;

import util.AsyncRunner;
import util.DensityUtils;

/**
 * Keeps both the annotation and a view-space copy of its geometry; hitTest, dragging and the
 * write-back task all work on the view copy.
 */
public class LineAnnotationView extends ContextMenuAnnotationRender<KMPDFLineAnnotation> {
    /**
     * Static, so shared by every instance: when true, pressing or dragging an end handle scrolls
     * the reader toward the finger.
     */
    public static boolean lineEditable;
    /**
     * Same gate as lineEditable, but for drags whose mode is TAP_RECT.
     */
    public static boolean tapRectEditable;
    /**
     * Fills closed markers; onAttached forces its alpha to 0 when the annotation has no fill
     * color, so fill calls then paint nothing visible.
     */
    private Paint fillPaint = new Paint();
    /**
     * Outlines the line body and markers; its width is reset to the scaled line width at the start
     * of every draw.
     */
    private Paint strokePaint = new Paint();
    private float strokeWidth; // 輔助線線寬
    private float handleSize;  // 起始終點圖標操作板大小
    private float guideRadius; // 輔助線兩端圓點半徑
    private KMBorderStyle borderStyle;
    private RectF rect = new RectF();
    private PointF linePointStart = new PointF();
    private PointF linePointEnd = new PointF();
    private PointF scaledStart = new PointF();
    private PointF scaledEnd = new PointF();
    private float lineWidth;
    private float scaledLineWidth;  // 線寬（按照 ReaderView scale 縮放）
    private KMPDFLineAnnotation annotation;
    private KMPDFLineAnnotation.LineType headType;
    private KMPDFLineAnnotation.LineType tailType;
    /**
     * Pending write-back task. Each new one cancels the previous one, and a touch-down cancels it
     * too, so an older edit cannot be stored in the middle of a drag.
     */
    private AsyncRunner.ResultTask<Boolean> pageUpdater;
    /**
     * Chosen on touch-down from which handle was pressed, then used by every following move event.
     */
    private AnnotationDragHelper.DragMode dragMode;
    /**
     * Last raw screen position; each move uses the distance from it and then overwrites it.
     */
    private float lastRawX;
    private float lastRawY;
    private Paint guidePaint;   // 線段輔助線畫筆
    private Paint guideDotPaint;    // 線段輔助線端點圓點畫筆
    private Matrix rotationMatrix = new Matrix();    // 旋轉矩陣（以線段起始點為中心，將 x 軸轉至線段方向）
    /**
     * Float pi used to turn degrees into radians; for example pi*60/2/180 gives the 30° half-angle
     * of the arrow markers.
     */
    public float pi = 3.1415927F;

    // 起始終點圖標大小（按照 ReaderView scale 縮放）
    public float startHeadSize = 0;
    public float endHeadSize = 0;
    /**
     * Distance the line body is pulled back from each end, so it stops inside a closed arrow
     * instead of poking through its tip; only the closed arrow case sets a nonzero value.
     */
    public float startHeadOffset = 0;
    public float endHeadOffset = 0;

    // 線段起始、終點操作點區域
    private RectF startHandleRect = new RectF();
    private RectF endHandleRect = new RectF();

    // 線段起始、終點（按照 ReaderView scale 縮放）
    private PointF headStartPoint = new PointF();
    private PointF headEndPoint = new PointF();

    // 線段起始、終點圓點的位置
    private PointF startHandleCenter = new PointF();
    private PointF endHandleCenter = new PointF();

    // 線段包含起始終點操作區域
    private RectF handleBounds = new RectF();

    /**
     * Color of the dashed guides and of the dots at their ends.
     */
    private int lineColor = Color.parseColor("#48B7F7");

    /**
     * One path reused for the line body and for every marker drawn with a path; each of them
     * resets it first, or the previous shape would be drawn again.
     */
    private Path linePath = new Path();

    /**
     * 每種圖標需要的操作點區（長度）不同
     */
    private void computeHeadSize(KMPDFLineAnnotation.LineType type, boolean head) {
        // Head size is how far the marker reaches from the end point along the line; the offset
        // only matters for the closed arrow. Types with no case keep both at 0, so their handles
        // sit half a handle beyond the end point.
        float headSize = 0;
        float offsetSize = 0;
        switch (type) {
            // 收尾箭頭
            case LINETYPE_CLOSEDARROW: {
                float lineSize = scaledLineWidth * 3;   // 長度=三倍線寬
                double angle = pi * 60.0f / 2.0f / 180.0f;  // 夾角=60°
                float cosAngle = (float) Math.cos(angle);
                float sinAngle = (float) Math.sin(angle);
                float offset0 = scaledLineWidth / 2.0f;
                // With a scaled width of 2: lineSize 6, cos 30° ≈ 0.866, sin 0.5, offset0 1,
                // offset1 ≈ 1.155 + 0.577 = 1.732, offset2 3, so headSize ≈ 4.73 and offsetSize ≈
                // 1 + 5.196 = 6.20.
                float offset1 = offset0 / cosAngle + offset0 * sinAngle / cosAngle;
                float offset2 = lineSize * sinAngle;
                headSize = offset1 + offset2;
                offsetSize = offset0 + lineSize * cosAngle;
                break;
            }

            // 開口箭頭
            case LINETYPE_ARROW: {
                float lineSize = scaledLineWidth * 3;
                double angle = pi * 60.0f / 2.0f / 180.0f;
                float cosAngle = (float) Math.cos(angle);
                float sinAngle = (float) Math.sin(angle);
                // Half the stroke's reach across plus the wing's reach; width 2 gives 0.866 + 3 ≈
                // 3.87.
                headSize = (scaledLineWidth * cosAngle) / 2.0f + lineSize * sinAngle;
                break;
            }

            // 開口反向箭頭
            case LINETYPE_ROPENARROW: {
                float lineWidth = scaledLineWidth;
                float lineSize = scaledLineWidth * 3;
                // Hypotenuse of a wing of three widths and half the line width; width 2 gives √37
                // ≈ 6.08.
                headSize = (float) Math.sqrt(
                        lineSize * lineSize + lineWidth * lineWidth / 4.0f
                );
                break;
            }

            // 收尾反向箭頭
            case LINETYPE_RCLOSEDARROW: {
                float lineSize = scaledLineWidth * 3;
                double angle = pi * 60.0f / 2.0f / 180.0f;
                float cosAngle = (float) Math.cos(angle);
                float sinAngle = (float) Math.sin(angle);
                float offset1 = lineSize * cosAngle + scaledLineWidth / 2.0f;
                float offset2 = scaledLineWidth / (2.0f * sinAngle) + offset1;
                float offset3 = sinAngle / cosAngle * offset2;
                // Width 2: offset1 ≈ 6.20, offset2 ≈ 8.20, offset3 ≈ 4.73, so head size ≈ √(38.4 +
                // 22.4) ≈ 7.80.
                headSize = (float) Math.sqrt(offset1 * offset1 + offset3 * offset3);
                break;
            }

            // 圓
            case LINETYPE_CIRCLE: {
                // Circle radius of 1.5 widths plus half the stroke drawn around it; width 2 gives
                // 4.
                headSize = 1.5f * scaledLineWidth + scaledLineWidth / 2.0f;
                break;
            }

            // 鑽石
            case LINETYPE_DIAMOND: {
                float lineSize = scaledLineWidth * 3;
                double angle = pi * 90.0f / 2.0f / 180.0f;
                float sinAngle = (float) Math.sin(angle);
                float cosAngle = (float) Math.cos(angle);
                float offset = (lineSize + scaledLineWidth);
                float offset1 = cosAngle * offset;
                float offset2 = sinAngle * offset;
                // At 45° sine and cosine match, so the max is just one of them: width 2 gives 8 ×
                // 0.707 ≈ 5.66.
                headSize = Math.max(offset1, offset2);
                break;
            }

            // 垂直短線
            case LINETYPE_BUTT: {
                // Half of the three-width bar drawn by drawButtHead.
                headSize = scaledLineWidth * 3 / 2.0f;
                break;
            }

            // 正方形
            case LINETYPE_SQUARE: {
                float lineWidth = scaledLineWidth;
                // Half side of the three-width square plus half the stroke; the head size is that
                // times √2, the distance to a corner, so width 2 gives 4√2 ≈ 5.66.
                float length = lineWidth / 2.0f + 3 * lineWidth / 2.0f;
                headSize = (float) Math.sqrt(length * length * 2.0f);
                break;
            }

            // 斜線
            case LINETYPE_SLASH: {
                // The slash spans three widths on each side of its center.
                headSize = scaledLineWidth * 3;
                break;
            }
        }
        // Stored in the public fields that drawGuides reads; draw calls this before drawGuides, so
        // the guides follow the current scaled width.
        if (head) {
            startHeadSize = headSize;
            startHeadOffset = offsetSize;
        } else {
            endHeadSize = headSize;
            endHeadOffset = offsetSize;
        }
    }

    /**
     * 以 (x, y) 為中心繪製與線段垂直的短線
     */
    private void drawButtHead(Canvas canvas, boolean head, float x, float y) {
        // In the rotated frame the segment runs along x, so this bar along y crosses the line at a
        // right angle and is three widths long.
        float length = scaledLineWidth * 3;

        linePath.reset();
        linePath.moveTo(x, y + length / 2);
        linePath.lineTo(x, y - length / 2);

        canvas.drawPath(linePath, strokePaint);
    }

    /**
     * 以 (x, y) 為中心繪製正圓形
     */
    private void drawCircleHead(Canvas canvas, boolean head, float x, float y) {
        float radius = 1.5f * scaledLineWidth;

        // Stroke is drawn before fill, so the outline stays visible even when the fill alpha is 0.
        canvas.drawCircle(x, y, radius, strokePaint);
        canvas.drawCircle(x, y, radius, fillPaint);
    }

    /**
     * 以 (x, y) 為尖端繪製收尾箭頭（若是起始標記則尖端向左）
     */
    private void drawClosedArrowHead(Canvas canvas, boolean head, float x, float y) {
        // Tip at (x, y) with wings three widths long at ±30° from the axis. For the start marker
        // the wings open toward +x, so the tip points away from the segment; close() joins the
        // wings into a triangle that is outlined and filled.
        float length = scaledLineWidth * 3;

        double angle = pi * 60.0f / 2.0f / 180.0f;
        float cosAngle = (float) Math.cos(angle);
        float sinAngle = (float) Math.sin(angle);

        linePath.reset();
        if (head) {
            linePath.moveTo(x + length * cosAngle, y + length * sinAngle);
            linePath.lineTo(x, y);
            linePath.lineTo(x + length * cosAngle, y - length * sinAngle);
        } else {
            linePath.moveTo(x - length * cosAngle, y + length * sinAngle);
            linePath.lineTo(x, y);
            linePath.lineTo(x - length * cosAngle, y - length * sinAngle);
        }
        linePath.close();
        canvas.drawPath(linePath, strokePaint);
        canvas.drawPath(linePath, fillPaint);
    }

    /**
     * 以 (x, y) 為中心繪製鑽石形
     */
    private void drawDiamondHead(Canvas canvas, boolean head, float x, float y) {
        float length = scaledLineWidth * 3;
        double angle = pi * 90.0f / 2.0f / 180.0f;
        float sinAngle = (float) Math.sin(angle);
        float cosAngle = (float) Math.cos(angle);

        linePath.reset();
        // At 45° the four vertices lie 3 widths × 0.707 from the center, two along the line and
        // two across it.
        linePath.moveTo(x - length * cosAngle, y);
        linePath.lineTo(x, y + length * sinAngle);
        linePath.lineTo(x + length * cosAngle, y);
        linePath.lineTo(x, y - length * sinAngle);
        linePath.close();
        canvas.drawPath(linePath, strokePaint);
        canvas.drawPath(linePath, fillPaint);
    }

    /**
     * 以 (x, y) 為尖端繪製箭頭（若是起始標記則尖端向左）
     */
    private void drawArrowHead(Canvas canvas, boolean head, float x, float y) {
        float length = scaledLineWidth * 3;
        double angle = pi * 60.0f / 2.0f / 180.0f;
        float cosAngle = (float) Math.cos(angle);
        float sinAngle = (float) Math.sin(angle);

        // Same wings as the closed arrow, but the path is left open and only stroked.
        linePath.reset();
        if (head) {
            linePath.moveTo(x + length * cosAngle, y + length * sinAngle);
            linePath.lineTo(x, y);
            linePath.lineTo(x + length * cosAngle, y - length * sinAngle);
        } else {
            linePath.moveTo(x - length * cosAngle, y + length * sinAngle);
            linePath.lineTo(x, y);
            linePath.lineTo(x - length * cosAngle, y - length * sinAngle);
        }
        canvas.drawPath(linePath, strokePaint);
    }

    /**
     * 以 (x, y) 為尖端繪製收尾反向箭頭（若是起始標記則尖端向右）
     */
    private void drawRClosedArrowHead(Canvas canvas, boolean head, float x, float y) {
        float length = scaledLineWidth * 3;
        double angle = pi * 60.0f / 2.0f / 180.0f;
        float cosAngle = (float) Math.cos(angle);
        float sinAngle = (float) Math.sin(angle);

        linePath.reset();
        // Wings open toward −x at the start and toward +x at the end, so each tip points into the
        // segment, the reverse of the plain arrows.
        if (head) {
            linePath.moveTo(x - length * cosAngle, y + length * sinAngle);
            linePath.lineTo(x, y);
            linePath.lineTo(x - length * cosAngle, y - length * sinAngle);
        } else {
            linePath.moveTo(x + length * cosAngle, y + length * sinAngle);
            linePath.lineTo(x, y);
            linePath.lineTo(x + length * cosAngle, y - length * sinAngle);
        }
        linePath.close();
        canvas.drawPath(linePath, strokePaint);
        canvas.drawPath(linePath, fillPaint);
    }

    /**
     * 以 (x, y) 為尖端繪製開口反向箭頭（若是起始標記則尖端向右）
     */
    private void drawROpenArrowHead(Canvas canvas, boolean head, float x, float y) {
        float length = scaledLineWidth * 3;
        double angle = pi * 60.0f / 2.0f / 180.0f;
        float cosAngle = (float) Math.cos(angle);
        float sinAngle = (float) Math.sin(angle);

        // Same shape as the reverse closed arrow, but left open and only stroked.
        linePath.reset();
        if (head) {
            linePath.moveTo(x - length * cosAngle, y + length * sinAngle);
            linePath.lineTo(x, y);
            linePath.lineTo(x - length * cosAngle, y - length * sinAngle);
        } else {
            linePath.moveTo(x + length * cosAngle, y + length * sinAngle);
            linePath.lineTo(x, y);
            linePath.lineTo(x + length * cosAngle, y - length * sinAngle);
        }
        canvas.drawPath(linePath, strokePaint);
    }

    /**
     * 以 (x, y) 為中心繪製正斜線
     */
    private void drawSlashHead(Canvas canvas, boolean head, float x, float y) {
        float length = scaledLineWidth * 3;
        // A full 60° here, not the 30° half-angle: the slash is tilted 60° from the line and spans
        // 2 × 3 widths through the center.
        double angle = pi * 60.0f / 180.0f;
        float cosAngle = (float) Math.cos(angle);
        float sinAngle = (float) Math.sin(angle);

        linePath.reset();
        linePath.moveTo(x + cosAngle * length, y + sinAngle * length);
        linePath.lineTo(x - cosAngle * length, y - sinAngle * length);
        canvas.drawPath(linePath, strokePaint);
    }

    /**
     * 以 (x, y) 為中心繪製正方形
     */
    private void drawSquareHead(Canvas canvas, boolean head, float x, float y) {
        float length = scaledLineWidth * 3;
        // A square with a side of three widths, aligned with the rotated frame so its sides run
        // along and across the line.
        canvas.drawRect(
                x - length / 2, y - length / 2,
                x + length / 2, y + length / 2,
                strokePaint
        );
        canvas.drawRect(
                x - length / 2, y - length / 2,
                x + length / 2, y + length / 2,
                fillPaint
        );
    }

    /**
     * 繪製圖形頭部
     */
    private void drawHead(Canvas canvas, KMPDFLineAnnotation.LineType lineType, boolean head, float x, float y) {
        // A type with no case draws no marker.
        switch (lineType) {
            case LINETYPE_BUTT: {
                drawButtHead(canvas, head, x, y);
                break;

            }
            case LINETYPE_CIRCLE: {
                drawCircleHead(canvas, head, x, y);
                break;
            }
            case LINETYPE_CLOSEDARROW: {
                drawClosedArrowHead(canvas, head, x, y);
                break;
            }
            case LINETYPE_DIAMOND: {
                drawDiamondHead(canvas, head, x, y);
                break;
            }
            case LINETYPE_SQUARE: {
                drawSquareHead(canvas, head, x, y);
                break;
            }
            case LINETYPE_RCLOSEDARROW: {
                drawRClosedArrowHead(canvas, head, x, y);
                break;
            }
            case LINETYPE_ROPENARROW: {
                drawROpenArrowHead(canvas, head, x, y);
                break;
            }
            case LINETYPE_SLASH: {
                drawSlashHead(canvas, head, x, y);
                break;
            }
            case LINETYPE_ARROW: {
                drawArrowHead(canvas, head, x, y);
                break;
            }
        }
    }

    /**
     * 提交將編輯後的區域與端點寫回註釋的背景任務
     */
    private void bindPageUpdater() {
        // Without a reader there is nowhere to submit the task, so nothing is written.
        if (reader != null) {
            // Cancelling first means only the latest edit is written when releases follow each
            // other quickly.
            reader.cancelTask(pageUpdater);
            pageUpdater = new AsyncRunner.ResultTask<Boolean>() {

                @Override
                public Boolean doInBackground() {
                    // Runs off the UI thread; each check returns false and writes nothing when the
                    // page, the view geometry or the annotation is missing or invalid.
                    if (reader == null || pageView == null || pdfPage == null || !pdfPage.isValid()) {
                        return false;
                    }

                    if (LineAnnotationView.this.getRect(LineAnnotationView.this) == null || getRect(LineAnnotationView.this).isEmpty()) {
                        return false;
                    }

                    if (LineAnnotationView.this.getAnnotation(LineAnnotationView.this) == null || !LineAnnotationView.this.getAnnotation(LineAnnotationView.this).isValid()) {
                        return false;
                    }

                    RectF cropRect = reader.getPageCropRect(pageView.getPageNum());
                    // An empty crop rect would give zero page dimensions to the conversions below.
                    if (cropRect.isEmpty()) {
                        return false;
                    }

                    // r.set on the next line overwrites this copy, so the view-space rect field
                    // keeps its value for drawing and hit tests.
                    RectF r = new RectF(getRect(LineAnnotationView.this));
                    r.set(pdfPage.convertRectToPage(reader.isCropMode(), cropRect.width(), cropRect.height(), r));
                    PointF start = pdfPage.convertPointToPage(reader.isCropMode(), cropRect.width(), cropRect.height(), getStartPoint(LineAnnotationView.this));
                    PointF end = pdfPage.convertPointToPage(reader.isCropMode(), cropRect.width(), cropRect.height(), getEndPoint(LineAnnotationView.this));
                    // The rect and both points must be accepted before the appearance is
                    // regenerated; on success onAttached reloads the view fields from the
                    // annotation, so the drawing matches what was stored.
                    if (getAnnotation(LineAnnotationView.this).setRect(r) && getAnnotation(LineAnnotationView.this).setLinePoints(start, end)) {
                        if (getAnnotation(LineAnnotationView.this).updateAp()) {
                            onAttached();
                            return true;
                        }
                    }
                    return false;
                }
            };
            reader.submitTask(pageUpdater);
        }
    }

    /**
     * 繪製操作輔助線
     */
    public void drawGuides(Canvas canvas, float scale) {

        KMMathUtils.scalePointF(scaledStart, headStartPoint, scale);
        KMMathUtils.scalePointF(scaledEnd, headEndPoint, scale);


        // Unit vector from start to end; the handles are pushed outward along it.
        float length = (float) KMMathUtils.distancePoint2Point(headStartPoint, headEndPoint);
        float lx = (headEndPoint.x - headStartPoint.x) / length;    // 線段單位向量 x 分量
        float ly = (headEndPoint.y - headStartPoint.y) / length;    // 線段單位向量 y 分量

        float offset = handleSize / 2.0f;   // handleRect 半邊大小
        // Each handle center sits beyond its end point by the marker's reach plus half a handle,
        // so the square clears the marker. Example: a 20 px handle, a start head of 4.73 and a
        // line pointing along +x put the start handle center 14.73 px before the start point.
        float headSize1 = startHeadSize + offset;
        float headSize2 = endHeadSize + offset;

        startHandleCenter.x = headStartPoint.x - lx * headSize1;
        startHandleCenter.y = headStartPoint.y - ly * headSize1;

        endHandleCenter.x = headEndPoint.x + lx * headSize2;
        endHandleCenter.y = headEndPoint.y + ly * headSize2;

        startHandleRect.set(
                startHandleCenter.x - offset, startHandleCenter.y - offset,
                startHandleCenter.x + offset, startHandleCenter.y + offset
        );

        endHandleRect.set(
                endHandleCenter.x - offset, endHandleCenter.y - offset,
                endHandleCenter.x + offset, endHandleCenter.y + offset
        );

        // Union of both handle squares; onTouchEvent only sets a drag mode when a press lands
        // inside this box.
        handleBounds.set(startHandleRect);
        handleBounds.union(endHandleRect);

        // Dashed guides join each end point to its handle dot.
        canvas.drawLine(startHandleCenter.x, startHandleCenter.y, headStartPoint.x, headStartPoint.y, guidePaint);
        canvas.drawLine(endHandleCenter.x, endHandleCenter.y, headEndPoint.x, headEndPoint.y, guidePaint);


        canvas.drawCircle(startHandleCenter.x, startHandleCenter.y, guideRadius, guideDotPaint);
        canvas.drawCircle(endHandleCenter.x, endHandleCenter.y, guideRadius, guideDotPaint);
    }

    @Override
    public void attach(ReaderView reader, PageView pageView, KMPDFPage page, KMPDFLineAnnotation annotation) {
        super.attach(reader, pageView, page, annotation);
        this.annotation = annotation;

        // Paint styles are set once here; colors and dash effects come later from onAttached.
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);

        // Guide stroke 1 dp, handle squares 20 dp and guide dots 4 dp in radius, converted to
        // pixels for the current display.
        this.strokeWidth = DensityUtils.dpToPx(reader.getContext(), 1);
        this.handleSize = DensityUtils.dpToPx(reader.getContext(), 20);
        this.guideRadius = DensityUtils.dpToPx(reader.getContext(), 4);

        guidePaint = new Paint();
        guidePaint.setAntiAlias(true);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setColor(lineColor);
        guidePaint.setStrokeWidth(strokeWidth);
        float dashPathLength = 10;
        // Dashes 10 long with gaps of 8.
        guidePaint.setPathEffect(new DashPathEffect(new float[]{dashPathLength, dashPathLength - 2}, 0));

        guideDotPaint = new Paint();
        guideDotPaint.setAntiAlias(true);
        guideDotPaint.setColor(lineColor);
        guideDotPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public synchronized void draw(Context context, Canvas canvas, float scale) {
        // The line width is stored unscaled; scaling it here keeps the stroke and every marker
        // size in step with the reader zoom, so width 2 at scale 1.5 draws 3.
        scaledLineWidth = lineWidth * scale;
        strokePaint.setStrokeWidth(scaledLineWidth);

        // 設定頭尖位置（按照 ReaderView scale 縮放）
        KMMathUtils.scalePointF(scaledStart, linePointStart, scale);
        KMMathUtils.scalePointF(scaledEnd, linePointEnd, scale);

        // 計算線段長度
        float dx = linePointEnd.x - linePointStart.x;
        float dy = linePointEnd.y - linePointStart.y;
        float length = (float) Math.sqrt(dx * dx + dy * dy);

        // 計算線段單位單位向量
        float lx = (linePointEnd.x - linePointStart.x) / length;
        float ly = (linePointEnd.y - linePointStart.y) / length;

        // 繪製前以線段起始點為中心旋轉，使 x 軸對齊線段方向
        float xs = linePointStart.x;
        float ys = linePointStart.y;
        // Rotation by the segment's angle about (xs, ys): the translation column is (xs, ys) minus
        // the rotated start, so the start point stays fixed. Example: start (0,0), end (0,10)
        // gives lx 0 and ly 1, and the point (10,0) maps to (0,10), the end point.
        rotationMatrix.setValues(new float[]{
                lx, -ly, -xs * lx + ys * ly + xs,
                ly, lx, -xs * ly - lx * ys + ys,
                0, 0, 1.0f
        });

        // Sizes must be ready before drawGuides reads them and before the line body below uses the
        // offsets.
        computeHeadSize(headType, true);
        computeHeadSize(tailType, false);

        // 選取時繪製操作輔助線
        if (isSelected()) {
            drawGuides(canvas, scale);
        }

        // save and restore keep the rotation from affecting later drawing on the same canvas; the
        // guides were drawn before it, in unrotated coordinates.
        canvas.save();
        canvas.concat(rotationMatrix);

        // 繪製線段
        linePath.reset();
        // In the rotated frame the end point lies at start.x + length on the start's y; the body
        // is trimmed at each end by that end's offset.
        linePath.moveTo(linePointStart.x + startHeadOffset, linePointStart.y);
        linePath.lineTo(linePointStart.x + length - endHeadOffset, linePointStart.y);
        canvas.drawPath(linePath,  strokePaint);

        // 繪製頭尖
        drawHead(canvas, headType, true, linePointStart.x, linePointStart.y);
        drawHead(canvas, tailType, false, linePointStart.x + length, linePointStart.y);

        canvas.restore();
    }

    @Override
    public synchronized void onAttached() {
        // Needs the page, the reader and the page view; without them every field keeps its
        // previous value.
        if (pdfPage != null && reader != null && pageView != null) {
            RectF pageCrop = reader.getPageCropRect(pageView.getPageNum());
            if (pageCrop.isEmpty()) {
                return;
            }
            // The page-space rect is converted to view space for the current crop mode and crop
            // size.
            rect.set(pdfPage.convertRectFromPage(reader.isCropMode(), pageCrop.width(), pageCrop.height(), annotation.getRect()));
            PointF[] linePoints = annotation.getLinePoints();
            // Points are applied only when there are exactly two of them; a null entry keeps the
            // previous point.
            if (linePoints != null && linePoints.length == 2) {
                if (linePoints[0] != null) {
                    scaledStart.set(pdfPage.convertPointFromPage(reader.isCropMode(), pageCrop.width(), pageCrop.height(), linePoints[0]));
                }
                if (linePoints[1] != null) {
                    scaledEnd.set(pdfPage.convertPointFromPage(reader.isCropMode(), pageCrop.width(), pageCrop.height(), linePoints[1]));
                }
            }
            this.lineWidth = annotation.getLineWidth();
            this.headType = annotation.getLineHeadType();
            this.tailType = annotation.getLineTailType();

            strokePaint.setColor(annotation.getLineColor());
            strokePaint.setAlpha(annotation.getLineAlpha());
            int fillColor = annotation.getFillColor();
            // Color 0 means no fill: alpha 0 leaves the fill calls in the marker drawers
            // invisible.
            if (fillColor != 0) {
                fillPaint.setColor(fillColor);
                fillPaint.setAlpha(annotation.getFillAlpha());
            } else {
                fillPaint.setAlpha(0);
            }
            this.borderStyle = annotation.getBorderStyle();
            if (borderStyle != null) {
                switch (this.borderStyle.getStyle()) {
                    case Border_Solid: {
                        strokePaint.setPathEffect(null);
                        break;
                    }
                    case Border_Dashed: {
                        float[] dashArr = borderStyle.getDashArr();
                        // DashPathEffect needs an even number of intervals, at least two; any
                        // other array falls back to a solid line.
                        if (dashArr.length > 0 && dashArr.length % 2 == 0) {
                            strokePaint.setPathEffect(new DashPathEffect(dashArr, 0));
                        } else {
                            strokePaint.setPathEffect(null);
                        }
                        break;
                    }
                }
                // When a border style is present, its width replaces the annotation's line width.
                this.lineWidth = borderStyle.getBorderWidth();
            }
        }
    }

    @Override
    public KMPDFLineAnnotation getAnnotation() {
        return annotation;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Page zoom turns raw screen distances into view units; 1.0 when there is no page view.
        float zoom = pageView != null ? pageView.getScaleValue() : 1.0f;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 判斷是否在操作區
                if (handleBounds != null && handleBounds.contains(event.getX(), event.getY())) {
                    dragMode = AnnotationDragHelper.detectDragMode(event.getX(), event.getY(), startHandleRect, endHandleRect);
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                    showContextMenu(reader);
                    if (reader != null) {
                        // Stops a pending write-back so it cannot store geometry while this drag
                        // is changing it.
                        reader.cancelTask(pageUpdater);
                    }
                    // && binds tighter than ||: scroll when dragging a handle with lineEditable
                    // set, or when the mode is TAP_RECT with tapRectEditable set.
                    if (dragMode != AnnotationDragHelper.DragMode.TAP_RECT && LineAnnotationView.lineEditable
                            || dragMode == AnnotationDragHelper.DragMode.TAP_RECT && tapRectEditable) {
                        scrollToPoint(event.getX(), event.getY());
                        repaintReader();
                    }
                    return true;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // Raw coordinates are screen-based, so scrolling the view during the drag does not
                // change them. Example: a 30 px finger move at zoom 1.5 moves the geometry by 20.
                float dx = (event.getRawX() - lastRawX) / zoom;
                float dy = (event.getRawY() - lastRawY) / zoom;
                AnnotationDragHelper.applyDrag(annotation, rect, scaledStart, scaledEnd, dragMode, dx, dy);
                // Grows the bounds by twice the line width on each side; width 2 adds 4 to every
                // edge.
                rect.left = rect.left - 2 * lineWidth;
                rect.top = rect.top - 2 * lineWidth;
                rect.right = rect.right + 2 * lineWidth;
                rect.bottom = rect.bottom + 2 * lineWidth;
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                if (pageView != null) {
                    pageView.invalidate();
                }
                if (dragMode != AnnotationDragHelper.DragMode.TAP_RECT && LineAnnotationView.lineEditable
                        || dragMode == AnnotationDragHelper.DragMode.TAP_RECT && tapRectEditable) {
                    scrollToPoint(event.getX(), event.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Only a release submits a write-back; a cancel just repaints.
                bindPageUpdater();
                showContextMenuAt(reader, pageView, rect);
                refreshReader();
                return true;

            case MotionEvent.ACTION_CANCEL:
                refreshReader();
                return true;

            default:
                return true;
        }

        return false;
    }

    @Override
    public boolean hitTest(float x, float y) {
        // A hit on an annotation that cannot be edited returns false without changing the
        // selection; a miss deselects.
        if (rect != null && rect.contains(x, y)) {
            if (!canEdit()) {
                return false;
            }
            setSelected(true);
            showContextMenuAt(reader, pageView, rect);
        } else {
            setSelected(false);
        }
        return isSelected();
    }

    /**
     * Static accessors through which the write-back task's inner class reads this view's geometry
     * and annotation.
     */
    public static RectF getRect(LineAnnotationView annotationView) {
        return annotationView.rect;
    }

    public static KMPDFLineAnnotation getAnnotation(LineAnnotationView annotationView) {
        return annotationView.annotation;
    }

    public static PointF getStartPoint(LineAnnotationView annotationView) {
        return annotationView.scaledStart;
    }

    public static PointF getEndPoint(LineAnnotationView annotationView) {
        return annotationView.scaledEnd;
    }
}
