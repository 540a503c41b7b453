/*
 * Builds small popup menus over a PDF page view and places them just above a given rectangle.
 * showMenu handles the text-selection and long-press menus through createMenuForType.
 * showAnnotationMenu picks a builder from the annotation type and, for form widgets, from the
 * widget subtype. Both keep the result in the single popupWindow field: any visible popup is
 * dismissed before the new one is shown, and the menu buttons later close that same field. Each
 * builder inflates a layout with no parent and wires its buttons through bindClickListeners;
 * computeMenuPosition then measures it and turns the page-unit rectangle into window coordinates.
 * The long-press menu also creates free-text annotations, converting sizes between view pixels and
 * page units with the page view's scale.
 */
package com.briribex.kmpdfreader.contextmenu;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import util.DensityUtils;
import util.TextLayoutUtils;

import com.briribex.kmpdfkit.annotation.KMPDFAnnotation;
import com.briribex.kmpdfkit.annotation.KMPDFFreetextAnnotation;
import com.briribex.kmpdfkit.annotation.KMTextAttribute;
import com.briribex.kmpdfkit.annotation.form.KMPDFWidget;
import com.briribex.kmpdfkit.document.KMPDFDocument;
import com.briribex.kmpdfkit.page.KMPDFPage;
import com.briribex.kmpdfkit.utils.KMMathUtils;
import com.briribex.kmpdfreader.R;
import com.briribex.kmpdfreader.proxy.FreeTextAnnotationProxy;
import com.briribex.kmpdfreader.reader.IPDFErrorMessageCallback;
import com.briribex.kmpdfreader.reader.KMPDFPageView;
import com.briribex.kmpdfreader.reader.KMPDFReaderView;

import app.annotation.attr.AnnotationAttributes;
import app.annotation.attr.ReaderAttributes;
import app.annotation.render.AnnotationRender;

/**
 * Holds at most one live popup through popupWindow. Menu click handlers close the popup through
 * that field, so it is always assigned before a menu can be shown and tapped.
 */
public class ContextMenuPopup implements IKMContextMenuShowListener {

    /**
     * Taken from the reader view once. Used for inflation, dimension resources and clipboard
     * access.
     */
    public Context context;
    /**
     * Replaced each time a menu is built successfully. The previous instance is dismissed first if
     * it is still showing.
     */
    public PopupWindow popupWindow;
    /**
     * Vertical gap in pixels between the bottom of the menu and the top of the target rectangle,
     * set from 20 dp at construction.
     */
    private float margin;
    public KMPDFReaderView readerView;

    public ContextMenuPopup(KMPDFReaderView readerView) {
        this.readerView = readerView;
        this.context = readerView.getContext();
        margin = DensityUtils.dpToPx(readerView.getContext(), 20f);
    }

    /**
     * Returns window coordinates that center the menu horizontally over rect and put its bottom
     * margin pixels above rect's top. rect is in unscaled page units and is multiplied by the
     * scale of the anchor's page. Example: scale 2, rect left 10 and width 50, menu 120 wide,
     * anchor at x 0 gives center 20 + 100 / 2 = 70, so x = 70 - 60 = 10.
     */
    private Point computeMenuPosition(View anchor, final View view, RectF rect) {
        // The anchor must be a KMPDFPageView or this cast throws; both callers pass the page view
        // itself.
        float scaleValue = readerView.getPageScale(((KMPDFPageView) anchor).getPageNum());
        int[] pdfRelativeLocation = new int[2];
        // Window coordinates are needed because showAtLocation with TOP|LEFT gravity takes offsets
        // from the window's top-left corner.
        anchor.getLocationInWindow(pdfRelativeLocation);

        // The popup view has not been laid out yet, so it is measured unconstrained here to learn
        // its wrap-content size before any offset can be computed.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int menuWidth = view.getMeasuredWidth();
        int menuHeight = view.getMeasuredHeight();

        final float rectWidth = scaleValue * rect.width();
        final float popupCenterX = (scaleValue * rect.left + rectWidth / 2.0f);
        final int menuCenterX = menuWidth / 2;

        Point position = new Point();
        position.x = (int) (pdfRelativeLocation[0] + popupCenterX - menuCenterX);
        // Example: anchor y 100, scale 2, rect top 30, menu height 50, margin 40 gives 100 + 60 -
        // 50 - 40 = 70.
        position.y = (int) (pdfRelativeLocation[1] + scaleValue * rect.top - menuHeight - margin);
        return position;
    }

