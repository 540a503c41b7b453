package b1;

import android.content.Context;

import com.briribex.kmpdfreader.reader.KMPDFReaderView;

/** The reader's text searcher, created with the reader's context. */
public class ContextTextSearcher extends TextSearcher {
    private final Context context;

    public ContextTextSearcher(Context context, KMPDFReaderView readerView) {
        super(readerView);
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
