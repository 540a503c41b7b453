// Stand-in for the PDF SDK (com.briribex.kmpdfkit), backed by Apache PDFBox 3.0.8.
package com.briribex.kmpdfkit.common;

/** Conversions between Android colour ints and PDF colour components (0..1). */
public final class ColorUtils {
    private ColorUtils() {
    }

    /** RGB (or RGBA) components 0..1 to an opaque ARGB int; null gives 0 (no colour). */
    public static int parseColor(float[] rgb) {
        if (rgb == null || rgb.length < 3) return 0;
        int r = Math.round(clamp(rgb[0]) * 255), g = Math.round(clamp(rgb[1]) * 255), b = Math.round(clamp(rgb[2]) * 255);
        return 0xFF000000 | (r << 16) | (g << 8) | b;
    }

    /** ARGB int to {r, g, b, a}, each 0..1. */
    public static float[] toFloatArray(int color) {
        return new float[]{((color >> 16) & 0xFF) / 255f, ((color >> 8) & 0xFF) / 255f, (color & 0xFF) / 255f,
                ((color >>> 24) & 0xFF) / 255f};
    }

    private static float clamp(float v) {
        return Math.max(0f, Math.min(1f, v));
    }
}
