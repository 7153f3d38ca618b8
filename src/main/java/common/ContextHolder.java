package common;

/**
 * Holds the context a status-code reply is shown in (MultiCallback.handleResultCode).
 */
public final class ContextHolder {
    public final Object context;

    public ContextHolder(Object context) {
        this.context = context;
    }
}
