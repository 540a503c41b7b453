/*
 * Wraps a PDF reader view from its layout binding, returning null when no binding exists, and
 * loads a given document into it in single-page mode.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.fragment

import androidx.lifecycle.lifecycleScope
import com.briribex.kmpdfkit.document.KMPDFDocument
import com.briribex.kmpdfreader.reader.KMPDFReaderView
import com.pelveno.reader.viewer.editor.free.databinding.ReaderFragmentBinding
import com.pelveno.reader.viewer.editor.free.utils.viewbinding.BaseBindingFragment

class ReaderFragment : BaseBindingFragment<ReaderFragmentBinding>(ReaderFragmentBinding::inflate) {

    fun getReaderView(): KMPDFReaderView? = binding?.readerView

    fun setReaderView(kmpdfDocument_: KMPDFDocument) {
        // Waits until the fragment is resumed, so the document is set once the view exists.
        lifecycleScope.launchWhenResumed {
            getReaderView()
                ?.apply {
                    setKMPDFDocument(kmpdfDocument_)
                    setDoublePageMode(false)
                }
        }
    }
}
