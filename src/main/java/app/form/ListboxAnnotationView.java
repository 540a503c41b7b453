/*
 * Draws a list-box form field as a filled highlight and, when it is tapped outside form-editing
 * mode, lets the user pick one of its items from a dialog. attach stores the widget and builds the
 * highlight paint. draw fills the scaled field rectangle before the base class draws. hitTest
 * either passes the tap to the base class for editing or opens the item dialog. A chosen item is
 * written back to the widget, its appearance is rebuilt and the page view is redrawn.
 */
package app.form;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.briribex.kmpdfkit.annotation.KMPDFAnnotation;
import com.briribex.kmpdfkit.annotation.form.KMPDFWidgetItems;
import com.briribex.kmpdfkit.annotation.form.KMWidgetItem;
import com.briribex.kmpdfkit.page.KMPDFPage;
import com.briribex.kmpdfkit.utils.KMMathUtils;
import com.briribex.kmpdfreader.reader.KMPDFReaderView;
import com.briribex.kmpdfreader.reader.PageView;
import com.briribex.kmpdfreader.reader.ReaderView;

public class ListboxAnnotationView extends WidgetView {
    private KMPDFWidgetItems listbox;
    private Paint highlightPaint;
    private RectF scaledRect = new RectF();

    /**
     * Runs from the dialog click listener. which is the clicked row, and it equals the item index
     * because showItemDialog keeps the widget's item order. The widget appearance is rebuilt
     * before the redraw so that the new value is shown.
     */
    private void onItemSelected(KMPDFWidgetItems listbox, DialogInterface dialog, int which) {
        listbox.selectItem(which);
        listbox.updateFormAp();
        markDirty();
    }

    /**
     * Builds a plain list dialog from the item texts, taken in widget order, on the reader's
     * context. A new dialog is created on every call.
     */
    public void showItemDialog(KMPDFWidgetItems listbox) {
        final KMWidgetItem[] items = listbox.loadWidgetItems();
        String[] values = new String[items.length];
        for (int i = 0; i < values.length; i++) {
            values[i] = items[i].text;
        }
        Context context = reader.getContext();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(values, (dialog, which) -> onItemSelected(listbox, dialog, which));
        builder.create().show();
    }

    public void markDirty() {
        // Flags the view as interactive and asks the hosting page view, if one is attached, to
        // redraw.
        interactive = true;
        if (pageView != null) {
            pageView.invalidate();
        }
    }

    @Override
    public void draw(Context context, Canvas canvas, float scale) {
        // The highlight is filled first so that the base class drawing lands on top of it.
        KMMathUtils.scaleRectF(this.annotationRect, this.scaledRect, scale);
        canvas.drawRect(this.scaledRect, highlightPaint);
        super.draw(context, canvas, scale);
    }

    @Override
    public boolean hitTest(float x, float y) {
        if (this.annotationRect == null || !this.annotationRect.contains(x, y)) {
            return false;
        }
        if (!canEdit()) {
            return false;
        }
        // In annotation-adding mode with a list-box field focused, the tap goes to the base class
        // for editing. Every other editable tap inside the field opens the item dialog and is
        // consumed.
        if (this.listbox != null && this.reader != null && this.reader instanceof KMPDFReaderView) {
            KMPDFReaderView reader = (KMPDFReaderView) this.reader;
            if (reader.getTouchMode() == KMPDFReaderView.TouchMode.ADD_ANNOT &&
                    reader.getCurrentFocusedType() == listbox.getType() &&
                    reader.getCurrentFocusedFormType() == listbox.getWidgetType()) {
                return super.hitTest(x, y);
            }
        }
        showItemDialog(listbox);
        return true;
    }

    @Override
    public void attach(ReaderView reader, PageView pageView, KMPDFPage page, KMPDFAnnotation annotation) {
        super.attach(reader, pageView, page, annotation);
        this.listbox = (KMPDFWidgetItems) annotation;
        highlightPaint = new Paint();
        highlightPaint.setColor(0x1E0071EE);
        highlightPaint.setStyle(Paint.Style.FILL);
    }
}
