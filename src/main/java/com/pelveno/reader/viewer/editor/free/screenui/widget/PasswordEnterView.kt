/*
 * A password entry panel made of a message label, a password-styled field and a clear button. The
 * message and hint come from XML attributes at construction and are applied at attach, together
 * with the field's listeners. Each edit toggles the clear button and fires passwordEnterCallback,
 * the Done key fires keyEnterCallback, and focus changes fire hasFocusCallback. Callers use
 * setFocus to enable the field and show or hide the keyboard, getPassword to read the trimmed
 * text, and clearPassword to empty it.
 */
package com.pelveno.reader.viewer.editor.free.screenui.widget

import androidx.core.view.isVisible
import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import androidx.constraintlayout.widget.ConstraintLayout
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.databinding.LayoutPasswordBinding
import com.pelveno.reader.viewer.editor.free.utils.KeyboardFocusUtils
import com.pelveno.reader.viewer.editor.free.utils.extension.clickWithTrigger
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.viewGroupBinding

class PasswordEnterView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Fires on every text change, including clearPassword and the clear button, because setText
     * goes through the watcher.
     */
    var passwordEnterCallback: (() -> Unit)? = null
    var keyEnterCallback: (() -> Unit)? = null
    var hasFocusCallback: ((Boolean) -> Unit)? = null
    private var text: String? = ""
    private var hint: String? = ""
    private val binding by viewGroupBinding(LayoutPasswordBinding::inflate)

    init {
        attrs?.let {
            context.obtainStyledAttributes(it, R.styleable.PasswordEnter).apply {
                text = getString(R.styleable.PasswordEnter_text)
                hint = getString(R.styleable.PasswordEnter_hint)
                recycle()
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        binding.apply {
            messageText.text = text
            passwordInput.apply {
                setHint(this@PasswordEnterView.hint)
                // The text class combined with the password variation makes the field mask what is
                // typed.
                inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                addTextChangedListener(TextChangeWatcher(binding, this@PasswordEnterView))
                // Only the Done action is consumed. Returning false for any other action lets the
                // default handling run.
                setOnEditorActionListener { _, actionId, _ ->
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        keyEnterCallback?.invoke()
                        return@setOnEditorActionListener true
                    }
                    false
                }
                // The clear button shows only while the field is focused and not empty, and it is
                // hidden when focus leaves.
                setOnFocusChangeListener { _, b ->
                    binding.passwordDeleteAll.isVisible = b && !TextUtils.isEmpty(text.toString())
                    hasFocusCallback?.invoke(b)
                }
            }
            passwordDeleteAll.clickWithTrigger {
                passwordInput.setText("")
            }
        }
    }

    fun setFocus(focus: Boolean) {
        binding.apply {
            passwordInput.apply {
                // With focus false the field is disabled and unfocusable, so it stays unusable
                // until setFocus(true) is called.
                isEnabled = focus
                isFocusable = focus
                isFocusableInTouchMode = focus
                if (focus) {
                    requestFocus()
                    // The keyboard is shown after a delay so the focus request can settle first.
                    KeyboardFocusUtils.showKeyboardDelayed(this)
                } else {
                    clearFocus()
                    KeyboardFocusUtils.hideKeyboardForView(this)
                }
            }
        }
    }

    fun clearPassword() {
        binding.passwordInput.setText("")
    }

    fun getPassword(): String {
        // Leading and trailing whitespace is removed, so a password made only of spaces comes back
        // as "".
        return binding.passwordInput.text.toString().trim()
    }

    /**
     * A nested class rather than an inner one, so it reaches the views only through the binding
     * and view passed in.
     */
    class TextChangeWatcher(
        private val binding: LayoutPasswordBinding,
        private val view: PasswordEnterView,
    ) : TextWatcher {

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // TextUtils.isEmpty treats null and "" alike, so the button hides as soon as the field
            // is empty.
            binding.passwordDeleteAll.isVisible = !TextUtils.isEmpty(s)
            view.passwordEnterCallback?.invoke()
        }

        override fun afterTextChanged(s: Editable?) {
        }

    }

}
