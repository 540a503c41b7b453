/*
 * Shows a centred rate-us popup over an anchor view and dims the activity behind it. The base
 * popup class drives setup through the overridden hooks. createContentView assigns the binding,
 * which initStyle and initListener read, so they must run after it or the lateinit access throws.
 * Every listed button dismisses the popup after its action, and only the five-star button records
 * that the user rated.
 */
package com.pelveno.reader.viewer.editor.free.screenui.home.view.popupwindow

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.base.BasePopupWindow
import com.pelveno.reader.viewer.editor.free.base.ProApplication
import com.pelveno.reader.viewer.editor.free.databinding.PopupwindowRateUsBinding
import com.pelveno.reader.viewer.editor.free.utils.DocUtils
import com.pelveno.reader.viewer.editor.free.utils.extension.getPrimaryColor
import com.pelveno.reader.viewer.editor.free.utils.extension.setViewsClickWithTrigger
import com.pelveno.reader.viewer.editor.free.utils.sputils.SpUtils

class RateUsPopupWindow(context: Context?, rootview: View) :
    BasePopupWindow(context) {
    private lateinit var binding: PopupwindowRateUsBinding
    /**
     * Only its window matters: showAtLocation centres the popup in that window with zero offsets.
     */
    private val anchorView: View = rootview
    /**
     * Resolved from the application context, not from mContext. A getter, because the base class
     * calls initStyle from its constructor, before this class's fields (a lazy delegate) exist.
     */
    private val accentColor: Int get() = ContextCompat.getColor(ProApplication.context, R.color.accent)
    
    init{
        // Runs after the base constructor, so these values replace any width or animation set
        // there; toInt drops the fraction of the pixel dimension.
        setWidth(mContext.resources.getDimension(R.dimen.multi_select_popupwindow_width).toInt())
        setAnimationStyle(R.style.fade_translate_animation)
    }
    
    override fun initListener() {
        mContext.setViewsClickWithTrigger<View>({ v ->
                if (v === binding.idRateUsFiveStar) {
                    SpUtils.instance.setIsRateUs(true)
                    DocUtils.openMarket(mContext, "com.pelveno.reader.viewer.editor.free", false)
                }
                else if(v===binding.idRateUsFeedback){
                    DocUtils.sendFeedbackEmail(mContext);
                }
                // Close and next-time have no branch and reach only this dismiss.
                dismiss()

            },
            binding.idRateUsClose,
            binding.idRateUsFiveStar,
            binding.idRateUsFeedback,
            binding.idRateUsNextTime
        )
    }

    override fun initData() {
    }

    override fun initStyle() {
        binding.idRateUsFiveStar.setSolidColor(mContext.getPrimaryColor())
        binding.idRateUsFiveStar.setUseShape()
        binding.idRateUsFeedback.setSolidColor(accentColor)
        binding.idRateUsFeedback.setTextColor(mContext.getPrimaryColor())
        binding.idRateUsFeedback.setShapeStrokeColor(mContext.getPrimaryColor())
        binding.idRateUsFeedback.setUseShape()
    }

    override fun createContentView(inflater: LayoutInflater): View {
        binding = PopupwindowRateUsBinding.inflate(inflater)
        return binding.root
    }
    
    fun showPopup(){
        showAtLocation(anchorView,Gravity.CENTER, 0, 0)
        // The window is already showing when this cast runs, so a context that is not an Activity
        // throws after display.
        dimBackground(mContext as Activity, 0.4f)
    }

    override fun onViewBound(view: View) {
    }
}
