// Stand-in for android-gpuimage-plus's ImageGLSurfaceView (org.wysaid:gpuimage-plus, native and not served here):
// an ImageView that shows a bitmap with a CGE filter config applied in Java (see CGEFilter).
package org.wysaid.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows the source image with the current filter and intensity; getResultBitmap hands out the
 * filtered image.
 */
public class ImageGLSurfaceView extends ImageView {

    /** How the image is placed in the view. */
    public enum DisplayMode {
        DISPLAY_SCALE_TO_FILL, DISPLAY_ASPECT_FILL, DISPLAY_ASPECT_FIT
    }

    /** Called once the view can show images. */
    public interface OnSurfaceCreatedCallback {
        void surfaceCreated();
    }

    /** Receives the filtered image. */
    public interface QueryResultBitmapCallback {
        void get(Bitmap bitmap);
    }

    private Bitmap source;
    private Bitmap shown;
    private CGEFilter filter = new CGEFilter(null);
    private float intensity = 1f;
    private OnSurfaceCreatedCallback surfaceCreatedCallback;
    private boolean surfaceReady;

    public ImageGLSurfaceView(Context context) {
        super(context);
    }

    public ImageGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(() -> {
            surfaceReady = true;
            if (surfaceCreatedCallback != null) surfaceCreatedCallback.surfaceCreated();
        });
    }

    public void setSurfaceCreatedCallback(OnSurfaceCreatedCallback callback) {
        surfaceCreatedCallback = callback;
        if (surfaceReady && callback != null) callback.surfaceCreated();
    }

    public void setDisplayMode(DisplayMode mode) {
        switch (mode) {
            case DISPLAY_SCALE_TO_FILL:
                setScaleType(ScaleType.FIT_XY);
                break;
            case DISPLAY_ASPECT_FILL:
                setScaleType(ScaleType.CENTER_CROP);
                break;
            default:
                setScaleType(ScaleType.FIT_CENTER);
                break;
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        source = bitmap;
        render();
    }

    public void setFilterWithConfig(String config) {
        filter = new CGEFilter(config);
        render();
    }

    public void setFilterIntensity(float value) {
        intensity = value;
        render();
    }

    /** Hands the filtered image (or null without an image) to the callback. */
    public void getResultBitmap(QueryResultBitmapCallback callback) {
        if (callback == null) return;
        callback.get(source == null || source.isRecycled() ? null : filter.apply(source, intensity));
    }

    private void render() {
        if (source == null || source.isRecycled()) {
            super.setImageBitmap(null);
            return;
        }
        Bitmap next = filter.apply(source, intensity);
        super.setImageBitmap(next);
        if (shown != null && shown != next && !shown.isRecycled()) shown.recycle();
        shown = next;
    }
}
