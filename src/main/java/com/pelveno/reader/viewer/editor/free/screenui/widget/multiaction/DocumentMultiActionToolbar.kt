package com.pelveno.reader.viewer.editor.free.screenui.widget.multiaction

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.utils.extension.FileOperateType
import eventbus.EventBusUtils

/**
 * Bar of actions for the files selected in the document lists; the actions are its children and
 * are enabled only while something is selected.
 */
class DocumentMultiActionToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    var selectedCount: Int = 0
        private set

    init {
        // One item per file operation on the selection. A tap posts it under the FileOperateType
        // key, which KTLocalFileFragment handles for its selected files.
        addItem(R.drawable.ic_icon_pdf_tools_share, R.string.local_doc_more_menu_share) { FileOperateType.SHARE }
        addItem(R.drawable.ic_annot_menu_copy, R.string.copy_title) { FileOperateType.COPY }
        addItem(R.drawable.ic_folder1, R.string.move_title) { FileOperateType.MOVE }
        // ProDocumentFragment activates this item while every selected file is a favourite; it
        // then un-favourites.
        addItem(R.drawable.watch_bottom_multi_select_scollect, R.string.main_bottom_multi_select_favorite) {
            if (it.isActivated) FileOperateType.NO_COLLECTION else FileOperateType.COLLECTION
        }
        addItem(R.drawable.ic_annot_menu_delete, R.string.action_delete) { FileOperateType.DELETE }
    }

    /** An icon (id bottom_nav_item_icon) over its label; the item is tagged with the label's string id. */
    private fun addItem(icon: Int, label: Int, type: (View) -> FileOperateType) {
        val item = LinearLayout(context)
        item.orientation = VERTICAL
        item.gravity = Gravity.CENTER
        item.tag = label
        val padding = (12 * resources.displayMetrics.density).toInt()
        item.setPadding(padding, padding / 2, padding, padding / 2)
        item.addView(AppCompatImageView(context).apply {
            id = R.id.bottom_nav_item_icon
            setImageResource(icon)
        })
        item.addView(TextView(context).apply { setText(label) })
        item.setOnClickListener { EventBusUtils.post(FileOperateType::class.java.simpleName, type(it)) }
        addView(item)
    }

    fun setSelectedCount(count: Int) {
        selectedCount = count
        val enabled = count > 0
        for (i in 0 until childCount) {
            getChildAt(i).apply {
                isEnabled = enabled
                alpha = if (enabled) 1f else 0.5f
            }
        }
    }
}
