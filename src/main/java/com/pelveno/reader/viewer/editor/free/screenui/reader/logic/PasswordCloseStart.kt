/*
 * Shows a progress indicator with the close-file loading message when setting a password begins;
 * PasswordCloseResult stops it once the save reports back.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.logic

import androidx.fragment.app.FragmentActivity
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.utils.extension.showProgress

/**
 * Shows progress dialog when password close operation starts.
 */
internal class PasswordCloseStart(
    private val activity: FragmentActivity,
) : () -> Unit {
    override fun invoke() {
        activity.showProgress(activity.getString(R.string.close_file_loading), false, false)
    }
}
