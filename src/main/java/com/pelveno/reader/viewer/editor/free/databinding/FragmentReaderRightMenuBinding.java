/*
 * Binds the views of the reader's right-side menu layout to typed fields. inflate builds the tree
 * from R.layout.fragment_reader_right_menu, adds it to the parent only on request, and passes the
 * root to bind. bind looks up every required child in a fixed order and throws a
 * NullPointerException naming the first id it cannot find, so a returned binding has every public
 * field non-null. The object only holds these references and is read through its final fields and
 * getRoot.
 */
package com.pelveno.reader.viewer.editor.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.reader.viewer.editor.free.R;
import com.pelveno.reader.viewer.editor.free.screenui.reader.widget.DisPlayPageSettingView;
import com.pelveno.reader.viewer.editor.free.screenui.reader.widget.PdfReaderSeekBar;
import com.pelveno.reader.viewer.editor.free.screenui.reader.widget.ReaderCircleImageBtn;
import com.pelveno.reader.viewer.editor.free.screenui.reader.widget.ReaderModeView;
import com.pelveno.reader.viewer.editor.free.screenui.reader.widget.ReaderPageShowView;
import com.pelveno.reader.viewer.editor.free.screenui.reader.widget.ReaderSettingItem;
import com.pelveno.reader.viewer.editor.free.screenui.reader.widget.ScreenRotateShowView;

/**
 * Instances come only from bind, directly or through inflate, because the constructor is private;
 * every field is final and assigned once there.
 */
public final class FragmentReaderRightMenuBinding implements ViewBinding {
  /**
   * bind casts the view it receives to NestedScrollView before storing it here, so a layout whose
   * root has another type fails with ClassCastException.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final PdfReaderSeekBar seekBar;

  @NonNull
  public final ReaderSettingItem firstSettingItem;

  @NonNull
  public final ReaderCircleImageBtn firstCircleButton;

  @NonNull
  public final ReaderSettingItem secondSettingItem;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ReaderSettingItem thirdSettingItem;

  @NonNull
  public final ReaderSettingItem fourthSettingItem;

  @NonNull
  public final DisPlayPageSettingView displayPageSettingView;

  @NonNull
  public final ReaderSettingItem fifthSettingItem;

  @NonNull
  public final ReaderSettingItem sixthSettingItem;

  @NonNull
  public final ReaderCircleImageBtn secondCircleButton;

  @NonNull
  public final ReaderPageShowView pageShowView;

  @NonNull
  public final ReaderSettingItem seventhSettingItem;

  @NonNull
  public final ReaderSettingItem eighthSettingItem;

  @NonNull
  public final ReaderCircleImageBtn thirdCircleButton;

  @NonNull
  public final ReaderModeView readerModeView;

  @NonNull
  public final TextView firstLabel;

  @NonNull
  public final ReaderSettingItem ninthSettingItem;

  @NonNull
  public final ReaderSettingItem tenthSettingItem;

  @NonNull
  public final ScreenRotateShowView screenRotateShowView;

  @NonNull
  public final ReaderCircleImageBtn fourthCircleButton;

  @NonNull
  public final TextView secondLabel;

  @NonNull
  public final ReaderSettingItem eleventhSettingItem;

  @NonNull
  public final ReaderSettingItem twelfthSettingItem;

  /**
   * Unlike the fields above, this view and the next three are found by their R.id constants inside
   * bind, and each throws its own exception rather than using the shared error path.
   */
  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView idReaderSettingBookmark;

  /**
   * Typed only as View, so callers need a cast for any widget-specific method.
   */
  @NonNull
  public final View idReaderSettingInfos;

  @NonNull
  public final View idReaderSettingPrint;

  @NonNull
  public final View idReaderSettingShare;

