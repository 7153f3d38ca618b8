package checks;

/**
 * Argument checks that fail with a NullPointerException carrying the given message.
 */
public final class NullChecks {
    private NullChecks() {
    }

    public static <T> T requireNonNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }
}
