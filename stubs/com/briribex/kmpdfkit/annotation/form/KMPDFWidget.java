// Stand-in for the PDF SDK (com.briribex.kmpdfkit), backed by Apache PDFBox 3.0.8.
package com.briribex.kmpdfkit.annotation.form;

import android.graphics.PointF;

import com.briribex.kmpdfkit.annotation.KMAppearance;
import com.briribex.kmpdfkit.annotation.KMNativeBridge;
import com.briribex.kmpdfkit.annotation.KMPDFAnnotation;
import com.briribex.kmpdfkit.annotation.KMTextAttribute;
import com.briribex.kmpdfkit.common.ColorUtils;
import com.briribex.kmpdfkit.document.action.KMPDFAction;

import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDFont;
import org.apache.pdfbox.pdmodel.graphics.color.PDColor;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotation;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceCharacteristicsDictionary;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceDictionary;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceEntry;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAppearanceStream;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDBorderStyleDictionary;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDButton;
import org.apache.pdfbox.pdmodel.interactive.form.PDCheckBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDChoice;
import org.apache.pdfbox.pdmodel.interactive.form.PDComboBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;
import org.apache.pdfbox.pdmodel.interactive.form.PDListBox;
import org.apache.pdfbox.pdmodel.interactive.form.PDNonTerminalField;
import org.apache.pdfbox.pdmodel.interactive.form.PDPushButton;
import org.apache.pdfbox.pdmodel.interactive.form.PDRadioButton;
import org.apache.pdfbox.pdmodel.interactive.form.PDSignatureField;
import org.apache.pdfbox.pdmodel.interactive.form.PDTerminalField;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;
import org.apache.pdfbox.pdmodel.interactive.form.PDVariableText;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * A form-field widget: a PDFBox {@link PDAnnotationWidget} and the AcroForm field it belongs to.
 */
public class KMPDFWidget extends KMPDFAnnotation {

    public enum PSOWidgetType {
        PSO_Widget_Unknown, PSO_Widget_PushButton, PSO_Widget_CheckBox, PSO_Widget_RadioButton,
        PSO_Widget_TextField, PSO_Widget_ComboBox, PSO_Widget_ListBox, PSO_Widget_SignatureFields
    }

    /** Mark drawn in a checked check box or radio button (ZapfDingbats /CA character). */
    public enum PSOCheckStyle {
        PSO_CK_Check("4"), PSO_CK_Circle("l"), PSO_CK_Cross("8"), PSO_CK_Square("n"), PSO_CK_Diamond("u"), PSO_CK_Star("H");

        public final String caption;

        PSOCheckStyle(String caption) {
            this.caption = caption;
        }
    }

    public enum PSOBorderStyle {
        PSO_BS_Solid, PSO_BS_Dashed, PSO_BS_Beveled, PSO_BS_Inset, PSO_BS_Underline
    }

    private static final COSName CHECK_COLOR = COSName.getPDFName("KMCheckColor");
    private final PSOWidgetType widgetType;

    protected KMPDFWidget(long ptr, PSOWidgetType widgetType) {
        super(ptr, Type.WIDGET);
        this.widgetType = widgetType;
    }

    // ---- field plumbing --------------------------------------------------------------------

    public static PDAcroForm acroForm(PDDocument doc, boolean create) {
        PDAcroForm form = doc.getDocumentCatalog().getAcroForm();
        if (form == null && create) {
            form = new PDAcroForm(doc);
            form.setDefaultResources(new PDResources());
            form.setDefaultAppearance("/Helvetica 0 Tf 0 g");
            doc.getDocumentCatalog().setAcroForm(form);
        }
        if (form != null && form.getDefaultResources() == null) form.setDefaultResources(new PDResources());
        return form;
    }

