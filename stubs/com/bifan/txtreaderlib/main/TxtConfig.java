// Stand-in for TxtReaderLib (com.github.bifan-wei:TxtReader, JitPack only, not served here): reader settings kept in SharedPreferences.
package com.bifan.txtreaderlib.main;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Text size limits (px) and the saved reader settings.
 */
public class TxtConfig {

    public static final int MIN_TEXT_SIZE = 30;
    public static final int MAX_TEXT_SIZE = 90;
    public static final int DEFAULT_TEXT_SIZE = 45;

    private static final String PREFS = "txt_reader_config";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void saveIsOnVerticalPageMode(Context context, boolean vertical) {
        prefs(context).edit().putBoolean("vertical_page_mode", vertical).apply();
    }

    public static boolean isOnVerticalPageMode(Context context) {
        return prefs(context).getBoolean("vertical_page_mode", false);
    }

    public static void saveTextColor(Context context, int color) {
        prefs(context).edit().putInt("text_color", color).apply();
    }

    public static int getTextColor(Context context) {
        return prefs(context).getInt("text_color", 0xFF101010);
    }

    public static void saveSelectedTextColor(Context context, int color) {
        prefs(context).edit().putInt("selected_text_color", color).apply();
    }

    public static int getSelectedTextColor(Context context) {
        return prefs(context).getInt("selected_text_color", 0xFFEEEEEE);
    }

    public static void saveBackgroundColor(Context context, int color) {
        prefs(context).edit().putInt("background_color", color).apply();
    }

    public static int getBackgroundColor(Context context) {
        return prefs(context).getInt("background_color", 0xFFFFFFFF);
    }

    static void saveProgress(Context context, String path, int offset) {
        prefs(context).edit().putInt("progress_" + path, offset).apply();
    }

    static int getProgress(Context context, String path) {
        return prefs(context).getInt("progress_" + path, 0);
    }
}
