/*
 * Layers annotations, text selection, search hits, a bookmark ribbon and inline text editing over
 * a PDF page drawn by PageView. Setting a document starts a background task that builds one
 * AnnotationRender per valid annotation; onDraw, taps, deselection and dirty-marking use that list
 * only while annotationsReady is true. Touches go first to the selected render, then to the text
 * selection handler, then to the annotation tool in ADD_ANNOT mode, and finally to PageView. One
 * KMEditText child edits text widgets and freetext annotations: a TextWatcher pushes typed text
 * back, and losing focus commits the rect and appearance. onIdle schedules lazy creation of the
 * selection handler, editor and annotation tool, and releaseResources and onDetachedFromWindow
 * cancel the pending tasks.
 */
package com.briribex.kmpdfreader.reader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.os.MessageQueue;
import android.text.Editable;
import android.text.InputType;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import util.AsyncRunner;
import util.TextLayoutUtils;

import com.briribex.kmpdfkit.annotation.KMPDFAnnotation;
import com.briribex.kmpdfkit.annotation.KMPDFFreetextAnnotation;
import com.briribex.kmpdfkit.annotation.KMPDFHighlightAnnotation;
import com.briribex.kmpdfkit.annotation.KMPDFSquigglyAnnotation;
import com.briribex.kmpdfkit.annotation.KMPDFStrikeoutAnnotation;
import com.briribex.kmpdfkit.annotation.KMPDFUnderlineAnnotation;
import com.briribex.kmpdfkit.annotation.KMTextAlignment;
import com.briribex.kmpdfkit.annotation.KMTextAttribute;
import com.briribex.kmpdfkit.annotation.form.KMPDFTextWidget;
import com.briribex.kmpdfkit.annotation.form.KMPDFWidget;
import com.briribex.kmpdfkit.document.KMPDFDocument;
import com.briribex.kmpdfkit.page.KMPDFPage;
import com.briribex.kmpdfkit.page.KMPDFTextPage;
import com.briribex.kmpdfkit.page.TextSelection;
import com.briribex.kmpdfkit.utils.KMMathUtils;
import com.briribex.kmpdfkit.utils.KMTimeUtil;
import annotation.tools.AnnotationDispatcher;
import annotation.tools.AnnotationTool;
import app.annotation.attr.AnnotationAttributes;
import app.annotation.attr.ReaderAttributes;
import app.annotation.render.AnnotationRender;
import app.annotation.render.RenderFactory;
import app.annotation.render.RenderRegistry;
import com.briribex.kmpdfreader.contextmenu.IKMContextMenuShowListener;
import reader.textselect.PageTextSelector;
import reader.textselect.TextSelectionHandler;
import com.briribex.kmpdfreader.widget.KMEditText;

import b1.TextSearcher;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Relies on fields inherited from PageView: parentView, document, page, pageNum and scaleValue.
 * Most methods cast parentView to KMPDFReaderView, so the view is expected to sit inside that
 * reader. Rects arrive from the page in unscaled view coordinates, and multiplying by scaleValue
 * gives on-screen pixels.
 */
public class KMPDFPageView extends PageView {


    /**
     * One shared editor for every text edit on this page, created lazily by ensureEditText and
     * added as a child of this view. Its area holds the edit box in scaled view pixels.
     */
    public KMEditText editText;
    /**
     * The listener that startEditing attached most recently; hideEditText removes exactly this
     * instance, so it must be kept after it is added.
     */
    public TextWatcher textWatcher;
    /**
     * Obtained in ensureEditText together with the editor, so toggleSoftInput does nothing until
     * the editor has been created once.
     */
    public InputMethodManager inputMethodManager;
    //--> sel layer
    public TextSelectionHandler selectionHelper;
    //--> Annotation layer
    public ArrayList<AnnotationRender> annotationViews;
    /**
     * Set to false when a load starts and when the view is detached. onPostExecute sets it to true
     * whether or not the load succeeded, so a failed load leaves the previous list (or null)
     * readable.
     */
    public AtomicBoolean annotationsReady = new AtomicBoolean(false);
    /**
     * Built from the reader view's RenderRegistry by whichever of the load task and addAnnotation
     * first finds the registry available; it stays null until then.
     */
    public RenderFactory annotationViewFactory;
    /**
     * The render that gets the first chance at each touch event; onDraw draws it after all others
     * so it appears on top.
     */
    public AnnotationRender selectedAnnotationView;

    /**
     * Cancelled and replaced on each setKmpdfDocument so that only the newest load can publish its
     * list.
     */
    public AsyncRunner.Task<Boolean> loadAnnotationsTask;
    /**
     * Re-created on each idle pass; the previous instance is cancelled first so at most one is
     * pending.
     */
    public AsyncRunner.Task<Void> refreshTask;

    /**
     * Created on the first startEditing call; the freetext path sets its typeface and size from
     * the annotation's text attributes.
     */
    public TextPaint textPaint;

    /**
     * Becomes true only when an ACTION_DOWN was consumed, and returns to false on ACTION_UP or
     * ACTION_CANCEL.
     */
    public boolean touchActive = false;
    public AnnotationTool annotationTool;
    /**
     * Used on API 23 and above: onIdle adds it to the main looper's queue and releaseResources
     * removes it.
     */
    public MessageQueue.IdleHandler idleHandler = this::onIdleRefresh;
    /**
     * Used below API 23 instead of the idle handler: onIdle posts it and releaseResources removes
     * the callback. Unlike onIdleRefresh, it does not refresh the annotation tool.
     */
    public Runnable deferredRunnable = this::prepareViews;
    /**
     * Reused on every draw as the destination of the bookmark bitmap, so no RectF is allocated per
     * frame.
     */
    public RectF bookmarkRect = new RectF();
    /**
     * The ribbon is bookmarkScale of the view width, right-aligned bookmarkMargin pixels from the
     * edge. For a 1000-pixel-wide view it is 50 pixels wide and spans x = 940 to 990.
     */
    public float bookmarkScale = 0.05f, bookmarkMargin = 10;
    /**
     * Scratch rect that receives each scaled search-result rect in onDraw.
     */
    public RectF tempRect = new RectF();
    /**
     * Copied from the parent in setParentView. It supplies the bookmark bitmap and both search
     * paints, and while it is null neither the ribbon nor the search hits are drawn.
     */
    public ReaderAttributes readerAttribute = null;

    public KMPDFPageView(Context context) {
        super(context);
    }

