package app.loader;

import com.bumptech.glide.load.data.DataFetcher;

/**
 * Loads a model by handing it, converted, to another loader. Kind 1 loads java.net.URL models as
 * the ModelUrl of their text.
 */
public final class DelegatingLoader implements Loader {
    public final Loader delegate;
    public final int kind;

    public DelegatingLoader(Loader delegate, int kind) {
        this.delegate = delegate;
        this.kind = kind;
    }

    @Override
    public DataFetcher buildFetcher(Object model) {
        switch (this.kind) {
            default:
                return this.delegate.buildFetcher(new ModelUrl(model.toString()));
        }
    }
}
