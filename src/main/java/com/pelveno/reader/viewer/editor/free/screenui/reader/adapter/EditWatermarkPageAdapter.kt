/*
 * Shows one watermark preview page per WatermarkSettings in a ViewPager, drawing each as text or
 * image in a WaterMarkView. updateVisibleItems filters and notifies the pager. replaceItems swaps
 * the list silently, so the caller must call notifyDataSetChanged before the pager next reads the
 * count. Each page's inflated root is both the view and its key object.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.adapter

import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager.widget.PagerAdapter
import app.document.WatermarkSettings
import com.briribex.kmpdfkit.watermark.KMWatermark
import com.pelveno.reader.viewer.editor.free.databinding.ItemEditWatermarkBinding
import com.pelveno.reader.viewer.editor.free.screenui.widget.WaterMarkView

class EditWatermarkPageAdapter : PagerAdapter() {

    /**
     * getItemList returns this same mutable list, so callers see later updates through it.
     */
    private val items = mutableListOf<WatermarkSettings>()

    fun updateVisibleItems(list: List<WatermarkSettings>) {
        items.clear()
        for (item in list) {
            // Only settings not marked deleted are kept; the deleted ones are dropped.
            if (!item.isDeleted) {
                items.add(item)
            }
        }
        notifyDataSetChanged()
    }

    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE makes the pager destroy and re-create every page on each
        // notifyDataSetChanged, so edited settings are redrawn.
        return POSITION_NONE
    }

    /**
     * Replaces the items without notifying the adapter.
     */
    fun replaceItems(list: List<WatermarkSettings>) {
        items.clear()
        items.addAll(list)
    }

    fun getItemList(): List<WatermarkSettings> {
        return items
    }

    override fun getCount(): Int {
        return items.size
    }


    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return if (position in (0 until count)) {
            val item = items.getOrNull(position) ?: return View(container.context)
            val binding = ItemEditWatermarkBinding.inflate(
                LayoutInflater.from(container.context),
                container,
                false
            )
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Turning off force dark keeps watermark colors as set when the system applies
                // dark theme.
                binding.root.isForceDarkAllowed = false
            }
            val view: WaterMarkView = binding.idItemEditWatermarkZoom
            // Any type other than text is drawn as an image watermark.
            when(item.type) {
                KMWatermark.Type.WATERMARK_TYPE_TEXT -> {
                    view.setTxt(
                        item.text,
                        item.textColor,
                        item.fontSize,
                        (item.opacity),
                        item.rotation,
                        item.scale,
                        item.centerPoint
                    )

                }
                else -> {
                    view.setImage(
                        item.image,
                        (item.opacity),
                        item.rotation,
                        item.scale,
                        item.centerPoint
                    )
                }
            }
            // The root is added to the container and returned, so isViewFromObject matches the
            // page by identity.
            container.addView(binding.root)
            binding.root
        } else {
            super.instantiateItem(container, position)
        }
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // The cast requires the page layout's root to be a FrameLayout; any other root would throw
        // here.
        val magnifier = `object` as FrameLayout
        container.removeView(magnifier)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

}
