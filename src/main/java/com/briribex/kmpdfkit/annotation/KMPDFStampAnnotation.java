/*
 * Wraps a native stamp annotation handle (annotPtr) and lets callers read or set its stamp
 * content: a standard stamp name, a text stamp, a digital stamp, an image, or the signature flag.
 * Getters return a neutral value when isValid() is false; otherwise they call KMNativeBridge
 * through private native* wrappers and map raw ints or strings onto the nested enums, each of
 * which falls back to a default for unmatched input. Every setter except setStampSignature raises
 * shouldUpdateAp, and updateAp reads and clears that flag, so the inherited appearance refresh
 * runs once after such a change and is skipped otherwise.
 */
package com.briribex.kmpdfkit.annotation;

import android.text.TextUtils;

import com.briribex.kmpdfkit.common.ColorUtils;

public class KMPDFStampAnnotation extends KMPDFAnnotation {

    /**
     * Value passed to and from the native text-stamp calls; its fields are private but
     * setTextStamp in the outer class reads them directly.
     */
    public static class TextStamp {
        private String content;
        private String date;
        private TextStampShape textStampShape;
        private TextStampColor textStampColor;
        /**
         * Raw ints go through the enum lookups, so an unknown shape such as 7 becomes
         * TEXTSTAMP_NONE and an unknown color such as 9 becomes TEXTSTAMP_WHITE, rather than
         * failing.
         */
        public TextStamp(String content, String date, int shape, int color) {
            this.content = content;
            this.date = date;
            this.textStampShape = TextStampShape.valueOf(shape);
            this.textStampColor = TextStampColor.valueOf(color);
        }
    }

    /**
     * Inputs for setDigitalStamp, which requires unit, date and fullName to be non-null, splits
     * the packed color with ColorUtils and divides alpha by 255, so alpha is read on a 0–255
     * scale.
     */
    public static class DigitalStamp {
        private String unit;
        private String date;
        private String fullName;
        private int color;
        private int alpha;
        public DigitalStamp(String unit, String date, String fullName, int color, int alpha) {
            this.unit = unit;
            this.date = date;
            this.fullName = fullName;
            this.color = color;
            this.alpha = alpha;
        }
    }

    public enum StandardStamp {
        NOTAPPROVED("NotApproved"),
        APPROVED("Approved"),
        COMPLETED("Completed"),
        FINAL("Final"),

        DRAFT("Draft"),
        CONFIDENTIAL("Confidential"),
        NOTFORPUBLICRELEASE("NotForPublicRelease"),
        FORPUBLICRELEASE("ForPublicRelease"),
        FORCOMMENT("ForComment"),
        VOID("Void"),
        PRELIMINARYRESULTS("PreliminaryResults"),
        INFORMATIONONLY("InformationOnly"),

        ACCEPTED("Accepted"),
        REJECTED("Rejected"),

        WITNESS("Witness"),
        INITIALHERE("InitialHere"),
        SIGNHERE("SignHere"),

        REVISED("revised"),

        PRIVATEACCEPTED("PrivateMark#1"),
        PRIVATEREJECTED("PrivateMark#2"),
        PRIVATERADIOMARK("PrivateMark#3"),

        UNKNOWN("");

        public final String content;
        StandardStamp(String content) {
            this.content = content;
        }

        /**
         * Linear, case-sensitive match on content, so null or unlisted text gives UNKNOWN, and
         * "Revised" does not match REVISED because that entry's content is lowercase.
         */
        public static StandardStamp str2Enum(String content) {
            for (StandardStamp stamp : StandardStamp.values()) {
                if (TextUtils.equals(stamp.content, content)) {
                    return stamp;
                }
            }
            return UNKNOWN;
        }
    }

    public enum StampType {
        UNKNOWN_STAMP(0),
        STANDARD_STAMP(1),
        IMAGE_STAMP(2),
        TEXT_STAMP(3),
        DIGITAL_STAMP(4);
        public final int id;
        StampType(int id) {
            this.id = id;
        }

