/*
 * Collects finger strokes on one PDF page through a pluggable InkHandler, shows them live, and on
 * commit turns the drawn bitmap into a stamp annotation on that page. Touch events go to the
 * handler in bitmap coordinates, which are shifted by offsetX/offsetY when the page view starts
 * above or left of the screen; draw and commit undo that shift. attach must run before touches or
 * drawing, because it builds the preview paint and reads the pen settings; setPage and
 * setInkHandler must also be supplied, or onTouchEvent ignores every event. Every commit ends in
 * reset, which clears the handler.
 */
package com.briribex.kmpdfreader.proxy.attach;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.briribex.kmpdfkit.annotation.KMPDFAnnotation;
import com.briribex.kmpdfkit.annotation.KMPDFStampAnnotation;
import com.briribex.kmpdfkit.page.KMPDFPage;
import com.briribex.kmpdfkit.utils.KMMathUtils;
import com.briribex.kmpdfreader.reader.KMPDFPageView;
import com.briribex.kmpdfreader.reader.KMPDFReaderView;

import annotation.tools.AnnotationTool;
import app.annotation.attr.InkAttributes;
import util.BitmapCropper;

public abstract class InkDrawOverlay implements AnnotationTool, IInkDrawCallback {
    public interface InkHandler {
        RectF getBounds();

        void setMode(IInkDrawCallback.Mode mode);

        void setEffect(IInkDrawCallback.Effect effect);

        void clear();

        Bitmap getBitmap();

        Path getPath();

        void undo();

        void redo();

        boolean startStroke(float x, float y, float width, float height);

        boolean moveStroke(float x, float y, float oldx, float oldy);

        boolean endStroke(float x, float y, float width, float height);

        void cancelStroke();

        void setColor2(int color);

        void setAlpha(int alpha);

        void setStrokeWidth(float width);

        void setRadius(float radius);

        boolean isReady();

        void setSize(int width, int height);
    }

    /**
     * Page that receives the finished annotation; with no page, touches are not handled.
     */
    public KMPDFPage page;
    private Paint paint;
    public InkHandler inkHandler;
    /**
     * Mode and effect are stored here and also forwarded to the handler whenever one is set.
     */
    public IInkDrawCallback.Mode drawMode = IInkDrawCallback.Mode.DRAW;
    public IInkDrawCallback.Effect effect = IInkDrawCallback.Effect.PENSTROKE;
    public KMPDFReaderView readerView;
    public KMPDFPageView pageView;
    private int color = Color.GRAY;
    /**
     * Zero or negative screen position of the page view, recomputed on each touch event and shared
     * with draw and commit.
     */
    private float offsetX;
    private float offsetY;
    /**
     * Buffers reused on every touch event instead of being allocated each time.
     */
    private Rect visibleRect = new Rect();
    private int[] screenLocation = new int[2];
    public InkAttributes penSettings;

    /**
     * Shifts the canvas by the negated offsets so the bitmap lines up with the finger. Example:
     * the view sits at screen y -300, so offsetY is -300, and a touch at view y 350 is stored at
     * bitmap y 50; translating by +300 draws it back at 350.
     */
    @Override
    public void draw(Canvas canvas) {
        if (inkHandler == null) {
            return;
        }

        Bitmap bitmap = inkHandler.getBitmap();
        Path path = inkHandler.getPath();
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }

        canvas.save();
        canvas.translate(-offsetX, -offsetY);

        canvas.drawBitmap(bitmap, 0, 0, null);
        // The handler's current path is previewed with the paint set up in attach.
        if (path != null && !path.isEmpty()) {
            canvas.drawPath(path, paint);
        }

