/*
 * Shows a full-screen confirmation dialog built entirely from a Bundle of arguments. show() packs
 * the options into that Bundle, sets the two callbacks directly on the new instance and displays
 * it. onActivityCreated then reads the arguments lazily and sets up the close button, the message,
 * one image slot, and either a single OK button or a positive/negative pair. Each of the four
 * clickable views reports a Boolean and a CloseType to the callbacks before the dialog dismisses
 * itself. The callbacks live only on the instance and are not stored in the arguments.
 */
package com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.base.ProApplication
import com.pelveno.reader.viewer.editor.free.databinding.CustomizedCommonDialogBinding
import com.pelveno.reader.viewer.editor.free.utils.extension.setViewsClickWithTrigger
import com.pelveno.reader.viewer.editor.free.utils.extension.showDialogSafely
import com.pelveno.reader.viewer.editor.free.utils.extension.styleButtons
import com.pelveno.reader.viewer.editor.free.utils.extension.styleTextButton
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.BaseDialogFragment

/**
 * dialog说明：
 * hasClose:是否有关闭按钮  imageType:有无顶部Icon和icon资源  isCoupe：是否显示左右双按钮 contentStr：内容文本
 */

class CustomizedCommonDialog :
    BaseDialogFragment<CustomizedCommonDialogBinding>(CustomizedCommonDialogBinding::inflate) {
    /**
     * Gets true from the positive or OK button and false from the close or negative button.
     */
    var boolCallback: ((Boolean) -> Unit)? = null
    /**
     * Tells the three exits apart, which boolCallback cannot do because close and negative both
     * give false.
     */
    var closeCallback: ((CloseType) -> Unit)? = null

    /**
     * Each value is read on first access in onActivityCreated, so arguments must already be set by
     * then. The fallback after ?: applies only when arguments is null.
     */
    private val _hasClose by lazy { arguments?.getBoolean("hasClose", true) ?: true }
    private val _imageType by lazy { arguments?.getString("imageType", "None") ?: "None" }
    private val _imageId by lazy { arguments?.getInt("imageId", 0) ?: 0 }
    private val _contentStr by lazy { arguments?.getString("contentStr", "") ?: "" }
    private val _isCoupe by lazy { arguments?.getBoolean("isCoupe", false) ?: false }
    private val _positiveText by lazy { arguments?.getString("positiveText", "") ?: "" }
    private val _negativeText by lazy { arguments?.getString("negativeText", "") ?: "" }

    init {
        // Called in init so the style is in place before the framework creates the dialog window.
        setStyle(STYLE_NO_FRAME, R.style.Theme_App_Dialog_RoundedCornersFullScreen)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.apply {
            context?.let {
                it.styleButtons(idCommonPopCouplePositive, idCommonPopOk)
            }

            idCommonPopClose.visibility = if (_hasClose) View.VISIBLE else View.GONE
            messageTextView.text = _contentStr

            idCommonPopCouplePositive.text = if (_isCoupe) _positiveText else ""
            idCommonPopCoupleNegative.text = if (_isCoupe) _negativeText else ""
            idCommonPopCoupleNegative.styleTextButton()

            // Any imageType other than these three strings leaves both image views as the layout
            // defines them.
            when(_imageType){
                "WrapContent" -> {
                    titleImageView.visibility = View.VISIBLE
                    titleImageView.setImageResource(_imageId)
                    // INVISIBLE keeps the unused view's space in the layout, while "None" uses
                    // GONE to collapse both views.
                    iconImageView.visibility = View.INVISIBLE
                }
                "MatchParent" -> {
                    iconImageView.visibility = View.VISIBLE
                    iconImageView.setImageResource(_imageId)
                    titleImageView.visibility = View.INVISIBLE
                }
                "None" -> {
                    iconImageView.visibility = View.GONE
                    titleImageView.visibility = View.GONE
                }
            }

            idCommonPopOk.visibility = if (!_isCoupe) View.VISIBLE else View.GONE
            // The single button always shows positiveText, so with the defaults from show() it
            // reads the ok string.
            idCommonPopOk.text = _positiveText

            context?.let {
                it.setViewsClickWithTrigger<View>({ view ->
                    when (view) {
                        // The coupled positive button and the single OK button give the same
                        // result, so callers need not know which layout was used.
                        idCommonPopCouplePositive, idCommonPopOk -> {
                            boolCallback?.invoke(true)
                            closeCallback?.invoke(CloseType.Pos)
                        }

                        idCommonPopClose -> {
                            boolCallback?.invoke(false)
                            closeCallback?.invoke(CloseType.Close)
                        }

                        idCommonPopCoupleNegative -> {
                            boolCallback?.invoke(false)
                            closeCallback?.invoke(CloseType.Neg)
                        }
                    }
                    // Runs after the callbacks for any of the four registered views, so a callback
                    // still sees the dialog attached.
                    dismissSafely()
                }, idCommonPopCouplePositive, idCommonPopCoupleNegative, idCommonPopClose, idCommonPopOk)
            }
            // Turns off back-press and outside-touch cancel, so the dialog closes only through its
            // buttons or from code.
            dialog?.run {
                isCancelable = false
                setCanceledOnTouchOutside(false)
            }
        }
    }

    enum class CloseType() {
        Pos, Neg, Close
    }

    companion object {
        fun show(
            fm: FragmentManager,
            hasClose:Boolean?=true,
            imageType:String = "None",
            imageId:Int = 0,
            contentStr:String = "",
            isCoupe:Boolean = false,
            positiveText:String = ProApplication.context.getString(R.string.ok),
            negativeText:String= ProApplication.context.getString(R.string.cancel),
            boolCallback: ((Boolean) -> Unit)? = null,
            closeCallback: ((CloseType) -> Unit)? = null
        ):CustomizedCommonDialog {
            val bundle =  Bundle()
            //参数
            bundle.putBoolean("hasClose",hasClose != false)
            bundle.putString("imageType",imageType)
            bundle.putInt("imageId",imageId)
            bundle.putString("contentStr",contentStr)
            bundle.putBoolean("isCoupe",isCoupe)
            bundle.putString("positiveText",positiveText)
            bundle.putString("negativeText",negativeText)
            // Callbacks and arguments are set before showDialogSafely, and the instance is
            // returned so the caller can keep a reference to it.
            return CustomizedCommonDialog().apply {
                this.boolCallback = boolCallback
                this.closeCallback = closeCallback
                arguments = bundle
                showDialogSafely(fm, "CustomizedCommonDialog")
            }
        }
    }

}
