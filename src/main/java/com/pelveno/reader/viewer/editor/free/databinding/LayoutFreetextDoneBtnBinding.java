/*
 * Wraps a layout whose root view is itself the SuperButton, so bind needs no child lookup and
 * cannot fail for a missing id. The one-argument inflate delegates to the three-argument form with
 * no parent. That form inflates, optionally attaches, and then binds.
 */
package com.pelveno.reader.viewer.editor.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelveno.reader.viewer.editor.free.R;
import com.pelveno.reader.viewer.editor.free.screenui.widget.SuperButton;

public final class LayoutFreetextDoneBtnBinding implements ViewBinding {
  @NonNull
  private final SuperButton rootView;

  @NonNull
  public final SuperButton doneButton;

  private LayoutFreetextDoneBtnBinding(@NonNull SuperButton rootView,
      @NonNull SuperButton doneButton) {
    this.rootView = rootView;
    this.doneButton = doneButton;
  }

  @Override
  @NonNull
  public SuperButton getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFreetextDoneBtnBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attachToParent false, the inflated button gets no layout parameters
    // from a parent and is added to no view group.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFreetextDoneBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_freetext_done_btn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFreetextDoneBtnBinding bind(@NonNull View rootView) {
    // The explicit check makes a null argument fail with a NullPointerException whose message is
    // rootView, before the cast below can run.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root and doneButton are the same object. A root that is not a SuperButton fails here
    // with ClassCastException.
    SuperButton doneButton = (SuperButton) rootView;

    return new LayoutFreetextDoneBtnBinding((SuperButton) rootView, doneButton);
  }
}
