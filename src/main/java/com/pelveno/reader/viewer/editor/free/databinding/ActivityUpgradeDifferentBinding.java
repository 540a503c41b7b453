/*
 * Wraps the views of the activity_upgrade_different layout in typed final fields, so callers reach
 * each child without doing their own lookups. Either inflate overload builds the view tree and
 * passes it to bind. bind finds every child by ID and throws a NullPointerException naming the
 * first one it cannot find; only when all are found does it call the private constructor. As a
 * result, every instance holds non-null views, and getRoot returns the RelativeLayout the tree was
 * bound from.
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

import com.google.android.material.button.MaterialButton;
import com.pelveno.reader.viewer.editor.free.R;

/**
 * Callers cannot construct this directly because the constructor is private. bind is the only way
 * to get an instance, and each field is final and set once.
 */
public final class ActivityUpgradeDifferentBinding implements ViewBinding {

    /**
     * Kept private and reached through getRoot, which narrows the ViewBinding return type to
     * RelativeLayout.
     */
    @NonNull
    private final RelativeLayout rootLayout;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final View separatorView;

    @NonNull
    public final TextView titleTextView;

    @NonNull
    public final TextView subtitleTextView;

    @NonNull
    public final TextView messageTextView;

    @NonNull
    public final TextView descriptionTextView;

    @NonNull
    public final RelativeLayout headerLayout;

    @NonNull
    public final TextView primaryTextView;

    @NonNull
    public final TextView secondaryTextView;

    @NonNull
    public final MaterialButton actionButton;

    @NonNull
    public final LinearLayout contentLayout;

    /**
     * From here on, bind looks up each field by a named R.id constant instead of a raw numeric ID,
     * and checks each one on its own rather than through the labelled block.
     */
    @NonNull
    public final ImageView idUpgradeDiffBack;

    @NonNull
    public final View idUpgradeDiffRestore;

    @NonNull
    public final TextView idUpgradePrivacy;

    @NonNull
    public final TextView idUpgradeService;

    @NonNull
    public final com.google.android.material.button.MaterialButton idUpgradeUpgradeButton;

    private ActivityUpgradeDifferentBinding(
            @NonNull RelativeLayout rootLayout, @NonNull ImageView imageView,
            @NonNull View separatorView, @NonNull TextView titleTextView,
            @NonNull TextView subtitleTextView, @NonNull TextView messageTextView,
            @NonNull TextView descriptionTextView, @NonNull RelativeLayout headerLayout,
            @NonNull TextView primaryTextView, @NonNull TextView secondaryTextView,
            @NonNull MaterialButton actionButton, @NonNull LinearLayout contentLayout, @NonNull ImageView idUpgradeDiffBack, @NonNull View idUpgradeDiffRestore, @NonNull TextView idUpgradePrivacy, @NonNull TextView idUpgradeService, @NonNull com.google.android.material.button.MaterialButton idUpgradeUpgradeButton) {
        this.idUpgradeDiffBack = idUpgradeDiffBack;
        this.idUpgradeDiffRestore = idUpgradeDiffRestore;
        this.idUpgradePrivacy = idUpgradePrivacy;
        this.idUpgradeService = idUpgradeService;
        this.idUpgradeUpgradeButton = idUpgradeUpgradeButton;
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        this.separatorView = separatorView;
        this.titleTextView = titleTextView;
        this.subtitleTextView = subtitleTextView;
        this.messageTextView = messageTextView;
        this.descriptionTextView = descriptionTextView;
        this.headerLayout = headerLayout;
        this.primaryTextView = primaryTextView;
        this.secondaryTextView = secondaryTextView;
        this.actionButton = actionButton;
        this.contentLayout = contentLayout;
    }

