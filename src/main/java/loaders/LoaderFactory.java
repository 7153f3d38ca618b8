package loaders;

/**
 * Builds a loader, using the registry for loaders it delegates to.
 */
public interface LoaderFactory {
    Loader buildLoader(LoaderRegistry registry);
}
