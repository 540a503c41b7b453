/*
 * Draws one PDF page from two bitmap layers produced by PageBitmapTarget renderers: a base bitmap
 * of the whole page stretched over the view, and a tile bitmap covering only the part visible in
 * the parent's viewport. After attach, a posted runnable renders the base layer first, because its
 * memory estimate sets the flag that can let the tile layer run, and then the tile. Both renderers
 * report to onRenderComplete, which records the tile bounds and invalidates; onDraw paints the
 * base layer, or the background color, around the tile rectangle and then the tile on top. In crop
 * mode, sizes and offsets are rescaled between the page's crop bounds and its full size.
 */
package com.briribex.kmpdfreader.reader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.briribex.kmpdfkit.document.KMPDFDocument;
import com.briribex.kmpdfkit.page.KMPDFPage;

import unnamed.PageBitmapTarget;

public class PageView extends ViewGroup implements PageBitmapTarget.RenderListener {

    public int pageNum;
    // Actual render width
    public int renderWidth = 540;
    public volatile ReaderView parentView;
    /**
     * Renders the whole page at a capped width; onDraw stretches it over the full view.
     */
    public PageBitmapTarget baseRenderer;
    /**
     * Renders only the on-screen part of the page and is drawn on top of the base layer.
     */
    public PageBitmapTarget tileRenderer;
    /**
     * Scratch rectangles reused by onDraw for each bitmap it draws.
     */
    public Rect sourceRect = new Rect();
    public Rect destRect = new Rect();
    /**
     * The parent reader's measured size, taken in onMeasure and used by renderTile to limit the
     * tile to what is on screen.
     */
    public int viewportWidth;
    public int viewportHeight;
    public KMPDFDocument document;
    /**
     * Position and size of the last tile bitmap in view coordinates, copied when a render
     * succeeds.
     */
    public int bitmapLeft;
    public int bitmapTop;
    public int bitmapWidth;
    public int bitmapHeight;
    public int backgroundColor = Color.WHITE;
    /**
     * Set by updateBaseRender when the base layer had to be downscaled, which lets renderTile run
     * even below a parent scale of 1.1.
     */
    public boolean highResEnabled = false;
    /**
     * Limit compared with the base layer's estimated byte size of width x height x 4.
     */
    public float maxPixels = 1.65888E07F;
    public KMPDFPage page;
    public Rect previousDestRect = new Rect();
    public float scaleValue;

