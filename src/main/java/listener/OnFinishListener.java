package listener;

/**
 * Told how a request ended: status is true on success; result is the server's reply code.
 */
public interface OnFinishListener {
    void onFinish(boolean status, String result);
}
