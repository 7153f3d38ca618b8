package loader;

/** The registry of loader factories a LoaderFactory may draw on. */
public interface MultiLoaderFactory {
}
