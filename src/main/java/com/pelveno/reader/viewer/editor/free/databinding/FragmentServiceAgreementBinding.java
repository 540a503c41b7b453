/*
 * Binds the service agreement layout to typed fields: two SuperButton buttons and two texts
 * through numeric ids, then two more SuperButton instances and a text through R.id constants.
 * inflate builds the tree from R.layout.fragment_service_agreement, adds it to the parent only on
 * request, and calls bind. bind throws a NullPointerException naming the missing id as soon as any
 * lookup fails. A returned binding therefore holds seven non-null children and a LinearLayout
 * root.
 */
package com.pelveno.reader.viewer.editor.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.reader.viewer.editor.free.R;
import com.pelveno.reader.viewer.editor.free.screenui.widget.SuperButton;

/**
 * Holds view references only; the private constructor limits creation to bind.
 */
public final class FragmentServiceAgreementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SuperButton firstButton;

  @NonNull
  public final SuperButton secondButton;

  @NonNull
  public final TextView firstText;

  @NonNull
  public final TextView secondText;

  /**
   * This field, the next SuperButton and selectedText are found by R.id constants. Each has its
   * own null check that names its own id in the exception.
   */
  @NonNull
  public final com.pelveno.reader.viewer.editor.free.screenui.widget.SuperButton idServiceAgreementBtnAgree;

  @NonNull
  public final com.pelveno.reader.viewer.editor.free.screenui.widget.SuperButton idServiceAgreementBtnDisagree;

  @NonNull
  public final android.widget.TextView selectedText;

  /**
   * Parameter order matches the lookup order in bind: four views from the labelled block, then
   * three by R.id.
   */
  private FragmentServiceAgreementBinding(@NonNull LinearLayout rootView,
      @NonNull SuperButton firstButton, @NonNull SuperButton secondButton,
      @NonNull TextView firstText, @NonNull TextView secondText, @NonNull com.pelveno.reader.viewer.editor.free.screenui.widget.SuperButton idServiceAgreementBtnAgree, @NonNull com.pelveno.reader.viewer.editor.free.screenui.widget.SuperButton idServiceAgreementBtnDisagree, @NonNull android.widget.TextView selectedText) {
    this.idServiceAgreementBtnAgree = idServiceAgreementBtnAgree;
    this.idServiceAgreementBtnDisagree = idServiceAgreementBtnDisagree;
    this.selectedText = selectedText;
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.firstText = firstText;
    this.secondText = secondText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * parent.addView is called when attachToParent is true, so a null parent then throws
   * NullPointerException. Inflation itself never attaches, which keeps the inflated root, not the
   * parent, as what bind receives.
   */
  @NonNull
  public static FragmentServiceAgreementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_service_agreement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookup order decides which view is named when several are missing. For example, if
   * firstText and selectedText are both absent, only firstText is reported, because the labelled
   * block breaks first.
   */
  @NonNull
  public static FragmentServiceAgreementBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is then named in the exception.
    int id;
    // A null result breaks out with id holding that lookup's value, skipping every later lookup
    // and the constructor.
    missingId: {
      id = 2131297248;
      SuperButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = 2131297249;
      SuperButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = 2131297250;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = 2131297251;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      // Throws in place instead of breaking: id still holds the secondText value here, so a break
      // would name the wrong view.
      com.pelveno.reader.viewer.editor.free.screenui.widget.SuperButton idServiceAgreementBtnAgree = ViewBindings.findChildViewById(rootView, R.id.id_service_agreement_btn_agree);

      if (idServiceAgreementBtnAgree == null) {

          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_service_agreement_btn_agree)));

      }


      com.pelveno.reader.viewer.editor.free.screenui.widget.SuperButton idServiceAgreementBtnDisagree = ViewBindings.findChildViewById(rootView, R.id.id_service_agreement_btn_disagree);

      if (idServiceAgreementBtnDisagree == null) {

          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_service_agreement_btn_disagree)));

      }


      android.widget.TextView selectedText = ViewBindings.findChildViewById(rootView, R.id.selected_text);

      if (selectedText == null) {

          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.selected_text)));

      }


      // Reached only after all seven lookups succeed; the root must be a LinearLayout or the cast
      // throws ClassCastException.
      return new FragmentServiceAgreementBinding((LinearLayout) rootView, firstButton, secondButton,
          firstText, secondText, idServiceAgreementBtnAgree, idServiceAgreementBtnDisagree, selectedText);
    }
    // An id with no resource name makes getResourceName throw Resources.NotFoundException instead
    // of this NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
