/*
 * Converts dp to pixels and reads the screen's pixel width and height, each call reading the
 * display metrics of the given context's resources afresh.
 */
package util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Screen size and dp conversions from the context's display metrics.
 */
public class DensityUtils {

    /**
     * applyDimension with COMPLEX_UNIT_DIP multiplies by the metrics' density, so 10 dp becomes 30
     * px on a density-3 screen.
     */
    public static float dpToPx(Context context, float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
