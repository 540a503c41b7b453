package com.pelveno.reader.viewer.editor.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.reader.viewer.editor.free.R;
import android.widget.FrameLayout;

/**
 * Typed handles to the views of the dialog_scan_more layout that the code reads.
 */
public final class DialogScanMoreBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final View idScanMoreAdd;

    @NonNull
    public final View idScanMoreCamera;

    @NonNull
    public final View idScanMoreDelete;

    @NonNull
    public final android.widget.RadioButton idScanMoreExportPatch;

    @NonNull
    public final android.widget.RadioButton idScanMoreExportSingle;

    @NonNull
    public final android.widget.TextView idScanMorePage;

    @NonNull
    public final android.widget.RadioButton idScanMoreRotatePatch;

    @NonNull
    public final android.widget.RadioButton idScanMoreRotateSingle;

    private DialogScanMoreBinding(@NonNull FrameLayout rootView, @NonNull View idScanMoreAdd, @NonNull View idScanMoreCamera, @NonNull View idScanMoreDelete, @NonNull android.widget.RadioButton idScanMoreExportPatch, @NonNull android.widget.RadioButton idScanMoreExportSingle, @NonNull android.widget.TextView idScanMorePage, @NonNull android.widget.RadioButton idScanMoreRotatePatch, @NonNull android.widget.RadioButton idScanMoreRotateSingle) {
        this.idScanMoreAdd = idScanMoreAdd;
        this.idScanMoreCamera = idScanMoreCamera;
        this.idScanMoreDelete = idScanMoreDelete;
        this.idScanMoreExportPatch = idScanMoreExportPatch;
        this.idScanMoreExportSingle = idScanMoreExportSingle;
        this.idScanMorePage = idScanMorePage;
        this.idScanMoreRotatePatch = idScanMoreRotatePatch;
        this.idScanMoreRotateSingle = idScanMoreRotateSingle;
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogScanMoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogScanMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_scan_more, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogScanMoreBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            View idScanMoreAdd = ViewBindings.findChildViewById(rootView, R.id.id_scan_more_add);
            if (idScanMoreAdd == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_scan_more_add)));
            }

            View idScanMoreCamera = ViewBindings.findChildViewById(rootView, R.id.id_scan_more_camera);
            if (idScanMoreCamera == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_scan_more_camera)));
            }

            View idScanMoreDelete = ViewBindings.findChildViewById(rootView, R.id.id_scan_more_delete);
            if (idScanMoreDelete == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_scan_more_delete)));
            }

            android.widget.RadioButton idScanMoreExportPatch = ViewBindings.findChildViewById(rootView, R.id.id_scan_more_export_patch);
            if (idScanMoreExportPatch == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_scan_more_export_patch)));
            }

            android.widget.RadioButton idScanMoreExportSingle = ViewBindings.findChildViewById(rootView, R.id.id_scan_more_export_single);
            if (idScanMoreExportSingle == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_scan_more_export_single)));
            }

            android.widget.TextView idScanMorePage = ViewBindings.findChildViewById(rootView, R.id.id_scan_more_page);
            if (idScanMorePage == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_scan_more_page)));
            }

            android.widget.RadioButton idScanMoreRotatePatch = ViewBindings.findChildViewById(rootView, R.id.id_scan_more_rotate_patch);
            if (idScanMoreRotatePatch == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_scan_more_rotate_patch)));
            }

            android.widget.RadioButton idScanMoreRotateSingle = ViewBindings.findChildViewById(rootView, R.id.id_scan_more_rotate_single);
            if (idScanMoreRotateSingle == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_scan_more_rotate_single)));
            }

            return new DialogScanMoreBinding((FrameLayout) rootView, idScanMoreAdd, idScanMoreCamera, idScanMoreDelete, idScanMoreExportPatch, idScanMoreExportSingle, idScanMorePage, idScanMoreRotatePatch, idScanMoreRotateSingle);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
