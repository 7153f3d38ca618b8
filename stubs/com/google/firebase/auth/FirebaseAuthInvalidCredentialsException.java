package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth's invalid-credentials exception (Google's hosted sign-in service,
 * not here): a wrong verification code or phone number.
 */
public class FirebaseAuthInvalidCredentialsException extends FirebaseAuthException {

    public FirebaseAuthInvalidCredentialsException(String errorCode, String message) {
        super(errorCode, message);
    }
}
