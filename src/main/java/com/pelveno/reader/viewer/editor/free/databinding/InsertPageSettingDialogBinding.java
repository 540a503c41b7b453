/*
 * Binds a page insertion dialog layout, with a ScrollView root, to typed fields: four image
 * selection views, radio buttons in a group, labels, a divider and two buttons. inflate expands
 * the layout unattached, adds it to the parent only when asked, and then calls bind. bind resolves
 * fifteen children by numeric ids through a labeled block that reports the first missing one. It
 * then resolves nine more through R.id constants, each of which throws on its own, and constructs
 * the instance only after all twenty-four lookups succeed. Every field is final and set once in
 * the private constructor.
 */
package com.pelveno.reader.viewer.editor.free.databinding;

import com.pelveno.reader.viewer.editor.free.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.reader.viewer.editor.free.screenui.reader.widget.ImageTopSelectView;
import com.pelveno.reader.viewer.editor.free.screenui.widget.SuperButton;

public final class InsertPageSettingDialogBinding implements ViewBinding {
  /**
   * getRoot returns it. Because bind casts to ScrollView, the layout's root must be that class or
   * a subclass.
   */
  @NonNull private final ScrollView rootView;

  @NonNull public final ImageTopSelectView firstSelectView;

  @NonNull public final ImageTopSelectView secondSelectView;

  @NonNull public final RadioButton firstRadio;

  @NonNull public final ImageTopSelectView thirdSelectView;

  @NonNull public final ImageTopSelectView fourthSelectView;

  @NonNull public final SuperButton firstButton;

  @NonNull public final ConstraintLayout containerLayout;

  @NonNull public final RadioButton secondRadio;

  /**
   * Held separately from the radio buttons: the binding stores references only and does not link
   * the buttons to this group or select any of them.
   */
  @NonNull public final RadioGroup radioGroup;

  @NonNull public final TextView firstLabel;

  @NonNull public final TextView secondLabel;

  @NonNull public final TextView thirdLabel;

  @NonNull public final View divider;

  @NonNull public final TextView fourthLabel;

  @NonNull public final SuperButton secondButton;

  /**
   * The id-named fields from here on are resolved after the numeric-id block has fully succeeded,
   * through R.id constants and their own throws.
   */
  @NonNull
  public final com.pelveno.reader.viewer.editor.free.screenui.reader.widget.ImageTopSelectView idInsertPageSettingBlank;

  @NonNull
  public final com.pelveno.reader.viewer.editor.free.screenui.reader.widget.ImageTopSelectView idInsertPageSettingCell;

  @NonNull
  public final RadioButton idInsertPageSettingLand;

  @NonNull
  public final com.pelveno.reader.viewer.editor.free.screenui.reader.widget.ImageTopSelectView idInsertPageSettingLine;

  @NonNull
  public final com.pelveno.reader.viewer.editor.free.screenui.reader.widget.ImageTopSelectView idInsertPageSettingMusic;

  @NonNull
  public final com.pelveno.reader.viewer.editor.free.screenui.widget.SuperButton idInsertPageSettingNegative;

  @NonNull
  public final RadioButton idInsertPageSettingPort;

  @NonNull
  public final android.widget.TextView idInsertPageSettingSize;

  @NonNull
  public final com.pelveno.reader.viewer.editor.free.screenui.widget.SuperButton idInsertPageSettingpositive;

