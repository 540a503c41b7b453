/*
 * Binds the dialog_scan_more layout, whose eight required children include four RadioButtons, a
 * TextView and three views typed only as View. inflate creates the tree and passes its root to
 * bind; bind can also be called on a tree that already exists. bind checks the children in a fixed
 * order and stops at the first one that is absent, so a returned binding holds all eight views
 * non-null. Any failure ends in an exception rather than a partial object.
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
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * Typed handles to the views of the dialog_scan_more layout that the code reads.
 */
public final class DialogScanMoreBinding implements ViewBinding {

    /**
     * Exposed only through getRoot; it is the same object bind received, cast to LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View idScanMoreAdd;

    @NonNull
    public final View idScanMoreCamera;

    @NonNull
    public final View idScanMoreDelete;

    @NonNull
    public final RadioButton idScanMoreExportPatch;

    @NonNull
    public final RadioButton idScanMoreExportSingle;

    @NonNull
    public final TextView idScanMorePage;

    @NonNull
    public final RadioButton idScanMoreRotatePatch;

    @NonNull
    public final RadioButton idScanMoreRotateSingle;

    /**
     * Private: every instance comes from bind with all lookups already checked.
     */
    private DialogScanMoreBinding(@NonNull LinearLayout rootView, @NonNull View idScanMoreAdd, @NonNull View idScanMoreCamera, @NonNull View idScanMoreDelete, @NonNull RadioButton idScanMoreExportPatch, @NonNull RadioButton idScanMoreExportSingle, @NonNull TextView idScanMorePage, @NonNull RadioButton idScanMoreRotatePatch, @NonNull RadioButton idScanMoreRotateSingle) {
        this.rootView = rootView;
        this.idScanMoreAdd = idScanMoreAdd;
        this.idScanMoreCamera = idScanMoreCamera;
        this.idScanMoreDelete = idScanMoreDelete;
        this.idScanMoreExportPatch = idScanMoreExportPatch;
        this.idScanMoreExportSingle = idScanMoreExportSingle;
        this.idScanMorePage = idScanMorePage;
        this.idScanMoreRotatePatch = idScanMoreRotatePatch;
        this.idScanMoreRotateSingle = idScanMoreRotateSingle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogScanMoreBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as passing a null parent and false: no container layout params and no attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogScanMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is fixed at false so the returned view is the layout's root, not parent;
        // parent only shapes the layout params.
        View root = inflater.inflate(R.layout.dialog_scan_more, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true, or this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogScanMoreBinding bind(@NonNull View rootView) {
        // Updated before each lookup, so after a break it names the view that failed.
        int id;
        missingId: {
            id = R.id.id_scan_more_add;
            View idScanMoreAdd = ViewBindings.findChildViewById(rootView, id);
            if (idScanMoreAdd == null) {
                break missingId;
            }

            id = R.id.id_scan_more_camera;
            View idScanMoreCamera = ViewBindings.findChildViewById(rootView, id);
            if (idScanMoreCamera == null) {
                break missingId;
            }

            id = R.id.id_scan_more_delete;
            View idScanMoreDelete = ViewBindings.findChildViewById(rootView, id);
            if (idScanMoreDelete == null) {
                break missingId;
            }

            id = R.id.id_scan_more_export_patch;
            // The generic result is cast to the local's type, so a view with this id that is not a
            // RadioButton throws ClassCastException at this assignment.
            RadioButton idScanMoreExportPatch = ViewBindings.findChildViewById(rootView, id);
            if (idScanMoreExportPatch == null) {
                break missingId;
            }

            id = R.id.id_scan_more_export_single;
            RadioButton idScanMoreExportSingle = ViewBindings.findChildViewById(rootView, id);
            if (idScanMoreExportSingle == null) {
                break missingId;
            }

            id = R.id.id_scan_more_page;
            TextView idScanMorePage = ViewBindings.findChildViewById(rootView, id);
            if (idScanMorePage == null) {
                break missingId;
            }

            id = R.id.id_scan_more_rotate_patch;
            RadioButton idScanMoreRotatePatch = ViewBindings.findChildViewById(rootView, id);
            if (idScanMoreRotatePatch == null) {
                break missingId;
            }

            id = R.id.id_scan_more_rotate_single;
            RadioButton idScanMoreRotateSingle = ViewBindings.findChildViewById(rootView, id);
            if (idScanMoreRotateSingle == null) {
                break missingId;
            }

            // The cast fails with ClassCastException if rootView is not a LinearLayout, even when
            // all eight children were found.
            return new DialogScanMoreBinding((LinearLayout) rootView, idScanMoreAdd, idScanMoreCamera, idScanMoreDelete, idScanMoreExportPatch, idScanMoreExportSingle, idScanMorePage, idScanMoreRotatePatch, idScanMoreRotateSingle);
        }
        // Example: with the first five children found and id_scan_more_page missing, id is
        // R.id.id_scan_more_page and getResourceName puts its full name in the message; the two
        // rotate lookups never run.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
