package com.pelveno.reader.viewer.editor.free.utils

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Helper for checking fixed time windows
 * Covers an August and a September 2021 window
 */
object PromoWindowChecker {
    
    /**
     * Check if current time is within the August window
     * August 10 00:00:00 to August 20 23:59:59
     */
    fun isAugustWindow(): Boolean {
        // The start and end strings are parsed in the device's default time zone, so the same
        // window covers different absolute instants on devices in different zones.
        val currentTime = System.currentTimeMillis()
        val augustStart = parseDateToMillis("2021/08/10 00:00:00")
        val augustEnd = parseDateToMillis("2021/08/20 23:59:59")
        
        // Both bounds are inclusive. The end is 23:59:59.000, so the last 999 ms of the final day
        // fall outside the window.
        return currentTime >= augustStart && currentTime <= augustEnd
    }
    
    /**
     * Check if current time is within the September window
     * September 1 00:00:00 to September 10 23:59:59
     */
    fun isSeptemberWindow(): Boolean {
        val currentTime = System.currentTimeMillis()
        val septemberStart = parseDateToMillis("2021/09/01 00:00:00")
        val septemberEnd = parseDateToMillis("2021/09/10 23:59:59")
        
        return currentTime >= septemberStart && currentTime <= septemberEnd
    }
    
    /**
     * Parse date string to milliseconds
     * @param date Date string in format "yyyy/MM/dd HH:mm:ss"
     * @return Time in milliseconds, or the current time if the string can't be parsed
     */
    fun parseDateToMillis(date: String): Long {
        // Locale.US keeps the digits and separators fixed whatever the device locale is.
        val format: DateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.US)
        val calendar = Calendar.getInstance()
        try {
            calendar.time = format.parse(date)
            return calendar.time.time
        } catch (e: ParseException) {
            e.printStackTrace()
        }
        // If parsing fails, the result is the time of this call rather than an error.
        return Calendar.getInstance().time.time
    }
    
    /**
     * Check if current time is within any of the windows
     * @return true if in either the August or the September window
     */
    fun isInPromoWindow(): Boolean {
        val currentTime = System.currentTimeMillis()
        val augustStart = parseDateToMillis("2021/08/10 00:00:00")
        val augustEnd = parseDateToMillis("2021/08/20 23:59:59")
        val septemberStart = parseDateToMillis("2021/09/01 00:00:00")
        val septemberEnd = parseDateToMillis("2021/09/10 23:59:59")

        // && binds tighter than ||, so this reads as (inside August) or (inside September).
        return currentTime >= augustStart && currentTime <= augustEnd ||
                currentTime >= septemberStart && currentTime <= septemberEnd
    }
}
