/*
 * Pages one full-size ImageView per scanned picture for a ViewPager, loading each from its file
 * path without the cache. The page object is the view itself, which isViewFromObject and
 * destroyItem rely on.
 */
package com.pelveno.reader.viewer.editor.free.screenui.scan.view.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import app.coil.pdf.PdfImageLoader
import com.pelveno.reader.viewer.editor.free.screenui.scan.bean.LocalScanItemData

class ScanProjectPageAdapter(
    private val mContext: Context
) : PagerAdapter() {

    // ViewPager滑动
    override fun getCount(): Int {
        return items.size
    }

    // ViewPager滑动
    override fun isViewFromObject(view: View, any: Any): Boolean {
        return view == any
    }

    // ViewPager滑动
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Positions outside the list fall through to PagerAdapter's default.
        if (position >= 0 && position < count) {
            val imageView = ImageView(mContext)
            // A value of -1 is MATCH_PARENT, so the view fills the page both ways.
            imageView.layoutParams = ViewGroup.LayoutParams(-1, -1)
            PdfImageLoader.loadFileNoCache(
                items[position].absolutepath,
                imageView
            )
            container.addView(imageView)
            return imageView
        } else {
            return super.instantiateItem(container, position)
        }

    }

    // ViewPager滑动
    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        container.removeView(any as ImageView)
    }

    private var items: List<LocalScanItemData> = mutableListOf()

    // 数据设置
    fun setItems(items: List<LocalScanItemData>?) {
        if (items == null) {
            return
        }
        this.items = items
    }
}
