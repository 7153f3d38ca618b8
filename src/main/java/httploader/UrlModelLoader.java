package httploader;

import loader.ModelLoader;

/** Loads http(s) URLs; modelCache holds the URL cache (a CallbackAdapter of kind 11). */
public class UrlModelLoader implements ModelLoader {
    public final Object modelCache;

    public UrlModelLoader(Object modelCache) {
        this.modelCache = modelCache;
    }
}
