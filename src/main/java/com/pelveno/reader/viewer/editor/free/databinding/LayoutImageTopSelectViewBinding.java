/*
 * Binds a ConstraintLayout holding an icon, a selection indicator view and a label. inflate builds
 * layout_image_top_select_view, optionally adds it to the parent and calls bind. bind checks the
 * three children in that order. It either returns a binding with all three non-null or throws a
 * NullPointerException naming the first missing id.
 */
package com.pelveno.reader.viewer.editor.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.reader.viewer.editor.free.R;

public final class LayoutImageTopSelectViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final View selectedIndicator;

  @NonNull
  public final AppCompatTextView labelView;

  private LayoutImageTopSelectViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView iconView, @NonNull View selectedIndicator,
      @NonNull AppCompatTextView labelView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.selectedIndicator = selectedIndicator;
    this.labelView = labelView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImageTopSelectViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_image_top_select_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImageTopSelectViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The icon and label use literal integer ids, while the indicator uses
      // R.id.selected_item_indicator. All three go through the same break path, so a failure is
      // handled the same way for each.
      id = 2131296806;
      AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.selected_item_indicator;
      // selectedIndicator is typed as plain View, so a view of any class under that id is
      // accepted. The icon and label go through an unchecked generic result, so a view of another
      // class under their ids fails with ClassCastException at the assignment.
      View selectedIndicator = ViewBindings.findChildViewById(rootView, id);
      if (selectedIndicator == null) {
        break missingId;
      }

      id = 2131296808;
      AppCompatTextView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all three lookups succeed.
      return new LayoutImageTopSelectViewBinding((ConstraintLayout) rootView, iconView,
          selectedIndicator, labelView);
    }
    // Example: if the indicator is missing, id was set to R.id.selected_item_indicator just before
    // its lookup. The message therefore names that resource, and the label is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
