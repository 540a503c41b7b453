/*
 * Binds the dialog_reward_unlock layout: inflate creates the view tree without letting the
 * inflater attach it, then bind looks up the close, done and title children in that order. A
 * binding is only built when all three are found, so its child fields are never null; otherwise
 * bind throws, naming the first missing id.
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
 * Typed handles to the views of the dialog_reward_unlock layout that the code reads.
 */
public final class DialogRewardUnlockBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView idRewardUnlockClose;

    @NonNull
    public final View idRewardUnlockDone;

    @NonNull
    public final TextView tvTitle;

    /**
     * Only reached from bind, after all three lookups have succeeded.
     */
    private DialogRewardUnlockBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView idRewardUnlockClose, @NonNull View idRewardUnlockDone, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.idRewardUnlockClose = idRewardUnlockClose;
        this.idRewardUnlockDone = idRewardUnlockDone;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogRewardUnlockBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the root is inflated without layout params from a container and is left
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogRewardUnlockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_reward_unlock, parent, false);
        // Attaching by hand rather than through the inflater keeps root pointing at the layout's
        // LinearLayout; with attachToParent true, parent must be non-null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogRewardUnlockBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.id_reward_unlock_close;
            AppCompatImageView idRewardUnlockClose = ViewBindings.findChildViewById(rootView, id);
            if (idRewardUnlockClose == null) {
                break missingId;
            }

            id = R.id.id_reward_unlock_done;
            // Typed only as View, so any view class carrying this id is accepted.
            View idRewardUnlockDone = ViewBindings.findChildViewById(rootView, id);
            if (idRewardUnlockDone == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Throws ClassCastException if the view passed to bind is not a LinearLayout.
            return new DialogRewardUnlockBinding((LinearLayout) rootView, idRewardUnlockClose, idRewardUnlockDone, tvTitle);
        }
        // id is the last id tried, for example R.id.tv_title when the close and done views exist
        // but the title does not.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
