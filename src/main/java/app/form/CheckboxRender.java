package app.form;

import com.briribex.kmpdfkit.annotation.KMPDFAnnotation;
import com.briribex.kmpdfkit.annotation.form.KMPDFCheckboxWidget;
import com.briribex.kmpdfkit.page.KMPDFPage;
import com.briribex.kmpdfreader.reader.KMPDFReaderView;
import com.briribex.kmpdfreader.reader.PageView;
import com.briribex.kmpdfreader.reader.ReaderView;

/**
 * Check box field: shows the widget's appearance and toggles its checked state on a tap.
 */
public class CheckboxRender extends WidgetView {
    private KMPDFCheckboxWidget checkbox;

    /**
     * The appearance is regenerated before the page is invalidated, so the redraw shows the new
     * state.
     */
    public void toggle() {
        checkbox.setChecked(!checkbox.isChecked());
        checkbox.updateFormAp();
        interactive = true;
        if (pageView != null) {
            pageView.invalidate();
        }
    }

    @Override
    public boolean hitTest(float x, float y) {
        // Taps outside the widget, or while editing is not allowed, are not consumed. In
        // add-annotation mode with check boxes focused, the base class handles the tap so the
        // field can be moved; any other tap toggles it.
        if (this.annotationRect == null || !this.annotationRect.contains(x, y)) {
            return false;
        }
        if (!canEdit()) {
            return false;
        }
        if (this.checkbox != null && this.reader != null && this.reader instanceof KMPDFReaderView) {
            KMPDFReaderView reader = (KMPDFReaderView) this.reader;
            if (reader.getTouchMode() == KMPDFReaderView.TouchMode.ADD_ANNOT &&
                    reader.getCurrentFocusedType() == checkbox.getType() &&
                    reader.getCurrentFocusedFormType() == checkbox.getWidgetType()) {
                return super.hitTest(x, y);
            }
        }
        toggle();
        return true;
    }

    @Override
    public void attach(ReaderView reader, PageView pageView, KMPDFPage page, KMPDFAnnotation annotation) {
        super.attach(reader, pageView, page, annotation);
        this.checkbox = (KMPDFCheckboxWidget) annotation;
    }
}
