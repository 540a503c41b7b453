/*
 * Forwards onResume to an AOBFragment; null is skipped, while another fragment type fails the
 * cast.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.activity

import androidx.fragment.app.Fragment
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.AOBFragment

internal val resumeAOBFragment: (Fragment?)->Unit = { fragment ->
    (fragment as AOBFragment?)?.onResume()
}
