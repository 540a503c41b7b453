/*
 * Draws a sound annotation as a bitmap icon stretched over its scaled bounds. When selected, it
 * adds a dashed frame drawn outside the icon. Like the link proxy, onAttached maps the page rect
 * to viewRect at scale 1, a drag shifts viewRect, and on release a background task writes it back
 * to the annotation and calls onAttached again. The icon has no corner handles, so every drag
 * moves the whole rect. A tap selects the annotation only when canEdit allows it.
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
import android.view.MotionEvent;

import app.annotation.render.ContextMenuAnnotationRender;
import util.AsyncRunner;
import util.BitmapCropper;
import util.DensityUtils;

import com.briribex.kmpdfkit.annotation.KMPDFSoundAnnotation;
import com.briribex.kmpdfkit.page.KMPDFPage;
import com.briribex.kmpdfkit.utils.KMMathUtils;
import com.briribex.kmpdfreader.R;
import com.briribex.kmpdfreader.reader.PageView;
import com.briribex.kmpdfreader.reader.ReaderView;

public class SoundAnnotationProxy extends ContextMenuAnnotationRender<KMPDFSoundAnnotation> {

    /**
     * Taken from the reader in attach and used to decode the icon.
     */
    public Context context;
    /**
     * Icon bounds in view units at scale 1. onAttached sets it, drags move it, and hitTest tests
     * taps against it.
     */
    private RectF viewRect = new RectF();
    private RectF pageRect = new RectF();

    public KMPDFSoundAnnotation annotation;
    private Paint paint;

    /**
     * Decoded once per attach. draw skips it if it is missing or recycled.
     */
    private Bitmap icon;
    private Rect iconSourceRect = new Rect();

    private Paint borderPaint;
    private float strokeWidth;
    private float markerRadius;
    // 实现拖拽效果的变量
    private float lastRawX; // 上次触摸点X坐标
    private float lastRawY; // 上次触摸点Y坐标
    private int borderColorValue = Color.parseColor("#48B7F7");
    private AnnotationDragHelper.DragMode dragMode = AnnotationDragHelper.DragMode.TAP_RECT; // 拖拽模式

    /**
     * Set only while drawing a selected annotation. It is empty before the first such draw, so
     * ACTION_DOWN misses until then.
     */
    private RectF hitRect = new RectF();
    /**
     * 20dp. The selection frame extends half of it beyond the icon on each side.
     */
    private float touchPadding;

    private AsyncRunner.Task<Boolean> updateRectTask;


    /**
     * Static, so it is shared by every sound proxy. It decides whether dragging the icon scrolls
     * the reader.
     */
    public static boolean dragOnTapEnabled;
    public static boolean handleDragEnabled;


    /**
     * Same write-back as the link proxy: cancel the queued task, then convert viewRect to a page
     * rect off the UI thread and store it.
     */
    private void initUpdateTask(){
        final ReaderView reader = this.reader;
        if(reader != null){
            reader.cancelTask(this.updateRectTask);
            this.updateRectTask = new AsyncRunner.Task<Boolean>() {
                @Override
                public Boolean doInBackground() {
                    final ReaderView reader = SoundAnnotationProxy.this.reader;
                    final PageView pageView = SoundAnnotationProxy.this.pageView;
                    // The proxy may be detached before the task runs, so the fields are checked
                    // again.
                    if (reader == null || pageView == null){
                        return false;
                    }
                    KMPDFPage pdfPage = SoundAnnotationProxy.this.pdfPage;
                    if (pdfPage != null && pdfPage.isValid()) {
                        if (SoundAnnotationProxy.this.viewRect != null && !SoundAnnotationProxy.this.viewRect.isEmpty()) {
                            if (annotation != null && annotation.isValid()) {
                                final RectF cropRect = reader.getPageCropRect(pageView.getPageNum());
                                if (cropRect.isEmpty()) {
                                    return false;
                                }

                                final RectF pageRect = pdfPage.convertRectToPage(
                                        reader.isCropMode(),
                                        cropRect.width(), cropRect.height(),
                                        SoundAnnotationProxy.this.viewRect);
                                // After a successful store, onAttached syncs viewRect with the
                                // saved rect.
                                if (annotation.setRect(pageRect)) {
                                    SoundAnnotationProxy.this.onAttached();
                                    return true;
                                }
                            }
                        }
                    }
                    return false;
                }
            };
            reader.submitTask(this.updateRectTask);
        }
    }

    @Override
    public void attach(ReaderView reader, PageView pageView, KMPDFPage KMPDFPage, KMPDFSoundAnnotation annotation) {
        // Runs first so reader, pageView and pdfPage are set for onAttached and draw.
        super.attach(reader, pageView, KMPDFPage, annotation);
        this.annotation = annotation;
        this.context = reader.getContext();
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.icon = BitmapCropper.decodeBitmap(context, R.drawable.sound_1);

        this.strokeWidth = DensityUtils.dpToPx(reader.getContext(), 1f);
        this.touchPadding = DensityUtils.dpToPx(reader.getContext(),20f);// 给点空间,预留手势操作
        this.markerRadius = DensityUtils.dpToPx(reader.getContext(),4f);
        this.borderPaint = new Paint();
        this.borderPaint.setAntiAlias(true);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setColor(this.borderColorValue);
        this.borderPaint.setStrokeWidth(this.strokeWidth);
        this.borderPaint.setPathEffect(new DashPathEffect(new float[]{10, 8}, 0)); // 展示虚线框
    }

    @Override
    public synchronized void draw(Context context, Canvas canvas, float scale) {
        // pageRect is viewRect times scale. For example, (10,10,30,30) at scale 3 gives
        // (30,30,90,90).
        KMMathUtils.scaleRectF(viewRect, pageRect, scale);
        if(icon != null && !icon.isRecycled()){
            // The whole bitmap is used as the source and stretched to pageRect, so its aspect
            // ratio follows the annotation rect.
            iconSourceRect.set(0, 0, this.icon.getWidth(), this.icon.getHeight());
            canvas.drawBitmap(this.icon, iconSourceRect, pageRect, paint);
        }

        if(isSelected()){
            this.hitRect.set(pageRect);
            // A negative inset grows the rect: with touchPadding 20, icon (100,100,140,140) gets
            // the frame (90,90,150,150). The same rect is the touch area for drags.
            this.hitRect.inset(-this.touchPadding / 2, -this.touchPadding / 2);
            canvas.drawRect(this.hitRect,this.borderPaint);
        }
    }

    @Override
    public synchronized void onAttached() {
        if (reader == null || pageView == null) {
            return;
        }

        final RectF pageCrop = this.reader.getPageCropRect(pageView.getPageNum());
        // With an empty crop rect, the previous viewRect is kept.
        if (pageCrop.isEmpty()) {
            return;
        }

        viewRect.set(pdfPage.convertRectFromPage(
                reader.isCropMode(),
                pageCrop.width(), pageCrop.height(),
                this.annotation.getRect()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float scale = 1;

        if (this.pageView != null) {
            scale = pageView.getScaleValue();
        }
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // Only presses inside the last drawn selection frame start a drag. Others return
                // false for the reader.
                if(this.hitRect.contains(event.getX(),event.getY())){
                    // The icon has no handles, so the mode is always the whole-rect move.
                    this.dragMode = AnnotationDragHelper.DragMode.TAP_RECT;
                    this.lastRawX = event.getRawX();
                    this.lastRawY = event.getRawY();
                    showContextMenu(reader);
                    if(reader!=null) {
                        // Stops a pending write-back whose onAttached call would reset viewRect
                        // during the drag.
                        reader.cancelTask(updateRectTask);
                    }
                    if (this.dragMode != AnnotationDragHelper.DragMode.TAP_RECT && handleDragEnabled || this.dragMode == AnnotationDragHelper.DragMode.TAP_RECT && dragOnTapEnabled) {
                        scrollToPoint(event.getX(),event.getY());
                        repaintReader();
                    }
                }else{
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // 计算缩放后的移动增量
                float deltaX = (event.getRawX() - this.lastRawX)/scale;
                float deltaY = (event.getRawY() - this.lastRawY)/scale;
                AnnotationDragHelper.moveAnnotation(this.annotation, this.viewRect, this.dragMode, deltaX, deltaY, scale);
                this.lastRawX = event.getRawX();
                this.lastRawY = event.getRawY();
                if(this.pageView != null){
                    this.pageView.invalidate();
                }
                if (this.dragMode != AnnotationDragHelper.DragMode.TAP_RECT && handleDragEnabled || this.dragMode == AnnotationDragHelper.DragMode.TAP_RECT && dragOnTapEnabled) {
                    scrollToPoint(event.getX(),event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
                // The new position is written back only on release. ACTION_CANCEL just refreshes.
                initUpdateTask();
                showContextMenuAt(reader, this.pageView, viewRect);
                refreshReader();
                break;
            case MotionEvent.ACTION_CANCEL:
                refreshReader();
                break;
        }
        return true;
    }

    @Override
    public boolean hitTest(float x, float y) {
        if(viewRect != null && viewRect.contains(x, y)){
            // A tap on a non-editable annotation returns false and leaves the current selection
            // unchanged.
            if(!canEdit()){
                return false;
            }
            setSelected(true);
            showContextMenuAt(reader, this.pageView, viewRect);
        }else{
            setSelected(false);
        }
        // True exactly when this call selected the annotation.
        return isSelected();
    }

    @Override
    public KMPDFSoundAnnotation getAnnotation() {
        return this.annotation;
    }
}
