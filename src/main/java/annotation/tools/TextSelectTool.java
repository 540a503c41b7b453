/*
 * Hands touch events to the page view's text selection helper and acts as its listener for
 * selection start, move and end. attach must run first, because it fetches the helper from the
 * page view; without a helper, onTouchEvent consumes nothing. The base callbacks only report a
 * page that has no text. HighlightTool overrides onSelectionEnd to act on the finished selection.
 */
package annotation.tools;

import android.graphics.Canvas;
import android.view.MotionEvent;

import app.annotation.attr.ReaderAttributes;

import com.briribex.kmpdfkit.page.KMPDFPage;
import com.briribex.kmpdfkit.page.KMPDFTextPage;
import com.briribex.kmpdfkit.page.TextSelection;
import com.briribex.kmpdfreader.reader.IPDFErrorMessageCallback;
import com.briribex.kmpdfreader.reader.KMPDFPageView;
import com.briribex.kmpdfreader.reader.KMPDFReaderView;

import java.util.List;

import reader.textselect.TextSelectionHandler;

public class TextSelectTool implements AnnotationTool, TextSelectionHandler.SelectionListener
{
	public KMPDFReaderView reader;
	public KMPDFPageView pageView;
	public KMPDFPage page;
	public ReaderAttributes readerAttribute;
	public TextSelectionHandler selectionHelper;

	@Override
	public void attach(KMPDFReaderView reader, KMPDFPageView pageView) {
		this.reader = reader;
		this.pageView = pageView;
		this.readerAttribute = reader.getReaderAttribute();
		selectionHelper = pageView.getSelectionHelper();
	}

	@Override
	public void setPage(KMPDFPage page)
	{
		this.page = page;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		boolean used = false;

		if (selectionHelper != null)
			used |= selectionHelper.handleTouch(event, this);

		return used;
	}

	@Override
	public void draw(Canvas canvas)
	{
	}

	@Override
	public boolean onSelectionStart(KMPDFPage _page, List<TextSelection> selection)
	{
		if (_page == null || !_page.isValid())
			return false;
		
		KMPDFTextPage textPage = _page.getTextPage();
		if (textPage == null || !textPage.isValid())
			return false;
		
		// A valid text page with no characters has nothing to select, so the reader's error
		// callback, when set, receives NO_TEXT_ON_PAGE.
		if (textPage.getCountChars() <= 0 && reader != null) {
			IPDFErrorMessageCallback callback = reader.getPdfErrorMessageCallback();
			if (callback != null) {
				callback.onError(IPDFErrorMessageCallback.ErrorId.NO_TEXT_ON_PAGE);
			}
		}

		// Every path returns false, whether or not text was found.
		return false;
	}

	@Override
	public boolean onSelectionMove(KMPDFPage page, List<TextSelection> selection)
	{
		return false;
	}

	@Override
	public boolean onSelectionEnd(KMPDFPage page, List<TextSelection> selection)
	{
		// The base returns true; HighlightTool also falls back to this when its inputs are
		// missing.
		return true;
	}
}
