/*
 * Exposes a LinearLayout as the binding root through getRoot; it has no child view fields and no
 * inflate or bind method.
 */
package com.pelveno.reader.viewer.editor.free.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutLocalDocSortMenuBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
