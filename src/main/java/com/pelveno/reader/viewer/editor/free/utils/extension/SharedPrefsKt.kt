package com.pelveno.reader.viewer.editor.free.utils.extension

import com.pelveno.reader.viewer.editor.free.utils.sputils.SharedPreferencesSava

/**
 * A key that was never stored reads as true. removePref stores false instead of deleting the key.
 */
fun String.getPrefBoolean(): Boolean {
    return SharedPreferencesSava.instance.getBoolean(key = this, defValue = true)
}

fun String.removePref() {
    SharedPreferencesSava.instance.putBoolean2(key = this, value = false)
}
