/*
 * Shows a progress indicator with the saving message when a password-removal save begins;
 * PasswordSaveResult stops it when the save reports back.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.logic

import androidx.fragment.app.FragmentActivity
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.utils.extension.showProgress

/**
 * Shows progress dialog when password save operation starts.
 */
internal class PasswordSaveStart(
    private val activity: FragmentActivity,
) : () -> Unit {
    override fun invoke() {
        activity.showProgress(activity.getString(R.string.saving_annotation), false, false)
    }
}
