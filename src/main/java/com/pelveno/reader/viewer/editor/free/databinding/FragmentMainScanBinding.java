/*
 * Binds the fragment_main_scan layout to typed fields for seven required child views, including
 * the custom BannerView and LSearchView widgets. inflate builds the tree, attaching it to a parent
 * only when asked, and both inflate overloads end in bind. bind resolves the children in order and
 * constructs the binding only when each was found, so all child fields are non-null afterwards;
 * otherwise it throws with the first missing id.
 */
package com.pelveno.reader.viewer.editor.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.reader.viewer.editor.free.R;
import android.widget.LinearLayout;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.pelveno.reader.viewer.editor.free.screenui.widget.lsearchview.LSearchView;
import com.pelveno.reader.viewer.editor.free.utils.firebase.admob.banner.BannerView;

/**
 * Typed handles to the views of the fragment_main_scan layout that the code reads.
 */
public final class FragmentMainScanBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final BannerView bannerView;

    @NonNull
    public final FloatingActionButton fabScan;

    @NonNull
    public final RecyclerView rvSearch;

    @NonNull
    public final LSearchView searchView;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final ViewPager viewPager;

    /**
     * Takes views bind has already checked; bind is its only caller.
     */
    private FragmentMainScanBinding(@NonNull LinearLayout rootView, @NonNull BannerView bannerView, @NonNull FloatingActionButton fabScan, @NonNull RecyclerView rvSearch, @NonNull LSearchView searchView, @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar, @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.bannerView = bannerView;
        this.fabScan = fabScan;
        this.rvSearch = rvSearch;
        this.searchView = searchView;
        this.tabLayout = tabLayout;
        this.toolbar = toolbar;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMainScanBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attachment, so the root gets no container layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMainScanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so root is the layout's own LinearLayout rather than parent;
        // the parent, if any, only supplies layout params.
        View root = inflater.inflate(R.layout.fragment_main_scan, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMainScanBinding bind(@NonNull View rootView) {
        // Tracks the current lookup so the exception after the block can name it.
        int id;
        missingId: {
            id = R.id.banner_view;
            // The generic lookup is cast to BannerView on assignment; a view with this id of
            // another class throws ClassCastException.
            BannerView bannerView = ViewBindings.findChildViewById(rootView, id);
            if (bannerView == null) {
                break missingId;
            }

            id = R.id.fab_scan;
            FloatingActionButton fabScan = ViewBindings.findChildViewById(rootView, id);
            if (fabScan == null) {
                break missingId;
            }

            id = R.id.rv_search;
            RecyclerView rvSearch = ViewBindings.findChildViewById(rootView, id);
            if (rvSearch == null) {
                break missingId;
            }

            id = R.id.search_view;
            LSearchView searchView = ViewBindings.findChildViewById(rootView, id);
            if (searchView == null) {
                break missingId;
            }

            id = R.id.tab_layout;
            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
            if (tabLayout == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // ClassCastException here if the root passed in is not a LinearLayout.
            return new FragmentMainScanBinding((LinearLayout) rootView, bannerView, fabScan, rvSearch, searchView, tabLayout, toolbar, viewPager);
        }
        // Example: if tab_layout is absent, id still holds R.id.tab_layout, the toolbar and
        // view_pager lookups are skipped, and the message ends with that id's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
