package com.pelveno.reader.viewer.editor.free.utils.viewbinding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.google.android.material.navigation.NavigationView

/**
 * A binding inflated on first use and added to this group (as the header of a NavigationView).
 */
fun <VB : ViewBinding> ViewGroup.viewBinding(inflate: (LayoutInflater, ViewGroup, Boolean) -> VB): Lazy<VB> =
    lazy(LazyThreadSafetyMode.NONE) {
        val binding = inflate(LayoutInflater.from(context), this, false)
        if (this is NavigationView) addHeaderView(binding.root) else addView(binding.root)
        binding
    }

/**
 * Delegate for a custom view group: its layout is inflated into the group itself on first use.
 */
fun <VB : ViewBinding> ViewGroup.viewGroupBinding(inflate: (LayoutInflater, ViewGroup, Boolean) -> VB): Lazy<VB> =
    lazy(LazyThreadSafetyMode.NONE) { inflate(LayoutInflater.from(context), this, true) }
