/*
 * Top reader toolbar: it shows the document title for a few seconds, dims or enables the edit
 * button, and loads a themed reward-ad icon when ads are allowed. It also sends toolbar clicks to
 * the host PdfReaderActivity. onAttach must be called with the activity before anything else,
 * because the title, edit state, ad visibility and every click listener are set up only there. The
 * activity reference is dropped again when the view leaves the window. onAttachedToWindow tints
 * the button group with the context's secondary color.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.widget

import com.pelveno.reader.viewer.editor.free.utils.extension.setViewsClickWithTrigger
import com.pelveno.reader.viewer.editor.free.utils.extension.toggleVisibility
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import coil.imageLoader
import coil.request.ImageRequest
import com.pelveno.reader.viewer.editor.free.R
import com.pelveno.reader.viewer.editor.free.databinding.LayoutNewReaderToolbarBinding
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity
import com.pelveno.reader.viewer.editor.free.utils.ThemePrefs
import com.pelveno.reader.viewer.editor.free.utils.extension.getSecondaryColor
import com.pelveno.reader.viewer.editor.free.utils.extension.hideWithFade
import com.pelveno.reader.viewer.editor.free.utils.extension.isNightMode
import com.pelveno.reader.viewer.editor.free.utils.extension.showWithFade
import com.pelveno.reader.viewer.editor.free.utils.firebase.admob.reward.RewardAdModel
import com.pelveno.reader.viewer.editor.free.utils.firebase.remote.FirebaseConfigUtils
import com.pelveno.reader.viewer.editor.free.utils.sputils.SpUtils
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.viewGroupBinding

/** 阅读器顶部工具栏。 */
class ReaderToolbar : ConstraintLayout {

    /**
     * Calling .value here forces the binding into being during construction, so `binding` can be
     * used right away in every method, including the attach callbacks.
     */
    private val binding: LayoutNewReaderToolbarBinding =
        viewGroupBinding(LayoutNewReaderToolbarBinding::inflate).value
    /**
     * Set by onAttach and cleared in onDetachedFromWindow; every access uses ?. so calls made
     * before or after that window do nothing.
     */
    private var activity: PdfReaderActivity? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * An empty title returns early, so the title view keeps whatever visibility it already had.
     * Otherwise the title is shown and hidden again 3 seconds later by a callback posted on the
     * view itself.
     */
    private fun setTitle(title: String) {
        val view = binding.titleText
        if (TextUtils.isEmpty(title)) {
            return
        }
        view.text = title
        view.visibility = VISIBLE
        view.postDelayed({
            view.toggleVisibility(false)
        }, 3_000L)
    }

    /**
     * Only the button group fades; the title view has its own timed hide in setTitle.
     */
    fun isShowToolbar(shown: Boolean) {
        val group = binding.toolGroup
        if (shown) {
            group.showWithFade()
        } else {
            group.hideWithFade()
        }
    }

    /** 奖励广告图标 */
    private val rewardIcon: Int
        get() {
            // Night mode always uses the night drawable and ignores the theme index.
            val icon = if (context?.isNightMode() == true) {
                R.drawable.ic_reward_content_img_night
            } else {
                // getOrNull gives null for an index outside the list. For example, index 7 on a
                // five-entry list falls through to the default icon below.
                RewardAdModel.rewardIcons.getOrNull(ThemePrefs.themeColorIndex)
            }
            return icon ?: R.drawable.ic_reward_content_img
        }


    /** 添付 Activity */
    fun onAttach(readerActivity_: PdfReaderActivity) {
        // A null file name skips setTitle, so no title appears.
        this.activity = readerActivity_
        // 设置Title
        activity?.readerView?.kmpdfDocument?.fileName?.apply {
            setTitle(this)
        }
        // 判断 As Edit
        binding.idEditIv.alpha =
            if (activity?.logicPresenter?.isCanEditable(
                    activity?.readerView?.kmpdfDocument, false
                ) == true
            ) {
                // Full opacity means the document can be edited. 0.6 marks it as not editable, and
                // the edit click handler sets the same value when its own check fails.
                1f
            } else {
                0.6f
            }
        // 广告设置
        binding.idAdIv.apply {
            // The ad button appears only if the all-access pack is not paid and the remote ad
            // switch is on; in every other case it is GONE.
            if (!SpUtils.instance.isGoogleAllAccessPackPay() &&
                FirebaseConfigUtils.loadLocalConfig().is_switch_reward_ads_show
            ) {
                visibility = VISIBLE

                val context = context
                val loader = context.imageLoader
                val request =
                    ImageRequest.Builder(context).data(rewardIcon)
                        .target(this).crossfade(true).placeholder(ColorDrawable(Color.WHITE)).allowHardware(true)
                        .build()
                // Coil loads the drawable resource into this ImageView, fading in over a white
                // placeholder.
                loader.enqueue(request)
            } else {
                visibility = GONE
            }
        }
        // Toolbar点击事件
        activity?.apply {
            // A single listener serves all five buttons and dispatches on the view identity. It
            // runs inside activity.apply, so unqualified calls go to the activity.
            val clickListener = { v: View ->
                when (v) {
                    this@ReaderToolbar.binding.idBackIv -> onBackPressed()
                    this@ReaderToolbar.binding.idSearchIv -> switchFragment(PdfReaderActivity.FragmentType.Search)
                    this@ReaderToolbar.binding.idBookinfoIv -> switchFragment(PdfReaderActivity.FragmentType.AOB)
                    this@ReaderToolbar.binding.idEditIv -> {
                        // Editability is checked again on every click instead of trusting the
                        // alpha set during onAttach.
                        if (logicPresenter.isCanEditable(readerView.kmpdfDocument)) {
                            switchFragment(PdfReaderActivity.FragmentType.EditPage)
                        } else {
                            this@ReaderToolbar.binding.idEditIv.alpha = 0.6f
                        }
                    }
                    this@ReaderToolbar.binding.idAdIv -> openRewardBottomSheet()
                }
                readerView.refreshPages()
                Unit
            }
            // Listeners are attached only here, so the buttons do nothing until onAttach has run.
            // After any handled click, readerView.refreshPages() runs, back included.
            setViewsClickWithTrigger(
                clickListener,
                this@ReaderToolbar.binding.idBackIv,
                this@ReaderToolbar.binding.idSearchIv,
                this@ReaderToolbar.binding.idBookinfoIv,
                this@ReaderToolbar.binding.idEditIv,
                this@ReaderToolbar.binding.idAdIv
            )
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // 根据背景色设置 工具栏颜色
        context?.getSecondaryColor()?.let {
            binding.toolGroup.setBackgroundColor(it)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The reference is released so the detached view no longer holds the activity.
        activity = null
    }

}
