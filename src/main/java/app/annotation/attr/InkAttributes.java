/*
 * Holds the ink tool's colour, alpha, stroke width and eraser width, and stores all four under
 * ink_ keys through the fetcher. setDataFetcher has to precede load and save; until load runs, the
 * field defaults are used.
 */
package app.annotation.attr;

public class InkAttributes {
    private String prefsName;
    private AttributeDataFetcher dataFetcher;
    private int color = 0xDD2C00;
    private int alpha = 255;
    private float borderWidth = 10;
    /**
     * The eraser width is kept separately from the stroke width and persisted beside it, with a
     * fallback of 20.
     */
    private float eraseWidth = 20;

    public InkAttributes(String prefsName) {
        this.prefsName = prefsName;
    }

    public void load() {
        color = dataFetcher.getInt2(prefsName, "ink_color", 0xDD2C00);
        alpha = dataFetcher.getInt2(prefsName, "ink_alpha", 255);
        // These keys are lower case (ink_borderwidth), unlike the camel-case borderWidth keys in
        // the shape classes. Renaming a key leaves values stored under the old one unread.
        borderWidth = dataFetcher.getFloat2(prefsName, "ink_borderwidth", 10);
        eraseWidth = dataFetcher.getFloat2(prefsName, "ink_erasewidth", 20);
    }

    public void save() {
        dataFetcher.setInt(prefsName, "ink_color", color);
        dataFetcher.setInt(prefsName, "ink_alpha", alpha);
        dataFetcher.setFloat(prefsName, "ink_borderwidth", borderWidth);
        dataFetcher.setFloat(prefsName, "ink_erasewidth", eraseWidth);
    }

    public int getAlpha() {
        return alpha;
    }

    public float getBorderWidth() {
        return borderWidth;
    }

    public int getColor() {
        return color;
    }

    public float getEraseWidth() {
        return eraseWidth;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setDataFetcher(AttributeDataFetcher dataFetcher) {
        this.dataFetcher = dataFetcher;
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setEraseWidth(float eraseWidth) {
        this.eraseWidth = eraseWidth;
    }
}
