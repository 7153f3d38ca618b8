package app.util;

/**
 * Receives a request's reply: the decrypted body, or "" with failed set when the request failed
 * or the server answered with an error code.
 */
public interface ResponseListener {
    void onResponse(String response, boolean failed);
}
