/*
 * Holds the underline colour and alpha in memory and copies them to and from the store under the
 * prefsName group through the data fetcher.
 */
package app.annotation.attr;

/**
 * Underline settings; colour is 24-bit RGB with opacity kept under its own key.
 */
public class UnderlineAttr {
    private String prefsName;
    private AttributeDataFetcher dataFetcher;
    private int color = 0x2F80ED;
    private int alpha = 255;

    public UnderlineAttr(String prefsName) {
        this.prefsName = prefsName;
    }

    /**
     * setDataFetcher must be called first; the defaults passed here match the field initialisers,
     * so a missing key leaves the starting values.
     */
    public void load() {
        color = dataFetcher.getInt2(prefsName, "underline_color", 0x2F80ED);
        alpha = dataFetcher.getInt2(prefsName, "underline_alpha", 255);
    }

    public void save() {
        dataFetcher.setInt(prefsName, "underline_color", color);
        dataFetcher.setInt(prefsName, "underline_alpha", alpha);
    }

    public int getAlpha() {
        return alpha;
    }

    public int getColor() {
        return color;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setDataFetcher(AttributeDataFetcher dataFetcher) {
        this.dataFetcher = dataFetcher;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
