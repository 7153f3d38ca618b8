package loader;

import android.net.Uri;

import com.bumptech.glide.load.data.DataFetcher;

/** Opens a fetcher for a content or file URI. */
public interface UriFetcherFactory {
    DataFetcher<?> openUriFetcher(Uri uri);
}
