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
import androidx.appcompat.widget.AppCompatImageView;

/**
 * Typed handles to the views of the dialog_pdf_password layout that the code reads.
 */
public final class DialogPdfPasswordBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView idPdfPasswordBack;

    @NonNull
    public final View idPdfPasswordDone;

    @NonNull
    public final View idPdfPasswordEnterView;

    @NonNull
    public final View idPdfPasswordError;

    private DialogPdfPasswordBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView idPdfPasswordBack, @NonNull View idPdfPasswordDone, @NonNull View idPdfPasswordEnterView, @NonNull View idPdfPasswordError) {
        this.rootView = rootView;
        this.idPdfPasswordBack = idPdfPasswordBack;
        this.idPdfPasswordDone = idPdfPasswordDone;
        this.idPdfPasswordEnterView = idPdfPasswordEnterView;
        this.idPdfPasswordError = idPdfPasswordError;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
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
            id = R.id.id_pdf_password_back;
            AppCompatImageView idPdfPasswordBack = ViewBindings.findChildViewById(rootView, id);
            if (idPdfPasswordBack == null) {
                break missingId;
            }

            id = R.id.id_pdf_password_done;
            View idPdfPasswordDone = ViewBindings.findChildViewById(rootView, id);
            if (idPdfPasswordDone == null) {
                break missingId;
            }

            id = R.id.id_pdf_password_enter_view;
            View idPdfPasswordEnterView = ViewBindings.findChildViewById(rootView, id);
            if (idPdfPasswordEnterView == null) {
                break missingId;
            }

            id = R.id.id_pdf_password_error;
            View idPdfPasswordError = ViewBindings.findChildViewById(rootView, id);
            if (idPdfPasswordError == null) {
                break missingId;
            }

            return new DialogPdfPasswordBinding((LinearLayout) rootView, idPdfPasswordBack, idPdfPasswordDone, idPdfPasswordEnterView, idPdfPasswordError);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
