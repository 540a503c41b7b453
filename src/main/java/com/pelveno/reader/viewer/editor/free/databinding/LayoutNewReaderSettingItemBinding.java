/*
 * Exposes a ConstraintLayout as the root view of a binding through getRoot, with no references to
 * child views.
 */
package com.pelveno.reader.viewer.editor.free.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutNewReaderSettingItemBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
