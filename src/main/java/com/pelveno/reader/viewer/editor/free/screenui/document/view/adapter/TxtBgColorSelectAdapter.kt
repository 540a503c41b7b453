/*
 * Shows the reader's background colour swatches in a list and keeps one of them marked with a
 * ring. A tap in onBindViewHolder unmarks the old swatch and marks the new one through
 * notifyItemChanged payloads, which the payload overload turns into setSelected or clearSelection
 * without a full rebind. The same tap stores the background and a matching text colour in
 * TxtReaderSettings and passes both to the listener. selectColor marks a swatch from outside by
 * matching its colour value, and it shares selectedPosition and pendingPosition with the bind
 * methods.
 */
package com.pelveno.reader.viewer.editor.free.screenui.document.view.adapter

import com.pelveno.reader.viewer.editor.free.utils.extension.getColorValue
import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.databinding.ItemReaderBgColorSelectBinding
import com.pelveno.reader.viewer.editor.free.screenui.document.utils.TxtReaderSettings
import com.pelveno.reader.viewer.editor.free.screenui.reader.configuration.AnnotDefaultConfig
import com.pelveno.reader.viewer.editor.free.utils.extension.clickWithTrigger
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.BindingViewHolder

class TxtBgColorSelectAdapter(
    private val mContext: Context,
    private val listener: ((textColor: Int, bgColor: Int) -> Unit)?
) : RecyclerView.Adapter<BindingViewHolder<ItemReaderBgColorSelectBinding>>() {

    private val colors = AnnotDefaultConfig.defaultBgColors()
    /**
     * Index of the ringed swatch, or -1 while none is marked; the click handler and selectColor
     * write it, and every full bind reads it.
     */
    private var selectedPosition = -1
    private val selectedColor = mContext.getColorValue(R.color.ly1)
    /**
     * Set by selectColor when the colour is found, and reset on the next full bind of that row.
     */
    private var pendingPosition = -1

    override fun onBindViewHolder(holder: BindingViewHolder<ItemReaderBgColorSelectBinding>, i: Int) {
        // pendingPosition comes from selectColor. The marker is reset to -1 on the first full bind
        // of that position so it is used only once. Every full bind draws or clears the ring.
        if (pendingPosition != -1 && holder.adapterPosition == pendingPosition) {
            pendingPosition = -1
        }
        if (holder.adapterPosition == selectedPosition) {
            holder.binding.colorRingView.setSelected(selectedColor)
        } else {
            holder.binding.colorRingView.clearSelection()
        }
        // getOrNull skips the rest of the bind when adapterPosition is NO_POSITION (-1) or past
        // the end of colors.
        colors.getOrNull(holder.adapterPosition)?.let { color ->
            holder.binding.colorRingView.apply {
                setSolidColor(color)
                // The handler is set again on every full bind and captures this row's colour, but
                // it reads holder.adapterPosition only when tapped.
                clickWithTrigger {
                    if (selectedPosition != -1) {
                        // The old row gets the "unClick color" payload, so only its ring is
                        // cleared.
                        notifyItemChanged(selectedPosition, "unClick color")
                    }
                    selectedPosition = holder.adapterPosition
                    // For example, tapping swatch 2 while swatch 0 is marked sends "unClick color"
                    // to row 0 and "click color" to row 2.
                    notifyItemChanged(selectedPosition, "click color")

                    // the background at position 3 gets a light text color, all others a dark one
                    val textColor = when (selectedPosition) {
                        3 -> R.color.white
                        else -> R.color.black
                    }
                    val newColor = mContext.getColorValue(textColor)
                    TxtReaderSettings.apply {
                        setTextBgColor(color)
                        setTextColor(newColor)
                    }
                    listener?.invoke(newColor, color)
                }
            }
        }
    }

    override fun onBindViewHolder(
        holder: BindingViewHolder<ItemReaderBgColorSelectBinding>, i: Int,
        payloads: MutableList<Any>
    ) {
        super.onBindViewHolder(holder, i, payloads)
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, i, payloads)
        } else {
            holder.binding.colorRingView.apply {
                // Any payload other than "click color" clears the ring, and with several queued
                // payloads the last one decides.
                payloads.forEach { payload ->
                    if (payload == "click color") {
                        setSelected(selectedColor)
                    } else {
                        clearSelection()
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ) = BindingViewHolder(parent, ItemReaderBgColorSelectBinding::inflate)

    override fun getItemCount(): Int = colors.size

    fun selectColor(color: Int) {
        val previousPosition = selectedPosition
        // The loop does not stop at the first match, so if a colour appears twice the last index
        // wins; if nothing matches, both fields keep their old values.
        colors.forEachIndexed { index, colorItem ->
            if (color == colorItem) {
                pendingPosition = index
                selectedPosition = pendingPosition
            }
        }
        if (pendingPosition != -1) {
            // For example, with swatch 1 marked and the colour found at index 4, row 1 gets
            // "unClick color" and row 4 is rebound.
            if (previousPosition != -1 && previousPosition != pendingPosition) {
                notifyItemChanged(previousPosition, "unClick color")
            }
            // Without a payload the row goes through the full bind, which draws the ring and
            // resets pendingPosition.
            notifyItemChanged(pendingPosition)
        }
    }

    companion object
}
