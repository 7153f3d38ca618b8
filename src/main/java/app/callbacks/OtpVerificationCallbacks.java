/*
 * Drives the phone-number OTP screen from Firebase phone auth events, writing results into fields
 * of the CustomerVerifyMobileOTP activity. When a code is sent, it stores the verification id and
 * resend token, swaps the send layout for the verify layout and starts the resend countdown.
 * Automatic verification signs in with the credential, and a TaskCompleteListener handles the
 * outcome. A failure clears the verifying flag and shows a toast matched to the error type.
 */
package app.callbacks;

import android.view.View;

import app.tasks.TaskCompleteListener;
import app.ui.ResendTimer;
import app.util.AppUtils;

import com.google.firebase.FirebaseException;
import com.google.firebase.FirebaseTooManyRequestsException;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.fennotro.CustomerVerifyMobileOTP;
import com.fennotro.R;

public final class OtpVerificationCallbacks extends PhoneAuthProvider.OnVerificationStateChangedCallbacks {
	public final CustomerVerifyMobileOTP activity;

	public OtpVerificationCallbacks(CustomerVerifyMobileOTP activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onCodeSent(String verificationId, PhoneAuthProvider.ForceResendingToken resendToken) {
		CustomerVerifyMobileOTP currentActivity = activity;
		// Firebase needs the verification id to build a credential from a typed code and the token
		// to force a resend, so both are kept on the activity.
		currentActivity.verificationId = verificationId;
		currentActivity.resendToken = resendToken;
		currentActivity.secondsText.setText("60");
		currentActivity.sendOtpLayout.setVisibility(View.GONE);
		currentActivity.verifyOtpLayout.setVisibility(View.VISIBLE);

		new ResendTimer(currentActivity, currentActivity.countdownView, 3).start().start();
	}

	@Override
	public final void onVerificationCompleted(PhoneAuthCredential credential) {
		CustomerVerifyMobileOTP currentActivity = activity;
		// The flag is cleared before sign-in starts, whether or not signInWithCredential later
		// succeeds.
		currentActivity.isVerifying = false;

		try {
			currentActivity.firebaseAuth.signInWithCredential(credential).addOnCompleteListener(currentActivity, new TaskCompleteListener(currentActivity, 21));
			return;
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	/**
	 * Invalid-credential and too-many-requests errors show their own message; any other failure, such
	 * as a network error, shows the general one.
	 */
	@Override
	public final void onVerificationFailed(FirebaseException e) {
		String errorMessage;
		CustomerVerifyMobileOTP currentActivity = activity;
		currentActivity.isVerifying = false;

		if ((e instanceof FirebaseAuthInvalidCredentialsException)) {
			errorMessage = currentActivity.getResources().getString(R.string.phone_verification_invalid_number);
		} else if (e instanceof FirebaseTooManyRequestsException) {
			errorMessage = currentActivity.getResources().getString(R.string.too_many_attempts);
		} else {
			errorMessage = currentActivity.getResources().getString(R.string.something_went_wrong);
		}

		AppUtils.showToast(currentActivity, errorMessage);
	}
}
