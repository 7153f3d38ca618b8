package app.lru;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A cache bounded by the summed size of its items, evicting the least recently used first.
 * Subclasses give each item's size and are told of every item that leaves by eviction or
 * replacement.
 */
public class LruCacheBase {
    private final LinkedHashMap<Object, Object> cache = new LinkedHashMap<>(100, 0.75f, true);
    protected long maxSize;
    private long currentSize;

    public LruCacheBase(long size) {
        this.maxSize = size;
    }

    /**
     * The size of one item; 1 unless a subclass says otherwise.
     */
    public int getSize(Object item) {
        return 1;
    }

    /**
     * Told of an item that left the cache; nothing by default.
     */
    public void onItemRemoved(Object key, Object item) {
    }

    public synchronized long getMaxSize() {
        return this.maxSize;
    }

    public synchronized long getCurrentSize() {
        return this.currentSize;
    }

    public synchronized Object get(Object key) {
        return this.cache.get(key);
    }

    /**
     * Adds the item and evicts the least recently used items past the maximum size. An item as
     * large as the whole cache is not kept: it is reported removed at once and null returned.
     * Otherwise returns the item it replaced, if any.
     */
    public synchronized Object put(Object key, Object item) {
        int itemSize = getSize(item);
        if (itemSize >= this.maxSize) {
            onItemRemoved(key, item);
            return null;
        }
        if (item != null) {
            this.currentSize += itemSize;
        }
        Object old = this.cache.put(key, item);
        if (old != null) {
            this.currentSize -= getSize(old);
            if (!old.equals(item)) {
                onItemRemoved(key, old);
            }
        }
        trimToSize(this.maxSize);
        return old;
    }

    public synchronized Object remove(Object key) {
        Object item = this.cache.remove(key);
        if (item != null) {
            this.currentSize -= getSize(item);
        }
        return item;
    }

    public void clearMemory() {
        trimToSize(0L);
    }

    /**
     * Evicts least recently used items until the total size is at most size.
     */
    public synchronized void trimToSize(long size) {
        Iterator<Map.Entry<Object, Object>> iterator = this.cache.entrySet().iterator();
        while (this.currentSize > size && iterator.hasNext()) {
            Map.Entry<Object, Object> last = iterator.next();
            Object item = last.getValue();
            this.currentSize -= getSize(item);
            Object key = last.getKey();
            iterator.remove();
            onItemRemoved(key, item);
        }
    }
}
