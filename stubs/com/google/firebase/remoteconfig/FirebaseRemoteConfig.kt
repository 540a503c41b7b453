// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served here): there is no server,
// so every value comes from the defaults the app registers (an XML <defaultsMap> or a map).
package com.google.firebase.remoteconfig

import android.content.Context
import android.content.res.XmlResourceParser
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import org.xmlpull.v1.XmlPullParser

/**
 * Key/value configuration answered from the registered defaults.
 */
class FirebaseRemoteConfig private constructor() {

    private val defaults = LinkedHashMap<String, String>()
    private var settings: FirebaseRemoteConfigSettings = FirebaseRemoteConfigSettings.Builder().build()

    /** Keeps the fetch settings. */
    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void?> {
        this.settings = settings
        return Tasks.forResult(null)
    }

    /** Registers the defaults of an XML resource of the form <defaultsMap><entry><key/><value/></entry>…. */
    fun setDefaultsAsync(resourceId: Int): Task<Void?> {
        val context = appContext() ?: return Tasks.forException(IllegalStateException("no application context"))
        val parsed = LinkedHashMap<String, String>()
        context.resources.getXml(resourceId).use { parser -> readDefaults(parser, parsed) }
        synchronized(defaults) { defaults.putAll(parsed) }
        return Tasks.forResult(null)
    }

    /** Registers the defaults of a map. */
    fun setDefaultsAsync(values: Map<String, Any?>): Task<Void?> {
        synchronized(defaults) {
            values.forEach { (key, value) -> if (value != null) defaults[key] = value.toString() }
        }
        return Tasks.forResult(null)
    }

    /** There is no server: nothing new is fetched, so nothing new is activated. */
    fun fetchAndActivate(): Task<Boolean> = Tasks.forResult(false)

    fun getString(key: String): String = value(key) ?: ""

    fun getBoolean(key: String): Boolean = value(key)?.let { TRUE_PATTERN.matches(it.trim()) } ?: false

    fun getLong(key: String): Long = value(key)?.trim()?.toLongOrNull() ?: 0L

    fun getDouble(key: String): Double = value(key)?.trim()?.toDoubleOrNull() ?: 0.0

    private fun value(key: String): String? = synchronized(defaults) { defaults[key] }

    private fun readDefaults(parser: XmlResourceParser, out: MutableMap<String, String>) {
        var tag: String? = null
        var key: String? = null
        var value: String? = null
        var event = parser.eventType
        while (event != XmlPullParser.END_DOCUMENT) {
            when (event) {
                XmlPullParser.START_TAG -> tag = parser.name
                XmlPullParser.TEXT -> when (tag) {
                    "key" -> key = parser.text
                    "value" -> value = parser.text
                }
                XmlPullParser.END_TAG -> {
                    if (parser.name == "entry") {
                        key?.let { out[it] = value ?: "" }
                        key = null
                        value = null
                    }
                    tag = null
                }
            }
            event = parser.next()
        }
    }

    companion object {
        private val TRUE_PATTERN = Regex("^(1|true|t|yes|y|on)$", RegexOption.IGNORE_CASE)
        private val shared by lazy { FirebaseRemoteConfig() }

        @JvmStatic
        fun getInstance(): FirebaseRemoteConfig = shared

        /** The running application (Firebase finds it through its init provider; this host has none). */
        private fun appContext(): Context? = runCatching {
            Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context?
        }.getOrNull()
    }
}