    /** Puts a standard-14 font into the form's default resources under its own name. */
    public static void addFontResource(PDDocument doc, String fontName) {
        if (doc == null) return;
        PDAcroForm form = acroForm(doc, true);
        String name = fontName == null || fontName.isEmpty() ? "Helvetica" : fontName.replace(' ', '-');
        COSName key = COSName.getPDFName(name);
        try {
            if (form.getDefaultResources().getFont(key) == null) {
                form.getDefaultResources().put(key, KMAppearance.font(name));
            }
        } catch (IOException ignored) {
        }
    }

    /** The terminal field a widget belongs to, or null. */
    public static PDTerminalField fieldOf(PDDocument doc, PDAnnotationWidget w) {
        PDAcroForm form = doc == null ? null : acroForm(doc, false);
        if (form == null) return null;
        for (PDField f : form.getFieldTree()) {
            if (f instanceof PDTerminalField) {
                for (PDAnnotationWidget x : ((PDTerminalField) f).getWidgets()) {
                    if (x.getCOSObject() == w.getCOSObject()) return (PDTerminalField) f;
                }
            }
        }
        return null;
    }

    /** The SDK class of a widget, by its field type. */
    public static Class<? extends KMPDFAnnotation> classOf(PDDocument doc, PDAnnotationWidget w) {
        switch (typeOf(fieldOf(doc, w))) {
            case PSO_Widget_PushButton: return KMPDFPushbuttonWidget.class;
            case PSO_Widget_CheckBox: return KMPDFCheckboxWidget.class;
            case PSO_Widget_RadioButton: return KMPDFRadiobuttonWidget.class;
            case PSO_Widget_TextField: return KMPDFTextWidget.class;
            case PSO_Widget_ComboBox: return KMPDFComboboxWidget.class;
            case PSO_Widget_ListBox: return KMPDFListboxWidget.class;
            case PSO_Widget_SignatureFields: return KMPDFSignatureWidget.class;
            default: return null;
        }
    }

    static PSOWidgetType typeOf(PDField f) {
        if (f instanceof PDPushButton) return PSOWidgetType.PSO_Widget_PushButton;
        if (f instanceof PDCheckBox) return PSOWidgetType.PSO_Widget_CheckBox;
        if (f instanceof PDRadioButton) return PSOWidgetType.PSO_Widget_RadioButton;
        if (f instanceof PDTextField) return PSOWidgetType.PSO_Widget_TextField;
        if (f instanceof PDComboBox) return PSOWidgetType.PSO_Widget_ComboBox;
        if (f instanceof PDListBox) return PSOWidgetType.PSO_Widget_ListBox;
        if (f instanceof PDSignatureField) return PSOWidgetType.PSO_Widget_SignatureFields;
        return PSOWidgetType.PSO_Widget_Unknown;
    }

    /** A new field of the type with one widget, added to the document's form. */
    public static PDAnnotationWidget newWidget(PDDocument doc, PSOWidgetType type) throws IOException {
        PDAcroForm form = acroForm(doc, true);
        PDTerminalField field;
        switch (type) {
            case PSO_Widget_PushButton: field = new PDPushButton(form); break;
            case PSO_Widget_CheckBox: field = new PDCheckBox(form); break;
            case PSO_Widget_RadioButton: field = new PDRadioButton(form); break;
            case PSO_Widget_TextField: field = new PDTextField(form); break;
            case PSO_Widget_ComboBox: field = new PDComboBox(form); break;
            case PSO_Widget_ListBox: field = new PDListBox(form); break;
            case PSO_Widget_SignatureFields: field = new PDSignatureField(form); break;
            default: return null;
        }
        field.setPartialName(type.name().replace("PSO_Widget_", "") + "_" + Long.toHexString(System.nanoTime()));
        if (field instanceof PDVariableText) {
            addFontResource(doc, "Helvetica");
            ((PDVariableText) field).setDefaultAppearance("/Helvetica 12 Tf 0 g");
        }
        if (field instanceof PDButton && !(field instanceof PDPushButton)) {
            field.getCOSObject().setItem(COSName.V, COSName.Off);
        }
        PDAnnotationWidget w = field.getWidgets().get(0);
        w.setRectangle(new PDRectangle(0, 0, 0, 0));
        w.setPrinted(true);
        PDAppearanceCharacteristicsDictionary mk = new PDAppearanceCharacteristicsDictionary(new COSDictionary());
        w.setAppearanceCharacteristics(mk);
        List<PDField> fields = new ArrayList<>(form.getFields());
        fields.add(field);
        form.setFields(fields);
        return w;
    }

