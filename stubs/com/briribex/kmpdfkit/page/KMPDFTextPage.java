// Stand-in for the PDF SDK (com.briribex.kmpdfkit), backed by Apache PDFBox 3.0.8.
package com.briribex.kmpdfkit.page;

import android.graphics.PointF;
import android.graphics.RectF;

import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;
import org.apache.pdfbox.util.Matrix;

import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * The characters of one page in reading order, each with its box in PDF page space, read with
 * PDFBox's {@link PDFTextStripper}. Lines are separated by a '\n' character.
 */
public class KMPDFTextPage {
    private final KMPDFPage page;
    private final StringBuilder text = new StringBuilder();
    /** Box of each character (left, top = larger y, right, bottom = smaller y). */
    private final List<RectF> boxes = new ArrayList<>();
    /** Line number of each character. */
    private final List<Integer> lines = new ArrayList<>();
    private boolean valid;
    /** How far (pt) from a point a selection end still finds the nearest character. */
    private static final float NEAR = 72;

    KMPDFTextPage(KMPDFPage page) {
        this.page = page;
        load();
    }

    private void load() {
        final int index = page.getPageIndex();
        if (index < 0) return;
        try {
            PDFTextStripper stripper = new PDFTextStripper() {
                private int line = 0;

                @Override
                protected void writeString(String s, List<TextPosition> positions) {
                    for (TextPosition tp : positions) {
                        String u = tp.getUnicode();
                        if (u == null || u.isEmpty()) continue;
                        RectF box = glyphBox(tp);
                        for (int i = 0; i < u.length(); i++) add(u.charAt(i), box, line);
                    }
                }

                @Override
                protected void writeWordSeparator() {
                    RectF last = boxes.isEmpty() ? new RectF() : boxes.get(boxes.size() - 1);
                    add(' ', new RectF(last.right, last.top, last.right, last.bottom), line);
                }

                @Override
                protected void writeLineSeparator() {
                    if (boxes.isEmpty()) return;
                    RectF last = boxes.get(boxes.size() - 1);
                    add('\n', new RectF(last.right, last.top, last.right, last.bottom), line);
                    line++;
                }
            };
            stripper.setSortByPosition(true);
            stripper.setStartPage(index + 1);
            stripper.setEndPage(index + 1);
            stripper.setAddMoreFormatting(false);
            synchronized (KMPDFPage.lockObj) {
                stripper.writeText(page.getPDDocument(), new StringWriter());
            }
            while (text.length() > 0 && text.charAt(text.length() - 1) == '\n') {
                text.setLength(text.length() - 1);
                boxes.remove(boxes.size() - 1);
                lines.remove(lines.size() - 1);
            }
            valid = true;
        } catch (IOException | RuntimeException e) {
            valid = false;
        }
    }

    /**
     * The glyph's box in PDF page space: from its baseline origin along the text direction by its
     * advance, and from a quarter of its height below the baseline to its height above, whatever
     * the page rotation or text direction.
     */
    private RectF glyphBox(TextPosition tp) {
        Matrix m = tp.getTextMatrix();
        PDRectangle crop = page.getPDPage().getCropBox();
        float ox = m.getTranslateX() + crop.getLowerLeftX(), oy = m.getTranslateY() + crop.getLowerLeftY();
        double angle = Math.atan2(m.getShearY(), m.getScaleX());
        float ax = (float) Math.cos(angle), ay = (float) Math.sin(angle);
        float w = tp.getWidthDirAdj();
        float h = Math.max(tp.getHeightDir(), tp.getFontSizeInPt() * 0.7f);
        float[] xs = new float[4], ys = new float[4];
        float[][] corners = {{0, -0.25f * h}, {w, -0.25f * h}, {w, h}, {0, h}};
        for (int i = 0; i < 4; i++) {
            xs[i] = ox + ax * corners[i][0] - ay * corners[i][1];
            ys[i] = oy + ay * corners[i][0] + ax * corners[i][1];
        }
        float minX = Math.min(Math.min(xs[0], xs[1]), Math.min(xs[2], xs[3]));
        float maxX = Math.max(Math.max(xs[0], xs[1]), Math.max(xs[2], xs[3]));
        float minY = Math.min(Math.min(ys[0], ys[1]), Math.min(ys[2], ys[3]));
        float maxY = Math.max(Math.max(ys[0], ys[1]), Math.max(ys[2], ys[3]));
        return new RectF(minX, maxY, maxX, minY);
    }

    private void add(char c, RectF box, int line) {
        text.append(c);
        boxes.add(box);
        lines.add(line);
    }

    public boolean isValid() {
        return valid && page.isValid();
    }

    public int getCountChars() {
        return text.length();
    }

    /** The text of a range (clipped to the page's characters). */
    public String getText(TextRange range) {
        if (range == null) return null;
        int start = Math.max(0, range.location);
        int end = Math.min(text.length(), range.location + range.length);
        return start >= end ? "" : text.substring(start, end);
    }

