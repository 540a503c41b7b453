package util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

/**
 * Text layout and clipboard helpers for free text and form fields.
 */
public class TextLayoutUtils {

    /**
     * Lays the text out in a block width pixels wide; returns null for a width below 1.
     */
    public static Layout buildLayout(CharSequence text, TextPaint paint, int width, Layout.Alignment alignment,
                                     float spacingMult, float spacingAdd, boolean includePad) {
        if (text == null || paint == null || width < 1) {
            return null;
        }
        return StaticLayout.Builder.obtain(text, 0, text.length(), paint, width)
                .setAlignment(alignment)
                .setLineSpacing(spacingAdd, spacingMult)
                .setIncludePad(includePad)
                .build();
    }

    /**
     * Puts the text on the clipboard under the given label.
     */
    public static void copyText(Context context, String label, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
        }
    }

    /**
     * The clipboard's first item as text, or null when it is empty.
     */
    public static String getClipboardText(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null || !clipboard.hasPrimaryClip()) {
            return null;
        }
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return null;
        }
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        return text == null ? null : text.toString();
    }

    /**
     * Rect taken by the text when placed at point on the view, wrapped at the view's right edge.
     */
    public static RectF measureTextRect(View view, String fontName, float fontSize, PointF point, String text) {
        if (view == null || point == null || TextUtils.isEmpty(text)) {
            return null;
        }
        TextPaint paint = createPaint(fontName, fontSize);
        int available = (int) Math.max(1, view.getWidth() - point.x);
        int width = (int) Math.ceil(Math.min(maxLineWidth(text, paint), available));
        Layout layout = buildLayout(text, paint, Math.max(1, width), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
        if (layout == null) {
            return null;
        }
        return new RectF(point.x, point.y, point.x + width, point.y + layout.getHeight());
    }

    /**
     * Rect taken by the text when wrapped at width and placed at point.
     */
    public static RectF measureTextRect(Context context, String fontName, float fontSize, String text, int width, PointF point) {
        TextPaint paint = createPaint(fontName, fontSize);
        Layout layout = buildLayout(text == null ? "" : text, paint, Math.max(1, width), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
        float height = layout == null ? 0 : layout.getHeight();
        return new RectF(point.x, point.y, point.x + width, point.y + height);
    }

    private static float maxLineWidth(String text, TextPaint paint) {
        float max = 0;
        for (String line : text.split("\n", -1)) {
            max = Math.max(max, paint.measureText(line));
        }
        return max;
    }

    /**
     * Paint for a PDF base-font name: Courier is monospace, Times is serif, anything else sans.
     */
    private static TextPaint createPaint(String fontName, float fontSize) {
        TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        paint.setTextSize(fontSize);
        Typeface family = Typeface.SANS_SERIF;
        String name = fontName == null ? "" : fontName.toLowerCase();
        if (name.contains("courier")) {
            family = Typeface.MONOSPACE;
        } else if (name.contains("times")) {
            family = Typeface.SERIF;
        }
        int style = Typeface.NORMAL;
        boolean bold = name.contains("bold");
        boolean italic = name.contains("italic") || name.contains("oblique");
        if (bold && italic) {
            style = Typeface.BOLD_ITALIC;
        } else if (bold) {
            style = Typeface.BOLD;
        } else if (italic) {
            style = Typeface.ITALIC;
        }
        paint.setTypeface(Typeface.create(family, style));
        return paint;
    }
}