    /** Removes the widget's field from the form when no widget is left. */
    public static void removeField(PDDocument doc, PDAnnotationWidget w) {
        PDTerminalField field = fieldOf(doc, w);
        if (field == null) return;
        List<PDAnnotationWidget> widgets = new ArrayList<>(field.getWidgets());
        widgets.removeIf(x -> x.getCOSObject() == w.getCOSObject());
        if (!widgets.isEmpty()) {
            field.setWidgets(widgets);
            return;
        }
        PDAcroForm form = acroForm(doc, false);
        PDNonTerminalField parent = field.getParent();
        if (parent != null) {
            List<PDField> kids = new ArrayList<>(parent.getChildren());
            kids.removeIf(x -> x.getCOSObject() == field.getCOSObject());
            parent.setChildren(kids);
        } else if (form != null) {
            List<PDField> fields = new ArrayList<>(form.getFields());
            fields.removeIf(x -> x.getCOSObject() == field.getCOSObject());
            form.setFields(fields);
        }
    }

    protected PDAnnotationWidget widget() {
        PDAnnotation a = getPDAnnotation();
        return a instanceof PDAnnotationWidget ? (PDAnnotationWidget) a : null;
    }

    protected PDTerminalField field() {
        PDAnnotationWidget w = widget();
        return w == null ? null : fieldOf(docOf(annotPtr), w);
    }

    /** The field of a handle (for the subclasses' former natives). */
    public static PDTerminalField fieldOf(long ptr) {
        PDAnnotation a = pd(ptr);
        return a instanceof PDAnnotationWidget ? fieldOf(docOf(ptr), (PDAnnotationWidget) a) : null;
    }

    private PDAppearanceCharacteristicsDictionary mk() {
        PDAnnotationWidget w = widget();
        if (w == null) return null;
        PDAppearanceCharacteristicsDictionary mk = w.getAppearanceCharacteristics();
        if (mk == null) {
            mk = new PDAppearanceCharacteristicsDictionary(new COSDictionary());
            w.setAppearanceCharacteristics(mk);
        }
        return mk;
    }

    // ---- public API ------------------------------------------------------------------------

    public PSOWidgetType getWidgetType() {
        return widgetType;
    }

    public String getFieldName() {
        PDTerminalField f = field();
        return f == null ? null : f.getPartialName();
    }

    public boolean setFieldName(String name) {
        PDTerminalField f = field();
        if (f == null || name == null || name.isEmpty()) return false;
        f.setPartialName(name);
        changed();
        return true;
    }

    private static int colorOf(PDColor c) {
        if (c == null) return 0;
        float[] v = c.getComponents();
        if (v.length == 1) v = new float[]{v[0], v[0], v[0]};
        if (v.length < 3) return 0;
        return ColorUtils.parseColor(v);
    }

    private static PDColor pdColor(int color) {
        float[] c = ColorUtils.toFloatArray(color);
        return new PDColor(new float[]{c[0], c[1], c[2]}, org.apache.pdfbox.pdmodel.graphics.color.PDDeviceRGB.INSTANCE);
    }

    public int getWidgetBgRGBColor() {
        PDAppearanceCharacteristicsDictionary mk = mk();
        return mk == null ? 0 : colorOf(mk.getBackground());
    }

    public boolean setWidgetBgRGBColor(int color) {
        PDAppearanceCharacteristicsDictionary mk = mk();
        if (mk == null) return false;
        if (android.graphics.Color.alpha(color) == 0) mk.getCOSObject().removeItem(COSName.BG);
        else mk.setBackground(pdColor(color));
        changed();
        return true;
    }

