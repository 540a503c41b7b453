package com.pelveno.reader.viewer.editor.free.utils.viewbinding

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.pelveno.reader.viewer.editor.free.base.BaseFragment

/**
 * A BaseFragment whose view is the binding inflated in onCreateView. The binding stays set after the
 * view is destroyed, until the next onCreateView replaces it.
 */
open class BaseBindingFragment<VB : ViewBinding>(
    private val inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB
) : BaseFragment() {

    lateinit var binding: VB
        private set

    /** The activity this fragment is attached to, or null. */
    val attachedActivity: Activity?
        @JvmName("attachedActivityOrNull") get() = getAttachedActivity()

    /** The context this fragment is attached to, or null. */
    val attachedContext: Context?
        @JvmName("attachedContextOrNull") get() = getAttachedContext()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = inflate(inflater, container, false)
        return binding.root
    }
}
