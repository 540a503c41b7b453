/*
 * Binds a text attribute layout, with a RelativeLayout root, to typed fields: a tab strip plus two
 * nested bindings for its included sections. inflate expands the layout unattached, adds it on
 * request, and passes the root to bind. bind resolves the two included views and the tabs by id,
 * wrapping each include in its own binding class. The content field is not looked up at all; it
 * reuses the root view.
 */
package com.pelveno.reader.viewer.editor.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

public final class FreetextAttrSettingFragmentBinding implements ViewBinding {
  @NonNull private final RelativeLayout rootView;

  @NonNull public final LayoutFreetextFontBinding fontBinding;

  @NonNull public final TabLayout tabLayout;

  /**
   * This is the same object as rootView, not a separate child, so changes made through it affect
   * the root itself.
   */
  @NonNull public final RelativeLayout contentLayout;

  @NonNull public final LayoutFreetextTypefaceBinding typefaceBinding;

  private FreetextAttrSettingFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull LayoutFreetextFontBinding fontBinding, @NonNull TabLayout tabLayout,
      @NonNull RelativeLayout contentLayout,
      @NonNull LayoutFreetextTypefaceBinding typefaceBinding) {
    this.rootView = rootView;
    this.fontBinding = fontBinding;
    this.tabLayout = tabLayout;
    this.contentLayout = contentLayout;
    this.typefaceBinding = typefaceBinding;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FreetextAttrSettingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent and no attaching; the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FreetextAttrSettingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131492993, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FreetextAttrSettingFragmentBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      id = 2131296795;
      View fontView = ViewBindings.findChildViewById(rootView, id);
      if (fontView == null) {
        break missingId;
      }
      // Wrapped at once, so the nested binding is built before the tab layout lookup runs.
      LayoutFreetextFontBinding binding_fontView = LayoutFreetextFontBinding.bind(fontView);

      id = 2131296798;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // No lookup is made here; the root is cast directly, so a root that is not a RelativeLayout
      // throws ClassCastException at this point, before the last id is tried.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      id = 2131296802;
      View typefaceView = ViewBindings.findChildViewById(rootView, id);
      if (typefaceView == null) {
        break missingId;
      }
      LayoutFreetextTypefaceBinding binding_typefaceView = LayoutFreetextTypefaceBinding.bind(typefaceView);

      // contentLayout and the first argument are the same view, passed twice.
      return new FreetextAttrSettingFragmentBinding((RelativeLayout) rootView, binding_fontView,
          tabLayout, contentLayout, binding_typefaceView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
