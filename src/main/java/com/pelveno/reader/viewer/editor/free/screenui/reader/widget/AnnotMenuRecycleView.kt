/*
 * A horizontal, card-wrapped strip of icon buttons for annotation menus. The RecyclerView is built
 * in init but only attached as the card's child in setMenuItems. That method loads the drawables
 * and an optional parallel list of colours into the adapter. Each holder reports taps by calling
 * the card's clickCallback with its adapter position, so one callback serves every item.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.widget

import com.pelveno.reader.viewer.editor.free.utils.extension.clickWithTrigger
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.pelveno.reader.viewer.editor.free.databinding.ItemAnnotMenuBinding

class AnnotMenuRecycleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : MaterialCardView(context, attrs, defStyleAttr) {
    /**
     * Replaced on each setMenuItems call and read when a tap happens, so old holders use the
     * newest callback.
     */
    var clickCallback: ((Int) -> Unit)? = null
    private var recyclerView: RecyclerView?
    private val menuAdapter: Lazy<AnnotMenuAdapter> = lazy { AnnotMenuAdapter(this) }

    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Stops the system's forced dark mode on API 29+ from recolouring the menu.
            isForceDarkAllowed = false
        }
        recyclerView = RecyclerView(context).apply {
            this.layoutManager = LinearLayoutManager(context).apply {
                this.orientation = LinearLayoutManager.HORIZONTAL
            }
            this.setHasFixedSize(true)
            background = ContextCompat.getDrawable(context, com.pelveno.reader.viewer.editor.free.R.drawable.menu_pdf_selection)
            setPadding(
                this.resources.getDimension(com.pelveno.reader.viewer.editor.free.R.dimen.dp_10).toInt(),
                0,
                this.resources.getDimension(com.pelveno.reader.viewer.editor.free.R.dimen.dp_10).toInt(),
                0
            )
            // Reading value creates the adapter here, so it exists before setMenuItems fills its
            // lists.
            adapter = menuAdapter.value
        }
    }


    fun setMenuItems(drawables: Array<Drawable>, colors: Array<Int>? = null, callback: ((Int) -> Unit)? = null) {
        this.clickCallback = callback
        this.recyclerView?.apply {
            // Removing all children first lets the RecyclerView be added again on repeated calls
            // without already having a parent.
            this@AnnotMenuRecycleView.removeAllViews()
            this@AnnotMenuRecycleView.addView(this)
            menuAdapter.value.let {
                with(it.drawables) {
                    clear()
                    addAll(drawables)
                }
                with(it.colors) {
                    clear()
                    // Colours are optional; with none, every item gets a transparent background.
                    if (!colors.isNullOrEmpty()) {
                        addAll(colors)
                    }
                }
                // Both lists are replaced wholesale, so every item is rebound.
                it.notifyDataSetChanged()
            }
        }
    }


    class AnnotMenuAdapter(private val menuView: AnnotMenuRecycleView) : RecyclerView.Adapter<AnnotMenuAdapter.AnnotMenuHolder>() {
        val drawables: ArrayList<Drawable> = ArrayList<Drawable>()
        val colors: ArrayList<Int> = ArrayList<Int>()
        override fun onBindViewHolder(holder: AnnotMenuHolder, position: Int) {
            // Looks up by adapterPosition; an index with no drawable leaves the holder unbound.
            drawables.getOrNull(holder.adapterPosition)?.let {
                holder.imageView.setImageDrawable(it)
                // A colour is made fully opaque by OR-ing in an alpha of 0xff, so 0x00FF0000
                // becomes 0xFFFF0000. White, or a missing colour at that index, gives a
                // transparent background.
                colors.getOrNull(holder.adapterPosition)?.also { c ->
                    holder.imageView.setBackgroundColor(if (c != Color.WHITE) 0xff000000.toInt() or c else 0)
                } ?: kotlin.run { holder.imageView.setBackgroundColor(0) }
            }
        }


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AnnotMenuHolder {
            return AnnotMenuHolder(
                ItemAnnotMenuBinding
                    .inflate(LayoutInflater.from(parent.context), parent, false), menuView
            )
        }

        /**
         * The item count follows drawables only, so a shorter colour list just leaves later items
         * without a background.
         */
        override fun getItemCount(): Int = drawables.size

        class AnnotMenuHolder(binding: ItemAnnotMenuBinding, menuView: AnnotMenuRecycleView) : RecyclerView.ViewHolder(binding.root) {
            val imageView: ImageView = binding.itemAnnotMenuIv.also {
                // The listener is attached to the item root, not the image, and sends the holder's
                // adapterPosition. That value can be RecyclerView.NO_POSITION while the layout is
                // changing.
                binding.root.clickWithTrigger { menuView.clickCallback?.invoke(adapterPosition) }
            }

        }
    }
}
