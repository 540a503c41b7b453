/*
 * Function object that opens the fragment's sort menu whenever it is invoked.
 */
package com.pelveno.reader.viewer.editor.free.screenui.document.view.fragment

internal class KTLocalFileFragmentOnShowMoreMenu(private val fragment: KTLocalFileFragment) : () -> Unit {
    override fun invoke() {
        fragment.showSortMenu()
    }
}