    public KMPDFPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ensures the selection handler and the editor exist, for devices that post this runnable
     * rather than registering the idle handler.
     */
    private void prepareViews() {
        ensureSelectionHelper();
        ensureEditText();
    }

    /**
     * Ensures the selection handler and the editor exist, then schedules refreshTask. Its
     * background step does nothing, so ensureAnnotationTool runs in onPostExecute, after the task
     * manager has processed the task.
     */
    private boolean onIdleRefresh() {
        ensureSelectionHelper();
        ensureEditText();
        if (parentView != null) {
            parentView.taskManager.cancel(refreshTask);
            refreshTask = null;
            refreshTask = new AsyncRunner.Task<Void>() {
                @Override
                public Void doInBackground() {
                    return null;
                }

                @Override
                public void onPostExecute(Void result) {
                    ensureAnnotationTool();
                }
            };
            parentView.taskManager.execute(refreshTask);
        }
        // An IdleHandler that returns false is removed from the MessageQueue, so each onIdle call
        // produces one refresh.
        return false;
    }

    /**
     * Posted after a text widget edit starts, so focus and the caret are applied after the
     * requested layout. The caret goes at the text length, which is the end of the existing text.
     */
    private void placeCursorAtEnd() {
        editText.requestFocus();
        editText.setSelection(editText.getText().toString().length());
    }

    /**
     * Commits a freetext edit when focus leaves the editor. An empty text deletes the annotation.
     * Otherwise the edit box is scaled back by 1/scaleValue and converted to page space: with
     * scaleValue 2, a box 200 pixels wide becomes 100 before convertRectToPage. The rect is
     * stored, updateAp rebuilds the appearance and onAttached refreshes the render.
     */
    private void onFreetextFocusChange(final AnnotationRender render, View view, boolean hasFocus) {
        // Shows the keyboard when focus arrives and hides it when focus leaves; the commit below
        // happens only on loss.
        toggleSoftInput(hasFocus);
        if (!hasFocus) {
            if (null == parentView) {
                return;
            }
            // The render was disabled in startEditing so it would not draw beneath the editor; it
            // is re-enabled before any early return further down.
            render.setEnabled(true);
            final KMPDFAnnotation annotation = render.getAnnotation();
            if (null == annotation || !annotation.isValid()) {
                return;
            }
            // An empty content is deleted from the page rather than left as an invisible box.
            if (TextUtils.isEmpty(annotation.getContent())) {
                deleteAnnotation(render);
                return;
            }
            RectF cropRect = parentView.getPageCropRect(getPageNum());
            // An empty crop rect gives no page size for the conversion, so the rect is left
            // unchanged.
            if (cropRect.isEmpty()) {
                return;
            }

            RectF area = new RectF();
            area.set(editText.getArea());
            KMMathUtils.scaleRectF(area, area, 1.0f / scaleValue);
            area.set(page.convertRectToPage(parentView.isCropMode(), cropRect.width(), cropRect.height(), area));
            annotation.setRect(area);
            annotation.updateAp();
            render.onAttached();
        }
        invalidate();
    }

    /**
     * The watcher, when one was attached, has already written the text into the widget, so losing
     * focus only re-enables the render, marks it interactive and rebuilds the form appearance.
     */
    private void onTextWidgetFocusChange(final AnnotationRender render, final KMPDFTextWidget widget, View view, boolean hasFocus) {
        toggleSoftInput(hasFocus);
        if (!hasFocus) {
            render.setEnabled(true);
            render.interactive = true;
            widget.updateFormAp();
            render.onAttached();
            invalidate();
        }
    }