    /**
     * The base layer goes first because it sets highResEnabled, which renderTile checks.
     */
    public Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            updateBaseRender();
            renderTile();
        }
    };

    public PageView(Context context) {
        super(context);
        initRenderers(context);
    }

    public PageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRenderers(context);
    }

    public final void initRenderers(Context context) {
        // Base layer bitmap for rendering the whole view quality could not in high quality
        baseRenderer = new PageBitmapTarget(context, false, false);
        // Tile layer bitmap for rendering the zoomed view high quality
        tileRenderer = new PageBitmapTarget(context, false, true);
        setWillNotDraw(false);
        setBackground(null);
    }

    public void refreshBackground() {
        if (parentView != null) {
            setReadBackgroudColor(parentView.getReadBackgroudColor());
        }
    }

    /**
     * Before the first layout the width is 0, so it is estimated from the parent's crop rect times
     * its scale; for example, a 600-wide crop at scale 1.5 gives 900.
     */
    private int getExpectedWidth() {
        int ew;
        if (getWidth() == 0 && parentView != null) {
            ew = (int) (parentView.getPageCropRect(pageNum).width() * parentView.getScale());
        } else {
            ew = getWidth();
        }
        return ew;
    }

    /**
     * Same fallback as getExpectedWidth, applied to the height.
     */
    private int getExpectedHeight() {
        int eh;
        if (getHeight() == 0 && parentView != null) {
            eh = (int) (parentView.getPageCropRect(pageNum).height() * parentView.getScale());
        } else {
            eh = getHeight();
        }
        return eh;
    }

    @Override
    public void onRenderComplete(boolean success) {
        // Both renderers report here; on success the tile renderer's bounds are copied whichever
        // one finished, and the view is redrawn in either case.
        if (success) {
            bitmapLeft = tileRenderer.getBitmapLeft();
            bitmapTop = tileRenderer.getBitmapTop();
            bitmapWidth = tileRenderer.getRenderWidth();
            bitmapHeight = tileRenderer.getRenderHeight();
        }
        invalidate();
    }

    public void onIdle() {
        if (baseRenderer != null) {
            // Called with false here, while detach and resetRenderers pass true.
            baseRenderer.unload(false);
        }
        if (tileRenderer != null) {
            tileRenderer.unload(false);
        }
    }

    public void cancelTileRender() {
        tileRenderer.unload(true);
        tileRenderer.cancel();
    }

    public final void renderTile() {
        // Any earlier tile is cancelled and dropped first, so a render that returns early leaves
        // no tile and onDraw shows only the base layer.
        tileRenderer.cancel();
        tileRenderer.unload(true);

        // Tiles are made only at a parent scale of at least 1.1, when the base layer was
        // downscaled, or when there is no parent.
        if (parentView == null || parentView.getScale() >= 1.1 || highResEnabled) {
            int width = getExpectedWidth();
            int height = getExpectedHeight();

            if (width == 0 || height == 0) {
                return;
            }

            // The height and width should be on screen view visibility.
            int visibleWidth = Math.min(getRight(), viewportWidth) - Math.max(0, getLeft());
            int visibleHeight = Math.min(getBottom(), viewportHeight) - Math.max(0, getTop());

            int cropL;
            int cropT;

            // If in crop page mode, reset the width, height, cropX, cropY
            if (parentView != null && parentView.isCropMode()) {
                // The page is fetched once and kept; a missing or invalid page ends the render.
                if (page == null || !page.isValid()) {
                    page = document.pageAtIndex(pageNum);
                    if (page == null || !page.isValid()) {
                        return;
                    }
                }
                RectF fullSize = page.getSize();
                RectF cropSize = page.getCropBounds();
                // Scales the crop-sized view up to the full page; for example, view width 1000,
                // page width 600 and crop width 500 give 1200.
                width = (int) (width * fullSize.width() / cropSize.width());
                height = (int) (height * fullSize.height() / cropSize.height());
                // Scroll offset plus the crop's left edge in view pixels; continuing the example
                // with left -200 and crop left 50 gives 200 + 1200 / 600 * 50 = 300.
                cropL = (int) (Math.max(0, -getLeft()) + width / fullSize.width() * cropSize.left);
                cropT = (int) (Math.max(0, -getTop()) + height / fullSize.height() * cropSize.top);

            } else {
                // How far the page extends past the viewport's left and top edges, or 0 when its
                // edge is on screen.
                cropL = Math.max(0, -getLeft());
                cropT = Math.max(0, -getTop());
            }

            // Nothing is loaded when the page is entirely off screen.
            if (visibleWidth > 0 && visibleHeight > 0) {
                tileRenderer.setCropX(width);
                tileRenderer.setCropY(height);
                tileRenderer.setCropWidth(cropL);
                tileRenderer.setCropHeight(cropT);
                tileRenderer.setRenderWidth(visibleWidth);
                tileRenderer.setRenderHeight(visibleHeight);
                tileRenderer.setPageIndex(pageNum);
                tileRenderer.load();
            }
            tileRenderer.setRotation(Math.max(0, -getLeft()));
            tileRenderer.setSampleSize(Math.max(0, -getTop()));
        }
    }

    public void resetRenderers() {
        baseRenderer.unload(true);
        tileRenderer.unload(true);
        baseRenderer.setDocument(null);
        tileRenderer.setDocument(null);
        page = null;
    }


    public final void updateBaseRender() {
        baseRenderer.unload(false);
        int width = getExpectedWidth();
        int height = getExpectedHeight();

        if (width == 0 || height == 0) {
            return;
        }
        // Assumed true until the memory estimate shows that a normal render fits.
        highResEnabled = true;
        int originalWidth;

        // Calculate the important actual render width, this will influence the page quality.
        if (parentView != null) {
            // The page size divided by the current scale.
            originalWidth = (int) (parentView.getPageSizeRect(pageNum).width() / parentView.getScale());

            if (originalWidth == 0) {
                renderWidth = 540;
            } else {
                renderWidth = originalWidth;
                // By default the render size = page size, Calculate the render size
                float memoryUsedOfNormalRender = renderWidth * height / width * renderWidth * 4;
                if (memoryUsedOfNormalRender > maxPixels) {
                    renderWidth = (int) (renderWidth / (memoryUsedOfNormalRender / maxPixels));
                } else {
                    // Set highResEnabled = false
                    // This will skip the Tile Render
                    highResEnabled = false;
                }
            }
        } else {
            renderWidth = 540;
        }
        baseRenderer.setRenderWidth(renderWidth);
        // The height keeps the view's aspect ratio; for example, renderWidth 1036 on a 3000 x 4000
        // view gives 1381.
        baseRenderer.setRenderHeight((int) (renderWidth * ((float) height / (float) width)));

        // If in crop page mode, reset the width, height, cropX, cropY
        if (parentView != null && parentView.isCropMode()) {
            if (page == null || !page.isValid()) {
                page = document.pageAtIndex(pageNum);
                if (page == null || !page.isValid()) {
                    return;
                }
            }

            RectF fullSize = page.getSize();
            RectF cropSize = page.getCropBounds();
            // Full-page size and crop offset, both expressed in render pixels from the crop
            // bounds.
            baseRenderer.setCropX((int) (baseRenderer.getRenderWidth() * fullSize.width() / cropSize.width()));
            baseRenderer.setCropY((int) (baseRenderer.getRenderHeight() * fullSize.height() / cropSize.height()));
            baseRenderer.setCropWidth((int) (baseRenderer.getRenderWidth() / cropSize.width() * cropSize.left));
            baseRenderer.setCropHeight((int) (baseRenderer.getRenderHeight() / cropSize.height() * cropSize.top));
        } else {
            // Without cropping, the whole page is rendered at the render size with no offset.
            baseRenderer.setCropX(baseRenderer.getRenderWidth());
            baseRenderer.setCropY(baseRenderer.getRenderHeight());
            baseRenderer.setCropWidth(0);
            baseRenderer.setCropHeight(0);
        }

        baseRenderer.setPageIndex(pageNum);
        baseRenderer.load();
    }

    public void updateRenderer(boolean isTile) {
        if (isTile) {
            renderTile();
        } else {
            updateBaseRender();
        }
    }

    public final boolean isBitmapReady(PageBitmapTarget renderer) {
        if (sourceRect == null) {
            return false;
        }
        // A renderer counts as ready only while it holds a bitmap that has not been recycled.
        if (renderer.getBitmap() == null || renderer.getBitmap().isRecycled()) {
            return false;
        }
        return true;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Listeners are set on attach and cleared on detach, so render results are received only
        // while attached.
        baseRenderer.setListener(this);
        tileRenderer.setListener(this);
        // Rendering is deferred to a posted runnable, which detach removes if it has not run.
        post(updateRunnable);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        baseRenderer.clearListener();
        tileRenderer.clearListener();
        baseRenderer.unload(true);
        baseRenderer.cancel();
        tileRenderer.unload(true);
        tileRenderer.cancel();
        removeCallbacks(updateRunnable);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = getWidth();
        int height = getHeight();
        // Areas up to the constant keep the view width and larger ones use 540; an area of 0
        // divides to infinity and so takes the width 0. updateBaseRender later overwrites this
        // value.
        boolean resetRenderWidth = (2.0736E06F / (width * height)) >= 1.0f;
        if (resetRenderWidth) {
            renderWidth = getWidth();
        } else {
            renderWidth = 540;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // With a tile ready, its rectangle is clipped out, so the base layer or background is
        // painted only around it.
        if (isBitmapReady(tileRenderer)) {
            destRect.set(bitmapLeft, bitmapTop, bitmapLeft + bitmapWidth, bitmapTop + bitmapHeight);
            // In Api 26, clipRect(Rect, Op.DIFFERENCE) method is deprecated.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                canvas.clipOutRect(destRect);
            } else {
                canvas.clipRect(destRect, Region.Op.DIFFERENCE);
            }
        }

        // Holds the tile rectangle if one was just set; otherwise it holds the rectangle left over
        // from the previous draw.
        previousDestRect.set(destRect);

        boolean isDrawBaseBitmap = false;
        if (isBitmapReady(baseRenderer)) {
            isDrawBaseBitmap = true;
            // The whole base bitmap is stretched over the full view, whatever its pixel size.
            destRect.set(0, 0, getWidth(), getHeight());
            sourceRect.set(0, 0, baseRenderer.getBitmap().getWidth(), baseRenderer.getBitmap().getHeight());
            canvas.drawBitmap(baseRenderer.getBitmap(), sourceRect, destRect, null);
        }
        // Without a base bitmap, the reading background color is painted instead, around a ready
        // tile.
        if (!isDrawBaseBitmap) {
            canvas.drawColor(backgroundColor);
        }
        // Restoring removes the clip, so the tile can be drawn in its own rectangle.
        canvas.restore();

        if (isBitmapReady(tileRenderer)) {
            destRect.set(bitmapLeft, bitmapTop, bitmapLeft + bitmapWidth, bitmapTop + bitmapHeight);
            sourceRect.set(0, 0, tileRenderer.getBitmap().getWidth(), tileRenderer.getBitmap().getHeight());
            canvas.drawBitmap(tileRenderer.getBitmap(), sourceRect, destRect, null);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The parent must be a ReaderView; its measured size becomes the viewport used by
        // renderTile.
        ReaderView rv = (ReaderView) getParent();
        viewportWidth = rv.getMeasuredWidth();
        viewportHeight = rv.getMeasuredHeight();
    }

    public void setKmpdfDocument(KMPDFDocument document) {
        this.document = document;
        baseRenderer.setDocument(document);
        tileRenderer.setDocument(document);
        refreshBackground();
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
        baseRenderer.setPageIndex(pageNum);
        tileRenderer.setPageIndex(pageNum);
    }

    public void setParentView(ReaderView parentView) {
        this.parentView = parentView;
        // parentView must not be null here, because its background color is read at once.
        setReadBackgroudColor(this.parentView.getReadBackgroudColor());
    }

    public int getPageNum() {
        return pageNum;
    }

    public ReaderView getParentView() {
        return parentView;
    }

    /**
     * The color goes to both renderers through setRenderId and is also painted by onDraw when
     * there is no base bitmap.
     */
    public void setReadBackgroudColor(int readBackground) {
        if (baseRenderer != null) {
            baseRenderer.setRenderId(readBackground);
        }
        if (tileRenderer != null) {
            tileRenderer.setRenderId(readBackground);
        }
        backgroundColor = readBackground;
    }

    public float getScaleValue() {
        return scaleValue;
    }

    // Hook for subclasses; does nothing here.
    public void releaseResources() {}

    public void setScaleValue(float scaleValue) {
        this.scaleValue = scaleValue;
    }
}
