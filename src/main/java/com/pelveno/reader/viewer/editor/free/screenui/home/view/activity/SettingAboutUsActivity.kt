/*
 * Builds the About Us settings screen: onCreate calls setupToolbar2, which sets the action bar
 * title, fills the menu container with tappable rows from a label/value table, and writes the
 * formatted version line. Each row keeps its label as its view tag, and the shared click handler
 * compares that tag with the same string resources to choose which link or feedback action to run.
 */
package com.pelveno.reader.viewer.editor.free.screenui.home.view.activity

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.databinding.ActivitySettingAboutUsBinding
import com.pelveno.reader.viewer.editor.free.databinding.LayoutSettingMenuItemBinding
import com.pelveno.reader.viewer.editor.free.utils.DocUtils
import com.pelveno.reader.viewer.editor.free.utils.extension.clickWithTrigger
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.BaseBindingActivity

class SettingAboutUsActivity : BaseBindingActivity<ActivitySettingAboutUsBinding>(ActivitySettingAboutUsBinding::inflate) {

    private fun setupToolbar2() {
        supportActionBar?.setTitle(R.string.about_us)
        setupMenuItems()
        setupVersionText()
    }

    /**
     * Each inner array is label then value. The label becomes both the row's subtitle and its tag,
     * so click dispatch only works while these labels stay distinct; if two resolve to the same
     * text, the first matching branch wins.
     */
    private fun setupMenuItems() {
        val items = arrayOf(
            arrayOf(getString(R.string.version), ""),
            arrayOf(getString(R.string.website), getString(R.string.website_link)),
            arrayOf(getString(R.string.feedback_mail), getString(R.string.feedback_mail_address)),
            arrayOf(getString(R.string.facebook_address), getString(R.string.facebook_name)),
            arrayOf(getString(R.string.twitter_address), getString(R.string.twitter_name))
        )

        val menuList = binding.idSettingAboutUsMenuList

        // Clearing first keeps rows from doubling if this runs again on the same binding.
        if (menuList.childCount > 0) {
            menuList.removeAllViews()
        }

        if (Build.VERSION.SDK_INT >= 29) {
            menuList.isForceDarkAllowed = false
        }

        // The first entry (version) is shown separately, so the list starts at index 1
        for (i in 1 until items.size) {
            val item = items[i]
            val itemBinding = LayoutSettingMenuItemBinding.inflate(layoutInflater)

            // The layout params object is changed in place, so no setLayoutParams call follows;
            // with the start icon hidden, the dp18 margin indents the subtitle instead.
            val params = itemBinding.subtitleText.layoutParams as ConstraintLayout.LayoutParams
            params.marginStart = resources.getDimension(R.dimen.dp18).toInt()

            itemBinding.subtitleText.text = item[0]
            itemBinding.titleText.text = item[1]
            itemBinding.startIcon.visibility = View.GONE
            itemBinding.root.clickWithTrigger {
                // The tag is read when the click happens, so setting it further down still takes
                // effect; a non-String tag, or a label with no branch, does nothing.
                when (val tag = it.tag) {
                    is String -> {
                        when (tag) {
                            getString(R.string.website) -> {
                                DocUtils.openUrl(
                                    this,
                                    "https://www.sampledocs.example?utm_source=AndroidApp&utm_campaign=HomeLink&utm_medium=PdfHome"
                                )
                            }

                            getString(R.string.feedback_mail) -> {
                                DocUtils.sendFeedbackEmail(this)
                            }

                            getString(R.string.facebook_address) -> {
                                DocUtils.openUrl(this, "https://www.facebook.com/SampleDocs")
                            }

                            getString(R.string.twitter_address) -> {
                                DocUtils.openUrl(this, "https://twitter.com/SampleDocs")
                            }
                        }
                    }
                }
            }
            itemBinding.root.tag = item[0]
            menuList.addView(itemBinding.root)
            // With five entries the loop runs i = 1..4 and items.size - 1 is 4, so only the last
            // row hides its divider, and INVISIBLE keeps the divider's space in the layout.
            itemBinding.divider.visibility = if (i<items.size-1) View.VISIBLE else View.INVISIBLE
        }
    }

    private fun setupVersionText() {
        // The placeholder in the version format string is filled with a fixed literal, not a value
        // read from the package.
        val versionText = String.format(getString(R.string.settings_about_us_version), "google_1.4.3")
        binding.versionText.text = versionText
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupToolbar2()
    }
}
