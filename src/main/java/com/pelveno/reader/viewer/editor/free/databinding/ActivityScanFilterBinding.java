/*
 * Binds the activity_scan_filter layout: one LinearLayout root plus ten required views, each held
 * in a final field. Among them are a GL image surface, a recycler list, a progress bar, two seek
 * bars and text labels. inflate builds the view tree and delegates to bind, which looks the views
 * up by ID in declaration order and constructs the instance only once all ten exist. A missing
 * view stops the process with a NullPointerException, so a returned binding never carries a null
 * field.
 */
package com.pelveno.reader.viewer.editor.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.reader.viewer.editor.free.R;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import org.wysaid.view.ImageGLSurfaceView;

/**
 * Typed handles to the views of the activity_scan_filter layout that the code reads.
 */
public final class ActivityScanFilterBinding implements ViewBinding {

    /**
     * Kept private and exposed only through getRoot, which returns it with its concrete
     * LinearLayout type.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View idScanFilterApply;

    @NonNull
    public final AppCompatImageView idScanFilterBack;

    @NonNull
    public final ImageGLSurfaceView idScanFilterImage;

    @NonNull
    public final RecyclerView idScanFilterList;

    @NonNull
    public final View idScanFilterNext;

    @NonNull
    public final TextView idScanFilterPage;

    @NonNull
    public final ProgressBar idScanFilterProgress;

    @NonNull
    public final SeekBar idScanFilterSeekBar;

    @NonNull
    public final SeekBar idScanFilterSeekBg;

    @NonNull
    public final TextView idScanFilterSeekValue;

    private ActivityScanFilterBinding(@NonNull LinearLayout rootView, @NonNull View idScanFilterApply, @NonNull AppCompatImageView idScanFilterBack, @NonNull ImageGLSurfaceView idScanFilterImage, @NonNull RecyclerView idScanFilterList, @NonNull View idScanFilterNext, @NonNull TextView idScanFilterPage, @NonNull ProgressBar idScanFilterProgress, @NonNull SeekBar idScanFilterSeekBar, @NonNull SeekBar idScanFilterSeekBg, @NonNull TextView idScanFilterSeekValue) {
        this.rootView = rootView;
        this.idScanFilterApply = idScanFilterApply;
        this.idScanFilterBack = idScanFilterBack;
        this.idScanFilterImage = idScanFilterImage;
        this.idScanFilterList = idScanFilterList;
        this.idScanFilterNext = idScanFilterNext;
        this.idScanFilterPage = idScanFilterPage;
        this.idScanFilterProgress = idScanFilterProgress;
        this.idScanFilterSeekBar = idScanFilterSeekBar;
        this.idScanFilterSeekBg = idScanFilterSeekBg;
        this.idScanFilterSeekValue = idScanFilterSeekValue;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityScanFilterBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for inflating with no parent and no attachment. The root then has no layout
        // params from a container until whoever adds it supplies them.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityScanFilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is applied by hand with addView after inflating detached, so a true flag
        // with a null parent fails with NullPointerException at that call.
        View root = inflater.inflate(R.layout.activity_scan_filter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityScanFilterBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so its last value survives the break and is available
        // to the throw below.
        int id;
        missingId: {
            id = R.id.id_scan_filter_apply;
            // The apply and next handles are typed as plain View, so any widget kind with that ID
            // is accepted. More specific fields, such as the seek bars, fail with
            // ClassCastException if the found view is of another class.
            View idScanFilterApply = ViewBindings.findChildViewById(rootView, id);
            if (idScanFilterApply == null) {
                break missingId;
            }

            id = R.id.id_scan_filter_back;
            AppCompatImageView idScanFilterBack = ViewBindings.findChildViewById(rootView, id);
            if (idScanFilterBack == null) {
                break missingId;
            }

            id = R.id.id_scan_filter_image;
            ImageGLSurfaceView idScanFilterImage = ViewBindings.findChildViewById(rootView, id);
            if (idScanFilterImage == null) {
                break missingId;
            }

            id = R.id.id_scan_filter_list;
            RecyclerView idScanFilterList = ViewBindings.findChildViewById(rootView, id);
            if (idScanFilterList == null) {
                break missingId;
            }

            id = R.id.id_scan_filter_next;
            View idScanFilterNext = ViewBindings.findChildViewById(rootView, id);
            if (idScanFilterNext == null) {
                break missingId;
            }

            id = R.id.id_scan_filter_page;
            TextView idScanFilterPage = ViewBindings.findChildViewById(rootView, id);
            if (idScanFilterPage == null) {
                break missingId;
            }

            id = R.id.id_scan_filter_progress;
            ProgressBar idScanFilterProgress = ViewBindings.findChildViewById(rootView, id);
            if (idScanFilterProgress == null) {
                break missingId;
            }

            id = R.id.id_scan_filter_seek_bar;
            // If both seek bar IDs are missing, only id_scan_filter_seek_bar is reported, because
            // the block exits at the first null and never searches for id_scan_filter_seek_bg.
            SeekBar idScanFilterSeekBar = ViewBindings.findChildViewById(rootView, id);
            if (idScanFilterSeekBar == null) {
                break missingId;
            }

            id = R.id.id_scan_filter_seek_bg;
            SeekBar idScanFilterSeekBg = ViewBindings.findChildViewById(rootView, id);
            if (idScanFilterSeekBg == null) {
                break missingId;
            }

            id = R.id.id_scan_filter_seek_value;
            TextView idScanFilterSeekValue = ViewBindings.findChildViewById(rootView, id);
            if (idScanFilterSeekValue == null) {
                break missingId;
            }

            // Reached only when all ten lookups succeeded. The cast demands that the root view be
            // a LinearLayout; otherwise ClassCastException is thrown instead of the
            // NullPointerException below.
            return new ActivityScanFilterBinding((LinearLayout) rootView, idScanFilterApply, idScanFilterBack, idScanFilterImage, idScanFilterList, idScanFilterNext, idScanFilterPage, idScanFilterProgress, idScanFilterSeekBar, idScanFilterSeekBg, idScanFilterSeekValue);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
