/*
 * Collects the root LinearLayout of activity_scan_project and eleven required child views, each
 * found by ID and kept in a final field of the matching type. The inflate overloads create the
 * tree from the layout and hand it to bind. bind checks the IDs in constructor order and either
 * returns an instance with every field set or throws for the first ID that has no view.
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
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

/**
 * Typed handles to the views of the activity_scan_project layout that the code reads.
 */
public final class ActivityScanProjectBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView c;

    @NonNull
    public final View d;

    @NonNull
    public final View e;

    @NonNull
    public final View f;

    @NonNull
    public final View g;

    @NonNull
    public final View h;

    @NonNull
    public final View j;

    @NonNull
    public final Toolbar k;

    @NonNull
    public final View l;

    @NonNull
    public final TextView m;

    @NonNull
    public final ViewPager n;

    private ActivityScanProjectBinding(@NonNull LinearLayout rootView, @NonNull TextView c, @NonNull View d, @NonNull View e, @NonNull View f, @NonNull View g, @NonNull View h, @NonNull View j, @NonNull Toolbar k, @NonNull View l, @NonNull TextView m, @NonNull ViewPager n) {
        this.rootView = rootView;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.j = j;
        this.k = k;
        this.l = l;
        this.m = m;
        this.n = n;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityScanProjectBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and false, so the root is created detached and without
        // layout params from any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityScanProjectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only guides layout params during inflation. Attachment is the separate
        // addView step, which needs parent to be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_scan_project, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityScanProjectBinding bind(@NonNull View rootView) {
        // Written before every lookup so that, after a break, it still names the ID whose search
        // came back null.
        int id;
        missingId: {
            id = R.id.c;
            // Lookups go beneath rootView only. The found view is cast to the declared type at
            // this assignment, so a view of another class under that ID throws ClassCastException.
            TextView c = ViewBindings.findChildViewById(rootView, id);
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
            View g = ViewBindings.findChildViewById(rootView, id);
            if (g == null) {
                break missingId;
            }

            id = R.id.h;
            View h = ViewBindings.findChildViewById(rootView, id);
            if (h == null) {
                break missingId;
            }

            id = R.id.j;
            View j = ViewBindings.findChildViewById(rootView, id);
            if (j == null) {
                break missingId;
            }

            id = R.id.k;
            // Worked case: if every ID up to j resolves but k has no view, the block exits with id
            // equal to R.id.k, and l, m and n are never searched.
            Toolbar k = ViewBindings.findChildViewById(rootView, id);
            if (k == null) {
                break missingId;
            }

            id = R.id.l;
            View l = ViewBindings.findChildViewById(rootView, id);
            if (l == null) {
                break missingId;
            }

            id = R.id.m;
            TextView m = ViewBindings.findChildViewById(rootView, id);
            if (m == null) {
                break missingId;
            }

            id = R.id.n;
            ViewPager n = ViewBindings.findChildViewById(rootView, id);
            if (n == null) {
                break missingId;
            }

            // Runs only after all eleven lookups returned views; casting rootView requires the
            // layout's root to be a LinearLayout.
            return new ActivityScanProjectBinding((LinearLayout) rootView, c, d, e, f, g, h, j, k, l, m, n);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
