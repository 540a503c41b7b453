/*
 * Gives typed access to the children of a view tree rooted at a RelativeLayout and can create that
 * tree from its layout resource first. Both inflate overloads end in bind, which looks up each
 * required child in a fixed order and only then calls the private constructor to store them. The
 * first child not found stops binding with a NullPointerException naming its resource, so every
 * public field of a returned instance is non-null.
 */
package com.pelveno.reader.viewer.editor.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.reader.viewer.editor.free.R;
import com.pelveno.reader.viewer.editor.free.screenui.reader.widget.SineCurveView;

/**
 * Keeps one root and twenty child references in final fields set once by the constructor, and
 * holds no other state.
 */
public final class MarkupSettingBottomFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SeekBar opacitySeekBar;

  @NonNull
  public final TextView opacityLabel;

  @NonNull
  public final RecyclerView colorList;

  /**
   * Typed as plain View, so whatever view class sits under this id is accepted; the two marker pen
   * fields at the end work the same way.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout opacityRow;

  @NonNull
  public final LinearLayout highlightLayout;

  @NonNull
  public final ImageView toolIcon1;

  @NonNull
  public final ImageView toolIcon2;

  @NonNull
  public final ImageView toolIcon3;

  @NonNull
  public final ImageView toolIcon4;

  @NonNull
  public final Switch toggleSwitch;

  @NonNull
  public final RelativeLayout curveContainer;

  @NonNull
  public final SineCurveView sineCurve;

  @NonNull
  public final SeekBar sizeSeekBar;

  @NonNull
  public final LinearLayout penLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout extraRowOne;

  @NonNull
  public final LinearLayout extraRowTwo;

  /**
   * This field and the next are found through R.id constants and throw in place when missing,
   * instead of breaking out to the shared throw at the end of bind.
   */
  @NonNull
  public final View idMarkerpenPopMarkerPen;

  @NonNull
  public final View idMarkerpenPopNormalPen;

  /**
   * Private, so inflate and bind are the only ways to get an instance; it stores each argument
   * unchecked, relying on bind to have rejected nulls.
   */
  private MarkupSettingBottomFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull SeekBar opacitySeekBar, @NonNull TextView opacityLabel,
      @NonNull RecyclerView colorList, @NonNull View divider, @NonNull LinearLayout opacityRow,
      @NonNull LinearLayout highlightLayout, @NonNull ImageView toolIcon1,
      @NonNull ImageView toolIcon2, @NonNull ImageView toolIcon3, @NonNull ImageView toolIcon4,
      @NonNull Switch toggleSwitch, @NonNull RelativeLayout curveContainer,
      @NonNull SineCurveView sineCurve, @NonNull SeekBar sizeSeekBar,
      @NonNull LinearLayout penLayout, @NonNull TextView titleText,
      @NonNull LinearLayout extraRowOne, @NonNull LinearLayout extraRowTwo, @NonNull View idMarkerpenPopMarkerPen, @NonNull View idMarkerpenPopNormalPen) {
    this.idMarkerpenPopMarkerPen = idMarkerpenPopMarkerPen;
    this.idMarkerpenPopNormalPen = idMarkerpenPopNormalPen;
    this.rootView = rootView;
    this.opacitySeekBar = opacitySeekBar;
    this.opacityLabel = opacityLabel;
    this.colorList = colorList;
    this.divider = divider;
    this.opacityRow = opacityRow;
    this.highlightLayout = highlightLayout;
    this.toolIcon1 = toolIcon1;
    this.toolIcon2 = toolIcon2;
    this.toolIcon3 = toolIcon3;
    this.toolIcon4 = toolIcon4;
    this.toggleSwitch = toggleSwitch;
    this.curveContainer = curveContainer;
    this.sineCurve = sineCurve;
    this.sizeSeekBar = sizeSeekBar;
    this.penLayout = penLayout;
    this.titleText = titleText;
    this.extraRowOne = extraRowOne;
    this.extraRowTwo = extraRowTwo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflating with a null parent and no attachment, so the root is built without any
   * parent to resolve its layout params against.
   */
  @NonNull
  public static MarkupSettingBottomFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarkupSettingBottomFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; attaching, when requested, is done by addView, which
    // needs a non-null parent, and the parent is otherwise only used for layout params.
    View root = inflater.inflate(R.layout.markup_setting_bottom_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Precondition: rootView is a RelativeLayout containing every required child; when several are
   * absent, only the first in lookup order is reported.
   */
  @NonNull
  public static MarkupSettingBottomFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break leaves this block past the return to the throw below it, so the return is reached
    // only after every literal-id lookup found its view.
    missingId: {
      id = 2131296925;
      // The generic result is cast on assignment to the declared type, so a child of the wrong
      // class under this id throws ClassCastException instead of being reported as missing.
      SeekBar opacitySeekBar = ViewBindings.findChildViewById(rootView, id);
      if (opacitySeekBar == null) {
        break missingId;
      }

      id = 2131296926;
      TextView opacityLabel = ViewBindings.findChildViewById(rootView, id);
      if (opacityLabel == null) {
        break missingId;
      }

      id = 2131296927;
      RecyclerView colorList = ViewBindings.findChildViewById(rootView, id);
      if (colorList == null) {
        break missingId;
      }

      id = 2131296928;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = 2131296929;
      LinearLayout opacityRow = ViewBindings.findChildViewById(rootView, id);
      if (opacityRow == null) {
        break missingId;
      }

      id = 2131296930;
      LinearLayout highlightLayout = ViewBindings.findChildViewById(rootView, id);
      if (highlightLayout == null) {
        break missingId;
      }

      id = 2131296931;
      ImageView toolIcon1 = ViewBindings.findChildViewById(rootView, id);
      if (toolIcon1 == null) {
        break missingId;
      }

      id = 2131296932;
      ImageView toolIcon2 = ViewBindings.findChildViewById(rootView, id);
      if (toolIcon2 == null) {
        break missingId;
      }

      id = 2131296933;
      ImageView toolIcon3 = ViewBindings.findChildViewById(rootView, id);
      if (toolIcon3 == null) {
        break missingId;
      }

      id = 2131296934;
      ImageView toolIcon4 = ViewBindings.findChildViewById(rootView, id);
      if (toolIcon4 == null) {
        break missingId;
      }

      id = 2131296935;
      Switch toggleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (toggleSwitch == null) {
        break missingId;
      }

      id = 2131296936;
      RelativeLayout curveContainer = ViewBindings.findChildViewById(rootView, id);
      if (curveContainer == null) {
        break missingId;
      }

      id = 2131296937;
      SineCurveView sineCurve = ViewBindings.findChildViewById(rootView, id);
      if (sineCurve == null) {
        break missingId;
      }

      id = 2131296938;
      SeekBar sizeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (sizeSeekBar == null) {
        break missingId;
      }

      id = 2131296939;
      LinearLayout penLayout = ViewBindings.findChildViewById(rootView, id);
      if (penLayout == null) {
        break missingId;
      }

      id = 2131296940;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131296941;
      LinearLayout extraRowOne = ViewBindings.findChildViewById(rootView, id);
      if (extraRowOne == null) {
        break missingId;
      }

      id = 2131296942;
      LinearLayout extraRowTwo = ViewBindings.findChildViewById(rootView, id);
      if (extraRowTwo == null) {
        break missingId;
      }

      // These last two lookups report through the R.id constant they use, not through the id
      // variable, which still holds the last literal id.
      View idMarkerpenPopMarkerPen = ViewBindings.findChildViewById(rootView, R.id.id_markerpen_pop_marker_pen);
      if (idMarkerpenPopMarkerPen == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_markerpen_pop_marker_pen)));
      }

      View idMarkerpenPopNormalPen = ViewBindings.findChildViewById(rootView, R.id.id_markerpen_pop_normal_pen);
      if (idMarkerpenPopNormalPen == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_markerpen_pop_normal_pen)));
      }

      // The root cast runs only after all lookups, so a root of the wrong class with a missing
      // child reports the child, not the cast.
      return new MarkupSettingBottomFragmentBinding((RelativeLayout) rootView, opacitySeekBar,
          opacityLabel, colorList, divider, opacityRow, highlightLayout, toolIcon1, toolIcon2,
          toolIcon3, toolIcon4, toggleSwitch, curveContainer, sineCurve, sizeSeekBar, penLayout,
          titleText, extraRowOne, extraRowTwo, idMarkerpenPopMarkerPen, idMarkerpenPopNormalPen);
    }
    // id holds the value set just before the lookup that failed: a missing sineCurve, say, leaves
    // id at the sineCurve value, and getResourceName turns it into the name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
