package com.pelveno.reader.viewer.editor.free.utils.viewbinding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.viewbinding.ViewBinding

/**
 * A dialog fragment whose content is the binding inflated in onCreateView.
 */
open class BaseDialogFragment<VB : ViewBinding>(
    private val inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB
) : AppCompatDialogFragment() {

    lateinit var binding: VB
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = inflate(inflater, container, false)
        return binding.root
    }

    /** Dismisses when the dialog is shown, also after the state was saved. */
    open fun dismissSafely() {
        if (isAdded) {
            dismissAllowingStateLoss()
        }
    }
}
