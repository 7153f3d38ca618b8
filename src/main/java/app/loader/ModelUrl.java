/*
 * Equality and hash come only from the url text, so instances with the same text act as one key in
 * maps and caches.
 */
package app.loader;

/**
 * A URL as a load model.
 */
public final class ModelUrl {
    public final String url;

    public ModelUrl(String url) {
        this.url = url;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ModelUrl && ((ModelUrl) other).url.equals(this.url);
    }

    @Override
    public int hashCode() {
        return this.url.hashCode();
    }

    @Override
    public String toString() {
        return this.url;
    }
}