    /**
     * 1. 只适合划线类的注释
     * 2. 是否能选中文本
     * 3. 选中文本不为null
     */
    public void applySelectFunc(SelectFuncType func) {
        // Turns the current text selection into a highlight, underline, strikeout or squiggly
        // annotation, or copies its text. Each guard returns silently: no document, page, valid
        // text page, attributes, selection handler, selections or crop size.
        ReaderView readerView = getParentView();
        if (null != readerView && readerView instanceof KMPDFReaderView) {
            KMPDFReaderView kmReaderView = (KMPDFReaderView) readerView;
            final KMPDFDocument document = kmReaderView.getKmpdfDocument();
            if (null == document) {
                return;
            }
            KMPDFPage page = document.pageAtIndex(getPageNum());
            if (null == page) {
                return;
            }
            KMPDFTextPage textPage = page.getTextPage();
            if (null == textPage || !textPage.isValid()) {
                return;
            }
            ReaderAttributes readerAttribute = kmReaderView.getReaderAttribute();
            if (null == readerAttribute) {
                return;
            }
            AnnotationAttributes annotationAttributes = readerAttribute.getAnnotationAttrs();
            if (null == annotationAttributes) {
                return;
            }
            final TextSelectionHandler selectionHandler = getSelectionHelper();
            if (null == selectionHandler) {
                return;
            }
            List<TextSelection> selectionList = selectionHandler.getSelections();
            if (null == selectionList || selectionList.size() <= 0) {
                return;
            }
            RectF cropRect = kmReaderView.getPageCropRect(getPageNum());
            if (cropRect.isEmpty()) {
                return;
            }
            // The union rect is built in view coordinates and converted to page space once at the
            // end. The quad rects keep each selection's own page rect, so a two-line selection
            // gives two quads inside one bounding rect.
            int selectionCount = selectionList.size();
            RectF unionRectOnPage = new RectF();
            RectF[] quadRectsOnPage = new RectF[selectionList.size()];
            TextSelection selection;
            StringBuilder markedText = new StringBuilder();
            //遍历选择框，找到最大的矩形
            for (int index = 0; index < selectionCount; index++) {
                selection = selectionList.get(index);
                if (null == selection) {
                    continue;
                }
                RectF unionRectOnView = new RectF(selection.getRectF());
                unionRectOnView = page.convertRectFromPage(kmReaderView.isCropMode(), cropRect.width(), cropRect.height(), unionRectOnView);
                // The first non-empty rect seeds the union; later rects enlarge it.
                if (unionRectOnPage.isEmpty()) {
                    unionRectOnPage.set(unionRectOnView);
                } else {
                    unionRectOnPage.union(unionRectOnView);
                }
                quadRectsOnPage[index] = new RectF(selection.getRectF());
                // The text of each selection is appended with no separator between pieces.
                String markText = textPage.getText(selection.getTextRange());
                if (!TextUtils.isEmpty(markText)) {
                    markedText.append(markText);
                }
            }

            // markRect bounds every quad and becomes the annotation's rect in each markup branch
            // below.
            final RectF markRect = page.convertRectToPage(kmReaderView.isCropMode(), cropRect.width(), cropRect.height(), unionRectOnPage);

            // The four markup branches differ only in the annotation type and the attribute group
            // they read color and alpha from. Each one rebuilds the appearance with updateAp, adds
            // a render without selecting it, then clears the selection.
            if (func == SelectFuncType.HIGHLIGHT) {
                KMPDFHighlightAnnotation highlightAnnotation = (KMPDFHighlightAnnotation) page.addAnnot(KMPDFAnnotation.Type.HIGHLIGHT);
                if (null == highlightAnnotation || !highlightAnnotation.isValid()) {
                    return;
                }
                highlightAnnotation.setColor(annotationAttributes.getHighlightAttrs().getColor());
                highlightAnnotation.setAlpha(annotationAttributes.getHighlightAttrs().getAlpha());
                highlightAnnotation.setMarkedText(markedText.toString());
                highlightAnnotation.setRect(markRect);
                highlightAnnotation.setQuadRects(quadRectsOnPage);
                highlightAnnotation.updateAp();
                // addAnnotation may refuse when the reader disallows editing, in which case it
                // also deletes the annotation just added to the page.
                addAnnotation(highlightAnnotation, false);
                //取消选中的文本
                selectionHandler.clearSelection();
            } else if (func == SelectFuncType.UNDERLINE) {
                KMPDFUnderlineAnnotation underlineAnnotation = (KMPDFUnderlineAnnotation) page.addAnnot(KMPDFAnnotation.Type.UNDERLINE);
                if (null == underlineAnnotation || !underlineAnnotation.isValid()) {
                    return;
                }
                underlineAnnotation.setColor(annotationAttributes.getUnderlineAttrs().getColor());
                underlineAnnotation.setAlpha(annotationAttributes.getUnderlineAttrs().getAlpha());
                underlineAnnotation.setMarkedText(markedText.toString());
                underlineAnnotation.setRect(markRect);
                underlineAnnotation.setQuadRects(quadRectsOnPage);
                underlineAnnotation.updateAp();
                addAnnotation(underlineAnnotation, false);
                selectionHandler.clearSelection();
            } else if (func == SelectFuncType.STRIKEOUT) {
                KMPDFStrikeoutAnnotation strikeoutAnnotation = (KMPDFStrikeoutAnnotation) page.addAnnot(KMPDFAnnotation.Type.STRIKEOUT);
                if (null == strikeoutAnnotation || !strikeoutAnnotation.isValid()) {
                    return;
                }
                strikeoutAnnotation.setColor(annotationAttributes.getStrikeoutAttrs().getColor());
                strikeoutAnnotation.setAlpha(annotationAttributes.getStrikeoutAttrs().getAlpha());
                strikeoutAnnotation.setMarkedText(markedText.toString());
                strikeoutAnnotation.setRect(markRect);
                strikeoutAnnotation.setQuadRects(quadRectsOnPage);
                strikeoutAnnotation.updateAp();
                addAnnotation(strikeoutAnnotation, false);
                selectionHandler.clearSelection();
            } else if (func == SelectFuncType.SQUIGGLY) {
                KMPDFSquigglyAnnotation squigglyAnnotation = (KMPDFSquigglyAnnotation) page.addAnnot(KMPDFAnnotation.Type.SQUIGGLY);
                if (null == squigglyAnnotation || !squigglyAnnotation.isValid()) {
                    return;
                }
                squigglyAnnotation.setColor(annotationAttributes.getSquigglyAttrs().getColor());
                squigglyAnnotation.setAlpha(annotationAttributes.getSquigglyAttrs().getAlpha());
                squigglyAnnotation.setMarkedText(markedText.toString());
                squigglyAnnotation.setRect(markRect);
                squigglyAnnotation.setQuadRects(quadRectsOnPage);
                squigglyAnnotation.updateAp();
                addAnnotation(squigglyAnnotation, false);
                selectionHandler.clearSelection();
            } else if (func == SelectFuncType.COPY) {
                // The text goes to the clipboard with the label "KMPDFKit"; the selection is
                // cleared even when there was no text to copy.
                if (!TextUtils.isEmpty(markedText.toString())) {
                    TextLayoutUtils.copyText(getContext(), "KMPDFKit", markedText.toString());
                }
                selectionHandler.clearSelection();
            }
        }
    }

    /**
     * Obtains the annotation tool once: it reuses the one the reader holds for this page,
     * otherwise creates an AnnotationDispatcher and attaches it to the reader and this view. On
     * every call it binds the current page, reloading it from the document when it is missing or
     * invalid. It returns false when no valid page can be obtained.
     */
    public final boolean ensureAnnotationTool() {
        if (null == annotationTool && null != parentView) {
            annotationTool = (AnnotationTool) ((KMPDFReaderView) parentView).getInkDrawCallback(pageNum);
            if (null == annotationTool)
                annotationTool = new AnnotationDispatcher(parentView);
            if (null != annotationTool && null != parentView) {
                annotationTool.attach((KMPDFReaderView) parentView, this);
            } else {
                return false;
            }
        }

        if (null != annotationTool) {
            if (page == null || !page.isValid()) {
                // A page that is null or no longer valid is fetched again, so the tool never
                // receives a stale page.
                page = document.pageAtIndex(pageNum);
                if (page == null || !page.isValid()) return false;
            }
            if (page != null)
                annotationTool.setPage(page);
        }
        return true;
    }

    /**
     * Shows the long-press context menu at a zero-size rect in unscaled view coordinates. A touch
     * at (300, 600) with scaleValue 1.5 becomes the point (200, 400).
     */
    public final void onLongPress(float x, float y) {
        if (null == page) {
            page = document.pageAtIndex(pageNum);
            if (null == page) {
                return;
            }
        }
        if (null != parentView && null != page) {
            final IKMContextMenuShowListener menuShowListener = ((KMPDFReaderView) parentView).getContextMenuShowListener();
            RectF area = new RectF(x, y, x, y);
            KMMathUtils.scaleRectF(area, area, 1.0f / scaleValue);
            if (null != menuShowListener) {
                menuShowListener.showMenu(this, IKMContextMenuShowListener.ContextMenuType.LongPress, area);
            }
        }
    }


