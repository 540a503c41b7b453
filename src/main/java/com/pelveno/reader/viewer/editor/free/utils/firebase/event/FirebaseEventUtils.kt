/*
 * Sends analytics events through one FirebaseAnalytics instance, created lazily on the application
 * context. trackEvent packs its four strings in the order action, category, label, event name, and
 * logEvent reads them back by position. The fourth string serves both as the event name and as the
 * "EventName" parameter. Any exception, from creating the analytics object or from logging, is
 * swallowed, so tracking never throws into the caller.
 */
package com.pelveno.reader.viewer.editor.free.utils.firebase.event

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.analytics.ktx.logEvent
import com.pelveno.reader.viewer.editor.free.base.ProApplication

class FirebaseEventUtils private constructor() {

    companion object Factory {
        private val holder = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            FirebaseEventUtils()
        }
        @get:JvmName("instanceValue")
        val instance: FirebaseEventUtils
            get() = holder.value

        /** The same shared object under the other names callers use. */
        @JvmStatic
        fun getInstance(): FirebaseEventUtils = holder.value

        @JvmStatic
        fun getInstanceLazy(): FirebaseEventUtils = holder.value

        @get:JvmName("instanceLazyValue")
        val instanceLazy: FirebaseEventUtils
            get() = holder.value
    }


    /**
     * Created on the first logged event, not when the singleton is built, so
     * ProApplication.context must be set by then; collection is enabled once, at that point.
     */
    private val analyticsLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(ProApplication.context)
        firebaseAnalytics.setAnalyticsCollectionEnabled(true)
        firebaseAnalytics;
    }

    private val analytics: FirebaseAnalytics
        get() = analyticsLazy.value

    /**
     * The array order differs from the parameter order: action goes first and eventName goes last.
     */
    fun trackEvent(eventName: String, action: String, label: String, category: String) {
        logEvent(
            arrayOf(
                action,
                category,
                label,
                eventName,
            )
        )
    }

    /**
     * An array with fewer than four elements throws an index error, which the catch below absorbs,
     * so that event is silently dropped.
     */
    fun logEvent(arrayString: Array<String>) {
        try {
            analytics.logEvent(arrayString[3]) {
                param("Action", arrayString[0])
                param("Category", arrayString[1])
                param("Label", arrayString[2])
                param("EventName", arrayString[3])
            }
        } catch (ex: Throwable) {
            // Analytics failures are ignored
        }
    }


}
