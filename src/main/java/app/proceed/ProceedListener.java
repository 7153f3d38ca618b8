package app.proceed;

/**
 * A dialog button's listener that decides whether the pending action goes on.
 */
public interface ProceedListener {
    void onProceedRequested(ProceedToken token);
}
