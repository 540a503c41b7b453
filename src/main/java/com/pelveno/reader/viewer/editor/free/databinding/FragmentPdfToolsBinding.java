/*
 * Binds the fragment_pdf_tools layout, exposing eight required children such as two RecyclerViews,
 * a CollapsingToolbarLayout, a nested LinearLayout and a BannerView. inflate creates the tree
 * without letting the inflater attach it, then calls bind; bind may also be used on an existing
 * tree. Lookups run in a fixed order and the binding is built only when all succeed, so none of
 * its child fields is null. Otherwise bind throws, naming the first id that was not found.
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
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.pelveno.reader.viewer.editor.free.utils.firebase.admob.banner.BannerView;

/**
 * Typed handles to the views of the fragment_pdf_tools layout that the code reads.
 */
public final class FragmentPdfToolsBinding implements ViewBinding {

    /**
     * Returned by getRoot; it is the exact view handed to bind.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final BannerView bannerView;

    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;

    @NonNull
    public final RecyclerView idOtherToolsRecycler;

    @NonNull
    public final RecyclerView idPdfToolsRecycler;

    @NonNull
    public final View menuButton;

    @NonNull
    public final View noRewardView;

    @NonNull
    public final LinearLayout rewardLayout;

    @NonNull
    public final Toolbar toolbar;

    /**
     * Private so that no instance exists without bind's checks.
     */
    private FragmentPdfToolsBinding(@NonNull LinearLayout rootView, @NonNull BannerView bannerView, @NonNull CollapsingToolbarLayout collapsingToolbar, @NonNull RecyclerView idOtherToolsRecycler, @NonNull RecyclerView idPdfToolsRecycler, @NonNull View menuButton, @NonNull View noRewardView, @NonNull LinearLayout rewardLayout, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.bannerView = bannerView;
        this.collapsingToolbar = collapsingToolbar;
        this.idOtherToolsRecycler = idOtherToolsRecycler;
        this.idPdfToolsRecycler = idPdfToolsRecycler;
        this.menuButton = menuButton;
        this.noRewardView = noRewardView;
        this.rewardLayout = rewardLayout;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPdfToolsBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attachment, so the root keeps no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPdfToolsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the return value the layout's own root; parent, if given, is used
        // for layout params only.
        View root = inflater.inflate(R.layout.fragment_pdf_tools, parent, false);
        if (attachToParent) {
            // Throws NullPointerException when attachToParent is true but parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPdfToolsBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress; after a break it is the first missing one.
        int id;
        missingId: {
            id = R.id.banner_view;
            BannerView bannerView = ViewBindings.findChildViewById(rootView, id);
            if (bannerView == null) {
                break missingId;
            }

            id = R.id.collapsing_toolbar;
            // The assignment casts the generic result, so a view with this id that is not a
            // CollapsingToolbarLayout throws ClassCastException.
            CollapsingToolbarLayout collapsingToolbar = ViewBindings.findChildViewById(rootView, id);
            if (collapsingToolbar == null) {
                break missingId;
            }

            id = R.id.id_other_tools_recycler;
            RecyclerView idOtherToolsRecycler = ViewBindings.findChildViewById(rootView, id);
            if (idOtherToolsRecycler == null) {
                break missingId;
            }

            id = R.id.id_pdf_tools_recycler;
            RecyclerView idPdfToolsRecycler = ViewBindings.findChildViewById(rootView, id);
            if (idPdfToolsRecycler == null) {
                break missingId;
            }

            id = R.id.menu_button;
            // Only View is required here, so the menu_button id may sit on any view class.
            View menuButton = ViewBindings.findChildViewById(rootView, id);
            if (menuButton == null) {
                break missingId;
            }

            id = R.id.no_reward_view;
            View noRewardView = ViewBindings.findChildViewById(rootView, id);
            if (noRewardView == null) {
                break missingId;
            }

            id = R.id.reward_layout;
            LinearLayout rewardLayout = ViewBindings.findChildViewById(rootView, id);
            if (rewardLayout == null) {
                break missingId;
            }

            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // ClassCastException if rootView is not a LinearLayout.
            return new FragmentPdfToolsBinding((LinearLayout) rootView, bannerView, collapsingToolbar, idOtherToolsRecycler, idPdfToolsRecycler, menuButton, noRewardView, rewardLayout, toolbar);
        }
        // Example: if both recyclers are found but menu_button is missing, id is R.id.menu_button
        // and the message ends with its resource name; no_reward_view, reward_layout and toolbar
        // are never looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
