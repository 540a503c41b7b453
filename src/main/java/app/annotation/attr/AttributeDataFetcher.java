/*
 * Typed key-value access used by every attribute class: each getter and setter takes a store name
 * and a key, and each getter takes a fallback value for absent entries.
 */
package app.annotation.attr;

public interface AttributeDataFetcher {
    float getFloat2(String name, String key, float fallback);

    void setFloat(String name, String key, float value);

    String getString4(String name, String key, String fallback);

    void setInt(String name, String key, int val);

    int getInt2(String name, String key, int fallback);

    boolean getBoolean2(String name, String key, boolean fallback);

    void setString(String name, String key, String val);

    void setBoolean(String name, String key, boolean val);
}
