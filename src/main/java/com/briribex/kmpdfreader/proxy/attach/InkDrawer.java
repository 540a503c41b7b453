/*
 * Records freehand ink on one PDF page view and turns it into an ink annotation. Touch input is
 * divided by the page scale and kept as a list of polylines. In DRAW mode each gesture adds a
 * polyline; in ERASE mode a circular eraser is moved along the finger path and cuts polylines into
 * surviving pieces. Each finished gesture pushes a snapshot for undo and redo. draw renders the
 * polylines scaled back up with smoothing. commit converts them to page coordinates, creates the
 * annotation and clears all state. attach must run before drawing, and setPage before touches are
 * accepted.
 */
package com.briribex.kmpdfreader.proxy.attach;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.briribex.kmpdfkit.annotation.KMPDFAnnotation;
import com.briribex.kmpdfkit.annotation.KMPDFInkAnnotation;
import com.briribex.kmpdfkit.page.KMPDFPage;
import com.briribex.kmpdfkit.utils.KMMathUtils;
import com.briribex.kmpdfreader.reader.KMPDFPageView;
import com.briribex.kmpdfreader.reader.KMPDFReaderView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

import app.annotation.attr.InkAttributes;
import annotation.tools.AnnotationTool;

/**
 * Also implements the ink callback, so on touch-down it can register itself with the reader view
 * as the callback for its page.
 */
public class InkDrawer implements AnnotationTool, IInkDrawCallback {
    public KMPDFReaderView readerView;
    public KMPDFPageView pageView;
    public InkAttributes attributes;
    public KMPDFPage page;
    private IInkDrawCallback.Mode mode = IInkDrawCallback.Mode.DRAW;
    /**
     * Each inner list is one polyline in unscaled units, meaning view pixels divided by the page
     * scale. erase may swap in a new outer list.
     */
    private ArrayList<ArrayList<PointF>> strokes = new ArrayList<>();
    private Stack<ArrayList<ArrayList<PointF>>> redoStack = new Stack<>();
    /**
     * The top entry holds the strokes as of the last finished gesture. Snapshots copy only the
     * outer list, so the inner point lists are shared with strokes.
     */
    private Stack<ArrayList<ArrayList<PointF>>> undoStack = new Stack<>();
    private Paint strokePaint = new Paint();
    private Paint dotPaint = new Paint();
    private PointF tempPoint = new PointF();
    private Path path = new Path();
    /**
     * The last recorded touch position. It is shared by the draw path, as addPoint's jitter
     * reference, and by the erase path, as the start of the next eraseTo segment.
     */
    private float lastX;
    private float lastY;
    /**
     * These values stay as defaults until setMode(ERASE) reads them from the attributes.
     */
    private double eraseSpacing = 10;
    /**
     * The previous point of the stroke erase is currently walking, where -1 means there is none
     * yet. Both are reset after every stroke.
     */
    private float lastEraseX = -1;
    private float lastEraseY = -1;
    private float eraserRadius = 20;
    /**
     * The allowance used both for tangency and for deciding whether a point lies on a segment.
     */
    private float tolerance = 0.2f;

    private void addPoint(float x, float y) {
        // For example, with the last point at (10,10), a move to (10.5,10.8) is skipped. A move to
        // (11,10.2) is kept because x differs by a full 1.
        if (Math.abs(x - lastX) < 1 && Math.abs(y - lastY) < 1) return;   // 相差小于1不记录
        // Points are only ever appended to the newest stroke. If no stroke has been started, they
        // are dropped.
        if (strokes != null && strokes.size() > 0) {
            ArrayList<PointF> currentStroke = strokes.get(strokes.size() - 1);
            currentStroke.add(new PointF(x, y));
        }
        lastX = x;
        lastY = y;
    }

    private void startStroke(float x, float y) {
        ArrayList<PointF> newStroke = new ArrayList<>();
        newStroke.add(new PointF(x, y));
        strokes.add(newStroke);
        lastX = x;
        lastY = y;
    }

    /**
     * The snapshot includes the stroke just finished, so undo returns to the snapshot before it.
     */
    private void commitStroke(float x, float y) {
        ArrayList<ArrayList<PointF>> temp = new ArrayList<>();
        temp.addAll(strokes);
        undoStack.push(temp);
    }

