/*
 * Holds typed references to two ImageView children and one TextView of the
 * layout_new_reader_search_menu layout, whose root is a LinearLayout. inflate builds the views and
 * passes the root to bind. bind looks up first_icon, second_icon and text_label, then looks each
 * one up a second time for the idPdfSearch fields before calling the private constructor. Each
 * idPdfSearch field therefore holds the same view as one of firstIcon, secondIcon and textLabel.
 */
package com.pelveno.reader.viewer.editor.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.reader.viewer.editor.free.R;

public final class LayoutNewReaderSearchMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView firstIcon;

  @NonNull
  public final ImageView secondIcon;

  @NonNull
  public final TextView textLabel;

  /**
   * Same view as secondIcon, looked up by second_icon.
   */
  @NonNull
  public final ImageView idPdfSearchAfter;

  /**
   * Same view as firstIcon, looked up by first_icon.
   */
  @NonNull
  public final ImageView idPdfSearchBefore;

  /**
   * Same view as textLabel, looked up by text_label.
   */
  @NonNull
  public final TextView idPdfSearchDone;

  private LayoutNewReaderSearchMenuBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView firstIcon, @NonNull ImageView secondIcon, @NonNull TextView textLabel, @NonNull ImageView idPdfSearchAfter, @NonNull ImageView idPdfSearchBefore, @NonNull TextView idPdfSearchDone) {
    this.idPdfSearchAfter = idPdfSearchAfter;
    this.idPdfSearchBefore = idPdfSearchBefore;
    this.idPdfSearchDone = idPdfSearchDone;
    this.rootView = rootView;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.textLabel = textLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * A true attachToParent needs a non-null parent, which receives the root through addView.
   */
  @NonNull
  public static LayoutNewReaderSearchMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the new LinearLayout rather than parent;
    // here parent only supplies layout params.
    View root = inflater.inflate(R.layout.layout_new_reader_search_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNewReaderSearchMenuBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child that is missing.
    int id;
    // Checks run first_icon, second_icon, then text_label. If second_icon is absent, first_icon
    // has already been found and id holds R.id.second_icon for the message.
    missingId: {
      id = R.id.first_icon;
      ImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = R.id.second_icon;
      ImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = R.id.text_label;
      TextView textLabel = ViewBindings.findChildViewById(rootView, id);
      if (textLabel == null) {
        break missingId;
      }

      // second_icon was found just above, so this returns the secondIcon child again.
      ImageView idPdfSearchAfter = ViewBindings.findChildViewById(rootView, R.id.second_icon);
      if (idPdfSearchAfter == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.second_icon)));
      }

      ImageView idPdfSearchBefore = ViewBindings.findChildViewById(rootView, R.id.first_icon);
      if (idPdfSearchBefore == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.first_icon)));
      }

      TextView idPdfSearchDone = ViewBindings.findChildViewById(rootView, R.id.text_label);
      if (idPdfSearchDone == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.text_label)));
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new LayoutNewReaderSearchMenuBinding((LinearLayout) rootView, firstIcon, secondIcon,
          textLabel, idPdfSearchAfter, idPdfSearchBefore, idPdfSearchDone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
