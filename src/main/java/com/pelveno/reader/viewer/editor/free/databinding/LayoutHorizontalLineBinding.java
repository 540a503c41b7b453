/*
 * Exposes a plain View as the binding root through getRoot; it has no child view fields.
 */
package com.pelveno.reader.viewer.editor.free.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutHorizontalLineBinding implements ViewBinding {
  @NonNull
  private View rootView;

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
