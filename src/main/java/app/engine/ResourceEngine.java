package app.engine;

import app.memory.ResourceRemovedListener;

/**
 * Owns the loaded resources; those the memory cache lets go of are recycled.
 */
public final class ResourceEngine implements ResourceRemovedListener {
    public final ResourceRecycler resourceRecycler = new ResourceRecycler();

    @Override
    public void onResourceRemoved(SizedResource resource) {
        this.resourceRecycler.recycle(resource, true);
    }
}
