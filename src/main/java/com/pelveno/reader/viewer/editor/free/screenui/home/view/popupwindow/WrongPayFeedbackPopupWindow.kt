/*
 * Shows a centred popup about a wrong payment, with buttons to email feedback, open a fixed help
 * page, or close. createContentView must assign the binding before initListener reads it. Every
 * listed button dismisses the popup, and showPopup centres it and dims the activity.
 */
package com.pelveno.reader.viewer.editor.free.screenui.home.view.popupwindow

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import com.pelveno.reader.viewer.editor.free.base.BasePopupWindow
import com.pelveno.reader.viewer.editor.free.databinding.PopupwindowPayWrongBinding
import com.pelveno.reader.viewer.editor.free.utils.DocUtils
import com.pelveno.reader.viewer.editor.free.utils.extension.setViewsClickWithTrigger

class WrongPayFeedbackPopupWindow(context: Context?,rootView: View) :
    BasePopupWindow(context) {
    private lateinit var binding: PopupwindowPayWrongBinding
    private val anchorView: View = rootView
    override fun initListener() {
        // With a null context no handlers are attached, so no button reacts or dismisses.
        mContext?.let {
            mContext.setViewsClickWithTrigger<View>({ v ->
                    when{
                        v===binding.idWrongPayLink->{
                            DocUtils.sendFeedbackEmail(mContext)
                        }
                        v===binding.idWrongPayUrl->{
                            DocUtils.openUrl(mContext,"https://support.google.com/googleplay/answer/1050566")
                        }
                    }
                    // Close and get have no branch of their own and only dismiss.
                    dismiss()
                },
                binding.idWrongPayUrl,
                binding.idWrongPayClose,
                binding.idWrongPayGet,
                binding.idWrongPayLink)
        }

    }

    override fun initData() {
    }

    override fun initStyle() {

    }

    override fun createContentView(inflater: LayoutInflater): View {
        binding = PopupwindowPayWrongBinding.inflate(inflater)
        return binding.root
    }
    
    fun showPopup(){
        showAtLocation(anchorView,Gravity.CENTER, 0, 0)
        // The cast runs after showAtLocation, so a context that is not an Activity throws with the
        // popup already visible.
        dimBackground(mContext as Activity, 0.4f)
    }

    override fun onViewBound(view: View) {
    }
}
