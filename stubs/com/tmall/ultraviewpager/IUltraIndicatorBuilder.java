// Stand-in for UltraViewPager (com.alibaba.android:ultraviewpager, built on the old support library): the page
// indicator settings.
package com.tmall.ultraviewpager;

/**
 * Settings of the dots under the pager; build() shows them.
 */
public interface IUltraIndicatorBuilder {

    IUltraIndicatorBuilder setOrientation(UltraViewPager.Orientation orientation);

    IUltraIndicatorBuilder setFocusColor(int color);

    IUltraIndicatorBuilder setNormalColor(int color);

    IUltraIndicatorBuilder setRadius(int radius);

    IUltraIndicatorBuilder setMargin(int left, int top, int right, int bottom);

    IUltraIndicatorBuilder setGravity(int gravity);

    void build();
}
