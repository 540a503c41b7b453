package util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens a link from an annotation or form button: mailto links in a mail app, anything else in a
 * browser. A missing app is reported to the callback instead of failing.
 */
public class LinkOpener {

    public interface Callback {
        void onOpened();

        void onNoEmailApp();

        void onNoBrowseApp();

        /**
         * Called last, whatever happened.
         */
        void onDone();
    }

    public static void open(Context context, String url, Callback callback) {
        if (context == null || TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onDone();
            }
            return;
        }
        boolean mail = url.toLowerCase().startsWith("mailto:");
        String target = url;
        // A bare host such as "www.example.com" gets a scheme so a browser accepts it.
        if (!mail && !url.contains("://")) {
            target = "http://" + url;
        }
        Intent intent = mail
                ? new Intent(Intent.ACTION_SENDTO, Uri.parse(target))
                : new Intent(Intent.ACTION_VIEW, Uri.parse(target));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            if (callback != null) {
                callback.onOpened();
            }
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                if (mail) {
                    callback.onNoEmailApp();
                } else {
                    callback.onNoBrowseApp();
                }
            }
        }
        if (callback != null) {
            callback.onDone();
        }
    }
}
