/*
 * Extends ReaderView with annotation-tool focus, routing of touches to page children, a magnifier
 * popup for text selection and an ink undo/redo helper. Touch handling treats every child as a
 * KMPDFPageView: taps and long presses are converted to page-local coordinates and passed to the
 * page under the finger, while a focused annotation type stops the reader from intercepting so the
 * page receives the gesture. Setting a focused type also switches the touch mode, and returning to
 * BROWSE clears page selections and ink callback ids. The magnifier popup is created lazily after
 * attach and is fed by cropping a snapshot of the whole view around the touch point; the snapshot
 * is recycled on detach.
 */
package com.briribex.kmpdfreader.reader;

import a1.OnFocusedTypeChangedListener;
import a1.PdfAddAnnotCallback;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.MessageQueue;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import b1.ContextTextSearcher;
import b1.TextSearcher;

import util.BitmapCropper;
import util.DensityUtils;

import com.briribex.kmpdfkit.annotation.KMPDFAnnotation;
import com.briribex.kmpdfkit.annotation.form.KMPDFWidget;
import com.briribex.kmpdfreader.contextmenu.ContextMenuPopup;
import com.briribex.kmpdfreader.contextmenu.IKMContextMenuShowListener;
import com.briribex.kmpdfreader.proxy.attach.IInkDrawCallback;
import com.briribex.kmpdfreader.widget.selection.KMSelectionMagnifierView;

import d1.ReaderState;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Stack;

import app.annotation.attr.ReaderAttributes;

import app.annotation.render.RenderRegistry;

/**
 * Render PDF and support annotations
 */
public class KMPDFReaderView extends ReaderView {

    /**
     * Changed through setTouchMode; BROWSE is the default, and switching to it clears page
     * selections and ink callback ids.
     */
    public TouchMode touchMode = TouchMode.BROWSE;
    /**
     * UNKNOWN means no annotation tool is active; any other value stops onInterceptTouchEvent from
     * taking touches away from the pages and puts touchMode in ADD_ANNOT.
     */
    private KMPDFAnnotation.Type currentFocusedType = KMPDFAnnotation.Type.UNKNOWN;
    public KMPDFWidget.PSOWidgetType currentFocusedFormType = KMPDFWidget.PSOWidgetType.PSO_Widget_Unknown;
    public RenderRegistry annotImplRegistry;

    // PDF error message callback
    public IPDFErrorMessageCallback pdfErrorMessageCallback;

    // Ink draw callback
    public InkDrawHelper inkDrawHelper;

    // Text search util
    public TextSearcher textSearcher = null;

    /**
     * The reader style attribute
     */
    public boolean linkHighlight = true;
    /**
     * Loaded in initReader and saved again in onDetachedFromWindow.
     */
    public ReaderAttributes readerAttribute;

    /**
     * Annotation configurations
     * 1. Whether allow to modify after adding
     * 2. Whether allow add or edit annotation.
     */
    public boolean canModifyWhenAddAnnot = true;
    public boolean allowAddAndEditAnnot = true;

    /**
     * Context menu after selection text
     */
    public IKMContextMenuShowListener contextMenuShowListener = null;

    /**
     * Whether searching keyword
     */
    public boolean searchingKeyword = false;

    /**
     *****************
     *  Magnifier
     ****************
     */

    /**
     * Magnifier view
     */
    public KMSelectionMagnifierView magnifierView;
    /**
     * Built by initMagnifier as a popup that is neither touchable nor focusable.
     */
    public PopupWindow magnifierPopup;
    /**
     * Crop of the snapshot that is handed to the magnifier view; it is allocated at the crop size
     * when missing or recycled.
     */
    public Bitmap magnifierBitmap;
    /**
     * Full-size capture of this view, reused across updateMagnifier calls; it is recreated when
     * missing, recycled or of another size, and recycled on detach.
     */
    public Bitmap snapshotBitmap;

