/*
 * Shows an empty-state placeholder made of an icon view and a text view, inflated from
 * empty_layout into this ConstraintLayout. Each constructor inflates the children first and then
 * reads the EmptyLayout attributes into fields: text colour, text, text size and icon. Those
 * fields reach the views only in onAttachedToWindow. setText updates both the field and the view,
 * while setIcon changes only the view.
 */
package com.pelveno.reader.viewer.editor.free.screenui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.pelveno.reader.viewer.editor.free.R;
import com.pelveno.reader.viewer.editor.free.utils.ScreenUtils;

public class EmptyLayout extends ConstraintLayout {


    private int textColor;
    private int iconResId;
    private String text;
    private float textSize;
    private AppCompatImageView iconView;
    private AppCompatTextView textView;

    public EmptyLayout(Context context) {
        super(context);
        // initViews must run before anything touches iconView or textView, because it is what
        // looks them up.
        initViews(context);
        parseAttributes(context,null,0);
    }
    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        parseAttributes(context,attrs,0);

    }
    public EmptyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        parseAttributes(context,attrs,defStyleAttr);

    }

    private void parseAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EmptyLayout);

        textColor = typedArray.getColor(R.styleable.EmptyLayout_empty_text_color, ContextCompat.getColor(context,R.color.battleship));
        text = typedArray.getString(R.styleable.EmptyLayout_empty_text);

        // getDimension returns pixels, and 0 when the attribute is missing.
        textSize = typedArray.getDimension(R.styleable.EmptyLayout_empty_text_size, 0);

        // A non-zero pixel size is turned back into sp by ScreenUtils.px2sp, because
        // setTextSize(float) in onAttachedToWindow treats its value as sp. A missing or zero size
        // falls back to 18 sp.
        if(textSize!=0){
            textSize = ScreenUtils.px2sp(context,textSize);
        }else {
            textSize = 18;
        }
        iconResId = typedArray.getResourceId(R.styleable.EmptyLayout_empty_icon, R.drawable.empty_img);

        typedArray.recycle();

    }


    private void initViews(Context context){
        inflate(context, R.layout.empty_layout,this);
        iconView = findViewById(R.id.main_empty_layout_image);
        textView = findViewById(R.id.main_empty_layout_text) ;


    }

    /**
     * Stored attributes are applied only here, on attach. The one-argument constructor has no
     * attributes to parse, so text stays null and the colour, size and icon use their defaults.
     */
    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        iconView.setImageResource(iconResId);

        textView.setText(text);

        textView.setTextColor(textColor);

        textView.setTextSize(textSize);
    }

    public void setText(String text) {
        this.text = text;
        // Keeping the field in step means a later re-attach shows this text rather than the
        // attribute text.
        textView.setText(text);
    }

    public void  setIcon(@DrawableRes int iconRes){
        // iconResId is left as it was, so a later onAttachedToWindow sets the attribute icon (or
        // empty_img) again.
        iconView.setImageResource(iconRes);
    }



}
