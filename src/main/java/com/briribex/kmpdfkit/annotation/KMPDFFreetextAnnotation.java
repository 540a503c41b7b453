package com.briribex.kmpdfkit.annotation;

import android.graphics.RectF;

/**
 * PDF FreeText Annotation
 */

public class KMPDFFreetextAnnotation extends KMPDFAnnotation {

    /**
     * 文字对齐方式 (ALIGNMENT_LEFT, ALIGNMENT_CENTER, ALIGNMENT_RIGHT)
     */
    public enum Alignment {
        ALIGNMENT_UNKNOW(-1),
        ALIGNMENT_LEFT(0),
        ALIGNMENT_CENTER(1),
        ALIGNMENT_RIGHT(2);

        public final int id;

        Alignment(int type) {
            this.id = type;
        }

        /**
         * Maps a native alignment id back to its constant. Any id not listed, such as 3, gives
         * ALIGNMENT_UNKNOW rather than null or an exception. The int parameter keeps this apart
         * from the generated valueOf(String).
         */
        public static Alignment valueOf(int type) {
            Alignment[] TypeValues = Alignment.values();
            for (Alignment dValue : TypeValues) {
                if (dValue.id == type)
                    return dValue;
            }
            return ALIGNMENT_UNKNOW;
        }
    }

    /**
     * These fields cache what the constructor reads. Each setter updates its field only after the
     * native write succeeds, so the getters return the last accepted state without calling native
     * code.
     */
    private int alpha;
    private RectF area;
    private KMTextAttribute textAttribute;
    private String content = "";
    private Alignment alignment;
    private KMBorderStyle borderStyle;

    private KMPDFFreetextAnnotation(long ptr) {
        super(ptr, Type.FREETEXT);
        // Transparency in 0..1 is scaled to 0..255 and rounded half up. For example, 0.5 gives
        // 127.5 + 0.5, which becomes 128.
        alpha = (int) (getTransparency() * 255 + 0.5f);
        textAttribute = nativeGetFreetextDa(ptr);
        if (textAttribute == null) {
            // without a text attribute the annotation is treated as invalid
            this.annotPtr = 0;
            // Returning here leaves alignment, area and borderStyle null and content as the empty
            // string.
            return;
        } else {
            alignment = Alignment.valueOf(nativeGetFreetextAlignment(ptr));
            // setRect later updates this same object in place, so a RectF returned earlier by
            // getRect shows the new bounds.
            area = super.getRect();
            content = super.getContent();
            borderStyle = super.getBorderStyle();
        }
    }

    /**
     * 设置文字透明度
     *
     * @param alpha （0~255）
     * @return true if set successfully
     */
    public boolean setAlpha(int alpha) {
        // The int is divided by 255 for the native write, so 128 becomes about 0.502. The field
        // keeps the value exactly as passed.
        boolean succeeded = setTransparency(alpha / 255f);
        if (succeeded) {
            this.alpha = alpha;
        }
        return succeeded;
    }

    /**
     * 设置文字的线宽和线型
     *
     * @param borderStyle 线宽和线型
     * @return true if set successfully
     */
    @Override
    public boolean setBorderStyle(KMBorderStyle borderStyle) {
        if (borderStyle == null)
            return false;

        float[] dashArr = borderStyle.getDashArr();

        //param is neither solid line nor dashline, can't be apply
        if (dashArr == null || dashArr.length <= 0)
            return false;

        boolean succeeded = super.setBorderStyle(borderStyle);
        if (succeeded) {
            this.borderStyle = borderStyle;
        }
        return succeeded;
    }

    /**
     * 设置文字内容
     *
     * @param content 文字内容
     * @return true if set successfully
     */
    @Override
    public boolean setContent(String content) {
        // Null is refused before the native call, so the cached content is never set to null here.
        if (content == null)
            return false;
        boolean succeeded = super.setContent(content);
        if (succeeded) {
            this.content = content;
        }
        return succeeded;
    }

    /**
     * 设置文字对齐方式
     *
     * @param alignment 文字对齐方式
     * @see Alignment
     * @return true if set successfully
     */
    public boolean setFreetextAlignment(Alignment alignment) {
        // ALIGNMENT_UNKNOW has id -1 and is never sent to native code.
        if (!isValid() || alignment == Alignment.ALIGNMENT_UNKNOW) {
            return false;
        }
        boolean succeeded = nativeSetFreetextAlignment(annotPtr, alignment.id);
        if (succeeded) {
            this.alignment = alignment;
        }
        return succeeded;
    }

    /**
     * 设置文字属性.
     *
     * @param textAttribute 文字属性
     * @return true if set successfully
     * @see KMTextAttribute
     */
    public boolean setFreetextDa(KMTextAttribute textAttribute) {
        if (!isValid() || textAttribute == null) {
            return false;
        }
        boolean succeeded = nativeSetFreetextDa(annotPtr, textAttribute);
        // The cached attribute is updated field by field instead of replaced. Objects returned
        // earlier by getFreetextDa see the new font name, size and color, and the argument itself
        // is not kept.
        if (succeeded && this.textAttribute != null) {
            this.textAttribute.setFontName(textAttribute.getFontName());
            this.textAttribute.setFontSize(textAttribute.getFontSize());
            this.textAttribute.setColor(textAttribute.getColor());
        }
        return succeeded;
    }

    /**
     * 设置文字矩形框
     *
     * @param rect 矩形框(Base point is the bottom-left corner)
     * @return true if set rectangle successfully
     */
    @Override
    public boolean setRect(RectF rect) {
        // area.set copies the values, so later changes to the caller's rect do not reach the
        // cache.
        boolean succeeded = super.setRect(rect);
        if (succeeded) {
            area.set(rect);
        }
        return succeeded;
    }

    private int nativeGetFreetextAlignment(long annotPtr) {
        return KMNativeBridge.getFreetextAlignment(annotPtr);
    }

    private KMTextAttribute nativeGetFreetextDa(long annotPtr) {
        return KMNativeBridge.getFreetextDa(annotPtr);
    }

    private boolean nativeSetFreetextAlignment(long annotPtr, int alignment) {
        return KMNativeBridge.setFreetextAlignment(annotPtr, alignment);
    }

    private boolean nativeSetFreetextDa(long annotPtr, KMTextAttribute textAttribute) {
        return KMNativeBridge.setFreetextDa(annotPtr, textAttribute);
    }

    /**
     * get Annotation Alpha (Transparency)
     *
     * @return alpha alpha [0-255]
     */
    public int getAlpha() {
        return this.alpha;
    }

    /**
     * Get Border Width/type
     *
     * @return Annotation's Border Width/type
     * @see KMBorderStyle
     */
    @Override
    public KMBorderStyle getBorderStyle() {
        return borderStyle;
    }

    /**
     * 获取文字内容
     *
     * @return 文字内容
     */
    @Override
    public String getContent() {
        return content;
    }

    /**
     * 获取文字对齐方式
     *
     * @return 文字对齐方式
     * @see Alignment
     */
    public Alignment getFreetextAlignment() {
        return alignment;
    }

    /**
     * 获取文字属性
     *
     * @return 文字属性
     * @see KMTextAttribute
     */
    public KMTextAttribute getFreetextDa() {
        return textAttribute;
    }

    /**
     * Get Annotations Area
     *
     * @return Annotation's RectF
     */
    @Override
    public RectF getRect() {
        return area;
    }
}
