/*
 * Implements ViewBinding with a LinearLayout root; getRoot hands back whatever the rootLayout
 * field holds.
 */
package com.pelveno.reader.viewer.editor.free.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class DialogExportPdfBinding implements ViewBinding {
    @NonNull
    private LinearLayout rootLayout;

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }
}
