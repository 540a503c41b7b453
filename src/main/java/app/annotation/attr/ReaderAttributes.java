/*
 * Owns the reader-wide drawing state and the annotation settings. The constructor connects
 * preferences-backed storage to AnnotationAttributes, so load and save can be called straight
 * away. load refreshes the annotation settings, decodes the bookmark image once under a shared
 * lock and configures two fill paints; save persists only the annotation settings.
 */
package app.annotation.attr;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;

import com.briribex.kmpdfreader.R;

public class ReaderAttributes {
    private String tag = "KMReaderAttr";
    private Context context;
    private AttributeDataFetcher dataFetcher;   //数据获取的接口
    private AnnotationAttributes annotationAttrs;


    public Rect bookmarkRect;
    public Bitmap bookmarkBitmap;
    public Paint primaryPaint = new Paint();
    public Paint secondaryPaint = new Paint();
    /**
     * Public monitor guarding bookmarkBitmap and bookmarkRect. Code that reads them should hold it
     * too, since load may replace the bitmap.
     */
    public final Object lock = new Object();

    private int primaryColor = 0x77FFFF00;    //不同色系的画笔颜色
    private int secondaryColor = 0x77FF0000;

    public ReaderAttributes(Context context) {
        this.context = context;
        // Storage is set on the annotation settings before anything can call load, which would
        // otherwise fail for lack of a fetcher.
        this.dataFetcher = new SharedPrefsFetcher(context);
        this.annotationAttrs = new AnnotationAttributes(context);
        annotationAttrs.setDataFetcher(dataFetcher);
    }

    public void load() {
        annotationAttrs.load();
        //书签 Bitmap
        synchronized (lock) {
            // Decodes only when the bitmap is absent or recycled, so repeated load calls reuse one
            // bitmap. The rect is sized to the image and set only after a successful decode.
            if (bookmarkBitmap == null || bookmarkBitmap.isRecycled()) {
                bookmarkBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.view_pic_bookmark);
                if (bookmarkBitmap != null && !bookmarkBitmap.isRecycled()) {
                    bookmarkRect = new Rect(0, 0, bookmarkBitmap.getWidth(), bookmarkBitmap.getHeight());
                }
            }
        }

        primaryPaint.setAntiAlias(true);
        primaryPaint.setStyle(Paint.Style.FILL);
        primaryPaint.setColor(primaryColor);

        secondaryPaint.setAntiAlias(true);
        secondaryPaint.setStyle(Paint.Style.FILL);
        secondaryPaint.setColor(secondaryColor);
    }

    public AnnotationAttributes getAnnotationAttrs() {
        return annotationAttrs;
    }

    /**
     * Paints and bitmap are not persisted; load rebuilds them each time.
     */
    public void save() {
        annotationAttrs.save();
    }
}
