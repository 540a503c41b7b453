/*
 * Wraps the popupwindow_pay_wrong layout, holding an image view and three plain views plus the
 * LinearLayout root. Both inflate overloads hand the tree to bind. bind finds the four children in
 * a fixed order and throws, naming the first one that is absent. Since three fields are typed as
 * View, callers get only View methods on them unless they cast.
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
import androidx.appcompat.widget.AppCompatImageView;

/**
 * Typed handles to the views of the popupwindow_pay_wrong layout that the code reads.
 */
public final class PopupwindowPayWrongBinding implements ViewBinding {

    /**
     * Private root, returned by getRoot as LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * The only child with a specific type; a view with id_wrong_pay_close that is not an
     * AppCompatImageView fails at assignment in bind.
     */
    @NonNull
    public final AppCompatImageView idWrongPayClose;

    /**
     * Typed as View, so bind checks only that id_wrong_pay_get exists; the same holds for the next
     * two fields.
     */
    @NonNull
    public final View idWrongPayGet;

    @NonNull
    public final View idWrongPayLink;

    @NonNull
    public final View idWrongPayUrl;

    /**
     * Private; bind supplies all four views after null checks.
     */
    private PopupwindowPayWrongBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView idWrongPayClose, @NonNull View idWrongPayGet, @NonNull View idWrongPayLink, @NonNull View idWrongPayUrl) {
        this.rootView = rootView;
        this.idWrongPayClose = idWrongPayClose;
        this.idWrongPayGet = idWrongPayGet;
        this.idWrongPayLink = idWrongPayLink;
        this.idWrongPayUrl = idWrongPayUrl;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopupwindowPayWrongBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root's XML layout params are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupwindowPayWrongBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false at inflation regardless of the flag; attachToParent true with a null
        // parent throws at addView.
        View root = inflater.inflate(R.layout.popupwindow_pay_wrong, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupwindowPayWrongBinding bind(@NonNull View rootView) {
        int id;
        // Order is close, get, link, url; if only id_wrong_pay_url is missing, all three earlier
        // lookups succeed, and id holds R.id.id_wrong_pay_url at the break.
        missingId: {
            id = R.id.id_wrong_pay_close;
            AppCompatImageView idWrongPayClose = ViewBindings.findChildViewById(rootView, id);
            if (idWrongPayClose == null) {
                break missingId;
            }

            id = R.id.id_wrong_pay_get;
            View idWrongPayGet = ViewBindings.findChildViewById(rootView, id);
            if (idWrongPayGet == null) {
                break missingId;
            }

            id = R.id.id_wrong_pay_link;
            View idWrongPayLink = ViewBindings.findChildViewById(rootView, id);
            if (idWrongPayLink == null) {
                break missingId;
            }

            id = R.id.id_wrong_pay_url;
            View idWrongPayUrl = ViewBindings.findChildViewById(rootView, id);
            if (idWrongPayUrl == null) {
                break missingId;
            }

            // A non-LinearLayout root throws ClassCastException here.
            return new PopupwindowPayWrongBinding((LinearLayout) rootView, idWrongPayClose, idWrongPayGet, idWrongPayLink, idWrongPayUrl);
        }
        // The message carries the full resource name of the first missing id.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
