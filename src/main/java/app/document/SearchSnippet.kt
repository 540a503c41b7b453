/*
 * Builds a display snippet for one text match: the constructor cuts a window of page text around
 * the match, strips line breaks, lowercases it and gives each keyword occurrence a background
 * color, while position, page number and the skip flag are only stored for callers.
 */
package app.document

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.BackgroundColorSpan
import androidx.core.content.ContextCompat
import com.briribex.kmpdfkit.page.KMPDFTextPage
import com.briribex.kmpdfkit.page.TextRange
import com.pelveno.reader.viewer.editor.free.R
import java.util.Locale
import java.util.regex.Pattern

class SearchSnippet(private var context: Context?, private var position: Int, private val keyword: String, page: KMPDFTextPage?, range: TextRange?, private var pageNumber: Int, private var skipHighlight: Boolean) {
    /**
     * Stays null when skipHighlight is true or when the range, the page or the fetched text is
     * null.
     */
    private var highlighted: SpannableStringBuilder? = null
    init {
        if (!skipHighlight) {
            range?.let {
                // Take up to 20 characters of context on each side of the match.
                var location = it.location
                val highlightRange: TextRange
                // Near the page start the window begins at 0; e.g. location 8, length 5 gives 5 +
                // 40 + (8 - 20) = 33 characters, ending 20 past the match.
                if (location - 20 > 0) {
                    location -= 20
                    val length = it.length + 40
                    highlightRange = TextRange(location, length)
                } else {
                    val length = it.length + 2 * 20 + (location - 20)
                    highlightRange = TextRange(0, length)
                }
                page?.apply {
                    this.getText(highlightRange)?.replace("\n","")?.let {
                        // Both sides are lowercased with Locale.US so the match is
                        // case-insensitive, and the snippet is shown in lowercase.
                        highlighted = it.lowercase(Locale.US).highlight(keyword.lowercase(Locale.US))
                    }
                }
            }
        }
    }
    private fun String.highlight(highlightedWord : String): SpannableStringBuilder {
        val spannableString = SpannableStringBuilder(this)
        val matcher = Pattern.compile(Pattern.quote("$highlightedWord")).matcher(this)
        val color = context?.let{
            ContextCompat.getColor(it, R.color.orange)
        }?: 0
        while (matcher.find()) {
            spannableString.setSpan(BackgroundColorSpan(color), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannableString
    }

    fun getPosition(): Int {
        return position
    }

    fun getHighlighted(): SpannableStringBuilder? {
        return highlighted
    }

    fun getPageNumber(): Int {
        return pageNumber
    }

    fun isSkipHighlight(): Boolean {
        return skipHighlight
    }
}
