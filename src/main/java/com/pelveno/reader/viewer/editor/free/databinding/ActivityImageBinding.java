/*
 * Binds the activity_image layout, exposing its ProgressBar and a PDFImageView through final
 * fields. inflate turns the layout into views and passes the root to bind, which finds the
 * progress bar and then the image view by id. It builds the binding only when both are present and
 * throws a NullPointerException naming the first missing id otherwise.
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
import android.widget.ProgressBar;
import com.pelveno.reader.viewer.editor.free.screenui.widget.PDFImageView;

/**
 * Typed handles to the views of the activity_image layout that the code reads.
 */
public final class ActivityImageBinding implements ViewBinding {

    /**
     * Returned by getRoot, and typed LinearLayout because bind casts the root to that class.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ProgressBar idImageProgress;

    @NonNull
    public final PDFImageView pdfImage;

    private ActivityImageBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar idImageProgress, @NonNull PDFImageView pdfImage) {
        this.rootView = rootView;
        this.idImageProgress = idImageProgress;
        this.pdfImage = pdfImage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used for layout params only. Attaching is left to the addView below, which
        // requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityImageBinding bind(@NonNull View rootView) {
        int id;
        // id tracks the view being looked up, so if id_image_progress is missing, pdf_image is
        // never searched and the message names id_image_progress.
        missingId: {
            id = R.id.id_image_progress;
            ProgressBar idImageProgress = ViewBindings.findChildViewById(rootView, id);
            if (idImageProgress == null) {
                break missingId;
            }

            id = R.id.pdf_image;
            PDFImageView pdfImage = ViewBindings.findChildViewById(rootView, id);
            if (pdfImage == null) {
                break missingId;
            }

            // Reached only when both lookups succeed. A root that is not a LinearLayout makes this
            // cast throw instead.
            return new ActivityImageBinding((LinearLayout) rootView, idImageProgress, pdfImage);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
