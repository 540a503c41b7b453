/*
 * Calls onResume on a PdfSearchFragment; the parameter is non-null, so a non-matching cast throws.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.activity

import androidx.fragment.app.Fragment
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.PdfSearchFragment

private val resumePdfSearchFragment: (Fragment)->Unit = { fragment ->
    (fragment as PdfSearchFragment?)?.onResume()
}
