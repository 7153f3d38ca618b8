/*
 * LRU cache whose entries are SizedResource objects, each weighed by its own getSize; a null entry
 * weighs 1. Evicted entries go to the listener's recycler when a listener is set. trimToLevel maps
 * memory-trim levels to emptying the cache or halving it.
 */
package app.memory;

import app.engine.ResourceEngine;
import app.engine.SizedResource;

import app.lru.LruCacheBase;

public final class LruResourceCache extends LruCacheBase {

    /**
     * Must be a ResourceEngine because onItemRemoved casts it. While it is null, evictions are not
     * recycled.
     */
    public ResourceRemovedListener listener;

    public LruResourceCache(long size) {
        super(size);
    }

    @Override // app.lru.LruCacheBase
    public final int getSize(Object item) {
        SizedResource sizedResource = (SizedResource) item;
        return sizedResource == null ? 1 : sizedResource.getSize();
    }

    @Override // app.lru.LruCacheBase
    public final void onItemRemoved(Object key, Object item) {
        SizedResource sizedResource = (SizedResource) item;
        ResourceRemovedListener resourceRemovedListener = this.listener;
        if (resourceRemovedListener != null && sizedResource != null) {
            ResourceEngine resourceEngine = (ResourceEngine) resourceRemovedListener;
            resourceEngine.resourceRecycler.recycle(sizedResource, true);
        }
    }

    // Levels follow the ComponentCallbacks2.TRIM_MEMORY_* values
    public final void trimToLevel(int level) {
        // Level 40 or above empties the cache. Levels 20 to 39, or exactly 15, trim to half of
        // maxSize, so 100 MB becomes 50 MB. Levels 5 and 10 change nothing.
        if (level >= 40) {
            trimToSize(0L);
        } else if (level >= 20 || level == 15) {
            long currentMaxSize;
            // maxSize is read under this object's lock, then trimming runs after the lock is
            // released.
            synchronized (this) {
                currentMaxSize = this.maxSize;
            }
            trimToSize(currentMaxSize / 2L);
        }
    }
}
