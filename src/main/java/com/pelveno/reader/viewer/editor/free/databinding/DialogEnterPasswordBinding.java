/*
 * Binds the dialog_enter_password layout's views, among them a PasswordEnterView, SuperButtons,
 * AppCompat images and texts, and a LinearLayout, to final fields. inflate builds the tree and
 * passes it to bind, which resolves the children in a fixed order and throws a
 * NullPointerException naming the first missing one. Only a fully resolved tree reaches the
 * private constructor, and getRoot then returns the ConstraintLayout root.
 */
package com.pelveno.reader.viewer.editor.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.reader.viewer.editor.free.R;
import com.pelveno.reader.viewer.editor.free.screenui.widget.PasswordEnterView;
import com.pelveno.reader.viewer.editor.free.screenui.widget.SuperButton;

public final class DialogEnterPasswordBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatImageView closeImageView;

    @NonNull
    public final SuperButton confirmButton;

    @NonNull
    public final PasswordEnterView passwordView;

    @NonNull
    public final AppCompatTextView titleTextView;

    @NonNull
    public final AppCompatImageView iconImageView;

    @NonNull
    public final AppCompatTextView messageTextView;

    /**
     * This field and the two after it are resolved in bind through named R.id constants, each
     * throwing on its own instead of using the labelled block.
     */
    @NonNull
    public final android.widget.LinearLayout clickView;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView idEnterPassClose;

    @NonNull
    public final com.pelveno.reader.viewer.editor.free.screenui.widget.SuperButton idEnterPassConfirm;

    /**
     * Called only by bind once every argument has passed its null check. Two AppCompatImageViews
     * and two AppCompatTextViews sit side by side, so swapping same-type arguments would compile
     * but misbind fields.
     */
    private DialogEnterPasswordBinding(@NonNull ConstraintLayout rootLayout,
                                       @NonNull AppCompatImageView closeImageView,
                                       @NonNull SuperButton confirmButton,
                                       @NonNull PasswordEnterView passwordView,
                                       @NonNull AppCompatTextView titleTextView,
                                       @NonNull AppCompatImageView iconImageView,
                                       @NonNull AppCompatTextView messageTextView, @NonNull android.widget.LinearLayout clickView, @NonNull androidx.appcompat.widget.AppCompatImageView idEnterPassClose, @NonNull com.pelveno.reader.viewer.editor.free.screenui.widget.SuperButton idEnterPassConfirm) {
        this.clickView = clickView;
        this.idEnterPassClose = idEnterPassClose;
        this.idEnterPassConfirm = idEnterPassConfirm;
        this.rootLayout = rootLayout;
        this.closeImageView = closeImageView;
        this.confirmButton = confirmButton;
        this.passwordView = passwordView;
        this.titleTextView = titleTextView;
        this.iconImageView = iconImageView;
        this.messageTextView = messageTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static DialogEnterPasswordBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent,
                                                     boolean attachToParent) {
        // attachToRoot stays false so bind gets the layout's own root rather than parent. A true
        // attachToParent then adds it and needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_enter_password, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root must be a ConstraintLayout, or the cast in the return throws ClassCastException
     * once every lookup has passed.
     */
    @NonNull
    public static DialogEnterPasswordBinding bind(@NonNull View rootView) {
        // On the first missing view, leaves the block with its ID in id.
        int id;
        missingId:
        {
            // id is set before each lookup so a break leaves the missing one. Example: if
            // closeImageView resolves but nothing has ID 2131296777, the block exits with that ID
            // and the message names its resource.
            id = 2131296776;
            AppCompatImageView closeImageView = ViewBindings.findChildViewById(rootView, id);
            if (closeImageView == null) {
                break missingId;
            }

            id = 2131296777;
            SuperButton confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            id = 2131296778;
            // PasswordEnterView is the app's own widget; the view under this ID must be one, or
            // the cast at this assignment throws ClassCastException.
            PasswordEnterView passwordView = ViewBindings.findChildViewById(rootView, id);
            if (passwordView == null) {
                break missingId;
            }

            id = 2131296779;
            AppCompatTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            id = 2131296780;
            AppCompatImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
            if (iconImageView == null) {
                break missingId;
            }

            id = 2131296781;
            AppCompatTextView messageTextView = ViewBindings.findChildViewById(rootView, id);
            if (messageTextView == null) {
                break missingId;
            }

            // From here the lookups throw in place, so id still holds the last raw ID and is not
            // read on these paths; the message wording matches the one below.
            android.widget.LinearLayout clickView = ViewBindings.findChildViewById(rootView, R.id.click_view);
            if (clickView == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.click_view)));
            }

            androidx.appcompat.widget.AppCompatImageView idEnterPassClose = ViewBindings.findChildViewById(rootView, R.id.id_enter_pass_close);
            if (idEnterPassClose == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_enter_pass_close)));
            }

            com.pelveno.reader.viewer.editor.free.screenui.widget.SuperButton idEnterPassConfirm = ViewBindings.findChildViewById(rootView, R.id.id_enter_pass_confirm);
            if (idEnterPassConfirm == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_enter_pass_confirm)));
            }

            // Reached only when every lookup succeeded. The arguments follow the constructor's
            // parameter order exactly.
            return new DialogEnterPasswordBinding((ConstraintLayout) rootView, closeImageView,
                    confirmButton, passwordView, titleTextView, iconImageView, messageTextView, clickView, idEnterPassClose, idEnterPassConfirm);
        }
        // Reached only through a break. getResourceName gives the package:type/entry name, and
        // throws Resources.NotFoundException for an unknown ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
