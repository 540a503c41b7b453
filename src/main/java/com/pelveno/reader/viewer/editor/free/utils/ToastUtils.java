/*
 * Shows short toasts on the main thread and cancels the previous toast, so only the latest stays
 * visible. Callers may be on any thread, because each request is posted through a lazily created
 * main-looper Handler.
 */
package com.pelveno.reader.viewer.editor.free.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {
    private static Toast toast;
    private static Handler mainHandler;

    /**
     * Synchronized so that concurrent first calls create only one Handler.
     */
    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private static void displayToast(Context context, String str, int toastDuration) {
        // The application context keeps the caller's context out of the static toast field.
        toast = Toast.makeText(context.getApplicationContext(), str, toastDuration);
        toast.show();
    }

    public static void queueToast(final Context context, final String str, final int toastDuration) {
        getMainHandler().post(() -> {
            if (toast != null) {
                toast.cancel();
            }
            displayToast(context, str, toastDuration);
        });
    }

    public static void showToastFromResource(Context context, int resId) {
        if (context != null) {
            // A duration of 0 is Toast.LENGTH_SHORT.
            queueToast(context, context.getResources().getString(resId), 0);
        }
    }

    public static void showToastMessage(Context context, String str) {
        if (context != null) {
            queueToast(context, str, 0);
        }
    }
}
