// Stand-in for TxtReaderLib's TxtReaderView (com.github.bifan-wei:TxtReader, JitPack only, not served here):
// loads a text file, finds its chapters and shows it page by page.
package com.bifan.txtreaderlib.main;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bifan.txtreaderlib.bean.TxtMsg;
import com.bifan.txtreaderlib.interfaces.ICenterAreaClickListener;
import com.bifan.txtreaderlib.interfaces.IChapter;
import com.bifan.txtreaderlib.interfaces.ILoadListener;
import com.bifan.txtreaderlib.interfaces.IPageChangeListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * A paged text reader. Taps on the left or right third turn the page; the middle third goes to the
 * centre-area listener. The reading position is saved per file by saveCurrentProgress.
 */
public class TxtReaderView extends View {

    private static final int WINDOW = 6000;
    private static final Pattern CHAPTER = Pattern.compile(
            "^\\s*(第[0-9零一二三四五六七八九十百千万两]+[章节回卷部集篇].{0,30}|(chapter|CHAPTER|Chapter)\\s+[0-9IVXLC]+.{0,40})\\s*$");

    /** How a page turn is animated. */
    private enum SwitchMode { COVER, TRANSLATE, SHEAR }

    private final TextPaint paint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final TxtReaderContext readerContext = new TxtReaderContext();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<IChapter> chapters = new ArrayList<>();
    private String filePath;
    private int pageStart;
    private int previousStart = -1;
    private float animationOffset;
    private int animationDirection;
    private ValueAnimator animator;
    private SwitchMode switchMode = SwitchMode.TRANSLATE;
    private int backgroundColor = Color.WHITE;
    private IPageChangeListener pageChangeListener;
    private ICenterAreaClickListener centerAreaClickListener;
    private float downX;
    private float downY;

    public TxtReaderView(Context context) {
        this(context, null);
    }

