/*
 * Routes drawing, page and touch calls to one annotation tool, chosen by what the reader view
 * currently has focused, so a page view can hold a single tool for every annotation kind. The
 * constructor asks the reader view's render registry for a helper class for each annotation and
 * form-widget type, and instantiates each one it finds. A type with no registered class keeps a
 * null tool and is skipped by every method. attach must come first: it stores the reader view that
 * every later call switches on, and passes both views to each built tool. setPage and draw then go
 * only to the focused tool, and onTouchEvent returns that tool's answer, or false when no tool
 * handles the focused type.
 */
package annotation.tools;

import android.graphics.Canvas;
import android.view.MotionEvent;

import app.annotation.render.RenderRegistry;

import com.briribex.kmpdfkit.annotation.KMPDFCircleAnnotation;
import com.briribex.kmpdfkit.annotation.KMPDFFreetextAnnotation;
import com.briribex.kmpdfkit.annotation.KMPDFHighlightAnnotation;
import com.briribex.kmpdfkit.annotation.KMPDFInkAnnotation;
import com.briribex.kmpdfkit.annotation.KMPDFLineAnnotation;
import com.briribex.kmpdfkit.annotation.KMPDFLinkAnnotation;
import com.briribex.kmpdfkit.annotation.KMPDFSoundAnnotation;
import com.briribex.kmpdfkit.annotation.KMPDFSquareAnnotation;
import com.briribex.kmpdfkit.annotation.KMPDFSquigglyAnnotation;
import com.briribex.kmpdfkit.annotation.KMPDFStampAnnotation;
import com.briribex.kmpdfkit.annotation.KMPDFStrikeoutAnnotation;
import com.briribex.kmpdfkit.annotation.KMPDFTextAnnotation;
import com.briribex.kmpdfkit.annotation.KMPDFUnderlineAnnotation;
import com.briribex.kmpdfkit.annotation.form.KMPDFCheckboxWidget;
import com.briribex.kmpdfkit.annotation.form.KMPDFRadiobuttonWidget;
import com.briribex.kmpdfkit.annotation.form.KMPDFSignatureWidget;
import com.briribex.kmpdfkit.annotation.form.KMPDFTextWidget;
import com.briribex.kmpdfkit.page.KMPDFPage;
import com.briribex.kmpdfreader.reader.KMPDFPageView;
import com.briribex.kmpdfreader.reader.KMPDFReaderView;
import com.briribex.kmpdfreader.reader.ReaderView;

/**
 * Implements the same interface as the tools it wraps, so callers can treat it as one more tool.
 */
public class AnnotationDispatcher implements AnnotationTool {

    /**
     * Null until attach; draw, setPage and onTouchEvent all return early while it is null, and it
     * supplies the focused type and form type that each call switches on.
     */
    private KMPDFReaderView readerView;
    /**
     * Holds the page from the latest setPage call made after attach.
     */
    private KMPDFPage page;
    /**
     * One tool per markup or shape annotation type, built in the constructor; each stays null when
     * the registry has no helper class for its type or when construction stopped before reaching
     * it.
     */
    private AnnotationTool squareTool;
    private AnnotationTool circleTool;
    private AnnotationTool lineTool;
    private AnnotationTool freetextTool;
    private AnnotationTool highlightTool;
    private AnnotationTool underlineTool;
    private AnnotationTool strikeoutTool;
    private AnnotationTool squigglyTool;
    private AnnotationTool inkTool;
    private AnnotationTool stampTool;
    private AnnotationTool linkTool;
    private AnnotationTool textTool;
    private AnnotationTool soundTool;
    /**
     * Form widget tools, chosen by the focused form type only when the focused type is WIDGET.
     */
    private AnnotationTool checkboxTool;
    private AnnotationTool radioTool;
    private AnnotationTool textFieldTool;
    private AnnotationTool signatureTool;
    /**
     * Page view received in attach and passed to every tool at the same moment.
     */
    private KMPDFPageView pageView;

