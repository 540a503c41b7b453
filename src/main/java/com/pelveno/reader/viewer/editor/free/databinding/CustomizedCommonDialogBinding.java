/*
 * Wraps the views of the customized_common_dialog layout, such as several SuperButtons, close and
 * icon images, and a message TextView, in typed final fields. There is only a three-argument
 * inflate, which builds the tree and passes it to bind. bind looks up each child in a fixed order
 * and throws a NullPointerException naming the first missing one; only a fully resolved tree
 * reaches the private constructor. getRoot returns the RelativeLayout root.
 */
package com.pelveno.reader.viewer.editor.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.reader.viewer.editor.free.R;
import com.pelveno.reader.viewer.editor.free.screenui.widget.SuperButton;

/**
 * Instances come only from bind, and each field is final and set once.
 */
public final class CustomizedCommonDialogBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final View overlayView;

    @NonNull
    public final ImageView closeImageView;

    @NonNull
    public final SuperButton positiveButton;

    @NonNull
    public final SuperButton negativeButton;

    @NonNull
    public final LinearLayout buttonLayout;

    @NonNull
    public final ImageView iconImageView;

    @NonNull
    public final SuperButton neutralButton;

    @NonNull
    public final TextView messageTextView;

    @NonNull
    public final ImageView titleImageView;

    /**
     * The four fields from here on are resolved in bind through named R.id constants, each with
     * its own null check and throw.
     */
    @NonNull
    public final ImageView idCommonPopClose;

    @NonNull
    public final com.pelveno.reader.viewer.editor.free.screenui.widget.SuperButton idCommonPopCoupleNegative;

    @NonNull
    public final com.pelveno.reader.viewer.editor.free.screenui.widget.SuperButton idCommonPopCouplePositive;

    @NonNull
    public final com.pelveno.reader.viewer.editor.free.screenui.widget.SuperButton idCommonPopOk;

    /**
     * Called only by bind after every argument has passed a null check. Four parameters are
     * SuperButtons and three are ImageViews, so a swapped argument of the same type would compile
     * but bind the wrong view.
     */
    private CustomizedCommonDialogBinding(
            @NonNull RelativeLayout rootLayout, @NonNull View overlayView,
            @NonNull ImageView closeImageView, @NonNull SuperButton positiveButton,
            @NonNull SuperButton negativeButton, @NonNull LinearLayout buttonLayout,
            @NonNull ImageView iconImageView, @NonNull SuperButton neutralButton,
            @NonNull TextView messageTextView, @NonNull ImageView titleImageView, @NonNull ImageView idCommonPopClose, @NonNull com.pelveno.reader.viewer.editor.free.screenui.widget.SuperButton idCommonPopCoupleNegative, @NonNull com.pelveno.reader.viewer.editor.free.screenui.widget.SuperButton idCommonPopCouplePositive, @NonNull com.pelveno.reader.viewer.editor.free.screenui.widget.SuperButton idCommonPopOk) {
        this.idCommonPopClose = idCommonPopClose;
        this.idCommonPopCoupleNegative = idCommonPopCoupleNegative;
        this.idCommonPopCouplePositive = idCommonPopCouplePositive;
        this.idCommonPopOk = idCommonPopOk;
        this.rootLayout = rootLayout;
        this.overlayView = overlayView;
        this.closeImageView = closeImageView;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.buttonLayout = buttonLayout;
        this.iconImageView = iconImageView;
        this.neutralButton = neutralButton;
        this.messageTextView = messageTextView;
        this.titleImageView = titleImageView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    /**
     * attachToRoot is always false so the inflater returns the new root instead of parent; parent
     * still lets it build matching layout params. parent must be non-null when attachToParent is
     * true.
     */
    @NonNull
    public static CustomizedCommonDialogBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.customized_common_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root must be a RelativeLayout, or the cast in the return throws ClassCastException once
     * all lookups have passed.
     */
    @NonNull
    public static CustomizedCommonDialogBinding bind(@NonNull View rootView) {
        // On the first missing view, leaves the block with its ID in id.
        int id;
        missingId:
        {
            // id is assigned before each lookup, so a break reports exactly the view not found.
            // Example: if overlayView and closeImageView resolve but nothing has ID 2131296681,
            // the block exits with that ID and the message names its resource.
            id = 2131296679;
            // The generic result is cast to the declared type at this assignment, so a view of an
            // unrelated type under this ID throws ClassCastException rather than yielding null.
            View overlayView = ViewBindings.findChildViewById(rootView, id);
            if (overlayView == null) {
                break missingId;
            }

            id = 2131296680;
            ImageView closeImageView = ViewBindings.findChildViewById(rootView, id);
            if (closeImageView == null) {
                break missingId;
            }

            id = 2131296681;
            // SuperButton is the app's own widget, so the view under this ID must be a SuperButton
            // or a subclass of it for the cast at this assignment to succeed.
            SuperButton positiveButton = ViewBindings.findChildViewById(rootView, id);
            if (positiveButton == null) {
                break missingId;
            }

            id = 2131296682;
            SuperButton negativeButton = ViewBindings.findChildViewById(rootView, id);
            if (negativeButton == null) {
                break missingId;
            }

            id = 2131296683;
            LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
            if (buttonLayout == null) {
                break missingId;
            }

            id = 2131296684;
            ImageView iconImageView = ViewBindings.findChildViewById(rootView, id);
            if (iconImageView == null) {
                break missingId;
            }

            id = 2131296685;
            SuperButton neutralButton = ViewBindings.findChildViewById(rootView, id);
            if (neutralButton == null) {
                break missingId;
            }

            id = 2131296686;
            TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
            if (messageTextView == null) {
                break missingId;
            }

            id = 2131296687;
            ImageView titleImageView = ViewBindings.findChildViewById(rootView, id);
            if (titleImageView == null) {
                break missingId;
            }

            // These lookups throw on the spot instead of breaking out, so id keeps the last raw ID
            // and is not read here; the message has the same form as the one below.
            ImageView idCommonPopClose = ViewBindings.findChildViewById(rootView, R.id.id_common_pop_close);
            if (idCommonPopClose == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_common_pop_close)));
            }

            com.pelveno.reader.viewer.editor.free.screenui.widget.SuperButton idCommonPopCoupleNegative = ViewBindings.findChildViewById(rootView, R.id.id_common_pop_couple_negative);
            if (idCommonPopCoupleNegative == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_common_pop_couple_negative)));
            }

            com.pelveno.reader.viewer.editor.free.screenui.widget.SuperButton idCommonPopCouplePositive = ViewBindings.findChildViewById(rootView, R.id.id_common_pop_couple_positive);
            if (idCommonPopCouplePositive == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_common_pop_couple_positive)));
            }

            com.pelveno.reader.viewer.editor.free.screenui.widget.SuperButton idCommonPopOk = ViewBindings.findChildViewById(rootView, R.id.id_common_pop_ok);
            if (idCommonPopOk == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_common_pop_ok)));
            }

            // Reached only when every lookup succeeded. The arguments follow the constructor's
            // parameter order one for one.
            return new CustomizedCommonDialogBinding((RelativeLayout) rootView, overlayView,
                    closeImageView, positiveButton, negativeButton, buttonLayout, iconImageView,
                    neutralButton, messageTextView, titleImageView, idCommonPopClose, idCommonPopCoupleNegative, idCommonPopCouplePositive, idCommonPopOk);
        }
        // Reached only through a break. getResourceName turns the ID into its package:type/entry
        // name, and itself throws Resources.NotFoundException for an unknown ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