    public int getWidgetBorderRGBColor() {
        PDAppearanceCharacteristicsDictionary mk = mk();
        return mk == null ? 0 : colorOf(mk.getBorderColour());
    }

    public boolean setWidgetBorderRGBColor(int color) {
        PDAppearanceCharacteristicsDictionary mk = mk();
        if (mk == null) return false;
        if (android.graphics.Color.alpha(color) == 0) mk.getCOSObject().removeItem(COSName.BC);
        else mk.setBorderColour(pdColor(color));
        changed();
        return true;
    }

    public PSOBorderStyle getWidgetBorderStyle() {
        PDAnnotationWidget w = widget();
        PDBorderStyleDictionary bs = w == null ? null : w.getBorderStyle();
        String s = bs == null ? PDBorderStyleDictionary.STYLE_SOLID : bs.getStyle();
        switch (s) {
            case PDBorderStyleDictionary.STYLE_DASHED: return PSOBorderStyle.PSO_BS_Dashed;
            case PDBorderStyleDictionary.STYLE_BEVELED: return PSOBorderStyle.PSO_BS_Beveled;
            case PDBorderStyleDictionary.STYLE_INSET: return PSOBorderStyle.PSO_BS_Inset;
            case PDBorderStyleDictionary.STYLE_UNDERLINE: return PSOBorderStyle.PSO_BS_Underline;
            default: return PSOBorderStyle.PSO_BS_Solid;
        }
    }

    public boolean setWidgetBorderStyle(PSOBorderStyle style) {
        PDAnnotationWidget w = widget();
        if (w == null || style == null) return false;
        PDBorderStyleDictionary bs = w.getBorderStyle();
        if (bs == null) {
            bs = new PDBorderStyleDictionary();
            w.setBorderStyle(bs);
        }
        switch (style) {
            case PSO_BS_Dashed: bs.setStyle(PDBorderStyleDictionary.STYLE_DASHED); break;
            case PSO_BS_Beveled: bs.setStyle(PDBorderStyleDictionary.STYLE_BEVELED); break;
            case PSO_BS_Inset: bs.setStyle(PDBorderStyleDictionary.STYLE_INSET); break;
            case PSO_BS_Underline: bs.setStyle(PDBorderStyleDictionary.STYLE_UNDERLINE); break;
            default: bs.setStyle(PDBorderStyleDictionary.STYLE_SOLID); break;
        }
        changed();
        return true;
    }

    public int getWidgetCheckColor() {
        PDAnnotationWidget w = widget();
        if (w == null) return 0;
        COSBase c = w.getCOSObject().getDictionaryObject(CHECK_COLOR);
        return c instanceof COSArray ? ColorUtils.parseColor(((COSArray) c).toFloatArray()) : 0xFF000000;
    }

    public boolean setWidgetCheckColor(int color) {
        PDAnnotationWidget w = widget();
        if (w == null) return false;
        float[] c = ColorUtils.toFloatArray(color);
        COSArray arr = new COSArray();
        for (int i = 0; i < 3; i++) arr.add(new org.apache.pdfbox.cos.COSFloat(c[i]));
        w.getCOSObject().setItem(CHECK_COLOR, arr);
        changed();
        return true;
    }

    public PSOCheckStyle getWidgetCheckStyle() {
        PDAppearanceCharacteristicsDictionary mk = mk();
        String ca = mk == null ? null : mk.getNormalCaption();
        for (PSOCheckStyle s : PSOCheckStyle.values()) if (s.caption.equals(ca)) return s;
        return PSOCheckStyle.PSO_CK_Check;
    }

    public boolean setWidgetCheckStyle(PSOCheckStyle style) {
        PDAppearanceCharacteristicsDictionary mk = mk();
        if (mk == null || style == null) return false;
        mk.setNormalCaption(style.caption);
        changed();
        return true;
    }

