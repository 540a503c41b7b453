/*
 * Groups one settings object per annotation tool and fans each call out to all of them. The
 * constructor builds every object with the same store name, so they all share one store and are
 * kept apart only by their key prefixes, such as circle_ or line_. setDataFetcher must run before
 * load or save, because each per-tool load and save reads and writes through the fetcher it was
 * given; ReaderAttributes does this in its constructor. StampAttributes is the exception: it gets
 * no store name or fetcher and is never loaded or saved here, so stamp choices last only as long
 * as this object.
 */
package app.annotation.attr;

import android.content.Context;

public class AnnotationAttributes {
    private Context context;
    /**
     * Store name handed to every per-tool object. Changing it moves all of them to a different
     * store at once, and values saved under the old name are no longer read.
     */
    private String prefsName = "KMAnnnotation";

    private HighlightAttributes highlightAttrs;
    private StrikeoutAttributes strikeoutAttrs;
    private UnderlineAttr underlineAttrs;
    private SquigglyAttributes squigglyAttrs;
    private InkAttributes inkAttrs;
    private SquareAttributes squareAttrs;
    private CircleAttributes circleAttrs;
    private LineAttributes lineAttrs;
    private FreeTextAttributes freeTextAttrs;
    private StampAttributes stampAttrs;
    /**
     * These four share the store name and the load, save and setDataFetcher cycle with the objects
     * above.
     */
    private formstyle.CheckBoxStyle noteAttrs;
    private formstyle.RadioButtonStyle polygonAttrs;
    private formstyle.TextFieldStyle arrowAttrs;
    private formstyle.SignatureStyle pencilAttrs;

    private AttributeDataFetcher dataFetcher;

    public AnnotationAttributes(Context context) {
        this.context = context;
        this.highlightAttrs = new HighlightAttributes(prefsName);
        this.strikeoutAttrs = new StrikeoutAttributes(prefsName);
        this.underlineAttrs = new UnderlineAttr(prefsName);
        this.squigglyAttrs = new SquigglyAttributes(prefsName);
        this.inkAttrs = new InkAttributes(prefsName);
        this.squareAttrs = new SquareAttributes(prefsName);
        this.circleAttrs = new CircleAttributes(prefsName);
        this.lineAttrs = new LineAttributes(prefsName);
        this.freeTextAttrs = new FreeTextAttributes(prefsName);
        // Stamp settings take no store name, which matches their absence from load, save and
        // setDataFetcher below.
        this.stampAttrs = new StampAttributes();
        this.noteAttrs = new formstyle.CheckBoxStyle(prefsName);
        this.polygonAttrs = new formstyle.RadioButtonStyle(prefsName);
        this.arrowAttrs = new formstyle.TextFieldStyle(prefsName);
        this.pencilAttrs = new formstyle.SignatureStyle(prefsName);
    }

    /**
     * Reads every persisted tool setting through the fetcher. If setDataFetcher has not run, the
     * first per-tool load dereferences a null fetcher. The stamp object is not touched.
     */
    public void load() {
        highlightAttrs.load();
        strikeoutAttrs.load();
        underlineAttrs.load();
        squigglyAttrs.load();
        inkAttrs.load();
        squareAttrs.load();
        circleAttrs.load();
        lineAttrs.load();
        freeTextAttrs.load();
        noteAttrs.load();
        polygonAttrs.load();
        arrowAttrs.load();
        pencilAttrs.load();
    }

    /**
     * Writes every persisted setting back. Through SharedPrefsFetcher each value is its own
     * commit, so one call performs many small synchronous writes.
     */
    public void save() {
        highlightAttrs.save();
        strikeoutAttrs.save();
        underlineAttrs.save();
        squigglyAttrs.save();
        inkAttrs.save();
        squareAttrs.save();
        circleAttrs.save();
        lineAttrs.save();
        freeTextAttrs.save();
        noteAttrs.save();
        polygonAttrs.save();
        arrowAttrs.save();
        pencilAttrs.save();
    }

    /**
     * Rejects null up front, so this path never leaves a per-tool object with a null fetcher. It
     * then hands the same instance to all thirteen persisted objects; calling it again replaces
     * the fetcher in every one.
     */
    public void setDataFetcher(AttributeDataFetcher dataFetcher) {
        if (dataFetcher == null) {
            throw new IllegalArgumentException("attributeDataFether is null!");
        }

        this.dataFetcher = dataFetcher;
        highlightAttrs.setDataFetcher(dataFetcher);
        strikeoutAttrs.setDataFetcher(dataFetcher);
        underlineAttrs.setDataFetcher(dataFetcher);
        squigglyAttrs.setDataFetcher(dataFetcher);
        inkAttrs.setDataFetcher(dataFetcher);
        squareAttrs.setDataFetcher(dataFetcher);
        circleAttrs.setDataFetcher(dataFetcher);
        lineAttrs.setDataFetcher(dataFetcher);
        freeTextAttrs.setDataFetcher(dataFetcher);
        noteAttrs.setDataFetcher(dataFetcher);
        polygonAttrs.setDataFetcher(dataFetcher);
        arrowAttrs.setDataFetcher(dataFetcher);
        pencilAttrs.setDataFetcher(dataFetcher);
    }

    /**
     * The getters return the live objects, not copies, so setter calls made on them change what
     * the next save writes.
     */
    public formstyle.CheckBoxStyle getNoteAttrs() {
        return noteAttrs;
    }

    public CircleAttributes getCircleAttrs() {
        return circleAttrs;
    }

    public FreeTextAttributes getFreeTextAttrs() {
        return freeTextAttrs;
    }

    public HighlightAttributes getHighlightAttrs() {
        return highlightAttrs;
    }

    public InkAttributes getInkAttrs() {
        return inkAttrs;
    }

    public LineAttributes getLineAttrs() {
        return lineAttrs;
    }

    public formstyle.RadioButtonStyle getPolygonAttrs() {
        return polygonAttrs;
    }

    public formstyle.SignatureStyle getPencilAttrs() {
        return pencilAttrs;
    }

    public SquareAttributes getSquareAttrs() {
        return squareAttrs;
    }

    public SquigglyAttributes getSquigglyAttrs() {
        return squigglyAttrs;
    }

    public StampAttributes getStampAttrs() {
        return stampAttrs;
    }

    public StrikeoutAttributes getStrikeoutAttrs() {
        return strikeoutAttrs;
    }

    public formstyle.TextFieldStyle getArrowAttrs() {
        return arrowAttrs;
    }

    public UnderlineAttr getUnderlineAttrs() {
        return underlineAttrs;
    }
}
