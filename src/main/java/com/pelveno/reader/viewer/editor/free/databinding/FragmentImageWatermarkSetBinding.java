/*
 * Binds the fragment_image_watermark_set layout, under a ConstraintLayout root, to typed fields.
 * inflate produces the tree and passes it to bind, which finds each required child by ID. The
 * first lookups sit in a labeled block that reports the failing ID through a shared variable; the
 * rest are separate checks that throw directly. The SeekBar under R.id.first_seekBar is stored
 * twice, as seekBar and sbOpacity, and any absent view ends in a NullPointerException carrying
 * that ID's resource name.
 */
package com.pelveno.reader.viewer.editor.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.reader.viewer.editor.free.R;

public final class FragmentImageWatermarkSetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Field names do not follow the IDs. secondLinearLayout comes from first_thirdLinearLayout and
   * thirdLinearLayout from first_lastFirstLinearLayout. The three TextViews come from
   * first_lastFirstLinearLayouttext, last_fourthLinearLayouttext and
   * last_last_fourthLinearLayouttext, in that order.
   */
  @NonNull
  public final LinearLayout firstLinearLayout;

  /**
   * Uses the same ID as sbOpacity.
   */
  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final LinearLayout secondLinearLayout;

  @NonNull
  public final LinearLayout thirdLinearLayout;

  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final LinearLayout fourthLinearLayout;

  @NonNull
  public final TextView secondTextView;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView thirdTextView;

  @NonNull
  public final android.widget.LinearLayout layoutContent;

  /**
   * Typed AppCompatImageView, as is llTakePhoto. A view of another class under its ID makes the
   * assignment in bind throw ClassCastException.
   */
  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView llChooseImage;

  @NonNull
  public final android.widget.LinearLayout llReset;

  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView llTakePhoto;

  /**
   * Looked up by R.id.first_seekBar again, so it refers to the same SeekBar as seekBar.
   */
  @NonNull
  public final SeekBar sbOpacity;

  @NonNull
  public final android.widget.TextView tvOpacity;

  @NonNull
  public final android.widget.TextView tvPages;

  /**
   * Only bind calls this. Many parameters share the LinearLayout or TextView type, so a swapped
   * argument would compile and bind the wrong view.
   */
  private FragmentImageWatermarkSetBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull LinearLayout firstLinearLayout, @NonNull SeekBar seekBar,
      @NonNull LinearLayout secondLinearLayout, @NonNull LinearLayout thirdLinearLayout,
      @NonNull TextView firstTextView, @NonNull LinearLayout fourthLinearLayout,
      @NonNull TextView secondTextView, @NonNull View divider, @NonNull TextView thirdTextView, @NonNull android.widget.LinearLayout layoutContent, @NonNull androidx.appcompat.widget.AppCompatImageView llChooseImage, @NonNull android.widget.LinearLayout llReset, @NonNull androidx.appcompat.widget.AppCompatImageView llTakePhoto, @NonNull SeekBar sbOpacity, @NonNull android.widget.TextView tvOpacity, @NonNull android.widget.TextView tvPages) {
    this.layoutContent = layoutContent;
    this.llChooseImage = llChooseImage;
    this.llReset = llReset;
    this.llTakePhoto = llTakePhoto;
    this.sbOpacity = sbOpacity;
    this.tvOpacity = tvOpacity;
    this.tvPages = tvPages;
    this.rootLayout = rootLayout;
    this.firstLinearLayout = firstLinearLayout;
    this.seekBar = seekBar;
    this.secondLinearLayout = secondLinearLayout;
    this.thirdLinearLayout = thirdLinearLayout;
    this.firstTextView = firstTextView;
    this.fourthLinearLayout = fourthLinearLayout;
    this.secondTextView = secondTextView;
    this.divider = divider;
    this.thirdTextView = thirdTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * Shortcut with no parent and no attaching, so the root gets no LayoutParams from a container.
   */
  @NonNull
  public static FragmentImageWatermarkSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImageWatermarkSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached. When a parent is given, it only shapes the root's LayoutParams, and the
    // addView call below attaches the root once.
    View root = inflater.inflate(R.layout.fragment_image_watermark_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImageWatermarkSetBinding bind(@NonNull View rootView) {
    int id;
    // Example: if first_firstLinearLayout and first_seekBar exist but first_thirdLinearLayout does
    // not, the break leaves id at R.id.first_thirdLinearLayout and the final throw names it. The
    // views after it are never searched.
    missingId: {
      id = R.id.first_firstLinearLayout;
      LinearLayout firstLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLinearLayout == null) {
        break missingId;
      }

      id = R.id.first_seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.first_thirdLinearLayout;
      LinearLayout secondLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLinearLayout == null) {
        break missingId;
      }

      id = R.id.first_lastFirstLinearLayout;
      LinearLayout thirdLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdLinearLayout == null) {
        break missingId;
      }

      id = R.id.first_lastFirstLinearLayouttext;
      TextView firstTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = R.id.first_fourthLinearLayout;
      LinearLayout fourthLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (fourthLinearLayout == null) {
        break missingId;
      }

      id = R.id.last_fourthLinearLayouttext;
      TextView secondTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.last_last_fourthLinearLayouttext;
      TextView thirdTextView = ViewBindings.findChildViewById(rootView, id);
      if (thirdTextView == null) {
        break missingId;
      }

      // From here, each check throws with its own ID rather than updating id, so the code after
      // the block is not involved.
      android.widget.LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, R.id.layout_content);
      if (layoutContent == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.layout_content)));
      }

      androidx.appcompat.widget.AppCompatImageView llChooseImage = ViewBindings.findChildViewById(rootView, R.id.ll_choose_image);
      if (llChooseImage == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ll_choose_image)));
      }

      android.widget.LinearLayout llReset = ViewBindings.findChildViewById(rootView, R.id.ll_reset);
      if (llReset == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ll_reset)));
      }

      androidx.appcompat.widget.AppCompatImageView llTakePhoto = ViewBindings.findChildViewById(rootView, R.id.ll_take_photo);
      if (llTakePhoto == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ll_take_photo)));
      }

      // Cannot come back null if seekBar was found above, since it searches the same tree for the
      // same ID.
      SeekBar sbOpacity = ViewBindings.findChildViewById(rootView, R.id.first_seekBar);
      if (sbOpacity == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.first_seekBar)));
      }

      android.widget.TextView tvOpacity = ViewBindings.findChildViewById(rootView, R.id.tv_opacity);
      if (tvOpacity == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_opacity)));
      }

      android.widget.TextView tvPages = ViewBindings.findChildViewById(rootView, R.id.tv_pages);
      if (tvPages == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_pages)));
      }

      // rootView is cast to ConstraintLayout only here, after every lookup has passed.
      return new FragmentImageWatermarkSetBinding((ConstraintLayout) rootView, firstLinearLayout,
          seekBar, secondLinearLayout, thirdLinearLayout, firstTextView, fourthLinearLayout,
          secondTextView, divider, thirdTextView, layoutContent, llChooseImage, llReset, llTakePhoto, sbOpacity, tvOpacity, tvPages);
    }
    // Reached only by a break, so id still holds the ID that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
