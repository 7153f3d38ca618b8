package loaders;

import android.content.res.AssetManager;

import com.bumptech.glide.load.data.DataFetcher;

/**
 * Makes the fetcher for one asset path.
 */
public interface AssetFetcherProvider {
    DataFetcher createAssetFetcher(AssetManager assetManager, String path);
}
