/*
 * Holds the watermark edit text, sizes and centers it from its measured text, and records its area
 * in bounds. Typing, size changes and loaded content all go through updateLayout, which sets the
 * layout params and recomputes bounds from this view's current width. onTouchListener gets true
 * when the edit text is clicked, and false on the keyboard's next or null action or on a touch
 * down outside bounds. Callers switch focus and keyboard with beginEditing and endEditing.
 */
package com.pelveno.reader.viewer.editor.free.screenui.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.os.Build
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.inputmethod.EditorInfo
import android.widget.FrameLayout
import com.briribex.kmpdfkit.annotation.KMTextAttribute
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.databinding.WarterMarkEditTextBinding
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.WaterMarkAddFragment
import com.pelveno.reader.viewer.editor.free.utils.KeyboardFocusUtils
import com.pelveno.reader.viewer.editor.free.utils.TextWatcherAdapter
import com.pelveno.reader.viewer.editor.free.utils.extension.clickWithTrigger
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.viewGroupBinding

class WaterMarkTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val hintText = context.getString(R.string.text_watermark_hint)
    private val resources = context.resources
    private val padding = resources.getDimension(R.dimen.dimen_10dp)
    private val topMargin = resources.getDimension(R.dimen.dimen_60dp).toInt()
    // Area of the edit box; a touch outside of it ends editing
    private val bounds = RectF()
    private val binding by viewGroupBinding(WarterMarkEditTextBinding::inflate)
    /**
     * Read fresh from the edit text on every access, so it always matches what is typed.
     */
    val content: String get() = binding.editText.text.toString()
    private val borderPaint = Paint()

    /**
     * Width is the measured text plus padding on each side; with text 100px wide and padding 10 it
     * is 120. With a parent 400 wide, bounds then run from x 140 to 260. For the hint case the
     * width is wrap content (-2), so the hint decides how wide the box is.
     */
    private fun updateLayout(s: String, isHintText: Boolean) {
        binding.editText.apply {
            val textAreaWidth = paint.measureText(s)
            val viewWidth = textAreaWidth + 2 * padding
            val viewHeight = (paint.fontMetrics.descent - paint.fontMetrics.ascent) + 2 * padding
            layoutParams = FrameLayout.LayoutParams(if (isHintText) -2 else viewWidth.toInt(), -2).apply {
                gravity = Gravity.CENTER_HORIZONTAL
                setMargins(0, topMargin, 0, 0)
            }
            // The width is read at call time; before this view is laid out it is 0, so bounds
            // would start at a negative x.
            val parentWidth = this@WaterMarkTextView.width
            bounds.set(
                (parentWidth - viewWidth) / 2,
                topMargin.toFloat(),
                (parentWidth - viewWidth) / 2 + viewWidth,
                topMargin.toFloat() + viewHeight
            )
        }
    }

    /**
     * Gets true when editing starts from a click and false when editing should end.
     */
    var onTouchListener: ((hasFocus: Boolean) -> Unit)? = null

    init {
        borderPaint.style = Paint.Style.STROKE
        borderPaint.color = Color.RED
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Keeps the system's force dark mode from recoloring the watermark color the user picked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            isForceDarkAllowed = false
        }
        binding.editText.apply {
            // Uses the font name kept on WaterMarkAddFragment, so it must be set before this view
            // is attached.
            typeface =
                KMTextAttribute.KMFontNameHelper.getInnerTypeface(context, WaterMarkAddFragment.fontName)
            addTextChangedListener(object : TextWatcherAdapter() {
                override fun onTextChanged(
                    s: CharSequence?, start: Int, before: Int, count: Int
                ) {
                    super.onTextChanged(s, start, before, count)
                    // Empty text switches to the hint layout so that wrap content fits the hint.
                    if (TextUtils.isEmpty(s)) {
                        updateLayout("", true)
                    } else {
                        updateLayout(s.toString(), false)
                    }
                }
            })
            setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_NULL) {
                    onTouchListener?.invoke(false)
                }
                // Returning false lets the edit text's default action handling run as well.
                return@setOnEditorActionListener false
            }

            clickWithTrigger {
                onTouchListener?.invoke(true)
            }
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            // Only down events are checked; touches inside bounds pass on without a callback.
            if (!bounds.contains(event.x, event.y)) {
                onTouchListener?.invoke(false)
            }
        }
        return super.onTouchEvent(event)
    }

    fun setEditSize(dimenSize: Float) {
        binding.editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenSize)
        // A new text size changes the measured width, so the box is laid out again.
        updateLayout(binding.editText.text.toString(), TextUtils.isEmpty(binding.editText.text))
    }

    fun setEditAlpha(alpha: Float) {
        binding.editText.alpha = alpha
    }

    fun setEditColor(color: Int) {
        binding.editText.setTextColor(color)
    }

    fun setContentWithStyle(
        content: String, color: Int, textSize: Float, alpha: Float
    ) {
        binding.editText.apply {
            this.alpha = alpha
            setText(content)
            setTextColor(color)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            // Laid out after the size is set, so the measurement uses the new size.
            updateLayout(content, TextUtils.isEmpty(content))
        }
    }

    fun beginEditing() {
        binding.editText.apply {
            if (TextUtils.isEmpty(content)) {
                updateLayout("", true)
            }
            // endEditing turns focusability off, so it has to be turned back on here or
            // requestFocus would fail.
            isFocusable = true
            isFocusableInTouchMode = true
            hint = hintText
            requestFocus()
            KeyboardFocusUtils.showKeyboardDelayed(this)
        }
    }

    fun endEditing() {
        binding.editText.apply {
            // With focusability off, touches no longer focus the field or bring up the keyboard
            // until beginEditing runs.
            isFocusable = false
            isFocusableInTouchMode = false
            hint = hintText
            clearFocus()
            KeyboardFocusUtils.hideKeyboardForView(this)
        }
    }
}
