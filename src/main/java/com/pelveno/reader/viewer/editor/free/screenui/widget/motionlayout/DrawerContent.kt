/*
 * A MotionLayout whose transition progress follows a DrawerLayout's slide. When its direct parent
 * is a DrawerLayout, it registers itself as a drawer listener on attach and unregisters on detach.
 * Each slide offset, from 0 when closed to 1 when open, becomes the layout's progress. Under any
 * other parent it acts as a plain MotionLayout.
 */
package com.pelveno.reader.viewer.editor.free.screenui.widget.motionlayout

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.motion.widget.MotionLayout
import androidx.drawerlayout.widget.DrawerLayout

class DrawerContent : MotionLayout, DrawerLayout.DrawerListener {
    constructor(context: Context) : this(context, null, 0)
    constructor(
        context: Context,
        attributeSet: AttributeSet?
    ) : this(context, attributeSet, 0)

    constructor(
        context: Context,
        attributeSet: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attributeSet, defStyleAttr)


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        (parent as? DrawerLayout)?.addDrawerListener(this)
    }

    /**
     * Removes the listener added on attach so the drawer stops calling into a detached view.
     */
    override fun onDetachedFromWindow() {
        (parent as? DrawerLayout)?.removeDrawerListener(this)
        super.onDetachedFromWindow()
    }

    override fun onDrawerSlide(
        drawerView: View,
        slideOffset: Float
    ) {
        // The offset is copied unchanged, so the transition's start state matches the closed
        // drawer and its end state the open one.
        progress = slideOffset
    }

    override fun onDrawerOpened(drawerView: View) {
    }

    override fun onDrawerClosed(drawerView: View) {
    }

    override fun onDrawerStateChanged(newState: Int) {
    }
}
