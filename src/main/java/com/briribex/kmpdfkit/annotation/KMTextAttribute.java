/*
 * Holds a font name, size and packed color for text, plus a static helper that finds the family,
 * bold and italic of a font name by substring tests and builds a standard name back from them.
 * getFontType, isBold and isItalic together invert obtainFontName for each of the twelve names it
 * produces. For example, "Courier-BoldOblique" gives Courier, true, true, which maps back to
 * "Courier-BoldOblique".
 */
package com.briribex.kmpdfkit.annotation;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;

import androidx.annotation.NonNull;

public class KMTextAttribute {
    private int color;
    private String fontName;
    private float fontSize;

    public KMTextAttribute(String fontName, float fontSize, int color) {
        this.fontName = fontName;
        this.fontSize = fontSize;
        this.color = color;
    }

    /**
     * Builds a new instance from the three fields instead of calling Object.clone, so the class
     * needs no Cloneable; the copy and the original share only the immutable fontName String.
     */
    @NonNull
    @Override
    public KMTextAttribute clone() {
        return new KMTextAttribute(fontName, fontSize, color);
    }

    public int getColor() {
        return color;
    }

    public String getFontName() {
        return fontName;
    }

    public float getFontSize() {
        return fontSize;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }

    public static class KMFontNameHelper {

        private static final String Font_Folder = "fonts";
        public static final String Font_Favorite_Type = "Courier";
        public static final String Font_Default_Type = "Helvetica";

        private static final String File_Type = ".ttf";

        public enum FontType {
            Unknown,
            Courier,
            Helvetica,
            Times_Roman,
        }

        /**
         * The tests run in the order Courier, Helvetica, Times and are case-sensitive. So
         * "Times-Roman" gives Times_Roman, "courier" or "Arial" gives Unknown, and a name
         * containing both Courier and Times gives Courier.
         */
        public static FontType getFontType(String fontName) {
            if (TextUtils.isEmpty(fontName)) {
                return FontType.Unknown;
            }
            if (fontName.contains("Courier")) {
                return FontType.Courier;
            }
            if (fontName.contains("Helvetica")) {
                return FontType.Helvetica;
            }
            if (fontName.contains("Times")) {
                return FontType.Times_Roman;
            }
            return FontType.Unknown;
        }

        /**
         * Returns the bundled fallback typeface, or the default typeface if it cannot be loaded.
         */
        public static Typeface getInnerTypeface(Context context, String fontName) {
            if (context == null || TextUtils.isEmpty(fontName)) {
                return Typeface.DEFAULT;
            }

            // fontName only passes the emptiness check; every non-empty name loads the same asset,
            // fonts/DroidSansFallback.ttf.
            Typeface typeface;
            // createFromAsset can throw a RuntimeException when the asset cannot be loaded; it is
            // caught here so the caller still gets a Typeface.
            try {
                typeface = Typeface.createFromAsset(context.getAssets(), Font_Folder + "/" + "DroidSansFallback.ttf");
            } catch (RuntimeException e) {
                typeface = Typeface.DEFAULT;
            }
            if (typeface == null) {
                typeface = Typeface.DEFAULT;
            }
            return typeface;
        }

        public static boolean isBold(String fontName) {
            if (TextUtils.isEmpty(fontName)) {
                return false;
            }
            // "Bold" anywhere in the name counts, so "Times-BoldItalic" and "Courier-BoldOblique"
            // are both bold.
            if (fontName.contains("Bold")) {
                return true;
            } else {
                return false;
            }
        }

        public static boolean isItalic(String fontName) {
            if (TextUtils.isEmpty(fontName)) {
                return false;
            }
            // Both spellings are accepted because obtainFontName builds Courier and Helvetica
            // names with Oblique and Times names with Italic.
            if (fontName.contains("Italic") || fontName.contains("Oblique")) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * Picks one of four names per family from the two flags, e.g. Times_Roman with bold and
         * not italic gives "Times-Bold". Unknown matches no case and keeps Font_Default_Type,
         * "Helvetica", whatever the flags are. fontType must not be null, since a switch on a null
         * enum throws NullPointerException.
         */
        public static String obtainFontName(FontType fontType, boolean isBold, boolean isItalic) {
            String fontName = Font_Default_Type;

            switch (fontType) {
                case Courier:
                    if (!isBold && !isItalic) {
                        fontName = "Courier";
                    } else if (isBold && !isItalic) {
                        fontName = "Courier-Bold";
                    } else if (!isBold && isItalic) {
                        fontName = "Courier-Oblique";
                    } else {
                        fontName = "Courier-BoldOblique";
                    }
                    break;

                case Helvetica:
                    if (!isBold && !isItalic) {
                        fontName = "Helvetica";
                    } else if (isBold && !isItalic) {
                        fontName = "Helvetica-Bold";
                    } else if (!isBold && isItalic) {
                        fontName = "Helvetica-Oblique";
                    } else {
                        fontName = "Helvetica-BoldOblique";
                    }
                    break;

                case Times_Roman:
                    if (!isBold && !isItalic) {
                        fontName = "Times-Roman";
                    } else if (isBold && !isItalic) {
                        fontName = "Times-Bold";
                    } else if (!isBold && isItalic) {
                        fontName = "Times-Italic";
                    } else {
                        fontName = "Times-BoldItalic";
                    }
                    break;
            }
            return fontName;
        }
    }
}
