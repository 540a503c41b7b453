/*
 * Draws a push-button form field and, when it is tapped outside form-editing mode, runs the
 * button's PDF action. The action can jump to a destination page, open a URI, or perform a named
 * page-navigation step. hitTest filters the tap, loads the action from the widget into the public
 * action field on first use, and calls runAction with the reader's document. Problems opening a
 * link are reported through the reader's error callback when the reader is a KMPDFReaderView. The
 * static get...View helpers each return the given view's reader and serve the link callbacks.
 */
package app.form;

import util.LinkOpener;

import com.briribex.kmpdfkit.annotation.KMPDFAnnotation;
import com.briribex.kmpdfkit.annotation.form.KMPDFPushbuttonWidget;
import com.briribex.kmpdfkit.document.KMPDFDestination;
import com.briribex.kmpdfkit.document.KMPDFDocument;
import com.briribex.kmpdfkit.document.action.KMPDFAction;
import com.briribex.kmpdfkit.document.action.KMPDFGoToAction;
import com.briribex.kmpdfkit.document.action.KMPDFNamedAction;
import com.briribex.kmpdfkit.document.action.KMPDFUriAction;
import com.briribex.kmpdfkit.page.KMPDFPage;
import com.briribex.kmpdfreader.reader.IPDFErrorMessageCallback;
import com.briribex.kmpdfreader.reader.KMPDFReaderView;
import com.briribex.kmpdfreader.reader.PageView;
import com.briribex.kmpdfreader.reader.ReaderView;

public class PushButtonAnnotationView extends WidgetView {
    private KMPDFPushbuttonWidget pushButton;
    public KMPDFAction action;

    /**
     * Dispatches on the action type. A null action or a type not listed here does nothing. The
     * document is used only to resolve GoTo destinations.
     */
    public void runAction(KMPDFDocument document) {
        if (action != null) {
            switch (action.getActionType()) {
                case PSO_PDFActionType_GoTo:
                    KMPDFGoToAction goToAction = (KMPDFGoToAction) action;
                    KMPDFDestination destination = goToAction.getDestination(document);
                    // An unresolvable destination leaves the current page unchanged.
                    if (destination != null) {
                        reader.setDisplayPageIndex(destination.getPageIndex());
                    }
                    break;
                case PSO_PDFActionType_URI:
                    final KMPDFUriAction uriAction = (KMPDFUriAction) action;
                    // A URI action without a URI is reported as an invalid link instead of being
                    // opened. Without a KMPDFReaderView or a registered callback, the tap produces
                    // no visible result.
                    if (uriAction.getUri() == null) {
                        if (reader != null && reader instanceof KMPDFReaderView) {
                            KMPDFReaderView readerView = (KMPDFReaderView) reader;
                            IPDFErrorMessageCallback pdfErrorMessageCallback = readerView.getPdfErrorMessageCallback();
                            if (pdfErrorMessageCallback != null) {
                                pdfErrorMessageCallback.onError(IPDFErrorMessageCallback.ErrorId.INVALID_LINK);
                            }
                        }
                        break;
                    }
                    // LinkOpener calls back when no app can handle a mail or web link, and each
                    // case maps to the matching error id on the reader's callback. The opened and
                    // done callbacks need no handling here.
                    LinkOpener.open(reader.getContext(), uriAction.getUri(), new LinkOpener.Callback() {
                        @Override
                        public void onNoEmailApp() {
                            if (getMailFailureView(PushButtonAnnotationView.this) != null && getMailFailureCheckView(PushButtonAnnotationView.this) instanceof KMPDFReaderView) {
                                KMPDFReaderView readerView = (KMPDFReaderView) getMailFailureReportView(PushButtonAnnotationView.this);
                                IPDFErrorMessageCallback pdfErrorMessageCallback = readerView.getPdfErrorMessageCallback();
                                if (pdfErrorMessageCallback != null) {
                                    pdfErrorMessageCallback.onError(IPDFErrorMessageCallback.ErrorId.NO_EMAIL_APP);
                                }
                            }
                        }

                        @Override
                        public void onNoBrowseApp() {
                            if (getBrowseFailureView(PushButtonAnnotationView.this) != null && getBrowseFailureCheckView(PushButtonAnnotationView.this) instanceof KMPDFReaderView) {
                                KMPDFReaderView readerView = (KMPDFReaderView) getBrowseFailureReportView(PushButtonAnnotationView.this);
                                IPDFErrorMessageCallback pdfErrorMessageCallback = readerView.getPdfErrorMessageCallback();
                                if (pdfErrorMessageCallback != null) {
                                    pdfErrorMessageCallback.onError(IPDFErrorMessageCallback.ErrorId.NO_BROWSE_APP);
                                }
                            }
                        }

                        @Override
                        public void onOpened() {

                        }

                        @Override
                        public void onDone() {

                        }
                    });

                    break;
                case PSO_PDFActionType_Named:
                    KMPDFNamedAction namedAction = (KMPDFNamedAction) action;
                    // Only these four names are handled, and any other name is ignored. Targets
                    // are computed from the page this button sits on: a button on page index 3
                    // sends NextPage to 4 and PrevPage to 2, while LastPage uses pageCount - 1.
                    switch (namedAction.getNamedAction()) {
                        case "NextPage":
                            reader.setDisplayPageIndex(pageView.getPageNum() + 1);
                            break;
                        case "PrevPage":
                            reader.setDisplayPageIndex(pageView.getPageNum() - 1);
                            break;
                        case "FirstPage":
                            reader.setDisplayPageIndex(0);
                            break;
                        case "LastPage":
                            reader.setDisplayPageIndex(reader.getPageCount() - 1);
                            break;
                    }
                    break;
            }
        }
    }

