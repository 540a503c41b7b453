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
import androidx.recyclerview.widget.RecyclerView;

/**
 * Typed handles to the views of the fragment_pdf_tools layout that the code reads.
 */
public final class FragmentPdfToolsBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView idOtherToolsRecycler;

    @NonNull
    public final RecyclerView idPdfToolsRecycler;

    private FragmentPdfToolsBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView idOtherToolsRecycler, @NonNull RecyclerView idPdfToolsRecycler) {
        this.rootView = rootView;
        this.idOtherToolsRecycler = idOtherToolsRecycler;
        this.idPdfToolsRecycler = idPdfToolsRecycler;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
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
            id = R.id.id_other_tools_recycler;
            RecyclerView idOtherToolsRecycler = ViewBindings.findChildViewById(rootView, id);
            if (idOtherToolsRecycler == null) {
                break missingId;
            }

            id = R.id.id_pdf_tools_recycler;
            RecyclerView idPdfToolsRecycler = ViewBindings.findChildViewById(rootView, id);
            if (idPdfToolsRecycler == null) {
                break missingId;
            }

            return new FragmentPdfToolsBinding((LinearLayout) rootView, idOtherToolsRecycler, idPdfToolsRecycler);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
