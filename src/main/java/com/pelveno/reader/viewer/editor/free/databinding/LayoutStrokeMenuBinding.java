/*
 * Wraps an already-inflated view tree whose root is a RelativeLayout, giving typed access to its
 * seek bars, labels, rows and image views. The static bind method looks up each required child
 * under that root in a fixed order. Only once all are found does it pass them to the private
 * constructor, which just stores them; getRoot then returns the root. The first child that cannot
 * be found ends binding with a NullPointerException naming its resource, so no instance is ever
 * built with a missing view.
 */
package com.pelveno.reader.viewer.editor.free.databinding;

import com.pelveno.reader.viewer.editor.free.R;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.reader.viewer.editor.free.screenui.reader.widget.SelectableImageView;

/**
 * Holds references only and never inflates anything, so the caller must supply a root that already
 * contains all fifteen children bind looks for; every field is final and set once in the
 * constructor.
 */
public final class LayoutStrokeMenuBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SeekBar opacitySeekBar;

  @NonNull
  public final LinearLayout opacityRow;

  @NonNull
  public final TextView opacityLabel;

  /**
   * Not looked up as a child: bind casts the root itself to RelativeLayout and stores it here as
   * well as in rootView, so both fields refer to one view.
   */
  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final SelectableImageView colorButton1;

  @NonNull
  public final SelectableImageView colorButton2;

  @NonNull
  public final SelectableImageView colorButton3;

  @NonNull
  public final SelectableImageView colorButton4;

  @NonNull
  public final SeekBar sizeSeekBar;

  @NonNull
  public final LinearLayout sizeRow;

  @NonNull
  public final TextView sizeLabel;

  @NonNull
  public final LinearLayout toolRow;

  /**
   * This field and the three after it are found by R.id constants rather than the literal ids used
   * for the other children, and a missing one throws at once instead of breaking out to the shared
   * throw at the end of bind.
   */
  @NonNull
  public final com.pelveno.reader.viewer.editor.free.screenui.reader.widget.SelectableImageView idShapeSelectArrow;

  @NonNull
  public final com.pelveno.reader.viewer.editor.free.screenui.reader.widget.SelectableImageView idShapeSelectCircle;

  @NonNull
  public final com.pelveno.reader.viewer.editor.free.screenui.reader.widget.SelectableImageView idShapeSelectLine;

  @NonNull
  public final com.pelveno.reader.viewer.editor.free.screenui.reader.widget.SelectableImageView idShapeSelectRectangle;

  /**
   * Private, so bind is the only way to get an instance; it copies each argument into its field
   * without checks, relying on bind to have rejected any null.
   */
  private LayoutStrokeMenuBinding(@NonNull RelativeLayout rootView,
      @NonNull SeekBar opacitySeekBar, @NonNull LinearLayout opacityRow,
      @NonNull TextView opacityLabel, @NonNull RelativeLayout contentLayout,
      @NonNull SelectableImageView colorButton1, @NonNull SelectableImageView colorButton2,
      @NonNull SelectableImageView colorButton3, @NonNull SelectableImageView colorButton4,
      @NonNull SeekBar sizeSeekBar, @NonNull LinearLayout sizeRow, @NonNull TextView sizeLabel,
      @NonNull LinearLayout toolRow, @NonNull com.pelveno.reader.viewer.editor.free.screenui.reader.widget.SelectableImageView idShapeSelectArrow, @NonNull com.pelveno.reader.viewer.editor.free.screenui.reader.widget.SelectableImageView idShapeSelectCircle, @NonNull com.pelveno.reader.viewer.editor.free.screenui.reader.widget.SelectableImageView idShapeSelectLine, @NonNull com.pelveno.reader.viewer.editor.free.screenui.reader.widget.SelectableImageView idShapeSelectRectangle) {
    this.idShapeSelectArrow = idShapeSelectArrow;
    this.idShapeSelectCircle = idShapeSelectCircle;
    this.idShapeSelectLine = idShapeSelectLine;
    this.idShapeSelectRectangle = idShapeSelectRectangle;
    this.rootView = rootView;
    this.opacitySeekBar = opacitySeekBar;
    this.opacityRow = opacityRow;
    this.opacityLabel = opacityLabel;
    this.contentLayout = contentLayout;
    this.colorButton1 = colorButton1;
    this.colorButton2 = colorButton2;
    this.colorButton3 = colorButton3;
    this.colorButton4 = colorButton4;
    this.sizeSeekBar = sizeSeekBar;
    this.sizeRow = sizeRow;
    this.sizeLabel = sizeLabel;
    this.toolRow = toolRow;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Precondition: rootView is a RelativeLayout containing every required child. A root of another
   * class throws ClassCastException at the cast, and when several children are absent only the
   * first in lookup order is reported.
   */
  @NonNull
  public static LayoutStrokeMenuBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Breaking out of this block skips the return and falls through to the throw after it, so
    // reaching the return means every literal-id lookup succeeded.
    missingId: {
      id = 2131297278;
      // The generic lookup result is cast to the variable's declared type, so a child found under
      // this id but of another class throws ClassCastException rather than NullPointerException.
      SeekBar opacitySeekBar = ViewBindings.findChildViewById(rootView, id);
      if (opacitySeekBar == null) {
        break missingId;
      }

      id = 2131297279;
      LinearLayout opacityRow = ViewBindings.findChildViewById(rootView, id);
      if (opacityRow == null) {
        break missingId;
      }

      id = 2131297280;
      TextView opacityLabel = ViewBindings.findChildViewById(rootView, id);
      if (opacityLabel == null) {
        break missingId;
      }

      // The cast comes after three lookups, so a non-RelativeLayout root that also lacks one of
      // those first three children reports the missing child, not a failed cast.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      id = 2131297288;
      SelectableImageView colorButton1 = ViewBindings.findChildViewById(rootView, id);
      if (colorButton1 == null) {
        break missingId;
      }

      id = 2131297289;
      SelectableImageView colorButton2 = ViewBindings.findChildViewById(rootView, id);
      if (colorButton2 == null) {
        break missingId;
      }

      id = 2131297290;
      SelectableImageView colorButton3 = ViewBindings.findChildViewById(rootView, id);
      if (colorButton3 == null) {
        break missingId;
      }

      id = 2131297291;
      SelectableImageView colorButton4 = ViewBindings.findChildViewById(rootView, id);
      if (colorButton4 == null) {
        break missingId;
      }

      id = 2131297292;
      SeekBar sizeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (sizeSeekBar == null) {
        break missingId;
      }

      id = 2131297293;
      LinearLayout sizeRow = ViewBindings.findChildViewById(rootView, id);
      if (sizeRow == null) {
        break missingId;
      }

      id = 2131297294;
      TextView sizeLabel = ViewBindings.findChildViewById(rootView, id);
      if (sizeLabel == null) {
        break missingId;
      }

      id = 2131297296;
      LinearLayout toolRow = ViewBindings.findChildViewById(rootView, id);
      if (toolRow == null) {
        break missingId;
      }

      // From here the reported name comes from the R.id constant passed to getResourceName, so the
      // id variable set above no longer matters for these four lookups.
      com.pelveno.reader.viewer.editor.free.screenui.reader.widget.SelectableImageView idShapeSelectArrow = ViewBindings.findChildViewById(rootView, R.id.id_shape_select_arrow);
      if (idShapeSelectArrow == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_shape_select_arrow)));
      }

      com.pelveno.reader.viewer.editor.free.screenui.reader.widget.SelectableImageView idShapeSelectCircle = ViewBindings.findChildViewById(rootView, R.id.id_shape_select_circle);
      if (idShapeSelectCircle == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_shape_select_circle)));
      }

      com.pelveno.reader.viewer.editor.free.screenui.reader.widget.SelectableImageView idShapeSelectLine = ViewBindings.findChildViewById(rootView, R.id.id_shape_select_line);
      if (idShapeSelectLine == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_shape_select_line)));
      }

      com.pelveno.reader.viewer.editor.free.screenui.reader.widget.SelectableImageView idShapeSelectRectangle = ViewBindings.findChildViewById(rootView, R.id.id_shape_select_rectangle);
      if (idShapeSelectRectangle == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_shape_select_rectangle)));
      }

      // contentLayout fills both the first parameter, which becomes rootView, and the
      // contentLayout parameter.
      return new LayoutStrokeMenuBinding(contentLayout, opacitySeekBar, opacityRow, opacityLabel,
          contentLayout, colorButton1, colorButton2, colorButton3, colorButton4, sizeSeekBar,
          sizeRow, sizeLabel, toolRow, idShapeSelectArrow, idShapeSelectCircle, idShapeSelectLine, idShapeSelectRectangle);
    }
    // id still holds the value assigned just before the failed lookup: if colorButton2 is absent,
    // the break leaves id at the colorButton2 value and getResourceName turns that into the name
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
