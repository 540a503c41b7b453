/*
 * Lets the user select text on one rendered PDF page and draws the result over it. activate loads
 * the page and its text layer on a background task of the parent reader. Touches from handleTouch
 * and selectWordAt produce view-space rectangles in selectionRects and matching TextSelection
 * objects in selections, both rebuilt by updateSelection from the startPoint/endPoint pair.
 * drawSelection paints the rectangles and places two handle bitmaps, and onTouchEvent later uses
 * those handle positions to decide whether a press starts a handle drag. Coordinates go from view
 * pixels, divided by the page scale, into page space through convertPointToPage, and back the same
 * way.
 */
package reader.textselect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.MotionEvent;

import util.AsyncRunner;

import com.briribex.kmpdfkit.document.KMPDFDocument;
import com.briribex.kmpdfkit.page.KMPDFPage;
import com.briribex.kmpdfkit.page.KMPDFTextPage;
import com.briribex.kmpdfkit.page.TextRange;
import com.briribex.kmpdfkit.page.TextSelection;
import com.briribex.kmpdfkit.utils.KMMathUtils;
import com.briribex.kmpdfreader.R;
import com.briribex.kmpdfreader.contextmenu.IKMContextMenuShowListener;
import com.briribex.kmpdfreader.reader.KMPDFPageView;
import com.briribex.kmpdfreader.reader.KMPDFReaderView;
import com.briribex.kmpdfreader.reader.ReaderView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PageTextSelector implements TextSelectionHandler {
    private KMPDFPageView pageView;
    private KMPDFDocument document;
    private Paint selectionPaint;
    private Paint handlePaint;
    private KMPDFPage page;
    private KMPDFTextPage textPage;
    /**
     * Kept so activate and deactivate can cancel a load that is still pending before another one
     * starts.
     */
    private AsyncRunner.Task<Boolean> pageLoadTask;
    private SelectionListener selectionListener;
    /**
     * View-pixel rectangles, one per entry of selections after updateSelection or selectWordAt;
     * setSelectionRects fills this list but empties selections, so the two lists can differ in
     * size.
     */
    private ArrayList<RectF> selectionRects = new ArrayList<>();

    private Bitmap leftHandleBitmap;
    private Bitmap rightHandleBitmap;
    /**
     * The handle rectangles are set only by drawSelection while showHandles is true. The hit
     * rectangles are rebuilt from them on each ACTION_DOWN in onTouchEvent.
     */
    private RectF leftHandleRect = new RectF();
    private RectF rightHandleRect = new RectF();
    private RectF leftHandleHitRect = new RectF();
    private RectF rightHandleHitRect = new RectF();

    /**
     * handleDragging stays true while a handle drag is in progress, and draggingStartHandle picks
     * which of startPoint or endPoint that drag moves.
     */
    private boolean handleDragging = false;
    private boolean draggingStartHandle = false;
    /**
     * Reused on every draw to hold the topmost and bottommost selection rectangles, which anchor
     * the two handles.
     */
    private RectF firstRect = new RectF();
    private RectF lastRect = new RectF();
    private PointF startPoint = new PointF(); //记录开始点
    private PointF endPoint = new PointF();       //记录结束点
    private boolean selectionActive = false;
    /**
     * Set by selectWordAt so onTouchEvent keeps listening for handle drags even when the rectangle
     * list is empty.
     */
    private boolean selectionMade = false;
    /**
     * True during a handleTouch gesture; while it is set, onTouchEvent ignores events so the two
     * touch paths do not both move the selection.
     */
    private boolean touchDown = false;
    /**
     * Turned off while a handleTouch drag runs, which hides the handles until the finger lifts.
     */
    private boolean showHandles = true;

    private ArrayList<TextSelection> selections = new ArrayList<>();

    public PageTextSelector(Context context, KMPDFPageView pagView) {
        pageView = pagView;
        selectionPaint = new Paint();
        selectionPaint.setAntiAlias(true);
        // ARGB black at alpha 0x33, a translucent dark tint laid over the selected text.
        selectionPaint.setColor(0x33000000);
        handlePaint = new Paint();
        handlePaint.setAntiAlias(true);

        // The handle bitmaps are decoded once here and scaled into the 40 px handle rectangles
        // when they are drawn.
        leftHandleBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_select_left);
        rightHandleBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_select_right);
    }

    /**
     * Does nothing unless the parent is a KMPDFReaderView with a context menu listener.
     */
    private void hideContextMenu() {
        if (pageView == null) return;
        ReaderView readerView = pageView.getParentView();
        if (readerView == null || !(readerView instanceof KMPDFReaderView)) return;
        IKMContextMenuShowListener contextMenuListener = ((KMPDFReaderView) readerView).getContextMenuShowListener();
        if (contextMenuListener == null) return;
        contextMenuListener.dismiss();
    }

    /**
     * Shows the menu over the union of all selection rectangles. For example, (10,10,50,30) and
     * (10,40,80,60) join into (10,10,80,60).
     */
    private void showContextMenu() {
        if (pageView == null) return;
        ReaderView readerView = pageView.getParentView();
        if (readerView == null || !(readerView instanceof KMPDFReaderView)) return;
        IKMContextMenuShowListener contextMenuListener = ((KMPDFReaderView) readerView).getContextMenuShowListener();
        if (contextMenuListener == null) return;
        if (selectionRects != null && selectionRects.size() > 0) {
            RectF unionRect = null;
            for (RectF r : selectionRects) {
                if (unionRect == null) {
                    unionRect = new RectF(r);
                } else {
                    unionRect.union(r);
                }
            }
            if (unionRect != null && !unionRect.isEmpty()) {
                // Dividing by the scale passes the menu unscaled page-view coordinates; at scale 2
                // the union above becomes (5,5,40,30).
                KMMathUtils.scaleRectF(unionRect, unionRect, 1.0f / pageView.getScaleValue());
                contextMenuListener.showMenu(pageView, IKMContextMenuShowListener.ContextMenuType.SelectText, unionRect);
            }
        }
    }

    private void notifyPageTouch(float x, float y) {
        if (pageView == null) return;
        KMPDFReaderView readerView = (KMPDFReaderView) pageView.getParentView();
        if (readerView == null) return;
        // Adding the page view's left and top moves the point from page-view coordinates into the
        // reader's coordinates, where the magnifier is positioned.
        readerView.updateMagnifier(x + pageView.getLeft(), y + pageView.getTop());
    }

    @Override
    public void drawSelection(Canvas canvas) {
        if (selectionRects != null && selectionRects.size() > 0) {
            firstRect.setEmpty();
            lastRect.setEmpty();
            for (RectF r : selectionRects) {
                if (firstRect.isEmpty()) {
                    firstRect.set(r);
                } else if (firstRect.top > r.top) {
                    firstRect.set(r);
                }

                if (lastRect.isEmpty()) {
                    lastRect.set(r);
                } else if (lastRect.bottom < r.bottom) {
                    lastRect.set(r);
                }

                canvas.drawRect(r, selectionPaint);
            }

            if (showHandles) {
                //绘制左侧控制点
                float leftHandleSize = 40;
                // The left handle is a 40 px square hanging below and left of firstRect's
                // bottom-left corner. With left 100 and bottom 200 it spans (60,200)–(100,240).
                leftHandleRect.set(firstRect.left - leftHandleSize, firstRect.bottom,
                        firstRect.left, firstRect.bottom + leftHandleSize);
                //绘制右侧控制点
                float rightHandleSize = 40;
                // The right handle hangs below and right of lastRect's bottom-right corner.
                rightHandleRect.set(lastRect.right, lastRect.bottom,
                        lastRect.right + rightHandleSize, lastRect.bottom + rightHandleSize);

                canvas.drawBitmap(leftHandleBitmap, null, leftHandleRect, handlePaint);
                canvas.drawBitmap(rightHandleBitmap, null, rightHandleRect, handlePaint);
            }
        }
    }

    @Override
    public boolean handleTouch(MotionEvent event, SelectionListener listener) {
        if (pageView == null) return false;
        KMPDFReaderView readerView = (KMPDFReaderView) pageView.getParentView();
        if (readerView == null) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDown = true;
                showHandles = false;
                startPoint.set(event.getX(), event.getY());
                endPoint.set(event.getX(), event.getY());
                updateSelection(startPoint, endPoint);
                readerView.showMagnifier();
                notifyPageTouch(event.getX(), event.getY());
                pageView.invalidate();

                if (listener != null) listener.onSelectionStart(page, selections);

                return true;
            case MotionEvent.ACTION_MOVE:
                endPoint.set(event.getX(), event.getY());
                updateSelection(startPoint, endPoint);
                notifyPageTouch(event.getX(), event.getY());
                if (listener != null) listener.onSelectionMove(page, selections);
                pageView.invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchDown = false;
                readerView.dismissMagnifier();
                if (listener != null) {
                    updateSelection(startPoint, endPoint);
                    // A true result from the listener wipes the selection it has just received.
                    if (listener.onSelectionEnd(page, selections)) {
                        // the listener asked for the selection to be cleared
                        clearSelection();
                    }
                }
                showHandles = true;
                // Reports false on lift when nothing was selected, even though the gesture was
                // consumed up to this point.
                if (selectionRects.isEmpty()) return false;
                break;
            default:
                return false;
        }

        return true;
    }

    @Override
    public void activate() {
        selectionActive = true;
        if (document == null) return;
        if (pageView == null) return;
        ReaderView readerView = pageView.getParentView();
        if (readerView == null) return;
        // Cancels the previous load so that two tasks never race to assign page and textPage.
        readerView.cancelTask(pageLoadTask);
        pageLoadTask = new AsyncRunner.Task<Boolean>() {
            @Override
            public Boolean doInBackground() {
                page = document.pageAtIndex(pageView.getPageNum());
                if (page == null) return false;
                textPage = page.getTextPage();
                if (textPage == null) return false;
                return true;
            }
        };
        readerView.submitTask(pageLoadTask);
    }

    @Override
    public boolean selectWordAt(float x, float y) {
        if (textPage == null || page == null || pageView == null) return false;
        ReaderView readerView = pageView.getParentView();
        if (readerView == null) return false;

        showHandles = true;
        // Cleared before the checks below, so a failed call removes the old highlight but leaves
        // the old selections list in place.
        selectionRects.clear();

        float scale = pageView.getScaleValue();
        RectF pageCropRect = readerView.getPageCropRect(pageView.getPageNum());
        if (pageCropRect.isEmpty()) {
            return false;
        }

        // Fetched again and type-checked, because isCropMode is only available on KMPDFReaderView.
        readerView = pageView.getParentView();
        if (readerView == null || !(readerView instanceof KMPDFReaderView)) {
            return false;
        }
        KMPDFReaderView pdfReaderView = (KMPDFReaderView) readerView;

        PointF local = new PointF(x / scale, y / scale);
        PointF pos = page.convertPointToPage(pdfReaderView.isCropMode(), pageCropRect.width(),
                pageCropRect.height(), local);
        TextSelection ts = textPage.getSelectionForWordPos(pos);
        if (ts == null || ts.getRectF() == null) {
            return false;
        }

        if (Math.abs(ts.getRectF().width()) < 1f ||
                Math.abs(ts.getRectF().height()) < 1f) {
            return false;
        }

        RectF scaledTextRectF = page.convertRectFromPage(
                pdfReaderView.isCropMode(), pageCropRect.width(), pageCropRect.height(),
                ts.getRectF());
        KMMathUtils.scaleRectF(scaledTextRectF, scaledTextRectF, scale);
        selectionRects.add(scaledTextRectF);

        selections.clear();
        selections.add(ts);

        pageView.invalidate();

        showContextMenu();
        // The listener installed here hides the context menu while a handle drag runs and shows it
        // again when the drag ends. It always returns false, so it never asks for the selection to
        // be cleared.
        setSelectionListener(new SelectionListener() {
            @Override
            public boolean onSelectionStart(KMPDFPage page, List<TextSelection> sel) {
                hideContextMenu();
                return false;
            }

            @Override
            public boolean onSelectionMove(KMPDFPage page, List<TextSelection> sel) {
                return false;
            }

            @Override
            public boolean onSelectionEnd(KMPDFPage page, List<TextSelection> sel) {
                showContextMenu();
                return false;
            }
        });
        selectionMade = true;

        return true;
    }

    @Override
    public void deactivate() {
        selectionActive = false;
        if (pageView != null) {
            ReaderView readerView = pageView.getParentView();
            if (readerView != null) {
                readerView.cancelTask(pageLoadTask);
            }
        }
        // textPage is kept, but page is nulled, which stops selectWordAt and updateSelection until
        // activate reloads the page.
        page = null;
        selectionRects.clear();
        selections.clear();
    }

    @Override
    public void setSelectionRects(ArrayList<RectF> selectionRects) {
        this.selectionRects.clear();
        // Copies the list entries but not the RectF objects. Clearing selections leaves these
        // rectangles without TextSelection counterparts.
        this.selectionRects.addAll(selectionRects);
        selections.clear();
    }

    @Override
    public void clearSelection() {
        selectionMade = false;
        if (selectionRects != null && selectionRects.size() > 0) {
            selectionRects.clear();
            pageView.invalidate();
        }
        // Dropping the listener means later handle drags send no callbacks until selectWordAt
        // installs a new one.
        selectionListener = null;
        selections.clear();
        // With zero-sized handle rectangles, the hit rectangles built on the next DOWN are empty
        // and contain no point, so no drag can start until drawSelection places the handles again.
        leftHandleRect.setEmpty();
        rightHandleRect.setEmpty();

        hideContextMenu();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchDown) return false;

        if ((selectionRects == null || selectionRects.size() == 0) && !selectionMade && !handleDragging) {
            return false;
        }

        if (pageView == null) return false;
        KMPDFReaderView readerView = (KMPDFReaderView) pageView.getParentView();
        if (readerView == null) return false;
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Anchors the ends at the left-centre of the first rectangle and the right-centre of
            // the last one in list order, so dragging one handle keeps the opposite end where the
            // selection currently ends.
            int numRects = selectionRects.size();
            if (numRects > 0) {
                startPoint.set(selectionRects.get(0).left, selectionRects.get(0).centerY());
                endPoint.set(selectionRects.get(numRects - 1).right, selectionRects.get(numRects - 1).centerY());
            }

            float leftHandleCheckWidth = leftHandleRect.width();
            float leftHandleCheckHeight = leftHandleRect.height();
            float lefHandleCenterX = leftHandleRect.centerX();
            float lefHandleCenterY = leftHandleRect.centerY();
            // The hit area is twice the handle's size around the same centre. A handle at
            // (60,200,100,240) has centre (80,220) and hit area (40,180,120,260).
            leftHandleHitRect.set(lefHandleCenterX - leftHandleCheckWidth,
                    lefHandleCenterY - leftHandleCheckHeight,
                    lefHandleCenterX + leftHandleCheckWidth,
                    lefHandleCenterY + leftHandleCheckHeight);

            float rightHandleCheckWidth = rightHandleRect.width();
            float righHandleCheckHeight = rightHandleRect.height();
            float righHandleCenterX = rightHandleRect.centerX();
            float righHandleCenterY = rightHandleRect.centerY();
            rightHandleHitRect.set(righHandleCenterX - rightHandleCheckWidth,
                    righHandleCenterY - righHandleCheckHeight,
                    righHandleCenterX + rightHandleCheckWidth,
                    righHandleCenterY + righHandleCheckHeight);

            boolean selected = false;

            if (leftHandleHitRect.contains(event.getX(), event.getY())) {
                handleDragging = true;
                draggingStartHandle = true;
                readerView.showMagnifier();
                selected = true;
            } else if (rightHandleHitRect.contains(event.getX(), event.getY())) {
                handleDragging = true;
                draggingStartHandle = false;
                readerView.showMagnifier();
                selected = true;
            } else {
                handleDragging = false;
            }

            if (selectionListener != null && selected) {
                selectionListener.onSelectionStart(page, selections);
            }
            // A press outside both hit areas returns false here and leaves the selection in place.
            return handleDragging;
        } else if (handleDragging && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float x = event.getX();
            float y = event.getY();
            if (draggingStartHandle) {
                // The finger sits near the middle of a 40 px handle, 20 px from the handle corner
                // that touches the text. Shifting by 20 px moves the selection point up onto the
                // text line, rightward for the start handle and leftward for the end handle.
                startPoint.set(x + 20, y - 20);
                notifyPageTouch(x + 20, y - 20);
            } else {
                endPoint.set(x - 20, y - 20);
                notifyPageTouch(x - 20, y - 20);
            }
            updateSelection(startPoint, endPoint);
            if (selectionListener != null) {
                selectionListener.onSelectionMove(page, selections);
            }
            pageView.invalidate();
            return true;
        } else if (handleDragging && (event.getActionMasked() == MotionEvent.ACTION_UP ||
                event.getActionMasked() == MotionEvent.ACTION_CANCEL)) {
            readerView = (KMPDFReaderView) pageView.getParentView();
            readerView.dismissMagnifier();
            if (selectionListener != null && selectionListener.onSelectionEnd(page, selections)) {
                // the listener asked for the selection to be cleared
                clearSelection();
            }
            return true;
        }

        // clear selection
        selectionRects.clear();
        pageView.invalidate();

        return false;
    }

    /**
     * Recomputes both lists from two view-pixel points. Both lists are cleared first, so any early
     * return leaves nothing selected. This includes a tap, where both points map to within one
     * page unit of each other.
     */
    public void updateSelection(PointF startPoint, PointF endPoint) {
        if (startPoint == null || endPoint == null) return;
        if (textPage == null || page == null || pageView == null) return;
        ReaderView parentView = pageView.getParentView();
        if (parentView == null) return;
        selectionRects.clear();
        selections.clear();

        float scale = pageView.getScaleValue();
        RectF pageCropRect = parentView.getPageCropRect(pageView.getPageNum());
        if (pageCropRect.isEmpty()) {
            return;
        }

        PointF start = new PointF();
        PointF end = new PointF();
        KMMathUtils.scalePointF(startPoint, start, 1 / scale);
        KMMathUtils.scalePointF(endPoint, end, 1 / scale);
        PointF start2 = page.convertPointToPage(parentView.isCropMode(), pageCropRect.width(),
                pageCropRect.height(), start);
        PointF end2 = page.convertPointToPage(parentView.isCropMode(), pageCropRect.width(),
                pageCropRect.height(), end);

        if (Math.abs(start2.x - end2.x) < 1 && Math.abs(start2.y - end2.y) < 1) return;

        TextRange sr;
        // The point with the larger page y goes first, and start2 goes first when the y values are
        // equal.
        if (start2.y < end2.y) {
            sr = textPage.getCharsRangeAtPos(end2, start2, 10, 10);
        } else {
            sr = textPage.getCharsRangeAtPos(start2, end2, 10, 10);
        }
        // The range is split into one TextSelection per text line, and each line becomes one
        // highlight rectangle.
        TextSelection[] tss = textPage.getSelectionsByLineForRange(sr);

        selections.clear();
        if (tss != null) {
            selections.addAll(Arrays.asList(tss));
        }

        // Each line box is converted out of page space and multiplied by the scale, the reverse of
        // how the touch points were converted.
        for (TextSelection ts : selections) {
            RectF rect = ts.getRectF();
            RectF scaledTextRectF = page.convertRectFromPage(
                    parentView.isCropMode(), pageCropRect.width(), pageCropRect.height(),
                    rect);
            KMMathUtils.scaleRectF(scaledTextRectF, scaledTextRectF, scale);
            selectionRects.add(scaledTextRectF);
        }

        if (pageView != null) {
            pageView.invalidate();
        }
    }

    @Override
    public boolean isActive() {
        return selectionActive;
    }

    @Override
    public List<TextSelection> getSelections() {
        return selections;
    }

    @Override
    public void setSelectionListener(SelectionListener listener) {
        selectionListener = listener;
    }

    /**
     * Must be called before activate, or activate marks the selector active without loading any
     * page text.
     */
    public void setDocument(KMPDFDocument document) {
        this.document = document;
    }
}
