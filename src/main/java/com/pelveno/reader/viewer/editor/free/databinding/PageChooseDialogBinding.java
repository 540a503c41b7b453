package com.pelveno.reader.viewer.editor.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.reader.viewer.editor.free.R;
import com.pelveno.reader.viewer.editor.free.screenui.widget.RadioButtonView;
import com.pelveno.reader.viewer.editor.free.screenui.widget.SuperButton;

/**
 * Typed references to the page selection dialog's views. The root is a ScrollView, and all
 * thirteen child views are required.
 */
public final class PageChooseDialogBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RadioButtonView allPagesRadio;

  @NonNull
  public final SuperButton confirmButton;

  @NonNull
  public final RadioButtonView currentPageRadio;

  @NonNull
  public final View divider;

  @NonNull
  public final EditText fromPageInput;

  @NonNull
  public final EditText toPageInput;

  @NonNull
  public final RadioButtonView rangeRadio;

  @NonNull
  public final SuperButton cancelButton;

  @NonNull
  public final RadioButtonView oddPagesRadio;

  @NonNull
  public final RadioButtonView evenPagesRadio;

  @NonNull
  public final RadioButtonView reverseRadio;

  @NonNull
  public final EditText pageInput;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final View idPageChooseAll;

  @NonNull
  public final View idPageChooseCancel;

  @NonNull
  public final View idPageChooseContinuity;

  @NonNull
  public final android.widget.EditText idPageChooseContinuityEnd;

  @NonNull
  public final android.widget.EditText idPageChooseContinuityStart;

  @NonNull
  public final View idPageChooseCurrent;

  @NonNull
  public final View idPageChooseDone;

  @NonNull
  public final View idPageChooseDouble;

  @NonNull
  public final View idPageChooseSignal;

  @NonNull
  public final View idPageChooseSkip;

  @NonNull
  public final android.widget.EditText idPageChooseSkipPage;

  private PageChooseDialogBinding(@NonNull ScrollView rootView,
      @NonNull RadioButtonView allPagesRadio, @NonNull SuperButton confirmButton,
      @NonNull RadioButtonView currentPageRadio, @NonNull View divider,
      @NonNull EditText fromPageInput, @NonNull EditText toPageInput,
      @NonNull RadioButtonView rangeRadio, @NonNull SuperButton cancelButton,
      @NonNull RadioButtonView oddPagesRadio, @NonNull RadioButtonView evenPagesRadio,
      @NonNull RadioButtonView reverseRadio, @NonNull EditText pageInput,
      @NonNull TextView messageText, @NonNull View idPageChooseAll, @NonNull View idPageChooseCancel, @NonNull View idPageChooseContinuity, @NonNull android.widget.EditText idPageChooseContinuityEnd, @NonNull android.widget.EditText idPageChooseContinuityStart, @NonNull View idPageChooseCurrent, @NonNull View idPageChooseDone, @NonNull View idPageChooseDouble, @NonNull View idPageChooseSignal, @NonNull View idPageChooseSkip, @NonNull android.widget.EditText idPageChooseSkipPage) {
    this.idPageChooseAll = idPageChooseAll;
    this.idPageChooseCancel = idPageChooseCancel;
    this.idPageChooseContinuity = idPageChooseContinuity;
    this.idPageChooseContinuityEnd = idPageChooseContinuityEnd;
    this.idPageChooseContinuityStart = idPageChooseContinuityStart;
    this.idPageChooseCurrent = idPageChooseCurrent;
    this.idPageChooseDone = idPageChooseDone;
    this.idPageChooseDouble = idPageChooseDouble;
    this.idPageChooseSignal = idPageChooseSignal;
    this.idPageChooseSkip = idPageChooseSkip;
    this.idPageChooseSkipPage = idPageChooseSkipPage;
    this.rootView = rootView;
    this.allPagesRadio = allPagesRadio;
    this.confirmButton = confirmButton;
    this.currentPageRadio = currentPageRadio;
    this.divider = divider;
    this.fromPageInput = fromPageInput;
    this.toPageInput = toPageInput;
    this.rangeRadio = rangeRadio;
    this.cancelButton = cancelButton;
    this.oddPagesRadio = oddPagesRadio;
    this.evenPagesRadio = evenPagesRadio;
    this.reverseRadio = reverseRadio;
    this.pageInput = pageInput;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * parent may be null only if attachToParent is false, because it is used to add the root.
   */
  @NonNull
  public static PageChooseDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the inflater return the dialog's own root, which is
    // what bind expects. Attaching to parent is done by hand afterwards.
    View root = inflater.inflate(R.layout.page_choose_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds each required view under rootView in a fixed order and stops at the first one absent.
   * The result is a NullPointerException carrying that view's resource name.
   */
  @NonNull
  public static PageChooseDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // id is updated before each lookup, so on break it identifies the missing view.
    missingId: {
      id = 2131296963;
      RadioButtonView allPagesRadio = ViewBindings.findChildViewById(rootView, id);
      if (allPagesRadio == null) {
        break missingId;
      }

      id = 2131296964;
      SuperButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = 2131296965;
      RadioButtonView currentPageRadio = ViewBindings.findChildViewById(rootView, id);
      if (currentPageRadio == null) {
        break missingId;
      }

      id = 2131296966;
      // Declared as plain View, so any widget type with this id is accepted.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = 2131296967;
      EditText fromPageInput = ViewBindings.findChildViewById(rootView, id);
      if (fromPageInput == null) {
        break missingId;
      }

      id = 2131296968;
      EditText toPageInput = ViewBindings.findChildViewById(rootView, id);
      if (toPageInput == null) {
        break missingId;
      }

      id = 2131296969;
      RadioButtonView rangeRadio = ViewBindings.findChildViewById(rootView, id);
      if (rangeRadio == null) {
        break missingId;
      }

      id = 2131296970;
      SuperButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = 2131296971;
      RadioButtonView oddPagesRadio = ViewBindings.findChildViewById(rootView, id);
      if (oddPagesRadio == null) {
        break missingId;
      }

      id = 2131296972;
      RadioButtonView evenPagesRadio = ViewBindings.findChildViewById(rootView, id);
      if (evenPagesRadio == null) {
        break missingId;
      }

      id = 2131296973;
      RadioButtonView reverseRadio = ViewBindings.findChildViewById(rootView, id);
      if (reverseRadio == null) {
        break missingId;
      }

      id = 2131296974;
      EditText pageInput = ViewBindings.findChildViewById(rootView, id);
      if (pageInput == null) {
        break missingId;
      }

      id = 2131296975;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // The cast requires the root to be a ScrollView. Any other root type throws
      // ClassCastException, even when every child was found.
      View idPageChooseAll = ViewBindings.findChildViewById(rootView, R.id.id_page_choose_all);
      if (idPageChooseAll == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_page_choose_all)));
      }

      View idPageChooseCancel = ViewBindings.findChildViewById(rootView, R.id.id_page_choose_cancel);
      if (idPageChooseCancel == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_page_choose_cancel)));
      }

      View idPageChooseContinuity = ViewBindings.findChildViewById(rootView, R.id.id_page_choose_continuity);
      if (idPageChooseContinuity == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_page_choose_continuity)));
      }

      android.widget.EditText idPageChooseContinuityEnd = ViewBindings.findChildViewById(rootView, R.id.id_page_choose_continuity_end);
      if (idPageChooseContinuityEnd == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_page_choose_continuity_end)));
      }

      android.widget.EditText idPageChooseContinuityStart = ViewBindings.findChildViewById(rootView, R.id.id_page_choose_continuity_start);
      if (idPageChooseContinuityStart == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_page_choose_continuity_start)));
      }

      View idPageChooseCurrent = ViewBindings.findChildViewById(rootView, R.id.id_page_choose_current);
      if (idPageChooseCurrent == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_page_choose_current)));
      }

      View idPageChooseDone = ViewBindings.findChildViewById(rootView, R.id.id_page_choose_done);
      if (idPageChooseDone == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_page_choose_done)));
      }

      View idPageChooseDouble = ViewBindings.findChildViewById(rootView, R.id.id_page_choose_double);
      if (idPageChooseDouble == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_page_choose_double)));
      }

      View idPageChooseSignal = ViewBindings.findChildViewById(rootView, R.id.id_page_choose_signal);
      if (idPageChooseSignal == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_page_choose_signal)));
      }

      View idPageChooseSkip = ViewBindings.findChildViewById(rootView, R.id.id_page_choose_skip);
      if (idPageChooseSkip == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_page_choose_skip)));
      }

      android.widget.EditText idPageChooseSkipPage = ViewBindings.findChildViewById(rootView, R.id.id_page_choose_skip_page);
      if (idPageChooseSkipPage == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_page_choose_skip_page)));
      }

      return new PageChooseDialogBinding((ScrollView) rootView, allPagesRadio, confirmButton,
          currentPageRadio, divider, fromPageInput, toPageInput, rangeRadio, cancelButton,
          oddPagesRadio, evenPagesRadio, reverseRadio, pageInput, messageText, idPageChooseAll, idPageChooseCancel, idPageChooseContinuity, idPageChooseContinuityEnd, idPageChooseContinuityStart, idPageChooseCurrent, idPageChooseDone, idPageChooseDouble, idPageChooseSignal, idPageChooseSkip, idPageChooseSkipPage);
    }
    // If several views are missing, only the earliest in lookup order is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
