/*
 * Keeps listeners in the order they were added, with no duplicates, and sends each posted state to
 * every one of them.
 */
package events;

import java.util.LinkedHashSet;

/**
 * Tells its listeners of state changes; its monitor guards the listener set.
 */
public final class EventHub {
    public final LinkedHashSet<StateListener> listeners = new LinkedHashSet<>();

    public synchronized void addListener(StateListener listener) {
        this.listeners.add(listener);
    }

    public synchronized void removeListener(StateListener listener) {
        this.listeners.remove(listener);
    }

    public void post(Object state) {
        StateListener[] copy;
        synchronized (this) {
            // Copies the set under the lock and calls the listeners outside it, so a listener may
            // add or remove listeners during post without disturbing the loop.
            copy = this.listeners.toArray(new StateListener[0]);
        }
        for (StateListener listener : copy) {
            listener.onStateChanged(state);
        }
    }
}
