/*
 * Draws a PDF link annotation over its page as a translucent fill. When it is selected, it also
 * draws a dashed frame with a dot at each corner. A tap either follows the link to a page or a
 * URI, or, while link annotations are being added, selects it and shows a context menu. viewRect
 * holds the link's bounds in view units at scale 1: onAttached fills it from the annotation's page
 * rect, draw scales it into pageRect, and drags move it through AnnotationDragHelper. On ACTION_UP
 * a background task converts viewRect back to page space, stores it on the annotation and calls
 * onAttached again. attach must run before draw, since it creates the paints.
 */
package com.briribex.kmpdfreader.proxy;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import app.annotation.render.ContextMenuAnnotationRender;
import util.AsyncRunner;
import util.DensityUtils;
import util.LinkOpener;

import com.briribex.kmpdfkit.annotation.KMPDFAnnotation;
import com.briribex.kmpdfkit.annotation.KMPDFLinkAnnotation;
import com.briribex.kmpdfkit.document.KMPDFDestination;
import com.briribex.kmpdfkit.document.KMPDFDocument;
import com.briribex.kmpdfkit.document.action.KMPDFAction;
import com.briribex.kmpdfkit.document.action.KMPDFGoToAction;
import com.briribex.kmpdfkit.document.action.KMPDFUriAction;
import com.briribex.kmpdfkit.page.KMPDFPage;
import com.briribex.kmpdfkit.utils.KMMathUtils;
import com.briribex.kmpdfreader.reader.IPDFErrorMessageCallback;
import com.briribex.kmpdfreader.reader.KMPDFReaderView;
import com.briribex.kmpdfreader.reader.PageView;
import com.briribex.kmpdfreader.reader.ReaderView;

/*
 * 超链接
 * Link
 */
public class LinkAnnotationProxy extends ContextMenuAnnotationRender<KMPDFLinkAnnotation> {
    private KMPDFLinkAnnotation annotation;
    /**
     * Copy of viewRect multiplied by the current scale, rebuilt on every draw. Both the fill and
     * the selection frame are laid out from it.
     */
    private RectF pageRect = new RectF();
    /**
     * Link bounds in view units at scale 1. onAttached sets it, drags shift it in place, and
     * hitTest tests taps against it.
     */
    private RectF viewRect = new RectF();
    private Paint fillPaint;
    private Paint borderPaint;
    /**
     * Only the latest write-back task is kept. It is cancelled before a new one is made and on
     * every ACTION_DOWN inside the selection box.
     */
    private AsyncRunner.Task<Boolean> updateRectTask;


    /**
     * Static, so it is shared by every link proxy. It decides whether dragging the body of the
     * rect scrolls the reader.
     */
    public static boolean rectDragEnabled;
    /**
     * Static. It decides whether dragging a corner handle scrolls the reader.
     */
    public static boolean handleDragEnabled;
    private float strokeWidth;

    // 实现拖拽效果的变量
    private float lastRawX; // 上次触摸点X坐标
    private float lastRawY; // 上次触摸点Y坐标
    private Paint handlePaint;
    /**
     * Set to 20dp in attach. It is both the side of each corner handle square and the margin of
     * the selection box around pageRect.
     */
    private float handlePadding;
    private float handleRadius;
    private int borderColor = Color.parseColor("#48B7F7");
    /**
     * Stays empty until the first selected draw, so an ACTION_DOWN before then never starts a
     * drag.
     */
    private RectF selectionRect = new RectF(); // 选择框的矩形
    private RectF tempRect = new RectF(); // 临时矩形
    private RectF topLeftHandle = new RectF(); // 左上拖拽句柄
    private RectF topRightHandle = new RectF(); // 右上拖拽句柄
    private RectF bottomLeftHandle = new RectF(); // 左下拖拽句柄
    private RectF bottomRightHandle = new RectF(); // 右下拖拽句柄
    /**
     * Chosen on ACTION_DOWN and reused by every following ACTION_MOVE until the next press.
     */
    private AnnotationDragHelper.DragMode dragMode = AnnotationDragHelper.DragMode.TAP_RECT; // 拖拽模式


