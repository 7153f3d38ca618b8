package app.ui;

import app.util.AppUtils;
import app.util.MultiCallback;

import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.fennotro.R;
import com.fennotro.settings.VerifyFirebaseMobileOTP;

/**
 * Relays phone-auth verification events to VerifyFirebaseMobileOTP, which holds the verification
 * state.
 */
public final class PhoneCallbacks extends PhoneAuthProvider.OnVerificationStateChangedCallbacks {
    public final VerifyFirebaseMobileOTP activity;

    public PhoneCallbacks(VerifyFirebaseMobileOTP activity) {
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
            activity.auth.signInWithCredential(credential).addOnCompleteListener(activity, new MultiCallback(activity, 26));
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
        }
    }
}
