/*
 * Holds typed references to the views of the fragment_edit_watermark layout, whose root is a
 * ConstraintLayout. inflate creates the tree without attaching it, adds it to the parent on
 * request, and passes it to bind. bind finds each required child by ID and hands them to the
 * private constructor; any lookup that finds nothing ends in a NullPointerException naming that
 * ID. Two fields, idEditWatermarkBack and idEditWatermarkDone, repeat IDs already used for
 * imageButton and superButton, so each pair refers to the same view.
 */
package com.pelveno.reader.viewer.editor.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.pelveno.reader.viewer.editor.free.R;
import com.pelveno.reader.viewer.editor.free.screenui.widget.SuperButton;

public final class FragmentEditWatermarkBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the rootView from bind, cast to ConstraintLayout, and unlike the
   * other fields it is not searched for by ID.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Bound to R.id.image_button, the same ID idEditWatermarkBack uses.
   */
  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final View divider;

  @NonNull
  public final AppCompatTextView appCompatTextView;

  @NonNull
  public final LinearLayout linearLayout;

  /**
   * Bound to R.id.layout_text_superButton, which bind also reads for idEditWatermarkDone.
   */
  @NonNull
  public final SuperButton superButton;

  @NonNull
  public final LinearLayout secondLinearLayout;

  /**
   * Field names do not follow the IDs here. This field holds R.id.layout_image_image_layout,
   * secondConstraintLayout holds R.id.constraintLayout, and thirdConstraintLayout holds
   * R.id.constraintLayout_viewPager.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView secondTextView;

  @NonNull
  public final ConstraintLayout secondConstraintLayout;

  @NonNull
  public final View secondView;

  @NonNull
  public final TextView thirdTextView;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final ConstraintLayout thirdConstraintLayout;

  /**
   * The six fields from here on are read after the labeled block's lookups. Four of them (count,
   * delete, edit and page range) use IDs that bind checks nowhere else.
   */
  @NonNull
  public final ImageButton idEditWatermarkBack;

  @NonNull
  public final android.widget.TextView idEditWatermarkCount;

  /**
   * Declared as a plain View, so any class under id_edit_watermark_delete is accepted.
   */
  @NonNull
  public final View idEditWatermarkDelete;

  @NonNull
  public final com.pelveno.reader.viewer.editor.free.screenui.widget.SuperButton idEditWatermarkDone;

  /**
   * Typed EditText. findChildViewById returns whatever type the assignment asks for, so a
   * non-EditText view under that ID fails with ClassCastException in bind rather than at a null
   * check.
   */
  @NonNull
  public final android.widget.EditText idEditWatermarkEdit;

  @NonNull
  public final android.widget.TextView idEditWatermarkPageRange;

  /**
   * Only bind calls this. Several parameters share a type (LinearLayout, ConstraintLayout,
   * TextView, View, ImageButton), so a swapped argument would still compile; the order of bind's
   * call must match this list.
   */
  private FragmentEditWatermarkBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImageButton imageButton, @NonNull View divider,
      @NonNull AppCompatTextView appCompatTextView, @NonNull LinearLayout linearLayout,
      @NonNull SuperButton superButton, @NonNull LinearLayout secondLinearLayout,
      @NonNull ConstraintLayout constraintLayout, @NonNull ImageView imageView,
      @NonNull TextView secondTextView, @NonNull ConstraintLayout secondConstraintLayout,
      @NonNull View secondView, @NonNull TextView thirdTextView, @NonNull ViewPager viewPager,
      @NonNull ConstraintLayout thirdConstraintLayout, @NonNull ImageButton idEditWatermarkBack, @NonNull android.widget.TextView idEditWatermarkCount, @NonNull View idEditWatermarkDelete, @NonNull com.pelveno.reader.viewer.editor.free.screenui.widget.SuperButton idEditWatermarkDone, @NonNull android.widget.EditText idEditWatermarkEdit, @NonNull android.widget.TextView idEditWatermarkPageRange) {
    this.idEditWatermarkBack = idEditWatermarkBack;
    this.idEditWatermarkCount = idEditWatermarkCount;
    this.idEditWatermarkDelete = idEditWatermarkDelete;
    this.idEditWatermarkDone = idEditWatermarkDone;
    this.idEditWatermarkEdit = idEditWatermarkEdit;
    this.idEditWatermarkPageRange = idEditWatermarkPageRange;
    this.rootLayout = rootLayout;
    this.imageButton = imageButton;
    this.divider = divider;
    this.appCompatTextView = appCompatTextView;
    this.linearLayout = linearLayout;
    this.superButton = superButton;
    this.secondLinearLayout = secondLinearLayout;
    this.constraintLayout = constraintLayout;
    this.imageView = imageView;
    this.secondTextView = secondTextView;
    this.secondConstraintLayout = secondConstraintLayout;
    this.secondView = secondView;
    this.thirdTextView = thirdTextView;
    this.viewPager = viewPager;
    this.thirdConstraintLayout = thirdConstraintLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * There is no single-argument overload, so callers always pass parent and attachToParent.
   * attachToParent true with a null parent throws at addView.
   */
  @NonNull
  public static FragmentEditWatermarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false stops the inflater from attaching the root, while a non-null parent still
    // supplies matching LayoutParams. The addView call below then attaches it once.
    View root = inflater.inflate(R.layout.fragment_edit_watermark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires every listed ID under rootView and a ConstraintLayout root. The cast is applied last,
   * so a wrong root type shows up only after all lookups pass.
   */
  @NonNull
  public static FragmentEditWatermarkBinding bind(@NonNull View rootView) {
    // Tracks the ID being tried, so the code after the block can name whichever lookup broke out.
    int id;
    // For example, with image_button and layout_divider present but layout_text_text_view absent,
    // the third check breaks out with id set to R.id.layout_text_text_view. The thrown message
    // then ends in id/layout_text_text_view, and the later views are never searched.
    missingId: {
      id = R.id.image_button;
      ImageButton imageButton = ViewBindings.findChildViewById(rootView, id);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.layout_divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.layout_text_text_view;
      AppCompatTextView appCompatTextView = ViewBindings.findChildViewById(rootView, id);
      if (appCompatTextView == null) {
        break missingId;
      }

      id = R.id.layout_text_layout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      id = R.id.layout_text_superButton;
      SuperButton superButton = ViewBindings.findChildViewById(rootView, id);
      if (superButton == null) {
        break missingId;
      }

      id = R.id.layout_image_layout;
      LinearLayout secondLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLinearLayout == null) {
        break missingId;
      }

      id = R.id.layout_image_image_layout;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.layout_image_image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.layout_image_text_view;
      TextView secondTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout secondConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondConstraintLayout == null) {
        break missingId;
      }

      id = R.id.layout_image_divider;
      View secondView = ViewBindings.findChildViewById(rootView, id);
      if (secondView == null) {
        break missingId;
      }

      id = R.id.layout_image_text_text_view;
      TextView thirdTextView = ViewBindings.findChildViewById(rootView, id);
      if (thirdTextView == null) {
        break missingId;
      }

      id = R.id.layout_viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      id = R.id.constraintLayout_viewPager;
      ConstraintLayout thirdConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdConstraintLayout == null) {
        break missingId;
      }

      // Reuses R.id.image_button, so after the check above it finds the same ImageButton as
      // imageButton. These direct checks build their own message instead of setting id.
      ImageButton idEditWatermarkBack = ViewBindings.findChildViewById(rootView, R.id.image_button);
      if (idEditWatermarkBack == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.image_button)));
      }

      // Not looked up earlier, so this is the first check that can fail on
      // id_edit_watermark_count.
      android.widget.TextView idEditWatermarkCount = ViewBindings.findChildViewById(rootView, R.id.id_edit_watermark_count);
      if (idEditWatermarkCount == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_edit_watermark_count)));
      }

      View idEditWatermarkDelete = ViewBindings.findChildViewById(rootView, R.id.id_edit_watermark_delete);
      if (idEditWatermarkDelete == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_edit_watermark_delete)));
      }

      // Same ID as superButton, so idEditWatermarkDone holds the same SuperButton.
      com.pelveno.reader.viewer.editor.free.screenui.widget.SuperButton idEditWatermarkDone = ViewBindings.findChildViewById(rootView, R.id.layout_text_superButton);
      if (idEditWatermarkDone == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.layout_text_superButton)));
      }

      android.widget.EditText idEditWatermarkEdit = ViewBindings.findChildViewById(rootView, R.id.id_edit_watermark_edit);
      if (idEditWatermarkEdit == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_edit_watermark_edit)));
      }

      android.widget.TextView idEditWatermarkPageRange = ViewBindings.findChildViewById(rootView, R.id.id_edit_watermark_page_range);
      if (idEditWatermarkPageRange == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_edit_watermark_page_range)));
      }

      return new FragmentEditWatermarkBinding((ConstraintLayout) rootView, imageButton, divider,
          appCompatTextView, linearLayout, superButton, secondLinearLayout, constraintLayout,
          imageView, secondTextView, secondConstraintLayout, secondView, thirdTextView, viewPager,
          thirdConstraintLayout, idEditWatermarkBack, idEditWatermarkCount, idEditWatermarkDelete, idEditWatermarkDone, idEditWatermarkEdit, idEditWatermarkPageRange);
    }
    // Runs only after a break. getResourceName expands the int into a package:type/entry name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
