package app.annotation.render;

import com.briribex.kmpdfkit.annotation.KMPDFAnnotation;
import com.briribex.kmpdfkit.page.KMPDFPage;
import com.briribex.kmpdfreader.reader.IPDFErrorMessageCallback;
import com.briribex.kmpdfreader.reader.KMPDFReaderView;
import com.briribex.kmpdfreader.reader.PageView;
import com.briribex.kmpdfreader.reader.ReaderView;

/**
 * Base for per-annotation renders. It holds the reader, page view and page given to attach, plus
 * selected and enabled flags. Subclasses supply the annotation, the drawing and the touch
 * handling.
 */
public abstract class AnnotationRender<Annotation extends KMPDFAnnotation>
		implements AnnotationHolder, AnnotationDrawer, TouchHandler {

	/**
	 * The reader view
	 */
	public ReaderView reader;

	/**
	 * View
	 */
	public PageView pageView;

	/**
	 * PDF page
	 */
	public KMPDFPage pdfPage;

	/**
	 * Whether interactive
	 */
	public boolean interactive = true;

	/** Whether selected */
	private boolean selected;

	/**
	 * Whether enabled
	 */
	private boolean enabled = true;

	/**
	 * Whether hidden
	 */
	public boolean isHidden() {
		KMPDFAnnotation annotation = getAnnotation();
		// A null or invalid annotation counts as visible. Otherwise it is hidden only when flag
		// bit value 2 is set.
		return annotation != null && annotation.isValid()
				&& (annotation.getFlag() & 2) != 0;
	}

	/**
	 * Attach
	 */
	public void attach(ReaderView reader, PageView view, KMPDFPage pdfPage, Annotation annotation) {
		this.reader = reader;
		this.pageView = view;
		this.pdfPage = pdfPage;
	}

	public void scrollToPoint(float x, float y) {
		if (null == pageView) {
			return;
		}

		// Fall back to the page view's parent when no reader was attached
		if (null == reader) {
			reader = pageView.getParentView();
			if (null == reader) {
				return;
			}
		}

		// Only a KMPDFReaderView has the magnifier that follows the point. Any other reader type
		// makes this a no-op.
		if (!(reader instanceof KMPDFReaderView)) {
			return;
		}

		// Offset by the page view's position within the reader
		KMPDFReaderView readerView = (KMPDFReaderView) reader;
		readerView.updateMagnifier(x + pageView.getLeft(), y + pageView.getTop());
	}

	public void repaintReader() {
		if (null == reader) {
			// Same fallback as scrollToPoint. The parent found here stays in reader for later
			// calls.
			if (null == pageView) {
				return;
			}
			reader = pageView.getParentView();
			if (null == reader) {
				return;
			}
		}

		if (!(reader instanceof KMPDFReaderView)) {
			return;
		}

		KMPDFReaderView readerView = (KMPDFReaderView) reader;
		readerView.showMagnifier();
	}

	public void refreshReader() {
		if (null == reader) {
			if (null == pageView) {
				return;
			}
			reader = pageView.getParentView();
			if (null == reader) {
				return;
			}
		}

		if (!(reader instanceof KMPDFReaderView)) {
			return;
		}

		KMPDFReaderView readerView = (KMPDFReaderView) reader;
		readerView.dismissMagnifier();
	}

	public boolean canEdit() {
		// No reader, or a reader of another type, allows editing. A refusing reader reports
		// CANNOT_EDIT through the callback, if one is set, and returns false.
		if (null != reader && reader instanceof KMPDFReaderView) {
			KMPDFReaderView readerView = (KMPDFReaderView) reader;
			if (!readerView.isAllowAddAndEditAnnot()) {
				IPDFErrorMessageCallback callback = readerView.getPdfErrorMessageCallback();
				if (null != callback) {
					callback.onError(IPDFErrorMessageCallback.ErrorId.CANNOT_EDIT);
				}
				return false;
			}
		}
		return true;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Selection test used when the page view picks a render under a point; by default the same as
	 * hitTest.
	 */
	public boolean containsPoint(float x, float y) {
		return hitTest(x, y);
	}

	/**
	 * Ignores taps by default. Subclasses override this to consume them.
	 */
	public boolean onTap(float x, float y) {
		return false;
	}

}
