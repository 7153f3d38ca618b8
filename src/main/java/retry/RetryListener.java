package retry;

/** Asked to try an action again. */
public interface RetryListener {
    void onRetry();
}
