/*
 * Holds the values chosen for Option keys and acts as a Glide Key. get returns a set value or else
 * the Option's default. updateDiskCacheKey feeds each stored entry through its Option's updater.
 * Equality and hashing delegate to the map, so two instances match when they hold equal values
 * under the same key strings.
 */
package options;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.CachedHashCodeArrayMap;

import java.security.MessageDigest;

public final class Options implements Key {

    private final ArrayMap<Option<?>, Object> values = new CachedHashCodeArrayMap<>();

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        for (int i = 0; i < values.size(); i++) {
            Option<?> key = values.keyAt(i);
            Object value = values.valueAt(i);

            updateEntry(key, value, messageDigest);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof Options) {
            Options other = (Options) o;
            return values.equals(other.values);
        }
        return false;
    }

    /**
     * Captures the wildcard type as T so the stored Object can be handed to the Option's typed
     * update method.
     */
    @SuppressWarnings("unchecked")
    private static <T> void updateEntry(@NonNull Option<T> key, @NonNull Object value,
                                        @NonNull MessageDigest messageDigest) {
        key.update((T) value, messageDigest);
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public <T> T get(@NonNull Option<T> option) {
        return values.containsKey(option)
                ? (T) values.get(option)
                : option.getValue();
    }

    public void putAll(@NonNull Options other) {
        // The cast selects the SimpleArrayMap overload of putAll. Entries from other overwrite
        // entries here that have equal keys.
        values.putAll((SimpleArrayMap<Option<?>, Object>) other.values);
    }

    @NonNull
    public <T> Options set(@NonNull Option<T> option, @NonNull T o) {
        this.values.put(option, o);
        return this;
    }

    @Override
    public int hashCode() {
        return values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{" + "values=" + values + '}';
    }
}
