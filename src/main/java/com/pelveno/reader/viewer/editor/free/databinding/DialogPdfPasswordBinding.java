/*
 * Builds an object that holds the LinearLayout root of the dialog_pdf_password layout and nine of
 * its child views. Those include two PasswordEnterView fields, a Switch, error and title
 * TextViews, a SuperButton and a back image. Callers either use inflate, which creates the tree
 * and then calls bind, or call bind on a root they already have. bind resolves the nine ids in a
 * fixed order and builds the object only when all of them are present; otherwise it throws, naming
 * the first id that is missing. All fields are final.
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
import android.widget.Switch;
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;
import com.pelveno.reader.viewer.editor.free.screenui.widget.PasswordEnterView;
import com.pelveno.reader.viewer.editor.free.screenui.widget.SuperButton;

/**
 * Typed handles to the views of the dialog_pdf_password layout that the code reads.
 */
public final class DialogPdfPasswordBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView idPdfPasswordBack;

    @NonNull
    public final SuperButton idPdfPasswordDone;

    /**
     * Typed as LinearLayout, so the view under id_pdf_password_enter_view must be that class or
     * bind fails with ClassCastException.
     */
    @NonNull
    public final LinearLayout idPdfPasswordEnterView;

    @NonNull
    public final TextView idPdfPasswordError;

    @NonNull
    public final View lineView;

    /**
     * passwordEnter and passwordEnterAgain are two separate views of the same class found under
     * different ids. The binding does not link or compare their contents.
     */
    @NonNull
    public final PasswordEnterView passwordEnter;

    @NonNull
    public final PasswordEnterView passwordEnterAgain;

    /**
     * This is android.widget.Switch, so the layout must use that class or a subclass of it under
     * password_switch.
     */
    @NonNull
    public final Switch passwordSwitch;

    @NonNull
    public final TextView tvTitle;

    private DialogPdfPasswordBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView idPdfPasswordBack, @NonNull SuperButton idPdfPasswordDone, @NonNull LinearLayout idPdfPasswordEnterView, @NonNull TextView idPdfPasswordError, @NonNull View lineView, @NonNull PasswordEnterView passwordEnter, @NonNull PasswordEnterView passwordEnterAgain, @NonNull Switch passwordSwitch, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.idPdfPasswordBack = idPdfPasswordBack;
        this.idPdfPasswordDone = idPdfPasswordDone;
        this.idPdfPasswordEnterView = idPdfPasswordEnterView;
        this.idPdfPasswordError = idPdfPasswordError;
        this.lineView = lineView;
        this.passwordEnter = passwordEnter;
        this.passwordEnterAgain = passwordEnterAgain;
        this.passwordSwitch = passwordSwitch;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogPdfPasswordBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attaching, so the returned root is detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogPdfPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false so that bind receives the layout's own root.
        // attachToParent then attaches it through addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_pdf_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogPdfPasswordBinding bind(@NonNull View rootView) {
        int id;
        // Setting id before each lookup means that a break out of this block leaves the failing id
        // in place for the throw below.
        missingId: {
            id = R.id.id_pdf_password_back;
            AppCompatImageView idPdfPasswordBack = ViewBindings.findChildViewById(rootView, id);
            if (idPdfPasswordBack == null) {
                break missingId;
            }

            id = R.id.id_pdf_password_done;
            SuperButton idPdfPasswordDone = ViewBindings.findChildViewById(rootView, id);
            if (idPdfPasswordDone == null) {
                break missingId;
            }

            id = R.id.id_pdf_password_enter_view;
            LinearLayout idPdfPasswordEnterView = ViewBindings.findChildViewById(rootView, id);
            if (idPdfPasswordEnterView == null) {
                break missingId;
            }

            id = R.id.id_pdf_password_error;
            TextView idPdfPasswordError = ViewBindings.findChildViewById(rootView, id);
            if (idPdfPasswordError == null) {
                break missingId;
            }

            id = R.id.line_view;
            View lineView = ViewBindings.findChildViewById(rootView, id);
            if (lineView == null) {
                break missingId;
            }

            id = R.id.password_enter;
            // The result is cast to PasswordEnterView. A view of an unrelated class under
            // password_enter ends in ClassCastException, not in a break.
            PasswordEnterView passwordEnter = ViewBindings.findChildViewById(rootView, id);
            if (passwordEnter == null) {
                break missingId;
            }

            id = R.id.password_enter_again;
            PasswordEnterView passwordEnterAgain = ViewBindings.findChildViewById(rootView, id);
            if (passwordEnterAgain == null) {
                break missingId;
            }

            id = R.id.password_switch;
            Switch passwordSwitch = ViewBindings.findChildViewById(rootView, id);
            if (passwordSwitch == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // This is reached only when all nine lookups succeed. The cast requires the root to be
            // a LinearLayout.
            return new DialogPdfPasswordBinding((LinearLayout) rootView, idPdfPasswordBack, idPdfPasswordDone, idPdfPasswordEnterView, idPdfPasswordError, lineView, passwordEnter, passwordEnterAgain, passwordSwitch, tvTitle);
        }
        // Reports only the first gap in lookup order. For example, if id_pdf_password_back and
        // id_pdf_password_done are found but id_pdf_password_enter_view is absent, the message
        // ends with its resource name and the six later ids are never checked.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