        canvas.restore();
    }

    @Override
    public void setEffect(IInkDrawCallback.Effect effect) {
        this.effect = effect;
        if (inkHandler != null) {
            inkHandler.setEffect(effect);
        }
    }

    @Override
    public void setMode(IInkDrawCallback.Mode mode) {
        drawMode = mode;
        if (inkHandler != null) {
            inkHandler.setMode(mode);
        }
    }

    /**
     * Delegates to the handler, then invalidates so draw shows the restored bitmap.
     */
    @Override
    public void undo() {
        if (inkHandler != null) {
            inkHandler.undo();
        }

        if (pageView != null) {
            pageView.invalidate();
        }
    }

    @Override
    public void redo() {
        if (inkHandler != null) {
            inkHandler.redo();
        }

        if (pageView != null) {
            pageView.invalidate();
        }
    }

    /**
     * Pen settings come from the reader's ink attributes and feed each new stroke; the paint is
     * used only for the live path preview.
     */
    @Override
    public void attach(KMPDFReaderView readerView, KMPDFPageView pageView) {
        this.readerView = readerView;
        this.pageView = pageView;

        if (readerView != null) {
            penSettings = readerView.getReaderAttribute().getAnnotationAttrs().getInkAttrs();
        }

        paint = new Paint();
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setAntiAlias(true);
        paint.setStrokeMiter(1.0f);
    }

    @Override
    public void commit() {
        // Each failed step below calls reset and returns, so the strokes are dropped and no
        // annotation is added.
        if (inkHandler != null && pageView != null && readerView != null) {
            // 页面无效时不生成注释
            if (page == null || !page.isValid()) {
                reset();
                return;
            }

            Bitmap src = inkHandler.getBitmap();
            if (src == null || src.isRecycled()) {
                reset();
                return;
            }

            Bitmap bitmap_copy = Bitmap.createBitmap(src);
            if (bitmap_copy == null || bitmap_copy.isRecycled()) {
                reset();
                return;
            }

            RectF rectF = inkHandler.getBounds();
            // Bounds are truncated to ints, for example a left edge of 10.7 becomes 10; an empty
            // rectangle means nothing was drawn.
            Rect bounds = new Rect((int)rectF.left, (int)rectF.top, (int)rectF.right, (int)rectF.bottom);

            if (bounds.isEmpty()) {
                reset();
                return;
            }

            // Cropping leaves only the drawn area, so the stamp image matches the bounds that are
            // converted below.
            bitmap_copy = BitmapCropper.crop(bitmap_copy, bounds);
            if (bitmap_copy == null || bitmap_copy.isRecycled()) {
                reset();
                return;
            }

            KMPDFStampAnnotation anno = (KMPDFStampAnnotation) page.addAnnot(KMPDFAnnotation.Type.STAMP);
            if (anno == null || !anno.isValid()) {
                reset();
                return;
            }

            // Converts the bounds back to view coordinates and then to unscaled units. With
            // offsetY -300, bitmap y 50 becomes 350, and at scale 2 that becomes 175.
            float pageScale = pageView.getScaleValue();
            rectF.offset(-offsetX, -offsetY);
            // 做屏转原
            KMMathUtils.scaleRectF(rectF, rectF, 1f / pageScale);
            // The page crop rectangle supplies the size used to convert the rectangle into page
            // space; an empty one aborts.
            RectF cropRect = readerView.getPageCropRect(pageView.getPageNum());
            if (cropRect.isEmpty()) {
                reset();
                return;
            }
            // 做原转页
            anno.setRect(page.convertRectToPage(readerView.isCropMode(), cropRect.width(), cropRect.height(), rectF));
            // The cropped bitmap becomes the stamp's appearance, marked as not a signature, and is
            // handed to the page view.
            anno.updateApWithBitmap(bitmap_copy);
            anno.setStampSignature(false);
            pageView.addAnnotation(anno, false);
        }

        // Runs after both success and failure, so the handler is always cleared once commit
        // returns.
        reset();
    }

    @Override
    public void reset() {
        if (inkHandler != null) {
            inkHandler.clear();
        }
        if (pageView != null) {
            pageView.invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns false, consuming nothing, until the reader, page view, page and handler are all
        // set.
        if (readerView == null || pageView == null || page == null) {
            return false;
        }

        if (inkHandler == null) {
            return false;
        }

        // The handler is sized lazily to the page view's visible rectangle, and only on
        // ACTION_DOWN; other actions are ignored until then.
        if (!inkHandler.isReady()) {
            pageView.getGlobalVisibleRect(visibleRect);
            if (event.getAction() != MotionEvent.ACTION_DOWN) {
                return false;
            }
            inkHandler.setSize(visibleRect.width(), visibleRect.height());
        }

        pageView.getLocationOnScreen(screenLocation);
        offsetX = Math.min(screenLocation[0], 0);
        offsetY = Math.min(screenLocation[1], 0);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Registers this overlay with the reader under the page number, then pushes the
                // current pen settings so that changes made between strokes apply to the next
                // stroke.
                readerView.setInkDrawCallback(pageView.getPageNum(), this);
                inkHandler.setColor2(penSettings.getColor());
                inkHandler.setAlpha(penSettings.getAlpha());
                inkHandler.setStrokeWidth(penSettings.getBorderWidth());
                inkHandler.setRadius(penSettings.getEraseWidth());
                inkHandler.startStroke(event.getX() + offsetX, event.getY() + offsetY,-1,-1);

                // In DRAW mode the preview width stays as attach left it.
                if (drawMode == IInkDrawCallback.Mode.ERASE) {
                    paint.setStrokeWidth(penSettings.getEraseWidth());
                }
                break;
            case MotionEvent.ACTION_UP:
                inkHandler.endStroke(event.getX() + offsetX, event.getY() + offsetY,-1,-1);
                pageView.invalidate();
                break;
            // A cancelled gesture discards the current stroke but commits the strokes already
            // finished.
            case MotionEvent.ACTION_CANCEL:
                inkHandler.cancelStroke();
                commit();
                break;
            case MotionEvent.ACTION_MOVE:
                inkHandler.moveStroke(event.getX() + offsetX, event.getY() + offsetY,-1,-1);
                pageView.invalidate();
                break;
        }

        return true;
    }

    @Override
    public void setPage(KMPDFPage page) {
        this.page = page;
    }

    /**
     * The stored drawMode and effect are not applied to the new handler here, only on later
     * setMode or setEffect calls.
     */
    public void setInkHandler(InkHandler inkHandler) {
        this.inkHandler = inkHandler;
    }
}
