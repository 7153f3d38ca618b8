package com.google.firebase;

/**
 * Stand-in for Firebase's base exception (Google's hosted services, not here).
 */
public class FirebaseException extends Exception {

    public FirebaseException(String message) {
        super(message);
    }
}