    /** Rebuilds the widget's appearance from its field's value and the widget's look. */
    public boolean updateFormAp() {
        PDAnnotationWidget w = widget();
        PDTerminalField f = field();
        PDDocument doc = docOf(annotPtr);
        if (w == null || f == null || doc == null) return false;
        try {
            if (f instanceof PDButton && !(f instanceof PDPushButton)) {
                buildCheckAp(doc, w, (PDButton) f);
            } else if (f instanceof PDPushButton) {
                String title = mk() == null ? null : mk().getNormalCaption();
                buildBoxAp(doc, w, title == null ? new String[0] : new String[]{title}, true);
            } else if (f instanceof PDSignatureField) {
                if (w.getNormalAppearanceStream() == null) buildBoxAp(doc, w, new String[0], false);
            } else if (f instanceof PDVariableText) {
                try {
                    ((PDVariableText) f).getAcroForm().refreshAppearances(Collections.singletonList(f));
                } catch (IOException | RuntimeException e) {
                    buildBoxAp(doc, w, new String[]{f.getValueAsString()}, false);
                }
            }
            changed();
            return true;
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    /** Background and border of the widget, then lines of text in its DA font. */
    private void buildBoxAp(PDDocument doc, PDAnnotationWidget w, String[] lines, boolean center) throws IOException {
        PDRectangle r = w.getRectangle();
        if (r == null || r.getWidth() <= 0 || r.getHeight() <= 0) return;
        PDAppearanceStream ap = new PDAppearanceStream(doc);
        ap.setBBox(new PDRectangle(r.getWidth(), r.getHeight()));
        ap.setResources(new PDResources());
        KMTextAttribute da = KMNativeBridge.parseDa(w.getCOSObject().getString(COSName.DA,
                field() instanceof PDVariableText ? ((PDVariableText) field()).getDefaultAppearance() : null));
        try (PDPageContentStream cs = new PDPageContentStream(doc, ap)) {
            drawFrame(cs, w, r.getWidth(), r.getHeight());
            PDFont font = KMAppearance.font(da.getFontName());
            float size = da.getFontSize() > 0 ? da.getFontSize() : Math.min(12, r.getHeight() * 0.7f);
            float[] c = ColorUtils.toFloatArray(da.getColor());
            float y = center ? (r.getHeight() - size) / 2 + size * 0.2f : r.getHeight() - size - 2;
            for (String line : lines) {
                if (line == null) continue;
                String s = safe(font, line);
                float tw = font.getStringWidth(s) / 1000f * size;
                cs.beginText();
                cs.setNonStrokingColor(c[0], c[1], c[2]);
                cs.setFont(font, size);
                cs.newLineAtOffset(center ? (r.getWidth() - tw) / 2 : 2, y);
                cs.showText(s);
                cs.endText();
                y -= size * 1.15f;
            }
        }
        PDAppearanceDictionary dict = new PDAppearanceDictionary();
        dict.setNormalAppearance(ap);
        w.setAppearance(dict);
    }

    private static String safe(PDFont font, String s) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            String c = String.valueOf(s.charAt(i));
            try {
                font.encode(c);
                out.append(c);
            } catch (IOException | IllegalArgumentException e) {
                out.append('?');
            }
        }
        return out.toString();
    }

    private void drawFrame(PDPageContentStream cs, PDAnnotationWidget w, float W, float H) throws IOException {
        PDAppearanceCharacteristicsDictionary mk = w.getAppearanceCharacteristics();
        PDColor bg = mk == null ? null : mk.getBackground();
        PDColor bc = mk == null ? null : mk.getBorderColour();
        float bw = w.getBorderStyle() == null ? 1 : w.getBorderStyle().getWidth();
        if (bg != null) {
            cs.setNonStrokingColor(bg);
            cs.addRect(0, 0, W, H);
            cs.fill();
        }
        if (bc != null && bw > 0) {
            cs.setStrokingColor(bc);
            cs.setLineWidth(bw);
            if (w.getBorderStyle() != null && PDBorderStyleDictionary.STYLE_DASHED.equals(w.getBorderStyle().getStyle())) {
                cs.setLineDashPattern(new float[]{3, 3}, 0);
            }
            cs.addRect(bw / 2, bw / 2, W - bw, H - bw);
            cs.stroke();
            cs.setLineDashPattern(new float[0], 0);
        }
    }

