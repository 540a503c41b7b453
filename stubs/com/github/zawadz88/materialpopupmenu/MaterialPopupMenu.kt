// Stand-in for material-popup-menu (com.github.zawadz88.materialpopupmenu:material-popup-menu 4.1.0, not served
// here): the popupMenu DSL, shown in an android.widget.PopupWindow (plain rows and custom-layout rows).
package com.github.zawadz88.materialpopupmenu

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.content.ContextCompat

/** Builds a popup menu from the DSL block. */
fun popupMenu(init: MaterialPopupMenuBuilder.() -> Unit): MaterialPopupMenu =
    MaterialPopupMenuBuilder().apply(init).build()

/**
 * The DSL root: style, gravity against the anchor and the sections.
 */
class MaterialPopupMenuBuilder {
    var style: Int = 0
    var dropdownGravity: Int = Gravity.NO_GRAVITY
    var fixedContentWidthInPx: Int = 0
    var dropDownVerticalOffset: Int? = null
    var dropDownHorizontalOffset: Int? = null

    private val sections = ArrayList<SectionHolder>()

    fun section(init: SectionHolder.() -> Unit) {
        sections.add(SectionHolder().apply(init))
    }

    // This stub builds a menu even when no section was added, whereas the library's build rejects
    // a menu with no sections by throwing an exception.
    fun build(): MaterialPopupMenu = MaterialPopupMenu(
        style, dropdownGravity, fixedContentWidthInPx, dropDownVerticalOffset ?: 0,
        dropDownHorizontalOffset ?: 0, sections.map { it.convertToPopupMenuSection() }
    )

    /** A group of rows, with an optional title. */
    class SectionHolder {
        var title: CharSequence? = null
        private val items = ArrayList<AbstractItemHolder>()

        fun item(init: ItemHolder.() -> Unit) {
            items.add(ItemHolder().apply(init))
        }

        fun customItem(init: CustomItemHolder.() -> Unit) {
            items.add(CustomItemHolder().apply(init))
        }

        internal fun convertToPopupMenuSection() = MaterialPopupMenu.PopupMenuSection(title, items.toList())
    }

    /** Shared row settings: click callback, view-bound callback and dismiss-on-select. */
    abstract class AbstractItemHolder {
        var viewBoundCallback: (View) -> Unit = {}
        var callback: () -> Unit = {}
        var dismissOnSelect: Boolean = true
    }

    /** A plain row: label and optional icon. */
    class ItemHolder : AbstractItemHolder() {
        var label: CharSequence? = null
        var labelRes: Int = 0
        var labelColor: Int = 0
        var icon: Int = 0
        var iconColor: Int = 0
    }

    /** A row inflated from a layout. */
    class CustomItemHolder : AbstractItemHolder() {
        var layoutResId: Int = 0
    }
}

/**
 * A built popup menu; show() opens it below the anchor.
 */
class MaterialPopupMenu internal constructor(
    private val style: Int,
    private val dropdownGravity: Int,
    private val fixedContentWidthInPx: Int,
    private val dropDownVerticalOffset: Int,
    private val dropDownHorizontalOffset: Int,
    internal val sections: List<PopupMenuSection>
) {
    private var popupWindow: PopupWindow? = null
    private var dismissListener: (() -> Unit)? = null

    internal class PopupMenuSection(
        val title: CharSequence?,
        val items: List<MaterialPopupMenuBuilder.AbstractItemHolder>
    )

    fun show(context: Context, anchor: View) {
        val themed = if (style != 0) ContextThemeWrapper(context, style) else context
        val inflater = LayoutInflater.from(themed)
        val content = LinearLayout(themed).apply { orientation = LinearLayout.VERTICAL }
        val padding = dp(themed, 8f)
        content.setPadding(0, padding, 0, padding)
        sections.forEachIndexed { index, section ->
            if (index > 0) {
                content.addView(View(themed).apply {
                    setBackgroundColor(0x1F000000)
                }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1))
            }
            section.title?.let { title ->
                content.addView(TextView(themed).apply {
                    text = title
                    setPadding(dp(themed, 16f), padding, dp(themed, 16f), padding)
                    alpha = 0.6f
                })
            }
            section.items.forEach { holder -> content.addView(rowView(themed, inflater, content, holder)) }
        }
        val scroll = ScrollView(themed).apply { addView(content) }
        val width = if (fixedContentWidthInPx > 0) fixedContentWidthInPx else ViewGroup.LayoutParams.WRAP_CONTENT
        val window = PopupWindow(scroll, width, ViewGroup.LayoutParams.WRAP_CONTENT, true).apply {
            setBackgroundDrawable(ColorDrawable(ContextCompat.getColor(themed, android.R.color.white)))
            elevation = dp(themed, 8f).toFloat()
            isOutsideTouchable = true
            setOnDismissListener {
                popupWindow = null
                dismissListener?.invoke()
            }
        }
        popupWindow = window
        window.showAsDropDown(anchor, dropDownHorizontalOffset, dropDownVerticalOffset, dropdownGravity)
    }

    fun dismiss() {
        popupWindow?.dismiss()
    }

    fun setOnDismissListener(listener: (() -> Unit)?) {
        dismissListener = listener
    }

    private fun rowView(
        context: Context,
        inflater: LayoutInflater,
        parent: ViewGroup,
        holder: MaterialPopupMenuBuilder.AbstractItemHolder
    ): View {
        val view = when (holder) {
            is MaterialPopupMenuBuilder.CustomItemHolder -> inflater.inflate(holder.layoutResId, parent, false)
            is MaterialPopupMenuBuilder.ItemHolder -> TextView(context).apply {
                text = holder.label ?: if (holder.labelRes != 0) context.getString(holder.labelRes) else null
                if (holder.labelColor != 0) setTextColor(holder.labelColor)
                gravity = Gravity.CENTER_VERTICAL
                minHeight = dp(context, 48f)
                setPadding(dp(context, 16f), 0, dp(context, 16f), 0)
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
                if (holder.icon != 0) {
                    val drawable = ContextCompat.getDrawable(context, holder.icon)?.mutate()
                    if (drawable != null && holder.iconColor != 0) {
                        drawable.setColorFilter(holder.iconColor, PorterDuff.Mode.SRC_IN)
                    }
                    setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, null, null, null)
                    compoundDrawablePadding = dp(context, 16f)
                }
            }
            else -> View(context)
        }
        // Only plain rows get a click handler here, so a custom-layout row never runs its callback
        // or closes on select. In the library, a click on any row, custom rows included, runs the
        // callback and honours dismissOnSelect.
        if (holder is MaterialPopupMenuBuilder.ItemHolder) {
            view.isClickable = true
            view.setOnClickListener {
                holder.callback()
                if (holder.dismissOnSelect) dismiss()
            }
        }
        holder.viewBoundCallback(view)
        return view
    }

    private fun dp(context: Context, value: Float): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.resources.displayMetrics).toInt()
}
