package collection;

import java.util.ArrayDeque;

/**
 * A small pool of reusable objects, holding at most the capacity given.
 */
public class ObjectPool {
    public final int capacity;
    private final ArrayDeque<Object> items = new ArrayDeque<>();

    public ObjectPool(int capacity) {
        this.capacity = capacity;
    }

    public synchronized Object acquire() {
        return items.poll();
    }

    public synchronized boolean release(Object item) {
        if (items.size() >= capacity) return false;
        items.push(item);
        return true;
    }
}
