package app.settings;

/**
 * A dispute reason (id and text) from DISPUTE_REASONS.
 */
public class DisputeReason {
    public String id;
    public String name;

    @Override
    public String toString() {
        return name;
    }
}
