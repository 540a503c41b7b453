/*
 * Binds the reward bottom sheet layout, a ConstraintLayout with two images, a list and a message
 * text, to typed fields. inflate builds the view from R.layout.fragment_reward_ad_bottom_sheet and
 * passes the root to bind. bind looks up the four children in order and throws a
 * NullPointerException naming the first id that is missing.
 */
package com.pelveno.reader.viewer.editor.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.reader.viewer.editor.free.R;

/**
 * Built only by bind, through the private constructor, so all four child fields and the root are
 * non-null.
 */
public final class FragmentRewardAdBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView firstImageView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ImageView secondImageView;

  @NonNull
  public final TextView messageText;

  private FragmentRewardAdBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView firstImageView, @NonNull RecyclerView recyclerView,
      @NonNull ImageView secondImageView, @NonNull TextView messageText) {
    this.rootView = rootView;
    this.firstImageView = firstImageView;
    this.recyclerView = recyclerView;
    this.secondImageView = secondImageView;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument form with no parent and no attaching. The root then gets no
   * layout parameters from a parent.
   */
  @NonNull
  public static FragmentRewardAdBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRewardAdBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here keeps the returned view the layout root, so bind searches that view and
    // not the parent.
    View root = inflater.inflate(R.layout.fragment_reward_ad_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each failed lookup breaks out of the block with id still set to that view's id. The
   * constructor call is skipped, and the code after the block reports that id.
   */
  @NonNull
  public static FragmentRewardAdBottomSheetBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is then named in the exception.
    int id;
    missingId: {
      id = 2131297125;
      ImageView firstImageView = ViewBindings.findChildViewById(rootView, id);
      if (firstImageView == null) {
        break missingId;
      }

      id = 2131297126;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131297127;
      ImageView secondImageView = ViewBindings.findChildViewById(rootView, id);
      if (secondImageView == null) {
        break missingId;
      }

      id = 2131297128;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout.
      return new FragmentRewardAdBottomSheetBinding((ConstraintLayout) rootView, firstImageView,
          recyclerView, secondImageView, messageText);
    }
    // getResourceName throws Resources.NotFoundException for an unknown id, which would surface
    // instead of the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
