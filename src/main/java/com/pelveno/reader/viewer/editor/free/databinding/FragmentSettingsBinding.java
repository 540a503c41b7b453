/*
 * Binds the views of one settings screen layout to typed fields, so callers reach each widget
 * without doing their own lookups. inflate expands the layout without attaching it, adds it to the
 * parent only when asked, and then hands the root to bind. bind resolves every child by id and
 * calls the private constructor only when all of them are found, so a returned binding never holds
 * a null field. The nested toolbar is wrapped in its own LayoutToolbarBinding, and every field is
 * final, so one instance stays tied to one inflated view tree.
 */
package com.pelveno.reader.viewer.editor.free.databinding;

import com.pelveno.reader.viewer.editor.free.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.reader.viewer.editor.free.screenui.reader.widget.SettingMenuItemView;
import com.pelveno.reader.viewer.editor.free.utils.firebase.admob.banner.BannerView;

public final class FragmentSettingsBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. bind casts the passed view to ConstraintLayout after all child
   * lookups succeed, so a layout with another root class fails there with ClassCastException
   * rather than with the missing-view message.
   */
  @NonNull private final ConstraintLayout rootView;

  @NonNull public final BannerView bannerView;

  @NonNull public final SettingMenuItemView firstMenuItem;

  @NonNull public final ScrollView scrollView;

  @NonNull public final Switch toggleSwitch;

  @NonNull public final SettingMenuItemView secondMenuItem;

  @NonNull public final SettingMenuItemView thirdMenuItem;

  @NonNull public final SettingMenuItemView fourthMenuItem;

  @NonNull public final ImageView imageView;

  /**
   * Held as a nested binding, not a raw view: bind finds the included root view and passes it to
   * LayoutToolbarBinding.bind, which works inside that subtree.
   */
  @NonNull public final LayoutToolbarBinding toolbarBinding;

  /**
   * The six id-named menu items below are resolved through R.id constants rather than numeric
   * literals, and bind throws for each of them on the spot instead of using the labeled break.
   */
  @NonNull
  public final com.pelveno.reader.viewer.editor.free.screenui.reader.widget.SettingMenuItemView idSettingCatch;

  @NonNull
  public final com.pelveno.reader.viewer.editor.free.screenui.reader.widget.SettingMenuItemView idSettingDefaultOpen;

  @NonNull
  public final com.pelveno.reader.viewer.editor.free.screenui.reader.widget.SettingMenuItemView idSettingFeedback;

  @NonNull
  public final com.pelveno.reader.viewer.editor.free.screenui.reader.widget.SettingMenuItemView idSettingLike;

  @NonNull
  public final com.pelveno.reader.viewer.editor.free.screenui.reader.widget.SettingMenuItemView idSettingColor;

  @NonNull
  public final com.pelveno.reader.viewer.editor.free.screenui.reader.widget.SettingMenuItemView idSettingAbout;

  /**
   * Private, so instances come only from bind; it stores the references without checking them and
   * relies on bind having already rejected every null.
   */
  private FragmentSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull BannerView bannerView, @NonNull SettingMenuItemView firstMenuItem,
      @NonNull ScrollView scrollView, @NonNull Switch toggleSwitch,
      @NonNull SettingMenuItemView secondMenuItem, @NonNull SettingMenuItemView thirdMenuItem,
      @NonNull SettingMenuItemView fourthMenuItem, @NonNull ImageView imageView,
      @NonNull LayoutToolbarBinding toolbarBinding, @NonNull com.pelveno.reader.viewer.editor.free.screenui.reader.widget.SettingMenuItemView idSettingCatch, @NonNull com.pelveno.reader.viewer.editor.free.screenui.reader.widget.SettingMenuItemView idSettingDefaultOpen, @NonNull com.pelveno.reader.viewer.editor.free.screenui.reader.widget.SettingMenuItemView idSettingFeedback, @NonNull com.pelveno.reader.viewer.editor.free.screenui.reader.widget.SettingMenuItemView idSettingLike, @NonNull com.pelveno.reader.viewer.editor.free.screenui.reader.widget.SettingMenuItemView idSettingColor, @NonNull com.pelveno.reader.viewer.editor.free.screenui.reader.widget.SettingMenuItemView idSettingAbout) {
    // The order of these assignments has no effect, since every field is final and set exactly
    // once before the constructor returns.
    this.idSettingCatch = idSettingCatch;
    this.idSettingDefaultOpen = idSettingDefaultOpen;
    this.idSettingFeedback = idSettingFeedback;
    this.idSettingLike = idSettingLike;
    this.idSettingColor = idSettingColor;
    this.idSettingAbout = idSettingAbout;
    this.rootView = rootView;
    this.bannerView = bannerView;
    this.firstMenuItem = firstMenuItem;
    this.scrollView = scrollView;
    this.toggleSwitch = toggleSwitch;
    this.secondMenuItem = secondMenuItem;
    this.thirdMenuItem = thirdMenuItem;
    this.fourthMenuItem = fourthMenuItem;
    this.imageView = imageView;
    this.toolbarBinding = toolbarBinding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the very view that was passed to bind, now typed as ConstraintLayout.
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is always deferred here. Passing the parent still lets the inflater build layout
    // params for the root from that parent, while the false flag keeps the root unattached until
    // the check below.
    View root = inflater.inflate(2131492989, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, or this call throws
      // NullPointerException. The root is added before bind runs, so a missing child throws after
      // the root is already in the parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // The normal path returns inside this block, so control reaches the statements after it only
    // through a break. For example, if the first four lookups succeed and the fifth returns null,
    // id still holds the fifth value, and the message names that resource.
    missingId: {
      id = 2131297263;
      // findChildViewById searches the descendants of rootView, and its result type comes from the
      // variable. A view of another class under this id therefore causes ClassCastException, not
      // the missing-view message.
      BannerView bannerView = ViewBindings.findChildViewById(rootView, id);
      if (bannerView == null) {
        break missingId;
      }

      id = 2131297264;
      SettingMenuItemView firstMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (firstMenuItem == null) {
        break missingId;
      }

      id = 2131297265;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = 2131297266;
      Switch toggleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (toggleSwitch == null) {
        break missingId;
      }

      id = 2131297267;
      SettingMenuItemView secondMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (secondMenuItem == null) {
        break missingId;
      }

      id = 2131297268;
      SettingMenuItemView thirdMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (thirdMenuItem == null) {
        break missingId;
      }

      id = 2131297269;
      SettingMenuItemView fourthMenuItem = ViewBindings.findChildViewById(rootView, id);
      if (fourthMenuItem == null) {
        break missingId;
      }

      id = 2131297276;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131297277;
      // Looked up as a plain View because the nested binding class supplies the typed children.
      View toolbarBinding = ViewBindings.findChildViewById(rootView, id);
      if (toolbarBinding == null) {
        break missingId;
      }
      LayoutToolbarBinding binding_toolbarBinding = LayoutToolbarBinding.bind(toolbarBinding);

      // id is not updated from here on, so each failure below builds its message from its own
      // constant rather than falling through to the shared throw.
      com.pelveno.reader.viewer.editor.free.screenui.reader.widget.SettingMenuItemView idSettingCatch = ViewBindings.findChildViewById(rootView, R.id.id_setting_catch);
      if (idSettingCatch == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_setting_catch)));
      }

      com.pelveno.reader.viewer.editor.free.screenui.reader.widget.SettingMenuItemView idSettingDefaultOpen = ViewBindings.findChildViewById(rootView, R.id.id_setting_default_open);
      if (idSettingDefaultOpen == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_setting_default_open)));
      }

      com.pelveno.reader.viewer.editor.free.screenui.reader.widget.SettingMenuItemView idSettingFeedback = ViewBindings.findChildViewById(rootView, R.id.id_setting_feedback);
      if (idSettingFeedback == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_setting_feedback)));
      }

      com.pelveno.reader.viewer.editor.free.screenui.reader.widget.SettingMenuItemView idSettingLike = ViewBindings.findChildViewById(rootView, R.id.id_setting_like);
      if (idSettingLike == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_setting_like)));
      }

      com.pelveno.reader.viewer.editor.free.screenui.reader.widget.SettingMenuItemView idSettingColor = ViewBindings.findChildViewById(rootView, R.id.id_setting_color);
      if (idSettingColor == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_setting_color)));
      }

      com.pelveno.reader.viewer.editor.free.screenui.reader.widget.SettingMenuItemView idSettingAbout = ViewBindings.findChildViewById(rootView, R.id.id_setting_about);
      if (idSettingAbout == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_setting_about)));
      }

      // All sixteen references are non-null at this point, since every lookup before it either
      // succeeded or left the method.
      return new FragmentSettingsBinding((ConstraintLayout) rootView, bannerView, firstMenuItem,
          scrollView, toggleSwitch, secondMenuItem, thirdMenuItem, fourthMenuItem, imageView,
          binding_toolbarBinding, idSettingCatch, idSettingDefaultOpen, idSettingFeedback, idSettingLike, idSettingColor, idSettingAbout);
    }
    // getResourceName turns the numeric id into its full package, type and entry name for the
    // message; it throws Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
