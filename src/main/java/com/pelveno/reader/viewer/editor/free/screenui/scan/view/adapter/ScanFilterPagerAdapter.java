/*
 * Serves a list of ImageGLSurfaceView pages to a ViewPager, one page per view in the list.
 * instantiateItem sets aspect-fit display, attaches the view and returns the view itself as the
 * page key, which is why isViewFromObject compares by identity. destroyItem detaches the same view
 * from the container.
 */
package com.pelveno.reader.viewer.editor.free.screenui.scan.view.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

import org.wysaid.view.ImageGLSurfaceView;

public class ScanFilterPagerAdapter extends PagerAdapter {
    private List<ImageGLSurfaceView> pageViews = new ArrayList<>();

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return pageViews.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageGLSurfaceView pageView = pageViews.get(position);
        pageView.setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT);
        container.addView(pageView);
        return pageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object view) {
        container.removeView(pageViews.get(position));
    }
}
