/*
 * Gives typed access to a dialog's view tree rooted at a ConstraintLayout, holding a Switch, seven
 * TextViews, four SuperButtons and two dividers. inflate builds the tree from its layout resource
 * and passes it to bind. bind finds each required child in a fixed order and calls the private
 * constructor only when all are present. The first missing child stops binding with a
 * NullPointerException naming its resource, so every field of a returned instance is non-null.
 */
package com.pelveno.reader.viewer.editor.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.reader.viewer.editor.free.R;
import com.pelveno.reader.viewer.editor.free.screenui.widget.SuperButton;

/**
 * Keeps the root and fourteen child references in final fields assigned once by the constructor.
 */
public final class PdfToImageSettingDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Switch enableSwitch;

  @NonNull
  public final TextView dpiLabel;

  @NonNull
  public final SuperButton cancelButton;

  @NonNull
  public final SuperButton confirmButton;

  @NonNull
  public final TextView formatLabel;

  @NonNull
  public final TextView qualityLabel;

  /**
   * Plain View type, so any view class under this id is accepted; dividerTwo is the same.
   */
  @NonNull
  public final View dividerOne;

  @NonNull
  public final TextView sizeLabel;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View dividerTwo;

  /**
   * This field and the three after it are found through R.id constants, and bind throws in place
   * when one is missing rather than breaking to its shared throw.
   */
  @NonNull
  public final com.pelveno.reader.viewer.editor.free.screenui.widget.SuperButton idPdfToImageSettingNegative;

  @NonNull
  public final com.pelveno.reader.viewer.editor.free.screenui.widget.SuperButton idPdfToImageSettingPositive;

  @NonNull
  public final TextView idPdfToImageSettingRange;

  @NonNull
  public final TextView idPdfToImageSettingSize;

  /**
   * Private, so inflate and bind are the only ways to get an instance; arguments are stored
   * unchecked, as bind has already rejected nulls.
   */
  private PdfToImageSettingDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull Switch enableSwitch, @NonNull TextView dpiLabel,
      @NonNull SuperButton cancelButton, @NonNull SuperButton confirmButton,
      @NonNull TextView formatLabel, @NonNull TextView qualityLabel, @NonNull View dividerOne,
      @NonNull TextView sizeLabel, @NonNull TextView titleText, @NonNull View dividerTwo, @NonNull com.pelveno.reader.viewer.editor.free.screenui.widget.SuperButton idPdfToImageSettingNegative, @NonNull com.pelveno.reader.viewer.editor.free.screenui.widget.SuperButton idPdfToImageSettingPositive, @NonNull TextView idPdfToImageSettingRange, @NonNull TextView idPdfToImageSettingSize) {
    this.idPdfToImageSettingNegative = idPdfToImageSettingNegative;
    this.idPdfToImageSettingPositive = idPdfToImageSettingPositive;
    this.idPdfToImageSettingRange = idPdfToImageSettingRange;
    this.idPdfToImageSettingSize = idPdfToImageSettingSize;
    this.rootView = rootView;
    this.enableSwitch = enableSwitch;
    this.dpiLabel = dpiLabel;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.formatLabel = formatLabel;
    this.qualityLabel = qualityLabel;
    this.dividerOne = dividerOne;
    this.sizeLabel = sizeLabel;
    this.titleText = titleText;
    this.dividerTwo = dividerTwo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * parent may be null only while attachToParent is false, because attaching calls addView on it.
   */
  @NonNull
  public static PdfToImageSettingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here; a non-null parent only supplies layout params for the root
    // until addView runs below.
    View root = inflater.inflate(R.layout.pdf_to_image_setting_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Precondition: rootView is a ConstraintLayout holding all fourteen required children; if
   * several are absent, only the first in lookup order is reported.
   */
  @NonNull
  public static PdfToImageSettingDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A break skips the return below and falls through to the throw after this block, so the
    // return runs only when every lookup has succeeded.
    missingId: {
      id = 2131297027;
      // The generic lookup is cast on assignment, so a view of another class under this id throws
      // ClassCastException instead of being reported as missing.
      Switch enableSwitch = ViewBindings.findChildViewById(rootView, id);
      if (enableSwitch == null) {
        break missingId;
      }

      id = 2131297028;
      TextView dpiLabel = ViewBindings.findChildViewById(rootView, id);
      if (dpiLabel == null) {
        break missingId;
      }

      id = 2131297029;
      SuperButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = 2131297030;
      SuperButton confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = 2131297031;
      TextView formatLabel = ViewBindings.findChildViewById(rootView, id);
      if (formatLabel == null) {
        break missingId;
      }

      id = 2131297032;
      TextView qualityLabel = ViewBindings.findChildViewById(rootView, id);
      if (qualityLabel == null) {
        break missingId;
      }

      id = 2131297033;
      View dividerOne = ViewBindings.findChildViewById(rootView, id);
      if (dividerOne == null) {
        break missingId;
      }

      id = 2131297034;
      TextView sizeLabel = ViewBindings.findChildViewById(rootView, id);
      if (sizeLabel == null) {
        break missingId;
      }

      id = 2131297035;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131297036;
      View dividerTwo = ViewBindings.findChildViewById(rootView, id);
      if (dividerTwo == null) {
        break missingId;
      }

      // These lookups name the missing resource from their own R.id constant; the id variable
      // still holds the dividerTwo value and is not used for them.
      com.pelveno.reader.viewer.editor.free.screenui.widget.SuperButton idPdfToImageSettingNegative = ViewBindings.findChildViewById(rootView, R.id.id_pdf_to_image_setting_negative);
      if (idPdfToImageSettingNegative == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_pdf_to_image_setting_negative)));
      }

      com.pelveno.reader.viewer.editor.free.screenui.widget.SuperButton idPdfToImageSettingPositive = ViewBindings.findChildViewById(rootView, R.id.id_pdf_to_image_setting_positive);
      if (idPdfToImageSettingPositive == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_pdf_to_image_setting_positive)));
      }

      TextView idPdfToImageSettingRange = ViewBindings.findChildViewById(rootView, R.id.id_pdf_to_image_setting_range);
      if (idPdfToImageSettingRange == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_pdf_to_image_setting_range)));
      }

      TextView idPdfToImageSettingSize = ViewBindings.findChildViewById(rootView, R.id.id_pdf_to_image_setting_size);
      if (idPdfToImageSettingSize == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_pdf_to_image_setting_size)));
      }

      // Arguments of the same type must stay in the constructor's parameter order, since a swap of
      // two TextViews or SuperButtons would compile and bind the wrong views; the ConstraintLayout
      // cast runs only after all lookups.
      return new PdfToImageSettingDialogBinding((ConstraintLayout) rootView, enableSwitch,
          dpiLabel, cancelButton, confirmButton, formatLabel, qualityLabel, dividerOne, sizeLabel,
          titleText, dividerTwo, idPdfToImageSettingNegative, idPdfToImageSettingPositive, idPdfToImageSettingRange, idPdfToImageSettingSize);
    }
    // id holds the value assigned just before the failed lookup, so a missing qualityLabel leaves
    // id at the qualityLabel value and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
