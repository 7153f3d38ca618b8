package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth's sign-in result (Google's hosted sign-in service, not here).
 */
public interface AuthResult {
}
