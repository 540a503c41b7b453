package unnamed;

import a0.n_2;
import a0.o_2;
import a0.r_2;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import options.d_2;

// pdfbitmap 載入器
public class DocumentBitmapLoader implements n_2<PageRenderRequest, Bitmap> {

    /**
     * Each call builds a new PdfPageFetcher for the given request.
     */
    @Nullable
    @Override
    public n_2.a_2<Bitmap> b(@NonNull PageRenderRequest model, int width, int height, @NonNull d_2 options) {
        PdfPageFetcher fetcher = new PdfPageFetcher(model);
        return new n_2.a_2<Bitmap>(model, fetcher);
    }

    /**
     * Every PageRenderRequest is accepted.
     */
    @Override
    public boolean a(@NonNull PageRenderRequest model) {
        // handles 預設皆為 true
        return true;
    }

    public static class Factory implements o_2<PageRenderRequest, Bitmap> {

        /**
         * Each call returns a new loader.
         */
        @NonNull
        @Override
        public n_2<PageRenderRequest, Bitmap> a(r_2 multiFactory) {
            return new DocumentBitmapLoader();
        }
    }
}