    private void eraseTo(float x, float y) {
        if (Math.abs(x - lastX) < 1 && Math.abs(y - lastY) < 1) return;
        // Eraser positions are sampled every eraseSpacing units from the last point. For example,
        // moving from (0,0) to (25,0) with spacing 10 gives 2 steps of 12.5, so erase runs at
        // (0,0) and (12.5,0).
        double distance = Math.sqrt((x - lastX) * (x - lastX) + (y - lastY) * (y - lastY));
        int steps = (int)(distance / eraseSpacing);
        if (steps > 0) {
            double stepX = (x - lastX) / steps;
            double stepY = (y - lastY) / steps;
            for (int i = 0; i < steps; i++) {
                double currentX = lastX + i * stepX;
                double currentY = lastY + i * stepY;
                erase((float)currentX, (float)currentY);
            }
        } else {
            // A move shorter than one spacing erases only at the destination.
            erase(x, y);
        }
        // The destination itself is erased as step 0 of the next call, because that loop starts
        // from here.
        lastX = x;
        lastY = y;
    }

    private void startErase(float x, float y) {
        lastX = x;
        lastY = y;
    }

    private void commitErase(float x, float y) {
        ArrayList<ArrayList<PointF>> temp = new ArrayList<>();
        temp.addAll(strokes);
        undoStack.push(temp);
    }

    /**
     * Intersects the eraser circle centred at (cx,cy) with the line through the two points, and
     * returns the root that lies on the segment. erase calls it when one end is inside the circle
     * and the other is outside.
     */
    private PointF findCircleIntersection(float cx, float cy, float x1, float y1, float x2, float y2) {
        PointF result = new PointF();
        if (x1 == x2) { // 直线是垂直线
            double y_1 = cy - Math.sqrt(eraserRadius * eraserRadius - (x1 - cx) * (x1 - cx));
            double y_2 = cy + Math.sqrt(eraserRadius * eraserRadius - (x1 - cx) * (x1 - cx));
            // The root is on the segment when its distances to both ends add up to the segment
            // length within tolerance. Otherwise the other root is taken.
            if (Math.abs(y_1 - y1) + Math.abs(y_1 - y2) - Math.abs(y1 - y2) < tolerance) {
                result.set(x1, (float)y_1);
            } else {
                result.set(x1, (float)y_2);
            }
        } else {
            // Substituting y = kx + b into (x-cx)²+(y-cy)² = r² gives m·x² + n·x + p = 0, which is
            // solved with the quadratic formula.
            double k = (y2 - y1) / (x2 - x1);
            double b = (x2 * y1 - x1 * y2) / (x2 - x1);
            double m = k * k + 1;
            double n = 2 * k * (b - cy) - 2 * cx;
            double p = cx * cx + (b - cy) * (b - cy) - eraserRadius * eraserRadius;
            double x_1 = (-n + Math.sqrt(n * n - 4 * m * p)) / (2 * m);
            double x_2 = (-n - Math.sqrt(n * n - 4 * m * p)) / (2 * m);
            double y_1 = k * x_1 + b;
            double y_2 = k * x_2 + b;
            // If the first root does not pass the on-segment test, the second is returned without
            // being tested.
            if (Math.abs(distance(x1, y1, x_1, y_1) + distance(x_1, y_1, x2, y2) - distance(x1, y1, x2, y2)) < tolerance) {
                result.set((float)x_1, (float)y_1);
            } else {
                result.set((float)x_2, (float)y_2);
            }
        }
        return result;
    }