        /**
         * Overloads the built-in valueOf(String) with a lookup by id; ids outside 0–4 give
         * UNKNOWN_STAMP instead of throwing.
         */
        public static StampType valueOf(int id) {
            for (StampType stampType : StampType.values()) {
                if (stampType.id == id) {
                    return stampType;
                }
            }
            return UNKNOWN_STAMP;
        }
    }

    public enum TextStampColor {
        TEXTSTAMP_WHITE(0),
        TEXTSTAMP_RED(1),
        TEXTSTAMP_GREEN(2),
        TEXTSTAMP_BLUE(3);
        public final int id;
        TextStampColor(int id) {
            this.id = id;
        }
        public static TextStampColor valueOf(int id) {
            for (TextStampColor textStampColor : TextStampColor.values()) {
                if (textStampColor.id == id) {
                    return textStampColor;
                }
            }
            return TEXTSTAMP_WHITE;
        }
    }

    public enum TextStampShape {
        TEXTSTAMP_RECT(0),
        TEXTSTAMP_LEFT_TRIANGLE(1),
        TEXTSTAMP_RIGHT_TRIANGLE(2),
        TEXTSTAMP_NONE(3);
        public final int id;
        TextStampShape(int id) {
            this.id = id;
        }
        /**
         * Unlike the color lookup, an unmatched id falls back to TEXTSTAMP_NONE (id 3), not to the
         * id-0 entry.
         */
        public static TextStampShape valueOf(int id) {
            for (TextStampShape shape : TextStampShape.values()) {
                if (shape.id == id) {
                    return shape;
                }
            }
            return TEXTSTAMP_NONE;
        }
    }

    /**
     * Raised by the appearance-changing setters and consumed by updateAp, so repeated updateAp
     * calls with no new setter call do no native work.
     */
    private boolean shouldUpdateAp = false;
    /**
     * Private, so no instance can be made with new outside this class; the annotation type is
     * always STAMP.
     */
    private KMPDFStampAnnotation(long ptr) {
        super(ptr, Type.STAMP);
    }

    public DigitalStamp getDigitalStamp() {
        if (!isValid()) return null;
        return nativeGetDigitalStamp(annotPtr);
    }

    public StampType getStampType() {
        if (!isValid()) return StampType.UNKNOWN_STAMP;
        return StampType.valueOf(nativeGetStampType(annotPtr));
    }

    public StandardStamp getStandardStamp() {
        if (!isValid()) return StandardStamp.UNKNOWN;
        return StandardStamp.str2Enum(nativeGetStandardStamp(annotPtr));
    }

    public TextStamp getTextStamp() {
        if (!isValid()) return null;
        return nativeGetTextStamp(annotPtr);
    }

    public boolean isStampSignature() {
        if (!isValid()) return false;
        return nativeIsStampSignature(annotPtr);
    }

    public boolean setDigitalStamp(DigitalStamp digitalStamp) {
        // Each text field is null-checked because it goes straight to native code; color and alpha
        // are primitives and are not range-checked here.
        if (!isValid() || digitalStamp == null || digitalStamp.unit == null || digitalStamp.date == null || digitalStamp.fullName == null) return false;
        // Rotation in quarter turns: it is 0 unless appearance correction is allowed. When
        // allowed, it comes from the existing appearance, or from the page when there is no
        // appearance and the page is valid. For example, 270 / 90 gives 3; integer division drops
        // any remainder.
        int rotationMode = 0;
        if (this.isAllowCorrectAnnotationAp()) {
            if (hasAp()) {
                rotationMode = getApRotation() / 90;
            } else if (kmpdfPage != null && kmpdfPage.isValid()) {
                rotationMode = kmpdfPage.getRotation() / 90;
            }
        }
        // Raised before the native call, so the flag is set whether or not that call succeeds.
        shouldUpdateAp = true;
        // Elements 0–2 are passed as the red, green and blue arguments; an alpha of 128 becomes
        // about 0.502.
        float[] colors = ColorUtils.toFloatArray(digitalStamp.color);
        float alpha = (float) digitalStamp.alpha / 255;
        return nativeSetDigitalStamp(annotPtr, digitalStamp.unit, digitalStamp.date, digitalStamp.fullName, colors[0], colors[1], colors[2], alpha, rotationMode);
    }

