/*
 * Binds the views of the popupwindow_rate_us layout. inflate inflates the layout and hands the
 * root to bind. bind looks up each required child by id and builds the binding through the private
 * constructor; getRoot returns the root that was passed in. A missing child stops bind with an
 * exception that names the view.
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
import com.pelveno.reader.viewer.editor.free.screenui.widget.SuperButton;

/**
 * Typed handles to the views of the popupwindow_rate_us layout that the code reads.
 */
public final class PopupwindowRateUsBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView idRateUsClose;

    @NonNull
    public final SuperButton idRateUsFeedback;

    @NonNull
    public final SuperButton idRateUsFiveStar;

    /**
     * Held as a plain View, so only View methods are available through this field.
     */
    @NonNull
    public final View idRateUsNextTime;

    private PopupwindowRateUsBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView idRateUsClose, @NonNull SuperButton idRateUsFeedback, @NonNull SuperButton idRateUsFiveStar, @NonNull View idRateUsNextTime) {
        this.rootView = rootView;
        this.idRateUsClose = idRateUsClose;
        this.idRateUsFeedback = idRateUsFeedback;
        this.idRateUsFiveStar = idRateUsFiveStar;
        this.idRateUsNextTime = idRateUsNextTime;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopupwindowRateUsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupwindowRateUsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching the root; when attachToParent is true it
        // is added to the parent explicitly, so parent must then be non-null.
        View root = inflater.inflate(R.layout.popupwindow_rate_us, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupwindowRateUsBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so when a break leaves the labelled block it still holds
        // the id of the first missing view, which the exception below names.
        missingId: {
            id = R.id.id_rate_us_close;
            AppCompatImageView idRateUsClose = ViewBindings.findChildViewById(rootView, id);
            if (idRateUsClose == null) {
                break missingId;
            }

            id = R.id.id_rate_us_feedback;
            SuperButton idRateUsFeedback = ViewBindings.findChildViewById(rootView, id);
            if (idRateUsFeedback == null) {
                break missingId;
            }

            id = R.id.id_rate_us_five_star;
            SuperButton idRateUsFiveStar = ViewBindings.findChildViewById(rootView, id);
            if (idRateUsFiveStar == null) {
                break missingId;
            }

            id = R.id.id_rate_us_next_time;
            View idRateUsNextTime = ViewBindings.findChildViewById(rootView, id);
            if (idRateUsNextTime == null) {
                break missingId;
            }

            // The root is cast to LinearLayout, so the layout's root must be one.
            return new PopupwindowRateUsBinding((LinearLayout) rootView, idRateUsClose, idRateUsFeedback, idRateUsFiveStar, idRateUsNextTime);
        }
        // Reached only through a break; the id's resource name is looked up to build the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
