/*
 * Holds typed references to the SelectedCircleRingView children of the layout_new_reader_mode
 * layout, whose root is a HorizontalScrollView. inflate builds the view tree from the layout
 * resource and hands its root to bind. bind finds each child by id and passes them to the private
 * constructor, so every instance comes through bind. Each of the ids ring_view_1 to ring_view_5 is
 * looked up twice, once for a ringViewN field and once for an idReadermode field, so each
 * idReadermode field points at the same view as one ringViewN field. A missing child ends binding
 * with a NullPointerException that names its resource.
 */
package com.pelveno.reader.viewer.editor.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.reader.viewer.editor.free.R;
import com.pelveno.reader.viewer.editor.free.screenui.widget.SelectedCircleRingView;

public final class LayoutNewReaderModeBinding implements ViewBinding {
  /**
   * The view given to bind, cast to HorizontalScrollView; getRoot returns it unchanged.
   */
  @NonNull
  private final HorizontalScrollView rootView;

  @NonNull
  public final SelectedCircleRingView ringView1;

  @NonNull
  public final SelectedCircleRingView ringView2;

  @NonNull
  public final SelectedCircleRingView ringView3;

  @NonNull
  public final SelectedCircleRingView ringView4;

  @NonNull
  public final SelectedCircleRingView ringView5;

  /**
   * Same view as ringView2, because bind looks it up by ring_view_2.
   */
  @NonNull
  public final com.pelveno.reader.viewer.editor.free.screenui.widget.SelectedCircleRingView idReadermodeBlack;

  /**
   * Same view as ringView4, looked up by ring_view_4.
   */
  @NonNull
  public final com.pelveno.reader.viewer.editor.free.screenui.widget.SelectedCircleRingView idReadermodeGreen;

  /**
   * Same view as ringView5, looked up by ring_view_5.
   */
  @NonNull
  public final com.pelveno.reader.viewer.editor.free.screenui.widget.SelectedCircleRingView idReadermodeSet;

  /**
   * Same view as ringView1, looked up by ring_view_1.
   */
  @NonNull
  public final com.pelveno.reader.viewer.editor.free.screenui.widget.SelectedCircleRingView idReadermodeWhite;

  /**
   * Same view as ringView3, looked up by ring_view_3.
   */
  @NonNull
  public final com.pelveno.reader.viewer.editor.free.screenui.widget.SelectedCircleRingView idReadermodeYellow;

