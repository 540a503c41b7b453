/*
 * Base class for Glide cache keys whose identity is the single string from getKey(). equals
 * compares those strings. hashCode mixes the string's hash with the fixed header hash and keeps
 * the result. The disk-cache digest receives the string's bytes, which are encoded on first use
 * and then kept in keyBytes.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.model.Headers;

import java.security.MessageDigest;

public abstract class CacheKey implements Key {

    public final Headers options = Headers.DEFAULT;
    public int hashCache;

    @Nullable
    public volatile byte[] keyBytes;

    /**
     * 取得物件的 identifier
     *
     * @return identifier
     */
    public abstract String getKey();

    /**
     * 取得 key bytes
     */
    public final byte[] getKeyBytes() {
        if (keyBytes == null)
            this.keyBytes = getKey().getBytes(Key.CHARSET);
        return keyBytes;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CacheKey) {
            CacheKey other = (CacheKey) obj;

            return getKey().equals(other.getKey());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Zero means "not computed yet", so a key whose combined hash really is 0 recomputes it on
        // every call and gets the same value each time; the kept hash is only right while getKey()
        // keeps returning the same string.
        if (hashCache == 0) {
            // 用 getKey hashcode 確定 key 所對應的
            hashCache = getKey().hashCode();
            // 結合 option 之 hashcode
            hashCache = 31 * hashCache + options.hashCode();
        }
        return hashCache;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(getKeyBytes());
    }
}
