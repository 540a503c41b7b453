/*
 * Binds a ConstraintLayout with an image view and a RecyclerView of items, plus the
 * idBottombarMenu field. inflate builds layout_new_reader_bottombar, optionally attaches it and
 * calls bind. bind resolves the icon and item list through the shared break-and-report path. It
 * then looks up idBottombarMenu in a separate step that throws directly, and builds the binding
 * only when all three lookups succeed.
 */
package com.pelveno.reader.viewer.editor.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.reader.viewer.editor.free.R;

public final class LayoutNewReaderBottombarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView idBottombarMenu;

  private LayoutNewReaderBottombarBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView iconView, @NonNull RecyclerView itemList, @NonNull androidx.appcompat.widget.AppCompatImageView idBottombarMenu) {
    this.idBottombarMenu = idBottombarMenu;
    this.rootView = rootView;
    this.iconView = iconView;
    this.itemList = itemList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNewReaderBottombarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the new root rather than the parent.
    // Attaching is done afterwards through addView, which requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_new_reader_bottombar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNewReaderBottombarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup sets id first, so the handler after the block names top_select_item_icon or
      // top_select_items_list, whichever returned null first.
      id = R.id.top_select_item_icon;
      AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.top_select_items_list;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      // This lookup uses R.id.top_select_item_icon, the id already searched for iconView, and does
      // not update id. A null result throws here with that id's name instead of going through the
      // handler after the block.
      androidx.appcompat.widget.AppCompatImageView idBottombarMenu = ViewBindings.findChildViewById(rootView, R.id.top_select_item_icon);

      if (idBottombarMenu == null) {

          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.top_select_item_icon)));

      }


      // The ConstraintLayout cast comes after all the lookups, so a root of another type fails
      // with ClassCastException only once every child has been found.
      return new LayoutNewReaderBottombarBinding((ConstraintLayout) rootView, iconView, itemList, idBottombarMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
