/*
 * Binds the reader search layout to typed fields. inflate builds the tree from
 * R.layout.fragment_reader_search, optionally adds it to the parent, and calls bind. bind finds
 * eleven views in a labelled block that reports the first missing id through a shared path, then
 * seven more by R.id constant that each throw in place. A returned binding therefore has all
 * eighteen child fields non-null, plus the RelativeLayout root.
 */
package com.pelveno.reader.viewer.editor.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.pelveno.reader.viewer.editor.free.R;

/**
 * Only a holder of view references, built by bind through a private constructor; it has no mutable
 * state.
 */
public final class FragmentReaderSearchBinding implements ViewBinding {
  /**
   * bind casts the supplied view to RelativeLayout before it is stored here, so a differently
   * typed root throws ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton firstButton;

  @NonNull
  public final RelativeLayout firstLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final RelativeLayout secondLayout;

  @NonNull
  public final RelativeLayout thirdLayout;

  @NonNull
  public final EditText firstEditText;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final EditText secondEditText;

  @NonNull
  public final ImageButton secondButton;

  /**
   * This field and the six after it are filled by R.id lookups. Each has its own throw, so a
   * missing one names its own id rather than the last numeric id.
   */
  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView idReaderSearchBack;

  @NonNull
  public final View idReaderSearchDis;

  @NonNull
  public final View idReaderSearchEmpty;

  @NonNull
  public final android.widget.EditText idReaderSearchPage;

  @NonNull
  public final androidx.recyclerview.widget.RecyclerView idReaderSearchRecyclerView;

  @NonNull
  public final android.widget.EditText idReaderSearchText;

  @NonNull
  public final android.widget.LinearLayout readerSearchClean;

  /**
   * Takes the views in the order bind resolves them: the eleven from the labelled block first,
   * then the seven found by R.id.
   */
  private FragmentReaderSearchBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton firstButton, @NonNull RelativeLayout firstLayout,
      @NonNull ImageView imageView, @NonNull TextView titleText,
      @NonNull RelativeLayout secondLayout, @NonNull RelativeLayout thirdLayout,
      @NonNull EditText firstEditText, @NonNull RecyclerView recyclerView,
      @NonNull TabLayout tabLayout, @NonNull EditText secondEditText,
      @NonNull ImageButton secondButton, @NonNull androidx.appcompat.widget.AppCompatImageView idReaderSearchBack, @NonNull View idReaderSearchDis, @NonNull View idReaderSearchEmpty, @NonNull android.widget.EditText idReaderSearchPage, @NonNull androidx.recyclerview.widget.RecyclerView idReaderSearchRecyclerView, @NonNull android.widget.EditText idReaderSearchText, @NonNull android.widget.LinearLayout readerSearchClean) {
    this.idReaderSearchBack = idReaderSearchBack;
    this.idReaderSearchDis = idReaderSearchDis;
    this.idReaderSearchEmpty = idReaderSearchEmpty;
    this.idReaderSearchPage = idReaderSearchPage;
    this.idReaderSearchRecyclerView = idReaderSearchRecyclerView;
    this.idReaderSearchText = idReaderSearchText;
    this.readerSearchClean = readerSearchClean;
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.firstLayout = firstLayout;
    this.imageView = imageView;
    this.titleText = titleText;
    this.secondLayout = secondLayout;
    this.thirdLayout = thirdLayout;
    this.firstEditText = firstEditText;
    this.recyclerView = recyclerView;
    this.tabLayout = tabLayout;
    this.secondEditText = secondEditText;
    this.secondButton = secondButton;
  }

  /**
   * Always returns the root given to bind.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With attachToParent true, parent must not be null, since addView is called on it. The root is
   * attached only after inflation, and bind runs afterwards; a missing view therefore throws after
   * the root has already been added.
   */
  @NonNull
  public static FragmentReaderSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the new view rather than the parent, which is the view bind
    // must search and cast.
    View root = inflater.inflate(R.layout.fragment_reader_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups run in a fixed order, and that order alone decides which absent view is reported
   * when several are missing.
   */
  @NonNull
  public static FragmentReaderSearchBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; its id is then named in the exception.
    int id;
    // A break leaves id at the value of the lookup that failed. The code after the block turns
    // that id into a resource name for the exception message.
    missingId: {
      id = 2131297085;
      ImageButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = 2131297086;
      RelativeLayout firstLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLayout == null) {
        break missingId;
      }

      id = 2131297087;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131297088;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131297089;
      RelativeLayout secondLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondLayout == null) {
        break missingId;
      }

      id = 2131297090;
      RelativeLayout thirdLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdLayout == null) {
        break missingId;
      }

      id = 2131297091;
      EditText firstEditText = ViewBindings.findChildViewById(rootView, id);
      if (firstEditText == null) {
        break missingId;
      }

      id = 2131297092;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = 2131297093;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = 2131297094;
      EditText secondEditText = ViewBindings.findChildViewById(rootView, id);
      if (secondEditText == null) {
        break missingId;
      }

      id = 2131297597;
      ImageButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      // The labelled block ended with the last numeric lookup. Here each view checks for null
      // itself, because breaking would report the previous id.
      androidx.appcompat.widget.AppCompatImageView idReaderSearchBack = ViewBindings.findChildViewById(rootView, R.id.id_reader_search_back);

      if (idReaderSearchBack == null) {

          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_reader_search_back)));

      }


      View idReaderSearchDis = ViewBindings.findChildViewById(rootView, R.id.id_reader_search_dis);

      if (idReaderSearchDis == null) {

          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_reader_search_dis)));

      }


      View idReaderSearchEmpty = ViewBindings.findChildViewById(rootView, R.id.id_reader_search_empty);

      if (idReaderSearchEmpty == null) {

          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_reader_search_empty)));

      }


      android.widget.EditText idReaderSearchPage = ViewBindings.findChildViewById(rootView, R.id.id_reader_search_page);

      if (idReaderSearchPage == null) {

          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_reader_search_page)));

      }


      androidx.recyclerview.widget.RecyclerView idReaderSearchRecyclerView = ViewBindings.findChildViewById(rootView, R.id.id_reader_search_recycler_view);

      if (idReaderSearchRecyclerView == null) {

          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_reader_search_recycler_view)));

      }


      android.widget.EditText idReaderSearchText = ViewBindings.findChildViewById(rootView, R.id.id_reader_search_text);

      if (idReaderSearchText == null) {

          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_reader_search_text)));

      }


      android.widget.LinearLayout readerSearchClean = ViewBindings.findChildViewById(rootView, R.id.reader_search_clean);

      if (readerSearchClean == null) {

          throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.reader_search_clean)));

      }


      // Runs only if none of the eighteen lookups returned null.
      return new FragmentReaderSearchBinding((RelativeLayout) rootView, firstButton, firstLayout,
          imageView, titleText, secondLayout, thirdLayout, firstEditText, recyclerView,
          tabLayout, secondEditText, secondButton, idReaderSearchBack, idReaderSearchDis, idReaderSearchEmpty, idReaderSearchPage, idReaderSearchRecyclerView, idReaderSearchText, readerSearchClean);
    }
    // If id has no resource name, getResourceName throws Resources.NotFoundException in place of
    // the intended NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
