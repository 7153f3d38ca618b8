package app.status;

/**
 * Told of status changes.
 */
public interface StatusListener {
    void onStatus(StatusEvent event);
}
