/*
 * Implements the fetcher over Android SharedPreferences. The name argument picks a private
 * preferences file and the key picks the entry within it. Every call looks the file up again, and
 * every setter commits on its own.
 */
package app.annotation.attr;

import android.content.Context;

public class SharedPrefsFetcher implements AttributeDataFetcher {
    private Context context;

    public SharedPrefsFetcher(Context context) {
        this.context = context;
    }

    @Override
    public float getFloat2(String name, String key, float fallback) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getFloat(key, fallback);
    }

    @Override
    public void setFloat(String name, String key, float value) {
        // commit writes synchronously, and its boolean result is discarded, so callers cannot tell
        // whether the write succeeded.
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putFloat(key, value).commit();
    }

    @Override
    public String getString4(String name, String key, String fallback) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, fallback);
    }

    @Override
    public void setInt(String name, String key, int val) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putInt(key, val).commit();
    }

    @Override
    public int getInt2(String name, String key, int fallback) {
        // Android's typed getters throw ClassCastException when a key holds a value of another
        // type, so each key must always be written and read with the same type.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getInt(key, fallback);
    }

    @Override
    public boolean getBoolean2(String name, String key, boolean fallback) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE).getBoolean(key, fallback);
    }

    @Override
    public void setString(String name, String key, String val) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(key, val).commit();
    }

    @Override
    public void setBoolean(String name, String key, boolean val) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putBoolean(key, val).commit();
    }
}
