/*
 * Writes the edited annotation rectangle back to a form widget in the background and regenerates
 * the widget's appearance. When that succeeds, it re-reads the widget through onAttached and
 * redraws the page. It builds on the rectangle, annotation, reader and task fields of
 * SquareAnnotationView.
 */
package app.form;

import android.graphics.RectF;

import com.briribex.kmpdfkit.annotation.form.KMPDFSignatureWidget;
import com.briribex.kmpdfkit.annotation.form.KMPDFWidget;
import com.briribex.kmpdfreader.proxy.SquareAnnotationView;

import util.AsyncRunner;

/**
 * form's render utility class
 */
public class WidgetView extends SquareAnnotationView {

    @Override
    public void postRectUpdate() {
        if (reader == null) {
            return;
        }
        // A queued update from an earlier edit is cancelled before the new one is submitted.
        reader.cancelTask(updateTask);
        // The copy freezes the rectangle as it is at call time, so later drags cannot change the
        // value being written.
        final RectF editedRect = new RectF(annotationRect);
        updateTask = new AsyncRunner.ResultTask<Boolean>() {
            @Override
            public Boolean doInBackground() {
                // The cast assumes the attached annotation is a KMPDFWidget, and the task fails
                // when any required part is missing or the rectangle is empty.
                KMPDFWidget formWidget = (KMPDFWidget) annotation;
                if (reader == null || pageView == null || pdfPage == null || editedRect.isEmpty() || formWidget == null) {
                    return false;
                }
                RectF cropRect = reader.getPageCropRect(pageView.getPageNum());
                if (cropRect.isEmpty()) {
                    return false;
                }
                RectF pageRect = pdfPage.convertRectToPage(reader.isCropMode(), cropRect.width(), cropRect.height(), editedRect);
                // When setRect fails, the task returns false, so nothing is regenerated or
                // re-read. The result stays true whether or not the appearance update succeeds.
                if (formWidget.setRect(pageRect)) {
                    // A signed signature field keeps its appearance; every widget is then re-read
                    // through onAttached on the main thread.
                    if (formWidget.getWidgetType() == KMPDFWidget.PSOWidgetType.PSO_Widget_SignatureFields) {
                        // only regenerate the appearance of an unsigned signature field
                        if (!((KMPDFSignatureWidget) formWidget).isSigned()) {
                            formWidget.updateFormAp();
                        }
                    } else {
                        formWidget.updateFormAp();
                    }
                    return true;
                } else {
                    return false;
                }
            }

            @Override
            public void onPostExecute(Boolean result) {
                // A false result leaves the view showing the rectangle from before the edit.
                if (result && pageView != null) {
                    onAttached();
                    pageView.invalidate();
                }
            }
        };
        reader.submitTask(updateTask);
    }
}
