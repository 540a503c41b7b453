/*
 * Describes one named setting: a string key, an optional default value, and an updater that writes
 * the key bytes and a chosen value into a MessageDigest. Options built with of supply their own
 * updater. Those from ofKey or ofDefault share a no-op updater, so they add nothing to a digest.
 * Identity comes from the key string alone, so two Options with the same key are interchangeable
 * as map keys.
 */
package options;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

public final class Option<T> {

    /**
     * Ignores every argument, which is why emptyUpdater can cast this single instance to an
     * Updater of any type.
     */
    private static final Updater<Object> EMPTY_UPDATER = new Updater<Object>() {
        @Override
        public void update(@NonNull byte[] keyBytes,
                           @NonNull Object value,
                           @NonNull MessageDigest messageDigest) {
            // Do nothing.
        }
    };

    private final String key;

    @Nullable
    private final T value;
    private final Updater<T> updater;

    /**
     * Encoded lazily on the first update. The field is volatile so other threads see the finished
     * array. A race between threads only encodes the same bytes twice.
     */
    private volatile byte[] keyBytes;


    private Option(@NonNull String key, @Nullable T value, @NonNull Updater<T> updater) {
        this.key = Preconditions.checkNotEmpty(key);
        this.value = value;
        this.updater = Preconditions.checkNotNull(updater);
    }

    @NonNull
    private byte[] getKeyBytes() {
        if (keyBytes == null) {
            keyBytes = key.getBytes(Key.CHARSET);
        }
        return keyBytes;
    }

    @Override
    public boolean equals(Object o) {
        // The default value and updater are not compared, which matches hashCode, since that also
        // uses only the key.
        if (o instanceof Option) {
            Option<?> other = (Option<?>) o;
            return key.equals(other.key);
        }
        return false;
    }

    @NonNull
    public static <T> Option<T> of(@NonNull String key, @Nullable T value,
                                   @NonNull Updater<T> updater) {
        return new Option<>(key, value, updater);
    }

    @NonNull
    private static <T> Updater<T> emptyUpdater() {
        return (Updater) EMPTY_UPDATER;
    }

    @NonNull
    public static <T> Option<T> ofKey(@NonNull String key) {
        return new Option<>(key, null, Option.<T>emptyUpdater());
    }

    @NonNull
    public static <T> Option<T> ofDefault(@NonNull String key, @NonNull T defaultValue) {
        return new Option<>(key, defaultValue, Option.<T>emptyUpdater());
    }

    @Nullable
    public T getValue() {
        return value;
    }

    public void update(@NonNull T value, @NonNull MessageDigest messageDigest) {
        updater.update(getKeyBytes(), value, messageDigest);
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    @Override
    public String toString() {
        return "Option{"
                + "key='" + key
                + '\''
                + '}';
    }

    public interface Updater<T> {

        void update(@NonNull byte[] keyBytes, @NonNull T value, @NonNull MessageDigest messageDigest);
    }
}
