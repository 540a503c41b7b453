/*
 * Binds a watermark settings layout, with a LinearLayout root, to typed fields: a seek bar, a
 * list, three text views, an inner container and a divider. inflate expands the layout unattached,
 * adds it to the parent on request, then calls bind. bind walks the seven child ids in a fixed
 * order and stops at the first one missing, reporting that id by resource name. Otherwise it calls
 * the private constructor, which stores each reference once.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentTextWatermarkSetBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;

  @NonNull public final SeekBar seekBar;

  @NonNull public final RecyclerView recyclerView;

  @NonNull public final TextView firstText;

  @NonNull public final LinearLayout containerLayout;

  @NonNull public final TextView secondText;

  @NonNull public final View divider;

  @NonNull public final TextView thirdText;

  private FragmentTextWatermarkSetBinding(@NonNull LinearLayout rootView,
      @NonNull SeekBar seekBar, @NonNull RecyclerView recyclerView, @NonNull TextView firstText,
      @NonNull LinearLayout containerLayout, @NonNull TextView secondText, @NonNull View divider,
      @NonNull TextView thirdText) {
    this.rootView = rootView;
    this.seekBar = seekBar;
    this.recyclerView = recyclerView;
    this.firstText = firstText;
    this.containerLayout = containerLayout;
    this.secondText = secondText;
    this.divider = divider;
    this.thirdText = thirdText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTextWatermarkSetBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching, so the caller owns placing the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTextWatermarkSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131492991, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; the root is attached before
      // bind, so a failed lookup leaves it in the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTextWatermarkSetBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // Lookups follow the field order. The first null stops the walk, so with two missing views
    // only the earlier one is reported.
    missingId: {
      id = 2131297337;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = 2131297338;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131297339;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = 2131297340;
      LinearLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = 2131297341;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = 2131297342;
      // Typed as plain View, so any view class under this id is accepted without a cast failure.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = 2131297343;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all seven children were found.
      return new FragmentTextWatermarkSetBinding((LinearLayout) rootView, seekBar, recyclerView,
          firstText, containerLayout, secondText, divider, thirdText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message has the form of the fixed prefix followed by the full resource name of the first
    // missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
