/*
 * Stores the theme color and color index in a private SharedPreferences file and caches them in
 * static fields. A ThemePrefs must be constructed before the static setters are used, because they
 * write through the static editor the constructor creates. loadTheme copies the stored values into
 * themeColor and themeColorIndex, and each setter commits immediately.
 */
package com.pelveno.reader.viewer.editor.free.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.pelveno.reader.viewer.editor.free.R;

@SuppressWarnings({"UnusedReturnValue", "unused"})
public class ThemePrefs {

    // Stays -1 until loadTheme runs.
    public static int themeColor = -1;
    public static int themeColorIndex = -1;
    public static boolean themeEnabled = true;
    // Shared by every instance; each new ThemePrefs replaces it.
    private static SharedPreferences.Editor editor;
    private final int defaultIndex = 0;
    private Context context;

    @SuppressLint("CommitPrefEdits")
    public ThemePrefs(@NonNull Context context) {
        this.context = context;
        editor = getPrefs(context).edit();
    }

    @NonNull
    public static SharedPreferences getPrefs(@NonNull Context context) {
        return context.getSharedPreferences("[[pdf_reader_plus_global]]", Context.MODE_PRIVATE);
    }

    public static void setThemeColor(int color) {
        editor.putInt("theme_color", color);
        commitEdits();
    }

    public static void setThemeColorIndex(int index) {
        editor.putInt("theme_color_index", index);
        commitEdits();
    }

    public void loadTheme() {
        themeColor = readThemeColor(context);
        themeColorIndex = readThemeColorIndex(context);
    }

    public static void commitEdits() {
        // commit writes synchronously and returns a success flag, which is ignored here.
        editor.commit();
    }

    private int readThemeColor(@NonNull Context context) {
        // If no color has been saved, the toolbar background color resource is used.
        return getPrefs(context).getInt("theme_color", ContextCompat.getColor(context, R.color.toolbar_background));
    }

    private int readThemeColorIndex(@NonNull Context context) {
        return getPrefs(context).getInt("theme_color_index", defaultIndex);
    }
}
