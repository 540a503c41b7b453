/*
 * Shows a NavigationView in a bottom sheet, fills it from a menu resource and passes item
 * selections to the given listener. It can optionally open at half the screen height. All setup
 * happens in setupDialog. The options come only from constructor parameters, so an instance built
 * with the no-argument constructor gets the defaults: no listener, no menu and no peek height.
 */
package com.pelveno.reader.viewer.editor.free.screenui.widget

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.navigation.NavigationView
import com.pelveno.reader.viewer.editor.free.databinding.BottomNavigationDrawerBinding
import com.pelveno.reader.viewer.editor.free.utils.ScreenUtils

@SuppressLint("ValidFragment")
class BottomSheetNavigationFragment(private var listener: NavigationView.OnNavigationItemSelectedListener? = null,
                                    private var menuResId:Int = -1,
                                    private var usePeekHeight:Boolean = false) : BottomSheetDialogFragment(){

    @SuppressLint("RestrictedApi")
    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)
        val binding = BottomNavigationDrawerBinding.inflate(LayoutInflater.from(context))
        dialog.setContentView(binding.root)
        // Item icons are tinted black whatever the theme.
        binding.navigationView.itemIconTintList = ColorStateList.valueOf(Color.BLACK)
        // -1 means no menu is inflated, so the view shows only what its layout declares.
        if (menuResId != -1) {
            binding.navigationView.inflateMenu(menuResId)
        }
        binding.navigationView.setNavigationItemSelectedListener(listener)
        if (usePeekHeight){
            ((binding.root.parent as View)
                    .layoutParams as CoordinatorLayout.LayoutParams).behavior.let {behavior ->
                if (behavior is BottomSheetBehavior<*>) {
                    behavior.peekHeight = ScreenUtils.getScreenHeight(requireContext()) / 2
                }
            }
        }
    }
}
