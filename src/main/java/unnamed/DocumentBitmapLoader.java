/*
 * Glide model loader that turns each PageRenderRequest into a Bitmap load: the request itself is
 * the cache key, and a new PdfPageFetcher built from it does the fetching. The nested Factory
 * gives Glide a new DocumentBitmapLoader on each build call, and handles() accepts every request.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

// pdfbitmap 載入器
public class DocumentBitmapLoader implements ModelLoader<PageRenderRequest, Bitmap> {

    @Nullable
    @Override
    public ModelLoader.LoadData<Bitmap> buildLoadData(@NonNull PageRenderRequest model, int width, int height, @NonNull Options options) {
        // A new fetcher is built for every load, and only the request reaches it; width, height
        // and options are not passed on.
        PdfPageFetcher fetcher = new PdfPageFetcher(model);
        return new ModelLoader.LoadData<Bitmap>(model, fetcher);
    }

    @Override
    public boolean handles(@NonNull PageRenderRequest model) {
        // handles 預設皆為 true
        return true;
    }

    public static class Factory implements ModelLoaderFactory<PageRenderRequest, Bitmap> {

        @NonNull
        @Override
        public ModelLoader<PageRenderRequest, Bitmap> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new DocumentBitmapLoader();
        }

        /**
         * The loaders hold nothing that needs releasing.
         */
        @Override
        public void teardown() {
        }
    }
}
