/*
 * A dialog asks for a PDF password twice, checks that both entries match and passes the accepted
 * password to passwordCallback before closing. The constructor's type picks the title, and NONE
 * makes the dialog close as soon as its view exists. A switch decides whether a password is
 * wanted: on shows the entry area, off hides it and changes what Done does. The soft keyboard is
 * forced visible in onStart and hidden in onStop.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.dialog

import com.pelveno.reader.viewer.editor.free.utils.extension.animateHide
import com.pelveno.reader.viewer.editor.free.utils.extension.animateShow
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.databinding.DialogPdfPasswordBinding
import com.pelveno.reader.viewer.editor.free.utils.ThemePrefs
import com.pelveno.reader.viewer.editor.free.utils.extension.getColorValue
import com.pelveno.reader.viewer.editor.free.utils.extension.getViewString
import com.pelveno.reader.viewer.editor.free.utils.extension.setViewsClickAlphaWithTrigger
import com.pelveno.reader.viewer.editor.free.utils.extension.showDialogSafely
import com.pelveno.reader.viewer.editor.free.utils.extension.getPrimaryColor
import com.pelveno.reader.viewer.editor.free.utils.extension.getSecondaryColor
import com.pelveno.reader.viewer.editor.free.utils.extension.tintSwitch
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.BaseDialogFragment

class SetPdfPasswordDialog(private val passwordType: PasswordType = PasswordType.NONE) :
	BaseDialogFragment<DialogPdfPasswordBinding>(DialogPdfPasswordBinding::inflate) {

	enum class PasswordType {
		Set,
		Change,
		NONE
	}

	/**
	 * Receives the matching password, or an empty string when a Change dialog is confirmed with
	 * the switch off; Back never calls it.
	 */
	var passwordCallback: ((String) -> Unit)? = null
	/**
	 * Mirrors the switch and chooses Done's branch; it is kept in a field so onResume can put the
	 * switch back.
	 */
	private var passwordEnabled = true

	init {
		setStyle(STYLE_NO_FRAME, R.style.BottomSheetDialogTheme)
	}

	/**
	 * Clears focus on both fields before the base dismissal; every close in this class goes
	 * through here except the NONE shortcut.
	 */
	override fun dismissSafely() {
		binding.run {
			passwordEnter.setFocus(false)
			passwordEnterAgain.setFocus(false)
		}
		super.dismissSafely()
	}

	fun show(fm: FragmentManager) {
		this.showDialogSafely(fm, SetPdfPasswordDialog::class.java.simpleName)
	}

	override fun onResume() {
		super.onResume()
		// Every resume restores the switch to the last chosen state, which starts on.
		binding.passwordSwitch.isChecked = passwordEnabled
	}

	override fun onStart() {
		super.onStart()
		dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
	}

	override fun onStop() {
		super.onStop()
		dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		// NONE has no title or action, so the dialog closes before any view setup and never calls
		// passwordCallback.
		if (passwordType == PasswordType.NONE) {
			dismissAllowingStateLoss()
			return
		}
		binding.run {
			// Any type reaching this point other than Set is Change.
			tvTitle.text = when (passwordType) {
				PasswordType.Set -> getString(R.string.set_password)
				else -> getString(R.string.change_password)
			}
			lineView.setBackgroundColor(context?.getSecondaryColor() ?: ThemePrefs.themeColor)

			passwordEnter.setFocus(true)

			// password switch
			passwordSwitch.setOnCheckedChangeListener { _, isChecked ->
				passwordEnabled = isChecked
				passwordSwitch.context?.let { passwordSwitch.tintSwitch(it) }
				if (passwordEnabled) {
					passwordEnter.setFocus(true)
					idPdfPasswordEnterView.animateShow()
				} else {
					idPdfPasswordEnterView.animateHide()
				}
				// Any error on screen is cleared 100 ms after each toggle, in either direction.
				passwordSwitch.postDelayed({
					idPdfPasswordError.visibility = TextView.GONE
				}, 100)
			}

			// done view
			idPdfPasswordDone.run {
				setSolidColor(context?.getPrimaryColor() ?: ThemePrefs.themeColor)
				setShapeStrokeColor(context?.getColorValue(R.color.colorWhite) ?: ThemePrefs.themeColor)
				setTextColor(context?.getColorValue(R.color.colorWhite) ?: ThemePrefs.themeColor)
				setUseShape()
			}

			context?.setViewsClickAlphaWithTrigger<View>({
				when (it) {
					idPdfPasswordBack -> {
						dismissSafely()
					}

					idPdfPasswordDone -> {
						// Checks run in order (first field empty, second empty, mismatch) and the
						// first failure supplies the one message; for example "abc" and "abd" pass
						// both emptiness checks, fail equality, show password_not_match and keep
						// the dialog open.
						if (passwordEnabled) {
							val password = passwordEnter.getPassword()
							val passwordStr = passwordEnterAgain.getPassword()
							var tips: String? = if (TextUtils.isEmpty(password)) {
								getString(R.string.please_enter_password)
							} else if (TextUtils.isEmpty(passwordStr)) {
								getString(R.string.please_enter_password_again)
							} else if (!TextUtils.equals(password, passwordStr)) {
								getString(R.string.password_not_match)
							} else {
								null
							}
							if (TextUtils.isEmpty(tips)) {
								passwordCallback?.invoke(password)
								dismissSafely()
							} else {
								idPdfPasswordError.visibility = TextView.VISIBLE
								idPdfPasswordError.text = tips
							}
						} else {
							// With the switch off, Set just closes, while Change reports an empty
							// string before closing.
							if (passwordType == PasswordType.Change) {
								passwordCallback?.invoke("")
							}
							dismissSafely()
						}
					}
				}
			}, idPdfPasswordBack, idPdfPasswordDone)

			passwordEnter.run {
				// Leaving the first field while it is empty shows its prompt; typing in it hides
				// any error.
				hasFocusCallback = {
					if (!it && TextUtils.isEmpty(passwordEnter.getPassword())) {
						idPdfPasswordError.visibility = TextView.VISIBLE
						idPdfPasswordError.text = idPdfPasswordError.getViewString(R.string.please_enter_password)
					}
				}

				passwordEnterCallback = {
					idPdfPasswordError.visibility = TextView.GONE
				}
			}
			passwordEnterAgain.run {
				hasFocusCallback = {
					if (!it && TextUtils.isEmpty(passwordEnterAgain.getPassword())) {
						idPdfPasswordError.visibility = TextView.VISIBLE
						idPdfPasswordError.text = idPdfPasswordError.getViewString(R.string.please_enter_password_again)
					}
				}

				// Typing in the second field keeps the error visible while the first field is
				// still empty, otherwise hides it; the error text stays whatever was last set.
				passwordEnterCallback = {
					if (TextUtils.isEmpty(passwordEnter.getPassword())) {
						idPdfPasswordError.visibility = TextView.VISIBLE
					} else {
						idPdfPasswordError.visibility = TextView.GONE
					}
				}
			}
		}
	}
}
