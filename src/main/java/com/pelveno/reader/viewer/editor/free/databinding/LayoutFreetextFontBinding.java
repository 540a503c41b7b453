/*
 * Binds a RelativeLayout root that holds two seek bar and label pairs, a LinearLayout font
 * container and a font RecyclerView. There is no inflate method, so callers pass an already
 * inflated root to bind. bind checks six ids in a fixed order and builds the binding only when all
 * of them are found; otherwise it throws a NullPointerException naming the first missing one.
 */
package com.pelveno.reader.viewer.editor.free.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.reader.viewer.editor.free.R;

public final class LayoutFreetextFontBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SeekBar fontSizeSeekBar;

  @NonNull
  public final LinearLayout fontContainer;

  @NonNull
  public final TextView fontSizeLabel;

  @NonNull
  public final RecyclerView fontList;

  @NonNull
  public final SeekBar spacingSeekBar;

  @NonNull
  public final TextView spacingLabel;

  private LayoutFreetextFontBinding(@NonNull RelativeLayout rootView,
      @NonNull SeekBar fontSizeSeekBar, @NonNull LinearLayout fontContainer,
      @NonNull TextView fontSizeLabel, @NonNull RecyclerView fontList,
      @NonNull SeekBar spacingSeekBar, @NonNull TextView spacingLabel) {
    this.rootView = rootView;
    this.fontSizeSeekBar = fontSizeSeekBar;
    this.fontContainer = fontContainer;
    this.fontSizeLabel = fontSizeLabel;
    this.fontList = fontList;
    this.spacingSeekBar = spacingSeekBar;
    this.spacingLabel = spacingLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFreetextFontBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in constructor order: font size seek bar, font container, size label, font
    // list, spacing seek bar, spacing label. Each one sets id first, so a break leaves id holding
    // the view that was not found.
    missingId: {
      id = R.id.font_size_seek_bar;
      SeekBar fontSizeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (fontSizeSeekBar == null) {
        break missingId;
      }

      id = R.id.font_container;
      LinearLayout fontContainer = ViewBindings.findChildViewById(rootView, id);
      if (fontContainer == null) {
        break missingId;
      }

      id = R.id.font_size;
      TextView fontSizeLabel = ViewBindings.findChildViewById(rootView, id);
      if (fontSizeLabel == null) {
        break missingId;
      }

      id = R.id.font_list;
      RecyclerView fontList = ViewBindings.findChildViewById(rootView, id);
      if (fontList == null) {
        break missingId;
      }

      id = R.id.spacing_seek_bar;
      SeekBar spacingSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (spacingSeekBar == null) {
        break missingId;
      }

      id = R.id.spacing;
      TextView spacingLabel = ViewBindings.findChildViewById(rootView, id);
      if (spacingLabel == null) {
        break missingId;
      }

      // The RelativeLayout cast runs last and throws ClassCastException for a root of any other
      // type.
      return new LayoutFreetextFontBinding((RelativeLayout) rootView, fontSizeSeekBar,
          fontContainer, fontSizeLabel, fontList, spacingSeekBar, spacingLabel);
    }
    // Example: if font_list is absent, the first three lookups succeed and id holds R.id.font_list
    // when the block is left. The message is then "Missing required view with ID: " followed by
    // the name ending in id/font_list, and the two spacing views are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