    public TxtReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(TxtConfig.DEFAULT_TEXT_SIZE);
        paint.setColor(TxtConfig.getTextColor(context));
        backgroundColor = TxtConfig.getBackgroundColor(context);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }

    // ------------------------------------------------------------------ loading

    /** Reads the file in the background; the listener hears the result on the main thread. */
    public void loadTxtFile(final String path, final ILoadListener listener) {
        filePath = path;
        new Thread(() -> {
            File file = new File(path);
            if (!file.exists()) {
                post(listener, null, TxtMsg.FileNoExist);
                return;
            }
            String text;
            try {
                text = readText(file);
            } catch (IOException e) {
                post(listener, null, TxtMsg.FileReadError);
                return;
            }
            if (text.isEmpty()) {
                post(listener, null, TxtMsg.FileEmpty);
                return;
            }
            List<Integer> starts = new ArrayList<>();
            List<IChapter> found = new ArrayList<>();
            int offset = 0;
            for (String paragraph : text.split("\n", -1)) {
                int index = starts.size();
                starts.add(offset);
                if (paragraph.length() <= 60 && CHAPTER.matcher(paragraph).matches()) {
                    found.add(new Chapter(found.size(), paragraph.trim(), offset, index));
                }
                offset += paragraph.length() + 1;
            }
            int[] startArray = new int[starts.size()];
            for (int i = 0; i < startArray.length; i++) startArray[i] = starts.get(i);
            for (int i = 0; i < found.size(); i++) {
                ((Chapter) found.get(i)).endParagraph = i + 1 < found.size()
                        ? found.get(i + 1).getStartParagraphIndex() - 1 : startArray.length - 1;
            }
            final ParagraphData data = new ParagraphData(text, startArray);
            mainHandler.post(() -> {
                readerContext.paragraphData = data;
                chapters.clear();
                chapters.addAll(found);
                pageStart = Math.min(TxtConfig.getProgress(getContext(), path), Math.max(0, data.getCharNum() - 1));
                pageStart = lineStart(pageStart);
                listener.onMessage("loaded " + data.getCharNum() + " characters");
                listener.onSuccess();
                invalidate();
                notifyPage();
            });
        }, "TxtReaderLoad").start();
    }

    private void post(ILoadListener listener, String message, TxtMsg fail) {
        mainHandler.post(() -> listener.onFail(fail));
    }

    /** Reads the file as UTF-8 (or UTF-16 with a byte order mark), falling back to GBK. */
    private static String readText(File file) throws IOException {
        byte[] bytes;
        try (InputStream in = new FileInputStream(file)) {
            bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) break;
                read += n;
            }
        }
        String text;
        if (bytes.length >= 2 && (bytes[0] & 0xFF) == 0xFF && (bytes[1] & 0xFF) == 0xFE) {
            text = new String(bytes, 2, bytes.length - 2, StandardCharsets.UTF_16LE);
        } else if (bytes.length >= 2 && (bytes[0] & 0xFF) == 0xFE && (bytes[1] & 0xFF) == 0xFF) {
            text = new String(bytes, 2, bytes.length - 2, StandardCharsets.UTF_16BE);
        } else {
            try {
                text = StandardCharsets.UTF_8.newDecoder()
                        .onMalformedInput(CodingErrorAction.REPORT)
                        .onUnmappableCharacter(CodingErrorAction.REPORT)
                        .decode(ByteBuffer.wrap(bytes)).toString();
            } catch (CharacterCodingException e) {
                text = new String(bytes, Charset.forName("GBK"));
            }
            if (text.startsWith("\uFEFF")) text = text.substring(1);
        }
        return text.replace("\r\n", "\n").replace('\r', '\n');
    }

    // ------------------------------------------------------------------ settings

    public void setTextSize(int size) {
        paint.setTextSize(Math.max(TxtConfig.MIN_TEXT_SIZE, Math.min(TxtConfig.MAX_TEXT_SIZE, size)));
        invalidate();
        notifyPage();
    }

    public void setTextBold(boolean bold) {
        paint.setTypeface(bold ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        invalidate();
    }

    /** Sets the page and text colours. */
    public void setStyle(int bgColor, int textColor) {
        backgroundColor = bgColor;
        paint.setColor(textColor);
        invalidate();
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /** The new page slides in over the old one. */
    public void setPageSwitchByCover() {
        switchMode = SwitchMode.COVER;
    }

    /** Old and new page slide together. */
    public void setPageSwitchByTranslate() {
        switchMode = SwitchMode.TRANSLATE;
    }

    /** The new page replaces the old one at once. */
    public void setPageSwitchByShear() {
        switchMode = SwitchMode.SHEAR;
    }

    public void setPageChangeListener(IPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setOnCenterAreaClickListener(ICenterAreaClickListener listener) {
        centerAreaClickListener = listener;
    }

    public TxtReaderContext getTxtReaderContext() {
        return readerContext;
    }

    public List<IChapter> getChapters() {
        return chapters;
    }

    // ------------------------------------------------------------------ position

    private String text() {
        return readerContext.paragraphData.text;
    }

    /** The chapter holding the first character of the page, or null. */
    public IChapter getCurrentChapter() {
        return chapterAt(pageStart);
    }

    /** The chapter at this reading progress (0..100), or null. */
    public IChapter getChapterFromProgress(int progress) {
        int offset = (int) ((long) text().length() * Math.max(0, Math.min(100, progress)) / 100);
        return chapterAt(offset);
    }

    private IChapter chapterAt(int offset) {
        IChapter current = null;
        for (IChapter chapter : chapters) {
            if (chapter.getStartIndex() <= offset) current = chapter; else break;
        }
        return current;
    }

    /** Shows the page at this reading progress (0..100). */
    public void loadFromProgress(float progress) {
        int offset = (int) ((long) text().length() * Math.max(0f, Math.min(100f, progress)) / 100);
        showAt(lineStart(Math.min(offset, Math.max(0, text().length() - 1))), 0);
    }

    /** Shows the page starting at this character of this paragraph. */
    public void loadFromProgress(int paragraphIndex, int charIndex) {
        ParagraphData data = readerContext.paragraphData;
        showAt(Math.min(data.getParagraphStart(paragraphIndex) + charIndex, Math.max(0, data.getCharNum() - 1)), 0);
    }

    public void jumpToPreChapter() {
        IChapter current = getCurrentChapter();
        if (current == null) return;
        int index = current.getStartIndex() < pageStart ? current.getIndex() : current.getIndex() - 1;
        if (index >= 0) showAt(chapters.get(index).getStartIndex(), -1);
    }

    public void jumpToNextChapter() {
        IChapter current = getCurrentChapter();
        int index = current == null ? 0 : current.getIndex() + 1;
        if (index < chapters.size()) showAt(chapters.get(index).getStartIndex(), 1);
    }

    /** Remembers the reading position of this file. */
    public void saveCurrentProgress() {
        if (filePath != null) TxtConfig.saveProgress(getContext(), filePath, pageStart);
    }

    private int lineStart(int offset) {
        String text = text();
        int start = Math.min(offset, text.length());
        while (start > 0 && text.charAt(start - 1) != '\n') start--;
        return start;
    }

    private void showAt(int start, int direction) {
        if (start == pageStart) return;
        previousStart = pageStart;
        pageStart = Math.max(0, start);
        animate(direction);
        notifyPage();
    }

    private void notifyPage() {
        int length = text().length();
        if (pageChangeListener != null && length > 0) {
            pageChangeListener.onCurrentPage(Math.min(1f, pageStart / (float) length));
        }
    }

    // ------------------------------------------------------------------ paging

    private int contentWidth() {
        return Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight());
    }

    private int contentHeight() {
        return Math.max(1, getHeight() - getPaddingTop() - getPaddingBottom());
    }

    private StaticLayout layout(CharSequence text) {
        return StaticLayout.Builder.obtain(text, 0, text.length(), paint, contentWidth())
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setLineSpacing(paint.getTextSize() * 0.4f, 1f)
                .build();
    }

    /** Offset just after the last character that fits on the page starting at start. */
    private int pageEnd(int start) {
        String text = text();
        if (start >= text.length()) return text.length();
        int end = Math.min(text.length(), start + WINDOW);
        StaticLayout layout = layout(text.substring(start, end));
        int line = 0;
        while (line < layout.getLineCount() && layout.getLineBottom(line) <= contentHeight()) line++;
        if (line == 0) line = 1;
        return start + layout.getLineEnd(line - 1);
    }

    /** Start of the page that ends just before start. */
    private int previousPageStart(int start) {
        if (start <= 0) return 0;
        int from = Math.max(0, start - WINDOW);
        from = lineStart(from);
        StaticLayout layout = layout(text().substring(from, start));
        int lines = layout.getLineCount();
        int bottom = layout.getLineBottom(lines - 1);
        int first = lines - 1;
        while (first > 0 && bottom - layout.getLineTop(first - 1) <= contentHeight()) first--;
        return from + layout.getLineStart(first);
    }

    public void nextPage() {
        int end = pageEnd(pageStart);
        if (end < text().length()) showAt(end, 1);
    }

    public void prePage() {
        if (pageStart > 0) showAt(previousPageStart(pageStart), -1);
    }

    private void animate(int direction) {
        if (animator != null) animator.cancel();
        if (direction == 0 || switchMode == SwitchMode.SHEAR || previousStart < 0) {
            animationOffset = 0;
            invalidate();
            return;
        }
        animationDirection = direction;
        animator = ValueAnimator.ofFloat(1f, 0f).setDuration(250);
        animator.addUpdateListener(a -> {
            animationOffset = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(backgroundColor);
        String text = text();
        if (text.isEmpty()) return;
        int width = getWidth();
        if (animationOffset > 0f && previousStart >= 0) {
            float shift = animationOffset * width * animationDirection;
            if (switchMode == SwitchMode.TRANSLATE) {
                drawPage(canvas, previousStart, shift - width * animationDirection);
            } else {
                drawPage(canvas, previousStart, 0);
            }
            canvas.save();
            canvas.translate(shift, 0);
            canvas.clipRect(0, 0, width, getHeight());
            canvas.drawColor(backgroundColor);
            canvas.restore();
            drawPage(canvas, pageStart, shift);
        } else {
            drawPage(canvas, pageStart, 0);
        }
    }

    private void drawPage(Canvas canvas, int start, float shift) {
        int end = pageEnd(start);
        StaticLayout layout = layout(text().substring(start, end));
        canvas.save();
        canvas.translate(getPaddingLeft() + shift, getPaddingTop());
        canvas.clipRect(0, 0, contentWidth(), contentHeight());
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP: {
                float dx = event.getX() - downX;
                if (Math.abs(dx) > getWidth() / 8f && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    if (dx < 0) nextPage(); else prePage();
                    return true;
                }
                float share = event.getX() / Math.max(1, getWidth());
                if (share > 1f / 3 && share < 2f / 3) {
                    if (centerAreaClickListener != null) centerAreaClickListener.onCenterClick(share);
                } else {
                    boolean consumed = centerAreaClickListener != null
                            && centerAreaClickListener.onOutSideCenterClick(share);
                    if (!consumed) {
                        if (share <= 1f / 3) prePage(); else nextPage();
                    }
                }
                performClick();
                return true;
            }
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** A chapter found by its title line. */
    private static final class Chapter implements IChapter {
        private final int index;
        private final String title;
        private final int startIndex;
        private final int startParagraph;
        int endParagraph;

        Chapter(int index, String title, int startIndex, int startParagraph) {
            this.index = index;
            this.title = title;
            this.startIndex = startIndex;
            this.startParagraph = startParagraph;
        }

        @Override
        public int getIndex() {
            return index;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public int getStartIndex() {
            return startIndex;
        }

        @Override
        public int getStartParagraphIndex() {
            return startParagraph;
        }

        @Override
        public int getEndParagraphIndex() {
            return endParagraph;
        }

        @Override
        public String toString() {
            return title;
        }
    }
}
