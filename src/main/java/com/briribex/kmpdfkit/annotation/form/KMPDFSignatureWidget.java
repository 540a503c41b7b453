package com.briribex.kmpdfkit.annotation.form;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.text.TextUtils;

import com.briribex.kmpdfkit.annotation.KMImageScaleType;
import com.briribex.kmpdfkit.common.ColorUtils;

import java.io.File;

public class KMPDFSignatureWidget extends KMPDFWidget {

    private KMPDFSignatureWidget(long ptr) {
        super(ptr, PSOWidgetType.PSO_Widget_SignatureFields);
    }

    /** @return if this Signature field is signed. */
    public boolean isSigned() {
        if (!isValid()) return false;
        return nativeIsSigned(annotPtr);
    }

    @Override
    public boolean resetForm() {
        if (!isValid()) return false;
        boolean result = nativeResetForm(annotPtr);
        // The appearance is refreshed only after a successful reset.
        if (result) {
            updateFormAp();
        }
        return result;
    }

    /**
     * sign this Signature field with its name.
     * @return return true if sign succeeded.
     */
    public boolean signWithName() {
        if (!isValid()) return false;
        return nativeSignWithName(annotPtr);
    }

    /**
     * Removes the current appearance stream and rebuilds it from the bitmap's pixels.
     *
     * @param bitmap update appearance stream with this bitmap.
     * @param scaleType how the bitmap is fitted into the signature widget area.
     * @return if Bitmap added ok return true else false.
     */
    public boolean updateApWithBitmap(Bitmap bitmap, KMImageScaleType scaleType) {
        if (isValid() && bitmap != null && !bitmap.isRecycled()) {
            // The old appearance is removed first. If that fails, nothing has changed; any failure
            // after this point leaves the field without its old appearance.
            if (!removeAp()) {
                return false;
            }

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // One int per pixel. A 1000 x 800 bitmap needs 800,000 ints, about 3.2 MB.
            int[] pixels = new int[width * height];
            // Rows are packed with a stride equal to the width, so there is no padding between
            // rows.
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

            int rotationMode = 0;
            if (this.isAllowCorrectAnnotationAp()) {
                if (hasAp()) {
                    rotationMode = getApRotation() / 90;
                } else if (kmpdfPage != null && kmpdfPage.isValid()) {
                    rotationMode = kmpdfPage.getRotation() / 90;
                }
            }

            // scaleType must not be null. It is only dereferenced here, after the appearance has
            // already been removed.
            return nativeUpdateApWithBitmapPixel(annotPtr, pixels, width, height, scaleType.id, rotationMode);
        }
        return false;
    }

    /**
     * Sign it with text and its color.
     *
     * @param text text that input by user.
     * @param fontName text's typeface name.
     * @param color text's color.
     * @return true if the appearance stream was updated.
     */
    public boolean updateApWithText(String text, String fontName, int color) {
        // Unlike the bitmap and image variants, this keeps the current appearance and does not
        // call removeAp() first.
        if (!isValid() || TextUtils.isEmpty(text) || TextUtils.isEmpty(fontName)) return false;

        float[] rgb = ColorUtils.toFloatArray(color);

        int rotationMode = 0;
        if (this.isAllowCorrectAnnotationAp()) {
            if (hasAp()) {
                rotationMode = getApRotation() / 90;
            } else if (kmpdfPage != null && kmpdfPage.isValid()) {
                rotationMode = kmpdfPage.getRotation() / 90;
            }
        }

        return nativeUpdateApWithText(annotPtr, text, fontName, rgb[0], rgb[1], rgb[2], rotationMode);
    }

    /**
     * Sign it with a Bitmap. It removes the current appearance stream first, then signs with the field's name on success.
     * @param bitmap update appearance stream with this bitmap.
     * @return true if the appearance stream was updated.
     */
    @Override
    public boolean updateApWithBitmap(Bitmap bitmap) {
        if (!isValid() || bitmap == null || bitmap.isRecycled()) return false;

        if (!removeAp()) {
            return false;
        }
        // The result of signWithName() is ignored. The return value reflects only the appearance
        // update.
        boolean result = super.updateApWithBitmap(bitmap);
        if (result) {
            this.signWithName();
        }
        return result;
    }

    /**
     * Removes the current appearance stream and rebuilds it from an image file.
     * @param imagePath path of an existing, readable image file.
     * @param cachePath passed on as an empty string when not given.
     * @param scaleType how the image is fitted into the signature widget area.
     * @return true if the appearance stream was updated.
     */
    public boolean updateApWithImage(String imagePath, String cachePath, KMImageScaleType scaleType) {
        if (!isValid() || TextUtils.isEmpty(imagePath)) return false;
        File imageFile = new File(imagePath);
        // The file must exist and be readable.
        if (!imageFile.exists() || !imageFile.canRead()) return false;
        // A null or empty cachePath is normalized to "", so native code never receives null.
        if (TextUtils.isEmpty(cachePath)) {
            cachePath = "";
        }

        if (!removeAp()) {
            return false;
        }

        int rotationMode = 0;
        if (this.isAllowCorrectAnnotationAp()) {
            if (hasAp()) {
                rotationMode = getApRotation() / 90;
            } else if (kmpdfPage != null && kmpdfPage.isValid()) {
                rotationMode = kmpdfPage.getRotation() / 90;
            }
        }

        // scaleType must not be null. It is dereferenced only after removeAp() has succeeded.
        return nativeUpdateApWithImage(annotPtr, imagePath, cachePath, scaleType.id, rotationMode);
    }

    /**
     * Sign it with a Ink and update the ap stream with its ink's color and width.
     * @param ink points that compose the Ink.
     * @param inkWidth ink's Width.
     * @param inkColor ink's Color.
     * @return if ink added ok return true else false.
     */
    public boolean updateApWithInk(PointF[][] ink, float inkWidth, int inkColor) {
        // Only the outer array is checked for null or empty; the strokes inside it are not. No
        // rotation is passed here and the old appearance is not removed first.
        if (!isValid() || ink == null || ink.length == 0) return false;
        float[] rgb = ColorUtils.toFloatArray(inkColor);
        return nativeUpdateApWithInk(annotPtr, ink, inkWidth, rgb[0], rgb[1], rgb[2]);
    }

    private boolean nativeIsSigned(long annotPtr) {
        return KMPDFWidget.isSigned(annotPtr);
    }
    private boolean nativeResetForm(long annotPtr) {
        return KMPDFWidget.resetSignature(annotPtr);
    }
    private boolean nativeSignWithName(long annotPtr) {
        return KMPDFWidget.signWithName(annotPtr);
    }
    private boolean nativeUpdateApWithBitmapPixel(long annotPtr, int[] pixel,  int width, int height, int scaletype, int rotationMode) {
        return KMPDFWidget.apWithPixels(annotPtr, pixel, width, height, scaletype, rotationMode);
    }
    private boolean nativeUpdateApWithImage(long annotPtr, String filePath, String cachePath, int scaletype, int rotationMode) {
        return KMPDFWidget.apWithImage(annotPtr, filePath, scaletype, rotationMode);
    }
    private boolean nativeUpdateApWithInk(long annotPtr, PointF[][] ink, float lineWidth, float red, float green, float blue) {
        return KMPDFWidget.apWithInk(annotPtr, ink, lineWidth, red, green, blue);
    }
    private boolean nativeUpdateApWithText(long annotPtr, String text, String fontName, float red, float green, float blue, int rotationMode) {
        return KMPDFWidget.apWithText(annotPtr, text, fontName, red, green, blue, rotationMode);
    }
}
