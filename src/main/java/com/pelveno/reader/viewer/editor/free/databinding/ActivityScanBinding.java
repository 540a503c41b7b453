/*
 * Keeps the root LinearLayout of activity_scan together with eight required child views, each
 * found once by its ID and stored in a final field. The inflate overloads create the view tree
 * from the layout and pass it to bind. bind runs the lookups in a fixed order and either returns
 * an instance with no null field or throws, naming the first ID it could not find.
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
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;
import com.otaliastudios.cameraview.CameraView;

/**
 * Typed handles to the views of the activity_scan layout that the code reads.
 */
public final class ActivityScanBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CameraView c;

    @NonNull
    public final View d;

    @NonNull
    public final View e;

    @NonNull
    public final View f;

    @NonNull
    public final LinearLayout g;

    @NonNull
    public final AppCompatImageView h;

    @NonNull
    public final View i;

    @NonNull
    public final TextView j;

    private ActivityScanBinding(@NonNull LinearLayout rootView, @NonNull CameraView c, @NonNull View d, @NonNull View e, @NonNull View f, @NonNull LinearLayout g, @NonNull AppCompatImageView h, @NonNull View i, @NonNull TextView j) {
        this.rootView = rootView;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root receives no layout params from a container and stays
        // detached, so the caller must add it to a window or view group.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityScanBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent without attaching lets the root pick up layout params suited to
        // that parent. The manual addView that follows requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_scan, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityScanBinding bind(@NonNull View rootView) {
        int id;
        // Each step sets id before its lookup and leaves the block on the first null. If c and d
        // are found but e is not, id equals R.id.e, f through j are never searched, and the throw
        // below reports e.
        missingId: {
            id = R.id.c;
            // The lookup searches the children of rootView and their descendants, not rootView
            // itself. A match of another view type fails with ClassCastException at this
            // assignment rather than returning null.
            CameraView c = ViewBindings.findChildViewById(rootView, id);
            if (c == null) {
                break missingId;
            }

            id = R.id.d;
            View d = ViewBindings.findChildViewById(rootView, id);
            if (d == null) {
                break missingId;
            }

            id = R.id.e;
            View e = ViewBindings.findChildViewById(rootView, id);
            if (e == null) {
                break missingId;
            }

            id = R.id.f;
            View f = ViewBindings.findChildViewById(rootView, id);
            if (f == null) {
                break missingId;
            }

            id = R.id.g;
            LinearLayout g = ViewBindings.findChildViewById(rootView, id);
            if (g == null) {
                break missingId;
            }

            id = R.id.h;
            AppCompatImageView h = ViewBindings.findChildViewById(rootView, id);
            if (h == null) {
                break missingId;
            }

            id = R.id.i;
            View i = ViewBindings.findChildViewById(rootView, id);
            if (i == null) {
                break missingId;
            }

            id = R.id.j;
            TextView j = ViewBindings.findChildViewById(rootView, id);
            if (j == null) {
                break missingId;
            }

            return new ActivityScanBinding((LinearLayout) rootView, c, d, e, f, g, h, i, j);
        }
        // getResourceName turns the numeric ID into its full package:type/entry name for the
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