    /**
     * Clears the selected state of every loaded render and forgets the selected one. If the
     * renders are not loaded, only the reference is dropped.
     */
    public void deselectAll() {
        if (annotationsReady.get() && null != annotationViews) {
            final int count = annotationViews.size();
            if (count > 0) {
                for (int index = 0; index < count; index++) {
                    final AnnotationRender anView = annotationViews.get(index);
                    if (null != anView) {
                        anView.setSelected(false);
                    }
                }
            }
        }
        selectedAnnotationView = null;
        invalidate();
    }

    /**
     * initialArea is in scaled view pixels. A box narrower than half the text size, such as one
     * created by a tap, may grow to the right edge of the page: with text size 40 and width 10,
     * the maximum width is getWidth() - left. Otherwise the box width is the limit. The measured
     * content size then sets right and bottom, and a width under 1 is widened to 10 pixels.
     */
    public final void resizeEditText(RectF initialArea) {
        if (null != editText) {
            if (initialArea.width() < editText.getTextSize() / 2) {
                //adjust max width to the remaining page width
                editText.setMaxWidth((int) (this.getWidth() - initialArea.left));
            } else {
                editText.setMaxWidth((int) initialArea.width());
            }
            // MeasureSpec.UNSPECIFIED is 0, which is itself a spec of unspecified mode and size 0,
            // so the editor reports its natural size limited only by the maximum width.
            editText.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            RectF area = new RectF(initialArea);
            area.right = initialArea.left + editText.getMeasuredWidth();
            area.bottom = initialArea.top + editText.getMeasuredHeight();
            if (Math.abs(area.width()) < 1) {
                area.right = area.left + 10;
            }
            editText.setArea(area);
            editText.requestLayout();
        }
    }

    /**
     * Passes the annotation rect to the menu listener in unscaled view coordinates, the same space
     * onLongPress uses. The page conversion is skipped when the crop size is unknown.
     */
    public final void showContextMenu(AnnotationRender anView) {
        if (null == page) {
            page = document.pageAtIndex(pageNum);
            if (null == page) {
                return;
            }
        }
        if (null != parentView && null != page && null != anView) {
            final IKMContextMenuShowListener menuShowListener = ((KMPDFReaderView) parentView).getContextMenuShowListener();
            if (null != menuShowListener) {
                RectF annotationRect = anView.getAnnotation().getRect();
                RectF cropRect = parentView.getPageCropRect(getPageNum());
                if (cropRect.isEmpty()) {
                    return;
                }
                annotationRect = page.convertRectFromPage(parentView.isCropMode(), cropRect.width(), cropRect.height(), annotationRect);
                menuShowListener.showAnnotationMenu(this, anView, annotationRect);
            }
        }
    }

    /**
     * Drops the tool, cancels both tasks, removes whichever deferred-setup hook onIdle installed
     * and deactivates the selection.
     */
    @Override
    public void releaseResources() {
        super.releaseResources();
        annotationTool = null;
        if (null != parentView) {
            parentView.taskManager.cancel(loadAnnotationsTask);
            loadAnnotationsTask = null;

            parentView.taskManager.cancel(refreshTask);
            refreshTask = null;
        }

        // Must take the same branch as onIdle so that the hook actually installed is the one
        // removed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getContext().getMainLooper().getQueue().removeIdleHandler(idleHandler);
        } else {
            removeCallbacks(deferredRunnable);
        }

