/*
 * Shows an annotation as a bitmap of its rendered appearance, scaled to the zoom and rotated to
 * match the page. onAttached loads the rect in unscaled view units and sets the interactive flag,
 * and the next draw renders a new bitmap at a size capped by maxBitmapArea and then clears the
 * flag. As a Glide Target, the class can also take a bitmap through onResourceReady, which clears
 * the flag in the same way. Touches on the handles drag annotationRect in place, and
 * postRectUpdate writes a copy of it back to the annotation, then calls onAttached so the
 * appearance is drawn again.
 */
package com.briribex.kmpdfreader.proxy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.briribex.kmpdfkit.annotation.KMPDFAnnotation;
import com.briribex.kmpdfkit.page.KMPDFPage;
import com.briribex.kmpdfkit.utils.KMMathUtils;
import com.briribex.kmpdfreader.reader.PageView;
import com.briribex.kmpdfreader.reader.ReaderView;

import app.annotation.render.ContextMenuAnnotationRender;
import unnamed.AnnotationFetcher;
import unnamed.AnnotationOverlay;
import util.AsyncRunner;
import util.DensityUtils;

/**
 * Renders an annotation's appearance as a bitmap on the first frame after each change, and draws
 * a dashed outline with four corner handles while selected. The static flags decide whether a
 * drag on a handle or on the body also scrolls the reader.
 */
public class SquareAnnotationView extends ContextMenuAnnotationRender<KMPDFAnnotation> implements Target<Bitmap> {
    public KMPDFAnnotation annotation;
    public static boolean tapRectDragEnabled = false;
    public static boolean resizeDragEnabled = false;
    /**
     * Bounds in unscaled view units, loaded by onAttached and edited in place by drags.
     */
    public RectF annotationRect = new RectF();
    /**
     * Last rendered appearance; it stays after a failed render and is cleared by onLoadCleared.
     */
    private Bitmap bitmap;
    private Rect bitmapSrcRect = new Rect();
    private RectF scaledRect = new RectF();
    private Paint bitmapPaint = new Paint();
    /**
     * Set by onDestroy and cleared by onStart; while it is true, new bitmaps are ignored and draw
     * does not render.
     */
    private boolean destroyed = false;
    private volatile Request request;
    private AnnotationDragHelper.DragMode dragMode;
    private float lastRawX;
    private float lastRawY;

    private float strokeWidth;
    private float handleTouchSize;
    private float handleRadius;
    private Paint borderPaint;
    private Paint handlePaint;
    private int highlightColor = Color.parseColor("#48B7F7");
    public RectF selectionBounds = new RectF();
    private RectF scaledAnnotationRect = new RectF();
    public RectF topLeftHandle = new RectF();
    public RectF topRightHandle = new RectF();
    public RectF bottomLeftHandle = new RectF();
    public RectF bottomRightHandle = new RectF();
    /**
     * Pending write-back, kept so a newer release or touch can cancel it.
     */
    public AsyncRunner.ResultTask<Boolean> updateTask;


    /**
     * Page rotation in degrees, read in onAttached; 90 and 270 swap the bitmap's width and height.
     */
    private int pageRotation;

    /**
     * Size of the annotation in bitmap space at the current zoom, with width and height swapped
     * for quarter turns.
     */
    private RectF pageRect = new RectF();
    /**
     * Size that is rendered and reported to getSize: equal to pageRect, or scaled down to stay
     * within maxBitmapArea.
     */
    private RectF requestRect = new RectF();

