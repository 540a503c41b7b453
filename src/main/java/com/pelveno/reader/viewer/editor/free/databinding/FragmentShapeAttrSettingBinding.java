/*
 * Binds a layout whose root is a LinearLayout to typed fields: one list, one tab strip, and two
 * nested bindings for the fill and stroke menus. inflate expands the layout without attaching it,
 * optionally adds it to a parent, and passes the root to bind. bind looks up each child by id in
 * order, wraps the two included menus in their own binding classes, and builds the instance only
 * when every lookup succeeds.
 */
package com.pelveno.reader.viewer.editor.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;

public final class FragmentShapeAttrSettingBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final RecyclerView recyclerView;

  @NonNull public final LayoutFillMenuBinding fillMenuBinding;

  @NonNull public final TabLayout tabLayout;

  @NonNull public final LayoutStrokeMenuBinding strokeMenuBinding;

  private FragmentShapeAttrSettingBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull LayoutFillMenuBinding fillMenuBinding,
      @NonNull TabLayout tabLayout, @NonNull LayoutStrokeMenuBinding strokeMenuBinding) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.fillMenuBinding = fillMenuBinding;
    this.tabLayout = tabLayout;
    this.strokeMenuBinding = strokeMenuBinding;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShapeAttrSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand with no parent and no attaching, so the root gets no layout params from a parent
    // and the caller must add it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShapeAttrSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131492990, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; parent must then be non-null, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShapeAttrSettingBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // If this first lookup returns null, the break leaves id at this value, and the message
      // after the block names this view.
      id = 2131297281;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131297284;
      View fillMenu = ViewBindings.findChildViewById(rootView, id);
      if (fillMenu == null) {
        break missingId;
      }
      // The fill menu is wrapped before the tab layout is looked up, so a failure inside the
      // nested bind happens before the later ids are tried.
      LayoutFillMenuBinding binding_fillMenu = LayoutFillMenuBinding.bind(fillMenu);

      id = 2131297287;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = 2131297295;
      View strokeMenu = ViewBindings.findChildViewById(rootView, id);
      if (strokeMenu == null) {
        break missingId;
      }
      LayoutStrokeMenuBinding binding_strokeMenu = LayoutStrokeMenuBinding.bind(strokeMenu);

      // The root cast to LinearLayout comes after all lookups, so a root of another class throws
      // ClassCastException only once every child has been found.
      return new FragmentShapeAttrSettingBinding((LinearLayout) rootView, recyclerView,
          binding_fillMenu, tabLayout, binding_strokeMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
