package app.util;

/**
 * Receives a customer's profile from a CUSTOMER_PROFILE_URL reply with status 1.
 */
public interface ProfileCallback {
    void onProfile(String customerId, String customerName, String customerDisplayId, String businessName, String profileImage);
}
