/*
 * Selects which ad placement is meant, OPEN, FILE or SCAN, matching the three getters in
 * AdUnitIds.
 */
package com.pelveno.reader.viewer.editor.free.utils.firebase.admob;

public enum AdmobType {
    OPEN, FILE, SCAN;
}
