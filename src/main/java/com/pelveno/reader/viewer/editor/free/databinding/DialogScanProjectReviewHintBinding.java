/*
 * Binds the views of the dialog_scan_project_review_hint layout, whose root is a ConstraintLayout,
 * to seven fields holding AppCompat image and text views. The inflate overloads inflate the layout
 * and hand its root to bind. bind checks four views by numeric id through a labeled block, then
 * three by R.id constant, and constructs the binding only if all seven exist. Otherwise it throws
 * a NullPointerException carrying the missing view's resource name.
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

/**
 * Immutable after construction: all references are final, and the constructor is private so that
 * only bind creates instances.
 */
public final class DialogScanProjectReviewHintBinding implements ViewBinding {

    /**
     * Returned by getRoot. It is the same object bind received, cast to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final AppCompatImageView imageView1;

    @NonNull
    public final AppCompatTextView textView1;

    @NonNull
    public final AppCompatImageView imageView2;

    @NonNull
    public final AppCompatTextView textView2;

    /**
     * Looked up by R.id constant, as are the two fields below. A missing view here throws inside
     * bind rather than through the break path.
     */
    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView idScanProjectReviewHintClose;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView idScanProjectReviewHintConfirm;

    @NonNull
    public final androidx.appcompat.widget.AppCompatImageView idScanProjectReviewHintIcon;

    /**
     * Called only from bind, once every lookup has returned non-null.
     */
    private DialogScanProjectReviewHintBinding(@NonNull ConstraintLayout rootLayout, @NonNull AppCompatImageView imageView1
        , @NonNull AppCompatTextView textView1, @NonNull AppCompatImageView imageView2,
            @NonNull AppCompatTextView textView2, @NonNull androidx.appcompat.widget.AppCompatImageView idScanProjectReviewHintClose, @NonNull androidx.appcompat.widget.AppCompatTextView idScanProjectReviewHintConfirm, @NonNull androidx.appcompat.widget.AppCompatImageView idScanProjectReviewHintIcon) {
        this.idScanProjectReviewHintClose = idScanProjectReviewHintClose;
        this.idScanProjectReviewHintConfirm = idScanProjectReviewHintConfirm;
        this.idScanProjectReviewHintIcon = idScanProjectReviewHintIcon;
        this.rootLayout = rootLayout;
        this.imageView1 = imageView1;
        this.textView1 = textView1;
        this.imageView2 = imageView2;
        this.textView2 = textView2;
    }

    @NonNull
    public static DialogScanProjectReviewHintBinding bind(@NonNull View rootView) {
        // Updated before each of the four numbered lookups so that the throw after the block
        // reports whichever one was absent. If textView1 is missing, for instance, id is
        // 2131297213 at the break.
        int id = 2131297212;
        // A break out of missingId jumps straight to the throw after the block, skipping the
        // constructor call.
        missingId: {
            AppCompatImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
            if (imageView1 == null) {
                break missingId;
            }

            id = 2131297213;
            AppCompatTextView textView1 = ViewBindings.findChildViewById(rootView, id);
            if (textView1 == null) {
                break missingId;
            }

            id = 2131297214;
            AppCompatImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
            if (imageView2 == null) {
                break missingId;
            }

            id = 2131297215;
            AppCompatTextView textView2 = ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }

            // From here on id is not updated, so each missing view reports its own R.id name in
            // its own throw.
            androidx.appcompat.widget.AppCompatImageView idScanProjectReviewHintClose = ViewBindings.findChildViewById(rootView, R.id.id_scan_project_review_hint_close);
            if (idScanProjectReviewHintClose == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_scan_project_review_hint_close)));
            }

            androidx.appcompat.widget.AppCompatTextView idScanProjectReviewHintConfirm = ViewBindings.findChildViewById(rootView, R.id.id_scan_project_review_hint_confirm);
            if (idScanProjectReviewHintConfirm == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_scan_project_review_hint_confirm)));
            }

            androidx.appcompat.widget.AppCompatImageView idScanProjectReviewHintIcon = ViewBindings.findChildViewById(rootView, R.id.id_scan_project_review_hint_icon);
            if (idScanProjectReviewHintIcon == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_scan_project_review_hint_icon)));
            }

            // The cast throws ClassCastException if the root of the bound layout is not a
            // ConstraintLayout.
            return new DialogScanProjectReviewHintBinding((ConstraintLayout) rootView, imageView1, textView1,
                    imageView2, textView2, idScanProjectReviewHintClose, idScanProjectReviewHintConfirm, idScanProjectReviewHintIcon);
        }

        // Only a break reaches this line. id then holds the numeric id of the lookup that failed.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources()
                .getResourceName(id)));
    }

    @NonNull
    public static DialogScanProjectReviewHintBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is detached and its layout params are not resolved
        // against any parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogScanProjectReviewHintBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps inflate returning the inflated root. Passing parent lets the root's layout
        // attributes be turned into params for that parent.
        View root = inflater.inflate(R.layout.dialog_scan_project_review_hint, parent, false);
        // Calling this with attachToParent true and a null parent makes addView throw
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }

        // The root is bound whether or not it was attached, so the same lookup checks apply on
        // both paths.
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
