/*
 * Binds the reader_fragment layout, whose only required child is the PDF reader view. inflate
 * inflates the layout without attaching it and passes the root to bind. bind looks up the reader
 * view by id and throws an exception naming it when it is absent.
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
import com.briribex.kmpdfreader.reader.KMPDFReaderView;

/**
 * Typed handles to the views of the reader_fragment layout that the code reads.
 */
public final class ReaderFragmentBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final KMPDFReaderView readerView;

    private ReaderFragmentBinding(@NonNull LinearLayout rootView, @NonNull KMPDFReaderView readerView) {
        this.rootView = rootView;
        this.readerView = readerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ReaderFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ReaderFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent true the root is added to parent here, so parent must then be
        // non-null.
        View root = inflater.inflate(R.layout.reader_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReaderFragmentBinding bind(@NonNull View rootView) {
        int id;
        // With a single lookup, a break always means the reader view is missing.
        missingId: {
            id = R.id.reader_view;
            KMPDFReaderView readerView = ViewBindings.findChildViewById(rootView, id);
            if (readerView == null) {
                break missingId;
            }

            // The root must be a LinearLayout for this cast to pass.
            return new ReaderFragmentBinding((LinearLayout) rootView, readerView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
