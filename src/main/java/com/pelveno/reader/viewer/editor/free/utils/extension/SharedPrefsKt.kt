/*
 * Uses the receiver string as a boolean preference key. A key that was never stored reads as true.
 * removePref writes false rather than deleting the key.
 */
package com.pelveno.reader.viewer.editor.free.utils.extension

import com.pelveno.reader.viewer.editor.free.utils.sputils.SharedPreferencesSava

fun String.getPrefBoolean(): Boolean {
    return SharedPreferencesSava.getInstanceLazy().getBoolean(key = this, defaultValue = true)
}

fun String.removePref() {
    SharedPreferencesSava.getInstanceLazy().putBoolean2(key = this, value = false)
}
