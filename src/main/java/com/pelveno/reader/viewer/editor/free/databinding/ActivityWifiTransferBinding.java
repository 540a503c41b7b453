/*
 * Implements ViewBinding with a RelativeLayout root; getRoot hands back whatever the rootLayout
 * field holds.
 */
package com.pelveno.reader.viewer.editor.free.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityWifiTransferBinding implements ViewBinding {
    @NonNull
    private RelativeLayout rootLayout;

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }
}