    @Override
    public boolean hitTest(float x, float y) {
        if (annotationRect == null || !annotationRect.contains(x, y)) {
            return false;
        }
        // The edit check and the focus test apply only when the widget is attached and the reader
        // is a KMPDFReaderView. Otherwise the tap falls through to running the action.
        if (pushButton != null && reader != null && reader instanceof KMPDFReaderView) {
            if (!canEdit()) {
                return false;
            }
            KMPDFReaderView reader = (KMPDFReaderView) this.reader;
            // In annotation-adding mode with a push-button field focused, the tap goes to the base
            // class for editing instead of running the action.
            if (reader.getTouchMode() == KMPDFReaderView.TouchMode.ADD_ANNOT &&
                    reader.getCurrentFocusedType() == pushButton.getType() &&
                    reader.getCurrentFocusedFormType() == pushButton.getWidgetType()
            ) {
                return super.hitTest(x, y);
            }
        }

        // The action is read from the widget only while the field is null, so later taps reuse the
        // first one. A value set from outside through the public field takes its place.
        if (action == null) action = pushButton.getButtonAction();

        // Returns true only when a valid action was run. A missing or invalid action, or a reader
        // of another type, leaves the tap unconsumed.
        if (action != null && action.isValid() && reader != null && reader instanceof KMPDFReaderView) {
            runAction(((KMPDFReaderView) reader).getKmpdfDocument());
            return true;
        }
        return false;
    }

    @Override
    public void attach(ReaderView reader, PageView pageView, KMPDFPage page, KMPDFAnnotation annotation) {
        super.attach(reader, pageView, page, annotation);
        this.pushButton = (KMPDFPushbuttonWidget) annotation;
    }

    /**
     * Returns the view's reader, which onNoEmailApp uses for its null check.
     */
    public static ReaderView getMailFailureView(PushButtonAnnotationView pushButtonAnnotationView) {
        return pushButtonAnnotationView.reader;
    }

    /**
     * Returns the view's reader, which onNoEmailApp uses for its type check.
     */
    public static ReaderView getMailFailureCheckView(PushButtonAnnotationView pushButtonAnnotationView) {
        return pushButtonAnnotationView.reader;
    }

    /**
     * Returns the view's reader, which onNoEmailApp casts to report NO_EMAIL_APP.
     */
    public static ReaderView getMailFailureReportView(PushButtonAnnotationView pushButtonAnnotationView) {
        return pushButtonAnnotationView.reader;
    }

    /**
     * Returns the view's reader, which onNoBrowseApp uses for its null check.
     */
    public static ReaderView getBrowseFailureView(PushButtonAnnotationView pushButtonAnnotationView) {
        return pushButtonAnnotationView.reader;
    }

    /**
     * Returns the view's reader, which onNoBrowseApp uses for its type check.
     */
    public static ReaderView getBrowseFailureCheckView(PushButtonAnnotationView pushButtonAnnotationView) {
        return pushButtonAnnotationView.reader;
    }

    /**
     * Returns the view's reader, which onNoBrowseApp casts to report NO_BROWSE_APP.
     */
    public static ReaderView getBrowseFailureReportView(PushButtonAnnotationView pushButtonAnnotationView) {
        return pushButtonAnnotationView.reader;
    }

}
