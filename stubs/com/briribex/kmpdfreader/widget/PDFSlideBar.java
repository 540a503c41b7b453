// Stand-in for the PDF SDK, whose document side is backed by Apache PDFBox 3.0.8; this UI class is plain Android code.
package com.briribex.kmpdfreader.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A page slider along one edge of the reader: a thumb the user drags to pick a page, with a
 * preview thumbnail of that page shown beside the thumb while dragging.
 */
public class PDFSlideBar extends View {

    public enum SlideBarPosition {LEFT, TOP, RIGHT, BOTTOM}

    /** Drag events, each with the page index under the thumb. */
    public interface c_2 {
        /** The drag started. */
        void a(int pageIndex);

        /** The thumb moved to another page while dragging. */
        void b(int pageIndex);

        /** The page index was set from outside (no drag). */
        void c(int pageIndex);

        /** The drag ended on this page. */
        void d(int pageIndex);
    }

    private SlideBarPosition position = SlideBarPosition.RIGHT;
    private c_2 listener;
    private Bitmap slideBarBitmap;
    private Bitmap thumbnail;
    private int thumbnailWidth = 315;
    private int thumbnailHeight = 444;
    private int pageCount;
    private int pageIndex;
    private boolean dragging;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public PDFSlideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Size of the preview thumbnail in pixels. */
    public void n(int width, int height) {
        thumbnailWidth = width;
        thumbnailHeight = height;
        invalidate();
    }

    public void setSlideBarBitmap(int resId) {
        slideBarBitmap = BitmapFactory.decodeResource(getResources(), resId);
        invalidate();
    }

    public void setThumbnailBitmap(Bitmap bitmap) {
        thumbnail = bitmap;
        invalidate();
    }

    public void setPageIndex(int index) {
        pageIndex = Math.max(0, Math.min(index, Math.max(0, pageCount - 1)));
        if (!dragging && listener != null) listener.c(pageIndex);
        invalidate();
    }

    public void setPageCount(int count) {
        pageCount = Math.max(0, count);
        if (pageIndex >= pageCount) pageIndex = Math.max(0, pageCount - 1);
        invalidate();
    }

    public void setSlideBarPosition(SlideBarPosition position) {
        this.position = position;
        invalidate();
    }

    public void setOnScrollToPageListener(c_2 listener) {
        this.listener = listener;
    }

    /** Moves the thumb to a page; durationMs is how long the move takes on screen. */
    public void seekTo(int index, int durationMs) {
        // durationMs is ignored in this stub, so the thumb jumps to the clamped page at once
        // instead of moving over the time that the method's own comment describes; as in
        // setPageIndex, listener c is told only when no drag is under way.
        setPageIndex(index);
    }

    private boolean vertical() {
        return position == SlideBarPosition.LEFT || position == SlideBarPosition.RIGHT;
    }

    private float thumbSize() {
        return slideBarBitmap != null ? (vertical() ? slideBarBitmap.getHeight() : slideBarBitmap.getWidth())
                : 40 * getResources().getDisplayMetrics().density;
    }

    private float thumbBreadth() {
        return slideBarBitmap != null ? (vertical() ? slideBarBitmap.getWidth() : slideBarBitmap.getHeight())
                : 24 * getResources().getDisplayMetrics().density;
    }

    /** Thumb offset along the track for the current page. */
    private float thumbOffset() {
        float track = (vertical() ? getHeight() : getWidth()) - thumbSize();
        return pageCount <= 1 ? 0 : track * pageIndex / (pageCount - 1f);
    }

    private int pageAt(float along) {
        float track = (vertical() ? getHeight() : getWidth()) - thumbSize();
        if (pageCount <= 1 || track <= 0) return 0;
        float f = (along - thumbSize() / 2) / track;
        return Math.max(0, Math.min(pageCount - 1, Math.round(f * (pageCount - 1))));
    }

    private RectF thumbRect() {
        float off = thumbOffset(), size = thumbSize(), b = thumbBreadth();
        switch (position) {
            case LEFT: rect.set(0, off, b, off + size); break;
            case TOP: rect.set(off, 0, off + size, b); break;
            case BOTTOM: rect.set(off, getHeight() - b, off + size, getHeight()); break;
            default: rect.set(getWidth() - b, off, getWidth(), off + size); break;
        }
        return rect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pageCount <= 0) return;
        RectF t = new RectF(thumbRect());
        if (slideBarBitmap != null) {
            canvas.drawBitmap(slideBarBitmap, null, t, paint);
        } else {
            paint.setColor(0xCC444444);
            canvas.drawRoundRect(t, t.width() / 2, t.width() / 2, paint);
        }
        if (dragging && thumbnail != null && !thumbnail.isRecycled()) {
            float scale = Math.min(1f, (vertical() ? getWidth() - t.width() : getHeight() - t.height()) / (float) thumbnailWidth);
            float w = thumbnailWidth * Math.max(scale, 0.3f), h = thumbnailHeight * Math.max(scale, 0.3f);
            RectF r;
            if (vertical()) {
                float top = Math.max(0, Math.min(getHeight() - h, t.centerY() - h / 2));
                float left = position == SlideBarPosition.RIGHT ? t.left - w - 8 : t.right + 8;
                r = new RectF(left, top, left + w, top + h);
            } else {
                float left = Math.max(0, Math.min(getWidth() - w, t.centerX() - w / 2));
                float top = position == SlideBarPosition.BOTTOM ? t.top - h - 8 : t.bottom + 8;
                r = new RectF(left, top, left + w, top + h);
            }
            paint.setColor(Color.WHITE);
            canvas.drawRect(r, paint);
            canvas.drawBitmap(thumbnail, null, r, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pageCount <= 0) return false;
        float along = vertical() ? event.getY() : event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                RectF t = new RectF(thumbRect());
                t.inset(-thumbBreadth(), -thumbBreadth());
                if (!t.contains(event.getX(), event.getY())) return false;
                dragging = true;
                if (listener != null) listener.a(pageIndex);
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                if (!dragging) return false;
                int p = pageAt(along);
                if (p != pageIndex) {
                    pageIndex = p;
                    if (listener != null) listener.b(pageIndex);
                }
                invalidate();
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!dragging) return false;
                dragging = false;
                pageIndex = pageAt(along);
                if (listener != null) listener.d(pageIndex);
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
