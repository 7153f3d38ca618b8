package storage;

import android.content.Context;

import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;

/**
 * The directory of the request cache: "volley" under the app's cache directory, looked up when
 * the cache first needs it.
 */
public final class CacheDirSupplier implements DiskBasedCache.FileSupplier {
    public final Context context;
    private File directory;

    public CacheDirSupplier(Context context) {
        this.context = context;
    }

    @Override
    public File get() {
        if (this.directory == null) {
            this.directory = new File(this.context.getCacheDir(), "volley");
        }
        return this.directory;
    }
}
