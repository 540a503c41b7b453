/*
 * Holds the strikeout tool's colour and alpha and stores them under strikeout_ keys through a
 * fetcher that must be set before load or save.
 */
package app.annotation.attr;

public class StrikeoutAttributes {
    private String prefsName;
    private AttributeDataFetcher dataFetcher;
    private int color = 0xFF80AB;
    private int alpha = 255;

    public StrikeoutAttributes(String prefsName) {
        this.prefsName = prefsName;
    }

    public void load() {
        // The fallbacks match the field defaults, so a first load keeps 0xFF80AB and 255.
        color = dataFetcher.getInt2(prefsName, "strikeout_color", 0xFF80AB);
        alpha = dataFetcher.getInt2(prefsName, "strikeout_alpha", 255);
    }

    public void save() {
        dataFetcher.setInt(prefsName, "strikeout_color", color);
        dataFetcher.setInt(prefsName, "strikeout_alpha", alpha);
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