    /**
     * Returns the same root object bind received, cast to RelativeLayout, so it is the top of the
     * inflated tree.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    /**
     * Shorthand for inflate(inflater, null, false). With no parent, the inflater has nothing to
     * build layout params from, so the root is returned detached.
     */
    @NonNull
    public static ActivityUpgradeDifferentBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUpgradeDifferentBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false here because the inflater would otherwise return parent
        // instead of the new root, and bind would search and cast the wrong view. parent is still
        // passed so the inflater can make layout params that suit its type.
        View root = inflater.inflate(R.layout.activity_upgrade_different, parent, false);
        if (attachToParent) {
            // Attaching is a separate step that runs only on request, so parent must be non-null
            // whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any already-inflated tree, but the root must be a RelativeLayout or the cast in the
     * return throws ClassCastException. Lookups run in a fixed order, so when several views are
     * missing only the first in that order is reported.
     */
    @NonNull
    public static ActivityUpgradeDifferentBinding bind(@NonNull View rootView) {
        // On the first missing view, leaves the block with its ID in id.
        int id;
        missingId:
        {
            // id is set before each lookup so that a break leaves behind the ID that was not
            // found. Example: if imageView is found but no view has ID 2131297387, the block exits
            // with id equal to 2131297387, and the message below ends with that ID's resource
            // name.
            id = 2131297385;
            // findChildViewById is generic, so the cast to ImageView happens at this assignment.
            // If a view of an unrelated type has this ID, a ClassCastException is thrown here
            // instead of null being returned.
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = 2131297387;
            View separatorView = ViewBindings.findChildViewById(rootView, id);
            if (separatorView == null) {
                break missingId;
            }

            id = 2131297388;
            TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleTextView == null) {
                break missingId;
            }

            id = 2131297389;
            TextView subtitleTextView = ViewBindings.findChildViewById(rootView, id);
            if (subtitleTextView == null) {
                break missingId;
            }

            id = 2131297390;
            TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
            if (messageTextView == null) {
                break missingId;
            }

            id = 2131297391;
            TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
            if (descriptionTextView == null) {
                break missingId;
            }

            id = 2131297392;
            RelativeLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = 2131297394;
            TextView primaryTextView = ViewBindings.findChildViewById(rootView, id);
            if (primaryTextView == null) {
                break missingId;
            }

            id = 2131297395;
            TextView secondaryTextView = ViewBindings.findChildViewById(rootView, id);
            if (secondaryTextView == null) {
                break missingId;
            }

            id = 2131297403;
            MaterialButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = 2131297782;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            // These lookups throw on the spot instead of breaking, so id keeps the last raw ID and
            // is never read on these paths. The message is built the same way as below.
            ImageView idUpgradeDiffBack = ViewBindings.findChildViewById(rootView, R.id.id_upgrade_diff_back);
            if (idUpgradeDiffBack == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_upgrade_diff_back)));
            }

            View idUpgradeDiffRestore = ViewBindings.findChildViewById(rootView, R.id.id_upgrade_diff_restore);
            if (idUpgradeDiffRestore == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_upgrade_diff_restore)));
            }

            TextView idUpgradePrivacy = ViewBindings.findChildViewById(rootView, R.id.id_upgrade_privacy);
            if (idUpgradePrivacy == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_upgrade_privacy)));
            }

            TextView idUpgradeService = ViewBindings.findChildViewById(rootView, R.id.id_upgrade_service);
            if (idUpgradeService == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_upgrade_service)));
            }

            com.google.android.material.button.MaterialButton idUpgradeUpgradeButton = ViewBindings.findChildViewById(rootView, R.id.id_upgrade_upgrade_button);
            if (idUpgradeUpgradeButton == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_upgrade_upgrade_button)));
            }

            // Reached only when every lookup succeeded. The arguments must follow the
            // constructor's parameter order exactly.
            return new ActivityUpgradeDifferentBinding((RelativeLayout) rootView, imageView,
                    separatorView, titleTextView, subtitleTextView, messageTextView,
                    descriptionTextView, headerLayout, primaryTextView, secondaryTextView,
                    actionButton, contentLayout, idUpgradeDiffBack, idUpgradeDiffRestore, idUpgradePrivacy, idUpgradeService, idUpgradeUpgradeButton);
        }
        // Reached only through a break. getResourceName turns the numeric ID into its full
        // package:type/entry name for the message, and itself throws Resources.NotFoundException
        // if the ID is not a known resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
