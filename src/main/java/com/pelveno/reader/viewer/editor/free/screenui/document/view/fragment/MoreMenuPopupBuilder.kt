/*
 * Configures the overflow "more" popup of the local-file list: one section of five rows, each with
 * a label, a black icon and a click callback. The class is itself a function on the menu builder,
 * so the caller hands it the builder and it fills that builder in. The filter, layout and import
 * rows act on the fragment, the recycle-bin row opens another activity, and the merge row checks
 * purchase state before choosing a path. The layout row reads the fragment's list mode when the
 * menu is built, not when the row is clicked.
 */
package com.pelveno.reader.viewer.editor.free.screenui.document.view.fragment

import android.graphics.Color
import android.view.Gravity
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.github.zawadz88.materialpopupmenu.MaterialPopupMenuBuilder
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.screenui.document.view.activity.SDCardFileManagerActivity
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.MergePdfActivity
import com.pelveno.reader.viewer.editor.free.utils.DocUtils
import com.pelveno.reader.viewer.editor.free.utils.FileUtilsExtension
import com.pelveno.reader.viewer.editor.free.utils.firebase.event.EventParams
import com.pelveno.reader.viewer.editor.free.utils.firebase.event.FirebaseEventUtils
import com.pelveno.reader.viewer.editor.free.utils.sputils.SpUtils
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Holds the activity for string lookups and screen launches, and the fragment whose adapter, model
 * and scope the callbacks use.
 */
class MoreMenuPopupBuilder(
    private val activity: FragmentActivity,
    private val fragment: KTLocalFileFragment
) : (MaterialPopupMenuBuilder) -> Unit {

    /**
     * Runs once per menu build, setting the style and end-aligned dropdown before adding the
     * section and its rows.
     */
    override fun invoke(moreMenuPopup: MaterialPopupMenuBuilder) {
        moreMenuPopup.style = R.style.MaterialPopupMenuStyleCommon
        moreMenuPopup.dropdownGravity = Gravity.END
        moreMenuPopup.section {
            item { // row
                label = activity.getString(R.string.filter)
                // 图片
                icon = R.drawable.ic_filter1
                iconColor = Color.BLACK
                //点击回调
                callback = {
                    KTLocalFileFragmentOnShowMoreMenu(fragment).invoke()
                }
            }
            item { // row
                // Read once when the row is built, so the label, icon and toggle all use this
                // snapshot: true shows the grid-view label and sets list mode to false on click.
                val isListMode = fragment.adapter_.isListMode

                label = if (isListMode) {
                    activity.getString(R.string.grid_view)
                } else {
                    activity.getString(R.string.list_view)
                }
                // 图片
                icon = (
                    if (isListMode) {
                        R.drawable.ic_change_layout1
                    } else {
                        R.drawable.ic_change_layout1_grid
                    }
                )
                iconColor = Color.BLACK
                //点击回调
                callback = {
                    //更改布局
                    fragment.lifecycleScope.launch {
                        try {
                            fragment.proDocumentModel.setListMode(
                                !isListMode
                            )
                        } finally {
                            // the launched coroutine cancels itself once done
                            cancel()
                        }
                    }
                }
            }
            item { // row
                label = activity.getString(R.string.import_files)
                // 图片
                icon = R.drawable.ic_open1
                iconColor = Color.BLACK
                //点击回调
                callback = {
                    FileUtilsExtension.openDocumentPicker(
                        fragment,
                        1001,
                        false,
                        false
                    )
                }
            }
            item { // row
                label = activity.getString(R.string.Recycle_bin)
                // 图片
                icon = R.drawable.ic_folder1
                iconColor = Color.BLACK
                //点击回调
                callback = {
                    SDCardFileManagerActivity.start(activity)
                }
            }
            item { // row
                label = activity.getString(R.string.merge_pdf)
                // 图片
                icon = R.drawable.ic_merge1
                iconColor = Color.BLACK
                //点击回调
                callback = callback@{
                    // A detached fragment has no context, so the click does nothing.
                    val mContext = fragment.context ?: return@callback

                    // Only a paying user goes straight to the merge screen; everyone else gets an
                    // analytics event and the upgrade page.
                    if (SpUtils.instance.isGoogleAllAccessPackPay()) {
                        MergePdfActivity.launch(mContext, false)
                    } else {
                        FirebaseEventUtils.instance.logEvent(
                            if (!MergePdfActivity.fromHome) {
                                EventParams.BTN_PDFTOOLS_MERGE_PDFS
                            } else {
                                EventParams.BTN_ONBRD_MERGE_PDFS
                            }
                        )
                        DocUtils.openUpgradePage(mContext, 3)
                    }
                }
            }
        }
    }
}
