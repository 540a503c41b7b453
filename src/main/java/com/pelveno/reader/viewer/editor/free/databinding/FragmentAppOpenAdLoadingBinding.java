/*
 * Holds a ConstraintLayout root and returns it from getRoot. Unlike the other bindings, it offers
 * no bind or inflate method.
 */
package com.pelveno.reader.viewer.editor.free.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class FragmentAppOpenAdLoadingBinding implements ViewBinding {

    @NonNull
    private ConstraintLayout rootLayout;

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
