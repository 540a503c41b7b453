/*
 * Builds an object whose fields point at six views of the activity_take_picture layout, plus the
 * LinearLayout that is its root. Both inflate overloads create the view tree and then call bind,
 * and callers can also call bind directly on a root they inflated themselves. bind looks up each
 * id in a fixed order and stops at the first one it cannot find. The private constructor runs only
 * after every lookup has succeeded, and all fields are final, so a binding never changes after it
 * is built.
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
import com.otaliastudios.cameraview.CameraView;

/**
 * Typed handles to the views of the activity_take_picture layout that the code reads.
 */
public final class ActivityTakePictureBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView idClose;

    @NonNull
    public final AppCompatImageView idPhoto;

    @NonNull
    public final CameraView idScanCamera;

    @NonNull
    public final View idScanDone;

    @NonNull
    public final View idScanFocus;

    @NonNull
    public final AppCompatImageView idScanPhoto;

    private ActivityTakePictureBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView idClose, @NonNull AppCompatImageView idPhoto, @NonNull CameraView idScanCamera, @NonNull View idScanDone, @NonNull View idScanFocus, @NonNull AppCompatImageView idScanPhoto) {
        this.rootView = rootView;
        this.idClose = idClose;
        this.idPhoto = idPhoto;
        this.idScanCamera = idScanCamera;
        this.idScanDone = idScanDone;
        this.idScanFocus = idScanFocus;
        this.idScanPhoto = idScanPhoto;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTakePictureBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root receives no layout parameters from a container and is not
        // attached to one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityTakePictureBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that inflate returns the layout's own root rather than the
        // parent. A given parent only supplies layout parameters, and attaching is done separately
        // below, which requires a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_take_picture, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityTakePictureBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets any failed lookup jump straight to the throw. id is set before
        // each lookup, so after a break it still holds the id that was missing.
        missingId: {
            id = R.id.id_close;
            // findChildViewById searches below rootView, and its result is cast to the declared
            // type. A view under this id that is an unrelated class ends in ClassCastException,
            // not in a break.
            AppCompatImageView idClose = ViewBindings.findChildViewById(rootView, id);
            if (idClose == null) {
                break missingId;
            }

            id = R.id.id_photo;
            AppCompatImageView idPhoto = ViewBindings.findChildViewById(rootView, id);
            if (idPhoto == null) {
                break missingId;
            }

            id = R.id.id_scan_camera;
            CameraView idScanCamera = ViewBindings.findChildViewById(rootView, id);
            if (idScanCamera == null) {
                break missingId;
            }

            id = R.id.id_scan_done;
            View idScanDone = ViewBindings.findChildViewById(rootView, id);
            if (idScanDone == null) {
                break missingId;
            }

            id = R.id.id_scan_focus;
            View idScanFocus = ViewBindings.findChildViewById(rootView, id);
            if (idScanFocus == null) {
                break missingId;
            }

            id = R.id.id_scan_photo;
            AppCompatImageView idScanPhoto = ViewBindings.findChildViewById(rootView, id);
            if (idScanPhoto == null) {
                break missingId;
            }

            // This is reached only when all six lookups succeed. The cast requires the passed root
            // to be a LinearLayout.
            return new ActivityTakePictureBinding((LinearLayout) rootView, idClose, idPhoto, idScanCamera, idScanDone, idScanFocus, idScanPhoto);
        }
        // Names only the first missing view in lookup order. For example, if id_close is found but
        // id_photo is absent, the message ends with the resource name for id/id_photo and the
        // later four ids are never checked.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
