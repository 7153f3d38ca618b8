/*
 * Runtime exception that tags a cause with an int callbackName. getCause returns the stored field,
 * which is the same cause given to super.
 */
package app.database;

public final class CallbackException extends RuntimeException {
    public final int callbackName;

    public final Throwable cause;

    public CallbackException(int callbackName, Throwable cause) {
        super(cause);
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(callbackName, "callbackName");
        this.callbackName = callbackName;
        this.cause = cause;
    }

    @Override // java.lang.Throwable
    public final Throwable getCause() {
        return this.cause;
    }
}
