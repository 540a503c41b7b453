// Stand-in for android-gpuimage-plus (org.wysaid:gpuimage-plus, native and not served here): the filter runs in
// Java (see CGEFilter), so this class only keeps the image-loading callback the app registers.
package org.wysaid.nativePort;

import android.graphics.Bitmap;

/**
 * Global settings of the filter library.
 */
public class CGENativeLibrary {

    private static LoadImageCallback loadImageCallback;
    private static Object callbackArg;

    /** Loads images named in filter rules (textures), and hears when the library is done with them. */
    public interface LoadImageCallback {
        Bitmap loadImage(String name, Object arg);

        void loadImageOK(Bitmap bmp, Object arg);
    }

    public static void setLoadImageCallback(LoadImageCallback callback, Object arg) {
        loadImageCallback = callback;
        callbackArg = arg;
    }

    /** The image named in a rule, through the registered callback, or null. */
    public static Bitmap loadImage(String name) {
        LoadImageCallback callback = loadImageCallback;
        return callback != null ? callback.loadImage(name, callbackArg) : null;
    }
}