    /**
     * Replaces any queued write-back with a new one that runs off the UI thread. The new task
     * turns the dragged viewRect back into a page rect.
     */
    private void initUpdateTask(){
        final ReaderView reader = this.reader;
        if(reader != null){
            reader.cancelTask(this.updateRectTask);
            this.updateRectTask = new AsyncRunner.Task<Boolean>() {
                @Override
                public Boolean doInBackground() {
                    final ReaderView reader = LinkAnnotationProxy.this.reader;
                    final PageView pageView = LinkAnnotationProxy.this.pageView;
                    // The proxy may be detached while the task waits in the queue, so the fields
                    // are read again and checked.
                    if (reader == null || pageView == null){
                        return false;
                    }
                    KMPDFPage pdfPage = LinkAnnotationProxy.this.pdfPage;
                    if (pdfPage != null && pdfPage.isValid()) {
                        if (LinkAnnotationProxy.this.viewRect != null && !LinkAnnotationProxy.this.viewRect.isEmpty()) {
                            if (annotation != null && annotation.isValid()) {
                                final RectF cropRect = reader.getPageCropRect(pageView.getPageNum());
                                // Without a crop size there is nothing to scale the rect against,
                                // so nothing is written.
                                if (cropRect.isEmpty()) {
                                    return false;
                                }

                                // Inverse of the conversion in onAttached. It uses the same crop
                                // width, height and crop mode, so a rect that is not moved maps
                                // back to itself.
                                final RectF pageRect = pdfPage.convertRectToPage(
                                        reader.isCropMode(),
                                        cropRect.width(), cropRect.height(),
                                        LinkAnnotationProxy.this.viewRect);
                                // On success, onAttached recomputes viewRect from the stored rect,
                                // so the view follows whatever the annotation now holds.
                                if (annotation.setRect(pageRect)) {
                                    LinkAnnotationProxy.this.onAttached();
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

    /**
     * 打开超链接地址
     *
     * @param doc        文档
     * @param annotation 数据
     */
    public void followLink(KMPDFDocument doc, final KMPDFLinkAnnotation annotation) {
        // 超链接有两种方式,一种 destination(页码),一种uri(网址)
        // 先通过destination类型判断是否可以跳到指定页码
        KMPDFDestination destination = annotation.getDestination(doc);
        // A direct destination takes precedence; the link action is only read when there is none.
        if (destination != null) {
            reader.setDisplayPageIndex(destination.getPageIndex());
        } else {
            // destination没找到，找action
            KMPDFAction action = annotation.getLinkAction();
            // A link with neither a destination nor an action does nothing.
            if (action == null) {
                return;
            }
            switch (action.getActionType()) {
                case PSO_PDFActionType_GoTo: { // 跳页
                    // The cast relies on the action type reported by getActionType. A GoTo action
                    // with no resolvable destination is ignored.
                    KMPDFGoToAction goToAction = (KMPDFGoToAction) action;
                    destination = goToAction.getDestination(doc);
                    if (destination != null) {
                        reader.setDisplayPageIndex(destination.getPageIndex());
                    }
                    break;
                }

                case PSO_PDFActionType_URI: { // 打开网址
                    KMPDFUriAction uriAction = (KMPDFUriAction) action;
                    // The callbacks only react when no app can handle the link. onOpened and
                    // onDone are left empty.
                    LinkOpener.open(reader.getContext(), uriAction.getUri(), new LinkOpener.Callback() {
                        @Override
                        public void onOpened() {

                        }

                        @Override
                        public void onNoEmailApp() {
                            // 没有邮箱应用
                            final ReaderView reader = LinkAnnotationProxy.this.reader;
                            // The reader is read again from the field because the callback may
                            // fire after the proxy has changed. Errors reach the host only through
                            // a KMPDFReaderView's error callback.
                            if(reader != null && reader instanceof KMPDFReaderView) {
                                IPDFErrorMessageCallback msgCallback = ((KMPDFReaderView) reader).getPdfErrorMessageCallback();
                                if (msgCallback != null) {
                                    msgCallback.onError(IPDFErrorMessageCallback.ErrorId.NO_EMAIL_APP);
                                }
                            }
                        }

                        @Override
                        public void onNoBrowseApp() {
                            // 没有浏览应用
                            final ReaderView reader = LinkAnnotationProxy.this.reader;
                            if(reader != null && reader instanceof KMPDFReaderView) {
                                IPDFErrorMessageCallback msgCallback = ((KMPDFReaderView) reader).getPdfErrorMessageCallback();
                                if (msgCallback != null) {
                                    msgCallback.onError(IPDFErrorMessageCallback.ErrorId.NO_BROWSE_APP);
                                }
                            }
                        }

                        @Override
                        public void onDone() {

                        }
                    });
                    break;
                }

                // Action types other than GoTo and URI are ignored.
                default:
                    break;
            }
        }
    }

    @Override
    public void attach(ReaderView reader, PageView pageView, KMPDFPage KMPDFPage, KMPDFLinkAnnotation annotation) {
        // Runs first so the base class fields reader, pageView and pdfPage are set before anything
        // below or in onAttached uses them.
        super.attach(reader, pageView, KMPDFPage, annotation);
        this.annotation = annotation;
        this.fillPaint = new Paint();
        // ARGB color with alpha 0x1E (30 of 255), so the page content under the link stays
        // visible.
        this.fillPaint.setColor(0x1E0071EE);
        this.fillPaint.setStyle(Paint.Style.FILL);

        // Pixel sizes come from dp once per attach, so the frame and handles keep the same
        // on-screen size at any zoom.
        this.strokeWidth = DensityUtils.dpToPx(reader.getContext(), 1f);
        this.handlePadding = DensityUtils.dpToPx(reader.getContext(),20f);// 给点空间,预留手势操作
        this.handleRadius = DensityUtils.dpToPx(reader.getContext(),4f);
        this.borderPaint = new Paint();
        this.borderPaint.setAntiAlias(true);
        this.borderPaint.setStyle(Paint.Style.STROKE);
        this.borderPaint.setColor(this.borderColor);
        this.borderPaint.setStrokeWidth(this.strokeWidth);
        // Dashes are 10px drawn and 8px skipped.
        this.borderPaint.setPathEffect(new DashPathEffect(new float[]{10, 8}, 0)); // 展示虚线框
        this.handlePaint = new Paint();
        this.handlePaint.setAntiAlias(true);
        this.handlePaint.setColor(this.borderColor);
        this.handlePaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public synchronized void draw(Context context, Canvas canvas, float scale) {
        final ReaderView reader = this.reader;
        // In a KMPDFReaderView with link highlighting off, nothing is drawn at all, including the
        // selection frame. Other reader types always draw.
        if(reader instanceof KMPDFReaderView && !((KMPDFReaderView) reader).isLinkHighlight()){
            return;
        }
        // Example: viewRect (10,20,110,60) at scale 2 gives pageRect (20,40,220,120).
        KMMathUtils.scaleRectF(viewRect, pageRect, scale);
        if (isSelected()) {
            this.tempRect.set(pageRect);

            // 构建选择框
            this.selectionRect.set(
                    this.tempRect.left - this.handlePadding,
                    this.tempRect.top - this.handlePadding,
                    this.tempRect.right + this.handlePadding,
                    this.tempRect.bottom + this.handlePadding
            );


            // 四个拖拽句柄的区域
            // 左上角句柄
            this.topLeftHandle.set(
                    this.tempRect.left - this.handlePadding,
                    this.tempRect.top - this.handlePadding,
                    this.tempRect.left,
                    this.tempRect.top
            );

            // 右上角句柄
            this.topRightHandle.set(
                    this.tempRect.right,
                    this.tempRect.top - this.handlePadding,
                    this.tempRect.right + this.handlePadding,
                    this.tempRect.top
            );

            // 左下角句柄
            this.bottomLeftHandle.set(
                    this.tempRect.left - this.handlePadding,
                    this.tempRect.bottom,
                    this.tempRect.left,
                    this.tempRect.bottom + this.handlePadding
            );

            // 右下角句柄
            this.bottomRightHandle.set(
                    this.tempRect.right,
                    this.tempRect.bottom,
                    this.tempRect.right + this.handlePadding,
                    this.tempRect.bottom + this.handlePadding
            );

            //绘制边框-----------------------------------------
            this.tempRect.set(this.topLeftHandle.centerX(), this.topLeftHandle.centerY(), this.bottomRightHandle.centerX(), this.bottomRightHandle.centerY());
            canvas.drawRect(this.tempRect, this.borderPaint);

            // 绘制句柄
            canvas.drawCircle(this.topLeftHandle.centerX(), this.topLeftHandle.centerY(), this.handleRadius, this.handlePaint);
            canvas.drawCircle(this.topRightHandle.centerX(), this.topRightHandle.centerY(), this.handleRadius, this.handlePaint);
            canvas.drawCircle(this.bottomLeftHandle.centerX(), this.bottomLeftHandle.centerY(), this.handleRadius, this.handlePaint);
            canvas.drawCircle(this.bottomRightHandle.centerX(), this.bottomRightHandle.centerY(), this.handleRadius, this.handlePaint);
        }
        // The fill is drawn on every visible frame, selected or not, and on top of the frame.
        canvas.drawRect(pageRect, fillPaint);
    }

    @Override
    public synchronized void onAttached() {
        // Before attach, or after detach, there is nothing to map, so the old viewRect is kept.
        if (pdfPage == null || reader == null || pageView == null) {
            return;
        }

        final RectF pageCrop = this.reader.getPageCropRect(pageView.getPageNum());
        // An empty crop rect leaves viewRect unchanged instead of mapping against a zero-sized
        // page.
        if (pageCrop.isEmpty()) {
            return;
        }

        // Maps the stored page rect into view units at scale 1. draw then applies the zoom.
        viewRect.set(pdfPage.convertRectFromPage(
                reader.isCropMode(),
                pageCrop.width(), pageCrop.height(),
                this.annotation.getRect()));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a page view the scale stays 1, so raw deltas are used unchanged.
        float scale = 1;

        if (this.pageView != null) {
            scale = pageView.getScaleValue();
        }
        switch(event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // Only presses inside the padded selection box start a gesture. Others return
                // false so the reader can handle them.
                if(this.selectionRect != null && this.selectionRect.contains(event.getX(),event.getY())){
                    this.dragMode = AnnotationDragHelper.getDragMode(
                            event.getX(),
                            event.getY(),
                            this.topLeftHandle,
                            this.topRightHandle,
                            this.bottomLeftHandle,
                            this.bottomRightHandle
                    );
                    this.lastRawX = event.getRawX();
                    this.lastRawY = event.getRawY();
                    showContextMenu(reader);
                    if(reader!=null) {
                        // Stops a pending write-back whose onAttached call would reset viewRect in
                        // the middle of the drag.
                        reader.cancelTask(updateRectTask);
                    }
                    // && binds tighter than ||: scrolling happens for a handle drag when
                    // handleDragEnabled is set, or for a body drag when rectDragEnabled is set.
                    if (this.dragMode != AnnotationDragHelper.DragMode.TAP_RECT && handleDragEnabled || this.dragMode == AnnotationDragHelper.DragMode.TAP_RECT && rectDragEnabled) {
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
                // The last position is saved on every move, so each delta covers only the step
                // since the previous event.
                this.lastRawX = event.getRawX();
                this.lastRawY = event.getRawY();
                if(this.pageView != null){
                    this.pageView.invalidate();
                }
                if (this.dragMode != AnnotationDragHelper.DragMode.TAP_RECT && handleDragEnabled || this.dragMode == AnnotationDragHelper.DragMode.TAP_RECT && rectDragEnabled) {
                    scrollToPoint(event.getX(),event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
                // The drag is written back to the annotation only on release, through the
                // background task.
                initUpdateTask();
                showContextMenuAt(reader, this.pageView, viewRect);
                refreshReader();
                break;
            case MotionEvent.ACTION_CANCEL:
                // No write-back is queued here, so the annotation keeps its stored rect.
                refreshReader();
                break;
        }
        // Every event after an accepted ACTION_DOWN is consumed.
        return true;
    }
    @Override
    public boolean hitTest(float x, float y) {
        // Selection is cleared on every test. Only the add-link branch sets it again.
        setSelected(false);
        if (viewRect != null && viewRect.contains(x, y)) {
            boolean canClick = true;
            final ReaderView reader = this.reader;
            if(reader != null && reader instanceof KMPDFReaderView) {
                KMPDFReaderView readerView = (KMPDFReaderView) reader;
                // While the user is adding link annotations, a tap selects the link for editing
                // instead of opening it.
                if (readerView.getCurrentFocusedType() == KMPDFAnnotation.Type.LINK && readerView.getTouchMode() == KMPDFReaderView.TouchMode.ADD_ANNOT) {
                    canClick = false;
                }
                if(canClick){
                    followLink(readerView.getKmpdfDocument(), this.annotation);
                }else {
                    setSelected(true);
                    showContextMenuAt(reader, this.pageView, viewRect);
                }
            }
            // Any tap inside viewRect is reported as handled, even when the reader is not a
            // KMPDFReaderView and nothing else happens.
            return true;
        }
        return false;
    }

    @Override
    public KMPDFLinkAnnotation getAnnotation() {
        return this.annotation;
    }
}
