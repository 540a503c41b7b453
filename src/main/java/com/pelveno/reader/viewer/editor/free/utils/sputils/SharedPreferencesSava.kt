/*
 * Wraps SharedPreferences behind one process-wide instance built lazily from the application
 * context. Each call looks the named file up again with getSharedPreferences, which Android caches
 * per name, so no preferences object is held here. Reads return the caller's default for a missing
 * key. Writes open an editor per call and either apply it or commit it on the calling thread.
 */
package com.pelveno.reader.viewer.editor.free.utils.sputils

import android.content.Context
import android.content.SharedPreferences
import com.pelveno.reader.viewer.editor.free.base.ProApplication

/**
 * Key/value storage over SharedPreferences. Calls without a file name use the app's
 * "pdf_reader_pro.pref" file. put* writes in the background (apply); put*2 writes at once (commit).
 */
class SharedPreferencesSava private constructor(private val context: Context) {

    companion object {
        const val DEFAULT_FILE = "pdf_reader_pro.pref"

        /**
         * Created on first access from the application context.
         */
        @JvmStatic
        val instance: SharedPreferencesSava by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            // ProApplication.context must be set before the first access; the synchronized lazy
            // builds one instance even under concurrent first calls.
            SharedPreferencesSava(ProApplication.context.applicationContext ?: ProApplication.context)
        }

        @JvmStatic
        fun getInstanceLazy(): SharedPreferencesSava = instance
    }

    /**
     * Private mode means only this app can read the file.
     */
    private fun prefs(file: String = DEFAULT_FILE): SharedPreferences =
        context.getSharedPreferences(file, Context.MODE_PRIVATE)

    /**
     * The elvis turns a null from the platform call into the default, so a non-null String is
     * always returned.
     */
    fun getString(key: String, defaultValue: String = ""): String =
        prefs().getString(key, defaultValue) ?: defaultValue

    fun getString(file: String, key: String, defaultValue: String): String =
        prefs(file).getString(key, defaultValue) ?: defaultValue

    /**
     * A key stored under another type makes these getters throw ClassCastException.
     */
    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean = prefs().getBoolean(key, defaultValue)

    fun getBoolean(file: String, key: String, defaultValue: Boolean): Boolean =
        prefs(file).getBoolean(key, defaultValue)

    fun getInt(key: String, defaultValue: Int = 0): Int = prefs().getInt(key, defaultValue)

    fun getInt(file: String, key: String, defaultValue: Int): Int = prefs(file).getInt(key, defaultValue)

    fun getLong(key: String, defaultValue: Long = 0L): Long = prefs().getLong(key, defaultValue)

    fun getFloat(key: String, defaultValue: Float = 0f): Float = prefs().getFloat(key, defaultValue)

    /**
     * apply updates memory at once and writes to disk later; a null value removes the key.
     */
    fun putString(key: String, value: String?) = prefs().edit().putString(key, value).apply()

    fun putString(file: String, key: String, value: String?) = prefs(file).edit().putString(key, value).apply()

    fun putBoolean(key: String, value: Boolean) = prefs().edit().putBoolean(key, value).apply()

    fun putBoolean(file: String, key: String, value: Boolean) = prefs(file).edit().putBoolean(key, value).apply()

    fun putInt(key: String, value: Int) = prefs().edit().putInt(key, value).apply()

    fun putInt(file: String, key: String, value: Int) = prefs(file).edit().putInt(key, value).apply()

    fun putLong(key: String, value: Long) = prefs().edit().putLong(key, value).apply()

    fun putFloat(key: String, value: Float) = prefs().edit().putFloat(key, value).apply()

    /**
     * commit blocks until the disk write ends, and its success result is discarded.
     */
    fun putString2(key: String, value: String?) {
        prefs().edit().putString(key, value).commit()
    }

    fun putBoolean2(key: String, value: Boolean) {
        prefs().edit().putBoolean(key, value).commit()
    }

    fun putInt2(key: String, value: Int) {
        prefs().edit().putInt(key, value).commit()
    }

    fun putLong2(key: String, value: Long) {
        prefs().edit().putLong(key, value).commit()
    }

    fun putFloat2(key: String, value: Float) {
        prefs().edit().putFloat(key, value).commit()
    }
}
