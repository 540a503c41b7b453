/*
 * Holds two lookup tables keyed by annotation class. One maps to the render class that
 * RenderFactory instantiates; the other maps to the tool class used as an attach helper. The
 * constructor fills both tables with defaults for the library's annotation and form-widget types.
 * The register methods validate the classes, then add or replace entries. Lookups use exact
 * HashMap keys, so an unregistered class, including a subclass of a registered one, yields null.
 */
package app.annotation.render;

import com.briribex.kmpdfkit.annotation.KMPDFAnnotation;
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
import com.briribex.kmpdfkit.annotation.KMPDFUnderlineAnnotation;
import com.briribex.kmpdfkit.annotation.form.KMPDFCheckboxWidget;
import com.briribex.kmpdfkit.annotation.form.KMPDFComboboxWidget;
import com.briribex.kmpdfkit.annotation.form.KMPDFListboxWidget;
import com.briribex.kmpdfkit.annotation.form.KMPDFPushbuttonWidget;
import com.briribex.kmpdfkit.annotation.form.KMPDFRadiobuttonWidget;
import com.briribex.kmpdfkit.annotation.form.KMPDFSignatureWidget;
import com.briribex.kmpdfkit.annotation.form.KMPDFTextWidget;

import java.lang.reflect.Modifier;
import java.util.HashMap;

import app.form.CheckboxRender;
import app.form.ComboboxRender;
import app.form.ListboxAnnotationView;
import app.form.PushButtonAnnotationView;
import app.form.RadioButtonAnnotationView;
import app.form.SignatureWidgetView;
import app.form.TextWidgetView;
import pellero.CheckBoxTool;
import pellero.RadioButtonTool;
import pellero.SignatureTool;
import pellero.TextFieldTool;
import annotation.tools.AnnotationTool;
import annotation.tools.CircleDrawTool;
import annotation.tools.FreeTextTool;
import annotation.tools.HighlightTool;
import annotation.tools.LineTool;
import annotation.tools.LinkTool;
import annotation.tools.SoundAnnotationTool;
import annotation.tools.SquareAnnotationTool;
import annotation.tools.SquigglyAnnotationTool;
import annotation.tools.StampAnnotationTool;
import annotation.tools.StrikeoutAnnotationTool;
import annotation.tools.UnderlineAttachHelper;

public class RenderRegistry {

    /**
     * Maps an annotation class to the render class that RenderFactory creates by reflection; each
     * value needs an accessible no-arg constructor for that to succeed.
     */
    private HashMap<Class<? extends KMPDFAnnotation>, Class<? extends AnnotationRender>> renderMap;
    /**
     * Maps an annotation class to the tool class returned by getAttachHelper. These entries are
     * independent of renderMap, so a type may have one without the other.
     */
    private HashMap<Class<? extends KMPDFAnnotation>, Class<? extends AnnotationTool>> attachHelperMap;


