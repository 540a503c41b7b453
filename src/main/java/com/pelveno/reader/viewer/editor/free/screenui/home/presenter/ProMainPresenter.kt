/*
 * Offers an app update each time the screen resumes, but at most once per ten days. onResume calls
 * checkForUpdate, which reads the config from FirebaseConfigUtils.loadLocalConfig and requires
 * both the update flag and a version code above a fixed threshold. It then compares the stored
 * last-shown time from SpUtils with now before showing a confirm dialog.
 */
package com.pelveno.reader.viewer.editor.free.screenui.home.presenter

import com.pelveno.reader.viewer.editor.free.screenui.home.view.activity.ProMainActivity
import com.pelveno.reader.viewer.editor.free.screenui.reader.logic.base.CommonPdfLifecycleImp
import com.pelveno.reader.viewer.editor.free.screenui.widget.commondialog.CommonDialogHelper
import com.pelveno.reader.viewer.editor.free.utils.DocUtils
import com.pelveno.reader.viewer.editor.free.utils.firebase.remote.FirebaseConfigUtils
import com.pelveno.reader.viewer.editor.free.utils.sputils.SpUtils

class ProMainPresenter(mActivity: ProMainActivity) : CommonPdfLifecycleImp(mActivity) {
    private val sa = mActivity

    override fun onResume() {
        super.onResume()
        checkForUpdate()
    }

    private fun checkForUpdate() {
        val cfg = FirebaseConfigUtils.loadLocalConfig()

        val covers = cfg.isOpen_update && cfg.pro_versioncode > 10419026
        if (!covers) return

        val lastShownMillis = SpUtils.instance.getLastUpdateTime()

        val now = System.currentTimeMillis()
        // Integer division floors, so 9.9 days gives 9 and no dialog; a day is 86,400,000 ms,
        // which fits in an Int.
        val diffDays = (now - lastShownMillis) / (1000 * 60 * 60 * 24)

        if (diffDays >= 10) {
            // The time is saved before the dialog shows, so dismissing it still waits another ten
            // days.
            SpUtils.instance.setLastUpdateTime(now)
            CommonDialogHelper.showTitledConfirm(
                sa.supportFragmentManager,
                sa.getString(com.pelveno.reader.viewer.editor.free.R.string.dialog_update_title),
                sa.getString(com.pelveno.reader.viewer.editor.free.R.string.dialog_update_message),
                {
                    // Confirming passes this app's package id to DocUtils.openMarket.
                    DocUtils.openMarket(sa, "com.pelveno.reader.viewer.editor.free", false)
                },
                false,
                null
            )
        }
    }
}
