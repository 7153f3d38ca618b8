/*
 * Loads from the app package in one of two modes, set by which constructor ran. With resources
 * set, it accepts Integer resource ids and turns each into an android.resource uri for uriLoader.
 * Otherwise it accepts asset uris and passes the path after the asset prefix to the provider.
 * buildFetcher expects a model that handles accepted, because it casts and strips the prefix
 * without checking.
 */
package loaders;

import android.content.ContentResolver;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;

import com.bumptech.glide.load.data.DataFetcher;

/**
 * Loads from the app package. Built with an AssetManager it loads file:///android_asset/ uris
 * through the provider's asset fetchers; built with Resources it loads resource ids (Integer
 * models) by handing their android.resource uri to the uri loader.
 */
public final class ResourceLoader implements Loader {
    /**
     * handles matches this prefix on the whole uri string, and buildFetcher removes exactly its
     * length.
     */
    private static final String ASSET_PREFIX = "file:///android_asset/";

    public final int kind;
    public final AssetManager assetManager;
    public final AssetFetcherProvider assetFetcherProvider;
    public final Resources resources;
    public final Loader uriLoader;

    public ResourceLoader(int kind, AssetManager assetManager, AssetFetcherProvider assetFetcherProvider) {
        this.kind = kind;
        this.assetManager = assetManager;
        this.assetFetcherProvider = assetFetcherProvider;
        this.resources = null;
        this.uriLoader = null;
    }

    public ResourceLoader(Resources resources, Loader uriLoader) {
        // kind is fixed to 1 in resource mode, so the kind passed to the other constructor only
        // tags asset mode.
        this.kind = 1;
        this.assetManager = null;
        this.assetFetcherProvider = null;
        this.resources = resources;
        this.uriLoader = uriLoader;
    }

    @Override
    public boolean handles(Object model) {
        // A non-null resources field is what selects resource mode; it stays null only after the
        // asset constructor.
        if (this.resources != null) {
            return model instanceof Integer;
        }
        return model instanceof Uri && model.toString().startsWith(ASSET_PREFIX);
    }

    @Override
    public DataFetcher buildFetcher(Object model) {
        if (this.resources != null) {
            int id = (Integer) model;
            Uri uri = new Uri.Builder().scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                    .authority(this.resources.getResourcePackageName(id))
                    .appendPath(this.resources.getResourceTypeName(id))
                    .appendPath(this.resources.getResourceEntryName(id))
                    .build();
            return this.uriLoader.buildFetcher(uri);
        }
        String path = model.toString().substring(ASSET_PREFIX.length());
        return this.assetFetcherProvider.createAssetFetcher(this.assetManager, path);
    }
}
