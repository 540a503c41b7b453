/*
 * Binds layout_dialog_edittext, a LinearLayout root holding an EditText with ID editText. bind
 * looks that ID up twice and stores the results in editText and idDialogInputEdt. Both fields
 * therefore refer to the view found under R.id.editText, and text read through either field comes
 * from that view.
 */
package com.pelveno.reader.viewer.editor.free.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelveno.reader.viewer.editor.free.R;

public final class LayoutDialogEdittextBinding implements ViewBinding {

    @NonNull
    public final EditText editText;

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText idDialogInputEdt;

    private LayoutDialogEdittextBinding(@NonNull LinearLayout rootView, @NonNull EditText editText, @NonNull EditText idDialogInputEdt) {
        this.idDialogInputEdt = idDialogInputEdt;
        this.rootView = rootView;
        this.editText = editText;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LayoutDialogEdittextBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates to the three-argument overload with no parent and no attachment. Without a
        // parent, the root's layout_ attributes yield no layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutDialogEdittextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_dialog_edittext, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutDialogEdittextBinding bind(@NonNull View rootView) {
        // A missing editText ends bind at the outer throw. The inner lookup and its throw run only
        // after the first lookup has succeeded.
        EditText editText = (EditText) ViewBindings.findChildViewById(rootView, R.id.editText);
        if (editText != null) {
            EditText idDialogInputEdt = ViewBindings.findChildViewById(rootView, R.id.editText);
            if (idDialogInputEdt == null) {
                throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.editText)));
            }

            // The constructor stores idDialogInputEdt first, but the order of the three
            // assignments has no effect, since each sets a distinct final field.
            return new LayoutDialogEdittextBinding((LinearLayout) rootView, editText, idDialogInputEdt);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.editText)));
    }
}