    /** On and Off appearances of a check box or radio button, drawn with ZapfDingbats. */
    private void buildCheckAp(PDDocument doc, PDAnnotationWidget w, PDButton f) throws IOException {
        PDRectangle r = w.getRectangle();
        if (r == null || r.getWidth() <= 0 || r.getHeight() <= 0) return;
        String on = onValue(w);
        PDAppearanceStream onAp = new PDAppearanceStream(doc);
        PDAppearanceStream offAp = new PDAppearanceStream(doc);
        for (PDAppearanceStream ap : new PDAppearanceStream[]{onAp, offAp}) {
            ap.setBBox(new PDRectangle(r.getWidth(), r.getHeight()));
            ap.setResources(new PDResources());
        }
        try (PDPageContentStream cs = new PDPageContentStream(doc, offAp)) {
            drawFrame(cs, w, r.getWidth(), r.getHeight());
        }
        try (PDPageContentStream cs = new PDPageContentStream(doc, onAp)) {
            drawFrame(cs, w, r.getWidth(), r.getHeight());
            PDFont zapf = new org.apache.pdfbox.pdmodel.font.PDType1Font(
                    org.apache.pdfbox.pdmodel.font.Standard14Fonts.FontName.ZAPF_DINGBATS);
            float size = Math.min(r.getWidth(), r.getHeight()) * 0.8f;
            String ch = getWidgetCheckStyle().caption;
            float tw = zapf.getStringWidth(ch) / 1000f * size;
            float[] c = ColorUtils.toFloatArray(getWidgetCheckColor());
            cs.beginText();
            cs.setNonStrokingColor(c[0], c[1], c[2]);
            cs.setFont(zapf, size);
            cs.newLineAtOffset((r.getWidth() - tw) / 2, (r.getHeight() - size * 0.7f) / 2);
            cs.showText(ch);
            cs.endText();
        }
        COSDictionary n = new COSDictionary();
        n.setItem(COSName.getPDFName(on), onAp);
        n.setItem(COSName.Off, offAp);
        COSDictionary apDict = new COSDictionary();
        apDict.setItem(COSName.N, n);
        w.getCOSObject().setItem(COSName.AP, apDict);
        COSBase v = f.getCOSObject().getDictionaryObject(COSName.V);
        boolean checked = v instanceof COSName && ((COSName) v).getName().equals(on);
        w.setAppearanceState(checked ? on : "Off");
    }

    /** The "on" state name of a check box or radio widget ("Yes" when none exists yet). */
    static String onValue(PDAnnotationWidget w) {
        PDAppearanceDictionary ap = w.getAppearance();
        if (ap != null) {
            PDAppearanceEntry n = ap.getNormalAppearance();
            if (n != null && n.isSubDictionary()) {
                for (COSName k : n.getSubDictionary().keySet()) if (!COSName.Off.equals(k)) return k.getName();
            }
        }
        String stored = w.getCOSObject().getString(COSName.getPDFName("KMOnValue"));
        return stored == null ? "Yes" : stored;
    }

    /** Checks or clears a check box / radio widget. */
    static boolean setChecked(long ptr, boolean checked) {
        PDAnnotation a = pd(ptr);
        PDTerminalField f = fieldOf(ptr);
        if (!(a instanceof PDAnnotationWidget) || !(f instanceof PDButton)) return false;
        PDAnnotationWidget w = (PDAnnotationWidget) a;
        String on = onValue(w);
        COSName value = checked ? COSName.getPDFName(on) : COSName.Off;
        f.getCOSObject().setItem(COSName.V, value);
        for (PDAnnotationWidget x : f.getWidgets()) {
            String xo = onValue(x);
            x.setAppearanceState(checked && x.getCOSObject() == w.getCOSObject() ? xo
                    : (checked && xo.equals(on) ? xo : "Off"));
        }
        changed(ptr);
        return true;
    }

