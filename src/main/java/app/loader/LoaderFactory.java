package app.loader;

/**
 * Builds a loader, using the registry for loaders it delegates to.
 */
public interface LoaderFactory {
    Loader build(LoaderRegistry registry);
}
