/*
 * Shows a promotional dialog with three clickable views, all registered through
 * setViewsClickWithTrigger. The "know more" button is filled with the theme's primary color, and
 * clicking it opens an external product page through DocUtils.openUrl. Every registered click then
 * dismisses the dialog. It takes no arguments and has no callbacks, so show() only needs a
 * FragmentManager.
 */
package com.pelveno.reader.viewer.editor.free.screenui.home.view.fragment

import android.view.View
import android.os.Bundle
import androidx.fragment.app.FragmentManager
import com.pelveno.reader.viewer.editor.free.databinding.DialogMoreProjectBinding
import com.pelveno.reader.viewer.editor.free.utils.DocUtils
import com.pelveno.reader.viewer.editor.free.utils.extension.getPrimaryColor
import com.pelveno.reader.viewer.editor.free.utils.extension.setViewsClickWithTrigger
import com.pelveno.reader.viewer.editor.free.utils.extension.showDialogSafely
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.BaseDialogFragment

class MoreProjectDialog : BaseDialogFragment<DialogMoreProjectBinding>(DialogMoreProjectBinding::inflate) {
    companion object {
        fun show(
            fm: FragmentManager
        ) {
             // Nothing is returned, so callers cannot keep a reference to the shown dialog.
             MoreProjectDialog().showDialogSafely(fm, "MoreProjectDialog")
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        binding.apply {
            context?.let { ctx ->
                idMoreProjectKnowMore.setSolidColor(ctx.getPrimaryColor())
                idMoreProjectKnowMore.setUseShape()

                ctx.setViewsClickWithTrigger<View>({ view ->
                    when (view) {
                        // Only the know-more button does extra work; the close and next-time
                        // buttons fall through to dismissal.
                        idMoreProjectKnowMore -> DocUtils.openUrl(
                            ctx,
                            "https://vendor.example/product?utm_source=AndroidApp&utm_campaign=ProductLink&utm_medium=PdfProduct"
                        )
                    }
                    // Allowing state loss avoids an IllegalStateException if the host's state was
                    // already saved, for example while the browser is opening.
                    dismissAllowingStateLoss()
                }, idMoreProjectClose, idMoreProjectKnowMore, idMoreProjectNextTime)

            }
        }
    }
}
