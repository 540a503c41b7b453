/*
 * Implements ViewBinding with a NativeAdView root; getRoot hands back whatever the rootAdView
 * field holds.
 */
package com.pelveno.reader.viewer.editor.free.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.gms.ads.nativead.NativeAdView;

public final class AdUnifiedBinding implements ViewBinding {
    @NonNull
    private NativeAdView rootAdView;

    @Override
    @NonNull
    public NativeAdView getRoot() {
        return rootAdView;
    }
}
