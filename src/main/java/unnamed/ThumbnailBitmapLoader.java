package unnamed;

import a0.n_2;
import a0.o_2;
import a0.r_2;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import options.d_2;

// 縮略圖載入器
public class ThumbnailBitmapLoader implements n_2<AnnotationOverlay, Bitmap> {

    /**
     * Each call builds a new AnnotationFetcher for the given overlay.
     */
    @Nullable
    @Override
    public n_2.a_2<Bitmap> b(@NonNull AnnotationOverlay model, int width, int height, @NonNull d_2 options) {
        AnnotationFetcher fetcher = new AnnotationFetcher(model);
        return new n_2.a_2<Bitmap>(model, fetcher);
    }

    /**
     * Every AnnotationOverlay is accepted.
     */
    @Override
    public boolean a(@NonNull AnnotationOverlay model) {
        // handles 預設皆為 true
        return true;
    }

    public static class Factory implements o_2<AnnotationOverlay, Bitmap> {

        /**
         * Each call returns a new loader.
         */
        @NonNull
        @Override
        public n_2<AnnotationOverlay, Bitmap> a(r_2 multiFactory) {
            return new ThumbnailBitmapLoader();
        }
    }
}
