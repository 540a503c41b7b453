// Part of the android-gpuimage-plus stand-in (org.wysaid:gpuimage-plus, native and not served here): applies the
// colour rules of a CGE filter config to a bitmap in Java.
package org.wysaid.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A parsed filter config. "@adjust saturation|brightness|exposure|contrast|hsl" rules become one
 * ColorMatrix; "@adjust level" and "@curve RGB(...)" rules become a tone table applied per pixel.
 * Rules that need textures or neighbourhoods (sketch, haze, shadowhighlight) are left out.
 */
final class CGEFilter {

    private static final Pattern POINT = Pattern.compile("\\((\\d+)\\s*,\\s*(\\d+)\\)");

    private final List<Object> steps = new ArrayList<>();

    CGEFilter(String config) {
        if (config == null) return;
        for (String rule : config.split("@")) {
            String[] t = rule.trim().split("\\s+", 3);
            if (t.length < 2) continue;
            String kind = t[0].toLowerCase(Locale.US);
            String name = t[1].toLowerCase(Locale.US);
            String args = t.length > 2 ? t[2] : "";
            if ("adjust".equals(kind)) {
                parseAdjust(name, args);
            } else if ("curve".equals(kind)) {
                parseCurve(t.length > 2 ? t[1] + " " + t[2] : t[1]);
            }
        }
    }

    private static float[] numbers(String args) {
        String[] parts = args.trim().split("\\s+");
        float[] out = new float[parts.length];
        for (int i = 0; i < parts.length; i++) {
            try {
                out[i] = Float.parseFloat(parts[i]);
            } catch (NumberFormatException e) {
                out[i] = 0f;
            }
        }
        return out;
    }

    private void parseAdjust(String name, String args) {
        float[] v = numbers(args);
        if (v.length == 0) return;
        ColorMatrix m = new ColorMatrix();
        switch (name) {
            case "saturation":
                m.setSaturation(v[0]);
                break;
            case "brightness": {
                float b = v[0] * 255f;
                m.set(new float[]{1, 0, 0, 0, b, 0, 1, 0, 0, b, 0, 0, 1, 0, b, 0, 0, 0, 1, 0});
                break;
            }
            case "exposure": {
                float e = (float) Math.pow(2, v[0]);
                m.setScale(e, e, e, 1);
                break;
            }
            case "contrast": {
                float c = v[0];
                float o = 128f * (1 - c);
                m.set(new float[]{c, 0, 0, 0, o, 0, c, 0, 0, o, 0, 0, c, 0, o, 0, 0, 0, 1, 0});
                break;
            }
            case "hsl": {
                // hue shift is left out; saturation and lightness offsets are applied.
                float s = v.length > 1 ? 1 + v[1] : 1;
                float l = v.length > 2 ? v[2] * 255f : 0;
                m.setSaturation(Math.max(0, s));
                ColorMatrix light = new ColorMatrix(new float[]{1, 0, 0, 0, l, 0, 1, 0, 0, l, 0, 0, 1, 0, l, 0, 0, 0, 1, 0});
                m.postConcat(light);
                break;
            }
            case "level": {
                if (v.length < 3) return;
                float dark = v[0];
                float light = v[1];
                float gamma = v[2];
                int[] table = new int[256];
                for (int i = 0; i < 256; i++) {
                    float x = (i / 255f - dark) / Math.max(0.0001f, light - dark);
                    x = Math.max(0, Math.min(1, x));
                    table[i] = Math.round((float) Math.pow(x, 1 / Math.max(0.0001f, gamma)) * 255f);
                }
                steps.add(table);
                return;
            }
            default:
                return;
        }
        steps.add(m);
    }

    private void parseCurve(String text) {
        // Every (x, y) pair in the text joins one point list, so per-channel curves written as
        // R(...)G(...)B(...) are merged into a single curve applied to all three channels alike,
        // unlike the library, which gives each channel its own curve.
        Matcher matcher = POINT.matcher(text);
        List<int[]> points = new ArrayList<>();
        while (matcher.find()) {
            points.add(new int[]{Integer.parseInt(matcher.group(1)), Integer.parseInt(matcher.group(2))});
        }
        if (points.size() < 2) return;
        int[] table = new int[256];
        for (int i = 0; i < 256; i++) {
            int k = 0;
            while (k < points.size() - 2 && i > points.get(k + 1)[0]) k++;
            int[] a = points.get(k);
            int[] b = points.get(k + 1);
            float t = b[0] == a[0] ? 0 : (i - a[0]) / (float) (b[0] - a[0]);
            t = Math.max(0, Math.min(1, t));
            table[i] = Math.max(0, Math.min(255, Math.round(a[1] + (b[1] - a[1]) * t)));
        }
        steps.add(table);
    }

    /** A filtered copy of the source, mixed with the source by intensity (0 = source, 1 = filtered). */
    Bitmap apply(Bitmap source, float intensity) {
        Bitmap out = source.copy(Bitmap.Config.ARGB_8888, true);
        if (steps.isEmpty() || intensity <= 0f) return out;
        for (Object step : steps) {
            if (step instanceof ColorMatrix) {
                Bitmap next = Bitmap.createBitmap(out.getWidth(), out.getHeight(), Bitmap.Config.ARGB_8888);
                Paint paint = new Paint();
                paint.setColorFilter(new ColorMatrixColorFilter((ColorMatrix) step));
                new Canvas(next).drawBitmap(out, 0, 0, paint);
                out.recycle();
                out = next;
            } else {
                applyTable(out, (int[]) step);
            }
        }
        if (intensity < 1f) {
            int w = out.getWidth();
            int h = out.getHeight();
            int[] src = new int[w * h];
            int[] dst = new int[w * h];
            Bitmap base = source.copy(Bitmap.Config.ARGB_8888, false);
            base.getPixels(src, 0, w, 0, 0, w, h);
            base.recycle();
            out.getPixels(dst, 0, w, 0, 0, w, h);
            for (int i = 0; i < dst.length; i++) {
                int s = src[i];
                int d = dst[i];
                int r = mix((s >> 16) & 0xFF, (d >> 16) & 0xFF, intensity);
                int g = mix((s >> 8) & 0xFF, (d >> 8) & 0xFF, intensity);
                int b = mix(s & 0xFF, d & 0xFF, intensity);
                dst[i] = (d & 0xFF000000) | (r << 16) | (g << 8) | b;
            }
            out.setPixels(dst, 0, w, 0, 0, w, h);
        }
        return out;
    }

    private static int mix(int a, int b, float t) {
        return Math.round(a + (b - a) * t);
    }

    private static void applyTable(Bitmap bitmap, int[] table) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = (p & 0xFF000000) | (table[(p >> 16) & 0xFF] << 16) | (table[(p >> 8) & 0xFF] << 8)
                    | table[p & 0xFF];
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }
}
