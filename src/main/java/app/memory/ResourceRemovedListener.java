package app.memory;

import app.engine.SizedResource;

/**
 * Told of a resource the memory cache let go of.
 */
public interface ResourceRemovedListener {
    void onResourceRemoved(SizedResource resource);
}