    static boolean isChecked(long ptr) {
        PDAnnotation a = pd(ptr);
        PDTerminalField f = fieldOf(ptr);
        if (!(a instanceof PDAnnotationWidget) || f == null) return false;
        COSBase v = f.getCOSObject().getDictionaryObject(COSName.V);
        return v instanceof COSName && ((COSName) v).getName().equals(onValue((PDAnnotationWidget) a));
    }

    /** Sets the field back to its default value (/DV), or empty. */
    static boolean resetField(long ptr) {
        PDTerminalField f = fieldOf(ptr);
        if (f == null) return false;
        COSBase dv = f.getCOSObject().getDictionaryObject(COSName.DV);
        if (dv != null) f.getCOSObject().setItem(COSName.V, dv);
        else if (f instanceof PDButton && !(f instanceof PDPushButton)) f.getCOSObject().setItem(COSName.V, COSName.Off);
        else f.getCOSObject().removeItem(COSName.V);
        if (f instanceof PDButton && !(f instanceof PDPushButton)) {
            COSBase v = f.getCOSObject().getDictionaryObject(COSName.V);
            for (PDAnnotationWidget x : f.getWidgets()) {
                String on = onValue(x);
                x.setAppearanceState(v instanceof COSName && ((COSName) v).getName().equals(on) ? on : "Off");
            }
        }
        changed(ptr);
        return true;
    }

    // ---- former natives of the present widget classes ---------------------------------------

    static boolean isEditable(long ptr) {
        PDTerminalField f = fieldOf(ptr);
        return f instanceof PDComboBox && ((PDComboBox) f).isEdit();
    }

    static KMPDFAction getButtonAction(long ptr) {
        PDAnnotation a = pd(ptr);
        return a instanceof PDAnnotationWidget ? KMPDFAction.wrap(((PDAnnotationWidget) a).getAction()) : null;
    }

    static boolean setButtonAction(long ptr, KMPDFAction action) {
        PDAnnotation a = pd(ptr);
        if (!(a instanceof PDAnnotationWidget) || action == null || action.getPDAction() == null) return false;
        ((PDAnnotationWidget) a).setAction(action.getPDAction());
        changed(ptr);
        return true;
    }

    static String getButtonTitle(long ptr) {
        PDAnnotation a = pd(ptr);
        if (!(a instanceof PDAnnotationWidget)) return null;
        PDAppearanceCharacteristicsDictionary mk = ((PDAnnotationWidget) a).getAppearanceCharacteristics();
        return mk == null ? null : mk.getNormalCaption();
    }

    static boolean setButtonTitle(long ptr, String title) {
        PDAnnotation a = pd(ptr);
        if (!(a instanceof PDAnnotationWidget)) return false;
        PDAnnotationWidget w = (PDAnnotationWidget) a;
        if (w.getAppearanceCharacteristics() == null) {
            w.setAppearanceCharacteristics(new PDAppearanceCharacteristicsDictionary(new COSDictionary()));
        }
        w.getAppearanceCharacteristics().setNormalCaption(title);
        changed(ptr);
        return true;
    }

    private static String da(long ptr) {
        PDAnnotation a = pd(ptr);
        if (a == null) return null;
        String da = a.getCOSObject().getString(COSName.DA);
        if (da == null) {
            PDTerminalField f = fieldOf(ptr);
            if (f != null) da = f.getCOSObject().getString(COSName.DA);
        }
        return da;
    }

    private static boolean setDa(long ptr, String font, Float size, Integer color) {
        PDAnnotation a = pd(ptr);
        if (a == null) return false;
        KMTextAttribute cur = KMNativeBridge.parseDa(da(ptr));
        String da = KMNativeBridge.toDa(font != null ? font : cur.getFontName(), size != null ? size : cur.getFontSize(),
                color != null ? color : cur.getColor());
        a.getCOSObject().setString(COSName.DA, da);
        PDTerminalField f = fieldOf(ptr);
        if (f != null) f.getCOSObject().setString(COSName.DA, da);
        addFontResource(docOf(ptr), font != null ? font : cur.getFontName());
        changed(ptr);
        return true;
    }