  /**
   * Called only from bind, after every lookup has returned a view, so each field receives a
   * non-null child.
   */
  private LayoutNewReaderModeBinding(@NonNull HorizontalScrollView rootView,
      @NonNull SelectedCircleRingView ringView1, @NonNull SelectedCircleRingView ringView2,
      @NonNull SelectedCircleRingView ringView3, @NonNull SelectedCircleRingView ringView4,
      @NonNull SelectedCircleRingView ringView5, @NonNull com.pelveno.reader.viewer.editor.free.screenui.widget.SelectedCircleRingView idReadermodeBlack, @NonNull com.pelveno.reader.viewer.editor.free.screenui.widget.SelectedCircleRingView idReadermodeGreen, @NonNull com.pelveno.reader.viewer.editor.free.screenui.widget.SelectedCircleRingView idReadermodeSet, @NonNull com.pelveno.reader.viewer.editor.free.screenui.widget.SelectedCircleRingView idReadermodeWhite, @NonNull com.pelveno.reader.viewer.editor.free.screenui.widget.SelectedCircleRingView idReadermodeYellow) {
    this.idReadermodeBlack = idReadermodeBlack;
    this.idReadermodeGreen = idReadermodeGreen;
    this.idReadermodeSet = idReadermodeSet;
    this.idReadermodeWhite = idReadermodeWhite;
    this.idReadermodeYellow = idReadermodeYellow;
    this.rootView = rootView;
    this.ringView1 = ringView1;
    this.ringView2 = ringView2;
    this.ringView3 = ringView3;
    this.ringView4 = ringView4;
    this.ringView5 = ringView5;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  /**
   * Passing true for attachToParent needs a non-null parent, since the root is then added with
   * parent.addView.
   */
  @NonNull
  public static LayoutNewReaderModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, LayoutInflater can build layout params for the root from parent
    // without attaching it. With true, inflate would return parent instead of the new root, and
    // bind would search the wrong view.
    View root = inflater.inflate(R.layout.layout_new_reader_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The given view is cast to HorizontalScrollView, so a root of any other type fails with
   * ClassCastException after all lookups succeed.
   */
  @NonNull
  public static LayoutNewReaderModeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child that is missing.
    int id;
    // Lookups run from ring_view_1 to ring_view_5 and stop at the first miss, so only one id is
    // reported. For example, with ring_view_1 and ring_view_2 present and ring_view_3 absent, id
    // holds R.id.ring_view_3 when control leaves the block.
    missingId: {
      id = R.id.ring_view_1;
      SelectedCircleRingView ringView1 = ViewBindings.findChildViewById(rootView, id);
      if (ringView1 == null) {
        break missingId;
      }

      id = R.id.ring_view_2;
      SelectedCircleRingView ringView2 = ViewBindings.findChildViewById(rootView, id);
      if (ringView2 == null) {
        break missingId;
      }

      id = R.id.ring_view_3;
      SelectedCircleRingView ringView3 = ViewBindings.findChildViewById(rootView, id);
      if (ringView3 == null) {
        break missingId;
      }

      id = R.id.ring_view_4;
      SelectedCircleRingView ringView4 = ViewBindings.findChildViewById(rootView, id);
      if (ringView4 == null) {
        break missingId;
      }

      id = R.id.ring_view_5;
      SelectedCircleRingView ringView5 = ViewBindings.findChildViewById(rootView, id);
      if (ringView5 == null) {
        break missingId;
      }

      // ring_view_2 was already found for ringView2, so this second lookup on the same root
      // returns that same child. The four lookups below repeat the other ids in the same way.
      com.pelveno.reader.viewer.editor.free.screenui.widget.SelectedCircleRingView idReadermodeBlack = ViewBindings.findChildViewById(rootView, R.id.ring_view_2);
      if (idReadermodeBlack == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ring_view_2)));
      }

      com.pelveno.reader.viewer.editor.free.screenui.widget.SelectedCircleRingView idReadermodeGreen = ViewBindings.findChildViewById(rootView, R.id.ring_view_4);
      if (idReadermodeGreen == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ring_view_4)));
      }

      com.pelveno.reader.viewer.editor.free.screenui.widget.SelectedCircleRingView idReadermodeSet = ViewBindings.findChildViewById(rootView, R.id.ring_view_5);
      if (idReadermodeSet == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ring_view_5)));
      }

      com.pelveno.reader.viewer.editor.free.screenui.widget.SelectedCircleRingView idReadermodeWhite = ViewBindings.findChildViewById(rootView, R.id.ring_view_1);
      if (idReadermodeWhite == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ring_view_1)));
      }

      com.pelveno.reader.viewer.editor.free.screenui.widget.SelectedCircleRingView idReadermodeYellow = ViewBindings.findChildViewById(rootView, R.id.ring_view_3);
      if (idReadermodeYellow == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.ring_view_3)));
      }

      // Argument order must match the constructor's parameter order, because all ten ring
      // parameters have the same type and a swapped pair would still compile.
      return new LayoutNewReaderModeBinding((HorizontalScrollView) rootView, ringView1, ringView2,
          ringView3, ringView4, ringView5, idReadermodeBlack, idReadermodeGreen, idReadermodeSet, idReadermodeWhite, idReadermodeYellow);
    }
    // getResourceName gives the id's full package:type/name form for the message, and it throws
    // Resources.NotFoundException for an id it cannot resolve.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
