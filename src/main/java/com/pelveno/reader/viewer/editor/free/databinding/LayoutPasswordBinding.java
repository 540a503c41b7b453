/*
 * Holds typed references to the icon, text input and message text of the layout_password layout,
 * whose root is a ConstraintLayout. inflate builds the views and passes the root to bind. bind
 * finds icon_view, password_input and message_text, then looks up icon_view a second time for
 * passwordDeleteAll, so that field refers to the same view as iconView.
 */
package com.pelveno.reader.viewer.editor.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.reader.viewer.editor.free.R;

public final class LayoutPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final AppCompatEditText passwordInput;

  @NonNull
  public final AppCompatTextView messageText;

  /**
   * Same view as iconView, since bind looks it up by icon_view.
   */
  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView passwordDeleteAll;

  private LayoutPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView iconView, @NonNull AppCompatEditText passwordInput,
      @NonNull AppCompatTextView messageText, @NonNull androidx.appcompat.widget.AppCompatImageView passwordDeleteAll) {
    this.passwordDeleteAll = passwordDeleteAll;
    this.rootView = rootView;
    this.iconView = iconView;
    this.passwordInput = passwordInput;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * A true attachToParent needs a non-null parent, because the root is then added with
   * parent.addView.
   */
  @NonNull
  public static LayoutPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the new root and not parent; parent only
    // provides layout params.
    View root = inflater.inflate(R.layout.layout_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPasswordBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child that is missing.
    int id;
    // Lookups run icon_view, password_input, then message_text. With icon_view present and
    // password_input absent, id holds R.id.password_input at the break and the message names it.
    missingId: {
      id = R.id.icon_view;
      AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.password_input;
      AppCompatEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.message_text;
      AppCompatTextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // icon_view was found above for iconView, so this returns the same child.
      androidx.appcompat.widget.AppCompatImageView passwordDeleteAll = ViewBindings.findChildViewById(rootView, R.id.icon_view);

      if (passwordDeleteAll == null) {

          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.icon_view)));

      }


      // The root is cast to ConstraintLayout, so a root of another type throws ClassCastException
      // here.
      return new LayoutPasswordBinding((ConstraintLayout) rootView, iconView, passwordInput,
          messageText, passwordDeleteAll);
    }
    // getResourceName formats the id as package:type/name and throws Resources.NotFoundException
    // for an id it cannot resolve.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
