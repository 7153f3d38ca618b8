package events;

/**
 * Told when the state it watches changes.
 */
public interface StateListener {
    void onStateChanged(Object state);
}
