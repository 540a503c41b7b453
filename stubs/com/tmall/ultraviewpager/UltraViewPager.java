// Stand-in for UltraViewPager (com.alibaba.android:ultraviewpager 1.0.7.8, built on the old pre-AndroidX support
// library): an AndroidX ViewPager with the members the app calls: multi-screen pages, aspect ratio, infinite
// loop and a dot indicator.
package com.tmall.ultraviewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A pager whose pages may take part of the width (multi-screen), whose height follows a width/height
 * ratio or the tallest page, and which can loop endlessly.
 */
public class UltraViewPager extends RelativeLayout {

    /** Direction the pages scroll. */
    public enum ScrollMode {
        HORIZONTAL, VERTICAL
    }

    /** Direction the indicator dots run. */
    public enum Orientation {
        HORIZONTAL, VERTICAL
    }

    private static final int LOOP_FACTOR = 400;

    private final ViewPager viewPager;
    private PagerAdapter adapter;
    private LoopAdapter loopAdapter;
    private float multiScreen = 1f;
    private double ratio = Double.NaN;
    private boolean autoMeasureHeight;
    private boolean infiniteLoop;
    private UltraViewPagerIndicator indicator;
    private ScrollMode scrollMode = ScrollMode.HORIZONTAL;

    public UltraViewPager(Context context) {
        this(context, null);
    }

    public UltraViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        viewPager.setClipChildren(false);
        setClipChildren(false);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (indicator != null) indicator.invalidate();
            }
        });
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setScrollMode(ScrollMode mode) {
        // Only the mode is stored and nothing in this stub reads it, so pages always scroll
        // horizontally, unlike the library, which switches the pager to vertical scrolling for
        // ScrollMode.VERTICAL.
        scrollMode = mode;
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        loopAdapter = new LoopAdapter(adapter);
        viewPager.setAdapter(loopAdapter);
        if (infiniteLoop) viewPager.setCurrentItem(loopStart(), false);
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    /** Each page takes this share (0..1] of the pager's width. */
    public void setMultiScreen(float ratio) {
        multiScreen = ratio <= 0f || ratio > 1f ? 1f : ratio;
        if (multiScreen < 1f) {
            viewPager.setPageMargin(0);
        }
        if (loopAdapter != null) loopAdapter.notifyDataSetChanged();
    }

    /** The pager's height becomes its width divided by this ratio. */
    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    /** Without a ratio, the pager is as tall as its tallest page. */
    public void setAutoMeasureHeight(boolean status) {
        autoMeasureHeight = status;
        requestLayout();
    }

    public void setInfiniteLoop(boolean status) {
        if (infiniteLoop == status) return;
        int current = getCurrentItem();
        infiniteLoop = status;
        if (loopAdapter != null) {
            loopAdapter.notifyDataSetChanged();
            setCurrentItem(current);
        }
    }

    /** Creates the indicator; configure it and call build() to show it. */
    public IUltraIndicatorBuilder initIndicator() {
        if (indicator != null) removeView(indicator);
        indicator = new UltraViewPagerIndicator(getContext(), this);
        return indicator;
    }

    public IUltraIndicatorBuilder getIndicator() {
        return indicator;
    }

    void attachIndicator(UltraViewPagerIndicator view) {
        if (view.getParent() != null) removeView(view);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(view.marginLeft, view.marginTop, view.marginRight, view.marginBottom);
        int gravity = view.gravity;
        if ((gravity & android.view.Gravity.VERTICAL_GRAVITY_MASK) == android.view.Gravity.TOP) {
            params.addRule(ALIGN_PARENT_TOP);
        } else if ((gravity & android.view.Gravity.VERTICAL_GRAVITY_MASK) == android.view.Gravity.CENTER_VERTICAL) {
            params.addRule(CENTER_VERTICAL);
        } else {
            params.addRule(ALIGN_PARENT_BOTTOM);
        }
        if ((gravity & android.view.Gravity.HORIZONTAL_GRAVITY_MASK) == android.view.Gravity.LEFT) {
            params.addRule(ALIGN_PARENT_LEFT);
        } else if ((gravity & android.view.Gravity.HORIZONTAL_GRAVITY_MASK) == android.view.Gravity.RIGHT) {
            params.addRule(ALIGN_PARENT_RIGHT);
        } else {
            params.addRule(CENTER_HORIZONTAL);
        }
        addView(view, params);
    }

    /** Redraws the pages after the adapter's data changed. */
    public void refresh() {
        if (loopAdapter != null) loopAdapter.notifyDataSetChanged();
        if (indicator != null) {
            indicator.requestLayout();
            indicator.invalidate();
        }
    }

    int getRealCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    private int loopStart() {
        int real = getRealCount();
        return real <= 1 ? 0 : real * (LOOP_FACTOR / 2);
    }

    /** The current page, counted within the adapter's own pages. */
    public int getCurrentItem() {
        int real = getRealCount();
        return real == 0 ? 0 : viewPager.getCurrentItem() % real;
    }

    public void setCurrentItem(int item) {
        setCurrentItem(item, true);
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        int real = getRealCount();
        if (real == 0) return;
        if (infiniteLoop && real > 1) {
            int base = viewPager.getCurrentItem() - viewPager.getCurrentItem() % real;
            if (base == 0) base = loopStart();
            viewPager.setCurrentItem(base + item % real, smoothScroll);
        } else {
            viewPager.setCurrentItem(item, smoothScroll);
        }
    }

    @SuppressWarnings("deprecation")
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                int real = getRealCount();
                listener.onPageScrolled(real == 0 ? 0 : position % real, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                if (indicator != null) indicator.invalidate();
                int real = getRealCount();
                listener.onPageSelected(real == 0 ? 0 : position % real);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                listener.onPageScrollStateChanged(state);
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (!Double.isNaN(ratio) && ratio > 0) {
            int height = (int) (width * multiScreen / ratio);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        } else if (autoMeasureHeight) {
            int tallest = 0;
            int childWidth = MeasureSpec.makeMeasureSpec((int) (width * multiScreen), MeasureSpec.EXACTLY);
            for (int i = 0; i < viewPager.getChildCount(); i++) {
                View child = viewPager.getChildAt(i);
                child.measure(childWidth, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                tallest = Math.max(tallest, child.getMeasuredHeight());
            }
            if (tallest > 0) heightMeasureSpec = MeasureSpec.makeMeasureSpec(tallest, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** Repeats the app's adapter for the infinite loop and gives each page its share of the width. */
    private final class LoopAdapter extends PagerAdapter {
        private final PagerAdapter inner;

        LoopAdapter(PagerAdapter inner) {
            this.inner = inner;
            inner.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            int real = inner.getCount();
            return infiniteLoop && real > 1 ? real * LOOP_FACTOR : real;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            return inner.instantiateItem(container, position % inner.getCount());
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            inner.destroyItem(container, position % Math.max(1, inner.getCount()), object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return inner.isViewFromObject(view, object);
        }

        @Override
        public float getPageWidth(int position) {
            return multiScreen;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }
}
