/*
 * Turns a finished text selection into a highlight annotation's geometry and marked text, and
 * fills its quad rectangles when drawn. When a selection starts, the context menu is dismissed.
 * When it ends, updateHighlight writes the rect, the quads and the appearance, re-runs onAttached,
 * invalidates the page view and shows the menu again.
 */
package app.annotation.render;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.TextUtils;

import com.briribex.kmpdfkit.annotation.KMPDFHighlightAnnotation;
import com.briribex.kmpdfkit.page.KMPDFPage;
import com.briribex.kmpdfkit.page.TextSelection;
import com.briribex.kmpdfkit.utils.KMMathUtils;

import java.util.List;

public class HighlightAnnotationRender
		extends MarkupAnnotationView {

	private RectF tempRect = new RectF();

	/**
	 * Update highlight from the finished text selection
	 */
	private void updateHighlight(List<TextSelection> textSelections) {

		// Without a reader, a valid page, a valid annotation and a page view there is nothing to
		// convert against, so the update is dropped.
		if (null == reader
				|| null == pdfPage
				|| !pdfPage.isValid()) {
			return;
		}

		if (null == annotation || !annotation.isValid()) {
			return;
		}

		if (null == pageView) {
			return;
		}

		// Bounds of the page in the reader
		RectF bounds = reader.getPageCropRect(pageView.getPageNum());
		// An empty crop rect for this page stops the update before any conversion.
		if (bounds.isEmpty()) {
			return;
		}

		KMPDFHighlightAnnotation highlight = (KMPDFHighlightAnnotation) this.annotation;

		int count = textSelections.size();
		// One slot per selection; a null selection leaves its slot null.
		RectF[] screenQuadRects = new RectF[count];
		RectF screenRectf = new RectF();
		RectF screenRect = null;
		StringBuilder markedText = new StringBuilder();
		for (int i = 0; i < count; i++) {
			TextSelection textRange = textSelections.get(i);
			if (null != textRange) {
				// Obtain page coordinates
				screenRect = new RectF(textRange.getRectF());

				// Convert from page coordinates to view coordinates
				RectF pdfRectF = pdfPage.convertRectFromPage(reader.isCropMode(), bounds.width(), bounds.height(), screenRect);

				// Calculate the bounding box
				if (screenRectf.isEmpty()) {
					// The first converted rect seeds the bounding box and later ones are unioned
					// in, so the box spans every selection in view coordinates.
					screenRectf.set(pdfRectF);
				} else {
					screenRectf.union(pdfRectF);
				}

				// Unlike the bounding box, the quads keep the selection's page coordinates
				// unconverted.
				screenQuadRects[i] = new RectF(textRange.getRectF());

				// Obtain text within the selection
				String marked = textPage.getText(textRange.getTextRange());
				if (!TextUtils.isEmpty(marked)) {
					markedText.append(marked);
				}
			}
		}

		// Set the text selected by the highlight
		highlight.setMarkedText(markedText.toString());
		// The view-space box is converted back to page coordinates. The quads are set only if
		// setting the rect succeeds, and the appearance is regenerated only if both succeed.
		if (highlight.setRect(pdfPage.convertRectToPage(reader.isCropMode(), bounds.width(), bounds.height(), screenRectf))
				&& highlight.setQuadRects(screenQuadRects)) {
			if (highlight.updateAp()) {
				onAttached();
				if (null != this.pageView) {
					this.pageView.invalidate();
				}
			}
		}

		// Runs whether or not the annotation was updated.
		showContextMenuAt(reader, pageView, this.bounds);
	}

	@Override
	public void draw(Context context, Canvas canvas, float scale) {

		if (null == quadRects) {
			return;
		}

		int count = quadRects.length;
		for (int i = 0; i < count; i++) {
			// tempRect is reused for every quad, so drawing allocates nothing and the stored quads
			// are never scaled in place.
			tempRect.set(quadRects[i]);
			KMMathUtils.scaleRectF(tempRect, tempRect, scale);
			canvas.drawRect(tempRect, fillPaint);
		}
	}


	@Override
	public boolean onSelectionStart(KMPDFPage page, List<TextSelection> textSelections) {
		// A new selection dismisses any open context menu.
		showContextMenu(reader);
		return false;
	}

	@Override
	public boolean onSelectionMove(KMPDFPage page, List<TextSelection> textSelections) {
		return false;
	}

	@Override
	public boolean onSelectionEnd(KMPDFPage page, List<TextSelection> textSelections) {
		updateHighlight(textSelections);
		return false;
	}

}