    /**
     * Magnifier view properties
     */
    public int magnifierSize = 240;
    // Show magnifier under touch position and moves it up
    public int magnifierOffsetX = 0;
    /**
     * Added to the crop rectangle to place the enlarged content; -150 draws it 150 px above the
     * finger.
     */
    public int magnifierOffsetY = -150;

    /**
     * Creates the magnifier once the main looper is idle (API 23+),
     * otherwise by posting a runnable.
     */
    public MessageQueue.IdleHandler magnifierIdleHandler = this::initMagnifierIdle;
    public Runnable magnifierRunnable = this::initMagnifierLater;

    /**
     * Focused type changed listener
     */
    public OnFocusedTypeChangedListener onFocusedTypeChangedListener;

    public KMPDFReaderView(Context context) {
        super(context);
        initReader(context);
    }

    public KMPDFReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initReader(context);
    }

    public KMPDFReaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initReader(context);
    }

    /**
     * Every constructor calls this, so the registry, context menu, ink helper, text searcher and
     * reader attributes exist after construction unless a setter later replaces them.
     */
    private void initReader(Context context) {
        annotImplRegistry = new RenderRegistry();

        // Context menu initialization
        contextMenuShowListener = new ContextMenuPopup(this);

        // Ink draw initialization
        inkDrawHelper = new InkDrawHelper();

        // Text search initialization
        textSearcher = new ContextTextSearcher(context, this);

        // Reader style attributes initialization
        readerAttribute = new ReaderAttributes(context);
        readerAttribute.load();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The idle handler returns false, so the queue drops it after its first idle pass and
            // the magnifier is built once per attach.
            getContext().getMainLooper().getQueue().addIdleHandler(magnifierIdleHandler);
        } else {
            post(magnifierRunnable);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A configuration change such as rotation closes any open context menu.
        super.onConfigurationChanged(newConfig);
        if (contextMenuShowListener != null) {
            contextMenuShowListener.dismiss();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        dismissMagnifier();
        // Save the attribute.
        readerAttribute.save();
        // Mirrors the registration in onAttachedToWindow, so no magnifier is built after detach if
        // the idle pass or posted runnable has not run yet.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getContext().getMainLooper().getQueue().removeIdleHandler(magnifierIdleHandler);
        } else {
            removeCallbacks(magnifierRunnable);
        }
        // Recycling frees the snapshot's pixels; nulling it makes updateMagnifier allocate a fresh
        // one next time.
        if (snapshotBitmap != null && !snapshotBitmap.isRecycled()) {
            snapshotBitmap.recycle();
            snapshotBitmap = null;
        }
    }

    private boolean initMagnifierIdle() {
        initMagnifier();
        // Returning false unregisters this idle handler after one call.
        return false;
    }

    private void initMagnifierLater() {
        initMagnifier();
    }

    public final void initMagnifier() {
        magnifierView = new KMSelectionMagnifierView(getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        magnifierView.setLayoutParams(layoutParams);
        // When not attached yet, fall back to the screen size.
        if (isAttachedToWindow()) {
            magnifierPopup = new PopupWindow(magnifierView, getMeasuredWidth(), getMeasuredHeight());
        } else {
            magnifierPopup = new PopupWindow(magnifierView, DensityUtils.getScreenWidth(getContext()), DensityUtils.getScreenHeight(getContext()));
        }
        // Not touchable or focusable, so the popup never takes touches or key focus from the
        // reader beneath it.
        magnifierPopup.setTouchable(false);
        magnifierPopup.setFocusable(false);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Each new gesture first clears stale selections, hides edit boxes and closes the context
        // menu, then the base class handles it.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            refreshPages();

            // Init intercept enabled
            interceptEnabled = true;
        }
        return super.onTouchEvent(event);
    }


    /**
     * refresh pages
     */
    public void refreshPages() {
        // Every child is cast to KMPDFPageView; a child of another type throws ClassCastException.
        int childCount = this.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final KMPDFPageView view = (KMPDFPageView) getChildAt(i);
            // A page whose touchActive flag is set keeps its selection, but every page has its
            // edit text hidden.
            if (!view.touchActive) {
                view.deselectAll();
                view.clearSelection();
            }

            // Hide edit text
            view.hideEditText();
        }

        if (contextMenuShowListener != null) {
            contextMenuShowListener.dismiss();
        }
    }


    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);
        // Passes the press to the first page whose bounds contain it, in page-local coordinates;
        // for example, a page at left 40, top 1200 and a press at (100, 1500) receives (60, 300).
        for (int i = 0; i < getChildCount(); i++) {
            final KMPDFPageView view = (KMPDFPageView) getChildAt(i);
            RectF rect = new RectF(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
            if (rect.contains(e.getX(), e.getY())) {
                view.onTap(e.getX() - view.getLeft(), e.getY() - view.getTop());
                // Interception stays off after a page takes the long press, until the next
                // ACTION_DOWN turns it back on.
                interceptEnabled = false;
                break;
            }
        }
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // The base result is kept only when no page contains the tap; otherwise the page's
        // annotation hit test decides.
        boolean handled = super.onSingleTapUp(e);
        for (int i = 0; i < getChildCount(); i++) {
            final KMPDFPageView view = (KMPDFPageView) getChildAt(i);
            RectF rect = new RectF(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
            if (rect.contains(e.getX(), e.getY())) {
                handled = view.handleTapOnAnnotation(e.getX() - view.getLeft(), e.getY() - view.getTop());
                break;
            }
        }

        // A tap that no page handled is reported as an empty tap.
        if (!handled && readerCallback != null) {
            readerCallback.onEmptyTap();
        }
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // dirty is set when a second pointer goes down in dispatchTouchEvent, so multi-touch
        // gestures such as pinches are always taken by the reader, even with an annotation tool
        // focused.
        if (dirty) {
            return true;
        }

        // If an annotation type is focused, do not intercept event
        if (currentFocusedType != KMPDFAnnotation.Type.UNKNOWN) {
            return false;
        } else {
            return super.onInterceptTouchEvent(ev);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before interception: a second finger marks the gesture dirty and enables scrolling,
        // and lifting a non-last finger or cancelling clears the mark.
        if (ev.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
            allowScroll = true;
            dirty = true;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP ||
                ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            dirty = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Update the magnifier bitmap
     * @param touchPointX the touch point on screen
     * @param touchPointY the touch point on screen
     */
    public void updateMagnifier(float touchPointX, float touchPointY) {
        // Builds the magnifier on demand if the idle handler or runnable has not run yet.
        if (magnifierView == null) {
            initMagnifier();
        }
        // The snapshot covers the whole view and is reused until recycled on detach or the view
        // size changes.
        if (snapshotBitmap == null || snapshotBitmap.isRecycled()
                || snapshotBitmap.getWidth() != getWidth() || snapshotBitmap.getHeight() != getHeight()) {
            // ARGB_8888 uses 4 bytes per pixel, so a 1080 x 1920 view needs 8,294,400 bytes.
            snapshotBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        }
        if (snapshotBitmap != null && !snapshotBitmap.isRecycled()) {
            BitmapCropper.captureView(this, snapshotBitmap);
            // A magnifierSize square centered on the touch; with 240 and a touch at (300, 500) it
            // spans (180, 380) to (420, 620).
            Rect cropRect = new Rect((int) touchPointX - magnifierSize / 2, (int) touchPointY - magnifierSize / 2, (int) touchPointX + magnifierSize / 2, (int) touchPointY + magnifierSize / 2);
            if (magnifierBitmap == null || magnifierBitmap.isRecycled()) {
                magnifierBitmap = Bitmap.createBitmap(cropRect.width(), cropRect.height(), Bitmap.Config.ARGB_8888);
            }
            BitmapCropper.crop(snapshotBitmap, magnifierBitmap, cropRect);
            RectF targetRect = new RectF(cropRect);
            // With the default offsets that rectangle moves to (180, 230) to (420, 470), above the
            // finger.
            targetRect.offset(magnifierOffsetX, magnifierOffsetY);
            if (magnifierView != null) {
                magnifierView.updateContent(magnifierBitmap, targetRect);
            }
        }
    }

    public void showMagnifier() {
        if (magnifierView == null) {
            initMagnifier();
        }
        // Shown only while attached, anchored at the view's top-left corner on screen and 2 px
        // lower.
        if (isAttachedToWindow() && magnifierPopup != null) {
            int[] location = new int[2];
            getLocationOnScreen(location);
            magnifierPopup.showAtLocation(this, Gravity.NO_GRAVITY, location[0], location[1] + 2);
        }
    }

    /**
     * ##############################
     * Interact with annotation layer
     * ##############################
     */
    @Override
    public void onScaleEnd(ReaderState state) {
        super.onScaleEnd(state);
        for (int i = 0; i < getChildCount(); i++) {
            final KMPDFPageView view = (KMPDFPageView) getChildAt(i);
            view.markAnnotationsDirty();
        }
    }

    /**
     * The method can dismiss the magnifier view
     */
    public void dismissMagnifier() {
        // Does nothing until initMagnifier has created the popup.
        if (magnifierPopup != null) {
            magnifierPopup.dismiss();
        }
    }

    /**
     *####################################
     * 背景色、链接高亮设置相关
     */
    public boolean isLinkHighlight() {
        return linkHighlight;
    }

    public void setLinkHighlight(boolean linkHighlight) {
        this.linkHighlight = linkHighlight;
        // Every call redraws through invalidateAll, even when the value is unchanged.
        this.invalidateAll();
    }

    public ReaderAttributes getReaderAttribute() {
        return readerAttribute;
    }

    public TextSearcher getTextSearcher() {
        return textSearcher;
    }

    public void setTextSearcher(TextSearcher textSearcher) {
        this.textSearcher = textSearcher;
    }

    public boolean isSearchingKeyword() {
        return searchingKeyword;
    }

    public void setSearchingKeyword(boolean searchingKeyword) {
        this.searchingKeyword = searchingKeyword;
    }

    public void setTouchMode(TouchMode touchMode) {
        this.touchMode = touchMode;
        // Leaving add-annotation mode drops selections, hides edit text, closes the context menu
        // and forgets ink callback ids; the ink helper's undo and redo stacks are left as they
        // are.
        if (touchMode == TouchMode.BROWSE) {
            refreshPages();
            clearInkCallbacks();
        }
    }

    public TouchMode getTouchMode() {
        return touchMode;
    }

    /**
     * The listener is ignored.
     */
    public void setOnTouchModeChangedListener(OnTouchModeChangedListener onTouchModeChangedListener) {
    }

    public void setOnFocusedTypeChangedListener(OnFocusedTypeChangedListener onFocusedTypeChangedListener) {
        this.onFocusedTypeChangedListener = onFocusedTypeChangedListener;
    }

    // This property is for switching draw mode or scrolling PDF
    public KMPDFAnnotation.Type getCurrentFocusedType() {
        return currentFocusedType;
    }

    public void setCurrentFocusedType(KMPDFAnnotation.Type currentFocusedType) {
        // Stores the type and switches the touch mode, firing the listener only if the type
        // differs.
        applyFocusedType(currentFocusedType, false);
    }

    /**
     * Apply the focused type change.
     * @param currentFocusedType The focused type
     * @param onlySendCallback Whether only need to send the callback
     */
    public void applyFocusedType(KMPDFAnnotation.Type currentFocusedType, boolean onlySendCallback) {
        // The comparison is against the stored type; with onlySendCallback true nothing is stored,
        // so repeating the same call fires the listener each time.
        if (currentFocusedType != this.currentFocusedType && onFocusedTypeChangedListener != null) {
            onFocusedTypeChangedListener.onFocusedTypeChanged(currentFocusedType);
        }
        if (!onlySendCallback) {
            this.currentFocusedType = currentFocusedType;
            // A focused tool puts the pages in add-annotation mode; none returns to browsing.
            setTouchMode(currentFocusedType == KMPDFAnnotation.Type.UNKNOWN ? TouchMode.BROWSE : TouchMode.ADD_ANNOT);
        }
    }

    public KMPDFWidget.PSOWidgetType getCurrentFocusedFormType() {
        return currentFocusedFormType;
    }

    public void setCurrentFocusedFormType(KMPDFWidget.PSOWidgetType currentFocusedFormType) {
        this.currentFocusedFormType = currentFocusedFormType;
    }

    public boolean isAllowAddAndEditAnnot() {
        return allowAddAndEditAnnot;
    }

    public void setAllowAddAndEditAnnot(boolean allowAddAndEditAnnot) {
        this.allowAddAndEditAnnot = allowAddAndEditAnnot;
    }

    public boolean isCanModifyWhenAddAnnot() {
        return canModifyWhenAddAnnot;
    }

    /**
     * Whether allow to modify the annotation after adding successfully.
     */
    public void setCanModifyWhenAddAnnot(boolean canModifyWhenAddAnnot) {
        this.canModifyWhenAddAnnot = canModifyWhenAddAnnot;
    }

    public PdfAddAnnotCallback getPdfAddAnnotCallback() {
        // Always returns null; the matching setter stores nothing.
        return null;
    }

    /**
     * The callback is ignored.
     */
    public void setPdfAddAnnotCallback(PdfAddAnnotCallback pdfAddAnnotCallback) {
    }

    public IPDFErrorMessageCallback getPdfErrorMessageCallback() {
        return pdfErrorMessageCallback;
    }

    public void setPdfErrorMessageCallback(IPDFErrorMessageCallback pdfErrorMessageCallback) {
        this.pdfErrorMessageCallback = pdfErrorMessageCallback;
    }

    public void setMagnifierSize(int magnifierSize) {
        this.magnifierSize = magnifierSize;
    }

    public void setMagnifierOffsetX(int magnifierOffsetX) {
        this.magnifierOffsetX = magnifierOffsetX;
    }

    public void setMagnifierOffsetY(int magnifierOffsetY) {
        this.magnifierOffsetY = magnifierOffsetY;
    }

    /**
     * BROWSE while no annotation type is focused; ADD_ANNOT while one is.
     */
    public enum TouchMode {
        BROWSE,
        ADD_ANNOT
    }

    public RenderRegistry getAnnotImplRegistry() {
        return annotImplRegistry;
    }


    /**
     * #################################
     * Functions for ink draw and redraw
     * #################################
     **/
    public InkDrawHelper getInkDrawHelper() {
        return inkDrawHelper;
    }

    public void clearInkCallbacks() {
        // Clears only the id lookup; the stacks and registered callbacks stay in the helper.
        inkDrawHelper.clearCallbackIds();
    }

    public IInkDrawCallback getInkDrawCallback(int callbackId) {
        return inkDrawHelper.getCallbackById(callbackId);
    }

    public void setInkDrawCallback(int callbackId, IInkDrawCallback inkDrawCallback) {
        // Registering a callback also pushes it on the undo stack and empties the redo stack.
        inkDrawHelper.addCallback(callbackId, inkDrawCallback);
    }

    // Clear the ink callback ids before reloading.
    @Override
    public void reloadDocument() {
        clearInkCallbacks();
        super.reloadDocument();
    }

    /**
     * Acts as one IInkDrawCallback over many strokes: each added callback is one undo step, commit
     * and reset apply to all registered callbacks and then empty every collection, and mode and
     * effect are both stored and pushed to the callbacks.
     */
    public static class InkDrawHelper implements IInkDrawCallback {
        /**
         * Callbacks in the order they were added, and undo pops the latest; for example, after
         * adding A and B, undo moves B to redoStack, and then adding C empties redoStack and
         * leaves A, C.
         */
        private Stack<IInkDrawCallback> undoStack;
        private Stack<IInkDrawCallback> redoStack;
        /**
         * All registered callbacks; a callback added twice is one entry here but two entries on
         * undoStack.
         */
        private HashSet<IInkDrawCallback> callbacks;
        private Mode mode = Mode.DRAW;
        private Effect effect = Effect.PENSTROKE;
        // To record current drawing view
        private SparseArray<IInkDrawCallback> callbacksById;

        public InkDrawHelper() {
            undoStack = new Stack<>();
            redoStack = new Stack<>();
            callbacks = new HashSet<>();
            callbacksById = new SparseArray<>();
        }

        @Override
        public void undo() {
            if (undoStack.empty()) {
                return;
            }
            IInkDrawCallback cb = undoStack.pop();
            if (cb != null) {
                cb.undo();
                redoStack.push(cb);
            }
        }

        @Override
        public void redo() {
            if (redoStack.empty()) {
                return;
            }
            IInkDrawCallback cb = redoStack.pop();
            if (cb != null) {
                cb.redo();
                undoStack.push(cb);
            }
        }

        @Override
        public void commit() {
            // Commits every registered callback, including ones moved to the redo stack, then
            // drops all history and ids.
            Iterator<IInkDrawCallback> callbacksItr = callbacks.iterator();
            while(callbacksItr.hasNext()) {
                IInkDrawCallback cb = callbacksItr.next();
                if (cb != null) {
                    cb.commit();
                }
            }
            callbacks.clear();
            undoStack.clear();
            redoStack.clear();
            callbacksById.clear();
        }

        public void addCallback(int callbackId, IInkDrawCallback callback) {
            if (callback == null) {
                return;
            }
            // New callbacks take the current mode and effect, so they match earlier strokes.
            callback.setMode(mode);
            callback.setEffect(effect);
            undoStack.push(callback);
            // A new stroke discards any redo history.
            redoStack.clear();
            callbacks.add(callback);
            callbacksById.put(callbackId, callback);
        }

        @Override
        public void reset() {
            // Clears the same state as commit, but resets each callback instead of committing it.
            Iterator<IInkDrawCallback> callbacksItr = callbacks.iterator();
            while(callbacksItr.hasNext()) {
                IInkDrawCallback cb = callbacksItr.next();
                if (cb != null) {
                    cb.reset();
                }
            }
            callbacks.clear();
            undoStack.clear();
            redoStack.clear();
            callbacksById.clear();
        }

        @Override
        public void setMode(Mode mode) {
            // Stored for callbacks added later and pushed to all current ones.
            this.mode = mode;
            Iterator<IInkDrawCallback> callbacksItr = callbacks.iterator();
            while(callbacksItr.hasNext()) {
                IInkDrawCallback cb = callbacksItr.next();
                if (cb != null) {
                    cb.setMode(mode);
                }
            }
        }

        @Override
        public void setEffect(Effect effect) {
            this.effect = effect;
            Iterator<IInkDrawCallback> callbacksItr = callbacks.iterator();
            while(callbacksItr.hasNext()) {
                IInkDrawCallback cb = callbacksItr.next();
                if (cb != null) {
                    cb.setEffect(effect);
                }
            }
        }

        public void clearCallbackIds() {
            callbacksById.clear();
        }

        public IInkDrawCallback getCallbackById(int callbackId) {
            // Returns null when nothing is registered under the id or the ids were cleared.
            return callbacksById.get(callbackId);
        }
    }

    /**
     * Gets the api to receive context menu events
     */
    public IKMContextMenuShowListener getContextMenuShowListener() {
        return contextMenuShowListener;
    }

    /**
     * Sets the listeners to show context menu
     * @param contextMenuShowListener The listener to show context menu
     */
    public void setContextMenuShowListener(IKMContextMenuShowListener contextMenuShowListener) {
        this.contextMenuShowListener = contextMenuShowListener;
    }
}
