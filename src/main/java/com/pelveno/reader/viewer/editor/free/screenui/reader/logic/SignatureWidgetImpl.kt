/*
 * Handles taps on valid signature widgets in one of two ways. An already signed widget is attached
 * to the reader again. An unsigned one makes this object the reader activity's signature-picture
 * handler and launches the signature editor. The editor's result arrives later through onInput,
 * which loads the image file and applies it to the widget remembered at click time.
 */
package com.pelveno.reader.viewer.editor.free.screenui.reader.logic

import androidx.lifecycle.lifecycleScope
import com.briribex.kmpdfkit.annotation.form.KMPDFSignatureWidget
import com.pelveno.reader.viewer.editor.free.base.BaseActivity
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.PdfReaderActivity
import com.pelveno.reader.viewer.editor.free.screenui.reader.activity.SignatureEditActivity
import com.pelveno.reader.viewer.editor.free.utils.BitmapUtils
import app.form.SignatureWidgetView
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Handles taps on signature widgets: a signed widget is bound again, an unsigned one
 * opens the signature editor and later receives the chosen signature image.
 */
class SignatureWidgetImpl : SignatureWidgetView(), LinkInputCallback {

    /**
     * This is set on each valid click and read in onInput, so the image goes to the most recently
     * tapped widget; while it is still null, the appearance update is skipped.
     */
    private var signatureWidget: KMPDFSignatureWidget? = null

    override fun onSignatureWidgetClick(signatureWidget: KMPDFSignatureWidget?) {
        super.onSignatureWidgetClick(signatureWidget)
        if (signatureWidget != null && signatureWidget.isValid) {
            this.signatureWidget = signatureWidget
            if (signatureWidget.isSigned) {
                attach(reader, pageView, pdfPage, signatureWidget)
            } else {
                // Returns without opening the editor when the context is null; a non-null context
                // that is not a PdfReaderActivity makes this cast throw.
                val context = reader.context as PdfReaderActivity? ?: return
                // The handler is registered before the editor starts, so the activity has
                // somewhere to deliver the chosen image path.
                context.signPictureHandler = this
                SignatureEditActivity.start(context, 4097)
            }
        }
    }

    override fun onInput(activity: BaseActivity, path: String) {
        // This runs on the main dispatcher inside the activity's lifecycle scope, so the work is
        // cancelled if that scope ends first.
        activity.lifecycleScope.launch(Dispatchers.Main) {
            val bitmap = BitmapUtils.getBitmapFromFile(activity, File(path))
            signatureWidget?.updateApWithBitmap(bitmap)

            // Redraws the view so the updated appearance becomes visible.
            invalidateView()
        }
    }
}
