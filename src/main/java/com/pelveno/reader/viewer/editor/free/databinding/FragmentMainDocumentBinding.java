/*
 * Exposes the views of the fragment_main_document layout as typed fields. The layout has a
 * ConstraintLayout root holding, among others, a CoordinatorLayout, TabLayout, Toolbar,
 * NoScrollViewPager, LSearchView and RecyclerView. inflate creates the tree detached, adds it when
 * asked and calls bind. bind searches the root's children for ten IDs in order and builds the
 * binding only when all are found; the first absent ID stops the search and produces a
 * NullPointerException naming it.
 */
package com.pelveno.reader.viewer.editor.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.pelveno.reader.viewer.editor.free.R;
import com.pelveno.reader.viewer.editor.free.screenui.widget.NoScrollViewPager;
import com.pelveno.reader.viewer.editor.free.screenui.widget.SchoolBannerView;
import com.pelveno.reader.viewer.editor.free.screenui.widget.lsearchview.LSearchView;
import com.pelveno.reader.viewer.editor.free.screenui.widget.multiaction.DocumentMultiActionToolbar;
import com.pelveno.reader.viewer.editor.free.utils.firebase.admob.banner.BannerView;

public final class FragmentMainDocumentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Most fields share their ID's name. The exceptions are schoolBannerView
   * (banner_school_schoolBannerView), horizontalScrollView (scrollview) and recyclerView
   * (searchViewRecyclerView).
   */
  @NonNull
  public final SchoolBannerView schoolBannerView;

  @NonNull
  public final BannerView bannerView;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final DocumentMultiActionToolbar multiActionToolbar;

  @NonNull
  public final HorizontalScrollView horizontalScrollView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final NoScrollViewPager viewPager;

  @NonNull
  public final LSearchView searchView;

  /**
   * Bound to R.id.searchViewRecyclerView, not to R.id.recyclerView.
   */
  @NonNull
  public final RecyclerView recyclerView;

  private FragmentMainDocumentBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull SchoolBannerView schoolBannerView, @NonNull BannerView bannerView,
      @NonNull CoordinatorLayout coordinatorLayout,
      @NonNull DocumentMultiActionToolbar multiActionToolbar,
      @NonNull HorizontalScrollView horizontalScrollView, @NonNull TabLayout tabLayout,
      @NonNull Toolbar toolbar, @NonNull NoScrollViewPager viewPager, @NonNull LSearchView searchView,
      @NonNull RecyclerView recyclerView) {
    this.rootLayout = rootLayout;
    this.schoolBannerView = schoolBannerView;
    this.bannerView = bannerView;
    this.coordinatorLayout = coordinatorLayout;
    this.multiActionToolbar = multiActionToolbar;
    this.horizontalScrollView = horizontalScrollView;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
    this.searchView = searchView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * There is no single-argument overload. attachToParent true requires a non-null parent, since
   * addView is called on it.
   */
  @NonNull
  public static FragmentMainDocumentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false lets a non-null parent supply LayoutParams without attaching, so the root
    // is added at most once.
    View root = inflater.inflate(R.layout.fragment_main_document, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainDocumentBinding bind(@NonNull View rootView) {
    // Holds the ID being tried, so that when a lookup fails, the throw after the block can name
    // it.
    int id;
    // If bannerView is absent, for example, the break leaves id at R.id.bannerView and the eight
    // later lookups are skipped. The message then ends in id/bannerView.
    missingId: {
      id = R.id.banner_school_schoolBannerView;
      SchoolBannerView schoolBannerView = ViewBindings.findChildViewById(rootView, id);
      if (schoolBannerView == null) {
        break missingId;
      }

      id = R.id.bannerView;
      BannerView bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.coordinatorLayout;
      CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatorLayout == null) {
        break missingId;
      }

      id = R.id.multiActionToolbar;
      DocumentMultiActionToolbar multiActionToolbar = ViewBindings.findChildViewById(rootView, id);
      if (multiActionToolbar == null) {
        break missingId;
      }

      id = R.id.scrollview;
      HorizontalScrollView horizontalScrollView = ViewBindings.findChildViewById(rootView, id);
      if (horizontalScrollView == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.viewPager;
      NoScrollViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.searchView;
      LSearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.searchViewRecyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only once all ten children are found; a root of
      // another type throws ClassCastException here.
      return new FragmentMainDocumentBinding((ConstraintLayout) rootView, schoolBannerView,
          bannerView, coordinatorLayout, multiActionToolbar, horizontalScrollView, tabLayout,
          toolbar, viewPager, searchView, recyclerView);
    }
    // getResourceName converts the int ID held in id into its package:type/entry form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
