/*
 * Accepts Uri models whose scheme is content, file or android.resource, and hands each one
 * unchanged to the provider's fetcher. That makes it a fit for the uri loader that ResourceLoader
 * passes its android.resource uris to.
 */
package loaders;

import android.content.ContentResolver;
import android.net.Uri;

import com.bumptech.glide.load.data.DataFetcher;

/**
 * Loads content, file and android.resource uris through the provider's fetchers.
 */
public final class UriDataLoader implements Loader {
    public final UriFetcherProvider provider;

    public UriDataLoader(UriFetcherProvider provider) {
        this.provider = provider;
    }

    @Override
    public boolean handles(Object model) {
        if (!(model instanceof Uri)) {
            return false;
        }
        // The comparison is case-sensitive. A uri without a scheme gives null here, which matches
        // none of the three, so it is rejected.
        String scheme = ((Uri) model).getScheme();
        return ContentResolver.SCHEME_CONTENT.equals(scheme) || ContentResolver.SCHEME_FILE.equals(scheme)
                || ContentResolver.SCHEME_ANDROID_RESOURCE.equals(scheme);
    }

    @Override
    public DataFetcher buildFetcher(Object model) {
        return this.provider.createUriFetcher((Uri) model);
    }
}
