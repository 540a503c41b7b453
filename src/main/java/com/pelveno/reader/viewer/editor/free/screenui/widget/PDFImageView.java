/*
 * Displays a large image file with pinch zoom and one-finger panning, decoding it through a
 * BitmapRegionDecoder in two layers. After setImage opens the decoder, onLayout starts a
 * background decode of the whole image, subsampled to about the view size, which is drawn fitted
 * and centred. When a pan or pinch ends, a second task decodes only the visible region at a finer
 * sample size and draws it on top. The gesture code updates scale, pan and the displayed size on
 * the UI thread, and both tasks read those fields while they run.
 */
package com.pelveno.reader.viewer.editor.free.screenui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.IOException;

public class PDFImageView extends View implements ScaleGestureDetector.OnScaleGestureListener {

    // === 原图尺寸 ===
    private int imageWidth, imageHeight;

    // === 视图尺寸 ===
    private int viewWidth, viewHeight;

    // === 平移 ===
    private float panX = 0, panY = 0;

    // === 绘制参数 ===
    private Paint paint;

    // === AsyncTask ===
    private AsyncTask<Void, Void, Boolean> normalTask, hqTask;

    // === 图片数据 ===
    private BitmapRegionDecoder decoder;

    // === 手势相关 ===

    private float lastTouchX, lastTouchY;

    /**
     * Set on ACTION_DOWN and cleared by a second finger. It stays false until the next
     * ACTION_DOWN, so panning stops for the rest of a gesture once a pinch begins.
     */
    private  boolean singleFinger;
  // === 缩放倍数 ===
    private float scale = 1.0f;

    // 缩放焦点
    private float focusX, focusY;

    /**
     * True when the image is relatively wider than the view, so its width is fitted to the view
     * width; otherwise its height is fitted.
     */
    private boolean fitWidth;
    /**
     * Source width over height; it is 0 until the normal decode has read the decoder size.
     */
    private float imageAspect;
    private float displayWidth;
    private float displayHeight;
    private Bitmap lowResBitmap;
    private Bitmap hqBitmap;
    /**
     * Pan position when the high-quality region was decoded; onDraw shifts that layer by the
     * difference from the current pan.
     */
    private float hqOffsetX;
    private float hqOffsetY;
    private ScaleGestureDetector scaleDetector;

    public PDFImageView(Context context) {
        super(context);
        initialize(context);
    }

