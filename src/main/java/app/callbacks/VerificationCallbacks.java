package app.callbacks;

import app.util.AppUtils;

import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.fennotro.R;
import com.fennotro.VerifyOTP;

import listeners.BiometricAuthenticator;

/**
 * Relays phone-auth verification events to VerifyOTP, which holds the verification state.
 */
public final class VerificationCallbacks extends PhoneAuthProvider.OnVerificationStateChangedCallbacks {
    public final VerifyOTP activity;

    public VerificationCallbacks(VerifyOTP activity) {
        this.activity = activity;
    }

    /** Kept so the typed code can be checked and a resend can reuse the token. */
    @Override
    public void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken resendToken) {
        activity.verificationId = verificationId;
        activity.resendToken = resendToken;
    }

    /** A code retrieved without typing signs in the same way as a typed one. */
    @Override
    public void onVerificationCompleted(PhoneAuthCredential credential) {
        activity.verifyInProgress = false;
        try {
            activity.firebaseAuth.signInWithCredential(credential).addOnCompleteListener(activity, new BiometricAuthenticator(activity, 24));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVerificationFailed(FirebaseException e) {
        activity.verifyInProgress = false;
        if (e instanceof FirebaseAuthInvalidCredentialsException) {
            AppUtils.showToast(activity, activity.getResources().getString(R.string.invalid_mobile_number));
        } else if (e instanceof FirebaseTooManyRequestsException) {
            AppUtils.showToast(activity, activity.getResources().getString(R.string.too_many_attempts));
        } else {
            AppUtils.showToast(activity, activity.getResources().getString(R.string.something_went_wrong));
        }
    }
}
