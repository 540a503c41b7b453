/*
 * Turns a piece of text inside a SpannableStringBuilder into a coloured, clickable link by
 * attaching a UrlClickableSpan over its character range.
 */
package com.pelveno.reader.viewer.editor.free.utils

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.URLSpan

object SpannableStringBuilderUtils {

    /**
     * 添加可点击的link
     *
     * @param context      context
     * @param colorRes     color
     * @param url          url
     * @param selectedText text that becomes clickable
     */
    fun addClickableLink(
        context: Context, stringBuilder: SpannableStringBuilder,
        colorRes: Int,
        url: String, selectedText: String
    ) {
        val fullstring = stringBuilder.toString()
        // Only the first match is linked, and absent text leaves the builder unchanged; for
        // example, "Read terms" with selectedText "terms" gives start 5 and end 10.
        val startIndex = fullstring.indexOf(selectedText)
        if (startIndex < 0) return
        val endIndex = startIndex + selectedText.length
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of the link.
        stringBuilder.setSpan(
            UrlClickableSpan(context, url, colorRes),
            startIndex,
            endIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }

    private class URLSpanNoUnderLine protected constructor() : URLSpan(null as String?) {
        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
        }
    }
}