        if (null != selectionHelper && selectionHelper.isActive()) {
            selectionHelper.deactivate();
        }
    }

    @Override
    public void onIdle() {
        super.onIdle();
        //reuse an annotation tool the reader view already holds for this page
        AnnotationTool tool = (AnnotationTool) ((KMPDFReaderView) parentView).getInkDrawCallback(pageNum);
        if (null != tool) {
            annotationTool = tool;
            if (null != parentView) {
                annotationTool.attach((KMPDFReaderView) parentView, this);
            }
        }

        // Defers the remaining setup: an idle handler on API 23 and above, a posted runnable
        // below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getContext().getMainLooper().getQueue().addIdleHandler(idleHandler);
        } else {
            post(deferredRunnable);
        }
    }

    /**
     * Cancels loading, empties the render list and clears readiness, so drawing and taps skip
     * annotations until a new load finishes. The editor is removed here, and ensureEditText adds
     * it back later.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != parentView) {
            parentView.taskManager.cancel(loadAnnotationsTask);
            loadAnnotationsTask = null;

            parentView.taskManager.cancel(refreshTask);
            refreshTask = null;
        }

        if (null != annotationViews) annotationViews.clear();
        annotationsReady.set(false);

        if (null != editText && editText.isAttachedToWindow()) {
            removeView(editText);
        }
    }


    /**
     * Paints in layers, each over the previous one: the page, the annotations, tool drawings
     * (ADD_ANNOT mode only), the text selection, the bookmark ribbon, all search hits in
     * primaryPaint, and the current hit in secondaryPaint.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //draw annotations
        if (annotationsReady.get() && null != annotationViews) {
            final int count = annotationViews.size();
            if (count > 0) {
                for (int index = 0; index < count; index++) {
                    final AnnotationRender anView = annotationViews.get(index);
                    // The selected render is skipped here and drawn after the loop, so it is
                    // always on top of the others.
                    if (null != anView && anView != selectedAnnotationView) {
                        KMPDFAnnotation annotation = anView.getAnnotation();
                        if (null == annotation || !annotation.isValid()) {
                            continue;
                        }
                        if (!anView.isEnabled() || anView.isHidden()) {
                            continue;
                        }
                        anView.draw(getContext(), canvas, scaleValue);
                    }
                }
                if (null != selectedAnnotationView && selectedAnnotationView.isEnabled() && !selectedAnnotationView.isHidden()) {
                    KMPDFAnnotation annotation = selectedAnnotationView.getAnnotation();
                    if (null != annotation && annotation.isValid()) {
                        selectedAnnotationView.draw(getContext(), canvas, scaleValue);
                    }
                }
            }
        }

        //draw drawings
        if (null != parentView && ((KMPDFReaderView) parentView).getTouchMode() == KMPDFReaderView.TouchMode.ADD_ANNOT && null != annotationTool) {
            annotationTool.draw(canvas);
        }

        if (null != selectionHelper && selectionHelper.isActive()) {
            selectionHelper.drawSelection(canvas);
        }

        if (null != document && document.hasBookmark(getPageNum()) && null != readerAttribute && null != readerAttribute.bookmarkBitmap && !readerAttribute.bookmarkBitmap.isRecycled()) {
            if (readerAttribute.bookmarkRect != null) {
                // Keeps the bitmap's source aspect ratio: width × scale × srcHeight / srcWidth. A
                // 1000-pixel view with a 40×60 source gives a ribbon 50 wide and 75 tall.
                float bHeight = getWidth() * bookmarkScale * readerAttribute.bookmarkRect.height() / readerAttribute.bookmarkRect.width();
                // Right-aligned with the margin and touching the top edge of the page.
                bookmarkRect.set(this.getWidth() * (1 - bookmarkScale) - bookmarkMargin, 0, this.getWidth() - bookmarkMargin, bHeight);
                canvas.drawBitmap(readerAttribute.bookmarkBitmap, readerAttribute.bookmarkRect, bookmarkRect, null);
            }
        }


        if (null != parentView && parentView instanceof KMPDFReaderView) {
            KMPDFReaderView kmpdfReaderView = (KMPDFReaderView) parentView;
            if (kmpdfReaderView.isSearchingKeyword() && null != readerAttribute) {
                TextSearcher textSearcher = kmpdfReaderView.getTextSearcher();
                //draw searching highlights
                List<RectF> highlightRects = textSearcher.getPageResultRects(pageNum);
                for (RectF rectF : highlightRects) {
                    // Result rects are in unscaled coordinates; scaleValue maps them to pixels
                    // through tempRect.
                    KMMathUtils.scaleRectF(rectF, tempRect, scaleValue);
                    canvas.drawRect(tempRect, readerAttribute.primaryPaint);
                }
                // The current match is drawn only on the page that holds it, over the general
                // highlight for the same text.
                if (textSearcher.getCurrentPageIndex() == pageNum) {
                    //draw current searching selection
                    List<RectF> currentFoundRects = textSearcher.getCurrentResultRects();
                    for (RectF rectF : currentFoundRects) {
                        KMMathUtils.scaleRectF(rectF, tempRect, scaleValue);
                        canvas.drawRect(tempRect, readerAttribute.secondaryPaint);
                    }
                }
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        // The editor is the only child laid out here, and it receives the same four bounds this
        // view received.
        if (null != editText && editText.isAttachedToWindow()) {
            editText.layout(l, t, r, b);
        }
    }

    @Override
    public void onMeasure(int wSpec, int hSpec) {
        super.onMeasure(wSpec, hSpec);
        // The editor's area is multiplied by scaleValue to give the exact sizes, keeping the modes
        // of the incoming specs.
        if (null != editText && editText.isAttachedToWindow()) {
            int wmode = MeasureSpec.getMode(wSpec);
            int hmode = MeasureSpec.getMode(hSpec);
            RectF editArea = editText.getArea();
            editText.measure(MeasureSpec.makeMeasureSpec((int) (editArea.width() * scaleValue), wmode),
                    MeasureSpec.makeMeasureSpec((int) (editArea.height() * scaleValue), hmode));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //the order we execute on touch is:
        //1.if an annotation is selected => handle touch on it
        //2.if the selection tool is active => give it to it
        //3.if we are in annotation adding mode => send it to the annotation tool
        //4.finally => give it to PageView
        KMPDFReaderView kmpdfReaderView;
        // Without a parent reader nothing is handled, and the event goes back unconsumed.
        if (null != parentView) {
            kmpdfReaderView = (KMPDFReaderView) parentView;
        } else {
            return false;
        }
        boolean consumedTouch = false;
        if (null != selectedAnnotationView) {
            consumedTouch = selectedAnnotationView.onTouchEvent(event);
            // A selected render that declines the event counts as deselected: its state and the
            // reference are cleared and any open context menu is dismissed.
            if (!consumedTouch) {
                //annotation was deselected
                selectedAnnotationView.setSelected(false);
                selectedAnnotationView = null;
                IKMContextMenuShowListener menuShowListener = kmpdfReaderView.getContextMenuShowListener();
                if (null != menuShowListener) {
                    menuShowListener.dismiss();
                }
                invalidate();
            }
        }
        // Creating the handler here lets text selection work even before the idle setup has run.
        ensureSelectionHelper();
        //we give touch priority to the selection tool, when it's active
        if (!consumedTouch && null != selectionHelper) {
            consumedTouch |= selectionHelper.onTouchEvent(event);
        }

        if (!consumedTouch && kmpdfReaderView.getTouchMode() == KMPDFReaderView.TouchMode.ADD_ANNOT) {
            // need to edit an existing or draw a new annotation
            if (ensureAnnotationTool()) {
                consumedTouch = annotationTool.onTouchEvent(event);
                if (consumedTouch) {
                    // A new stroke or shape that starts on this page makes the reader refresh its
                    // pages.
                    if (event.getAction() == MotionEvent.ACTION_DOWN){
                        if (null != parentView && parentView instanceof KMPDFReaderView) {
                            ((KMPDFReaderView)parentView).refreshPages();
                        }
                    }
                }
                //an unconsumed action up is tried on the existing annotations
                if (!consumedTouch && MotionEvent.ACTION_UP == event.getAction()) {
                    consumedTouch = handleTapOnAnnotation(event.getX(), event.getY());
                }
            }
            //no need to propagate event to parent
            consumedTouch = true;
        }
        // PageView always sees the event, even when a layer above consumed it, and its result is
        // OR-ed in.
        consumedTouch |= super.onTouchEvent(event);

        // Only a consumed ACTION_DOWN starts a gesture; UP or CANCEL ends it whether or not the
        // event was consumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN && consumedTouch) {
            touchActive = true;
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            touchActive = false;
        }
        return consumedTouch;
    }

    @Override
    public void setKmpdfDocument(KMPDFDocument pdfDocument) {
        super.setKmpdfDocument(pdfDocument);
        // Without a parent there is no task manager, so no load is started and readiness is left
        // unchanged.
        if (null != parentView) {
            parentView.taskManager.cancel(loadAnnotationsTask);
            loadAnnotationsTask = null;
            annotationsReady.set(false);
            // The background step returns false, keeping the old list, when the registry, page or
            // annotation list is missing. Otherwise it builds one render per valid annotation into
            // loadedViews, which onPostExecute publishes.
            loadAnnotationsTask = new AsyncRunner.Task<Boolean>() {
                private ArrayList<AnnotationRender> loadedViews;

                @Override
                public Boolean doInBackground() {
                    if (null == annotationViewFactory) {
                        if (null == parentView) {
                            return false;
                        }
                        RenderRegistry implFactory = ((KMPDFReaderView) parentView).getAnnotImplRegistry();
                        if (null == implFactory) {
                            //we didn't get the creator implementations yet
                            return false;
                        }
                        annotationViewFactory = new RenderFactory(implFactory);
                    }
                    KMPDFPage page = pdfDocument.pageAtIndex(getPageNum());
                    if (null == page) {
                        return false;
                    }
                    List<KMPDFAnnotation> annotationList = page.getAnnotations();
                    if (null == annotationList) {
                        return false;
                    }

                    // The capacity matches the full annotation list, even though invalid entries
                    // are skipped.
                    ArrayList<AnnotationRender> renders = new ArrayList<>(annotationList.size());
                    for (KMPDFAnnotation annotation : annotationList) {
                        if (null != annotation && annotation.isValid()) {
                            AnnotationRender anView = annotationViewFactory.createRender(parentView, KMPDFPageView.this, page, annotation);
                            renders.add(anView);
                        }
                    }
                    loadedViews = renders;
                    return true;
                }

                @Override
                public void onPostExecute(Boolean result) {
                    // On failure the previous list stays, and the flag is still set to true below,
                    // so the old renders remain drawable.
                    if (result) {
                        if (null != annotationViews) {
                            annotationViews.clear();
                        }
                        annotationViews = loadedViews;
                        invalidate();
                    }
                    annotationsReady.set(true);
                }
            };
            parentView.taskManager.execute(loadAnnotationsTask);
        }
    }

    /**
     * Only a KMPDFReaderView parent provides reader attributes; any other parent leaves the cached
     * value as it was.
     */
    @Override
    public void setParentView(ReaderView parent) {
        super.setParentView(parent);
        if (parent instanceof KMPDFReaderView) {
            readerAttribute = ((KMPDFReaderView) parent).getReaderAttribute();
        }
    }

    /**
     * Marks every loaded render interactive again. Before the load completes, nothing changes.
     */
    public void markAnnotationsDirty() {
        if (annotationsReady.get() && null != annotationViews) {
            final int count = annotationViews.size();
            if (count > 0) {
                for (int index = 0; index < count; index++) {
                    final AnnotationRender anView = annotationViews.get(index);
                    if (null != anView) {
                        anView.interactive = true;
                    }
                }
            }
        }
    }

    /**
     * Adds a render for an annotation already created on the page. If the reader disallows
     * editing, it reports CANNOT_EDIT, deletes the annotation from the page and returns null. It
     * also returns null when the registry, page or loaded list is missing. On success it stamps
     * the creation date, appends the render, notifies the add callback and, if asked, selects the
     * render and opens its menu.
     */
    public AnnotationRender addAnnotation(KMPDFAnnotation annotation, boolean setSelected) {
        if (null != parentView && parentView instanceof KMPDFReaderView) {
            KMPDFReaderView kmReaderView = (KMPDFReaderView) parentView;
            if (!kmReaderView.isAllowAddAndEditAnnot()) {
                IPDFErrorMessageCallback errorMessageCallback = kmReaderView.getPdfErrorMessageCallback();
                if (null != errorMessageCallback) {
                    errorMessageCallback.onError(IPDFErrorMessageCallback.ErrorId.CANNOT_EDIT);
                }
                if (null != annotation && annotation.isValid()) {
                    if (null == page) {
                        page = document.pageAtIndex(pageNum);
                        if (null == page) {
                            return null;
                        }
                    }
                    // The caller already inserted the annotation with page.addAnnot, so refusing
                    // it also has to remove it from the document.
                    page.deleteAnnotation(annotation);
                }
                return null;
            }
        }
        if (null == annotation || !annotation.isValid()) {
            return null;
        }
        if (null == annotationViewFactory) {
            RenderRegistry implFactory = ((KMPDFReaderView) parentView).getAnnotImplRegistry();
            if (null == implFactory) {
                //we didn't get the creator implementations yet
                return null;
            }
            annotationViewFactory = new RenderFactory(implFactory);
        }
        KMPDFPage page = document.pageAtIndex(getPageNum());
        if (null == page) {
            return null;
        }
        // Before the first load publishes a list there is nowhere to store the render, so none is
        // created.
        if (null == annotationViews) {
            return null;
        }
        AnnotationRender anView = annotationViewFactory.createRender(parentView, this, page, annotation);
        if (null == anView) {
            return null;
        }
        // The creation date is stamped only once a render exists, just before the render joins the
        // list.
        annotation.setCreationDate(KMTimeUtil.getCurrentDate());
        annotationViews.add(anView);

        if (null != parentView && parentView instanceof KMPDFReaderView) {
            a1.PdfAddAnnotCallback addAnnotCallback = ((KMPDFReaderView) parentView).getPdfAddAnnotCallback();
            if (addAnnotCallback != null) addAnnotCallback.onAnnotationAdded(annotation);
        }
        if (setSelected) {
            selectedAnnotationView = anView;
            anView.setSelected(true);
            showContextMenu(anView);
        }
        invalidate();
        return anView;
    }

    //returns true if it consumed the event
    public boolean handleTapOnAnnotation(float x, float y) {
        // Hit-tests a tap in ADD_ANNOT mode against the loaded renders, topmost first, at the tap
        // point divided by scaleValue. When the reader forbids modifying while adding, only the
        // UNKNOWN or LINK focused types may proceed. Renders of another focused type, or widgets
        // of another form type, are passed over.
        boolean consumedTouch = false;
        KMPDFReaderView kmReaderView = null;
        if (null != parentView && parentView instanceof KMPDFReaderView) {
            kmReaderView = (KMPDFReaderView) parentView;
        }
        //如果没有打开UNKNOWN、LINK模式去编辑注释，则不能输入编辑
        if (null != kmReaderView && !kmReaderView.isCanModifyWhenAddAnnot()) {
            if (kmReaderView.getCurrentFocusedType() != KMPDFAnnotation.Type.UNKNOWN && kmReaderView.getCurrentFocusedType() != KMPDFAnnotation.Type.LINK) {
                return false;
            }
        }

        if (annotationsReady.get() && null != annotationViews) {
            final int count = annotationViews.size();
            if (count > 0) {

                final float realX = x / scaleValue;
                final float realY = y / scaleValue;

                // Later renders are drawn later, so the list is walked backwards. Once one render
                // consumes the tap, every render below it is deselected.
                for (int index = count - 1; index >= 0; --index) {
                    final AnnotationRender anView = annotationViews.get(index);
                    if (null != anView) {
                        if (consumedTouch) {
                            anView.setSelected(false);
                            continue;
                        }
                        KMPDFAnnotation annotation = anView.getAnnotation();
                        if (null == annotation || !annotation.isValid()) {
                            continue;
                        }
                        if (null == kmReaderView) {
                            //no reader view, every annotation type is accepted
                        } else if (kmReaderView.getCurrentFocusedType() == KMPDFAnnotation.Type.UNKNOWN) {
                            //no focused type, every annotation type is accepted
                        } else if (kmReaderView.getCurrentFocusedType() != annotation.getType()) {
                            //we only want the tapped point to affect the appropriate type of annotation
                            continue;
                        } else if (annotation.getType() == KMPDFAnnotation.Type.WIDGET) {
                            //check that this annotation is the same type of widget as the one that is currently selected
                            KMPDFWidget widget = (KMPDFWidget) annotation;
                            if (widget.getWidgetType() != kmReaderView.getCurrentFocusedFormType()) {
                                continue;
                            }
                        }
                        //skip annotations flagged 0x40
                        if ((annotation.getFlag() & 0x40) > 0) {
                            continue;
                        }
                        // A render becomes selectedAnnotationView only if it reports itself
                        // selected after the hit test; that also moves the reader's focused type
                        // to this annotation's type.
                        consumedTouch |= anView.hitTest(realX, realY);
                        if (consumedTouch) {
                            KMPDFAnnotation annot = anView.getAnnotation();
                            if (null != annot && annot.isValid()) {
                                if (anView.isSelected()) {
                                    selectedAnnotationView = anView;
                                    if (null != kmReaderView)
                                    kmReaderView.applyFocusedType(annot.getType(), true);
                                }
                            }
                        }
                    }
                }
            }
        }
        invalidate();
        return consumedTouch;
    }

    /**
     * Plain-mode tap: the first render from the top whose shape contains the point becomes
     * selectedAnnotationView, with no focused-type filter. With no hit, a word is selected at the
     * point, and if that also fails the long-press menu is shown.
     */
    public void onTap(float x, float y) {

        boolean consumedTouch = false;
        if (annotationsReady.get() && null != annotationViews) {
            final int count = annotationViews.size();
            if (count > 0) {

                final float realX = x / scaleValue;
                final float realY = y / scaleValue;

                for (int index = count - 1; index >= 0; --index) {
                    final AnnotationRender anView = annotationViews.get(index);
                    if (null != anView) {
                        if (consumedTouch) {
                            anView.setSelected(false);
                            continue;
                        }
                        final KMPDFAnnotation annotation = anView.getAnnotation();
                        if (null == annotation || !annotation.isValid()) {
                            continue;
                        }
                        //skip annotations flagged 0x40
                        if ((annotation.getFlag() & 0x40) > 0) {
                            continue;
                        }
                        consumedTouch |= anView.containsPoint(realX, realY);
                        if (consumedTouch) {
                            KMPDFAnnotation annot = anView.getAnnotation();
                            if (null != annot && annot.isValid()) {
                                // Unlike handleTapOnAnnotation, the reference is set on any hit,
                                // while the focused type changes only for a render already
                                // selected.
                                selectedAnnotationView = anView;
                                if (anView.isSelected()) {
                                    ((KMPDFReaderView) parentView).applyFocusedType(annot.getType(), true);
                                }
                            }
                        }
                    }
                }
            }
        }
        //无注释可点击，选中PDF文本
        if (!consumedTouch && null != selectionHelper) {
            consumedTouch = selectionHelper.selectWordAt(x, y);
        }
        //触发上下文菜单
        if (!consumedTouch) {
            onLongPress(x, y);
        }
    }

    //------------------------------- Selection Layer ---------

    public TextSelectionHandler getSelectionHelper() {
        // May be null until ensureSelectionHelper or setISelectionHelper runs.
        return selectionHelper;
    }

    public void setISelectionHelper(TextSelectionHandler helper) {
        this.selectionHelper = helper;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Creates a PageTextSelector bound to the current document if there is no handler, then
     * activates it. A later document change does not rebind a handler that already exists.
     */
    public final void ensureSelectionHelper() {
        if (null == selectionHelper) {
            PageTextSelector textSelector = new PageTextSelector(getContext(), this);
            selectionHelper = textSelector;
            textSelector.setDocument(document);
        }
        if (!selectionHelper.isActive()) {
            selectionHelper.activate();
        }
    }

    public void clearSelection() {
        if (null != selectionHelper) {
            selectionHelper.clearSelection();
        }
    }

    /**
     * Shows the keyboard for the editor with SHOW_FORCED, or hides it with this view's window
     * token.
     */
    public void toggleSoftInput(boolean visible) {
        if (null != inputMethodManager) {
            if (visible) {
                inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
            } else {
                inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        }
    }

    /**
     * Opens the shared editor over a text widget or a freetext annotation. The annotation rect
     * goes from page to view coordinates and is then multiplied by scaleValue into pixels. For any
     * other annotation type, only the paint and the page are prepared, and the editor is left
     * untouched.
     */
    public void startEditing(AnnotationRender anView) {

        if (null == parentView) {
            return;
        }
        if (null == anView) {
            return;
        }

        final KMPDFAnnotation annotation = anView.getAnnotation();
        if (null == textPaint) {
            textPaint = new TextPaint();
            textPaint.setAntiAlias(true);
        }

        if (null == page) {
            page = document.pageAtIndex(pageNum);
            if (null == page) {
                return;
            }
        }
        final RectF pageCropRect = parentView.getPageCropRect(getPageNum());
        if (pageCropRect.isEmpty()) {
            return;
        }
        RectF area = new RectF();
        area.set(page.convertRectFromPage(parentView.isCropMode(), pageCropRect.width(), pageCropRect.height(), annotation.getRect()));
        KMMathUtils.scaleRectF(area, area, scaleValue);
        Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;
        ensureEditText();
        if (annotation instanceof KMPDFTextWidget) {
            // The render is disabled while editing, so only the editor shows the field; the
            // focus-loss handler enables it again.
            anView.setEnabled(false);
            final KMPDFTextWidget widget = (KMPDFTextWidget) annotation;
            editText.setArea(area);
            // A field without a background colour (0) is edited on white, so its text shows.
            int bgColor = widget.getWidgetBgRGBColor();
            editText.setBgColor(bgColor == 0 ? Color.WHITE : bgColor, 0xFF);
            editText.setBorderColor(widget.getWidgetBorderRGBColor());
            // The widget's font colour is RGB only, so the alpha byte is forced to opaque.
            editText.setTextColor(widget.getFontRGBColor() | 0xFF000000);
            KMTextAlignment justification = widget.getJustification();
            // Justifications not listed keep ALIGN_NORMAL.
            switch (justification) {
                case ALIGNMENT_LEFT:
                    alignment = Layout.Alignment.ALIGN_NORMAL;
                    break;
                case ALIGNMENT_RIGHT:
                    alignment = Layout.Alignment.ALIGN_OPPOSITE;
                    break;
                case ALIGNMENT_CENTER:
                    alignment = Layout.Alignment.ALIGN_CENTER;
                    break;
            }
            editText.setSingleLine(!widget.isMultiLine());
            editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            editText.setAlign(alignment);
            editText.setText(widget.getText());
            editText.setSelection(editText.getText().toString().length());//设置光标位置到文字的后面

            int inputType = InputType.TYPE_CLASS_TEXT;
            // The password variation masks the typed characters on screen.
            if (widget.isPassword()) {
                inputType |= InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }
            editText.setInputType(inputType);
            editText.setVisibility(View.VISIBLE);
            float fontSize = widget.getFontSize();
            // A font size below 0.5 is replaced with 14 and written back to the widget, so with
            // scaleValue 2 the editor text is 28 pixels.
            if (Math.abs(fontSize) < 0.5) {
                fontSize = 14;
                widget.setFontSize(fontSize);
            }
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize * scaleValue);

            if (widget.getFlag() == 64) {
                //with flag 64 the widget text is not updated while typing
            } else {
                textWatcher = new TextWatcher() {
                    @Override
                    public void afterTextChanged(Editable s) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int count, int before) {
                        // Each keystroke copies the whole editor text into the widget.
                        widget.setText(editText.getText().toString());
                    }
                };
                editText.addTextChangedListener(textWatcher);
            }


            // Losing focus commits the widget appearance through onTextWidgetFocusChange.
            editText.setOnFocusChangeListener((v, hasFocus) -> {
                onTextWidgetFocusChange(anView, widget, v, hasFocus);
            });
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            requestLayout();
            invalidate();
            post(() -> this.placeCursorAtEnd());
        } else if (annotation instanceof KMPDFFreetextAnnotation) {
            anView.setEnabled(false);
            final KMPDFFreetextAnnotation freetextAnnotation = (KMPDFFreetextAnnotation) annotation;
            KMTextAttribute textAttrs = freetextAnnotation.getFreetextDa();

            Typeface typeface = KMTextAttribute.KMFontNameHelper.getInnerTypeface(getContext(), textAttrs.getFontName());
            textPaint.setTypeface(typeface);
            textPaint.setTextSize(textAttrs.getFontSize() * scaleValue);

            // Zero padding makes the text line up with the annotation's box.
            editText.setPadding(0, 0, 0, 0);
            editText.setAlign(alignment);
            editText.setSingleLine(false);
            editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
            // Background alpha 0 leaves the page visible behind the freetext being edited.
            editText.setBgColor(Color.WHITE, 0x00);
            editText.setBorderColor(0);
            // The RGB comes from the text attributes and the alpha from the annotation: alpha 128
            // with colour 0x112233 gives 0x80112233.
            editText.setTextColor((textAttrs.getColor() & 0x00FFFFFF) | (freetextAnnotation.getAlpha() << 24));
            editText.setVisibility(View.VISIBLE);
            editText.setText(freetextAnnotation.getContent());
            editText.setSelection(editText.getText().toString().length());
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textAttrs.getFontSize() * scaleValue);
            editText.setTypeface(typeface);
            editText.setLineSpacing(0, 1);
            editText.setIncludeFontPadding(true);
            // The box starts at the content size rather than the stored rect.
            resizeEditText(area);

            textWatcher = new TextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    freetextAnnotation.setContent(editText.getText().toString());
                    // Every edit stores the content and measures the box again from the original
                    // area, so it grows or shrinks with the text.
                    resizeEditText(area);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }
            };
            editText.addTextChangedListener(textWatcher);

            editText.setOnFocusChangeListener((v, hasFocus) -> {
                onFreetextFocusChange(anView, v, hasFocus);
            });
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            requestLayout();
            invalidate();
            // Focus is requested after the posted layout pass so the editor is positioned before
            // the keyboard opens.
            post(() -> this.focusEditText());
        }
    }

    /**
     * Creates the editor once, hidden, together with the input method manager. It adds the editor
     * back as a child whenever it is not attached, removing it first from any parent it still has.
     */
    public final void ensureEditText() {
        if (null == editText) {
            inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            editText = new KMEditText(getContext());
            editText.setVisibility(View.GONE);
        }
        if (!editText.isAttachedToWindow()) {
            if (null != editText.getParent()) {
                removeView(editText);
            }
            addView(editText);
        }
    }

    private void focusEditText() {
        editText.requestFocus();
    }


    /**
     * Removes the annotation from the page, reloading the page if needed. The render is dropped
     * from the list and the selection reference cleared only when the page confirms the delete.
     * The text selection is cleared whether or not the delete succeeded.
     */
    public void deleteAnnotation(AnnotationRender anView) {
        if (null == anView) {
            return;
        }
        final KMPDFAnnotation annotation = anView.getAnnotation();
        if (null == annotation || !annotation.isValid()) {
            return;
        }
        if (null == page) {
            page = document.pageAtIndex(pageNum);
            if (null == page) {
                return;
            }
        }
        boolean deleted = page.deleteAnnotation(annotation);
        if (deleted && null != annotationViews) {
            annotationViews.remove(anView);
            selectedAnnotationView = null;
            invalidate();
        }
        if (null != selectionHelper) {
            selectionHelper.clearSelection();
        }
    }

    public void hideEditText() {
        if (null != editText) {
            // The watcher is removed before focus is cleared, so no further typing reaches the
            // annotation.
            editText.removeTextChangedListener(textWatcher);
            // Clearing focus fires the listener set in startEditing, which runs the commit for the
            // widget or freetext.
            editText.clearFocus();
            editText.setFocusable(false);
            editText.setFocusableInTouchMode(false);
            editText.setVisibility(GONE);
        }
    }

    /**
     * The actions applySelectFunc performs on the current text selection.
     */
    public enum SelectFuncType {
        HIGHLIGHT, STRIKEOUT, UNDERLINE, SQUIGGLY, COPY
    }
}
