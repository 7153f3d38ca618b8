package loaders;

import com.bumptech.glide.load.data.DataFetcher;

/**
 * Turns a model (a uri, a resource id) into the fetcher that loads its data.
 */
public interface Loader {
    boolean handles(Object model);

    DataFetcher buildFetcher(Object model);
}
