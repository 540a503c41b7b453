/*
 * Binds the views of the layout_draw_header_menu layout to typed fields. inflate turns the layout
 * resource into a view tree, optionally adds it to a parent, and hands the root to bind. bind
 * looks up each child by id in a fixed order and throws a NullPointerException naming the first id
 * it cannot find. A returned binding therefore holds non-null references to all five child views
 * and the ConstraintLayout root.
 */
package com.pelveno.reader.viewer.editor.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.reader.viewer.editor.free.R;

public final class LayoutDrawHeaderMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View topDivider;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final View drawerHeaderCircle;

  private LayoutDrawHeaderMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull View topDivider, @NonNull View bottomDivider, @NonNull ImageView iconView,
      @NonNull TextView titleView, @NonNull View drawerHeaderCircle) {
    this.drawerHeaderCircle = drawerHeaderCircle;
    this.rootView = rootView;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
    this.iconView = iconView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDrawHeaderMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so the inflater returns the new root rather than the
    // parent, and then adds the root by hand when asked. If the flag is true and the parent is
    // null, addView fails with a NullPointerException.
    View root = inflater.inflate(R.layout.layout_draw_header_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDrawHeaderMenuBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets every failed lookup leave through one break. id always holds the id
    // of the search just tried, so the code after the block can report exactly which view was
    // missing. For example, if item_title is absent, id still equals R.id.item_title and the
    // message names that resource.
    missingId: {
      id = R.id.top_divider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      id = R.id.bottom_divider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.item_icon;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.item_title;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Unlike the earlier lookups, this one neither sets id nor breaks out of the block. It
      // throws on its own with the resource name of drawer_header_circle, using the same message
      // text as the shared handler.
      View drawerHeaderCircle = ViewBindings.findChildViewById(rootView, R.id.drawer_header_circle);
      if (drawerHeaderCircle == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.drawer_header_circle)));
      }

      // The cast to ConstraintLayout runs only after every child has been found, so a root of
      // another type fails with ClassCastException even when all the ids are present.
      return new LayoutDrawHeaderMenuBinding((ConstraintLayout) rootView, topDivider,
          bottomDivider, iconView, titleView, drawerHeaderCircle);
    }
    // getResourceName turns the numeric id into its full name, of the form package:id/entry, for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
