/*
 * Binds the dialog_reward_ad_watch layout to typed fields: inflate builds the view tree and hands
 * its root to bind, which finds each required child and only then builds the object. The
 * constructor is private and bind checks every lookup, so no child field of a returned binding is
 * null. A missing child or a root that is not a LinearLayout makes bind throw instead of returning
 * a partial binding.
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
import androidx.appcompat.widget.AppCompatImageView;

/**
 * Typed handles to the views of the dialog_reward_ad_watch layout that the code reads.
 */
public final class DialogRewardAdWatchBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView idRewardWatchClose;

    @NonNull
    public final AppCompatImageView idRewardWatchIv;

    @NonNull
    public final View idRewardWatchNegative;

    @NonNull
    public final TextView idRewardWatchPositive;

    @NonNull
    public final TextView messageText;

    /**
     * Private, so bind is the only way in, and every argument has already passed its null check
     * there.
     */
    private DialogRewardAdWatchBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView idRewardWatchClose, @NonNull AppCompatImageView idRewardWatchIv, @NonNull View idRewardWatchNegative, @NonNull TextView idRewardWatchPositive, @NonNull TextView messageText) {
        this.rootView = rootView;
        this.idRewardWatchClose = idRewardWatchClose;
        this.idRewardWatchIv = idRewardWatchIv;
        this.idRewardWatchNegative = idRewardWatchNegative;
        this.idRewardWatchPositive = idRewardWatchPositive;
        this.messageText = messageText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogRewardAdWatchBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogRewardAdWatchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is always inflated with attachToRoot false, so the inflater returns the
        // layout's own root rather than parent; parent only supplies layout params, and any attach
        // step is done by the addView below.
        View root = inflater.inflate(R.layout.dialog_reward_ad_watch, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true; a null parent here throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogRewardAdWatchBinding bind(@NonNull View rootView) {
        // Set before each lookup, so after a failed lookup it still holds the id of the first view
        // that was not found.
        int id;
        missingId: {
            id = R.id.id_reward_watch_close;
            // The generic result is cast to the local's type, so a view with this id but another
            // class throws ClassCastException at this assignment.
            AppCompatImageView idRewardWatchClose = ViewBindings.findChildViewById(rootView, id);
            if (idRewardWatchClose == null) {
                // Exits the labelled block and goes straight to the throw; lookups after the
                // failed one are skipped.
                break missingId;
            }

            id = R.id.id_reward_watch_iv;
            AppCompatImageView idRewardWatchIv = ViewBindings.findChildViewById(rootView, id);
            if (idRewardWatchIv == null) {
                break missingId;
            }

            id = R.id.id_reward_watch_negative;
            View idRewardWatchNegative = ViewBindings.findChildViewById(rootView, id);
            if (idRewardWatchNegative == null) {
                break missingId;
            }

            id = R.id.id_reward_watch_positive;
            TextView idRewardWatchPositive = ViewBindings.findChildViewById(rootView, id);
            if (idRewardWatchPositive == null) {
                break missingId;
            }

            id = R.id.message_text;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            return new DialogRewardAdWatchBinding((LinearLayout) rootView, idRewardWatchClose, idRewardWatchIv, idRewardWatchNegative, idRewardWatchPositive, messageText);
        }
        // Example: if both image views are found but id_reward_watch_negative is not, id still
        // holds R.id.id_reward_watch_negative and the message ends with that id's full resource
        // name from getResourceName.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
