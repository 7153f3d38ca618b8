package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Firebase Auth (Google's hosted sign-in service, not here). A phone credential
 * signs in only with the code PhoneAuthProvider issued for its verification id; a Google
 * credential signs in when it carries an id token. Called members only.
 */
public final class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        boolean accepted;
        if (credential instanceof PhoneAuthCredential) {
            accepted = PhoneAuthProvider.getInstance().accepts((PhoneAuthCredential) credential);
        } else if (credential instanceof GoogleAuthProvider.GoogleCredential) {
            accepted = ((GoogleAuthProvider.GoogleCredential) credential).idToken != null;
        } else {
            accepted = false;
        }
        if (!accepted) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException(
                    "ERROR_INVALID_VERIFICATION_CODE", "The verification code or credential is invalid."));
        }
        return Tasks.forResult(new AuthResult() {
        });
    }
}