    /**
     * Both maps are created before any put, so lookups never see a null map.
     */
    public RenderRegistry() {
        renderMap = new HashMap<>();
        attachHelperMap = new HashMap<>();

        // Nineteen default renders; a later registerRender for the same annotation class replaces
        // any of them.
        renderMap.put(KMPDFSquareAnnotation.class, com.briribex.kmpdfreader.proxy.SquareAnnotationProxy.class);
        renderMap.put(KMPDFCircleAnnotation.class, com.briribex.kmpdfreader.proxy.CircleAnnotationView.class);
        renderMap.put(KMPDFLineAnnotation.class, com.briribex.kmpdfreader.proxy.LineAnnotationView.class);
        renderMap.put(KMPDFHighlightAnnotation.class, HighlightAnnotationRender.class);
        renderMap.put(KMPDFStrikeoutAnnotation.class,StrikeoutAnnotationView.class);
        renderMap.put(KMPDFUnderlineAnnotation.class,UnderlineAnnotationView.class);
        renderMap.put(KMPDFSquigglyAnnotation.class,SquigglyAnnotationView.class);
        renderMap.put(KMPDFFreetextAnnotation.class, com.briribex.kmpdfreader.proxy.FreeTextAnnotationProxy.class);
        renderMap.put(KMPDFLinkAnnotation.class, com.briribex.kmpdfreader.proxy.LinkAnnotationProxy.class);
        renderMap.put(KMPDFInkAnnotation.class, InkAnnotationRender.class);
        renderMap.put(KMPDFStampAnnotation.class, AnnotationProxyView.class);
        renderMap.put(KMPDFSoundAnnotation.class, com.briribex.kmpdfreader.proxy.SoundAnnotationProxy.class);
        renderMap.put(KMPDFCheckboxWidget.class, CheckboxRender.class);
        renderMap.put(KMPDFComboboxWidget.class, ComboboxRender.class);
        renderMap.put(KMPDFListboxWidget.class, ListboxAnnotationView.class);
        renderMap.put(KMPDFPushbuttonWidget.class, PushButtonAnnotationView.class);
        renderMap.put(KMPDFRadiobuttonWidget.class, RadioButtonAnnotationView.class);
        renderMap.put(KMPDFSignatureWidget.class, SignatureWidgetView.class);
        renderMap.put(KMPDFTextWidget.class, TextWidgetView.class);
        // Sixteen default attach helpers. Combobox, listbox and push-button widgets have a render
        // above but no helper here, so getAttachHelper returns null for them.
        attachHelperMap.put(KMPDFCircleAnnotation.class, CircleDrawTool.class);
        attachHelperMap.put(KMPDFFreetextAnnotation.class, FreeTextTool.class);
        attachHelperMap.put(KMPDFHighlightAnnotation.class, HighlightTool.class);
        attachHelperMap.put(KMPDFInkAnnotation.class, com.briribex.kmpdfreader.proxy.attach.InkDrawer.class);
        attachHelperMap.put(KMPDFLineAnnotation.class, LineTool.class);
        attachHelperMap.put(KMPDFSquareAnnotation.class, SquareAnnotationTool.class);
        attachHelperMap.put(KMPDFSquigglyAnnotation.class, SquigglyAnnotationTool.class);
        attachHelperMap.put(KMPDFStampAnnotation.class, StampAnnotationTool.class);
        attachHelperMap.put(KMPDFStrikeoutAnnotation.class, StrikeoutAnnotationTool.class);
        attachHelperMap.put(KMPDFUnderlineAnnotation.class, UnderlineAttachHelper.class);

        attachHelperMap.put(KMPDFLinkAnnotation.class, LinkTool.class);

        attachHelperMap.put(KMPDFSoundAnnotation.class, SoundAnnotationTool.class);
        attachHelperMap.put(KMPDFCheckboxWidget.class, CheckBoxTool.class);
        attachHelperMap.put(KMPDFRadiobuttonWidget.class, RadioButtonTool.class);
        attachHelperMap.put(KMPDFTextWidget.class, TextFieldTool.class);
        attachHelperMap.put(KMPDFSignatureWidget.class, SignatureTool.class);
    }


    /**
     * Adds or replaces the render for an annotation class and returns this so calls can be
     * chained. The parameter type accepts only ContextMenuAnnotationRender subclasses, while the
     * defaults may be any AnnotationRender.
     */
    public RenderRegistry registerRender(
            Class<? extends KMPDFAnnotation> dest,
            Class<? extends ContextMenuAnnotationRender> render){

        // The key must be concrete because the factory looks up the runtime class of an annotation
        // object, which is never abstract or an interface, so such a key could never match.
        if (Modifier.isAbstract(dest.getModifiers()) || dest.isInterface()) {
            throw new IllegalArgumentException("The dest cannot be an abstract class or an interface");
        }

        // The render must be concrete for the factory's newInstance call to succeed. A null dest
        // or render throws NullPointerException in these checks, before anything is stored.
        if (Modifier.isAbstract(render.getModifiers()) || render.isInterface()) {
            throw new IllegalArgumentException("The render cannot be an abstract class or an interface");
        }

        // HashMap put, so a second registration for the same key overwrites the first.
        renderMap.put(dest,render);

        return this;
    }

    /**
     * Adds or replaces the attach helper for an annotation class and returns this for chaining.
     */
    public RenderRegistry registerAttachHelper(Class<? extends KMPDFAnnotation> dest,Class<? extends AnnotationTool> attachHelper){

        // An abstract or interface helper class is rejected with IllegalArgumentException before
        // the map changes.
        if (Modifier.isAbstract(attachHelper.getModifiers()) || attachHelper.isInterface()) {
            throw new IllegalArgumentException("The attachHelper cannot be an abstract class or an interface");
        }

        if (Modifier.isAbstract(attachHelper.getModifiers()) || attachHelper.isInterface()) {
            throw new IllegalArgumentException("The attachHelper cannot be an abstract class or an interface");
        }

        // Replaces any earlier helper, default or registered, for the same annotation class.
        attachHelperMap.put(dest,attachHelper);
        return this;
    }

    /**
     * Returns null when nothing is registered for exactly this class; RenderFactory then returns
     * null instead of a render.
     */
    public Class<? extends AnnotationRender> getRender(Class<? extends KMPDFAnnotation> annotationClass) {
        return renderMap.get(annotationClass);
    }

    /**
     * Same exact-class lookup as getRender; returns null when the class has no helper.
     */
    public Class<? extends AnnotationTool> getAttachHelper(Class<? extends KMPDFAnnotation> annotationClass) {
        return attachHelperMap.get(annotationClass);
    }

}
