/*
 * Card-style button that hosts one centred 48dp ImageView, set up from XML attributes for its
 * icon, circular shape and initial icon visibility. The image view is built in init, while the
 * circle sizing and background are applied each time the card is attached to a window.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.google.android.material.card.MaterialCardView
import com.pelveno.reader.viewer.editor.free.R

class ReaderCircleImageBtn @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : MaterialCardView(context, attrs, defStyle) {
    
    private val imageView: ImageView
    private var imageResId: Int = -1
    private var isCircle: Boolean = false
    private var defaultVisible: Boolean = true

    init {
        if (attrs != null) {
            // Attributes are read by index 0, 1 and 2; without XML attributes the icon id stays
            // -1, so the icon is cleared instead of set.
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ReaderCircleImageBtn)
            imageResId = typedArray.getResourceId(0, R.drawable.ic_reader_menu_add)
            isCircle = typedArray.getBoolean(1, false)
            defaultVisible = typedArray.getBoolean(2, true)
            typedArray.recycle()
        }

        imageView = ImageView(context).apply {
            this@ReaderCircleImageBtn.addView(this)
            (layoutParams as FrameLayout.LayoutParams).apply {
                width = context.resources.getDimension(R.dimen.size_48dp).toInt()
                height = context.resources.getDimension(R.dimen.size_48dp).toInt()
                layoutDirection = Gravity.CENTER
                gravity = Gravity.CENTER
            }
            visibility = if (defaultVisible.not()) View.GONE else View.VISIBLE
        }.apply {
            if (-1 != imageResId) {
                setImageResource(imageResId)
            } else {
                setImageBitmap(null)
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isCircle) {
            layoutParams.apply {
                // Makes the card square from its layout width and sets the corner radius to half
                // of it, e.g. width 96 gives radius 48.
                height = width
            }.also {
                radius = (it.width / 2).toFloat()
            }
        }
        setBackgroundResource(R.drawable.selector_reader_menu_btn_bg)
    }

    fun setImageResource(resId: Int) {
        imageView.setImageResource(resId)
    }

    fun setImageVisible(visible: Int) {
        imageView.visibility = visible
    }
}