    /**
     * 查找圆与线段的相交点（点必须在线段上）
     *
     * @param cx      圆心 x
     * @param cy      圆心 y
     * @param x1      线段端点 1 的 x
     * @param y1      线段端点 1 的 y
     * @param x2      线段端点 2 的 x
     * @param y2      线段端点 2 的 y
     *
     * @return 如果没有交点，返回长度为 0 的数组；如果相切，返回长度为 1 的数组；如果相交，返回长度为 2 的数组
     */
    private PointF[] findIntersections(float cx, float cy, float x1, float y1, float x2, float y2) {
        // b 为圆心到直线的距离，与半径 c 比较：大于半径则无交点，近似相等视为相切
        double d = (double) (y2 - y1) * cx + (double) (x1 - x2) * cy + ((x2 - x1) * y1 - (y2 - y1) * x1);
        // d is the line equation evaluated at the centre and a is the segment length, so b is the
        // perpendicular distance from the centre to the line.
        double a = Math.sqrt(Math.pow(y2 - y1, 2) + Math.pow(x1 - x2, 2));
        double b = Math.abs(d) / a;
        double c = eraserRadius;
        double e = (b - c);
        if (b > c) {
            return new PointF[0];
        }
        if (Math.abs(e) < tolerance) {
            // For a tangent, the one-element array holds null. erase only checks the array's
            // length and skips the point.
            return new PointF[1];
        }

        PointF[] result = new PointF[2];
                double k;
                double n;
                double m;
                double p;
        // For a vertical line, x is fixed and y is solved directly from the circle equation.
        if (x1 == x2) { // 直线是垂直线
            double y_1 = cy - Math.sqrt(eraserRadius * eraserRadius - (x1 - cx) * (x1 - cx));
            double y_2 = cy + Math.sqrt(eraserRadius * eraserRadius - (x1 - cx) * (x1 - cx));
            // Both roots must lie on the segment, so a segment that has an end inside the circle
            // yields none. erase handles that case separately.
            if (!isOnSegment(x1, y_1, x1, y1, x2, y2) || !isOnSegment(x1, y_2, x1, y1, x2, y2)) {
                return new PointF[0];
            }
                        if (Math.abs(y_1 - y2) < Math.abs(y_2 - y2)) {
                result[0] = new PointF(x1, (float)y_1);
                result[1] = new PointF(x1, (float)y_2);
                        } else {
                result[0] = new PointF(x1, (float)y_2);
                result[1] = new PointF(x1, (float)y_1);
                        }
        } else {
            k = (y2 - y1) / (x2 - x1);
            n = (x2 * y1 - x1 * y2) / (x2 - x1);
            m = k * k + 1;
            p = 2 * k * (n - cy) - 2 * cx;
            double q = cx * cx + (n - cy) * (n - cy) - eraserRadius * eraserRadius;
            double x_1 = (-p + Math.sqrt(p * p - 4 * m * q)) / (2 * m);
            double x_2 = (-p - Math.sqrt(p * p - 4 * m * q)) / (2 * m);
            double y_1 = k * x_1 + n;
            double y_2 = k * x_2 + n;
            if (!isOnSegment(x_1, y_1, x1, y1, x2, y2) || !isOnSegment(x_2, y_2, x1, y1, x2, y2)) {
                return new PointF[0];
            }
            // result[0] is the root nearer (x2,y2), which is the previous point in erase's call.
            // It therefore closes the earlier piece, and result[1] starts the next piece.
            if (distance(x_1, y_1, x2, y2) < distance(x_2, y_2, x2, y2)) {
                result[0] = new PointF((float)x_1, (float)y_1);
                        result[1] = new PointF((float)x_2, (float)y_2);
                    } else {
                result[0] = new PointF((float)x_2, (float)y_2);
                        result[1] = new PointF((float)x_1, (float)y_1);
                    }
                }
                return result;
            }

