/*
 * Opens its url when tapped and draws the covered text in the given colour with no underline.
 */
package com.pelveno.reader.viewer.editor.free.utils

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.pelveno.reader.viewer.editor.free.utils.extension.getColorValue

class UrlClickableSpan(private val context: Context, private val url: String, private val colorRes: Int) :
    ClickableSpan() {

    override fun onClick(widget: View) {
        DocUtils.openUrl(context, url)
    }

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        // colorRes is a resource id, resolved to a colour through the context on each draw.
        ds.color = context.getColorValue(colorRes)
        ds.isUnderlineText = false
    }

}
