/*
 * Builds two file-list menus and turns the user's picks into callbacks. showFileOperateSheet
 * chooses a menu resource from the ShowLocation and wraps it in a bottom-sheet fragment. It pairs
 * the sheet with a listener that maps menu item ids to FileOperateType values, then shows the
 * sheet through the receiving FragmentManager. The listener and the fragment refer to each other,
 * so the listener is built first and handed the fragment afterwards. showSortMenu builds a popup
 * whose custom layout holds six radio buttons, pre-checks them from the current sort type and
 * direction, and reports each tap as a new pair of sort type and descending flag; the popup is
 * returned without being shown.
 */
package com.pelveno.reader.viewer.editor.free.utils.extension

import android.app.Activity
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.RadioButton
import androidx.fragment.app.FragmentManager
import com.github.zawadz88.materialpopupmenu.MaterialPopupMenu
import com.github.zawadz88.materialpopupmenu.popupMenu
import com.google.android.material.navigation.NavigationView
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.screenui.widget.BottomSheetNavigationFragment

/**
 * Returns the fragment so the caller can keep or dismiss it; the callback runs later, when an item
 * in the sheet is picked.
 */
fun <T : FragmentManager> T.showFileOperateSheet(
    location: ShowLocation,
    usePeekHeight: Boolean,
    callback: (FileOperateType) -> Unit
): BottomSheetNavigationFragment {
    val listener = object : NavigationView.OnNavigationItemSelectedListener {
        // Stays null until setFragment is called after the fragment is constructed; a pick before
        // that still reaches the callback but closes nothing.
        private var fragment: BottomSheetNavigationFragment? = null
        override fun onNavigationItemSelected(item: MenuItem): Boolean {
            // An exception thrown by the callback is caught and printed, and the sheet then stays
            // open because the dismiss below is skipped.
            try {
                // Ids not listed here fire no callback but still close the sheet.
                when (item.itemId) {
                    R.id.menu_info -> {
                        callback.invoke(FileOperateType.INFO)
                    }
                    R.id.menu_collection -> {
                        callback.invoke(FileOperateType.NO_COLLECTION)
                    }
                    R.id.menu_no_collection -> {
                        callback.invoke(FileOperateType.COLLECTION)
                    }
                    R.id.menu_rename -> {
                        callback.invoke(FileOperateType.RENAME)
                    }
                    R.id.menu_delete -> {
                        callback.invoke(FileOperateType.DELETE)
                    }
                    R.id.menu_share -> {
                        callback.invoke(FileOperateType.SHARE)
                    }
                    R.id.menu_copy -> {
                        callback.invoke(FileOperateType.COPY)
                    }
                    R.id.menu_move -> {
                        callback.invoke(FileOperateType.MOVE)
                    }
                }
                fragment?.dismissAllowingStateLoss()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
            }
            // Always reports the item as handled, even after an exception.
            return true
        }

        fun setFragment(fragment: BottomSheetNavigationFragment?) {
            this.fragment = fragment
        }
    }
    // Any ShowLocation value not named below falls back to the full document-tab menu.
    val menuResId =
        when (location) {
            ShowLocation.OTHERS_DOC -> R.menu.menu_file_operate_others_location_one

            ShowLocation.SDCARD_CHILD -> R.menu.menu_file_operate_sdcard_child

            ShowLocation.SDCARD_ROOT -> R.menu.menu_file_operate_sdcard_without_info

            ShowLocation.DOCUMENT_NO_FAVORITE -> R.menu.menu_file_operate_document_tab_without_favorite

            else -> R.menu.menu_file_operate_document_tab
        }
    val fragment = BottomSheetNavigationFragment(listener, menuResId, usePeekHeight)
    // Without this call the listener's dismiss is a no-op and the sheet stays open after a pick.
    listener.setFragment(fragment)
    fragment.showDialogSafely(
        this, "BottomSheetNavigationFragment"
    )
    return fragment
}

/**
 * sortType and isDesc are the current settings; they seed the radio states and are passed back
 * unchanged wherever a button does not alter them.
 */
fun <T : Activity> T.showSortMenu(
    callback: (Int, Boolean) -> Unit,
    sortType: Int,
    isDesc: Boolean
): MaterialPopupMenu {
    return popupMenu {
        style = R.style.Widget_PDFreader_MaterialPopupMenu
        dropdownGravity = Gravity.END
        section {
            customItem {
                layoutResId = R.layout.layout_sort_menu
                // Runs when the layout is bound. One create button is always checked from isDesc,
                // independent of which name or size button matches sortType, so two buttons can
                // show checked at once. If sortType matches none of the four codes, no name or
                // size button is checked.
                viewBoundCallback = { view: View ->
                    val onClick = { v: View ->
                        when (v.id) {
                            // Create buttons keep sortType and change only the direction: with
                            // sortType 4098, btn_create_desc sends (4098, true) and btn_create_asc
                            // sends (4098, false).
                            R.id.btn_create_asc -> {
                                callback.invoke(sortType, false)
                            }

                            R.id.btn_create_desc -> {
                                callback.invoke(sortType, true)
                            }

                            // Name and size buttons send a fixed code and leave the direction as
                            // passed in, so btn_name_asc with isDesc false sends (4099, false).
                            R.id.btn_name_asc-> {
                                callback.invoke(4099, isDesc)
                            }

                            R.id.btn_name_desc -> {
                                callback.invoke(4097, isDesc)
                            }

                            R.id.btn_size_asc-> {
                                callback.invoke(4100, isDesc)
                            }

                            R.id.btn_size_desc -> {
                                callback.invoke(4098, isDesc)
                            }
                        }
                    }
                    val nameAsc = view.findViewById<RadioButton>(R.id.btn_name_asc)
                    nameAsc.isChecked = sortType == 4099
                    val nameDesc = view.findViewById<RadioButton>(R.id.btn_name_desc)
                    nameDesc.isChecked = sortType == 4097
                    val sizeDesc = view.findViewById<RadioButton>(R.id.btn_size_desc)
                    sizeDesc.isChecked = sortType == 4098
                    val sizeAsc = view.findViewById<RadioButton>(R.id.btn_size_asc)
                    sizeAsc.isChecked = sortType == 4100
                    val createDesc = view.findViewById<RadioButton>(R.id.btn_create_desc)
                    createDesc.isChecked = isDesc
                    val createAsc = view.findViewById<RadioButton>(R.id.btn_create_asc)
                    createAsc.isChecked = !isDesc
                    setViewsClickWithTrigger(
                        onClick,
                        nameAsc,
                        nameDesc,
                        sizeDesc,
                        sizeAsc,
                        createDesc,
                        createAsc
                    )
                }
            }
        }
    }
}
