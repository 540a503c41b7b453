/*
 * Binds the fragment_outline_bookmark layout, whose LinearLayout root holds nine required
 * children, among them a nested LinearLayout, a TabLayout, a Toolbar, a ViewPager and a
 * BannerView. Both inflate overloads inflate the layout without letting the inflater attach it and
 * pass the root to bind. bind resolves the children in a fixed order and returns a binding only
 * when every one was found, so all child fields are non-null. A missing child, a child of the
 * wrong class or a root that is not a LinearLayout makes bind throw.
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
import androidx.viewpager.widget.ViewPager;
import com.google.android.material.tabs.TabLayout;
import com.pelveno.reader.viewer.editor.free.utils.firebase.admob.banner.BannerView;

/**
 * Typed handles to the views of the fragment_outline_bookmark layout that the code reads.
 */
public final class FragmentOutlineBookmarkBinding implements ViewBinding {

    /**
     * The root bind received; distinct from contentLayout, which is a child looked up by id.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final BannerView bannerView;

    @NonNull
    public final View btnDelete;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final View hintView;

    @NonNull
    public final View listView;

    @NonNull
    public final View supportActionBar;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final ViewPager viewPager;

    /**
     * Private; reached only after bind's nine lookups succeed.
     */
    private FragmentOutlineBookmarkBinding(@NonNull LinearLayout rootView, @NonNull BannerView bannerView, @NonNull View btnDelete, @NonNull LinearLayout contentLayout, @NonNull View hintView, @NonNull View listView, @NonNull View supportActionBar, @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar, @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.bannerView = bannerView;
        this.btnDelete = btnDelete;
        this.contentLayout = contentLayout;
        this.hintView = hintView;
        this.listView = listView;
        this.supportActionBar = supportActionBar;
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
    public static FragmentOutlineBookmarkBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and no attachment: the root gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentOutlineBookmarkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here even when attachToParent is true, so the inflater still
        // returns the layout's root instead of parent, and that root is what bind receives.
        View root = inflater.inflate(R.layout.fragment_outline_bookmark, parent, false);
        if (attachToParent) {
            // NullPointerException if attachToParent is true and parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentOutlineBookmarkBinding bind(@NonNull View rootView) {
        // Reassigned before each lookup so the exception below can name the view that was not
        // found.
        int id;
        missingId: {
            id = R.id.banner_view;
            BannerView bannerView = ViewBindings.findChildViewById(rootView, id);
            if (bannerView == null) {
                break missingId;
            }

            id = R.id.btn_delete;
            // Declared as View, so a view of any class with this id passes.
            View btnDelete = ViewBindings.findChildViewById(rootView, id);
            if (btnDelete == null) {
                break missingId;
            }

            id = R.id.content_layout;
            // Cast to LinearLayout on assignment; a view of a different class with the
            // content_layout id throws ClassCastException.
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.hint_view;
            View hintView = ViewBindings.findChildViewById(rootView, id);
            if (hintView == null) {
                break missingId;
            }

            id = R.id.list_view;
            View listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            id = R.id.support_action_bar;
            View supportActionBar = ViewBindings.findChildViewById(rootView, id);
            if (supportActionBar == null) {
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

            // The root cast throws ClassCastException if bind was given a view that is not a
            // LinearLayout.
            return new FragmentOutlineBookmarkBinding((LinearLayout) rootView, bannerView, btnDelete, contentLayout, hintView, listView, supportActionBar, tabLayout, toolbar, viewPager);
        }
        // Example: if support_action_bar is missing, id holds R.id.support_action_bar, the last
        // three lookups are skipped, and getResourceName turns it into the full resource name in
        // the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
