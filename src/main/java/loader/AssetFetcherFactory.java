package loader;

import android.content.res.AssetManager;

import com.bumptech.glide.load.data.DataFetcher;

/** Opens a fetcher for a file in the app's assets. */
public interface AssetFetcherFactory {
    DataFetcher<?> openAssetFetcher(AssetManager assets, String path);
}
