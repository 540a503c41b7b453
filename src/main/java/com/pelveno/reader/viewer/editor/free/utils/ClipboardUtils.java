/*
 * Reads and writes plain text on the system clipboard through a singleton. The read returns ""
 * rather than null when there is no context, clip, item or text, or when any exception occurs, and
 * isClipboardEmpty builds on that. copyText catches every Throwable, so callers never see a
 * failure.
 */
package com.pelveno.reader.viewer.editor.free.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import kotlin.Result;

import app.runtime.FailureWrapperKt;
import kotlin.Unit;

public final class ClipboardUtils {

    /**
     * Shared instance; the private constructor prevents any other instance.
     */
    public static final ClipboardUtils INSTANCE = new ClipboardUtils();

    private ClipboardUtils() {
    }

    public final String getClipboardText(Context context) {
        try {
            ClipboardManager clipboardManager = (ClipboardManager) (context != null ? context.getSystemService(Context.CLIPBOARD_SERVICE) : null);
            if (clipboardManager != null && clipboardManager.hasPrimaryClip()) {
                ClipData clipData = clipboardManager.getPrimaryClip();
                if (clipData == null) {
                    return "";
                }
                // No items on the clipboard.
                if (clipData.getItemCount() < 1) {
                    return "";
                }
                // Only the first item is read; an item without text yields null and falls through
                // to "".
                ClipData.Item clipItem = clipData.getItemAt(0);
                CharSequence result = clipItem != null ? clipItem.getText() : null;
                if (result != null) {
                    String clipboardText = result.toString();
                    if (clipboardText != null) {
                        return clipboardText;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return "";
    }

    public final boolean isClipboardEmpty(Context context) {
        CharSequence text = getClipboardText(context);
        // getClipboardText returns "" rather than null, so in practice this is a length check.
        return text == null || text.length() == 0;
    }

    public final void copyText(Context context, String text) {
        try {
            Result.Companion companion = Result.Companion;
            ClipboardManager clipboardManager = (ClipboardManager) ((context != null) ? context.getSystemService(Context.CLIPBOARD_SERVICE) : null);
            if (clipboardManager == null) return;
            // The current clip is set again before the new plain-text clip replaces it.
            ClipData mClip = clipboardManager.getPrimaryClip();
            if (null != mClip) {
                clipboardManager.setPrimaryClip(mClip);
            }
            // The clip gets a null label and carries the given text.
            clipboardManager.setPrimaryClip(android.content.ClipData.newPlainText(null, text));
            Object result = Unit.INSTANCE;
        } catch (Throwable th) {
            Result.Companion companion2 = Result.Companion;
            Object result = FailureWrapperKt.createFailure(th);
        }
    }
}
