/*
 * Holds the squiggly tool's colour and alpha and stores them under squiggly_ keys through a
 * fetcher that must be set before load or save.
 */
package app.annotation.attr;

public class SquigglyAttributes {
    private String prefsName;
    private AttributeDataFetcher dataFetcher;
    private int color = 0x3FC4FF;
    private int alpha = 255;

    public SquigglyAttributes(String prefsName) {
        this.prefsName = prefsName;
    }

    public void load() {
        // If nothing is stored, the fallbacks equal the field defaults, so load on a first run
        // changes nothing.
        color = dataFetcher.getInt2(prefsName, "squiggly_color", 0x3FC4FF);
        alpha = dataFetcher.getInt2(prefsName, "squiggly_alpha", 255);
    }

    public void save() {
        dataFetcher.setInt(prefsName, "squiggly_color", color);
        dataFetcher.setInt(prefsName, "squiggly_alpha", alpha);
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
