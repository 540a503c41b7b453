/*
 * Declares what a page-level text selector offers: activation and deactivation, drawing, two touch
 * entry points, word selection at a point, access to the selected TextSelection list, and a
 * listener for selection gestures.
 */
package reader.textselect;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.briribex.kmpdfkit.page.KMPDFPage;
import com.briribex.kmpdfkit.page.TextSelection;

import java.util.ArrayList;
import java.util.List;

public interface TextSelectionHandler {

    /**
     * PageTextSelector uses only the return value of onSelectionEnd, where true clears the
     * selection.
     */
    interface SelectionListener {
        boolean onSelectionStart(KMPDFPage page, List<TextSelection> sel);

        boolean onSelectionMove(KMPDFPage page, List<TextSelection> sel);

        boolean onSelectionEnd(KMPDFPage page, List<TextSelection> sel);
    }

    void activate();

    void deactivate();

    boolean isActive();

    void drawSelection(Canvas canvas);

    boolean handleTouch(MotionEvent event, SelectionListener listener);

    boolean selectWordAt(float x, float y);

    List<TextSelection> getSelections();

    void setSelectionRects(ArrayList<RectF> selectionRects);

    void clearSelection();

    boolean onTouchEvent(MotionEvent event);

    void setSelectionListener(SelectionListener listener);
}
