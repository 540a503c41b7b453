/*
 * Glide model loader that turns each AnnotationOverlay into a Bitmap load: the overlay itself is
 * the cache key, and a new AnnotationFetcher built from it does the fetching. The nested Factory
 * gives Glide a new ThumbnailBitmapLoader on each build call, and handles() accepts every overlay.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

// 縮略圖載入器
public class ThumbnailBitmapLoader implements ModelLoader<AnnotationOverlay, Bitmap> {

    @Nullable
    @Override
    public ModelLoader.LoadData<Bitmap> buildLoadData(@NonNull AnnotationOverlay model, int width, int height, @NonNull Options options) {
        // A new fetcher is built for every load, and only the overlay reaches it; width, height
        // and options are not passed on.
        AnnotationFetcher fetcher = new AnnotationFetcher(model);
        return new ModelLoader.LoadData<Bitmap>(model, fetcher);
    }

    @Override
    public boolean handles(@NonNull AnnotationOverlay model) {
        // handles 預設皆為 true
        return true;
    }

    public static class Factory implements ModelLoaderFactory<AnnotationOverlay, Bitmap> {

        @NonNull
        @Override
        public ModelLoader<AnnotationOverlay, Bitmap> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new ThumbnailBitmapLoader();
        }

        /**
         * The loaders hold nothing that needs releasing.
         */
        @Override
        public void teardown() {
        }
    }
}
