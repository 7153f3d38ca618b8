package com.google.firebase;

/**
 * Stand-in for Firebase's too-many-requests exception (Google's hosted services, not here).
 */
public class FirebaseTooManyRequestsException extends FirebaseException {

    public FirebaseTooManyRequestsException(String message) {
        super(message);
    }
}
