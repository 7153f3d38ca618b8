package loader;

/** Builds a ModelLoader. */
public interface LoaderFactory {
    ModelLoader createLoader(MultiLoaderFactory loaders);
}
