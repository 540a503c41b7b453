/*
 * Binds the activity_crop_scan_image layout: inflate builds the view tree, and bind looks up by id
 * the crop view, the back, crop, done and reset controls, the progress bar, the page label and the
 * next and previous buttons. The binding is built only when all nine are found. Otherwise bind
 * throws with the resource name of the first one missing, in lookup order.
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
import android.widget.TextView;
import androidx.appcompat.widget.AppCompatImageView;
import com.briribex.kmcropper.view.CropImageView;

/**
 * Typed handles to the views of the activity_crop_scan_image layout that the code reads.
 */
public final class ActivityCropScanImageBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CropImageView cropImageView;

    @NonNull
    public final AppCompatImageView idCropScanImageBack;

    /**
     * Typed as View, so callers get only View methods such as click listeners and visibility
     * without a cast; the same holds for the other View-typed handles.
     */
    @NonNull
    public final View idCropScanImageCrop;

    @NonNull
    public final View idCropScanImageDone;

    @NonNull
    public final View idCropScanImageReset;

    @NonNull
    public final ProgressBar idCropScanProgress;

    @NonNull
    public final View nextButton;

    @NonNull
    public final TextView pageText;

    @NonNull
    public final View prevButton;

    /**
     * Private: instances come only from bind, which has checked every argument for null first.
     */
    private ActivityCropScanImageBinding(@NonNull LinearLayout rootView, @NonNull CropImageView cropImageView, @NonNull AppCompatImageView idCropScanImageBack, @NonNull View idCropScanImageCrop, @NonNull View idCropScanImageDone, @NonNull View idCropScanImageReset, @NonNull ProgressBar idCropScanProgress, @NonNull View nextButton, @NonNull TextView pageText, @NonNull View prevButton) {
        this.rootView = rootView;
        this.cropImageView = cropImageView;
        this.idCropScanImageBack = idCropScanImageBack;
        this.idCropScanImageCrop = idCropScanImageCrop;
        this.idCropScanImageDone = idCropScanImageDone;
        this.idCropScanImageReset = idCropScanImageReset;
        this.idCropScanProgress = idCropScanProgress;
        this.nextButton = nextButton;
        this.pageText = pageText;
        this.prevButton = prevButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // Returns the layout's root LinearLayout, the view that callers place on screen.
        return rootView;
    }

    @NonNull
    public static ActivityCropScanImageBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no parent layout params and is left
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCropScanImageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Never attached here, so bind receives the layout root; attachToParent needs a non-null
        // parent, and the root is then added to it.
        View root = inflater.inflate(R.layout.activity_crop_scan_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCropScanImageBinding bind(@NonNull View rootView) {
        // Holds the id of the view being looked up, so after a break it names the missing one.
        int id;
        // Leaving this labelled block by break skips the constructor and reaches the throw below;
        // only a complete set of views falls through to the return.
        missingId: {
            id = R.id.crop_image_view;
            // findChildViewById searches below rootView, so the order of these lookups, not the
            // layout's order, decides which missing view is reported first.
            CropImageView cropImageView = ViewBindings.findChildViewById(rootView, id);
            if (cropImageView == null) {
                break missingId;
            }

            id = R.id.id_crop_scan_image_back;
            AppCompatImageView idCropScanImageBack = ViewBindings.findChildViewById(rootView, id);
            if (idCropScanImageBack == null) {
                break missingId;
            }

            id = R.id.id_crop_scan_image_crop;
            View idCropScanImageCrop = ViewBindings.findChildViewById(rootView, id);
            if (idCropScanImageCrop == null) {
                break missingId;
            }

            id = R.id.id_crop_scan_image_done;
            View idCropScanImageDone = ViewBindings.findChildViewById(rootView, id);
            if (idCropScanImageDone == null) {
                break missingId;
            }

            id = R.id.id_crop_scan_image_reset;
            View idCropScanImageReset = ViewBindings.findChildViewById(rootView, id);
            if (idCropScanImageReset == null) {
                break missingId;
            }

            id = R.id.id_crop_scan_progress;
            ProgressBar idCropScanProgress = ViewBindings.findChildViewById(rootView, id);
            if (idCropScanProgress == null) {
                break missingId;
            }

            id = R.id.next_button;
            View nextButton = ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) {
                break missingId;
            }

            id = R.id.page_text;
            TextView pageText = ViewBindings.findChildViewById(rootView, id);
            if (pageText == null) {
                break missingId;
            }

            id = R.id.prev_button;
            View prevButton = ViewBindings.findChildViewById(rootView, id);
            if (prevButton == null) {
                break missingId;
            }

            // The cast requires rootView to be a LinearLayout; calling bind on a view of another
            // type fails here.
            return new ActivityCropScanImageBinding((LinearLayout) rootView, cropImageView, idCropScanImageBack, idCropScanImageCrop, idCropScanImageDone, idCropScanImageReset, idCropScanProgress, nextButton, pageText, prevButton);
        }
        // getResourceName turns the numeric id into its package:type/name form for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
