package app.key;

import java.security.MessageDigest;

/**
 * A cache key: adds its identifying bytes to the digest that names its disk cache entry.
 */
public interface CacheKey {
    void updateDiskCacheKey(MessageDigest messageDigest);
}
