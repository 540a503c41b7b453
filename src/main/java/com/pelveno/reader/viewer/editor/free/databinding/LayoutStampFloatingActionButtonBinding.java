/*
 * Exposes a RelativeLayout as the root view of a binding through getRoot, with no references to
 * child views.
 */
package com.pelveno.reader.viewer.editor.free.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutStampFloatingActionButtonBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
}
