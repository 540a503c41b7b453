package com.pelveno.reader.viewer.editor.free.screenui.widget.lsearchview

import android.animation.Animator
import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import com.pelveno.reader.viewer.editor.free.R

/**
 * Search bar that slides over a toolbar: back button, search field, a busy indicator while a
 * search runs and a clear button.
 */
class LSearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val backButton: ImageView
    val editSearch: EditText
    val searchButton: ImageView
    private val progressBar: ProgressBar

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val size = (48 * resources.displayMetrics.density).toInt()
        val padding = (12 * resources.displayMetrics.density).toInt()
        backButton = ImageView(context).apply {
            setImageResource(R.drawable.arrow_back)
            setPadding(padding, padding, padding, padding)
        }
        editSearch = EditText(context).apply {
            background = null
            isSingleLine = true
            inputType = InputType.TYPE_CLASS_TEXT
            imeOptions = EditorInfo.IME_ACTION_SEARCH
        }
        progressBar = ProgressBar(context).apply {
            isIndeterminate = true
            visibility = View.GONE
        }
        searchButton = ImageView(context).apply {
            setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
            setPadding(padding, padding, padding, padding)
        }
        addView(backButton, LayoutParams(size, size))
        addView(editSearch, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(progressBar, LayoutParams(size / 2, size / 2))
        addView(searchButton, LayoutParams(size, size))
        // Hidden until openSearch.
        visibility = View.GONE
    }

    /**
     * Shows the bar with a fade and puts the focus in the search field.
     */
    fun openSearch() {
        animate().cancel()
        alpha = 0f
        visibility = View.VISIBLE
        animate().alpha(1f).setDuration(ANIM_DURATION).setListener(null).start()
        editSearch.requestFocus()
    }

    /**
     * Fades the bar out; [listener] is told when the animation ends (the caller hides the bar).
     */
    fun closeSearch(listener: Animator.AnimatorListener?) {
        animate().cancel()
        animate().alpha(0f).setDuration(ANIM_DURATION).setListener(listener).start()
    }

    /**
     * Hides the bar at once and clears the field.
     */
    fun hideSearch() {
        animate().cancel()
        visibility = View.GONE
        alpha = 1f
        editSearch.setText("")
        setSearching(false)
    }

    /**
     * Shows the busy indicator while a search runs.
     */
    fun setSearching(searching: Boolean) {
        progressBar.visibility = if (searching) View.VISIBLE else View.GONE
    }

    companion object {
        private const val ANIM_DURATION = 200L
    }
}
