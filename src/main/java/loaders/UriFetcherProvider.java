package loaders;

import android.net.Uri;

import com.bumptech.glide.load.data.DataFetcher;

/**
 * Makes the fetcher for one content uri.
 */
public interface UriFetcherProvider {
    DataFetcher createUriFetcher(Uri uri);
}
