package com.pelveno.reader.viewer.editor.free.utils.firebase.admob

import k1.f_2

/**
 * For example, tag "Inters" and msg "shown" log "Inters : shown".
 */
fun log(tag: String, msg: String) {
    f_2.b("广告").e("$tag : $msg")
}
