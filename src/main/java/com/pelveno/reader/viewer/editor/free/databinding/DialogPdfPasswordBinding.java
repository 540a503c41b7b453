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
 * Typed handles to the views of the dialog_pdf_password layout that the code reads.
 */
public final class DialogPdfPasswordBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView idPdfPasswordBack;

    @NonNull
    public final View idPdfPasswordDone;

    @NonNull
    public final View idPdfPasswordEnterView;

    @NonNull
    public final View idPdfPasswordError;

    private DialogPdfPasswordBinding(@NonNull FrameLayout rootView, @NonNull androidx.appcompat.widget.AppCompatImageView idPdfPasswordBack, @NonNull View idPdfPasswordDone, @NonNull View idPdfPasswordEnterView, @NonNull View idPdfPasswordError) {
        this.idPdfPasswordBack = idPdfPasswordBack;
        this.idPdfPasswordDone = idPdfPasswordDone;
        this.idPdfPasswordEnterView = idPdfPasswordEnterView;
        this.idPdfPasswordError = idPdfPasswordError;
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPdfPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPdfPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_pdf_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPdfPasswordBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            androidx.appcompat.widget.AppCompatImageView idPdfPasswordBack = ViewBindings.findChildViewById(rootView, R.id.id_pdf_password_back);
            if (idPdfPasswordBack == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_pdf_password_back)));
            }

            View idPdfPasswordDone = ViewBindings.findChildViewById(rootView, R.id.id_pdf_password_done);
            if (idPdfPasswordDone == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_pdf_password_done)));
            }

            View idPdfPasswordEnterView = ViewBindings.findChildViewById(rootView, R.id.id_pdf_password_enter_view);
            if (idPdfPasswordEnterView == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_pdf_password_enter_view)));
            }

            View idPdfPasswordError = ViewBindings.findChildViewById(rootView, R.id.id_pdf_password_error);
            if (idPdfPasswordError == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_pdf_password_error)));
            }

            return new DialogPdfPasswordBinding((FrameLayout) rootView, idPdfPasswordBack, idPdfPasswordDone, idPdfPasswordEnterView, idPdfPasswordError);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
