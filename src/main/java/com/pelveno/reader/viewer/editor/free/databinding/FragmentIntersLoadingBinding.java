/*
 * Implements ViewBinding with one ConstraintLayout field, rootLayout, which getRoot returns
 * unchanged; the class has no inflate or bind method.
 */
package com.pelveno.reader.viewer.editor.free.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentIntersLoadingBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootLayout;

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }
}
