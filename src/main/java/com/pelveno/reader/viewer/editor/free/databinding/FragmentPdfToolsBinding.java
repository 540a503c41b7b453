package com.pelveno.reader.viewer.editor.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.reader.viewer.editor.free.R;
import android.widget.FrameLayout;

/**
 * Typed handles to the views of the fragment_pdf_tools layout that the code reads.
 */
public final class FragmentPdfToolsBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView idOtherToolsRecycler;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView idPdfToolsRecycler;

    private FragmentPdfToolsBinding(@NonNull FrameLayout rootView, @NonNull androidx.recyclerview.widget.RecyclerView idOtherToolsRecycler, @NonNull androidx.recyclerview.widget.RecyclerView idPdfToolsRecycler) {
        this.idOtherToolsRecycler = idOtherToolsRecycler;
        this.idPdfToolsRecycler = idPdfToolsRecycler;
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPdfToolsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentPdfToolsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_pdf_tools, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentPdfToolsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            androidx.recyclerview.widget.RecyclerView idOtherToolsRecycler = ViewBindings.findChildViewById(rootView, R.id.id_other_tools_recycler);
            if (idOtherToolsRecycler == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_other_tools_recycler)));
            }

            androidx.recyclerview.widget.RecyclerView idPdfToolsRecycler = ViewBindings.findChildViewById(rootView, R.id.id_pdf_tools_recycler);
            if (idPdfToolsRecycler == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.id_pdf_tools_recycler)));
            }

            return new FragmentPdfToolsBinding((FrameLayout) rootView, idOtherToolsRecycler, idPdfToolsRecycler);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