    /**
     * Scales each stored point by the page scale into the shared tempPoint, so no point objects
     * are allocated while drawing. All strokes go into one path.
     */
    @Override
    public void draw(Canvas canvas) {
        float scaleValue = 1f;
        if (pageView != null) {
            scaleValue = pageView.getScaleValue();
        }
        if (strokes == null || attributes == null) {
            return;
        }
        strokePaint.setColor((attributes.getColor()));
        strokePaint.setAlpha(attributes.getAlpha());
        strokePaint.setStrokeWidth(attributes.getBorderWidth());
        dotPaint.setColor((attributes.getColor()));
        dotPaint.setAlpha(attributes.getAlpha());
        dotPaint.setStrokeWidth(attributes.getBorderWidth() / 2.0f);
        path.reset();
        for (ArrayList<PointF> stroke : strokes) {
            // A stroke with one point is drawn as a filled dot whose radius is half the border
            // width. Empty strokes draw nothing.
            if (stroke.size() < 2) {
                if (stroke.size() == 1) {
                    KMMathUtils.scalePointF(stroke.get(0), tempPoint, scaleValue);
                    canvas.drawCircle(tempPoint.x, tempPoint.y, attributes.getBorderWidth() / 2.0f, dotPaint);
                }
                continue;
            }
            Iterator<PointF> it = stroke.iterator();
            float px, py, cx, cy;
            KMMathUtils.scalePointF(it.next(), tempPoint, scaleValue);
            cx = tempPoint.x;
            cy = tempPoint.y;
            path.moveTo(cx, cy);
            while (it.hasNext()) {
                KMMathUtils.scalePointF(it.next(), tempPoint, scaleValue);
                px = tempPoint.x;
                py = tempPoint.y;
                // Each point acts as a control point, and the curve ends at its midpoint with the
                // next point. For points A, B, C the path is moveTo A, quad to mid(A,B), quad to
                // mid(B,C), then a line to C.
                path.quadTo(cx, cy, (cx + px) / 2, (cy + py) / 2);
                cx = px;
                cy = py;
            }
            path.lineTo(cx, cy);
        }
        canvas.drawPath(path, strokePaint);
    }

    /**
     * Moves the current snapshot to the redo stack and restores the one beneath it. With no
     * earlier snapshot, strokes becomes empty.
     */
    @Override
    public void undo() {
        if (!undoStack.empty()) {
            ArrayList<ArrayList<PointF>> temp = undoStack.pop();
            redoStack.push(temp);
            strokes.clear();
            if (!undoStack.empty()) {
                strokes.addAll(undoStack.peek());
            }
            if (pageView != null) {
                pageView.invalidate();
            }
        }
    }

    /**
     * Restores the latest undone snapshot and makes it the undo top again. The strokes list gets
     * its own copy of the outer list.
     */
    @Override
    public void redo() {
        if (!redoStack.empty()) {
            ArrayList<ArrayList<PointF>> temp = redoStack.pop();
            strokes.clear();
            strokes.addAll(temp);
            undoStack.push(temp);
            if (pageView != null) {
                pageView.invalidate();
            }
        }
    }

    /**
     * For an erase width of 30, the eraser radius becomes 30 and the sampling spacing becomes 15,
     * so samples overlap.
     */
    @Override
    public void setMode(Mode mode) {
        this.mode = mode;
        if (mode == Mode.ERASE) {
            if (attributes != null) {
                eraseSpacing = attributes.getEraseWidth() / 2.0f;
                eraserRadius = attributes.getEraseWidth();
            }
        }
    }

    @Override
    public void setEffect(Effect mode) {

    }

