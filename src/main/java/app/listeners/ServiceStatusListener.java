package app.listeners;

/**
 * Told by the service status request (app.services.ApiRequest) whether money transfer (DMT) and
 * AePS are already activated for the account.
 */
public interface ServiceStatusListener {
    void onServiceStatus(boolean dmtStatus, boolean aepsStatus);
}
