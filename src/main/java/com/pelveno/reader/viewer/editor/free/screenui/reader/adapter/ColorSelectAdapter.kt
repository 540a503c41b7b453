/*
 * Shows a row of color circles from an int array and outlines the one at the selected position.
 * Position 0 acts as an add-color entry: clicking it fires onAddColorListener, while other
 * positions report their index to the OnColorSelectListener. Every click first moves the
 * selection, and setColors and setSelectedPosition redraw all items.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.adapter

import com.pelveno.reader.viewer.editor.free.utils.extension.clickWithTrigger
import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelveno.reader.viewer.editor.free.databinding.ItemSelectColorListBinding
import listener.OnColorSelectListener

class ColorSelectAdapter(private var colors: IntArray, private val onAddColorListener: (() -> Unit)?) : RecyclerView.Adapter<ColorSelectAdapter.ViewHolder>() {
    private var onColorSelectListener: OnColorSelectListener? = null
    /**
     * Starts on the first item, which is the add-color entry.
     */
    private var selectedPosition = 0

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val binding = holder.binding
        val adapterPosition = holder.absoluteAdapterPosition
        binding.apply {
            colorCircle.setIsDrawRecr(selectedPosition == adapterPosition)
            val color: Int = getColor(adapterPosition)
            // Transparent values leave the circle's color as it was. This also covers out-of-range
            // positions, which getColor maps to transparent.
            if (color != Color.TRANSPARENT) {
                colorCircle.setColor(color)
                colorCircle.requestLayout()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(ItemSelectColorListBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun getItemCount(): Int {
        return colors.size
    }

    var onColorSelectListener1: OnColorSelectListener?
        get() = onColorSelectListener
        set(listener) {
            onColorSelectListener = listener
        }

    fun setOnColorSelectListener(listener: OnColorSelectListener?) {
        onColorSelectListener1 = listener
    }

    fun setColors(colors: IntArray) {
        this.colors = colors
        notifyDataSetChanged()
    }

    fun setSelectedPosition(position: Int) {
        // -1 selects the last item, so with five colors it becomes 4. With an empty array it stays
        // -1 and nothing is outlined.
        selectedPosition = if (position == -1) itemCount - 1 else position
        notifyDataSetChanged()
    }

    private fun getColor(position: Int): Int {
        return colors.getOrNull(position) ?: Color.TRANSPARENT
    }

    inner class ViewHolder(val binding: ItemSelectColorListBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            itemView.clickWithTrigger {
                val position = absoluteAdapterPosition
                // Selection changes before the range check, so a position of -1 outlines the last
                // item while no listener fires.
                setSelectedPosition(position)
                if (position >= 0 && position < itemCount) {
                    if (position == 0) {
                        onAddColorListener?.invoke()
                    } else {
                        onColorSelectListener1?.let {
                            // The listener gets the position index, not the color value.
                            it.onColorSelect(position)
                        };
                    }
                }
            }
        }
    }

}
