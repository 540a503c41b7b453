/*
 * Shows the default-open settings screen, whose only wired control is a back button that routes
 * through onBackPressed, so back handling from this activity or its base also applies.
 */
package com.pelveno.reader.viewer.editor.free.screenui.home.view.activity

import android.os.Bundle
import com.pelveno.reader.viewer.editor.free.databinding.ActivitySetDefaultOpenBinding
import com.pelveno.reader.viewer.editor.free.utils.extension.clickWithTrigger
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.BaseBindingActivity

class SettingDefaultOpenActivity :
    BaseBindingActivity<ActivitySetDefaultOpenBinding>(ActivitySetDefaultOpenBinding::inflate) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.backButton.clickWithTrigger {
            onBackPressed()
        }
    }
}
