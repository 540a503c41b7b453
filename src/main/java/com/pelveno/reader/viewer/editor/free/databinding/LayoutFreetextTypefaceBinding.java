/*
 * Binds a LinearLayout root holding bold and italic image buttons and a typeface RecyclerView.
 * bind finds the three children by id in that order and throws a NullPointerException naming the
 * first one that is missing. There is no inflate helper, so the caller supplies an inflated root.
 */
package com.pelveno.reader.viewer.editor.free.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.reader.viewer.editor.free.R;

public final class LayoutFreetextTypefaceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton boldButton;

  @NonNull
  public final ImageButton italicButton;

  @NonNull
  public final RecyclerView typefaceList;

  private LayoutFreetextTypefaceBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton boldButton, @NonNull ImageButton italicButton,
      @NonNull RecyclerView typefaceList) {
    this.rootView = rootView;
    this.boldButton = boldButton;
    this.italicButton = italicButton;
    this.typefaceList = typefaceList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFreetextTypefaceBinding bind(@NonNull View rootView) {
    int id;
    // Because id is updated before each search, a missing italic view is reported as italic even
    // though bold was already found. Nothing is constructed when any lookup fails.
    missingId: {
      id = R.id.bold;
      ImageButton boldButton = ViewBindings.findChildViewById(rootView, id);
      if (boldButton == null) {
        break missingId;
      }

      id = R.id.italic;
      ImageButton italicButton = ViewBindings.findChildViewById(rootView, id);
      if (italicButton == null) {
        break missingId;
      }

      id = R.id.typeface_list;
      RecyclerView typefaceList = ViewBindings.findChildViewById(rootView, id);
      if (typefaceList == null) {
        break missingId;
      }

      // The cast to LinearLayout happens after all three lookups. The constructor only stores the
      // references it is given and does not configure the views.
      return new LayoutFreetextTypefaceBinding((LinearLayout) rootView, boldButton, italicButton,
          typefaceList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
