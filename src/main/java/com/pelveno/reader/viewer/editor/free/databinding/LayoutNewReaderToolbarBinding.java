/*
 * Holds typed references to the children of the layout_new_reader_toolbar layout, whose root is a
 * ConstraintLayout: five AppCompatImageView icons, an inner ConstraintLayout and a title
 * AppCompatTextView. inflate builds the views and hands the root to bind. bind looks up all seven
 * ids in a fixed order, then looks up the five icon ids again for the five fields whose names
 * start with id, and passes everything to the private constructor. Each of those five fields
 * therefore refers to the same view as one toolIconN field. A missing child stops binding with a
 * NullPointerException that names the first absent id.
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

public final class LayoutNewReaderToolbarBinding implements ViewBinding {
  /**
   * The view handed to bind, cast to ConstraintLayout; getRoot returns it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView toolIcon1;

  @NonNull
  public final AppCompatImageView toolIcon2;

  @NonNull
  public final AppCompatImageView toolIcon3;

  @NonNull
  public final AppCompatImageView toolIcon4;

  @NonNull
  public final AppCompatImageView toolIcon5;

  /**
   * Found under the id tool_item_group.
   */
  @NonNull
  public final ConstraintLayout toolGroup;

  /**
   * Found under the id toolbar_title_text.
   */
  @NonNull
  public final AppCompatTextView titleText;

  /**
   * Same view as toolIcon5, looked up by tool_icon_5.
   */
  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView idAdIv;

  /**
   * Same view as toolIcon1, looked up by tool_icon_1.
   */
  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView idBackIv;

  /**
   * Same view as toolIcon3, looked up by tool_icon_3.
   */
  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView idBookinfoIv;

  /**
   * Same view as toolIcon4, looked up by tool_icon_4.
   */
  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView idEditIv;

  /**
   * Same view as toolIcon2, looked up by tool_icon_2.
   */
  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView idSearchIv;

  private LayoutNewReaderToolbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView toolIcon1, @NonNull AppCompatImageView toolIcon2,
      @NonNull AppCompatImageView toolIcon3, @NonNull AppCompatImageView toolIcon4,
      @NonNull AppCompatImageView toolIcon5, @NonNull ConstraintLayout toolGroup,
      @NonNull AppCompatTextView titleText, @NonNull androidx.appcompat.widget.AppCompatImageView idAdIv, @NonNull androidx.appcompat.widget.AppCompatImageView idBackIv, @NonNull androidx.appcompat.widget.AppCompatImageView idBookinfoIv, @NonNull androidx.appcompat.widget.AppCompatImageView idEditIv, @NonNull androidx.appcompat.widget.AppCompatImageView idSearchIv) {
    this.idAdIv = idAdIv;
    this.idBackIv = idBackIv;
    this.idBookinfoIv = idBookinfoIv;
    this.idEditIv = idEditIv;
    this.idSearchIv = idSearchIv;
    this.rootView = rootView;
    this.toolIcon1 = toolIcon1;
    this.toolIcon2 = toolIcon2;
    this.toolIcon3 = toolIcon3;
    this.toolIcon4 = toolIcon4;
    this.toolIcon5 = toolIcon5;
    this.toolGroup = toolGroup;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passing true for attachToParent requires a non-null parent, since the root is added with
   * parent.addView.
   */
  @NonNull
  public static LayoutNewReaderToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the new ConstraintLayout itself, which is the view
    // bind must search; parent is used only for layout params.
    View root = inflater.inflate(R.layout.layout_new_reader_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNewReaderToolbarBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child that is missing.
    int id;
    // The seven checks run tool_icon_1 through tool_icon_5, then tool_item_group, then
    // toolbar_title_text. If only toolbar_title_text is absent, six views are found first and id
    // holds R.id.toolbar_title_text when control breaks out.
    missingId: {
      id = R.id.tool_icon_1;
      AppCompatImageView toolIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (toolIcon1 == null) {
        break missingId;
      }

      id = R.id.tool_icon_2;
      AppCompatImageView toolIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (toolIcon2 == null) {
        break missingId;
      }

      id = R.id.tool_icon_3;
      AppCompatImageView toolIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (toolIcon3 == null) {
        break missingId;
      }

      id = R.id.tool_icon_4;
      AppCompatImageView toolIcon4 = ViewBindings.findChildViewById(rootView, id);
      if (toolIcon4 == null) {
        break missingId;
      }

      id = R.id.tool_icon_5;
      AppCompatImageView toolIcon5 = ViewBindings.findChildViewById(rootView, id);
      if (toolIcon5 == null) {
        break missingId;
      }

      id = R.id.tool_item_group;
      ConstraintLayout toolGroup = ViewBindings.findChildViewById(rootView, id);
      if (toolGroup == null) {
        break missingId;
      }

      id = R.id.toolbar_title_text;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // tool_icon_5 was already found for toolIcon5, so this returns that same child. The four
      // lookups below repeat tool_icon_1, tool_icon_3, tool_icon_4 and tool_icon_2 in the same
      // way.
      androidx.appcompat.widget.AppCompatImageView idAdIv = ViewBindings.findChildViewById(rootView, R.id.tool_icon_5);
      if (idAdIv == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tool_icon_5)));
      }

      androidx.appcompat.widget.AppCompatImageView idBackIv = ViewBindings.findChildViewById(rootView, R.id.tool_icon_1);
      if (idBackIv == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tool_icon_1)));
      }

      androidx.appcompat.widget.AppCompatImageView idBookinfoIv = ViewBindings.findChildViewById(rootView, R.id.tool_icon_3);
      if (idBookinfoIv == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tool_icon_3)));
      }

      androidx.appcompat.widget.AppCompatImageView idEditIv = ViewBindings.findChildViewById(rootView, R.id.tool_icon_4);
      if (idEditIv == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tool_icon_4)));
      }

      androidx.appcompat.widget.AppCompatImageView idSearchIv = ViewBindings.findChildViewById(rootView, R.id.tool_icon_2);
      if (idSearchIv == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tool_icon_2)));
      }

      // The five icons and their five repeats share one type, so the argument order must follow
      // the constructor's parameter order exactly. A swap would compile but bind the wrong field.
      return new LayoutNewReaderToolbarBinding((ConstraintLayout) rootView, toolIcon1, toolIcon2,
          toolIcon3, toolIcon4, toolIcon5, toolGroup, titleText, idAdIv, idBackIv, idBookinfoIv, idEditIv, idSearchIv);
    }
    // The id reported is the one in force at the break, formatted by getResourceName as
    // package:type/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
