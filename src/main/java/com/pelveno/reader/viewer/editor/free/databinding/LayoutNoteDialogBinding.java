/*
 * Holds typed references to an EditText and two ImageView children of the layout_note_dialog
 * layout, whose root is a ConstraintLayout. bind finds note_input, icon_one and icon_two, then
 * finds the two icon ids again for idNoteDelete and idNoteSave. Those two fields therefore point
 * at the same views as iconOne and iconTwo. inflate builds the views and always ends in bind.
 */
package com.pelveno.reader.viewer.editor.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.reader.viewer.editor.free.R;

public final class LayoutNoteDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText noteInput;

  @NonNull
  public final ImageView iconOne;

  @NonNull
  public final ImageView iconTwo;

  /**
   * Same view as iconOne, looked up by icon_one.
   */
  @NonNull
  public final ImageView idNoteDelete;

  /**
   * Same view as iconTwo, looked up by icon_two.
   */
  @NonNull
  public final ImageView idNoteSave;

  private LayoutNoteDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText noteInput, @NonNull ImageView iconOne, @NonNull ImageView iconTwo, @NonNull ImageView idNoteDelete, @NonNull ImageView idNoteSave) {
    this.idNoteDelete = idNoteDelete;
    this.idNoteSave = idNoteSave;
    this.rootView = rootView;
    this.noteInput = noteInput;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * A true attachToParent requires a non-null parent, because the root is then attached with
   * parent.addView.
   */
  @NonNull
  public static LayoutNoteDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Keeping attachToRoot false makes inflate return the new root, not parent, so bind receives
    // the view that contains the children.
    View root = inflater.inflate(R.layout.layout_note_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNoteDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child that is missing.
    int id;
    // Checks run note_input, icon_one, then icon_two. If note_input is absent, nothing else is
    // looked up and the message names note_input.
    missingId: {
      id = R.id.note_input;
      EditText noteInput = ViewBindings.findChildViewById(rootView, id);
      if (noteInput == null) {
        break missingId;
      }

      id = R.id.icon_one;
      ImageView iconOne = ViewBindings.findChildViewById(rootView, id);
      if (iconOne == null) {
        break missingId;
      }

      id = R.id.icon_two;
      ImageView iconTwo = ViewBindings.findChildViewById(rootView, id);
      if (iconTwo == null) {
        break missingId;
      }

      // icon_one was already found for iconOne, so this lookup returns that child again; the
      // icon_two lookup below does the same for iconTwo.
      ImageView idNoteDelete = ViewBindings.findChildViewById(rootView, R.id.icon_one);
      if (idNoteDelete == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.icon_one)));
      }

      ImageView idNoteSave = ViewBindings.findChildViewById(rootView, R.id.icon_two);
      if (idNoteSave == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.icon_two)));
      }

      // The cast requires a ConstraintLayout root, or it throws ClassCastException.
      return new LayoutNoteDialogBinding((ConstraintLayout) rootView, noteInput, iconOne, iconTwo, idNoteDelete, idNoteSave);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
