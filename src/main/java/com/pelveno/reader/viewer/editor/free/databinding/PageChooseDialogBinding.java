/*
 * Gives typed access to a dialog's view tree rooted at a ScrollView, holding twelve radio buttons,
 * six EditTexts, four SuperButtons, a divider and a message label. inflate creates the tree from
 * its layout resource and hands it to bind. bind finds each required child in a fixed order and
 * only when all are present calls the private constructor to store them. A missing child stops
 * binding with a NullPointerException that names its resource, so a returned instance never has a
 * null field.
 */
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
 * Keeps the root and twenty-four child references in final fields set once by the constructor; it
 * adds no behaviour beyond getRoot and the static factories.
 */
public final class PageChooseDialogBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Like every child field, never null once constructed, because bind throws before reaching the
   * constructor if its lookup fails.
   */
  @NonNull
  public final RadioButtonView allPagesRadio;

  @NonNull
  public final SuperButton confirmButton;

  @NonNull
  public final RadioButtonView currentPageRadio;

  /**
   * Declared as plain View, so any view class under this id is accepted without a type check.
   */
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

  /**
   * This field and the ten after it are found through R.id constants, and bind throws in place
   * when one is missing instead of breaking to its shared throw.
   */
  @NonNull
  public final com.pelveno.reader.viewer.editor.free.screenui.widget.RadioButtonView idPageChooseAll;

  @NonNull
  public final com.pelveno.reader.viewer.editor.free.screenui.widget.SuperButton idPageChooseCancel;

  @NonNull
  public final com.pelveno.reader.viewer.editor.free.screenui.widget.RadioButtonView idPageChooseContinuity;

  /**
   * The End field comes before the Start field in the constructor's parameters, and bind passes
   * them in that same order; keep both lists in step when editing.
   */
  @NonNull
  public final EditText idPageChooseContinuityEnd;

  @NonNull
  public final EditText idPageChooseContinuityStart;

  @NonNull
  public final com.pelveno.reader.viewer.editor.free.screenui.widget.RadioButtonView idPageChooseCurrent;

  @NonNull
  public final com.pelveno.reader.viewer.editor.free.screenui.widget.SuperButton idPageChooseDone;

  @NonNull
  public final com.pelveno.reader.viewer.editor.free.screenui.widget.RadioButtonView idPageChooseDouble;

  @NonNull
  public final com.pelveno.reader.viewer.editor.free.screenui.widget.RadioButtonView idPageChooseSignal;

  @NonNull
  public final com.pelveno.reader.viewer.editor.free.screenui.widget.RadioButtonView idPageChooseSkip;

  /**
   * The last field bind resolves, so it is checked only after every other child has been found.
   */
  @NonNull
  public final EditText idPageChooseSkipPage;

  /**
   * Private, so inflate and bind are the only way to get an instance; it copies each argument into
   * its field without checks, relying on bind to have rejected nulls.
   */
  private PageChooseDialogBinding(@NonNull ScrollView rootView,
      @NonNull RadioButtonView allPagesRadio, @NonNull SuperButton confirmButton,
      @NonNull RadioButtonView currentPageRadio, @NonNull View divider,
      @NonNull EditText fromPageInput, @NonNull EditText toPageInput,
      @NonNull RadioButtonView rangeRadio, @NonNull SuperButton cancelButton,
      @NonNull RadioButtonView oddPagesRadio, @NonNull RadioButtonView evenPagesRadio,
      @NonNull RadioButtonView reverseRadio, @NonNull EditText pageInput,
      @NonNull TextView messageText, @NonNull com.pelveno.reader.viewer.editor.free.screenui.widget.RadioButtonView idPageChooseAll, @NonNull com.pelveno.reader.viewer.editor.free.screenui.widget.SuperButton idPageChooseCancel, @NonNull com.pelveno.reader.viewer.editor.free.screenui.widget.RadioButtonView idPageChooseContinuity, @NonNull EditText idPageChooseContinuityEnd, @NonNull EditText idPageChooseContinuityStart, @NonNull com.pelveno.reader.viewer.editor.free.screenui.widget.RadioButtonView idPageChooseCurrent, @NonNull com.pelveno.reader.viewer.editor.free.screenui.widget.SuperButton idPageChooseDone, @NonNull com.pelveno.reader.viewer.editor.free.screenui.widget.RadioButtonView idPageChooseDouble, @NonNull com.pelveno.reader.viewer.editor.free.screenui.widget.RadioButtonView idPageChooseSignal, @NonNull com.pelveno.reader.viewer.editor.free.screenui.widget.RadioButtonView idPageChooseSkip, @NonNull EditText idPageChooseSkipPage) {
    // Assignment order here has no effect, since each field is set independently from its own
    // parameter.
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

  /**
   * Returns the ScrollView root, typed as ScrollView rather than View since the override narrows
   * the return type.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * parent may be null only when attachToParent is false, because attaching is done by calling
   * addView on it.
   */
  @NonNull
  public static PageChooseDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater never attaches; a non-null parent still lets
    // the inflater build layout params for the root.
    View root = inflater.inflate(R.layout.page_choose_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Precondition: rootView is a ScrollView containing all twenty-four required children; when
   * several are absent, only the first in lookup order is reported.
   */
  @NonNull
  public static PageChooseDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Breaking out of this block skips the return and lands on the throw after it; the return is
    // reached only if every lookup inside succeeded.
    missingId: {
      id = 2131296963;
      // The generic lookup result is cast on assignment, so a child of another class under this id
      // throws ClassCastException rather than counting as missing.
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

      // messageText is the last child resolved through a literal id; if it is missing, the id
      // reported at the end of bind is this one.
      id = 2131296975;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      // From here failures name the resource from the R.id constant directly, so the id variable,
      // still holding the messageText value, is not used for them.
      com.pelveno.reader.viewer.editor.free.screenui.widget.RadioButtonView idPageChooseAll = ViewBindings.findChildViewById(rootView, R.id.id_page_choose_all);
      if (idPageChooseAll == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_page_choose_all)));
      }

      com.pelveno.reader.viewer.editor.free.screenui.widget.SuperButton idPageChooseCancel = ViewBindings.findChildViewById(rootView, R.id.id_page_choose_cancel);
      if (idPageChooseCancel == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_page_choose_cancel)));
      }

      com.pelveno.reader.viewer.editor.free.screenui.widget.RadioButtonView idPageChooseContinuity = ViewBindings.findChildViewById(rootView, R.id.id_page_choose_continuity);
      if (idPageChooseContinuity == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_page_choose_continuity)));
      }

      EditText idPageChooseContinuityEnd = ViewBindings.findChildViewById(rootView, R.id.id_page_choose_continuity_end);
      if (idPageChooseContinuityEnd == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_page_choose_continuity_end)));
      }

      EditText idPageChooseContinuityStart = ViewBindings.findChildViewById(rootView, R.id.id_page_choose_continuity_start);
      if (idPageChooseContinuityStart == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_page_choose_continuity_start)));
      }

      com.pelveno.reader.viewer.editor.free.screenui.widget.RadioButtonView idPageChooseCurrent = ViewBindings.findChildViewById(rootView, R.id.id_page_choose_current);
      if (idPageChooseCurrent == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_page_choose_current)));
      }

      com.pelveno.reader.viewer.editor.free.screenui.widget.SuperButton idPageChooseDone = ViewBindings.findChildViewById(rootView, R.id.id_page_choose_done);
      if (idPageChooseDone == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_page_choose_done)));
      }

      com.pelveno.reader.viewer.editor.free.screenui.widget.RadioButtonView idPageChooseDouble = ViewBindings.findChildViewById(rootView, R.id.id_page_choose_double);
      if (idPageChooseDouble == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_page_choose_double)));
      }

      com.pelveno.reader.viewer.editor.free.screenui.widget.RadioButtonView idPageChooseSignal = ViewBindings.findChildViewById(rootView, R.id.id_page_choose_signal);
      if (idPageChooseSignal == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_page_choose_signal)));
      }

      com.pelveno.reader.viewer.editor.free.screenui.widget.RadioButtonView idPageChooseSkip = ViewBindings.findChildViewById(rootView, R.id.id_page_choose_skip);
      if (idPageChooseSkip == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_page_choose_skip)));
      }

      EditText idPageChooseSkipPage = ViewBindings.findChildViewById(rootView, R.id.id_page_choose_skip_page);
      if (idPageChooseSkipPage == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_page_choose_skip_page)));
      }

      // Many arguments share a type, so their order must match the constructor's parameter list
      // exactly; swapping two RadioButtonViews or EditTexts would still compile but bind the wrong
      // views. The ScrollView cast runs last, after all lookups.
      return new PageChooseDialogBinding((ScrollView) rootView, allPagesRadio, confirmButton,
          currentPageRadio, divider, fromPageInput, toPageInput, rangeRadio, cancelButton,
          oddPagesRadio, evenPagesRadio, reverseRadio, pageInput, messageText, idPageChooseAll, idPageChooseCancel, idPageChooseContinuity, idPageChooseContinuityEnd, idPageChooseContinuityStart, idPageChooseCurrent, idPageChooseDone, idPageChooseDouble, idPageChooseSignal, idPageChooseSkip, idPageChooseSkipPage);
    }
    // id holds the value set just before the failed lookup: a missing rangeRadio leaves id at the
    // rangeRadio value, and getResourceName turns that into the resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
