/*
 * Holds what an asset loader needs: a kind tag, the AssetManager to read from, and the factory
 * that opens each asset's fetcher.
 */
package loader;

import android.content.res.AssetManager;

/** Loads asset URIs through the factory's asset fetchers. */
public class AssetModelLoader implements ModelLoader {
    public final int kind;
    public final AssetManager assets;
    public final AssetFetcherFactory factory;

    public AssetModelLoader(int kind, AssetManager assets, AssetFetcherFactory factory) {
        this.kind = kind;
        this.assets = assets;
        this.factory = factory;
    }
}
