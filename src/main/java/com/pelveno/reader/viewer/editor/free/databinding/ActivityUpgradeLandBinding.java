/*
 * Implements ViewBinding with a ScrollView root; getRoot hands back whatever the rootScrollView
 * field holds.
 */
package com.pelveno.reader.viewer.editor.free.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ActivityUpgradeLandBinding implements ViewBinding {
    @NonNull
    private ScrollView rootScrollView;

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootScrollView;
    }
}