  /**
   * Private; bind is the only caller and passes twenty-five references, none of them null.
   */
  private InsertPageSettingDialogBinding(@NonNull ScrollView rootView,
      @NonNull ImageTopSelectView firstSelectView,
      @NonNull ImageTopSelectView secondSelectView, @NonNull RadioButton firstRadio,
      @NonNull ImageTopSelectView thirdSelectView,
      @NonNull ImageTopSelectView fourthSelectView, @NonNull SuperButton firstButton,
      @NonNull ConstraintLayout containerLayout, @NonNull RadioButton secondRadio,
      @NonNull RadioGroup radioGroup, @NonNull TextView firstLabel,
      @NonNull TextView secondLabel, @NonNull TextView thirdLabel, @NonNull View divider,
      @NonNull TextView fourthLabel, @NonNull SuperButton secondButton, @NonNull com.pelveno.reader.viewer.editor.free.screenui.reader.widget.ImageTopSelectView idInsertPageSettingBlank, @NonNull com.pelveno.reader.viewer.editor.free.screenui.reader.widget.ImageTopSelectView idInsertPageSettingCell, @NonNull RadioButton idInsertPageSettingLand, @NonNull com.pelveno.reader.viewer.editor.free.screenui.reader.widget.ImageTopSelectView idInsertPageSettingLine, @NonNull com.pelveno.reader.viewer.editor.free.screenui.reader.widget.ImageTopSelectView idInsertPageSettingMusic, @NonNull com.pelveno.reader.viewer.editor.free.screenui.widget.SuperButton idInsertPageSettingNegative, @NonNull RadioButton idInsertPageSettingPort, @NonNull android.widget.TextView idInsertPageSettingSize, @NonNull com.pelveno.reader.viewer.editor.free.screenui.widget.SuperButton idInsertPageSettingpositive) {
    // The order of assignment does not matter, since each final field is written exactly once
    // before the constructor returns.
    this.idInsertPageSettingBlank = idInsertPageSettingBlank;
    this.idInsertPageSettingCell = idInsertPageSettingCell;
    this.idInsertPageSettingLand = idInsertPageSettingLand;
    this.idInsertPageSettingLine = idInsertPageSettingLine;
    this.idInsertPageSettingMusic = idInsertPageSettingMusic;
    this.idInsertPageSettingNegative = idInsertPageSettingNegative;
    this.idInsertPageSettingPort = idInsertPageSettingPort;
    this.idInsertPageSettingSize = idInsertPageSettingSize;
    this.idInsertPageSettingpositive = idInsertPageSettingpositive;
    this.rootView = rootView;
    this.firstSelectView = firstSelectView;
    this.secondSelectView = secondSelectView;
    this.firstRadio = firstRadio;
    this.thirdSelectView = thirdSelectView;
    this.fourthSelectView = fourthSelectView;
    this.firstButton = firstButton;
    this.containerLayout = containerLayout;
    this.secondRadio = secondRadio;
    this.radioGroup = radioGroup;
    this.firstLabel = firstLabel;
    this.secondLabel = secondLabel;
    this.thirdLabel = thirdLabel;
    this.divider = divider;
    this.fourthLabel = fourthLabel;
    this.secondButton = secondButton;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the exact view passed to bind, typed as ScrollView.
    return rootView;
  }

