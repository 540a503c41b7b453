// Stand-in for UltraViewPager (com.alibaba.android:ultraviewpager, built on the old support library): the dots
// showing the current page.
package com.tmall.ultraviewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * Draws one dot per page, the current one in the focus colour.
 */
public class UltraViewPagerIndicator extends View implements IUltraIndicatorBuilder {

    private final UltraViewPager pager;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private UltraViewPager.Orientation orientation = UltraViewPager.Orientation.HORIZONTAL;
    private int focusColor = 0xFFFFFFFF;
    private int normalColor = 0x80FFFFFF;
    private int radius = 6;
    int gravity;
    int marginLeft;
    int marginTop;
    int marginRight;
    int marginBottom;

    UltraViewPagerIndicator(Context context, UltraViewPager pager) {
        super(context);
        this.pager = pager;
    }

    @Override
    public IUltraIndicatorBuilder setOrientation(UltraViewPager.Orientation orientation) {
        this.orientation = orientation;
        return this;
    }

    @Override
    public IUltraIndicatorBuilder setFocusColor(int color) {
        focusColor = color;
        return this;
    }

    @Override
    public IUltraIndicatorBuilder setNormalColor(int color) {
        normalColor = color;
        return this;
    }

    @Override
    public IUltraIndicatorBuilder setRadius(int radius) {
        this.radius = radius;
        return this;
    }

    @Override
    public IUltraIndicatorBuilder setMargin(int left, int top, int right, int bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
        return this;
    }

    @Override
    public IUltraIndicatorBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    @Override
    public void build() {
        pager.attachIndicator(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = Math.max(1, pager.getRealCount());
        int along = count * radius * 2 + (count - 1) * radius * 2 + getPaddingLeft() + getPaddingRight();
        int across = radius * 2 + getPaddingTop() + getPaddingBottom();
        if (orientation == UltraViewPager.Orientation.HORIZONTAL) {
            setMeasuredDimension(along, across);
        } else {
            setMeasuredDimension(across, along);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = pager.getRealCount();
        int current = pager.getCurrentItem();
        for (int i = 0; i < count; i++) {
            float along = radius + i * radius * 4f;
            paint.setColor(i == current ? focusColor : normalColor);
            if (orientation == UltraViewPager.Orientation.HORIZONTAL) {
                canvas.drawCircle(getPaddingLeft() + along, getPaddingTop() + radius, radius, paint);
            } else {
                canvas.drawCircle(getPaddingLeft() + radius, getPaddingTop() + along, radius, paint);
            }
        }
    }
}
