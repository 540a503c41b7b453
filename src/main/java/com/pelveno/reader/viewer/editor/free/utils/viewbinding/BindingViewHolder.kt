/*
 * Wraps an inflated view binding in a RecyclerView holder, with a constructor that inflates it for
 * a parent.
 */
package com.pelveno.reader.viewer.editor.free.utils.viewbinding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * A RecyclerView holder over a binding inflated into the list.
 */
open class BindingViewHolder<VB : ViewBinding>(val binding: VB) : RecyclerView.ViewHolder(binding.root) {

    /**
     * attachToRoot is false because RecyclerView adds the view itself; the parent only supplies
     * layout params.
     */
    constructor(parent: ViewGroup, inflate: (LayoutInflater, ViewGroup, Boolean) -> VB) :
        this(inflate(LayoutInflater.from(parent.context), parent, false))
}