    /**
     * Builds the tools in a fixed order: shapes and markups first, then the four form widgets.
     */
    public AnnotationDispatcher(ReaderView readerView){
        // The cast throws ClassCastException for any other ReaderView type, and nothing below
        // catches it.
        RenderRegistry annotRegister = ((KMPDFReaderView)readerView).getAnnotImplRegistry();
        // One try covers every lookup, so if one newInstance throws, the tools after it in this
        // order are never built and stay null, while those before it are kept; for example, a
        // failure building the ink tool leaves stamp, link, text, sound and all four widget tools
        // null.
        try {
            // The registry maps an annotation class to a helper class, and null means there is no
            // tool for that type.
            Class<?> toolSquare = annotRegister.getAttachHelper(KMPDFSquareAnnotation.class);
            if (toolSquare != null) {
                // newInstance runs the helper's no-argument constructor, and the cast requires the
                // helper to implement AnnotationTool, otherwise ClassCastException escapes the
                // constructor.
                squareTool = (AnnotationTool) toolSquare.newInstance();
            }
            Class<?> toolCircle = annotRegister.getAttachHelper(KMPDFCircleAnnotation.class);
            if (toolCircle != null) {
                circleTool = (AnnotationTool) toolCircle.newInstance();
            }
            Class<?> toolLine = annotRegister.getAttachHelper(KMPDFLineAnnotation.class);
            if (toolLine != null) {
                lineTool = (AnnotationTool) toolLine.newInstance();
            }
            Class<?> toolfreeText = annotRegister.getAttachHelper(KMPDFFreetextAnnotation.class);
            if (toolfreeText != null) {
                freetextTool = (AnnotationTool) toolfreeText.newInstance();
            }
            Class<?> toolHighLight = annotRegister.getAttachHelper(KMPDFHighlightAnnotation.class);
            if (toolHighLight != null) {
                highlightTool = (AnnotationTool) toolHighLight.newInstance();
            }
            Class<?> toolUnderLine = annotRegister.getAttachHelper(KMPDFUnderlineAnnotation.class);
            if (toolUnderLine != null) {
                underlineTool = (AnnotationTool) toolUnderLine.newInstance();
            }
            Class<?> toolStrikeout = annotRegister.getAttachHelper(KMPDFStrikeoutAnnotation.class);
            if (toolStrikeout != null) {
                strikeoutTool = (AnnotationTool) toolStrikeout.newInstance();
            }
            Class<?> toolSquiggle = annotRegister.getAttachHelper(KMPDFSquigglyAnnotation.class);
            if (toolSquiggle != null) {
                squigglyTool = (AnnotationTool) toolSquiggle.newInstance();
            }
            Class<?> toolInk = annotRegister.getAttachHelper(KMPDFInkAnnotation.class);
            if (toolInk != null) {
                inkTool = (AnnotationTool) toolInk.newInstance();
            }
            Class<?> toolStamp = annotRegister.getAttachHelper(KMPDFStampAnnotation.class);
            if (toolStamp != null) {
                stampTool = (AnnotationTool) toolStamp.newInstance();
            }
            Class<?> toolLink = annotRegister.getAttachHelper(KMPDFLinkAnnotation.class);
            if (toolLink != null) {
                linkTool = (AnnotationTool) toolLink.newInstance();
            }
            Class<?> toolText = annotRegister.getAttachHelper(KMPDFTextAnnotation.class);
            if (toolText != null) {
                textTool = (AnnotationTool) toolText.newInstance();
            }
            Class<?> toolSound = annotRegister.getAttachHelper(KMPDFSoundAnnotation.class);
            if (toolSound != null) {
                soundTool = (AnnotationTool) toolSound.newInstance();
            }
            Class<?> toolCheckbox = annotRegister.getAttachHelper(KMPDFCheckboxWidget.class);
            if (toolCheckbox != null) {
                checkboxTool = (AnnotationTool) toolCheckbox.newInstance();
            }
            Class<?> toolRadio = annotRegister.getAttachHelper(KMPDFRadiobuttonWidget.class);
            if (toolRadio != null) {
                radioTool = (AnnotationTool) toolRadio.newInstance();
            }
            Class<?> toolTextfield = annotRegister.getAttachHelper(KMPDFTextWidget.class);
            if (toolTextfield != null) {
                textFieldTool = (AnnotationTool) toolTextfield.newInstance();
            }
            Class<?> toolSignature = annotRegister.getAttachHelper(KMPDFSignatureWidget.class);
            if (toolSignature != null) {
                signatureTool = (AnnotationTool) toolSignature.newInstance();
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Paints only the focused tool onto the canvas; the other tools are not asked to draw.
     */
    @Override
    public void draw(Canvas canvas) {
        // Nothing is drawn before attach has stored the reader view.
        if (readerView == null) {
            return;
        }
        // The focused type is read on every call, so changing focus in the reader view switches
        // which tool draws without notifying the dispatcher; a focused type with no case here
        // draws nothing.
        switch (readerView.getCurrentFocusedType()) {
            case SQUARE:
                // Each branch checks its own tool for null, because any single tool may be missing
                // from the registry.
                if (squareTool != null) {
                    squareTool.draw(canvas);
                }
                break;
            case CIRCLE:
                if (circleTool != null) {
                    circleTool.draw(canvas);
                }
                break;
            case LINE:
                if (lineTool != null) {
                    lineTool.draw(canvas);
                }
                break;
            case FREETEXT:
                if (freetextTool != null) {
                    freetextTool.draw(canvas);
                }
                break;
            case HIGHLIGHT:
                if (highlightTool != null) {
                    highlightTool.draw(canvas);
                }
                break;
            case UNDERLINE:
                if (underlineTool != null) {
                    underlineTool.draw(canvas);
                }
                break;
            case STRIKEOUT:
                if (strikeoutTool != null) {
                    strikeoutTool.draw(canvas);
                }
                break;
            case SQUIGGLY:
                if (squigglyTool != null) {
                    squigglyTool.draw(canvas);
                }
                break;
            case INK:
                if (inkTool != null) {
                    inkTool.draw(canvas);
                }
                break;
            case STAMP:
                if (stampTool != null) {
                    stampTool.draw(canvas);
                }
                break;
            case LINK:
                if (linkTool != null) {
                    linkTool.draw(canvas);
                }
                break;
            case TEXT:
                if (textTool != null) {
                    textTool.draw(canvas);
                }
                break;
            case SOUND:
                if (soundTool != null) {
                    soundTool.draw(canvas);
                }
                break;
            case WIDGET:
                // WIDGET covers several form kinds, so a second switch on the focused form type
                // picks among the four widget tools; any other form type draws nothing.
                switch (readerView.getCurrentFocusedFormType()) {
                    case PSO_Widget_CheckBox:
                        if (checkboxTool != null) {
                            checkboxTool.draw(canvas);
                        }
                        break;
                    case PSO_Widget_TextField:
                        if (textFieldTool != null) {
                            textFieldTool.draw(canvas);
                        }
                        break;
                    case PSO_Widget_RadioButton:
                        if (radioTool != null) {
                            radioTool.draw(canvas);
                        }
                        break;
                    case PSO_Widget_SignatureFields:
                        if (signatureTool != null) {
                            signatureTool.draw(canvas);
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Stores both views and attaches every built tool at once, not just the focused one, so each
     * tool already has its views when focus later moves to it.
     */
    @Override
    public void attach(KMPDFReaderView readerView, KMPDFPageView pageView) {
        // These must be set before the other methods do anything, as they all return early while
        // readerView is null.
        this.readerView = readerView;
        this.pageView = pageView;
        if (squareTool != null) {
            squareTool.attach(readerView, pageView);
        }
        if (circleTool != null) {
            circleTool.attach(readerView, pageView);
        }
        if (lineTool != null) {
            lineTool.attach(readerView, pageView);
        }
        if (freetextTool != null) {
            freetextTool.attach(readerView, pageView);
        }
        if (highlightTool != null) {
            highlightTool.attach(readerView, pageView);
        }
        if (underlineTool != null) {
            underlineTool.attach(readerView, pageView);
        }
        if (strikeoutTool != null) {
            strikeoutTool.attach(readerView, pageView);
        }
        if (squigglyTool != null) {
            squigglyTool.attach(readerView, pageView);
        }
        if (inkTool != null) {
            inkTool.attach(readerView, pageView);
        }
        if (stampTool != null) {
            stampTool.attach(readerView, pageView);
        }
        if (linkTool != null) {
            linkTool.attach(readerView, pageView);
        }
        if (textTool != null) {
            textTool.attach(readerView, pageView);
        }
        if (soundTool != null) {
            soundTool.attach(readerView, pageView);
        }
        if (checkboxTool != null) {
            checkboxTool.attach(readerView, pageView);
        }
        if (radioTool != null) {
            radioTool.attach(readerView, pageView);
        }
        if (textFieldTool != null) {
            textFieldTool.attach(readerView, pageView);
        }
        if (signatureTool != null) {
            signatureTool.attach(readerView, pageView);
        }
    }

    /**
     * Hands the page only to the tool for the type focused at this moment; a tool that gains focus
     * later keeps whatever page it got in an earlier call, so setPage has to run again after focus
     * changes for the newly focused tool to get this page.
     */
    @Override
    public void setPage(KMPDFPage page) {
        // A page passed before attach is dropped, not kept for later.
        if (readerView == null) {
            return;
        }
        this.page = page;
        // Selection mirrors draw: the top-level focused type first, then the form type under
        // WIDGET.
        switch (readerView.getCurrentFocusedType()) {
            case SQUARE:
                if (squareTool != null) {
                    squareTool.setPage(page);
                }
                break;
            case CIRCLE:
                if (circleTool != null) {
                    circleTool.setPage(page);
                }
                break;
            case LINE:
                if (lineTool != null) {
                    lineTool.setPage(page);
                }
                break;
            case FREETEXT:
                if (freetextTool != null) {
                    freetextTool.setPage(page);
                }
                break;
            case HIGHLIGHT:
                if (highlightTool != null) {
                    highlightTool.setPage(page);
                }
                break;
            case UNDERLINE:
                if (underlineTool != null) {
                    underlineTool.setPage(page);
                }
                break;
            case STRIKEOUT:
                if (strikeoutTool != null) {
                    strikeoutTool.setPage(page);
                }
                break;
            case SQUIGGLY:
                if (squigglyTool != null) {
                    squigglyTool.setPage(page);
                }
                break;
            case INK:
                if (inkTool != null) {
                    inkTool.setPage(page);
                }
                break;
            case STAMP:
                if (stampTool != null) {
                    stampTool.setPage(page);
                }
                break;
            case LINK:
                if (linkTool != null) {
                    linkTool.setPage(page);
                }
                break;
            case TEXT:
                if (textTool != null) {
                    textTool.setPage(page);
                }
                break;
            case SOUND:
                if (soundTool != null) {
                    soundTool.setPage(page);
                }
                break;
            case WIDGET:
                // Form types other than the four listed leave every tool's page unchanged.
                switch (readerView.getCurrentFocusedFormType()) {
                    case PSO_Widget_CheckBox:
                        if (checkboxTool != null) {
                            checkboxTool.setPage(page);
                        }
                        break;
                    case PSO_Widget_TextField:
                        if (textFieldTool != null) {
                            textFieldTool.setPage(page);
                        }
                        break;
                    case PSO_Widget_RadioButton:
                        if (radioTool != null) {
                            radioTool.setPage(page);
                        }
                        break;
                    case PSO_Widget_SignatureFields:
                        if (signatureTool != null) {
                            signatureTool.setPage(page);
                        }
                        break;
                }
                break;
        }
    }

    /**
     * Forwards the touch to the focused tool and returns its result; false tells the caller the
     * event was not consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Before attach no tool can see touches, so the event is reported as unhandled.
        if (readerView == null) {
            return false;
        }
        // Starts false, so each bRet |= below yields exactly the one tool's result.
        boolean bRet = false;
        switch (readerView.getCurrentFocusedType()) {
            // Each case returns false at once when its tool was not built, rather than falling
            // through to return bRet.
            case SQUARE:
                if (squareTool != null) {
                    bRet |= squareTool.onTouchEvent(event);
                } else {
                    return false;
                }
                break;
            case CIRCLE:
                if (circleTool != null) {
                    bRet |= circleTool.onTouchEvent(event);
                } else {
                    return false;
                }
                break;
            case LINE:
                if (lineTool != null) {
                    bRet |= lineTool.onTouchEvent(event);
                } else {
                    return false;
                }
                break;
            case FREETEXT:
                if (freetextTool != null) {
                    bRet |= freetextTool.onTouchEvent(event);
                } else {
                    return false;
                }
                break;
            case HIGHLIGHT:
                if (highlightTool != null) {
                    bRet |= highlightTool.onTouchEvent(event);
                } else {
                    return false;
                }
                break;
            case UNDERLINE:
                if (underlineTool != null) {
                    bRet |= underlineTool.onTouchEvent(event);
                } else {
                    return false;
                }
                break;
            case STRIKEOUT:
                if (strikeoutTool != null) {
                    bRet |= strikeoutTool.onTouchEvent(event);
                } else {
                    return false;
                }
                break;
            case SQUIGGLY:
                if (squigglyTool != null) {
                    bRet |= squigglyTool.onTouchEvent(event);
                } else {
                    return false;
                }
                break;
            case INK:
                if (inkTool != null) {
                    bRet |= inkTool.onTouchEvent(event);
                } else {
                    return false;
                }
                break;
            case STAMP:
                if (stampTool != null) {
                    bRet |= stampTool.onTouchEvent(event);
                } else {
                    return false;
                }
                break;
            case LINK:
                if (linkTool != null) {
                    bRet |= linkTool.onTouchEvent(event);
                } else {
                    return false;
                }
                break;
            case TEXT:
                if (textTool != null) {
                    bRet |= textTool.onTouchEvent(event);
                } else {
                    return false;
                }
                break;
            case SOUND:
                if (soundTool != null) {
                    bRet |= soundTool.onTouchEvent(event);
                } else {
                    return false;
                }
                break;
            case WIDGET:
                // Same form-type choice as draw, but here unlisted form types return false through
                // the default branch.
                switch (readerView.getCurrentFocusedFormType()) {
                    case PSO_Widget_CheckBox:
                        if (checkboxTool != null) {
                            bRet |= checkboxTool.onTouchEvent(event);
                        } else {
                            return false;
                        }
                        break;
                    case PSO_Widget_TextField:
                        // text field touches are passed on but never reported as consumed
                        if (textFieldTool != null) {
                            textFieldTool.onTouchEvent(event);
                        }
                        return false;
                    case PSO_Widget_RadioButton:
                        if (radioTool != null) {
                            bRet |= radioTool.onTouchEvent(event);
                        } else {
                            return false;
                        }
                        break;
                    case PSO_Widget_SignatureFields:
                        if (signatureTool != null) {
                            bRet |= signatureTool.onTouchEvent(event);
                        } else {
                            return false;
                        }
                        break;
                    default:
                        return false;
                }
                break;
            // Any other focused type reports the touch as not handled.
            default:
                return false;
        }
        // Reached only after a tool ran; true means that tool consumed the event.
        return bRet;
    }
}
