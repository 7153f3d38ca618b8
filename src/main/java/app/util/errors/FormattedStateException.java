/*
 * Builds IllegalStateException messages either with String.format from a pattern and arguments or
 * from plain text, optionally with a cause.
 */
package app.util.errors;

public final class FormattedStateException extends IllegalStateException {
    public FormattedStateException(String format, Object... args) {
        super(String.format(format, args));
    }

    public FormattedStateException(String message) {
        super(message);
    }

    public FormattedStateException(String message, Throwable cause) {
        super(message, cause);
    }
}