  @NonNull
  public static InsertPageSettingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag keeps the root unattached, while a non-null parent still supplies layout
    // params for it.
    View root = inflater.inflate(2131492994, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this throws NullPointerException.
      // The root is added before bind runs, so a missing child throws after it is already in the
      // parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InsertPageSettingDialogBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    missingId: {
      // id always holds the last numeric id tried. For example, if the first eight lookups succeed
      // and the radio group lookup returns null, id stays at the ninth value and the message names
      // that view.
      id = 2131296830;
      ImageTopSelectView firstSelectView = ViewBindings.findChildViewById(rootView, id);
      if (firstSelectView == null) {
        break missingId;
      }

      id = 2131296831;
      ImageTopSelectView secondSelectView = ViewBindings.findChildViewById(rootView, id);
      if (secondSelectView == null) {
        break missingId;
      }

      id = 2131296832;
      RadioButton firstRadio = ViewBindings.findChildViewById(rootView, id);
      if (firstRadio == null) {
        break missingId;
      }

      id = 2131296833;
      ImageTopSelectView thirdSelectView = ViewBindings.findChildViewById(rootView, id);
      if (thirdSelectView == null) {
        break missingId;
      }

      id = 2131296834;
      ImageTopSelectView fourthSelectView = ViewBindings.findChildViewById(rootView, id);
      if (fourthSelectView == null) {
        break missingId;
      }

      id = 2131296835;
      SuperButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = 2131296836;
      ConstraintLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = 2131296837;
      RadioButton secondRadio = ViewBindings.findChildViewById(rootView, id);
      if (secondRadio == null) {
        break missingId;
      }

      id = 2131296838;
      // If a view of another class sits under this id, the inferred cast throws ClassCastException
      // rather than producing the missing-view message.
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = 2131296839;
      TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = 2131296840;
      TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = 2131296841;
      TextView thirdLabel = ViewBindings.findChildViewById(rootView, id);
      if (thirdLabel == null) {
        break missingId;
      }

      id = 2131296842;
      // Typed as plain View, so any view class under this id is accepted.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = 2131296843;
      TextView fourthLabel = ViewBindings.findChildViewById(rootView, id);
      if (fourthLabel == null) {
        break missingId;
      }

      id = 2131296844;
      SuperButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      // From here on id is no longer assigned; each check throws inside the block with a message
      // built from its own constant, so the shared throw after the block covers only the numeric
      // ids.
      com.pelveno.reader.viewer.editor.free.screenui.reader.widget.ImageTopSelectView idInsertPageSettingBlank = ViewBindings.findChildViewById(rootView, R.id.id_insert_page_setting_blank);
      if (idInsertPageSettingBlank == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_insert_page_setting_blank)));
      }

      com.pelveno.reader.viewer.editor.free.screenui.reader.widget.ImageTopSelectView idInsertPageSettingCell = ViewBindings.findChildViewById(rootView, R.id.id_insert_page_setting_cell);
      if (idInsertPageSettingCell == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_insert_page_setting_cell)));
      }

      RadioButton idInsertPageSettingLand = ViewBindings.findChildViewById(rootView, R.id.id_insert_page_setting_land);
      if (idInsertPageSettingLand == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_insert_page_setting_land)));
      }

      com.pelveno.reader.viewer.editor.free.screenui.reader.widget.ImageTopSelectView idInsertPageSettingLine = ViewBindings.findChildViewById(rootView, R.id.id_insert_page_setting_line);
      if (idInsertPageSettingLine == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_insert_page_setting_line)));
      }

      com.pelveno.reader.viewer.editor.free.screenui.reader.widget.ImageTopSelectView idInsertPageSettingMusic = ViewBindings.findChildViewById(rootView, R.id.id_insert_page_setting_music);
      if (idInsertPageSettingMusic == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_insert_page_setting_music)));
      }

      com.pelveno.reader.viewer.editor.free.screenui.widget.SuperButton idInsertPageSettingNegative = ViewBindings.findChildViewById(rootView, R.id.id_insert_page_setting_negative);
      if (idInsertPageSettingNegative == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_insert_page_setting_negative)));
      }

      RadioButton idInsertPageSettingPort = ViewBindings.findChildViewById(rootView, R.id.id_insert_page_setting_port);
      if (idInsertPageSettingPort == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_insert_page_setting_port)));
      }

      // The field type is written as the fully qualified TextView, the same class as the imported
      // one.
      android.widget.TextView idInsertPageSettingSize = ViewBindings.findChildViewById(rootView, R.id.id_insert_page_setting_size);
      if (idInsertPageSettingSize == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_insert_page_setting_size)));
      }

      com.pelveno.reader.viewer.editor.free.screenui.widget.SuperButton idInsertPageSettingpositive = ViewBindings.findChildViewById(rootView, R.id.id_insert_page_settingpositive);
      if (idInsertPageSettingpositive == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_insert_page_settingpositive)));
      }

      // Reached only when all twenty-four lookups returned views. The ScrollView cast comes last,
      // so a wrong root class surfaces only after every child has been found.
      return new InsertPageSettingDialogBinding((ScrollView) rootView, firstSelectView,
          secondSelectView, firstRadio, thirdSelectView, fourthSelectView, firstButton,
          containerLayout, secondRadio, radioGroup, firstLabel, secondLabel, thirdLabel, divider,
          fourthLabel, secondButton, idInsertPageSettingBlank, idInsertPageSettingCell, idInsertPageSettingLand, idInsertPageSettingLine, idInsertPageSettingMusic, idInsertPageSettingNegative, idInsertPageSettingPort, idInsertPageSettingSize, idInsertPageSettingpositive);
    }
    // The message is the fixed prefix followed by the full resource name. getResourceName throws
    // Resources.NotFoundException instead if the id is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
