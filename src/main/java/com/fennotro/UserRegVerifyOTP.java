package com.fennotro;

import com.fennotro.settings.VerifyEmailOTP;

/**
 * Code check during user registration: the same checks as VerifyEmailOTP, and a verified code
 * returns RESULT_OK to the registration.
 */
public class UserRegVerifyOTP extends VerifyEmailOTP {

    @Override
    public void onVerified() {
        setResult(RESULT_OK);
        finish();
    }
}
