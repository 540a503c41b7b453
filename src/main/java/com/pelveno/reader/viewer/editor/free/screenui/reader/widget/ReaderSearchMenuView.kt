/*
 * A card of search navigation buttons that turns each click into a SearchMenuType value for
 * clickCallback. Click handling is registered in onAttachedToWindow rather than init, so it is
 * registered again on every attach.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.widget

import android.view.View
import com.pelveno.reader.viewer.editor.free.utils.extension.setViewsClickAlphaWithDelay
import android.content.Context
import android.os.Build
import android.util.AttributeSet
import com.google.android.material.card.MaterialCardView
import com.pelveno.reader.viewer.editor.free.databinding.LayoutNewReaderSearchMenuBinding
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.viewGroupBinding

class ReaderSearchMenuView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : MaterialCardView(context, attrs, defStyleAttr) {
    private val binding by viewGroupBinding(LayoutNewReaderSearchMenuBinding::inflate)
    /**
     * Receives Before, After or Done; if no callback is set, clicks are ignored.
     */
    var clickCallback: ((SearchMenuType) -> Unit)? = null

    init {
        // On Android 10 and later, keeps the system's forced dark rendering from recolouring this
        // card.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            isForceDarkAllowed = false
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        binding.apply {
            // Passes 100L as the helper's delay argument and maps each of the three buttons to one
            // enum value.
            context?.setViewsClickAlphaWithDelay<View>(
                100L,
                {
                    when (it) {
                        idPdfSearchBefore -> {
                            clickCallback?.invoke(SearchMenuType.Before)
                        }
                        idPdfSearchAfter -> {
                            clickCallback?.invoke(SearchMenuType.After)
                        }
                        idPdfSearchDone -> {
                            clickCallback?.invoke(SearchMenuType.Done)
                        }
                    }
                },
                idPdfSearchBefore, idPdfSearchAfter,
                idPdfSearchDone
            )
        }
    }

    /**
     * Start is declared, but no click in this view emits it.
     */
    enum class SearchMenuType {
        Start,
        Before,
        After,
        Done
    }
}
