/*
 * Holds the free-text tool's font, size, colour, alignment, alpha and dashed border, and stores
 * them under keys prefixed freetext_. load builds a fresh KMTextAttribute and KMBorderStyle from
 * stored values or fallbacks. save and setTextAttribute then work on those objects, so load has to
 * run first, and it in turn needs a fetcher. Callers read the text attribute only as a copy and
 * change it only by copying fields in.
 */
package app.annotation.attr;

import android.text.TextUtils;

import com.briribex.kmpdfkit.annotation.KMBorderStyle;
import com.briribex.kmpdfkit.annotation.KMPDFFreetextAnnotation;
import com.briribex.kmpdfkit.annotation.KMTextAttribute;

public class FreeTextAttributes {
    private String prefsName;
    private AttributeDataFetcher dataFetcher;
    private KMTextAttribute textAttribute;
    private KMPDFFreetextAnnotation.Alignment alignment;
    private KMBorderStyle borderStyle; //这里设置虚线
    private int alpha = 255;

    public FreeTextAttributes(String prefsName) {
        this.prefsName = prefsName;
    }

    public KMTextAttribute getTextAttribute() {
        // Hands out a clone, so callers cannot change the stored attribute behind save's back;
        // returns null before load.
        return textAttribute != null ? textAttribute.clone() : null;
    }

    public void load() {
        // The fallback font name comes from the helper for Helvetica with both flags false. A
        // saved name replaces it on later loads.
        String defaultFontName = KMTextAttribute.KMFontNameHelper.obtainFontName(KMTextAttribute.KMFontNameHelper.FontType.Helvetica, false, false);
        String fontName = dataFetcher.getString4(prefsName, "freetext_fontname", defaultFontName);
        float fontsize = dataFetcher.getFloat2(prefsName, "freetext_fontsize", 40);
        int color = dataFetcher.getInt2(prefsName, "freetext_color", 0xDD2C00);
        textAttribute = new KMTextAttribute(fontName, fontsize, color);
        // Alignment is stored as its id and turned back into the enum with valueOf; 0 is the
        // fallback.
        alignment = KMPDFFreetextAnnotation.Alignment.valueOf(dataFetcher.getInt2(prefsName, "freetext_alignment", 0));

        alpha = dataFetcher.getInt2(prefsName, "freetext_alpha", 255);
        int id = dataFetcher.getInt2(prefsName, "freetext_bs_id", 0);
        // The border width falls back to 10 here, unlike the 3 used by the shape tools.
        float borderWidth = dataFetcher.getFloat2(prefsName, "freetext_bs_borderWidth", 10);
        borderStyle = new KMBorderStyle();
        borderStyle.setStyle(KMBorderStyle.Style.valueOf(id));
        borderStyle.setBorderWidth(borderWidth);

        // Parsing works as in the shape classes: "8,8" becomes {8.0, 8.0}. An empty string is
        // skipped, and a bad number leaves the dash array unset.
        String dash = dataFetcher.getString4(prefsName, "freetext_bs_dash", "8,8");
        try {
            if (!TextUtils.isEmpty(dash)) {
                String[] d = dash.split(",");
                float[] arr = new float[d.length];
                for (int i = 0; i < arr.length; i++) {
                    arr[i] = Float.valueOf(d[i]);
                }
                borderStyle.setDashArr(arr);
            }
        } catch (NumberFormatException e) {
            //ignore
        }
    }

    /**
     * Reads textAttribute and alignment without null checks, so this must follow load.
     */
    public void save() {
        dataFetcher.setString(prefsName, "freetext_fontname", textAttribute.getFontName());
        dataFetcher.setFloat(prefsName, "freetext_fontsize", textAttribute.getFontSize());
        dataFetcher.setInt(prefsName, "freetext_color", textAttribute.getColor());
        dataFetcher.setInt(prefsName, "freetext_alignment", alignment.id);
        dataFetcher.setInt(prefsName, "freetext_alpha", alpha);

        if (borderStyle != null) {
            dataFetcher.setInt(prefsName, "freetext_bs_id", borderStyle.getStyle().id);
            dataFetcher.setFloat(prefsName, "freetext_bs_borderWidth", borderStyle.getBorderWidth());
            float[] dashArr = borderStyle.getDashArr();
            StringBuilder builder = new StringBuilder();
            for (int i = 0, length = dashArr.length; i < length; i++) {
                if (i != 0) {
                    builder.append(",");
                }

                builder.append(dashArr[i]);
            }

            dataFetcher.setString(prefsName, "freetext_bs_dash", builder.toString());
        }
    }

    /**
     * Copies size, colour and font name into the existing object rather than keeping the caller's
     * instance, so later changes to annotTextAttr are not seen. load must already have created
     * textAttribute.
     */
    public void setTextAttribute(KMTextAttribute annotTextAttr) {
        textAttribute.setFontSize(annotTextAttr.getFontSize());
        textAttribute.setColor(annotTextAttr.getColor());
        textAttribute.setFontName(annotTextAttr.getFontName());
    }

    public KMPDFFreetextAnnotation.Alignment getAlignment() {
        return alignment;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int annotFreetextAlpha) {
        this.alpha = annotFreetextAlpha;
    }

    public void setDataFetcher(AttributeDataFetcher dataFetcher) {
        this.dataFetcher = dataFetcher;
    }
}
