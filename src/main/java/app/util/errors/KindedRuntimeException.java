/*
 * Runtime exception carrying an integer kind; for kind 0, getMessage replaces any given message
 * with a fixed heading, and the no-argument constructor sets kind 6 with a missing-fields message.
 */
package app.util.errors;

public final class KindedRuntimeException extends RuntimeException {
    public final int kind;

    @Override // java.lang.Throwable
    public String getMessage() {
        // For kind 0 the message passed to the constructor is still stored but never returned
        // here.
        return this.kind != 0 ? super.getMessage() : "Chain of Causes for CompositeException In Order Received =>";
    }

    public KindedRuntimeException() {
        super("Message was missing required fields.  (Lite runtime could not determine which fields were missing).");
        this.kind = 6;
    }

    public KindedRuntimeException(int i) {
        super();
        this.kind = i;
    }

    public KindedRuntimeException(int i, String message, Throwable cause) {
        super(message, cause);
        this.kind = i;
    }

    public KindedRuntimeException(String message, int i) {
        super(message);
        this.kind = i;
    }

    public KindedRuntimeException(int i, Throwable cause) {
        super(cause);
        this.kind = i;
    }
}
