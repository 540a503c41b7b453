/*
 * Holds typed references to the four ReaderSettingItem children of the layout_screen_rotate
 * layout, whose root is a LinearLayout. inflate builds the views and hands the root to bind. bind
 * finds option_one to option_four in order, then looks up option_one, option_four and option_three
 * again for the three idScreenRotate fields. Each of those fields therefore holds the same view as
 * one optionN field, and option_two has no second field. A missing child ends binding with a
 * NullPointerException that names its resource.
 */
package com.pelveno.reader.viewer.editor.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.reader.viewer.editor.free.R;
import com.pelveno.reader.viewer.editor.free.screenui.reader.widget.ReaderSettingItem;

public final class LayoutScreenRotateBinding implements ViewBinding {
  /**
   * The view given to bind, cast to LinearLayout; getRoot returns it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ReaderSettingItem optionOne;

  /**
   * Found under option_two. Unlike the other three options, no idScreenRotate field refers to this
   * view.
   */
  @NonNull
  public final ReaderSettingItem optionTwo;

  @NonNull
  public final ReaderSettingItem optionThree;

  @NonNull
  public final ReaderSettingItem optionFour;

  /**
   * Same view as optionOne, looked up by option_one.
   */
  @NonNull
  public final com.pelveno.reader.viewer.editor.free.screenui.reader.widget.ReaderSettingItem idScreenRotateAuto;

  /**
   * Same view as optionFour, looked up by option_four.
   */
  @NonNull
  public final com.pelveno.reader.viewer.editor.free.screenui.reader.widget.ReaderSettingItem idScreenRotateLock;

  /**
   * Same view as optionThree, looked up by option_three.
   */
  @NonNull
  public final com.pelveno.reader.viewer.editor.free.screenui.reader.widget.ReaderSettingItem idScreenRotateSystem;

  private LayoutScreenRotateBinding(@NonNull LinearLayout rootView,
      @NonNull ReaderSettingItem optionOne, @NonNull ReaderSettingItem optionTwo,
      @NonNull ReaderSettingItem optionThree, @NonNull ReaderSettingItem optionFour, @NonNull com.pelveno.reader.viewer.editor.free.screenui.reader.widget.ReaderSettingItem idScreenRotateAuto, @NonNull com.pelveno.reader.viewer.editor.free.screenui.reader.widget.ReaderSettingItem idScreenRotateLock, @NonNull com.pelveno.reader.viewer.editor.free.screenui.reader.widget.ReaderSettingItem idScreenRotateSystem) {
    this.idScreenRotateAuto = idScreenRotateAuto;
    this.idScreenRotateLock = idScreenRotateLock;
    this.idScreenRotateSystem = idScreenRotateSystem;
    this.rootView = rootView;
    this.optionOne = optionOne;
    this.optionTwo = optionTwo;
    this.optionThree = optionThree;
    this.optionFour = optionFour;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Requires a non-null parent when attachToParent is true, since the root is then added with
   * parent.addView.
   */
  @NonNull
  public static LayoutScreenRotateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the returned view is the new LinearLayout rather than parent, and
    // that is the view bind must search; parent only supplies layout params.
    View root = inflater.inflate(R.layout.layout_screen_rotate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutScreenRotateBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child that is missing.
    int id;
    // Lookups run option_one to option_four and stop at the first miss. For example, with
    // option_one to option_three present and option_four absent, id holds R.id.option_four at the
    // break.
    missingId: {
      id = R.id.option_one;
      ReaderSettingItem optionOne = ViewBindings.findChildViewById(rootView, id);
      if (optionOne == null) {
        break missingId;
      }

      id = R.id.option_two;
      ReaderSettingItem optionTwo = ViewBindings.findChildViewById(rootView, id);
      if (optionTwo == null) {
        break missingId;
      }

      id = R.id.option_three;
      ReaderSettingItem optionThree = ViewBindings.findChildViewById(rootView, id);
      if (optionThree == null) {
        break missingId;
      }

      id = R.id.option_four;
      ReaderSettingItem optionFour = ViewBindings.findChildViewById(rootView, id);
      if (optionFour == null) {
        break missingId;
      }

      // option_one was found above for optionOne, so this returns the same child; the next two
      // lookups repeat option_four and option_three.
      com.pelveno.reader.viewer.editor.free.screenui.reader.widget.ReaderSettingItem idScreenRotateAuto = ViewBindings.findChildViewById(rootView, R.id.option_one);
      if (idScreenRotateAuto == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.option_one)));
      }

      com.pelveno.reader.viewer.editor.free.screenui.reader.widget.ReaderSettingItem idScreenRotateLock = ViewBindings.findChildViewById(rootView, R.id.option_four);
      if (idScreenRotateLock == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.option_four)));
      }

      com.pelveno.reader.viewer.editor.free.screenui.reader.widget.ReaderSettingItem idScreenRotateSystem = ViewBindings.findChildViewById(rootView, R.id.option_three);
      if (idScreenRotateSystem == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.option_three)));
      }

      // Seven parameters share the ReaderSettingItem type, so the argument order must match the
      // constructor. A swapped pair would still compile and bind the wrong field.
      return new LayoutScreenRotateBinding((LinearLayout) rootView, optionOne, optionTwo,
          optionThree, optionFour, idScreenRotateAuto, idScreenRotateLock, idScreenRotateSystem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