    // Limit for width * height * 4 of the requested bitmap; larger requests are scaled down
    private float maxBitmapArea = 8.2944E06F;

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {

    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {

    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        // A bitmap that arrives after onDestroy is dropped.
        if (!destroyed) {
            bitmap = resource;
            if (bitmap != null && !bitmap.isRecycled()) {
                // prepareToDraw builds the bitmap's drawing caches ahead of its first draw.
                bitmap.prepareToDraw();
            }
            // Clearing the flag stops draw from rendering again until onAttached marks the next
            // change.
            interactive = false;
            if (pageView != null) pageView.invalidate();
        }
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        bitmap = null;
    }

    @Override
    public void setRequest(@Nullable Request request) {
        this.request = request;
    }

    @Nullable
    @Override
    public Request getRequest() {
        return request;
    }

    @Override
    public void getSize(@NonNull SizeReadyCallback cb) {
        // Reports requestRect, which draw computes; until draw has run with the flag set it is 0
        // by 0.
        cb.onSizeReady((int) requestRect.width(), (int) requestRect.height());
    }

    @Override
    public void removeCallback(@NonNull SizeReadyCallback cb) {

    }

    @Override
    public void onStart() {
        destroyed = false;
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        destroyed = true;
    }

    /**
     * Pushes the edited rect back to the annotation and redraws the page on success.
     */
    public void postRectUpdate() {
        if (reader != null) {
            reader.cancelTask(updateTask);
            // Copying the rect at submission fixes what this task writes, so a later drag cannot
            // change it while it runs.
            final RectF editedRect = new RectF(annotationRect);
            updateTask = new AsyncRunner.ResultTask<Boolean>() {
                @Override
                public Boolean doInBackground() {
                    if (reader == null || pageView == null || pdfPage == null || !pdfPage.isValid() || editedRect == null || editedRect.isEmpty() || annotation == null || !annotation.isValid()) {
                        return false;
                    }
                    RectF cropRect = reader.getPageCropRect(pageView.getPageNum());
                    if (cropRect.isEmpty()) return false;
                    RectF rect = pdfPage.convertRectToPage(reader.isCropMode(), cropRect.width(), cropRect.height(), editedRect);
                    // setRect comes before updateAp, and a failure in either returns false, so
                    // onPostExecute does nothing.
                    if (!annotation.setRect(rect)) return false;
                    if (!annotation.updateAp()) return false;
                    return true;

                }

                @Override
                public void onPostExecute(Boolean result) {
                    // On success onAttached reloads the rect and sets the flag, so the next draw
                    // renders the stored appearance.
                    if (result) {
                        if (pageView != null) {
                            onAttached();
                            pageView.invalidate();
                        }
                    }
                }
            };
            reader.submitTask(updateTask);
        }
    }


    @Override
    public void draw(Context context, Canvas canvas, float scale) {
        // With a missing or invalid page nothing is drawn, not even the selection frame.
        if (pdfPage == null || !pdfPage.isValid()) return;
        scaledRect.set(annotationRect.left * scale, annotationRect.top * scale, annotationRect.right * scale, annotationRect.bottom * scale);
        // For quarter turns the bitmap is drawn in rotated coordinates, so a 300 by 100 rect at 90
        // degrees gives a 100 by 300 pageRect.
        if (pageRotation == 90 || pageRotation == 270) {
            pageRect.set(0, 0, scaledRect.height(), scaledRect.width());
        } else {
            pageRect.set(0, 0, scaledRect.width(), scaledRect.height());
        }
        if (interactive && !destroyed) {
            // Too large a request is shrunk by the same ratio on both sides: 3000 by 1000 gives
            // 12,000,000 against 8,294,400, a ratio of about 1.203, so about 2494 by 831 is
            // rendered.
            if (pageRect.width() * pageRect.height() * 4 > maxBitmapArea) {
                float ratio = (float) Math.sqrt(pageRect.width() * pageRect.height() * 4f / maxBitmapArea);
                float previewWidth = pageRect.width() / ratio;
                float previewHeight = pageRect.height() / ratio;
                requestRect.set(pageRect.left, pageRect.top, pageRect.left + previewWidth, pageRect.top + previewHeight);
            } else {
                requestRect.set(pageRect);
            }

            // The current appearance is rendered on this frame, so the page shows what the
            // annotation holds as soon as it is drawn (handed to Glide, it showed a frame later).
            AnnotationOverlay annotationOverlay = new AnnotationOverlay(context, annotation, requestRect);
            try {
                bitmap = new AnnotationFetcher(annotationOverlay).renderAppearance(context,
                        (int) requestRect.width(), (int) requestRect.height(), 0);
                interactive = false;
            } catch (Exception e) {
                // The last bitmap, if any, stays until the next change; the render is not retried
                // every frame, and the selection handles are still drawn.
                interactive = false;
            }
        }

        // The handles are squares of handleTouchSize just outside each corner, and selectionBounds
        // covers all four; onTouchEvent reads both.
        if (isSelected()) {
            KMMathUtils.scaleRectF(annotationRect, scaledAnnotationRect, scale);
            selectionBounds.set(scaledAnnotationRect.left - handleTouchSize, scaledAnnotationRect.top - handleTouchSize,
                    scaledAnnotationRect.right + handleTouchSize, scaledAnnotationRect.bottom + handleTouchSize);
            topLeftHandle.set(scaledAnnotationRect.left - handleTouchSize, scaledAnnotationRect.top - handleTouchSize,
                    scaledAnnotationRect.left, scaledAnnotationRect.top);
            topRightHandle.set(scaledAnnotationRect.right, scaledAnnotationRect.top - handleTouchSize,
                    scaledAnnotationRect.right + handleTouchSize, scaledAnnotationRect.top);
            bottomLeftHandle.set(scaledAnnotationRect.left - handleTouchSize, scaledAnnotationRect.bottom,
                    scaledAnnotationRect.left, scaledAnnotationRect.bottom + handleTouchSize);
            bottomRightHandle.set(scaledAnnotationRect.right, scaledAnnotationRect.bottom,
                    scaledAnnotationRect.right + handleTouchSize, scaledAnnotationRect.bottom + handleTouchSize);

            // The frame runs through the handle centres, so it is drawn half a touch size outside
            // the rect.
            scaledAnnotationRect.set(topLeftHandle.centerX(), topLeftHandle.centerY(), bottomRightHandle.centerX(), bottomRightHandle.centerY());

            canvas.drawRect(scaledAnnotationRect, borderPaint);
            canvas.drawCircle(topLeftHandle.centerX(), topLeftHandle.centerY(), handleRadius, handlePaint);
            canvas.drawCircle(topRightHandle.centerX(), topRightHandle.centerY(), handleRadius, handlePaint);
            canvas.drawCircle(bottomLeftHandle.centerX(), bottomLeftHandle.centerY(), handleRadius, handlePaint);
            canvas.drawCircle(bottomRightHandle.centerX(), bottomRightHandle.centerY(), handleRadius, handlePaint);
        }

        // Without a usable bitmap only the selection is drawn.
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        canvas.save();
        // The translation moves to the corner that becomes the bitmap's origin after rotating: at
        // 90 degrees this is the top-right corner, with the rotated x axis pointing down and y
        // pointing left, so pageRect fills the rect exactly.
        switch (pageRotation) {
            case 90:
                canvas.translate(scaledRect.right, scaledRect.top);
                break;
            case 180:
                canvas.translate(scaledRect.right, scaledRect.bottom);
                break;
            case 270:
                canvas.translate(scaledRect.left, scaledRect.bottom);
                break;
            default:
                canvas.translate(scaledRect.left, scaledRect.top);
                break;
        }
        canvas.rotate(pageRotation);
        // The whole bitmap is drawn into pageRect, so a scaled-down render is stretched back to
        // full size.
        bitmapSrcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        drawBitmapRegion(canvas, bitmapSrcRect, pageRect, bitmapPaint);
        canvas.restore();
    }

    @Override
    public void onAttached() {
        // The flag is set before the reader check, so even without a reader the next draw renders
        // again.
        interactive = true;
        if (reader == null) {
            return;
        }
        RectF cropRect = reader.getPageCropRect(pageView.getPageNum());
        // The inverse of the conversion in postRectUpdate, made with the same crop mode and crop
        // size.
        annotationRect.set(pdfPage.convertRectFromPage(reader.isCropMode(), cropRect.width(), cropRect.height(), annotation.getRect()));
        pageRotation = pdfPage.getRotation();
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float editScale = pageView != null ? pageView.getScaleValue() : 1f;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch outside the handle area returns false and is left to other handlers; the
                // area is only updated while the annotation is selected.
                if (selectionBounds != null && selectionBounds.contains(event.getX(), event.getY())) {
                    dragMode = AnnotationDragHelper.getDragMode(event.getX(), event.getY(), topLeftHandle,
                            topRightHandle, bottomLeftHandle, bottomRightHandle);
                    lastRawX = event.getRawX();
                    lastRawY = event.getRawY();
                    showContextMenu(reader);
                    if (reader != null) {
                        // A new drag replaces any write-back that is still pending.
                        reader.cancelTask(updateTask);
                    }
                    if ((dragMode != AnnotationDragHelper.DragMode.TAP_RECT && resizeDragEnabled) ||
                            (dragMode == AnnotationDragHelper.DragMode.TAP_RECT && tapRectDragEnabled)) {
                        scrollToPoint(event.getX(), event.getY());
                        repaintReader();
                    }
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                // Raw deltas divided by the zoom give unscaled units, so a 30 px move at scale 1.5
                // shifts the rect by 20.
                float rawTapX = (event.getRawX() - lastRawX) / editScale;
                float rawTapY = (event.getRawY() - lastRawY) / editScale;
                // The rect is not moved for a null or invalid annotation, but the last positions
                // still advance.
                if (annotation != null && annotation.isValid()) {
                    AnnotationDragHelper.moveAnnotation(annotation, annotationRect, dragMode, rawTapX, rawTapY, editScale);
                }
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                if (pageView != null) {
                    pageView.invalidate();
                }
                if ((dragMode != AnnotationDragHelper.DragMode.TAP_RECT && resizeDragEnabled) ||
                        (dragMode == AnnotationDragHelper.DragMode.TAP_RECT && tapRectDragEnabled)) {
                    scrollToPoint(event.getX(), event.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Writes the edit back through the task queue and shows the menu at the new
                // bounds.
                postRectUpdate();
                showContextMenuAt(reader, pageView, annotationRect);
                refreshReader();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture only refreshes the reader and does not write the rect back.
                refreshReader();
                break;
        }
        return true;
    }

    @Override
    public boolean hitTest(float x, float y) {
        // A tap outside always deselects; a tap inside an annotation that cannot be edited returns
        // false before anything is selected.
        if (annotationRect == null || !annotationRect.contains(x, y)) {
            setSelected(false);
        } else {
            if (!canEdit()) {
                return false;
            }
            setSelected(true);
            showContextMenuAt(reader, pageView, annotationRect);
        }
        return isSelected();
    }

    @Override
    public KMPDFAnnotation getAnnotation() {
        return annotation;
    }

    @Override
    public void attach(ReaderView reader, PageView pageView, KMPDFPage pdfPage, KMPDFAnnotation annotationRender) {
        super.attach(reader, pageView, pdfPage, annotationRender);
        this.annotation = annotationRender;

        bitmapPaint.setAntiAlias(true);
        strokeWidth = DensityUtils.dpToPx(reader.getContext(), 1f);
        handleTouchSize = DensityUtils.dpToPx(reader.getContext(), 20f);
        handleRadius = DensityUtils.dpToPx(reader.getContext(), 4f);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(highlightColor);
        borderPaint.setStrokeWidth(strokeWidth);
        // Dash of 10 on and 8 off for the selection frame.
        borderPaint.setPathEffect(new DashPathEffect(new float[]{10, 8}, 0));

        handlePaint = new Paint();
        handlePaint.setAntiAlias(true);
        handlePaint.setColor(highlightColor);
        handlePaint.setStyle(Paint.Style.FILL);
    }

    public void drawBitmapRegion(Canvas canvas, Rect src, RectF rectF, Paint paint) {
        // Draws the bitmap field as it is, so callers check for null or recycled first, as draw
        // does.
        canvas.drawBitmap(bitmap, src, rectF, paint);
    }
}
