/*
 * Builds a bottom-bar button by inflating reader_bottom_btn_layout into itself. The layout holds
 * an image with a colored background, a selected-state background view and a red circle marker.
 * The image resource and its background color come from XML attributes, or from fixed defaults in
 * the context-only constructor, and are applied once at the end of initView. The public setters
 * then change the image, its background, the dimming and the two overlays directly.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.pelveno.reader.viewer.editor.free.R;

public class ReaderBottomBtn extends ConstraintLayout {

    private View selectedBackgroundView;
    private View redCircleView;

    private ImageView imageView;
    private Context context;
    private int imgResourceId;
    private int imgBackgroundColor;

    public ReaderBottomBtn(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ReaderBottomBtn(@NonNull Context context) {
        super(context);
        // These defaults are set before initView because, with a null AttributeSet, initView skips
        // the attribute read and applies these fields as they are.
        imgResourceId = R.drawable.bg_reader_bottom_right;
        imgBackgroundColor = ContextCompat.getColor(context, R.color.color_transparent);
        initView(context, null);
    }

    public ReaderBottomBtn(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, @Nullable AttributeSet attrs) {
        this.context = context;
        View rootView = View.inflate(context, R.layout.reader_bottom_btn_layout, this);
        imageView = rootView.findViewById(R.id.ivImage);

        selectedBackgroundView = rootView.findViewById(R.id.selectedBackgroundView);
        redCircleView = rootView.findViewById(R.id.redCircleView);

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ReaderBottomBtn);
            // Reads positions 1 and 0 of the ReaderBottomBtn styleable by raw index, falling back
            // to the bottom-right drawable and a transparent background.
            imgResourceId = typedArray.getResourceId(1, R.drawable.bg_reader_bottom_right);
            imgBackgroundColor = typedArray.getColor(0, ContextCompat.getColor(context,R.color.color_transparent));
            typedArray.recycle();
        }
        imageView.setBackgroundColor(imgBackgroundColor);
        imageView.setImageResource(imgResourceId);
    }

    public void dimBackground() {
        // Alpha runs from 0 to 255, so 125 leaves the image background at about half opacity.
        imageView.getBackground().setAlpha(125);
    }


    public void setImgBackgroundColor(int color){
        imageView.setBackgroundColor(color);
    }


    public void setImgResource(int imgResource){
        imageView.setImageResource(imgResource);
    }

    /**
     * Takes a View visibility constant such as VISIBLE or GONE and passes it straight on.
     */
    public void setRedCircleVisible(int visible) {
        redCircleView.setVisibility(visible);
    }

    public void setSelectedBackgroundVisible(int visible) {
        selectedBackgroundView.setVisibility(visible);
    }
}
