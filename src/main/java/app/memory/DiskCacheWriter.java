/*
 * Disk cache contract keyed by CacheKey: write stores through the given writer, and getFile
 * locates the stored file.
 */
package app.memory;

import app.context.ContextHolder;
import app.key.CacheKey;

import java.io.File;

public interface DiskCacheWriter {
    void write(CacheKey key, ContextHolder writer);

    File getFile(CacheKey key);
}
