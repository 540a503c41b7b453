// Stand-in for LitePal's Kotlin extensions org.litepal.extension (org.litepal.guolindev:core, not served here).
package org.litepal.extension

import org.litepal.LitePal

/**
 * Finds all rows of [T], or the rows with the given ids.
 */
inline fun <reified T> LitePal.findAll(vararg ids: Long): List<T> = LitePal.findAll(T::class.java, *ids)