    /** The characters whose box centre lies in one of the quads (LB, RB, LT, RT each, PDF page space). */
    public String getText(PointF[] quads) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < boxes.size(); i++) {
            RectF b = boxes.get(i);
            for (int q = 0; q + 3 < quads.length; q += 4) {
                if (b.centerX() >= quads[q].x && b.centerX() <= quads[q + 1].x
                        && b.centerY() >= quads[q].y && b.centerY() <= quads[q + 2].y) {
                    out.append(text.charAt(i));
                    break;
                }
            }
        }
        return out.toString().trim();
    }

    /** Box of one character in PDF page space. */

    private int charAt(PointF pt, float tolX, float tolY) {
        int best = -1;
        float bestDist = Float.MAX_VALUE;
        for (int i = 0; i < boxes.size(); i++) {
            char c = text.charAt(i);
            if (c == '\n') continue;
            RectF b = boxes.get(i);
            float dx = pt.x < b.left ? b.left - pt.x : (pt.x > b.right ? pt.x - b.right : 0);
            float dy = pt.y > b.top ? pt.y - b.top : (pt.y < b.bottom ? b.bottom - pt.y : 0);
            if (dx <= tolX && dy <= tolY) {
                float d = dx * dx + dy * dy * 4;
                if (d < bestDist) {
                    bestDist = d;
                    best = i;
                }
            }
        }
        return best;
    }

    /** The nearest character to the point within NEAR (a quarter of it across lines), or -1. */
    private int nearestChar(PointF pt) {
        int best = -1;
        float bestDist = NEAR * NEAR;
        for (int i = 0; i < boxes.size(); i++) {
            if (text.charAt(i) == '\n') continue;
            RectF b = boxes.get(i);
            float dx = pt.x < b.left ? b.left - pt.x : (pt.x > b.right ? pt.x - b.right : 0);
            float dy = pt.y > b.top ? pt.y - b.top : (pt.y < b.bottom ? b.bottom - pt.y : 0);
            float d = dx * dx + dy * dy * 16;
            if (d < bestDist) {
                bestDist = d;
                best = i;
            }
        }
        return best;
    }

    /** The word under the point (PDF page space), or null. */
    public TextSelection getSelectionForWordPos(PointF pt) {
        if (pt == null) return null;
        int i = charAt(pt, 2, 2);
        if (i < 0 || !Character.isLetterOrDigit(text.charAt(i))) return null;
        int s = i, e = i;
        while (s > 0 && Character.isLetterOrDigit(text.charAt(s - 1)) && lines.get(s - 1).equals(lines.get(i))) s--;
        while (e + 1 < text.length() && Character.isLetterOrDigit(text.charAt(e + 1)) && lines.get(e + 1).equals(lines.get(i))) e++;
        TextRange range = new TextRange(s, e - s + 1);
        return new TextSelection(union(s, e + 1), range);
    }

    /** The characters from the one nearest to from up to the one nearest to to. */
    public TextRange getCharsRangeAtPos(PointF from, PointF to, int tolX, int tolY) {
        if (from == null || to == null || text.length() == 0) return new TextRange(0, 0);
        int a = charAt(from, tolX, tolY);
        int b = charAt(to, tolX, tolY);
        if (a < 0) a = nearestChar(from);
        if (b < 0) b = nearestChar(to);
        if (a < 0 || b < 0) return new TextRange(0, 0);
        int s = Math.min(a, b), e = Math.max(a, b);
        return new TextRange(s, e - s + 1);
    }

    /** One selection per line covered by the range. */
    public TextSelection[] getSelectionsByLineForRange(TextRange range) {
        if (range == null || range.length <= 0) return null;
        int start = Math.max(0, range.location);
        int end = Math.min(text.length(), range.location + range.length);
        List<TextSelection> out = new ArrayList<>();
        int s = start;
        while (s < end) {
            int line = lines.get(s);
            int e = s;
            while (e < end && lines.get(e) == line) e++;
            int ts = s, te = e;
            while (ts < te && Character.isWhitespace(text.charAt(ts))) ts++;
            while (te > ts && Character.isWhitespace(text.charAt(te - 1))) te--;
            if (te > ts) out.add(new TextSelection(union(ts, te), new TextRange(s, e - s)));
            s = e;
        }
        return out.toArray(new TextSelection[0]);
    }

    private RectF union(int s, int e) {
        RectF r = null;
        for (int i = s; i < e; i++) {
            RectF b = boxes.get(i);
            if (r == null) r = new RectF(b);
            else {
                r.left = Math.min(r.left, b.left);
                r.right = Math.max(r.right, b.right);
                r.top = Math.max(r.top, b.top);
                r.bottom = Math.min(r.bottom, b.bottom);
            }
        }
        return r == null ? new RectF() : r;
    }
}
