/*
 * Handles taps on a signature form field by choosing between the base drag handling and a click
 * hook. attach stores the annotation as a signature widget, and hitTest reads that stored widget.
 * A tap inside the field's rectangle either goes to the base class hit test or calls
 * onSignatureWidgetClick. invalidateView makes the view interactive again and asks the page for a
 * redraw.
 */
package app.form;

import com.briribex.kmpdfkit.annotation.KMPDFAnnotation;
import com.briribex.kmpdfkit.annotation.form.KMPDFSignatureWidget;
import com.briribex.kmpdfkit.page.KMPDFPage;
import com.briribex.kmpdfreader.reader.KMPDFReaderView;
import com.briribex.kmpdfreader.reader.PageView;
import com.briribex.kmpdfreader.reader.ReaderView;

public class SignatureWidgetView extends WidgetView {
    private KMPDFSignatureWidget signatureWidget;
    /**
     * The interactive flag is set even when pageView is null; only the redraw is skipped then.
     */
    public void invalidateView() {
        interactive = true;
        if (pageView != null) {
            pageView.invalidate();
        }
    }

    @Override
    public boolean hitTest(float docp_x, float docp_y) {
        if (annotationRect != null && annotationRect.contains(docp_x, docp_y)) {
            if (!canEdit()) return false;
            // 如果还是点到了自己,并且当前前的焦点跟dragger类型对应时在touch事件中处理,否则再紧接着处理一次click事件
            if (signatureWidget != null && reader != null && reader instanceof KMPDFReaderView) {
                KMPDFReaderView mReader = (KMPDFReaderView) this.reader;
                // The tap goes to the base class only when the reader is adding annotations and
                // its focus matches this widget's annotation type and widget type. Every other
                // editable tap inside the rectangle calls the click hook and is reported as
                // handled.
                if (mReader.getTouchMode() == KMPDFReaderView.TouchMode.ADD_ANNOT && mReader.getCurrentFocusedType() == signatureWidget.getType()
                        && mReader.getCurrentFocusedFormType() == signatureWidget.getWidgetType()) {
                    return super.hitTest(docp_x, docp_y);
                }
            }

            onSignatureWidgetClick(signatureWidget);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void attach(ReaderView reader, PageView pageView, KMPDFPage pdfPage, KMPDFAnnotation annotation) {
        super.attach(reader, pageView, pdfPage, annotation);
        // The cast throws ClassCastException if the annotation is not a signature widget.
        // super.attach runs first, so the base fields are ready before the typed reference is
        // kept.
        signatureWidget = (KMPDFSignatureWidget) annotation;
    }

    // 使用方需要overwrite此方法
    public void onSignatureWidgetClick(KMPDFSignatureWidget signatureWidget) {

    }
}
