package app.proceed;

/**
 * A pending dialog action: proceed() carries it on (and closes the dialog).
 */
public interface ProceedToken {
    void proceed();
}
