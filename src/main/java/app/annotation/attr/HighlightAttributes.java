/*
 * Holds the highlight tool's colour and alpha and stores them under highlight_ keys through the
 * fetcher, which must be set before load or save.
 */
package app.annotation.attr;

public class HighlightAttributes {
    private String prefsName;
    private AttributeDataFetcher dataFetcher;
    private int color = 0xDD2C00;
    private int alpha = 127;

    public HighlightAttributes(String prefsName) {
        this.prefsName = prefsName;
    }

    public void load() {
        color = dataFetcher.getInt2(prefsName, "highlight_color", 0xDD2C00);
        // Alpha falls back to 127 here, while the other text-markup tools fall back to 255.
        alpha = dataFetcher.getInt2(prefsName, "highlight_alpha", 127);
    }

    public void save() {
        dataFetcher.setInt(prefsName, "highlight_color", color);
        dataFetcher.setInt(prefsName, "highlight_alpha", alpha);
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
