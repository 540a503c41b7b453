/*
 * Binds a ConstraintLayout containing an AppCompat image view and an AppCompat text view. inflate
 * builds the layout_image_text_view tree, attaches it to the parent when asked and passes the root
 * to bind. bind resolves the icon and then the label, and throws a NullPointerException naming the
 * first id it cannot find.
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

public final class LayoutImageTextViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final AppCompatTextView labelView;

  private LayoutImageTextViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView iconView, @NonNull AppCompatTextView labelView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.labelView = labelView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImageTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the inflated root. Attaching happens
    // afterwards through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_image_text_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImageTextViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The icon is looked up by a literal integer id instead of an R.id constant. If that lookup
      // fails, the message shows whatever name the resources give that number.
      id = 2131296804;
      AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.item_label;
      AppCompatTextView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      return new LayoutImageTextViewBinding((ConstraintLayout) rootView, iconView, labelView);
    }
    // This code is reached only through a break, so id is either the literal icon id or
    // R.id.item_label, whichever lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
