package com.pelveno.reader.viewer.editor.free.utils

import com.google.gson.Gson
import java.lang.reflect.Type

/**
 * JSON through one shared Gson instance. Reading returns null for empty or malformed text.
 */
object GsonUtil {

    private val gson = Gson()

    @JvmStatic
    fun objectToJson(value: Any?): String = gson.toJson(value)

    /** Writes the value as the given (generic) type. */
    @JvmStatic
    fun objectToJson(value: Any?, type: Type): String = gson.toJson(value, type)

    @JvmStatic
    fun <T> jsonToBean(json: String?, clazz: Class<T>): T? {
        if (json.isNullOrEmpty()) return null
        return runCatching { gson.fromJson(json, clazz) }.getOrNull()
    }

    /** Reads a list of the given list type, e.g. `object : TypeToken<List<X>>() {}.type`. */
    @JvmStatic
    fun <T> jsonToList(json: String?, type: Type): List<T>? {
        if (json.isNullOrEmpty()) return null
        return runCatching { gson.fromJson<List<T>>(json, type) }.getOrNull()
    }
}
