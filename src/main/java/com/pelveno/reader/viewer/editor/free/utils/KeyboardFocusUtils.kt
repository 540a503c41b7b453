package com.pelveno.reader.viewer.editor.free.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * Utility object for keyboard and focus management
 * 
 * Handles keyboard show/hide and focus of views.
 */
object KeyboardFocusUtils {
    
    /**
     * Hide the soft keyboard from a specific view
     * 
     * Clears focus from the view and hides the keyboard using the view's window token.
     * 
     * @param view The view to hide keyboard from
     */
    @JvmStatic
    fun hideKeyboardForView(view: View) {
        // Focus is cleared before hiding, so the view cannot keep the keyboard attached after the
        // call.
        view.clearFocus()
        val imm = view.context.applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The request uses this view's window token. If the view is not attached, there is no
        // token to hide from.
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
    
    /**
     * Show the soft keyboard for a specific view after a delay
     * 
     * After a short delay, makes the view focusable, requests focus and shows the keyboard.
     * 
     * @param view The view to show keyboard for
     */
    @JvmStatic
    fun showKeyboardDelayed(view: View) {
        // The view is focused and the keyboard shown 300 ms after this call, not immediately.
        view.postDelayed({
            showKeyboardNow(view)
        }, 300)
    }
    
    private fun showKeyboardNow(view: View) {
        // The view is made focusable before requestFocus, because requestFocus fails on a
        // non-focusable view. disableEditText leaves fields in that state.
        view.isFocusable = true
        view.isFocusableInTouchMode = true
        view.requestFocus()

        val imm = view.context.applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED)
    }

    /**
     * Disable an EditText field and set a hint message
     *
     * Makes the field non-focusable and clears its focus.
     *
     * @param view The EditText to disable
     * @param hint The hint to display when disabled
     */
    fun disableEditText(view: EditText, hint: String) {
        // Disabling and clearing both focusable flags stops the field from taking focus again
        // until enableEditText is called.
        view.isEnabled = false
        view.isFocusable = false
        view.isFocusableInTouchMode = false
        view.hint = hint
        view.clearFocus()
    }

    /**
     * Disable multiple EditText fields at once
     *
     * Convenience method to disable several fields, leaving their hints unchanged.
     *
     * @param views Vararg of EditText views to disable
     */
    fun disableEditTexts(vararg views: EditText) {
        // Same steps as disableEditText except the hint, which is left as it is.
        views.forEach { view ->
            view.isEnabled = false
            view.isFocusable = false
            view.isFocusableInTouchMode = false
            view.clearFocus()
        }
    }

    /**
     * A null requestFocus counts as false. The default hint "" replaces any existing hint, and
     * null clears it.
     */
    fun enableEditText(view: EditText, requestFocus: Boolean? = true, hint: String? = "") {
        view.isEnabled = true
        view.isFocusable = true

        view.isFocusableInTouchMode = true
        view.hint = hint
        
        if (requestFocus == true) {
            // Focus is requested now and again after the delay, inside showKeyboardDelayed.
            view.requestFocus()
            // Show keyboard with delay
            showKeyboardDelayed(view)
        }
    }

    /**
     * Hide keyboard from the currently focused view in an activity
     *
     * Gets the current focused view and hides keyboard from it.
     * If no focused view exists, creates a dummy view for operation.
     *
     * @param activity The activity to hide keyboard from
     */
    @JvmStatic
    fun hideKeyboard(activity: Activity) {
        // When nothing in the activity has focus, a new View created here is used in its place.
        var view = activity.currentFocus
        if (view == null) {
            view = View(activity)
            view.requestFocus()
        }
        
        val imm = activity.applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
