/*
 * Builds one object that holds the LinearLayout root of the dialog_reader_common layout and five
 * of its child views: an EditText, title and message TextViews, and two plain Views under the ids
 * ending in neg and pos. The inflate methods create the tree and call bind. bind resolves the five
 * ids in order and either returns the binding or throws for the first id that is missing.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Typed handles to the views of the dialog_reader_common layout that the code reads.
 */
public final class DialogReaderCommonBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as EditText, so the view under this id must be an EditText or a subclass of it.
     */
    @NonNull
    public final EditText idReaderCommonInput;

    /**
     * idReaderCommonNeg and idReaderCommonPos are declared only as View, so any class is accepted
     * under those ids. Callers needing class-specific methods must cast.
     */
    @NonNull
    public final View idReaderCommonNeg;

    @NonNull
    public final View idReaderCommonPos;

    @NonNull
    public final TextView idReaderCommonTitle;

    @NonNull
    public final TextView message;

    /**
     * Only bind calls this, once all five views have been found.
     */
    private DialogReaderCommonBinding(@NonNull LinearLayout rootView, @NonNull EditText idReaderCommonInput, @NonNull View idReaderCommonNeg, @NonNull View idReaderCommonPos, @NonNull TextView idReaderCommonTitle, @NonNull TextView message) {
        this.rootView = rootView;
        this.idReaderCommonInput = idReaderCommonInput;
        this.idReaderCommonNeg = idReaderCommonNeg;
        this.idReaderCommonPos = idReaderCommonPos;
        this.idReaderCommonTitle = idReaderCommonTitle;
        this.message = message;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogReaderCommonBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent and no attaching give a detached root without container layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogReaderCommonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that the layout's root is returned for bind. When
        // attachToParent is true, addView is called on parent, which then must not be null.
        View root = inflater.inflate(R.layout.dialog_reader_common, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogReaderCommonBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup, so breaking out of the labeled block leaves it holding
        // the id that could not be found.
        missingId: {
            id = R.id.id_reader_common_input;
            EditText idReaderCommonInput = ViewBindings.findChildViewById(rootView, id);
            if (idReaderCommonInput == null) {
                break missingId;
            }

            id = R.id.id_reader_common_neg;
            View idReaderCommonNeg = ViewBindings.findChildViewById(rootView, id);
            if (idReaderCommonNeg == null) {
                break missingId;
            }

            id = R.id.id_reader_common_pos;
            View idReaderCommonPos = ViewBindings.findChildViewById(rootView, id);
            if (idReaderCommonPos == null) {
                break missingId;
            }

            id = R.id.id_reader_common_title;
            TextView idReaderCommonTitle = ViewBindings.findChildViewById(rootView, id);
            if (idReaderCommonTitle == null) {
                break missingId;
            }

            id = R.id.message;
            TextView message = ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }

            // This is reached only when all five lookups succeed. The root passed in must be a
            // LinearLayout for the cast to work.
            return new DialogReaderCommonBinding((LinearLayout) rootView, idReaderCommonInput, idReaderCommonNeg, idReaderCommonPos, idReaderCommonTitle, message);
        }
        // For example, if the first four views exist but message is absent, id still holds
        // R.id.message and the exception text ends with its resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
