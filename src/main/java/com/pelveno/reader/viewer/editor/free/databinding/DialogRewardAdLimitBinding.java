/*
 * Builds an object that holds the LinearLayout root of the dialog_reward_ad_limit layout, a close
 * image and a View under id_reward_limit_done. Both inflate overloads end in bind, which checks
 * the two ids in order and throws for the first one that is absent.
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
 * Typed handles to the views of the dialog_reward_ad_limit layout that the code reads.
 */
public final class DialogRewardAdLimitBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView idRewardLimitClose;

    /**
     * Declared as View, so any view class under id_reward_limit_done passes the lookup.
     */
    @NonNull
    public final View idRewardLimitDone;

    private DialogRewardAdLimitBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView idRewardLimitClose, @NonNull View idRewardLimitDone) {
        this.rootView = rootView;
        this.idRewardLimitClose = idRewardLimitClose;
        this.idRewardLimitDone = idRewardLimitDone;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogRewardAdLimitBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent, so the root is neither attached nor given container layout
        // parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogRewardAdLimitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached and is attached only when attachToParent is true. That
        // case needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_reward_ad_limit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogRewardAdLimitBinding bind(@NonNull View rootView) {
        int id;
        // Setting id before each lookup lets the throw below name whichever view was missing.
        missingId: {
            id = R.id.id_reward_limit_close;
            AppCompatImageView idRewardLimitClose = ViewBindings.findChildViewById(rootView, id);
            if (idRewardLimitClose == null) {
                break missingId;
            }

            id = R.id.id_reward_limit_done;
            View idRewardLimitDone = ViewBindings.findChildViewById(rootView, id);
            if (idRewardLimitDone == null) {
                break missingId;
            }

            // This is reached only when both views were found, and it requires a LinearLayout root
            // for the cast.
            return new DialogRewardAdLimitBinding((LinearLayout) rootView, idRewardLimitClose, idRewardLimitDone);
        }
        // For example, if id_reward_limit_close is absent, the block breaks before
        // id_reward_limit_done is looked up, and the message names id_reward_limit_close.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
