package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth's phone credential (Google's hosted sign-in service, not here): the
 * verification id of a code request paired with the code the user typed.
 */
public final class PhoneAuthCredential extends AuthCredential {

    final String verificationId;
    final String smsCode;

    PhoneAuthCredential(String verificationId, String smsCode) {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }

    public String getSmsCode() {
        return smsCode;
    }

    @Override
    public String getProvider() {
        return "phone";
    }
}
