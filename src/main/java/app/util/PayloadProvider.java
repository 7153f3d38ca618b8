package app.util;

/** Receives the device's public IP address once it has been looked up. */
public interface PayloadProvider {
    void onIpAddress(String ip);
}
