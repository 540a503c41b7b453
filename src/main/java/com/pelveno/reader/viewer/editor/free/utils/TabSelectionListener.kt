/*
 * Gives a TabLayout tab-selection listener whose three callbacks do nothing, so subclasses
 * override only the events they need.
 */
package com.pelveno.reader.viewer.editor.free.utils

import com.google.android.material.tabs.TabLayout

/**
 * description: do nothing TabSelectedListener
 **/
open class TabSelectionListener: TabLayout.OnTabSelectedListener {
    override fun onTabReselected(tab: TabLayout.Tab) {
    }

    override fun onTabUnselected(tab: TabLayout.Tab) {
    }

    override fun onTabSelected(tab: TabLayout.Tab) {
    }
}
