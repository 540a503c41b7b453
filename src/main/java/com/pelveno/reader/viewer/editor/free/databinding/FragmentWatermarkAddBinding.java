/*
 * Binds a watermark editing layout, with a ConstraintLayout root, to typed fields: buttons, tabs,
 * preview images, watermark views, an overlay and a progress bar. inflate expands the layout
 * unattached, adds it to the parent only when asked, and hands the root to bind. bind first
 * resolves twelve children by numeric ids through a labeled block that reports the first missing
 * one. It then resolves five more through R.id constants, each of which throws at once, and only
 * then constructs the instance. All fields are final and set once in the private constructor.
 */
package com.pelveno.reader.viewer.editor.free.databinding;

import com.pelveno.reader.viewer.editor.free.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.pelveno.reader.viewer.editor.free.screenui.widget.SuperButton;
import com.pelveno.reader.viewer.editor.free.screenui.widget.WaterMarkTextView;
import com.pelveno.reader.viewer.editor.free.screenui.widget.WaterMarkView;

public final class FragmentWatermarkAddBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view passed to bind, cast to ConstraintLayout.
   */
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final ImageButton firstButton;

  @NonNull public final SuperButton secondButton;

  @NonNull public final ImageButton thirdButton;

  @NonNull public final TabLayout tabLayout;

  @NonNull public final ConstraintLayout panelLayout;

  @NonNull public final WaterMarkTextView textWatermarkView;

  @NonNull public final ImageView imagePreview;

  @NonNull public final FrameLayout frameContainer;

  @NonNull public final WaterMarkView watermarkView;

  /**
   * Typed as plain View, so the lookup for it accepts any view class.
   */
  @NonNull public final View overlay;

  @NonNull public final ProgressBar progressBar;

  @NonNull public final WaterMarkView previewWatermarkView;

  /**
   * The id-named fields from here on are resolved separately in bind through R.id constants, after
   * every numeric-id lookup has succeeded.
   */
  @NonNull
  public final ImageButton idAddWatermarkBack;

  @NonNull
  public final com.pelveno.reader.viewer.editor.free.screenui.widget.SuperButton idAddWatermarkDone;

  @NonNull
  public final androidx.appcompat.widget.Toolbar idAddWatermarkToolbar;

  @NonNull
  public final ImageView idWatermarkBg;

  @NonNull
  public final View idWatermarkOutside;

  /**
   * Private; instances come only from bind, which guarantees that all eighteen arguments are
   * non-null.
   */
  private FragmentWatermarkAddBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton firstButton, @NonNull SuperButton secondButton,
      @NonNull ImageButton thirdButton, @NonNull TabLayout tabLayout,
      @NonNull ConstraintLayout panelLayout, @NonNull WaterMarkTextView textWatermarkView,
      @NonNull ImageView imagePreview, @NonNull FrameLayout frameContainer,
      @NonNull WaterMarkView watermarkView, @NonNull View overlay,
      @NonNull ProgressBar progressBar, @NonNull WaterMarkView previewWatermarkView, @NonNull ImageButton idAddWatermarkBack, @NonNull com.pelveno.reader.viewer.editor.free.screenui.widget.SuperButton idAddWatermarkDone, @NonNull androidx.appcompat.widget.Toolbar idAddWatermarkToolbar, @NonNull ImageView idWatermarkBg, @NonNull View idWatermarkOutside) {
    this.idAddWatermarkBack = idAddWatermarkBack;
    this.idAddWatermarkDone = idAddWatermarkDone;
    this.idAddWatermarkToolbar = idAddWatermarkToolbar;
    this.idWatermarkBg = idWatermarkBg;
    this.idWatermarkOutside = idWatermarkOutside;
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.thirdButton = thirdButton;
    this.tabLayout = tabLayout;
    this.panelLayout = panelLayout;
    this.textWatermarkView = textWatermarkView;
    this.imagePreview = imagePreview;
    this.frameContainer = frameContainer;
    this.watermarkView = watermarkView;
    this.overlay = overlay;
    this.progressBar = progressBar;
    this.previewWatermarkView = previewWatermarkView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWatermarkAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag defers attaching, while the parent, when given, still lets the inflater build
    // layout params for the root.
    View root = inflater.inflate(2131492992, parent, false);
    if (attachToParent) {
      // NullPointerException here when attachToParent is true and parent is null. Attaching
      // happens before bind, so a missing child throws with the root already added.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWatermarkAddBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // The shared id variable tracks the last numeric id tried. If, say, the first three lookups
      // succeed and the tab layout lookup returns null, id stays at the fourth value and the code
      // after the block reports it.
      id = 2131296626;
      ImageButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = 2131296627;
      SuperButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = 2131296628;
      ImageButton thirdButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdButton == null) {
        break missingId;
      }

      id = 2131296629;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = 2131296630;
      ConstraintLayout panelLayout = ViewBindings.findChildViewById(rootView, id);
      if (panelLayout == null) {
        break missingId;
      }

      id = 2131297404;
      // A custom view class is inferred from the variable, so a view of another class under this
      // id throws ClassCastException instead of the missing-view message.
      WaterMarkTextView textWatermarkView = ViewBindings.findChildViewById(rootView, id);
      if (textWatermarkView == null) {
        break missingId;
      }

      id = 2131297405;
      ImageView imagePreview = ViewBindings.findChildViewById(rootView, id);
      if (imagePreview == null) {
        break missingId;
      }

      id = 2131297406;
      FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) {
        break missingId;
      }

      id = 2131297407;
      WaterMarkView watermarkView = ViewBindings.findChildViewById(rootView, id);
      if (watermarkView == null) {
        break missingId;
      }

      id = 2131297408;
      View overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      id = 2131297409;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131297410;
      WaterMarkView previewWatermarkView = ViewBindings.findChildViewById(rootView, id);
      if (previewWatermarkView == null) {
        break missingId;
      }

      // id is not updated from here on, so each of these five checks builds its message from its
      // own constant and throws inside the block.
      ImageButton idAddWatermarkBack = ViewBindings.findChildViewById(rootView, R.id.id_add_watermark_back);
      if (idAddWatermarkBack == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_add_watermark_back)));
      }

      com.pelveno.reader.viewer.editor.free.screenui.widget.SuperButton idAddWatermarkDone = ViewBindings.findChildViewById(rootView, R.id.id_add_watermark_done);
      if (idAddWatermarkDone == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_add_watermark_done)));
      }

      // Looked up as the AppCompat Toolbar class, so the view under this id must be that class or
      // a subclass.
      androidx.appcompat.widget.Toolbar idAddWatermarkToolbar = ViewBindings.findChildViewById(rootView, R.id.id_add_watermark_toolbar);
      if (idAddWatermarkToolbar == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_add_watermark_toolbar)));
      }

      ImageView idWatermarkBg = ViewBindings.findChildViewById(rootView, R.id.id_watermark_bg);
      if (idWatermarkBg == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_watermark_bg)));
      }

      View idWatermarkOutside = ViewBindings.findChildViewById(rootView, R.id.id_watermark_outside);
      if (idWatermarkOutside == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_watermark_outside)));
      }

      // Every reference is non-null here; the root cast to ConstraintLayout comes last, after all
      // seventeen child lookups.
      return new FragmentWatermarkAddBinding((ConstraintLayout) rootView, firstButton, secondButton,
          thirdButton, tabLayout, panelLayout, textWatermarkView, imagePreview, frameContainer,
          watermarkView, overlay, progressBar, previewWatermarkView, idAddWatermarkBack, idAddWatermarkDone, idAddWatermarkToolbar, idWatermarkBg, idWatermarkOutside);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName throws Resources.NotFoundException for an unknown id, in which case that
    // exception replaces this one.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
