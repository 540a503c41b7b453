package util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;

/**
 * Small bitmap helpers: snapshot a view, cut a region out of a bitmap, decode a drawable resource.
 */
public class BitmapCropper {

    /**
     * Draws the view into dst, which should be the view's size.
     */
    public static void captureView(View view, Bitmap dst) {
        if (view == null || dst == null || dst.isRecycled()) {
            return;
        }
        Canvas canvas = new Canvas(dst);
        canvas.drawColor(Color.TRANSPARENT, android.graphics.PorterDuff.Mode.CLEAR);
        view.draw(canvas);
    }

    /**
     * Copies the region of src into dst, scaled to dst's size. Parts of the region outside src
     * stay transparent.
     */
    public static void crop(Bitmap src, Bitmap dst, Rect region) {
        if (src == null || dst == null || src.isRecycled() || dst.isRecycled() || region == null) {
            return;
        }
        Canvas canvas = new Canvas(dst);
        canvas.drawColor(Color.TRANSPARENT, android.graphics.PorterDuff.Mode.CLEAR);
        canvas.drawBitmap(src, region, new Rect(0, 0, dst.getWidth(), dst.getHeight()), null);
    }

    /**
     * Returns a new bitmap holding the region of src clipped to src's bounds, or null when nothing
     * is left.
     */
    public static Bitmap crop(Bitmap src, Rect region) {
        if (src == null || src.isRecycled() || region == null) {
            return null;
        }
        Rect clipped = new Rect(region);
        if (!clipped.intersect(0, 0, src.getWidth(), src.getHeight()) || clipped.isEmpty()) {
            return null;
        }
        return Bitmap.createBitmap(src, clipped.left, clipped.top, clipped.width(), clipped.height());
    }

    /**
     * Decodes a drawable resource, or returns null when it is not a bitmap.
     */
    public static Bitmap decodeBitmap(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }
}
