package loaders;

/**
 * Finds the loader that loads data of dataClass from models of modelClass.
 */
public interface LoaderRegistry {
    Loader build(Class modelClass, Class dataClass);
}
