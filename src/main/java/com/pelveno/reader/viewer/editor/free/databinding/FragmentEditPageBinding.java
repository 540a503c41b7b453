/*
 * Binds the views of the fragment_edit_page layout, whose root is a RelativeLayout, to typed final
 * fields so callers skip repeated findViewById calls. inflate builds the view tree detached,
 * optionally adds it to the parent, then hands it to bind; bind can also be called directly on a
 * tree that already exists. bind finds each required child by ID, passes them all to the private
 * constructor, and fails with a NullPointerException naming the first ID it cannot find. Several
 * pairs of fields are looked up by the same ID, so both names in a pair point at the view that
 * lookup returns.
 */
package com.pelveno.reader.viewer.editor.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.reader.viewer.editor.free.R;
import com.pelveno.reader.viewer.editor.free.screenui.reader.widget.ImageTopTextView;
import com.pelveno.reader.viewer.editor.free.screenui.widget.SuperButton;

public final class FragmentEditPageBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. It is the one view not found by ID: it is the
   * view passed to bind, cast to RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootLayout;

  /**
   * Found under R.id.first_image_button; idEditPageBack is looked up by the same ID.
   */
  @NonNull
  public final ImageButton firstImageButton;

  /**
   * Found under R.id.superButton, the same ID bind reads again for idEditPageDone.
   */
  @NonNull
  public final SuperButton superButton;

  /**
   * Found under R.id.second_image_button, the same ID used for idEditPageEdit.
   */
  @NonNull
  public final ImageButton secondImageButton;

  @NonNull
  public final ConstraintLayout firstLayout;

  /**
   * This field and the next three use first_ to fourth_imageTopTextView. bind reads the same IDs
   * again, in that order, for idEditPageFunctionAdd, Delete, Rotate and Split.
   */
  @NonNull
  public final ImageTopTextView firstImageTopTextView;

  @NonNull
  public final ImageTopTextView secondImageTopTextView;

  @NonNull
  public final ImageTopTextView thirdImageTopTextView;

  @NonNull
  public final ImageTopTextView fourthImageTopTextView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textView;

  /**
   * Found under R.id.second_layout, which idEditPageFunction also uses.
   */
  @NonNull
  public final ConstraintLayout secondLayout;

  /**
   * Found under R.id.content_layout, an ID bind checks only outside the labeled block. A missing
   * one therefore throws straight away instead of going through the shared error path.
   */
  @NonNull
  public final android.widget.LinearLayout contentLayout;

  /**
   * This field and the ones below it repeat lookups made for the fields above. Changing one of
   * those IDs in the layout affects both names of each pair.
   */
  @NonNull
  public final ImageButton idEditPageBack;

  @NonNull
  public final com.pelveno.reader.viewer.editor.free.screenui.widget.SuperButton idEditPageDone;

  @NonNull
  public final ImageButton idEditPageEdit;

  @NonNull
  public final androidx.constraintlayout.widget.ConstraintLayout idEditPageFunction;

  @NonNull
  public final com.pelveno.reader.viewer.editor.free.screenui.reader.widget.ImageTopTextView idEditPageFunctionAdd;

  @NonNull
  public final com.pelveno.reader.viewer.editor.free.screenui.reader.widget.ImageTopTextView idEditPageFunctionDelete;

  @NonNull
  public final com.pelveno.reader.viewer.editor.free.screenui.reader.widget.ImageTopTextView idEditPageFunctionRotate;

  @NonNull
  public final com.pelveno.reader.viewer.editor.free.screenui.reader.widget.ImageTopTextView idEditPageFunctionSplit;

  /**
   * Only bind calls this, and each view is stored as given. Many parameters share a type
   * (ImageButton, ImageTopTextView, ConstraintLayout), so a swapped argument would still compile
   * and bind the wrong view; the argument order in bind must match this list.
   */
  private FragmentEditPageBinding(@NonNull RelativeLayout rootLayout,
      @NonNull ImageButton firstImageButton, @NonNull SuperButton superButton,
      @NonNull ImageButton secondImageButton, @NonNull ConstraintLayout firstLayout,
      @NonNull ImageTopTextView firstImageTopTextView,
      @NonNull ImageTopTextView secondImageTopTextView,
      @NonNull ImageTopTextView thirdImageTopTextView,
      @NonNull ImageTopTextView fourthImageTopTextView, @NonNull RecyclerView recyclerView,
      @NonNull TextView textView, @NonNull ConstraintLayout secondLayout, @NonNull android.widget.LinearLayout contentLayout, @NonNull ImageButton idEditPageBack, @NonNull com.pelveno.reader.viewer.editor.free.screenui.widget.SuperButton idEditPageDone, @NonNull ImageButton idEditPageEdit, @NonNull androidx.constraintlayout.widget.ConstraintLayout idEditPageFunction, @NonNull com.pelveno.reader.viewer.editor.free.screenui.reader.widget.ImageTopTextView idEditPageFunctionAdd, @NonNull com.pelveno.reader.viewer.editor.free.screenui.reader.widget.ImageTopTextView idEditPageFunctionDelete, @NonNull com.pelveno.reader.viewer.editor.free.screenui.reader.widget.ImageTopTextView idEditPageFunctionRotate, @NonNull com.pelveno.reader.viewer.editor.free.screenui.reader.widget.ImageTopTextView idEditPageFunctionSplit) {
    this.contentLayout = contentLayout;
    this.idEditPageBack = idEditPageBack;
    this.idEditPageDone = idEditPageDone;
    this.idEditPageEdit = idEditPageEdit;
    this.idEditPageFunction = idEditPageFunction;
    this.idEditPageFunctionAdd = idEditPageFunctionAdd;
    this.idEditPageFunctionDelete = idEditPageFunctionDelete;
    this.idEditPageFunctionRotate = idEditPageFunctionRotate;
    this.idEditPageFunctionSplit = idEditPageFunctionSplit;
    this.rootLayout = rootLayout;
    this.firstImageButton = firstImageButton;
    this.superButton = superButton;
    this.secondImageButton = secondImageButton;
    this.firstLayout = firstLayout;
    this.firstImageTopTextView = firstImageTopTextView;
    this.secondImageTopTextView = secondImageTopTextView;
    this.thirdImageTopTextView = thirdImageTopTextView;
    this.fourthImageTopTextView = fourthImageTopTextView;
    this.recyclerView = recyclerView;
    this.textView = textView;
    this.secondLayout = secondLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  /**
   * Passing true for attachToParent with a null parent throws a NullPointerException at addView.
   */
  @NonNull
  public static FragmentEditPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams for the parent's
    // type without attaching the root. The root is then added exactly once below.
    View root = inflater.inflate(R.layout.fragment_edit_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches the children of rootView, not rootView itself, for each ID. rootView is cast to
   * RelativeLayout, so a tree with another root type throws ClassCastException, but only after all
   * lookups succeed.
   */
  @NonNull
  public static FragmentEditPageBinding bind(@NonNull View rootView) {
    // Holds the ID tried most recently. When a lookup fails, the break leaves it naming the absent
    // view for the message at the end.
    int id;
    // Any break here skips the remaining lookups and the return, and control falls to the throw
    // below. For example, if first_image_button is present but superButton is not, id equals
    // R.id.superButton at the break, and the message ends in id/superButton.
    missingId: {
      id = R.id.first_image_button;
      ImageButton firstImageButton = ViewBindings.findChildViewById(rootView, id);
      if (firstImageButton == null) {
        break missingId;
      }

      id = R.id.superButton;
      SuperButton superButton = ViewBindings.findChildViewById(rootView, id);
      if (superButton == null) {
        break missingId;
      }

      id = R.id.second_image_button;
      ImageButton secondImageButton = ViewBindings.findChildViewById(rootView, id);
      if (secondImageButton == null) {
        break missingId;
      }

      id = R.id.first_layout;
      ConstraintLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = R.id.first_imageTopTextView;
      ImageTopTextView firstImageTopTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstImageTopTextView == null) {
        break missingId;
      }

      id = R.id.second_imageTopTextView;
      ImageTopTextView secondImageTopTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondImageTopTextView == null) {
        break missingId;
      }

      id = R.id.third_imageTopTextView;
      ImageTopTextView thirdImageTopTextView = ViewBindings.findChildViewById(rootView, id);
      if (thirdImageTopTextView == null) {
        break missingId;
      }

      id = R.id.fourth_imageTopTextView;
      ImageTopTextView fourthImageTopTextView = ViewBindings.findChildViewById(rootView, id);
      if (fourthImageTopTextView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.second_layout;
      ConstraintLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      // From here on, each lookup throws on its own instead of breaking out, so the shared id
      // variable is no longer updated.
      android.widget.LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, R.id.content_layout);
      if (contentLayout == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.content_layout)));
      }

      // Uses the same ID as firstImageButton and searches the same tree. If that lookup succeeded,
      // this one cannot fail, and both fields hold the view the search returns.
      ImageButton idEditPageBack = ViewBindings.findChildViewById(rootView, R.id.first_image_button);
      if (idEditPageBack == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.first_image_button)));
      }

      com.pelveno.reader.viewer.editor.free.screenui.widget.SuperButton idEditPageDone = ViewBindings.findChildViewById(rootView, R.id.superButton);
      if (idEditPageDone == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.superButton)));
      }

      ImageButton idEditPageEdit = ViewBindings.findChildViewById(rootView, R.id.second_image_button);
      if (idEditPageEdit == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.second_image_button)));
      }

      // Reuses R.id.second_layout, so idEditPageFunction and secondLayout name the same
      // ConstraintLayout.
      androidx.constraintlayout.widget.ConstraintLayout idEditPageFunction = ViewBindings.findChildViewById(rootView, R.id.second_layout);
      if (idEditPageFunction == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.second_layout)));
      }

      // This lookup and the next three reread first_ to fourth_imageTopTextView in order. That
      // gives Add, Delete, Rotate and Split the views already held by the numbered
      // ImageTopTextView fields.
      com.pelveno.reader.viewer.editor.free.screenui.reader.widget.ImageTopTextView idEditPageFunctionAdd = ViewBindings.findChildViewById(rootView, R.id.first_imageTopTextView);
      if (idEditPageFunctionAdd == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.first_imageTopTextView)));
      }

      com.pelveno.reader.viewer.editor.free.screenui.reader.widget.ImageTopTextView idEditPageFunctionDelete = ViewBindings.findChildViewById(rootView, R.id.second_imageTopTextView);
      if (idEditPageFunctionDelete == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.second_imageTopTextView)));
      }

      com.pelveno.reader.viewer.editor.free.screenui.reader.widget.ImageTopTextView idEditPageFunctionRotate = ViewBindings.findChildViewById(rootView, R.id.third_imageTopTextView);
      if (idEditPageFunctionRotate == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.third_imageTopTextView)));
      }

      com.pelveno.reader.viewer.editor.free.screenui.reader.widget.ImageTopTextView idEditPageFunctionSplit = ViewBindings.findChildViewById(rootView, R.id.fourth_imageTopTextView);
      if (idEditPageFunctionSplit == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.fourth_imageTopTextView)));
      }

      // Reached only when every lookup found its view. The arguments follow the constructor's
      // parameter order.
      return new FragmentEditPageBinding((RelativeLayout) rootView, firstImageButton, superButton,
          secondImageButton, firstLayout, firstImageTopTextView, secondImageTopTextView,
          thirdImageTopTextView, fourthImageTopTextView, recyclerView, textView, secondLayout, contentLayout, idEditPageBack, idEditPageDone, idEditPageEdit, idEditPageFunction, idEditPageFunctionAdd, idEditPageFunctionDelete, idEditPageFunctionRotate, idEditPageFunctionSplit);
    }
    // Reached only through a break. getResourceName turns the int ID into a package:type/entry
    // string, for example one ending in id/textView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
