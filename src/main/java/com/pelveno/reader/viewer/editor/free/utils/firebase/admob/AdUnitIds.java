/*
 * Supplies the interstitial ad unit identifiers for the open, file and scan placements. Each
 * getter reads FirebaseConfigUtils.loadLocalConfig() afresh on every call and caches nothing here,
 * so it returns whatever that config holds at the moment of the call.
 */
package com.pelveno.reader.viewer.editor.free.utils.firebase.admob;

import com.pelveno.reader.viewer.editor.free.utils.firebase.remote.FirebaseConfigUtils;

final class AdUnitIds {

    public static final AdUnitIds INSTANCE = new AdUnitIds();

    private AdUnitIds() {
    }

    public final String getFileAdUnitId() {
        return FirebaseConfigUtils.INSTANCE.loadLocalConfig().getFile_interstitial_unitid();
    }

    public final String getOpenAdUnitId() {
        return FirebaseConfigUtils.INSTANCE.loadLocalConfig().getOpen_interstitial_unitid();
    }

    public final String getScanAdUnitId() {
        return FirebaseConfigUtils.INSTANCE.loadLocalConfig().getScanning_interstitial_unitid();
    }
}
