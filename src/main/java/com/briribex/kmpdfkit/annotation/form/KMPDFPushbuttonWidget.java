/*
 * Push-button form widget over a native handle that reads and writes its title, font name, font
 * size and RGB text color, and its action. The action is cached in a field that the widget owns.
 * getButtonAction fills the field lazily, setButtonAction swaps it after native success, and close
 * releases it before the inherited close. Each call returns a neutral value when isValid() is
 * false and otherwise goes to static KMPDFWidget calls through private wrappers.
 */
package com.briribex.kmpdfkit.annotation.form;

import android.text.TextUtils;

import com.briribex.kmpdfkit.common.ColorUtils;
import com.briribex.kmpdfkit.document.action.KMPDFAction;

public class KMPDFPushbuttonWidget extends KMPDFWidget {

    /**
     * Cached action: null until fetched or set, and closed by this widget.
     */
    private KMPDFAction action;
    private KMPDFPushbuttonWidget(long ptr) {
        super(ptr, PSOWidgetType.PSO_Widget_PushButton);
    }

    @Override
    public void close() {
        // Releases the cached action, then the widget itself; a null cache is skipped.
        if (action != null) action.close();
        super.close();
    }

    public KMPDFAction getButtonAction() {
        if (!isValid()) return null;
        // Only a non-null native result is kept; later calls return that same object without
        // asking native code, while a null result is fetched again on the next call.
        if (action == null) {
            action = nativeGetButtonAction(annotPtr);
        }
        return action;
    }

    public String getButtonTitle() {
        if (!isValid()) return null;
        return nativeGetButtonTitle(annotPtr);
    }

    public String getFontName() {
        if (!isValid()) return null;
        return nativeGetFontName(annotPtr);
    }

    public int getFontRGBColor() {
        // Returns 0 when invalid; otherwise ColorUtils packs the native float array into an int
        // color.
        if (!isValid()) return 0;
        float[] colors = nativeGetFontRGBColor(annotPtr);
        return ColorUtils.parseColor(colors);
    }

    public float getFontSize() {
        // An invalid widget reports a size of 10 rather than 0.
        if (!isValid()) return 10;
        return nativeGetFontSize(annotPtr);
    }

    @Override
    public boolean resetForm() {
        if (!isValid()) return false;
        return nativeResetForm(annotPtr);
    }

    public boolean setButtonAction(KMPDFAction action) {
        if (!isValid() || action == null) return false;
        // The cache changes only when native code accepts the action. The old action is closed
        // unless it is the same object, and from then on this widget closes the new one on
        // replacement or close().
        boolean result = nativeSetButtonAction(annotPtr, action);
        if (result) {
            if (this.action != null && this.action != action) this.action.close();
            this.action = action;
        }
        return result;
    }

    public boolean setButtonTitle(String title) {
        if (!isValid() || TextUtils.isEmpty(title)) return false;
        return nativeSetButtonTitle(annotPtr, title);
    }

    public boolean setFontName(String fontName) {
        if (!isValid() || TextUtils.isEmpty(fontName)) return false;
        return nativeSetFontName(annotPtr, fontName);
    }

    public boolean setFontRGBColor(int color) {
        if (!isValid()) return false;
        // Only elements 0–2 are sent, as red, green and blue, so no alpha reaches native code.
        float[] argb = ColorUtils.toFloatArray(color);
        return nativeSetFontRGBColor(annotPtr, argb[0], argb[1], argb[2]);
    }

    public boolean setFontSize(float fontSize) {
        // Zero and negative sizes are rejected before any native call.
        if (!isValid() || fontSize <= 0) return false;
        return nativeSetFontSize(annotPtr, fontSize);
    }

    private KMPDFAction nativeGetButtonAction(long widgetPtr) {
        return KMPDFWidget.getButtonAction(widgetPtr);
    }
    private String nativeGetButtonTitle(long widgetPtr) {
        return KMPDFWidget.getButtonTitle(widgetPtr);
    }
    private String nativeGetFontName(long widgetPtr) {
        return KMPDFWidget.getFontName(widgetPtr);
    }
    private float[] nativeGetFontRGBColor(long widgetPtr) {
        return KMPDFWidget.getFontRGBColor(widgetPtr);
    }
    private float nativeGetFontSize(long widgetPtr) {
        return KMPDFWidget.getFontSize(widgetPtr);
    }
    private boolean nativeResetForm(long widgetPtr) {
        return KMPDFWidget.resetField(widgetPtr);
    }
    private boolean nativeSetButtonAction(long widgetPtr, KMPDFAction action) {
        return KMPDFWidget.setButtonAction(widgetPtr, action);
    }
    private boolean nativeSetButtonTitle(long widgetPtr, String buttonTitle) {
        return KMPDFWidget.setButtonTitle(widgetPtr, buttonTitle);
    }
    private boolean nativeSetFontName(long widgetPtr, String fontName) {
        return KMPDFWidget.setFontName(widgetPtr, fontName);
    }
    private boolean nativeSetFontRGBColor(long widgetPtr, float red, float green, float blue) {
        return KMPDFWidget.setFontRGBColor(widgetPtr, red, green, blue);
    }
    private boolean nativeSetFontSize(long widgetPtr, float fontSize) {
        return KMPDFWidget.setFontSize(widgetPtr, fontSize);
    }
}
