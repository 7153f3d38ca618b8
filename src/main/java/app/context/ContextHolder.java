package app.context;

import java.io.File;

/**
 * Writes one disk cache entry's data into the file the cache gives it; false when nothing was
 * written.
 */
public interface ContextHolder {
    boolean write(File file);
}
