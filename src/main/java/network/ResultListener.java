package network;

/** Receives the result of a request. */
public interface ResultListener {
    void onResult(Object result);
}
