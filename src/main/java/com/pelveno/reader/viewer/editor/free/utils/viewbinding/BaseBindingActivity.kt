/*
 * Inflates a view binding through the constructor's function and makes its root the activity's
 * content.
 */
package com.pelveno.reader.viewer.editor.free.utils.viewbinding

import android.os.Bundle
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.pelveno.reader.viewer.editor.free.base.BaseActivity

/**
 * A BaseActivity whose content view is the binding inflated in onCreate.
 */
open class BaseBindingActivity<VB : ViewBinding>(
    private val inflate: (LayoutInflater) -> VB
) : BaseActivity() {

    lateinit var binding: VB
        private set

    fun binding(): VB = binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding exists only after this line; subclasses must call super.onCreate before touching
        // it, or it throws.
        binding = inflate(layoutInflater)
        setContentView(binding.root)
    }
}
