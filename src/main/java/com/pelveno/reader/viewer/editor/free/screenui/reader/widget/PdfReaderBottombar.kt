/*
 * A horizontal strip of annotation-tool buttons for the PDF reader, plus a menu button that opens
 * the right-hand drawer. attachActivity must run first, because it builds the adapter. Each item's
 * ViewHolder forwards taps and long presses to onAnnotClick only while a callback is set.
 * onAnnotClick drops clicks that come too fast and checks that the document can be edited, then
 * calls applyAnnotMode. applyAnnotMode maps the position to an AnnotMode, stores it in
 * annotPosition, rebinds every item with the "status" payload and notifies the callback. The
 * adapter reads annotPosition back to draw the selected state.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.widget

import com.pelveno.reader.viewer.editor.free.utils.extension.clickWithTrigger
import com.pelveno.reader.viewer.editor.free.utils.extension.toggleVisibility
import android.content.Context
import android.content.res.Configuration
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.databinding.LayoutNewReaderBottombarBinding
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity
import com.pelveno.reader.viewer.editor.free.screenui.reader.configuration.AnnotDefaultConfig
import com.pelveno.reader.viewer.editor.free.screenui.reader.fragment.ReaderRightMenuFragment
import com.pelveno.reader.viewer.editor.free.screenui.reader.inter.IBottombarAnnotCallback
import com.pelveno.reader.viewer.editor.free.screenui.reader.logic.PdfReaderAnnotPresenter
import com.pelveno.reader.viewer.editor.free.screenui.widget.gravitysnaphelper.GravitySnapHelper
import com.pelveno.reader.viewer.editor.free.utils.DocUtils
import com.pelveno.reader.viewer.editor.free.utils.ScreenUtils
import com.pelveno.reader.viewer.editor.free.utils.extension.DurationConfig
import com.pelveno.reader.viewer.editor.free.utils.extension.getPrefBoolean
import com.pelveno.reader.viewer.editor.free.utils.extension.removePref
import com.pelveno.reader.viewer.editor.free.utils.sputils.SpUtils
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.viewGroupBinding
import eventbus.EventBusUtils

class PdfReaderBottombar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    ConstraintLayout(context, attrs, defStyleAttr) {
    companion object {
        /**
         * Minimum gap between accepted onAnnotClick calls, measured against lastClickTime.
         */
        private val clickIntervalMs = DurationConfig.INSTANCE.mediumDelay
    }

    private val binding by viewGroupBinding(LayoutNewReaderBottombarBinding::inflate)
    /**
     * Set on every click that passes the interval check, even when editing is refused, so a
     * refused click also starts a new interval.
     */
    private var lastClickTime = 0L
    /**
     * While this is null, the ViewHolder ignores both taps and long presses on items.
     */
    private var annotCallback: IBottombarAnnotCallback? = null
    /**
     * Built only in attachActivity with a non-null activity, and dropped again in
     * onDetachedFromWindow.
     */
    private var adapter: ReaderBottombarAdapter? = null
    private var activity: PdfReaderActivity? = null
    private var drawerLayout: DrawerLayout? = null

    init {
        binding.itemList.apply {
            setHasFixedSize(true)
            // Scrolling settles so that an item lines up with the start edge of the list.
            GravitySnapHelper(Gravity.START, false).attachToRecyclerView(this)
            layoutManager =
                LinearLayoutManager(context).also { it.orientation = LinearLayoutManager.HORIZONTAL }
        }
    }

    /**
     * Index of the selected tool, or -1 for none. The adapter compares each bound position with
     * it. The accessors lock the same monitor as resetAnnotMode and applyAnnotMode.
     */
    var annotPosition = -1
        @Synchronized
        get() {
            return field
        }
        @Synchronized
        set(value) {
            field = value
        }

    /**
     * With a null activity no new adapter is built, and whatever the adapter field already holds
     * is set on the list. With an activity, it also asks the reader's fragment manager to show the
     * right menu fragment by its simple class name.
     */
    fun attachActivity(readerActivity: PdfReaderActivity?, drawer: DrawerLayout?) {
        this.activity = readerActivity
        this.drawerLayout = drawer
        readerActivity?.let {
            adapter = ReaderBottombarAdapter(this, it)
            it.readerFragmentManager.showRightMenu(ReaderRightMenuFragment::class.java.simpleName)
        }
        binding.itemList.adapter = adapter
    }

    @Synchronized
    fun resetAnnotMode(notify: Boolean) {
        runCatching {
            annotPosition = -1
            adapter?.notifyItemRangeChanged(0, adapter?.itemCount ?: 0, "status")
            if (notify) annotCallback?.onAnnotationDismissed()
        }
    }

    /**
     * isClick is true for a tap and false for a long press. If a call comes within clickIntervalMs
     * of the last accepted one, it returns at once. If the document cannot be edited, only the
     * tapped view is dimmed to 0.7 and the selection stays as it is.
     */
    fun onAnnotClick(position: Int, isClick: Boolean, view: View? = null) {
        val now = System.currentTimeMillis()
        if (now - lastClickTime < clickIntervalMs) return
        
        val canEdit = activity?.logicPresenter?.isCanEditable(activity?.readerView?.kmpdfDocument, true) == true
        if (canEdit) {
            applyAnnotMode(position, isClick, true)
        } else {
            view?.alpha = 0.7f
        }
        lastClickTime = now
    }

    @Synchronized
    fun applyAnnotMode(position: Int, isClick: Boolean, notify: Boolean) {
        if (isClick && position == this.annotPosition) {
            resetAnnotMode(true)
            return
        }
        // Positions follow the same order as the adapter's iconResIds keys and bindItem's cases. A
        // position outside 0 to 11 gives null and changes nothing.
        val mode = when (position) {
            0 -> IBottombarAnnotCallback.AnnotMode.Note
            1 -> IBottombarAnnotCallback.AnnotMode.Highlight
            2 -> IBottombarAnnotCallback.AnnotMode.Underline
            3 -> IBottombarAnnotCallback.AnnotMode.Strikethrough
            4 -> {
                // Clearing this flag removes the red dot that bindItem draws on item 4 for as long
                // as the preference is true.
                if ("is first used wavy underline".getPrefBoolean()) {
                    "is first used wavy underline".removePref()
                }
                IBottombarAnnotCallback.AnnotMode.WavyUnderLine
            }
            5 -> IBottombarAnnotCallback.AnnotMode.Ink
            6 -> IBottombarAnnotCallback.AnnotMode.Shape
            7 -> IBottombarAnnotCallback.AnnotMode.FreeText
            8 -> IBottombarAnnotCallback.AnnotMode.Signature
            9 -> IBottombarAnnotCallback.AnnotMode.Stamp
            // When isGoogleAllAccessPackPay() is false, the upgrade page opens and the let block
            // yields null, so the current selection is kept. Position 11 works the same way.
            10 -> if (SpUtils.instance.isGoogleAllAccessPackPay()) IBottombarAnnotCallback.AnnotMode.CustomStamp else context?.let { DocUtils.openUpgradePage(it, 6); null }
            11 -> if (SpUtils.instance.isGoogleAllAccessPackPay()) IBottombarAnnotCallback.AnnotMode.Link else context?.let { DocUtils.openUpgradePage(it, 7); null }
            else -> null
        }
        if (mode != null) {
            annotPosition = position
            binding.itemList.scrollToPosition(position)
            adapter?.notifyItemRangeChanged(0, adapter?.itemCount ?: 0, "status")
            if (notify) {
                // A tap reports onAnnotModeSelected. A long press reports onAnnotModeChanged.
                if (isClick) annotCallback?.onAnnotModeSelected(mode) else annotCallback?.onAnnotModeChanged(mode)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The handler is set again on every attach. It clears the "is show functions dialog"
        // preference, flashes the button and dismisses any active tool with a notification. It
        // opens the drawer only if the drawer is closed.
        binding.idBottombarMenu.clickWithTrigger {
            "is show functions dialog".removePref()
            fadeOutView(it)
            resetAnnotMode(true)
            if (isDrawerOpen()) return@clickWithTrigger
            openBookmarkDrawer()
        }
    }

    /**
     * drawerLayout and annotCallback are kept. The list stays empty until attachActivity runs
     * again.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        binding.itemList.adapter = null
        adapter = null
        activity = null
    }

    fun setBottombarVisible(visible: Boolean) {
        toggleVisibility(visible)
    }

    /**
     * The button is dimmed to 0.4, and a task posted to the view's queue restores full opacity 300
     * ms later.
     */
    private fun fadeOutView(view: View?) {
        view?.let {
            it.alpha = 0.4f
            it.postDelayed({ it.alpha = 1f }, 300L)
        }
    }

    private fun isDrawerOpen() = drawerLayout?.isDrawerOpen(Gravity.RIGHT) == true

    private fun openBookmarkDrawer() {
        drawerLayout?.openDrawer(Gravity.RIGHT)
        // Posts an event with this key and an empty payload right after asking the drawer to open.
        EventBusUtils.post("Bookmark object for the current page", "")
    }

    fun closeDrawer() {
        drawerLayout?.closeDrawer(Gravity.RIGHT)
    }

    fun refreshAdapter() {
        // A full rebind, so every item runs updateItemWidth and bindItem again.
        adapter?.notifyDataSetChanged()
    }

    fun setIBottombarAnnotCallback(callback: IBottombarAnnotCallback?) {
        annotCallback = callback
    }

    /**
     * Shows twelve items, one for each key in iconResIds, and each item view is a ReaderBottomBtn.
     */
    class ReaderBottombarAdapter(private val bottombar: PdfReaderBottombar?, private val activity: PdfReaderActivity) :
        RecyclerView.Adapter<ReaderBottombarAdapter.ViewHolder>() {
        /**
         * Keys are item positions written as strings, so getItemCount is 12.
         */
        private val iconResIds = HashMap<String, Int>().apply {
            clear()
            put("0", R.drawable.ic_note_24_n)
            put("1", R.drawable.ic_highlight_24)
            put("2", R.drawable.ic_underline_24_n)
            put("3", R.drawable.ic_underline_24_dc)
            put("4", R.drawable.ic_underline_24_f)
            put("5", R.drawable.ic_ink_24_n)
            put("6", R.drawable.ic_shape_24_n)
            put("7", R.drawable.ic_word_24_n)
            put("8", R.drawable.ic_signature_24_n)
            put("9", R.drawable.ic_stamp_24_n)
            put("10", R.drawable.ic_custom_stamp_24_n)
            put("11", R.drawable.ic_link_24_n)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // The icon is looked up by adapterPosition, while selection is tested against the
            // position argument.
            val pos = holder.adapterPosition
            holder.updateItemWidth(bottombar?.context, itemCount)
            iconResIds[pos.toString()]?.let { holder.bindItem(it, position == bottombar?.annotPosition, activity.annotPresenter) }
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
            if (payloads.isEmpty()) {
                onBindViewHolder(holder, position)
            } else {
                // Only the first payload is considered
                for (payload in payloads) {
                    if (payload is String && TextUtils.equals("status", payload)) {
                        // The same icon lookup as the full bind, but the width is left unchanged.
                        holder.bindItem(iconResIds[holder.adapterPosition.toString()]!!, position == bottombar!!.annotPosition, activity.annotPresenter)
                    }
                    return
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val itemView = ReaderBottomBtn(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                // Editability is checked again here with false as the second argument, and items
                // start dimmed to 0.7 when editing is not allowed.
                alpha = if (activity.logicPresenter.isCanEditable(activity.readerView.kmpdfDocument, false)) 1f else 0.7f
            }
            return ViewHolder(itemView, bottombar)
        }

        override fun getItemCount(): Int = iconResIds.size

        /**
         * A long press is consumed (returns true) only when the bar has a callback. Otherwise it
         * returns false and the event goes on as usual.
         */
        class ViewHolder(itemView: View, bottombar: PdfReaderBottombar?) : RecyclerView.ViewHolder(itemView) {
            private val bottomBtn by lazy {
                itemView as ReaderBottomBtn
            }

            init {
                itemView.clickWithTrigger {
                    bottombar?.annotCallback?.let {
                        bottombar.onAnnotClick(adapterPosition, true, itemView)
                    }
                }
                itemView.setOnLongClickListener {
                    bottombar?.annotCallback?.let {
                        bottombar.onAnnotClick(adapterPosition, false, this.itemView)
                        return@setOnLongClickListener true
                    }
                    false
                }
            }

            /**
             * The colour set here is drawn behind the icon. Unselected items get the selected
             * background set to GONE.
             */
            private fun updateBtnStyle(
                isLongClickEnable: Boolean,
                redCircleColor: Int,
                isSelected: Boolean,
                iconResIdNormal: Int,
                iconResIdSelected: Int,
                isDrawRedCircle: Boolean
            ) {
                // setOnLongClickListener makes the view long-clickable, and this line can turn
                // that off again for a single position.
                itemView.isLongClickable = isLongClickEnable
                bottomBtn.setImgBackgroundColor(redCircleColor)
                bottomBtn.setImgResource(if (isSelected) iconResIdSelected else iconResIdNormal)
                bottomBtn.setSelectedBackgroundVisible(if (isSelected) View.VISIBLE else View.GONE)
                bottomBtn.setRedCircleVisible(if (isDrawRedCircle) View.VISIBLE else View.GONE)
            }

            /**
             * Items 0 and 8 to 11 get no long press and no tint. Items 6 and 7 allow a long press
             * but have no tint. Items 1 to 5 are tinted with the presenter's current colour for
             * that tool, or DEFAULT_COLOR when the tool has no attributes. The alpha byte is
             * forced to opaque, so 0x80FF0000 becomes 0xFFFF0000.
             */
            fun bindItem(iconResIdNormal: Int, isSelected: Boolean, presenter: PdfReaderAnnotPresenter) {
                when (adapterPosition) {
                    0, 8, 9, 10, 11 -> {
                        updateBtnStyle(false, 0, isSelected, iconResIdNormal, iconResIdNormal, false)
                    }
                    1 -> {
                        updateBtnStyle(true, 0xff000000.toInt() or (presenter.highlightAttr?.color ?: AnnotDefaultConfig.DEFAULT_COLOR), isSelected, iconResIdNormal, R.drawable.ic_highlight_24_s, false)
                        // The attribute colour is compared before it is forced opaque, so this
                        // matches only when the stored colour equals Color.BLACK.
                        if (presenter.highlightAttr?.color == Color.BLACK) bottomBtn.dimBackground()
                    }
                    2 -> {
                        updateBtnStyle(true, 0xff000000.toInt() or (presenter.underlineAttr?.color ?: AnnotDefaultConfig.DEFAULT_COLOR), isSelected, iconResIdNormal, R.drawable.ic_underline_24_s, false)
                    }
                    3 -> {
                        updateBtnStyle(true, 0xff000000.toInt() or (presenter.strikeoutAttr?.color ?: AnnotDefaultConfig.DEFAULT_COLOR), isSelected, iconResIdNormal, R.drawable.ic_underline_24_dc_s, false)
                    }
                    4 -> {
                        updateBtnStyle(true, 0xff000000.toInt() or (presenter.squigglyAttr?.color ?: AnnotDefaultConfig.DEFAULT_COLOR), isSelected, iconResIdNormal, R.drawable.ic_wavy_underline_24_s, "is first used wavy underline".getPrefBoolean())
                    }
                    5 -> {
                        updateBtnStyle(true, 0xff000000.toInt() or (presenter.inkAttr?.color ?: AnnotDefaultConfig.DEFAULT_COLOR), isSelected, iconResIdNormal, R.drawable.ic_ink_24_s, false)
                    }
                    6, 7 -> {
                        updateBtnStyle(true, 0, isSelected, iconResIdNormal, iconResIdNormal, false)
                    }
                }
            }

            /**
             * Needs a non-null context, because the !! throws otherwise. The screen width is split
             * into itemCount + 1 shares, so 12 items on a 1920 px wide screen in landscape get
             * 1920 / 13 = 147 px each. In portrait the view_normal_dimension size is used whenever
             * it is larger, so on narrow screens the list scrolls.
             */
            fun updateItemWidth(context: Context?, itemCount: Int) {
                context!!
                val layoutParams = if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    RecyclerView.LayoutParams(ScreenUtils.getScreenWidth(context) / (itemCount + 1), ViewGroup.LayoutParams.MATCH_PARENT)
                } else {
                    RecyclerView.LayoutParams(context.resources.getDimension(R.dimen.view_normal_dimension).toInt().coerceAtLeast(ScreenUtils.getScreenWidth(context) / (itemCount + 1)), ViewGroup.LayoutParams.MATCH_PARENT)
                }
                bottomBtn.layoutParams = layoutParams
            }
        }
    }
}
