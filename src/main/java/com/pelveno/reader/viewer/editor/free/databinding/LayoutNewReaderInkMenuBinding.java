/*
 * Binds a LinearLayout root with seven image buttons, a FrameLayout and a CircleSolidView. inflate
 * builds layout_new_reader_ink_menu, adds it to the parent when asked and passes the root to bind.
 * bind searches the nine children in constructor order, storing the id of each search in id. It
 * throws a NullPointerException naming the first child it cannot find; otherwise every field of
 * the returned binding is non-null.
 */
package com.pelveno.reader.viewer.editor.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.reader.viewer.editor.free.R;
import com.pelveno.reader.viewer.editor.free.screenui.widget.CircleSolidView;

public final class LayoutNewReaderInkMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton pencilButton;

  @NonNull
  public final ImageButton markerButton;

  @NonNull
  public final ImageButton eraserButton;

  @NonNull
  public final ImageButton lassoButton;

  @NonNull
  public final ImageButton shapeButton;

  @NonNull
  public final ImageButton textButton;

  @NonNull
  public final FrameLayout colorContainer;

  @NonNull
  public final CircleSolidView colorPreview;

  @NonNull
  public final ImageButton closeButton;

  private LayoutNewReaderInkMenuBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton pencilButton, @NonNull ImageButton markerButton,
      @NonNull ImageButton eraserButton, @NonNull ImageButton lassoButton,
      @NonNull ImageButton shapeButton, @NonNull ImageButton textButton,
      @NonNull FrameLayout colorContainer, @NonNull CircleSolidView colorPreview,
      @NonNull ImageButton closeButton) {
    this.rootView = rootView;
    this.pencilButton = pencilButton;
    this.markerButton = markerButton;
    this.eraserButton = eraserButton;
    this.lassoButton = lassoButton;
    this.shapeButton = shapeButton;
    this.textButton = textButton;
    this.colorContainer = colorContainer;
    this.colorPreview = colorPreview;
    this.closeButton = closeButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNewReaderInkMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the new root because attaching is deferred to addView below. Passing
    // attachToParent true with a null parent fails there with a NullPointerException.
    View root = inflater.inflate(R.layout.layout_new_reader_ink_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNewReaderInkMenuBinding bind(@NonNull View rootView) {
    int id;
    // All nine searches share one exit. The first null breaks out of the labeled block with id
    // still set to that search's id, so the later views are never looked up. With a root that has
    // none of these ids, pencil is the one reported.
    missingId: {
      id = R.id.pencil;
      ImageButton pencilButton = ViewBindings.findChildViewById(rootView, id);
      if (pencilButton == null) {
        break missingId;
      }

      id = R.id.marker;
      ImageButton markerButton = ViewBindings.findChildViewById(rootView, id);
      if (markerButton == null) {
        break missingId;
      }

      id = R.id.eraser;
      ImageButton eraserButton = ViewBindings.findChildViewById(rootView, id);
      if (eraserButton == null) {
        break missingId;
      }

      id = R.id.lasso;
      ImageButton lassoButton = ViewBindings.findChildViewById(rootView, id);
      if (lassoButton == null) {
        break missingId;
      }

      id = R.id.shape;
      ImageButton shapeButton = ViewBindings.findChildViewById(rootView, id);
      if (shapeButton == null) {
        break missingId;
      }

      id = R.id.text;
      ImageButton textButton = ViewBindings.findChildViewById(rootView, id);
      if (textButton == null) {
        break missingId;
      }

      // color is read as a FrameLayout, and color_preview is looked up separately from the same
      // root. bind does not check how the two are nested.
      id = R.id.color;
      FrameLayout colorContainer = ViewBindings.findChildViewById(rootView, id);
      if (colorContainer == null) {
        break missingId;
      }

      id = R.id.color_preview;
      // findChildViewById returns its result through an unchecked generic cast. A view of another
      // class under color_preview therefore fails with ClassCastException at this assignment
      // rather than being reported as a missing id.
      CircleSolidView colorPreview = ViewBindings.findChildViewById(rootView, id);
      if (colorPreview == null) {
        break missingId;
      }

      id = R.id.close;
      ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      // The arguments must follow the constructor order exactly. Because all seven buttons share
      // the ImageButton type, swapping two of them here would still compile but would wire the
      // wrong fields.
      return new LayoutNewReaderInkMenuBinding((LinearLayout) rootView, pencilButton, markerButton,
          eraserButton, lassoButton, shapeButton, textButton, colorContainer, colorPreview,
          closeButton);
    }
    // Example: if lasso is missing, pencil, marker and eraser are found, and id is R.id.lasso when
    // the block ends. The message names that resource, and shape through close are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