    static String getFontName(long ptr) {
        return KMNativeBridge.parseDa(da(ptr)).getFontName();
    }

    static float getFontSize(long ptr) {
        return KMNativeBridge.parseDa(da(ptr)).getFontSize();
    }

    static float[] getFontRGBColor(long ptr) {
        return ColorUtils.toFloatArray(KMNativeBridge.parseDa(da(ptr)).getColor());
    }

    static boolean setFontName(long ptr, String name) {
        return setDa(ptr, name, null, null);
    }

    static boolean setFontSize(long ptr, float size) {
        return setDa(ptr, null, size, null);
    }

    static boolean setFontRGBColor(long ptr, float r, float g, float b) {
        return setDa(ptr, null, null, ColorUtils.parseColor(new float[]{r, g, b}));
    }

    static boolean isSigned(long ptr) {
        PDTerminalField f = fieldOf(ptr);
        PDAnnotation a = pd(ptr);
        return f instanceof PDSignatureField && (f.getCOSObject().getDictionaryObject(COSName.V) != null
                || a.getCOSObject().getBoolean(COSName.getPDFName("KMSigned"), false));
    }

    static boolean signWithName(long ptr) {
        PDAnnotation a = pd(ptr);
        if (a == null || !(fieldOf(ptr) instanceof PDSignatureField)) return false;
        a.getCOSObject().setBoolean(COSName.getPDFName("KMSigned"), true);
        changed(ptr);
        return true;
    }

    static boolean resetSignature(long ptr) {
        PDAnnotation a = pd(ptr);
        if (a == null) return false;
        a.getCOSObject().removeItem(COSName.getPDFName("KMSigned"));
        a.getCOSObject().removeItem(COSName.AP);
        return resetField(ptr);
    }

    static boolean apWithPixels(long ptr, int[] argb, int w, int h, int scaleType, int rotMode) {
        PDAnnotation a = pd(ptr);
        boolean ok = a != null && KMAppearance.imageAp(docOf(ptr), a, argb, w, h, scaleType, rotMode);
        if (ok) signWithName(ptr);
        return ok;
    }

    static boolean apWithImage(long ptr, String path, int scaleType, int rotMode) {
        PDAnnotation a = pd(ptr);
        PDDocument doc = docOf(ptr);
        if (a == null || doc == null) return false;
        try {
            android.graphics.Bitmap bmp = android.graphics.BitmapFactory.decodeFile(path);
            if (bmp == null) return false;
            int w = bmp.getWidth(), h = bmp.getHeight();
            int[] px = new int[w * h];
            bmp.getPixels(px, 0, w, 0, 0, w, h);
            return apWithPixels(ptr, px, w, h, scaleType, rotMode);
        } catch (RuntimeException e) {
            return false;
        }
    }

    static boolean apWithInk(long ptr, PointF[][] ink, float width, float r, float g, float b) {
        PDAnnotation a = pd(ptr);
        boolean ok = a != null && KMAppearance.inkAp(docOf(ptr), a, ink, width, r, g, b);
        if (ok) signWithName(ptr);
        return ok;
    }

    static boolean apWithText(long ptr, String text, String font, float r, float g, float b, int rotMode) {
        PDAnnotation a = pd(ptr);
        boolean ok = a != null && KMAppearance.textAp(docOf(ptr), a, new String[]{text}, font, r, g, b, rotMode, false);
        if (ok) signWithName(ptr);
        return ok;
    }

    /** Sets the field to its default value. */
    public boolean resetForm() {
        return isValid() && resetField(annotPtr) && updateFormAp();
    }

    /** The options of a list or combo box. */
    static List<String> options(long ptr) {
        PDTerminalField f = fieldOf(ptr);
        return f instanceof PDChoice ? ((PDChoice) f).getOptionsDisplayValues() : new ArrayList<>();
    }

    static String lower(String s) {
        return s == null ? null : s.toLowerCase(Locale.US);
    }
}