  /**
   * Parameters follow the order in which bind finds the views: root, the 25 lookups in the
   * labelled block, then the four R.id lookups. No checks are done here; null rejection happens in
   * bind.
   */
  private FragmentReaderRightMenuBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayout contentLayout, @NonNull PdfReaderSeekBar seekBar,
      @NonNull ReaderSettingItem firstSettingItem, @NonNull ReaderCircleImageBtn firstCircleButton,
      @NonNull ReaderSettingItem secondSettingItem, @NonNull ConstraintLayout constraintLayout,
      @NonNull ReaderSettingItem thirdSettingItem, @NonNull ReaderSettingItem fourthSettingItem,
      @NonNull DisPlayPageSettingView displayPageSettingView,
      @NonNull ReaderSettingItem fifthSettingItem, @NonNull ReaderSettingItem sixthSettingItem,
      @NonNull ReaderCircleImageBtn secondCircleButton, @NonNull ReaderPageShowView pageShowView,
      @NonNull ReaderSettingItem seventhSettingItem, @NonNull ReaderSettingItem eighthSettingItem,
      @NonNull ReaderCircleImageBtn thirdCircleButton, @NonNull ReaderModeView readerModeView,
      @NonNull TextView firstLabel, @NonNull ReaderSettingItem ninthSettingItem,
      @NonNull ReaderSettingItem tenthSettingItem,
      @NonNull ScreenRotateShowView screenRotateShowView,
      @NonNull ReaderCircleImageBtn fourthCircleButton, @NonNull TextView secondLabel,
      @NonNull ReaderSettingItem eleventhSettingItem,
      @NonNull ReaderSettingItem twelfthSettingItem, @NonNull androidx.appcompat.widget.AppCompatImageView idReaderSettingBookmark, @NonNull View idReaderSettingInfos, @NonNull View idReaderSettingPrint, @NonNull View idReaderSettingShare) {
    // All fields are final and each is set exactly once, so the order of these assignments has no
    // effect.
    this.idReaderSettingBookmark = idReaderSettingBookmark;
    this.idReaderSettingInfos = idReaderSettingInfos;
    this.idReaderSettingPrint = idReaderSettingPrint;
    this.idReaderSettingShare = idReaderSettingShare;
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.seekBar = seekBar;
    this.firstSettingItem = firstSettingItem;
    this.firstCircleButton = firstCircleButton;
    this.secondSettingItem = secondSettingItem;
    this.constraintLayout = constraintLayout;
    this.thirdSettingItem = thirdSettingItem;
    this.fourthSettingItem = fourthSettingItem;
    this.displayPageSettingView = displayPageSettingView;
    this.fifthSettingItem = fifthSettingItem;
    this.sixthSettingItem = sixthSettingItem;
    this.secondCircleButton = secondCircleButton;
    this.pageShowView = pageShowView;
    this.seventhSettingItem = seventhSettingItem;
    this.eighthSettingItem = eighthSettingItem;
    this.thirdCircleButton = thirdCircleButton;
    this.readerModeView = readerModeView;
    this.firstLabel = firstLabel;
    this.ninthSettingItem = ninthSettingItem;
    this.tenthSettingItem = tenthSettingItem;
    this.screenRotateShowView = screenRotateShowView;
    this.fourthCircleButton = fourthCircleButton;
    this.secondLabel = secondLabel;
    this.eleventhSettingItem = eleventhSettingItem;
    this.twelfthSettingItem = twelfthSettingItem;
  }

  /**
   * Returns the root passed to bind, the same object on every call.
   */
  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  /**
   * If attachToParent is true, parent must be non-null, because parent.addView is called on it. If
   * attachToParent is false, parent is still passed to the inflater, which uses it only to build
   * the root's layout parameters.
   */
  @NonNull
  public static FragmentReaderRightMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false matters: with true, LayoutInflater returns the parent instead of the new view,
    // and bind would then search and cast the wrong root.
    View root = inflater.inflate(R.layout.fragment_reader_right_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A missing child still throws here, even after the root may already have been added to the
    // parent.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds the expected ids, including a root that was inflated
   * elsewhere. Each lookup searches below rootView, and only a complete set of views yields a
   * binding.
   */
  @NonNull
  public static FragmentReaderRightMenuBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is then named in the exception.
    int id;
    // Each failed lookup breaks out of the labelled block past the constructor call, and id still
    // holds the value that failed. For example, if the third lookup returns null, id keeps the
    // value assigned just before it, the remaining 22 lookups are skipped, and the message names
    // that id.
    missingId: {
      // id is reassigned before every lookup so that, at any break, it identifies the view just
      // searched for.
      id = 2131296949;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131296950;
      PdfReaderSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = 2131297095;
      ReaderSettingItem firstSettingItem = ViewBindings.findChildViewById(rootView, id);
      if (firstSettingItem == null) {
        break missingId;
      }

      id = 2131297096;
      ReaderCircleImageBtn firstCircleButton = ViewBindings.findChildViewById(rootView, id);
      if (firstCircleButton == null) {
        break missingId;
      }

      id = 2131297097;
      ReaderSettingItem secondSettingItem = ViewBindings.findChildViewById(rootView, id);
      if (secondSettingItem == null) {
        break missingId;
      }

      id = 2131297098;
      ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = 2131297099;
      ReaderSettingItem thirdSettingItem = ViewBindings.findChildViewById(rootView, id);
      if (thirdSettingItem == null) {
        break missingId;
      }

      id = 2131297100;
      ReaderSettingItem fourthSettingItem = ViewBindings.findChildViewById(rootView, id);
      if (fourthSettingItem == null) {
        break missingId;
      }

      id = 2131297101;
      DisPlayPageSettingView displayPageSettingView = ViewBindings.findChildViewById(rootView, id);
      if (displayPageSettingView == null) {
        break missingId;
      }

      id = 2131297102;
      ReaderSettingItem fifthSettingItem = ViewBindings.findChildViewById(rootView, id);
      if (fifthSettingItem == null) {
        break missingId;
      }

      id = 2131297103;
      ReaderSettingItem sixthSettingItem = ViewBindings.findChildViewById(rootView, id);
      if (sixthSettingItem == null) {
        break missingId;
      }

      id = 2131297104;
      ReaderCircleImageBtn secondCircleButton = ViewBindings.findChildViewById(rootView, id);
      if (secondCircleButton == null) {
        break missingId;
      }

      id = 2131297105;
      ReaderPageShowView pageShowView = ViewBindings.findChildViewById(rootView, id);
      if (pageShowView == null) {
        break missingId;
      }

      id = 2131297106;
      ReaderSettingItem seventhSettingItem = ViewBindings.findChildViewById(rootView, id);
      if (seventhSettingItem == null) {
        break missingId;
      }

      id = 2131297107;
      ReaderSettingItem eighthSettingItem = ViewBindings.findChildViewById(rootView, id);
      if (eighthSettingItem == null) {
        break missingId;
      }

      id = 2131297108;
      ReaderCircleImageBtn thirdCircleButton = ViewBindings.findChildViewById(rootView, id);
      if (thirdCircleButton == null) {
        break missingId;
      }

      id = 2131297109;
      ReaderModeView readerModeView = ViewBindings.findChildViewById(rootView, id);
      if (readerModeView == null) {
        break missingId;
      }

      id = 2131297110;
      TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
      if (firstLabel == null) {
        break missingId;
      }

      id = 2131297111;
      ReaderSettingItem ninthSettingItem = ViewBindings.findChildViewById(rootView, id);
      if (ninthSettingItem == null) {
        break missingId;
      }

      id = 2131297112;
      ReaderSettingItem tenthSettingItem = ViewBindings.findChildViewById(rootView, id);
      if (tenthSettingItem == null) {
        break missingId;
      }

      id = 2131297113;
      ScreenRotateShowView screenRotateShowView = ViewBindings.findChildViewById(rootView, id);
      if (screenRotateShowView == null) {
        break missingId;
      }

      id = 2131297114;
      ReaderCircleImageBtn fourthCircleButton = ViewBindings.findChildViewById(rootView, id);
      if (fourthCircleButton == null) {
        break missingId;
      }

      id = 2131297115;
      TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
      if (secondLabel == null) {
        break missingId;
      }

      id = 2131297116;
      ReaderSettingItem eleventhSettingItem = ViewBindings.findChildViewById(rootView, id);
      if (eleventhSettingItem == null) {
        break missingId;
      }

      id = 2131297117;
      ReaderSettingItem twelfthSettingItem = ViewBindings.findChildViewById(rootView, id);
      if (twelfthSettingItem == null) {
        break missingId;
      }

      // These four lookups throw in place instead of breaking. If they broke, id would still hold
      // the twelfth item's value, and the message would name the wrong view.
      androidx.appcompat.widget.AppCompatImageView idReaderSettingBookmark = ViewBindings.findChildViewById(rootView, R.id.id_reader_setting_bookmark);
      if (idReaderSettingBookmark == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_reader_setting_bookmark)));
      }

      View idReaderSettingInfos = ViewBindings.findChildViewById(rootView, R.id.id_reader_setting_infos);
      if (idReaderSettingInfos == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_reader_setting_infos)));
      }

      View idReaderSettingPrint = ViewBindings.findChildViewById(rootView, R.id.id_reader_setting_print);
      if (idReaderSettingPrint == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_reader_setting_print)));
      }

      View idReaderSettingShare = ViewBindings.findChildViewById(rootView, R.id.id_reader_setting_share);
      if (idReaderSettingShare == null) {
          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_reader_setting_share)));
      }

      // Reached only when all 29 lookups succeed; the cast requires the layout root to be a
      // NestedScrollView.
      return new FragmentReaderRightMenuBinding((NestedScrollView) rootView, contentLayout,
          seekBar, firstSettingItem, firstCircleButton, secondSettingItem, constraintLayout,
          thirdSettingItem, fourthSettingItem, displayPageSettingView, fifthSettingItem,
          sixthSettingItem, secondCircleButton, pageShowView, seventhSettingItem,
          eighthSettingItem, thirdCircleButton, readerModeView, firstLabel, ninthSettingItem,
          tenthSettingItem, screenRotateShowView, fourthCircleButton, secondLabel,
          eleventhSettingItem, twelfthSettingItem, idReaderSettingBookmark, idReaderSettingInfos, idReaderSettingPrint, idReaderSettingShare);
    }
    // getResourceName throws Resources.NotFoundException if id matches no resource, and that
    // exception would then replace the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
