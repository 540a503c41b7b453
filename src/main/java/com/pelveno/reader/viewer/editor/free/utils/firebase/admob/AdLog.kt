/*
 * Logs each ad message at error level, prefixed with the caller's tag.
 */
package com.pelveno.reader.viewer.editor.free.utils.firebase.admob

import logging.AppLog

fun log(tag: String, msg: String) {
    AppLog.withTag("广告").e("$tag : $msg")
}
