package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth's credential type (Google's hosted sign-in service, not here).
 */
public abstract class AuthCredential {

    public abstract String getProvider();
}