    @Override
    public void showMenu(KMPDFPageView pageView, ContextMenuType type, RectF rect) {
        if (pageView == null) {
            return;
        }

        // Built before the old popup is closed. The builder returns null for any type it does not
        // handle.
        View menuView = createMenuForType(pageView, type, rect, LayoutInflater.from(context));
        // The old popup is closed even when no new menu was built, so an unhandled type still
        // hides the previous menu.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        if (menuView != null) {
            // The focusable flag passed here is overridden by setFocusable(false) below, because
            // the last setter before showing wins. The popup therefore never takes input focus.
            popupWindow = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setElevation(context.getResources().getDimension(R.dimen.reader_context_menu_window_elevation));
            // Taps outside the popup do not close it. It closes only through dismiss(), a menu
            // button, or the next show call.
            popupWindow.setOutsideTouchable(false);
            popupWindow.setFocusable(false);
            // Get the coordinates for positioning
            Point position = computeMenuPosition(pageView, menuView, rect);
            // When the page view is detached, the popup is created but never shown, so popupWindow
            // refers to a window whose isShowing() is false.
            if (pageView.isAttachedToWindow()) {
                popupWindow.showAtLocation(pageView, Gravity.TOP | Gravity.LEFT, position.x, position.y);
            }
        }
    }

    @Override
    public void showAnnotationMenu(KMPDFPageView pageView, AnnotationRender annotationRender, RectF rect) {
        if (pageView == null || annotationRender == null) {
            return;
        }

        KMPDFAnnotation annotation = annotationRender.getAnnotation();
        // Returns before the dismissal below, so a null or invalid annotation leaves any menu that
        // is already showing in place.
        if (annotation == null || !annotation.isValid()) {
            return;
        }

        View view = null;
        LayoutInflater inflater = LayoutInflater.from(context);
        KMPDFAnnotation.Type type = annotation.getType();
        // Types with no case here leave view null, and so does SOUND because its builder returns
        // null. In those cases the old popup is closed and nothing is shown.
        switch (type) {
            case TEXT:
                view = createTextMenu(pageView, annotationRender, inflater);
                break;
            case LINK:
                view = createLinkMenu(pageView, annotationRender, inflater);
                break;
            case FREETEXT:
                view = createFreetextMenu(pageView, annotationRender, inflater);
                break;
            case SOUND:
                view = createSoundMenu(pageView, annotationRender, inflater);
                break;
            case UNDERLINE:
            case STRIKEOUT:
            case HIGHLIGHT:
            case SQUIGGLY:
                view = createMarkupMenu(pageView, annotationRender, inflater);
                break;
            case SQUARE:
            case CIRCLE:
            case LINE:
                view = createShapeMenu(pageView, annotationRender, inflater);
                break;
            case INK:
                view = createInkMenu(pageView, annotationRender, inflater);
                break;
            case STAMP:
                view = createStampMenu(pageView, annotationRender, inflater);
                break;
            case WIDGET:
                // An annotation typed WIDGET that is not a KMPDFWidget instance gets no menu.
                if (annotation instanceof KMPDFWidget) {
                    KMPDFWidget widget = (KMPDFWidget) annotation;
                    // Widget subtypes not listed below leave view null.
                    switch (widget.getWidgetType()) {
                        case PSO_Widget_PushButton:
                            view = createPushButtonMenu(pageView, annotationRender, inflater);
                            break;
                        case PSO_Widget_CheckBox:
                            view = createCheckBoxMenu(pageView, annotationRender, inflater);
                            break;
                        case PSO_Widget_RadioButton:
                            view = createRadioButtonMenu(pageView, annotationRender, inflater);
                            break;
                        case PSO_Widget_TextField:
                            view = createTextFieldMenu(pageView, annotationRender, inflater);
                            break;
                        case PSO_Widget_ComboBox:
                            view = createComboBoxMenu(pageView, annotationRender, inflater);
                            break;
                        case PSO_Widget_ListBox:
                            view = createListBoxMenu(pageView, annotationRender, inflater);
                            break;
                        case PSO_Widget_SignatureFields:
                            view = createSignatureMenu(pageView, annotationRender, inflater);
                            break;
                    }
                }
        }

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        if (view != null) {
            // Same window setup and placement as showMenu, including non-focusable mode and
            // skipping the show when the page view is detached.
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setElevation(context.getResources().getDimension(R.dimen.reader_context_menu_window_elevation));
            popupWindow.setOutsideTouchable(false);
            popupWindow.setFocusable(false);
            // Get the coordinates for positioning
            Point position = computeMenuPosition(pageView, view, rect);
            if (pageView.isAttachedToWindow()) {
                popupWindow.showAtLocation(pageView, Gravity.TOP | Gravity.LEFT, position.x, position.y);
            }
        }
    }

    @Override
    public void dismiss() {
        // Does nothing when no popup has been created yet or when it is already hidden.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Only SelectText and LongPress produce a view; any other value returns null. rect is in
     * unscaled page units, as in computeMenuPosition.
     */
    public View createMenuForType(KMPDFPageView pageView,
                                  ContextMenuType type,
                                  RectF rect,
                                  LayoutInflater inflater) {
        View view = null;
        switch (type) {
            case SelectText:
                view = createSelectTextMenu(pageView, inflater);
                break;
            case LongPress:
                // The rectangle's top-left corner becomes the page-unit anchor point for pasted or
                // newly created free text.
                view = createLongPressMenu(pageView, new PointF(rect.left, rect.top), inflater);
                break;
        }
        return view;
    }

    /**
     * One listener serves every id, so the listener tells buttons apart by v.getId(). Each id must
     * exist in parent, or findViewById returns null and setOnClickListener throws.
     */
    public void bindClickListeners(View parent, View.OnClickListener listener, int... ids) {
        for (int id : ids) {
            parent.findViewById(id).setOnClickListener(listener);
        }
    }

    public View createSelectTextMenu(final KMPDFPageView pageView, LayoutInflater inflater) {
        // Inflated with a null root. The popup window supplies its own WRAP_CONTENT size.
        final View view = inflater.inflate(R.layout.km_select_text_menu_layout, null);
        bindClickListeners(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pageView == null) {
                    return;
                }

                final int id = v.getId();
                // This handler applies the chosen function to the current selection but never
                // closes the popup itself.
                if (id == R.id.highlight) {
                    pageView.applySelectFunc(KMPDFPageView.SelectFuncType.HIGHLIGHT);
                } else if (id == R.id.underline) {
                    pageView.applySelectFunc(KMPDFPageView.SelectFuncType.UNDERLINE);
                } else if (id == R.id.strikeout) {
                    pageView.applySelectFunc(KMPDFPageView.SelectFuncType.STRIKEOUT);
                } else if (id == R.id.squiggly) {
                    pageView.applySelectFunc(KMPDFPageView.SelectFuncType.SQUIGGLY);
                } else if (id == R.id.copy) {
                    pageView.applySelectFunc(KMPDFPageView.SelectFuncType.COPY);
                }
            }
        }, R.id.highlight, R.id.underline, R.id.strikeout, R.id.squiggly, R.id.copy);
        return view;
    }

    /**
     * point is in unscaled page units. The paste branch scales it into view pixels for text
     * measurement, while the free-text branch uses it as is.
     */
    public View createLongPressMenu(final KMPDFPageView pageView, final PointF point, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.km_long_press_menu_layout, null);
        bindClickListeners(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each lookup from here down cancels the click silently when its result is
                // missing. No annotation is created and the popup stays open.
                if (pageView == null || readerView == null) {
                    return;
                }

                KMPDFDocument doc = readerView.getKmpdfDocument();
                if (doc == null) {
                    return;
                }

                KMPDFPage page = doc.pageAtIndex(pageView.getPageNum());
                if (page == null) {
                    return;
                }

                ReaderAttributes readerAttributes = readerView.getReaderAttribute();
                if (readerAttributes == null) {
                    return;
                }
                AnnotationAttributes attribute = readerAttributes.getAnnotationAttrs();
                if (attribute == null) {
                    return;
                }

                if (v.getId() == R.id.paste) {
                    // paste
                    final String pasteText = TextLayoutUtils.getClipboardText(context);
                    // A null or empty clipboard reports NO_CONTENT_TO_PASTE through the reader's
                    // callback, when one is set, and creates nothing.
                    if (TextUtils.isEmpty(pasteText)) {
                        IPDFErrorMessageCallback errorCallback = readerView.getPdfErrorMessageCallback();
                        if (errorCallback != null) {
                            errorCallback.onError(IPDFErrorMessageCallback.ErrorId.NO_CONTENT_TO_PASTE);
                        }
                        return;
                    }
                    // The cast assumes that addAnnot for FREETEXT returns a
                    // KMPDFFreetextAnnotation. The annotation is created on the page before its
                    // style, content and position are set.
                    KMPDFFreetextAnnotation freeText = (KMPDFFreetextAnnotation) page.addAnnot(KMPDFAnnotation.Type.FREETEXT);
                    if (freeText == null || !freeText.isValid()) {
                        return;
                    }
                    // Text style
                    KMTextAttribute textAttr = attribute.getFreeTextAttrs().getTextAttribute();
                    // The stored font size is in page units: a configured size of 24 at view scale
                    // 2 is stored as 12. The measurement below still uses the configured size,
                    // because it works in view pixels.
                    freeText.setFreetextDa(new KMTextAttribute(textAttr.getFontName(), textAttr.getFontSize() / pageView.getScaleValue(), textAttr.getColor()));
                    freeText.setFreetextAlignment(attribute.getFreeTextAttrs().getAlignment());
                    freeText.setAlpha(attribute.getFreeTextAttrs().getAlpha());
                    freeText.setContent(pasteText);

                    PointF scaledPoint = new PointF();
                    // Moves the page-unit point into view pixels: (50, 100) at scale 2 becomes
                    // (100, 200), to match the pixel font size used in measurement.
                    KMMathUtils.scalePointF(point, scaledPoint, pageView.getScaleValue());

                    // Position
                    RectF desiredRect = TextLayoutUtils.measureTextRect(pageView, textAttr.getFontName(), textAttr.getFontSize(), scaledPoint, pasteText);
                    // A null or zero-area measurement, for example from text that lays out to
                    // nothing, cancels the paste.
                    if (desiredRect == null || desiredRect.isEmpty()) {
                        return;
                    }
                    // Brings the measured rectangle back to page units: a width of 200 px at scale
                    // 2 becomes 100.
                    KMMathUtils.scaleRectF(desiredRect, desiredRect, 1f / pageView.getScaleValue());

                    // The crop rectangle's width and height, together with the crop-mode flag,
                    // tell convertRectToPage which page frame the rectangle is relative to. An
                    // empty crop rectangle cancels the paste.
                    RectF cropRect = readerView.getPageCropRect(pageView.getPageNum());
                    if (cropRect.isEmpty()) {
                        return;
                    }

                    freeText.setRect(page.convertRectToPage(readerView.isCropMode(), cropRect.width(), cropRect.height(), desiredRect));
                    // Called after the style, content and rectangle are all set, so the
                    // regenerated appearance reflects them.
                    freeText.updateAp();

                    pageView.addAnnotation(freeText, false);
                    // Uses the field directly. popupWindow is non-null here because it holds the
                    // window that contains this button.
                    popupWindow.dismiss();
                } else if (v.getId() == R.id.freetext) {
                    // freetext
                    KMPDFFreetextAnnotation freeText = (KMPDFFreetextAnnotation) page.addAnnot(KMPDFAnnotation.Type.FREETEXT);
                    if (freeText == null || !freeText.isValid()) {
                        return;
                    }
                    // Text style, font size scaled back to page units
                    KMTextAttribute textAttr = attribute.getFreeTextAttrs().getTextAttribute();
                    // Same scaling as the paste branch: the configured size divided by the view
                    // scale gives the size in page units.
                    float fontSize = textAttr.getFontSize() / pageView.getScaleValue();
                    freeText.setFreetextDa(new KMTextAttribute(textAttr.getFontName(), fontSize, textAttr.getColor()));
                    freeText.setFreetextAlignment(attribute.getFreeTextAttrs().getAlignment());
                    freeText.setAlpha(attribute.getFreeTextAttrs().getAlpha());
                    // Starts empty; the text is entered in the editing session opened below.
                    freeText.setContent("");
                    // Position
                    RectF rect = new RectF(point.x, point.y, point.x, point.y);
                    RectF cropRect = readerView.getPageCropRect(pageView.getPageNum());
                    if (cropRect.isEmpty()) {
                        return;
                    }
                    freeText.setRect(page.convertRectToPage(readerView.isCropMode(), cropRect.width(), cropRect.height(), rect));
                    freeText.updateAp();
                    // The cast assumes that addAnnotation returns a FreeTextAnnotationProxy for a
                    // free-text annotation; any other return type would throw here.
                    FreeTextAnnotationProxy freeTextProxy = (FreeTextAnnotationProxy) pageView.addAnnotation(freeText, false);
                    // Editing begins before the popup closes, so the new box is in edit mode as
                    // soon as the menu is gone.
                    pageView.startEditing(freeTextProxy);
                    popupWindow.dismiss();
                }
            }
        }, R.id.paste, R.id.freetext);

        return view;
    }

    /**
     * Always returns null, so a sound annotation closes any open menu and shows none.
     */
    public View createSoundMenu(KMPDFPageView pageView, AnnotationRender annotation, LayoutInflater inflater) {
        return null;
    }

    /**
     * Edit opens the free-text editor on the existing annotation and closes the menu through
     * dismiss(), which checks for null. Delete removes the annotation and closes popupWindow
     * directly.
     */
    public View createFreetextMenu(final KMPDFPageView pageView, final AnnotationRender annotation, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.km_freetext_annot_menu_layout, null);
        bindClickListeners(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int id = v.getId();
                if (id == R.id.edit) {
                    pageView.startEditing(annotation);
                    dismiss();
                } else if (id == R.id.delete) {
                    pageView.deleteAnnotation(annotation);
                    popupWindow.dismiss();
                }
            }
        }, R.id.edit, R.id.delete);
        return view;
    }

    /**
     * The default layout is wired with only the delete id, so the handler ignores which view was
     * clicked and always deletes.
     */
    public View createLinkMenu(final KMPDFPageView pageView, final AnnotationRender annotationRender, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.km_default_annot_menu_layout, null);
        bindClickListeners(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageView.deleteAnnotation(annotationRender);
                popupWindow.dismiss();
            }
        }, R.id.delete);
        return view;
    }

    /**
     * Reached for TEXT annotations. It uses the same delete-only layout and handler as the link
     * menu.
     */
    public View createTextMenu(final KMPDFPageView pageView, final AnnotationRender annotationRender, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.km_default_annot_menu_layout, null);
        bindClickListeners(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageView.deleteAnnotation(annotationRender);
                popupWindow.dismiss();
            }
        }, R.id.delete);
        return view;
    }

    /**
     * Reached only for KMPDFWidget push buttons. Its single button removes the widget annotation
     * from the page view and closes the menu.
     */
    public View createPushButtonMenu(final KMPDFPageView pageView, final AnnotationRender annotationRender, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.km_default_annot_menu_layout, null);
        bindClickListeners(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageView.deleteAnnotation(annotationRender);
                popupWindow.dismiss();
            }
        }, R.id.delete);
        return view;
    }

    /**
     * Reached only for KMPDFWidget check boxes. Delete-only, the same as the other widget menus.
     */
    public View createCheckBoxMenu(final KMPDFPageView pageView, final AnnotationRender annotationRender, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.km_default_annot_menu_layout, null);
        bindClickListeners(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageView.deleteAnnotation(annotationRender);
                popupWindow.dismiss();
            }
        }, R.id.delete);
        return view;
    }

    /**
     * Reached only for KMPDFWidget radio buttons. Deleting acts on this one annotation render
     * passed in.
     */
    public View createRadioButtonMenu(final KMPDFPageView pageView, final AnnotationRender annotationRender, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.km_default_annot_menu_layout, null);
        bindClickListeners(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageView.deleteAnnotation(annotationRender);
                popupWindow.dismiss();
            }
        }, R.id.delete);
        return view;
    }

    /**
     * Reached only for KMPDFWidget text fields. It offers deletion, not field editing.
     */
    public View createTextFieldMenu(final KMPDFPageView pageView, final AnnotationRender annotationRender, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.km_default_annot_menu_layout, null);
        bindClickListeners(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageView.deleteAnnotation(annotationRender);
                popupWindow.dismiss();
            }
        }, R.id.delete);
        return view;
    }

    /**
     * Reached only for KMPDFWidget combo boxes. Delete-only.
     */
    public View createComboBoxMenu(final KMPDFPageView pageView, final AnnotationRender annotationRender, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.km_default_annot_menu_layout, null);
        bindClickListeners(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageView.deleteAnnotation(annotationRender);
                popupWindow.dismiss();
            }
        }, R.id.delete);
        return view;
    }

    /**
     * Reached only for KMPDFWidget list boxes. Delete-only.
     */
    public View createListBoxMenu(final KMPDFPageView pageView, final AnnotationRender annotationRender, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.km_default_annot_menu_layout, null);
        bindClickListeners(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageView.deleteAnnotation(annotationRender);
                popupWindow.dismiss();
            }
        }, R.id.delete);
        return view;
    }

    /**
     * Shared by the underline, strikeout, highlight and squiggly annotation types. Its single
     * button deletes the markup.
     */
    public View createMarkupMenu(final KMPDFPageView pageView, final AnnotationRender annotationRender, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.km_default_annot_menu_layout, null);
        bindClickListeners(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageView.deleteAnnotation(annotationRender);
                popupWindow.dismiss();
            }
        }, R.id.delete);
        return view;
    }

    /**
     * Shared by the square, circle and line annotation types. Delete-only.
     */
    public View createShapeMenu(final KMPDFPageView pageView, final AnnotationRender annotationRender, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.km_default_annot_menu_layout, null);
        bindClickListeners(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageView.deleteAnnotation(annotationRender);
                popupWindow.dismiss();
            }
        }, R.id.delete);
        return view;
    }

    /**
     * Reached for INK annotations. Delete-only.
     */
    public View createInkMenu(final KMPDFPageView pageView, final AnnotationRender annotationRender, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.km_default_annot_menu_layout, null);
        bindClickListeners(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageView.deleteAnnotation(annotationRender);
                popupWindow.dismiss();
            }
        }, R.id.delete);
        return view;
    }

    /**
     * Reached for STAMP annotations. Delete-only.
     */
    public View createStampMenu(final KMPDFPageView pageView, final AnnotationRender annotationRender, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.km_default_annot_menu_layout, null);
        bindClickListeners(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageView.deleteAnnotation(annotationRender);
                popupWindow.dismiss();
            }
        }, R.id.delete);
        return view;
    }

    /**
     * Reached only for KMPDFWidget signature fields. Its single button deletes the field's
     * annotation and closes the menu.
     */
    public View createSignatureMenu(final KMPDFPageView pageView, final AnnotationRender annotationRender, LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.km_default_annot_menu_layout, null);
        bindClickListeners(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pageView.deleteAnnotation(annotationRender);
                popupWindow.dismiss();
            }
        }, R.id.delete);
        return view;
    }
}