    public void setImage(String mPath) {

        // An empty path or a missing file returns early and leaves the current decoder in place.
        if (TextUtils.isEmpty(mPath)) {
            return;
        }

        File file = new File(mPath);
        if(!file.exists()){
            return;
        }

        try {
            BitmapRegionDecoder previous = decoder;
            // If newInstance throws, decoder is not reassigned and the previous image stays
            // loaded. Nothing is decoded here; onLayout decodes only when no usable low-res bitmap
            // exists.
            decoder = BitmapRegionDecoder.newInstance(mPath, false);
            if (previous != null) {
                // Queued behind any decode still using it, as the tasks share the serial executor.
                AsyncTask.SERIAL_EXECUTOR.execute(previous::recycle);
            }
        } catch (IOException e) {
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so no bitmap is
        // assigned or redrawn after detach.
        if (normalTask != null) normalTask.cancel(true);
        if (hqTask != null) hqTask.cancel(true);
        if (decoder != null) {
            // The screen is closing; queued behind any decode still running, as above.
            AsyncTask.SERIAL_EXECUTOR.execute(decoder::recycle);
        }
    }

    public PDFImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public PDFImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    /**
     * 初始化
     *
     * */
    private void initialize(Context context){
        scaleDetector = new ScaleGestureDetector(context, this);
        paint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(0xFF000000);

        // 绘制第一层（缩小） 第一层的算法
        if (lowResBitmap != null && !lowResBitmap.isRecycled()) {
            Rect srcRect = new Rect(0, 0, lowResBitmap.getWidth(), lowResBitmap.getHeight());
            // Centres the image only when its right edge, seen from the pan, falls inside the
            // view. Example: a view 1080 wide showing an image 800 wide with panX 0 gives (1080 −
            // 800) / 2 = 140, so the image spans 140 to 940.
            float offsetX = (-panX + displayWidth < viewWidth) ? (viewWidth - displayWidth) / 2 : 0;
            float offsetY = (-panY + displayHeight < viewHeight) ? (viewHeight - displayHeight) / 2 : 0;
            RectF dstRect = new RectF(-panX + offsetX, -panY + offsetY,
                -panX + displayWidth + offsetX, -panY + displayHeight + offsetY);
            canvas.drawBitmap(lowResBitmap, srcRect, dstRect, paint);
        }

        // 绘制第二层（高清）
        if (hqBitmap != null && !hqBitmap.isRecycled()) {
            Rect srcRect = new Rect(0, 0, hqBitmap.getWidth(), hqBitmap.getHeight());

            float viewOffsetX = (viewWidth - displayWidth) / 2;
            float viewOffsetY = (viewHeight - displayHeight) / 2;

            float centerX = Math.max(viewOffsetX,0);
            float centerY = Math.max(viewOffsetY,0);

            // Covers the whole view, inset by the centring margins when the image is smaller than
            // the view; negative margins were clamped to 0 just above.
            RectF dstRect = new RectF(centerX, centerY, viewWidth - centerX, viewHeight - centerY);

            // The translation comes after the low-res layer, so it moves only the high-quality
            // layer, by the pan change since its decode.
            canvas.translate(hqOffsetX - panX, hqOffsetY - panY);
            canvas.drawBitmap(hqBitmap, srcRect, dstRect, paint);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // A new size resets zoom and pan. The relayout requested after the normal decode usually
        // keeps the same bounds, so changed is false and zoom is kept.
        if (changed) {
            scale = 1.0f;
            panX = 0;
            panY = 0;
        }
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        // 计算适应比例
        fitWidth = imageAspect > (float) viewWidth / viewHeight;

        // Example: a 2000 × 1000 image (aspect 2) in a 1080 × 1920 view gives 2 > 0.5625, so
        // fitWidth; at scale 1 the display is 1080 × 540. Before the first decode imageAspect is
        // 0, so the height branch runs and displayWidth is 0.
        if (fitWidth) {
            displayWidth = viewWidth * scale;
            displayHeight = displayWidth / imageAspect;
        } else {
            displayHeight = viewHeight * scale;
            displayWidth = displayHeight * imageAspect;
        }

        if (lowResBitmap == null || lowResBitmap.isRecycled()){
            getNormalApperence();
        }
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {

        float previousScale = scale;

        float scaleFactor = detector.getScaleFactor();
        scale *= scaleFactor;
        scale = Math.max(1.0f, Math.min(100.0f, scale));

        // The factor actually applied after clamping to 1–100. Example: scale 90 with gesture
        // factor 1.5 gives 135, clamped to 100, so the pan uses 100 / 90 ≈ 1.11.
        scaleFactor = scale / previousScale;

        if (fitWidth) {
            displayWidth = viewWidth * scale;
            displayHeight = displayWidth / imageAspect;
        } else {
            displayHeight = viewHeight * scale;
            displayWidth = displayHeight * imageAspect;
        }

        // Keeps the image point under the focus still: it sits at pan + focus in display pixels,
        // which grows by the factor. Example: panX 0, focusX 540 and factor 2 give panX 540.
        panX = (panX + focusX) * scaleFactor - focusX;
        panY = (panY + focusY) * scaleFactor - focusY;

        // 限制滚动范围
        panX = Math.max(0, Math.min(displayWidth - viewWidth, panX));
        // When the display is smaller than the view, the upper bound is negative and max makes the
        // pan 0.
        panY = Math.max(0, Math.min(displayHeight - viewHeight, panY));
        // The region was decoded for the old scale, so it is dropped; onScaleEnd requests a new
        // one.
        hqBitmap = null;
        invalidate();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Taken once per pinch and reused for every onScale step.
        focusX = detector.getFocusX();
        focusY = detector.getFocusY();

        if (hqTask != null) {
            hqTask.cancel(true);
        }
        hqBitmap = null;
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        getHQApperence();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            singleFinger = true;
        } else if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            singleFinger = false;
        }

        // The detector sees every event, including those of one-finger pans.
        scaleDetector.onTouchEvent(event);
        if(singleFinger){
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchX = event.getRawX();
                    lastTouchY = event.getRawY();
                    return true;
                case MotionEvent.ACTION_MOVE: {
                    float dx = event.getRawX() - lastTouchX;
                    float dy = event.getRawY() - lastTouchY;
                    // Dragging right by 50 px lowers panX by 50 and shows more of the left side,
                    // then the pan is clamped to 0..displayWidth − viewWidth.
                    panX -= dx;
                    panX = Math.max(0, Math.min(displayWidth - viewWidth, panX));
                    panY -= dy;
                    panY = Math.max(0, Math.min(displayHeight - viewHeight, panY));

                    lastTouchX = event.getRawX();
                    lastTouchY = event.getRawY();
                    invalidate();
                    return true;
                }
                case MotionEvent.ACTION_UP:
                    // After a pinch, singleFinger is false, so this is skipped and onScaleEnd
                    // requests the decode instead.
                    getHQApperence();
                    return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /***  ↓===================================核心方法===============================================↓ */

    private void getHQApperence() {
        // Cancelling stops a region decoded for an earlier pan from replacing a newer one.
        if (hqTask != null && !hqTask.isCancelled()) {
            hqTask.cancel(true);
        }
        hqTask = new AsyncTask<Void, Void, Boolean>() {
            private Bitmap result;
            private float resultX, resultY;

            @Override protected Boolean doInBackground(Void... voids) {
                if (decoder == null) return false;
                // Displayed pixels per source pixel. Example: a 4000-wide image fitted to 1000 at
                // scale 2 gives 0.5. Then 1 / 0.5 = 2 maps to sample size 1, which is full
                // resolution.
                float ratio = imageAspect > (float) viewWidth / viewHeight ? displayWidth / imageWidth
                    : displayHeight / imageHeight;
                BitmapFactory.Options hqOptions = new BitmapFactory.Options();
                hqOptions.inSampleSize = calculateSampleSize(1f / ratio, 2);

                float newPanX = panX, newPanY = panY;

                // Turns the visible window, from pan to pan + view in display pixels, into source
                // pixels. Example: ratio 0.5, panX 200 and viewWidth 1080 give left 400 and right
                // 2560.
                final Rect hqRect = new Rect((int) (panX / ratio), (int) (panY / ratio),
                    (int) ((panX + viewWidth) / ratio),
                    (int) ((panY + viewHeight) / ratio));

                // Skips decoding when the window lies wholly outside the image.
                if (hqRect.right <= 0 || hqRect.bottom <= 0 || hqRect.left >= imageWidth
                    || hqRect.top >= imageHeight) {
                    return false;
                }
                if (!isCancelled()) {
                    result = decoder.decodeRegion(hqRect, hqOptions);
                    resultX = newPanX;
                    resultY = newPanY;
                    return true;
                }
                return false;
            }

            @Override protected void onPostExecute(Boolean normal) {
                super.onPostExecute(normal);
                if (normal) {
                    hqBitmap = result;
                    hqOffsetX = resultX;
                    hqOffsetY = resultY;
                    invalidate();
                }
            }
        };
        hqTask.execute();
    }

    private void getNormalApperence() {
        if (normalTask != null && !normalTask.isCancelled()) {
            normalTask.cancel(true);
        }
        normalTask = new AsyncTask<Void, Void, Boolean>() {
            @Override protected Boolean doInBackground(Void... voids) {
                if (decoder == null) return false;
                // The size, aspect and fit mode are set on the worker thread and read later by
                // onLayout and the gesture code.
                imageWidth = decoder.getWidth();
                imageHeight = decoder.getHeight();
                imageAspect = (float) imageWidth / imageHeight;
                float ratio;
                if (imageAspect > (float) viewWidth / viewHeight) {
                    // Fit ratio at scale 1. Example: a 4000 × 3000 image in a 1000 × 2000 view has
                    // aspect 1.33 > 0.5, so the ratio is 0.25. Then 1 / 0.25 = 4 gives sample size
                    // 2.
                    ratio = (float) viewWidth / imageWidth;
                    fitWidth = true;
                } else {
                    ratio = (float) viewHeight / imageHeight;
                    fitWidth = false;
                }
                BitmapFactory.Options lowResOptions = new BitmapFactory.Options();
                lowResOptions.inSampleSize = calculateSampleSize(1f / ratio, 2);
                final Rect lowResRect = new Rect(0, 0, imageWidth, imageHeight);
                lowResBitmap = decoder.decodeRegion(lowResRect, lowResOptions);
                return true;
            }

            @Override protected void onPostExecute(Boolean normal) {
                super.onPostExecute(normal);
                if (normal) {
                    // Makes onLayout recompute the display size with the real aspect ratio.
                    requestLayout();
                    invalidate();
                }
            }
        };
        normalTask.execute();
    }

    /**
     * Example with base 2: scale 2 returns 1, scale 4 returns 2, and scale 5 returns 3 (thresholds
     * 2, 4, 8). Any scale at or below base returns 1.
     */
    private int calculateSampleSize(float scale, int base) {
        // 统计 base 需要乘多少次才能达到 scale，结果从 1 开始计数
        int sampleSize = 1;
        int threshold = base;
        while (threshold < scale) {
            threshold *= base;
            sampleSize++;
        }
        return sampleSize;
    }
}
