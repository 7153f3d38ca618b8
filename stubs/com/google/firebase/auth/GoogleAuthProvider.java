package com.google.firebase.auth;

/**
 * Stand-in for Firebase Auth's Google provider (Google's hosted sign-in service, not here).
 */
public final class GoogleAuthProvider {

    private GoogleAuthProvider() {
    }

    public static AuthCredential getCredential(String idToken, String accessToken) {
        // Stored as given; FirebaseAuth here signs in only on non-null idToken.
        return new GoogleCredential(idToken, accessToken);
    }

    static final class GoogleCredential extends AuthCredential {
        final String idToken;
        final String accessToken;

        GoogleCredential(String idToken, String accessToken) {
            this.idToken = idToken;
            this.accessToken = accessToken;
        }

        @Override
        public String getProvider() {
            return "google.com";
        }
    }
}
