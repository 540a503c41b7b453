// Stand-in for Luban (top.zibin:Luban 1.1.8, not served here): downsamples and re-encodes images into a target
// directory.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Image compression: `Luban.with(ctx).load(source).ignoreBy(kb).setTargetDir(dir).setFocusAlpha(b).get()`.
 */
public class Luban {

    private Luban() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    /** Compression settings and sources. */
    public static class Builder {
        private final Context context;
        private final List<InputStreamProvider> providers = new ArrayList<>();
        private int leastCompressSize = 100;
        private String targetDir;
        private boolean focusAlpha;

        Builder(Context context) {
            this.context = context;
        }

        public Builder load(InputStreamProvider provider) {
            providers.add(provider);
            return this;
        }

        public Builder load(final File file) {
            return load(new InputStreamProvider() {
                @Override
                public InputStream open() throws IOException {
                    return new FileInputStream(file);
                }

                @Override
                public String getPath() {
                    return file.getAbsolutePath();
                }
            });
        }

        public Builder load(String path) {
            return load(new File(path));
        }

        /** Files smaller than this many KB are returned as they are (a negative value compresses everything). */
        public Builder ignoreBy(int size) {
            leastCompressSize = size;
            return this;
        }

        public Builder setTargetDir(String dir) {
            targetDir = dir;
            return this;
        }

        /** Keeps transparency by writing PNG instead of JPEG. */
        public Builder setFocusAlpha(boolean focusAlpha) {
            this.focusAlpha = focusAlpha;
            return this;
        }

        /** Compresses every source and returns the result files, in order. */
        public List<File> get() throws IOException {
            List<File> results = new ArrayList<>();
            for (InputStreamProvider provider : providers) {
                results.add(compress(provider));
            }
            return results;
        }

        private File compress(InputStreamProvider provider) throws IOException {
            String path = provider.getPath();
            if (path != null && leastCompressSize > 0) {
                File source = new File(path);
                if (source.exists() && source.length() <= (long) leastCompressSize << 10) {
                    return source;
                }
            }
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = provider.open()) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                throw new IOException("Luban: not an image");
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = computeSize(bounds.outWidth, bounds.outHeight);
            Bitmap bitmap;
            // Unlike Luban, which turns a JPEG upright by its EXIF orientation after decoding,
            // this stub keeps the decoded pixels as they are stored, so a rotated photo comes out
            // sideways.
            try (InputStream in = provider.open()) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) throw new IOException("Luban: cannot decode the image");
            boolean png = focusAlpha;
            File target = targetFile(png ? ".png" : ".jpg");
            try (FileOutputStream out = new FileOutputStream(target)) {
                bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 60, out);
            } finally {
                bitmap.recycle();
            }
            return target;
        }

        private File targetFile(String suffix) throws IOException {
            File dir = targetDir != null ? new File(targetDir) : new File(context.getCacheDir(), "luban_disk_cache");
            if (!dir.exists() && !dir.mkdirs()) throw new IOException("Luban: cannot create " + dir);
            return new File(dir, System.currentTimeMillis() + "" + (int) (Math.random() * 1000) + suffix);
        }

        /** Sample size that brings the long side near 1280 px, by the image's aspect ratio. */
        private static int computeSize(int width, int height) {
            width = width % 2 == 1 ? width + 1 : width;
            height = height % 2 == 1 ? height + 1 : height;
            int longSide = Math.max(width, height);
            int shortSide = Math.min(width, height);
            float scale = (float) shortSide / longSide;
            if (scale <= 1 && scale > 0.5625f) {
                if (longSide < 1664) return 1;
                if (longSide < 4990) return 2;
                if (longSide < 10240) return 4;
                return Math.max(1, longSide / 1280);
            } else if (scale > 0.5f) {
                return Math.max(1, longSide / 1280);
            }
            return (int) Math.ceil(longSide / (1280.0 / scale));
        }
    }
}