    /**
     * Takes the ink attributes from the reader view and sets up the paints. The stroke paint uses
     * round caps, and the dot paint fills.
     */
    @Override
    public void attach(KMPDFReaderView readerView, KMPDFPageView pageView) {
        this.readerView = readerView;
        this.pageView = pageView;
        if (readerView != null) {
            attributes = readerView.getReaderAttribute().getAnnotationAttrs().getInkAttrs();
        }
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void setPage(KMPDFPage page) {
        this.page = page;
    }

    /**
     * Does nothing unless the tool is attached, has a page and has at least one stroke.
     */
    @Override
    public void commit() {
        if (readerView == null || pageView == null || page == null || attributes == null) {
            return;
        }
        if (strokes.isEmpty()) {
            return;
        }
        KMPDFInkAnnotation annot = (KMPDFInkAnnotation) page.addAnnot(KMPDFAnnotation.Type.INK);
        if (annot == null || !annot.isValid()) {
            return;
        }
        float scale = pageView.getScaleValue();
        annot.setColor(attributes.getColor());
        annot.setAlpha(attributes.getAlpha());
        // The on-screen width is in view pixels, so it is divided by the scale to match the
        // unscaled stroke units.
        annot.setBorderWidth(attributes.getBorderWidth() / scale);
        RectF pageRect = readerView.getPageRect(pageView.getPageNum());
        if (pageRect.isEmpty()) {
            return;
        }
        RectF rect = null;
        PointF[][] docPath = new PointF[strokes.size()][];
        for (int i = 0, n = strokes.size(); i < n; i++) {
            ArrayList<PointF> stroke = strokes.get(i);
            PointF[] docStroke = new PointF[stroke.size()];
            for (int j = 0, m = stroke.size(); j < m; j++) {
                PointF strokePoint = stroke.get(j);
                // The bounds are gathered in stroke units and converted to page coordinates only
                // once, after the border outset.
                if (rect == null) {
                    rect = new RectF(strokePoint.x, strokePoint.y, strokePoint.x, strokePoint.y);
                } else {
                    rect.union(strokePoint.x, strokePoint.y);
                }
                docStroke[j] = page.convertPointToPage(readerView.isCropMode(), pageRect.width(), pageRect.height(), strokePoint);
            }
            docPath[i] = docStroke;
        }
        // For example, a border width of 6 at scale 2 gives -1.5, which grows each side of the
        // bounds by 1.5 so the line's thickness fits.
        float temp = -(attributes.getBorderWidth() / scale / 2);
        rect.inset(temp, temp);
        rect.set(page.convertRectToPage(readerView.isCropMode(), pageRect.width(), pageRect.height(), rect));
        annot.setInkPath(docPath);
        annot.setRect(rect);
        annot.updateAp();
        // After handing off the annotation, the tool starts empty, and undo cannot reach the
        // committed ink.
        strokes.clear();
        redoStack.clear();
        undoStack.clear();
        pageView.addAnnotation(annot, false);
    }

    /**
     * Drops the strokes and both histories without creating an annotation.
     */
    @Override
    public void reset() {
        strokes.clear();
        redoStack.clear();
        undoStack.clear();
        if (pageView != null) {
            pageView.invalidate();
        }
    }

    /**
     * Rebuilds every stroke into the pieces left outside an eraser circle at (x,y). Cut points
     * become new points on the circle's edge.
     */
    public synchronized void erase(float x, float y) {
        if (strokes == null) return;
        ArrayList<ArrayList<PointF>> temp = new ArrayList<>();
        boolean flag = false;
        // stroke collects the current surviving piece. Each time the eraser cuts the line, that
        // piece is closed into temp and a new one begins.
        for (int i = 0; i < strokes.size(); i++) {
            ArrayList<PointF> stroke = new ArrayList<>();
            for (int j = 0; j < strokes.get(i).size(); j++) {
                // 分 4 种情况：线的首点、被擦后的首个保留点、落在橡皮内的点、与橡皮相交的线段
                if (stroke.size() == 0 && lastEraseX < 0 && lastEraseY < 0) {
                    // This is the first point, with no previous point. It is dropped if it is
                    // inside the eraser, otherwise it starts a piece.
                    if (isInEraser(x, y, strokes.get(i).get(j).x, strokes.get(i).get(j).y)) {
                        flag = true;
                    } else {
                        stroke.add(strokes.get(i).get(j));
                    }
                    lastEraseX = strokes.get(i).get(j).x;
                    lastEraseY = strokes.get(i).get(j).y;
                } else if (stroke.size() == 0 && lastEraseX > 0 && lastEraseY > 0) {
                    if (!isInEraser(x, y, lastEraseX, lastEraseY)) {
                        continue;
                    }
                    flag = true;
                    if (isInEraser(x, y, strokes.get(i).get(j).x, strokes.get(i).get(j).y)) {
                        lastEraseX = strokes.get(i).get(j).x;
                        lastEraseY = strokes.get(i).get(j).y;
                    } else {
                        // The segment leaves the circle here, so a new piece starts at the exit
                        // point on the circle followed by this point.
                        PointF circleIntersection = findCircleIntersection(x, y, strokes.get(i).get(j).x, strokes.get(i).get(j).y, lastEraseX, lastEraseY);
                        stroke.add(circleIntersection);
                        stroke.add(strokes.get(i).get(j));
                        lastEraseX = strokes.get(i).get(j).x;
                        lastEraseY = strokes.get(i).get(j).y;
                    }

                } else if (isInEraser(x, y, strokes.get(i).get(j).x, strokes.get(i).get(j).y)) {
                    // The current point is inside the eraser, so the piece is closed at the entry
                    // point on the circle and an empty piece follows.
                    flag = true;
                    PointF circleIntersection = findCircleIntersection(x, y, strokes.get(i).get(j).x, strokes.get(i).get(j).y, lastEraseX, lastEraseY);
                    stroke.add(circleIntersection);
                    temp.add(stroke);
                    stroke = new ArrayList<>();
                    lastEraseX = strokes.get(i).get(j).x;
                    lastEraseY = strokes.get(i).get(j).y;
                } else {
                    PointF[] intersections = findIntersections(x, y, strokes.get(i).get(j).x, strokes.get(i).get(j).y, lastEraseX, lastEraseY);
                    if (intersections.length == 0) {
                        stroke.add(strokes.get(i).get(j));
                            lastEraseX = strokes.get(i).get(j).x;
                            lastEraseY = strokes.get(i).get(j).y;
                    } else if (intersections.length == 2) {
                        flag = true;
                        stroke.add(intersections[0]);
                        temp.add(stroke);
                        stroke = new ArrayList<>();
                        stroke.add(intersections[1]);
                        stroke.add(strokes.get(i).get(j));
                        lastEraseX = strokes.get(i).get(j).x;
                        lastEraseY = strokes.get(i).get(j).y;
                    } else {
                        // For a tangent, the point is neither kept nor recorded as the previous
                        // point.
                        continue;
                    }
                }
            }
            if (stroke.size() > 0) {
                temp.add(stroke);
            }
            // The previous point is reset here so the next stroke starts in the first-point case.
            lastEraseX = -1;
            lastEraseY = -1;
        }
        // If the eraser touched nothing, the original list is kept unchanged.
        if (flag) {
            strokes = temp;
        }
    }

    /**
     * The squared distances are compared, so a point exactly on the radius counts as outside.
     */
    private boolean isInEraser(float x, float y, float m, float n) {
        return ((m - x) * (m - x) + (n - y) * (n - y)) < (eraserRadius * eraserRadius);
    }

    /**
     * 判断点 A 是否在线段 BC 上
     */
    private boolean isOnSegment(double a, double b, double x1, double y1, double x2, double y2) {
        // For segment (0,0)–(10,0), the point (5,0) gives 5+5-10 = 0 and is on it. The point
        // (12,0) gives 12+2-10 = 4 and is not.
        return Math.abs(distance(a, b, x1, y1) + distance(a, b, x2, y2) - distance(x1, y1, x2, y2)) < tolerance;
    }

    /**
     * 计算点与点之间的距离
     */
    private double distance(double x1, double y1, double x2, double y2) {
        return Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * ((y1 - y2)));
    }

    /**
     * Returns false while unattached or pageless, so the event is not consumed. Coordinates are
     * divided by the scale so stored points do not depend on zoom.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (readerView == null || pageView == null || page == null) {
            return false;
        }
        float scale = pageView.getScaleValue();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Any new gesture discards the redo history.
                redoStack.clear();
                readerView.setInkDrawCallback(pageView.getPageNum(), this);
                if (mode == Mode.DRAW) {
                    startStroke(event.getX() / scale, event.getY() / scale);
                } else {
                    startErase(event.getX() / scale, event.getY() / scale);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == Mode.DRAW) {
                    addPoint(event.getX() / scale, event.getY() / scale);
                } else {
                    eraseTo(event.getX() / scale, event.getY() / scale);
                }
                pageView.invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (mode == Mode.DRAW) {
                    commitStroke(event.getX() / scale, event.getY() / scale);
                } else {
                    commitErase(event.getX() / scale, event.getY() / scale);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture drops the newest stroke in either mode, and the remaining
                // strokes are committed as an annotation.
                int n = strokes.size();
                if (n > 0 && strokes.get(n - 1) != null) {
                    strokes.remove(n - 1);
                }
                commit();
                break;
        }
        return true;
    }
}
