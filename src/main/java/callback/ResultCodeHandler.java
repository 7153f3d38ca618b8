package callback;

/**
 * Handles a reply that carries only an (encrypted) status code.
 */
public interface ResultCodeHandler {
    void handleResultCode(Object reply);
}
