/*
 * Binds a layout whose FrameLayout root holds a fill seek bar and a value label. Only bind is
 * provided, so callers inflate the layout themselves and pass its root. The seek bar and label are
 * looked up in order, and a NullPointerException names the first one that is missing.
 */
package com.pelveno.reader.viewer.editor.free.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.reader.viewer.editor.free.R;

public final class LayoutFillMenuBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView valueLabel;

  @NonNull
  public final FrameLayout container;

  private LayoutFillMenuBinding(@NonNull FrameLayout rootView, @NonNull SeekBar seekBar,
      @NonNull TextView valueLabel, @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.seekBar = seekBar;
    this.valueLabel = valueLabel;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFillMenuBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so the handler after the block reports whichever lookup
    // failed first. When fill_seekbar is missing, fill_value is never searched.
    missingId: {
      id = R.id.fill_seekbar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.fill_value;
      TextView valueLabel = ViewBindings.findChildViewById(rootView, id);
      if (valueLabel == null) {
        break missingId;
      }

      // container is the root view itself rather than a looked-up child, so container and
      // getRoot() return the same FrameLayout instance. A root that is not a FrameLayout fails
      // here with ClassCastException.
      FrameLayout container = (FrameLayout) rootView;

      return new LayoutFillMenuBinding((FrameLayout) rootView, seekBar, valueLabel, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
