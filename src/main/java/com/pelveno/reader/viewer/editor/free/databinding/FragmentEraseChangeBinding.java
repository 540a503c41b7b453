/*
 * Gives typed access to five children of the fragment_erase_change layout, under a
 * ConstraintLayout root: an EraseSizeView, an ImageView, a SeekBar and two TextViews. Either
 * inflate overload ends in bind. bind finds each child by ID in a fixed order and throws a
 * NullPointerException naming the first one it cannot find.
 */
package com.pelveno.reader.viewer.editor.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.reader.viewer.editor.free.R;
import com.pelveno.reader.viewer.editor.free.screenui.reader.widget.EraseSizeView;

public final class FragmentEraseChangeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final EraseSizeView eraseSizeView;

  /**
   * Bound to R.id.lastTopic, not to an ID named after the field.
   */
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final SeekBar seekBar;

  /**
   * textView comes from R.id.textView1, and secondTextView from R.id.textView2.
   */
  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView secondTextView;

  private FragmentEraseChangeBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull EraseSizeView eraseSizeView, @NonNull ImageView imageView,
      @NonNull SeekBar seekBar, @NonNull TextView textView, @NonNull TextView secondTextView) {
    this.rootLayout = rootLayout;
    this.eraseSizeView = eraseSizeView;
    this.imageView = imageView;
    this.seekBar = seekBar;
    this.textView = textView;
    this.secondTextView = secondTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * Passes a null parent, so the root gets no LayoutParams from a container and its own layout_
   * attributes are dropped.
   */
  @NonNull
  public static FragmentEraseChangeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEraseChangeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_erase_change, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEraseChangeBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id set to that view's ID. For example, if
    // seekBar is absent, id is R.id.seekBar, textView1 and textView2 are never searched, and the
    // message ends in id/seekBar.
    missingId: {
      id = R.id.eraseSizeView;
      EraseSizeView eraseSizeView = ViewBindings.findChildViewById(rootView, id);
      if (eraseSizeView == null) {
        break missingId;
      }

      id = R.id.lastTopic;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.textView1;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView secondTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all five children are found; a root of
      // another type throws ClassCastException here.
      return new FragmentEraseChangeBinding((ConstraintLayout) rootView, eraseSizeView, imageView,
          seekBar, textView, secondTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
