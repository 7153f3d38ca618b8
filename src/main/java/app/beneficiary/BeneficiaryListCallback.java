package app.beneficiary;

import java.util.ArrayList;

/**
 * Receives a SENDER_DETAILS_URL reply: the status ("1" found, "3" must register, "4" OTP needed),
 * the remitter's details and beneficiaries for status 1, and the OTP reference for status 4.
 */
public interface BeneficiaryListCallback {
    void onBeneficiaries(String status, String mobile, String firstName, String lastName, String address, String city,
                         String state, String pincode, String limitConsumed, String limitAvailable,
                         ArrayList<Beneficiary> beneficiaries, String otpReference);
}
