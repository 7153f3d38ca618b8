package com.fennotro;

import com.fennotro.settings.VerifyEmailOTP;

/**
 * Email code check for a customer's profile: the same checks as VerifyEmailOTP, and a verified
 * code returns RESULT_OK to the caller.
 */
public class CustomerVerifyEmailOTP extends VerifyEmailOTP {

    @Override
    public void onVerified() {
        setResult(RESULT_OK);
        finish();
    }
}
