/*
 * Implements ViewBinding over a LinearLayout root kept in the rootView field, which getRoot
 * returns.
 */
package com.pelveno.reader.viewer.editor.free.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PopupwindowLinkAnnotationBinding implements ViewBinding {
  @NonNull
  private LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }
}
