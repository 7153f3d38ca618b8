package app.status;

/**
 * A status change: its code and an optional message.
 */
public final class StatusEvent {
    public final int status;
    public final String message;

    public StatusEvent(int status, String message) {
        this.status = status;
        this.message = message;
    }
}
