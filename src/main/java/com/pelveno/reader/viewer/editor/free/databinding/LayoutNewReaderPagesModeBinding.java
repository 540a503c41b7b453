/*
 * Exposes a LinearLayout as the root view of a binding through getRoot, with no references to
 * child views.
 */
package com.pelveno.reader.viewer.editor.free.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutNewReaderPagesModeBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
