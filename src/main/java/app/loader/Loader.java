package app.loader;

import com.bumptech.glide.load.data.DataFetcher;

/**
 * Turns a model into the fetcher that loads its data.
 */
public interface Loader {
    DataFetcher buildFetcher(Object model);
}
