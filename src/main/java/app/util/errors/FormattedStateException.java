package app.util.errors;

public final class FormattedStateException extends IllegalStateException {
    public FormattedStateException(String str, Object... objArr) {
        // String.format throws IllegalFormatException when the pattern and the arguments do not
        // match.
        super(String.format(str, objArr));
    }

    public FormattedStateException(String str) {
        super(str);
    }

    public FormattedStateException(String str, Throwable th) {
        super(str, th);
    }
}