    public boolean setImageStamp(final String imagePath) {
        if (!isValid() || TextUtils.isEmpty(imagePath)) return false;
        shouldUpdateAp = true;
        return nativeSetImageStamp(annotPtr, imagePath);
    }

    /**
     * Leaves shouldUpdateAp untouched, so an updateAp that follows only this call does no refresh.
     */
    public boolean setStampSignature(boolean isSignature) {
        if (!isValid()) return false;
        return nativeSetStampSignature(annotPtr, isSignature);
    }

    public boolean setStandardStamp(StandardStamp stamp) {
        // The isEmpty check rejects UNKNOWN, whose content is empty, so only named stamps reach
        // native code.
        if (!isValid() || stamp == null || TextUtils.isEmpty(stamp.content)) return false;
        int rotationMode = 0;
        if (this.isAllowCorrectAnnotationAp()) {
            if (hasAp()) {
                rotationMode = getApRotation() / 90;
            } else if (kmpdfPage != null && kmpdfPage.isValid()) {
                rotationMode = kmpdfPage.getRotation() / 90;
            }
        }
        shouldUpdateAp = true;
        return nativeSetStandardStamp(annotPtr, stamp.content, rotationMode);
    }

    public boolean setTextStamp(TextStamp textStamp) {
        // Shape and color need no null check because the TextStamp constructor fills them from
        // lookups that never return null.
        if (!isValid() || textStamp == null || textStamp.content == null || textStamp.date == null) return false;
        int rotationMode = 0;
        if (this.isAllowCorrectAnnotationAp()) {
            if (hasAp()) {
                rotationMode = getApRotation() / 90;
            } else if (kmpdfPage != null && kmpdfPage.isValid()) {
                rotationMode = kmpdfPage.getRotation() / 90;
            }
        }
        shouldUpdateAp = true;
        // The enums are sent as their int ids, the reverse of the mapping in the TextStamp
        // constructor.
        return nativeSetTextStamp(annotPtr, textStamp.content, textStamp.date, textStamp.textStampShape.id, textStamp.textStampColor.id, rotationMode);
    }

    @Override
    public boolean updateAp() {
        // The flag is cleared before delegating, so any number of setter calls leads to one
        // refresh; when no setter has run, this returns true without native work.
        if (shouldUpdateAp) {
            shouldUpdateAp = false;
            return super.updateAp();
        }
        return true;
    }

    /**
     * Private one-line wrappers: each forwards its arguments unchanged to the KMNativeBridge call
     * of the same purpose.
     */
    private DigitalStamp nativeGetDigitalStamp(long annotPtr) {
        return KMNativeBridge.getDigitalStamp(annotPtr);
    }
    private int nativeGetStampType(long annotPtr) {
        return KMNativeBridge.getStampType(annotPtr);
    }
    private String nativeGetStandardStamp(long annotPtr) {
        return KMNativeBridge.getStandardStamp(annotPtr);
    }
    private TextStamp nativeGetTextStamp(long annotPtr) {
        return KMNativeBridge.getTextStamp(annotPtr);
    }
    private boolean nativeIsStampSignature(long annotPtr) {
        return KMNativeBridge.isStampSignature(annotPtr);
    }
    private boolean nativeSetDigitalStamp(long annotPtr, String unit, String date, String fullName, float colorR, float colorG, float colorB, float alpha, int rotationMode) {
        return KMNativeBridge.setDigitalStamp(annotPtr, unit, date, fullName, colorR, colorG, colorB, alpha, rotationMode);
    }
    private boolean nativeSetImageStamp(long annotPtr, String imagePath) {
        return KMNativeBridge.setImageStamp(annotPtr, imagePath);
    }
    private boolean nativeSetStampSignature(long annotPtr, boolean isSignature) {
        return KMNativeBridge.setStampSignature(annotPtr, isSignature);
    }
    private boolean nativeSetStandardStamp(long annotPtr, String stampName, int rotationMode) {
        return KMNativeBridge.setStandardStamp(annotPtr, stampName, rotationMode);
    }
    private boolean nativeSetTextStamp(long annotPtr, String content, String date, int shape, int color, int rotationMode) {
        return KMNativeBridge.setTextStamp(annotPtr, content, date, shape, color, rotationMode);
    }
}
