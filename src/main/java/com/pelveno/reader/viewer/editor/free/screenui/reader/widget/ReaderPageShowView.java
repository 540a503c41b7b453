/*
 * Shows a collapsible list of four page-turning modes under an expand row and marks the active one
 * with a theme-colored icon. Clicking the expand row shows or hides the four items and rotates its
 * arrow. Clicking a mode item first moves the marker with applyPageMode and then notifies the
 * registered IReaderPageMode listener. On each attach the marker is restored from the page-turning
 * value in ReaderPreferences. On detach the listener is dropped, so it must be set again after the
 * view is reattached.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.pelveno.reader.viewer.editor.free.R;
import com.pelveno.reader.viewer.editor.free.screenui.reader.inter.IReaderPageMode;
import com.pelveno.reader.viewer.editor.free.utils.ThemePrefs;
import com.pelveno.reader.viewer.editor.free.utils.extension.ThemeExtensionKt;
import com.pelveno.reader.viewer.editor.free.utils.extension.ViewVisibilityKt;

import app.prefs.ReaderPreferences;

public class ReaderPageShowView extends LinearLayout {
    private ReaderSettingItem verticalSingleItem;
    private ReaderSettingItem verticalContinuousItem;
    private ReaderSettingItem horizontalSingleItem;
    private ReaderSettingItem horizontalContinuousItem;
    private ReaderSettingItem expandItem;
    /**
     * Starts false, so the first click on the expand row calls expand.
     */
    private boolean expanded = false;
    private IReaderPageMode pageModeListener;

    public ReaderPageShowView(Context context) {
        super(context);
        initView(context, null);
    }

    public ReaderPageShowView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ReaderPageShowView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, @Nullable AttributeSet attrs) {
        View.inflate(context, R.layout.reader_page_show_view, this);

        expandItem = findViewById(R.id.expandItem);
        verticalContinuousItem = findViewById(R.id.verticalContinuousItem);
        verticalSingleItem = findViewById(R.id.verticalSingleItem);
        horizontalSingleItem = findViewById(R.id.horizontalSingleItem);
        horizontalContinuousItem = findViewById(R.id.horizontalContinuousItem);

        expandItem.setRightIcon(R.drawable.ic_pagemode_bottom);

        // These runnables fire only when ReaderSettingItem treats the item as type 0, since other
        // types flip their switch instead.
        expandItem.setItemClickRunnable(() -> {
            toggleExpanded();
        });

        verticalContinuousItem.setItemClickRunnable(() -> {
            selectVerticalContinuous();
        });

        verticalSingleItem.setItemClickRunnable(() -> {
            selectVerticalSingle();
        });

        horizontalSingleItem.setItemClickRunnable(() -> {
            selectHorizontalSingle();
        });
        horizontalContinuousItem.setItemClickRunnable(() -> {
            selectHorizontalContinuous();
        });
    }

    /**
     * Relies on the expanded flag, which only expand and collapse update.
     */
    private void toggleExpanded() {
        if (expanded) {
            collapse();
        } else {
            expand();
        }
    }

    /**
     * Picks the marker drawable from the theme_colors_index typed array, using the entry at
     * ThemePrefs.themeColorIndex. The loop matches only indexes inside the array, so with five
     * entries and an index of 7 it returns null and the selected item shows no marker.
     */
    private Drawable getRightIcon() {
        // 从 Context 获取 Resources
        Resources resources = getResources();

        // 加载 TypedArray
        TypedArray icons = resources.obtainTypedArray(R.array.theme_colors_index);

// 获取数组长度
        int length = icons.length();
        int index = ThemePrefs.themeColorIndex;
        // Night mode overrides the saved theme index with the fixed entry 4.
        if (getContext() != null && ThemeExtensionKt.isNightMode(getContext())) {
            index = 4;
        }

        Drawable drawable = null;
        for (int i = 0; i < length; i++) {
            if (index == i) {
                drawable = icons.getDrawable(i);
                break;
            }
        }
// 回收 TypedArray 资源
        icons.recycle();
        return drawable;
    }

    /**
     * Each select method updates the marker before notifying, so the listener sees the UI already
     * switched. Nothing here saves the choice to ReaderPreferences or collapses the list.
     */
    private void selectVerticalContinuous() {
        applyPageMode(IReaderPageMode.PageMode.Vertical_Continuous);
        if (pageModeListener != null) {
            pageModeListener.onPageModeChanged(IReaderPageMode.PageMode.Vertical_Continuous);
        }
    }

    private void selectVerticalSingle() {
        applyPageMode(IReaderPageMode.PageMode.Vertical_Single);
        if (pageModeListener != null) {
            pageModeListener.onPageModeChanged(IReaderPageMode.PageMode.Vertical_Single);
        }
    }

    private void selectHorizontalSingle() {
        applyPageMode(IReaderPageMode.PageMode.Horizontal_Single);
        if (pageModeListener != null) {
            pageModeListener.onPageModeChanged(IReaderPageMode.PageMode.Horizontal_Single);
        }
    }

    private void selectHorizontalContinuous() {
        applyPageMode(IReaderPageMode.PageMode.Horizontal_Continuous);
        if (pageModeListener != null) {
            pageModeListener.onPageModeChanged(IReaderPageMode.PageMode.Horizontal_Continuous);
        }
    }

    /**
     * Passing null stops notifications; onDetachedFromWindow also clears this.
     */
    public void setiReaderPageMode(IReaderPageMode pageModeListener) {
        this.pageModeListener = pageModeListener;
    }

    private void collapse() {
        // Rotation 0 returns the expand arrow to its resting direction; expand turns it by 180
        // degrees.
        expandItem.setRightImgRotation(0);
        ViewVisibilityKt.toggleVisibility(verticalContinuousItem, false);
        ViewVisibilityKt.toggleVisibility(verticalSingleItem, false);
        ViewVisibilityKt.toggleVisibility(horizontalSingleItem, false);
        ViewVisibilityKt.toggleVisibility(horizontalContinuousItem, false);
        expanded = false;

    }

    private void expand() {
        expandItem.setRightImgRotation(180);
        ViewVisibilityKt.toggleVisibility(verticalContinuousItem, true);
        ViewVisibilityKt.toggleVisibility(verticalSingleItem, true);
        ViewVisibilityKt.toggleVisibility(horizontalSingleItem, true);
        ViewVisibilityKt.toggleVisibility(horizontalContinuousItem, true);
        expanded = true;
    }

    /**
     * Gives the chosen mode's item the themed drawable and clears the other three with -1, which
     * ReaderSettingItem.setRightIcon turns into a null image. After each call only one item can
     * show a marker.
     */
    private void applyPageMode(IReaderPageMode.PageMode pageMode) {
        switch (pageMode) {
            case Vertical_Continuous:
                verticalContinuousItem.setRightIcon(getRightIcon());
                verticalSingleItem.setRightIcon(-1);
                horizontalSingleItem.setRightIcon(-1);
                horizontalContinuousItem.setRightIcon(-1);
                break;
            case Vertical_Single:
                verticalContinuousItem.setRightIcon(-1);
                verticalSingleItem.setRightIcon(getRightIcon());
                horizontalSingleItem.setRightIcon(-1);
                horizontalContinuousItem.setRightIcon(-1);
                break;
            case Horizontal_Single:
                verticalContinuousItem.setRightIcon(-1);
                verticalSingleItem.setRightIcon(-1);
                horizontalSingleItem.setRightIcon(getRightIcon());
                horizontalContinuousItem.setRightIcon(-1);
                break;
            case Horizontal_Continuous:
                verticalContinuousItem.setRightIcon(-1);
                verticalSingleItem.setRightIcon(-1);
                horizontalSingleItem.setRightIcon(-1);
                horizontalContinuousItem.setRightIcon(getRightIcon());
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Compares the stored page-turning string to enum names. TextUtils.equals tolerates null,
        // and any value that matches none of the first three, including null, falls through to
        // Horizontal_Continuous.
        if (TextUtils.equals(IReaderPageMode.PageMode.Vertical_Single.name(), ReaderPreferences.INSTANCE.getPageTurning())) {
            // Only the marker is restored here; the listener is not notified of the saved mode.
            applyPageMode(IReaderPageMode.PageMode.Vertical_Single);
        } else if (TextUtils.equals(IReaderPageMode.PageMode.Horizontal_Single.name(), ReaderPreferences.INSTANCE.getPageTurning())) {
            applyPageMode(IReaderPageMode.PageMode.Horizontal_Single);
        } else if (TextUtils.equals(IReaderPageMode.PageMode.Vertical_Continuous.name(), ReaderPreferences.INSTANCE.getPageTurning())) {
            applyPageMode(IReaderPageMode.PageMode.Vertical_Continuous);
        } else {
            applyPageMode(IReaderPageMode.PageMode.Horizontal_Continuous);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the listener so the detached view holds no reference to it. A reattached view
        // stays silent until setiReaderPageMode is called again.
        pageModeListener = null;
    }
}
