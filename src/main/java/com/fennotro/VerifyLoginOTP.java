/*
 * Verifies the intent's mobile number with Firebase phone authentication; once sign-in succeeds,
 * it saves the credentials and runs ApiRequest. verifyPhoneNumber starts in onCreate. Its
 * callbacks store the verification id and resend token, or sign in directly when Firebase verifies
 * without a typed code. A typed six-character code becomes a credential built from the stored
 * verification id, and both paths end in signIn.
 */
package com.fennotro;

import app.banking.ui.DisableTouchListener;
import app.util.AppUtils;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.google.firebase.FirebaseException;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.mukesh.OtpView;
import com.fennotro.views.InAppKeyboard;

import java.util.concurrent.TimeUnit;

import base.BaseActivity;
import input.SubmitListener;
import tasks.ApiRequest;

/**
 * Second login step for accounts with two-step login: an SMS code to the mobile number. Once the
 * code signs in, the credentials are saved and the login continues to the PIN screen.
 * Extras: MobileNumber, Password.
 */
public class VerifyLoginOTP extends BaseActivity implements SubmitListener {

    public String mobileNumber = "", password = "";
    public String verificationId;
    /**
     * Null until onCodeSent runs; the resend button passes whatever is stored at that moment.
     */
    public PhoneAuthProvider.ForceResendingToken resendToken;
    public FirebaseAuth firebaseAuth;
    public OtpView otpView;
    public InAppKeyboard keyboard;
    public TextView titleText;

    /**
     * The first request and every resend share these callbacks, so a resend replaces
     * verificationId and resendToken with new values.
     */
    public final PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
        @Override
        public void onCodeSent(String id, PhoneAuthProvider.ForceResendingToken token) {
            verificationId = id;
            resendToken = token;
        }

        @Override
        public void onVerificationCompleted(PhoneAuthCredential credential) {
            // When verification completes without a typed code, as with instant verification or
            // auto-retrieval, the app signs in directly.
            signIn(credential);
        }

        @Override
        public void onVerificationFailed(FirebaseException e) {
            AppUtils.showToast(VerifyLoginOTP.this, getResources().getString(R.string.invalid_mobile_number));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_login_otp);

        otpView = findViewById(R.id.loginOtpView);
        keyboard = findViewById(R.id.loginOtpKeyboard);
        titleText = findViewById(R.id.loginOtpTitle);

        if (getIntent().hasExtra("MobileNumber") && getIntent().hasExtra("Password")) {
            mobileNumber = getIntent().getStringExtra("MobileNumber");
            password = getIntent().getStringExtra("Password");
        }
        titleText.setText("Enter the code sent to " + mobileNumber);

        otpView.setOnTouchListener(new DisableTouchListener(13));
        keyboard.setInputConnection(otpView.onCreateInputConnection(new EditorInfo()));
        keyboard.setSubmitListener(this);
        otpView.setOtpCompletionListener(otp -> verifyOtp());

        firebaseAuth = FirebaseAuth.getInstance();
        // The number gets a +91 prefix, the request times out after 60 seconds, and the callbacks
        // run with this activity as host.
        PhoneAuthProvider.getInstance().verifyPhoneNumber("+91" + mobileNumber, 60, TimeUnit.SECONDS, this, callbacks);
    }

    @Override
    public void onSubmit() {
        verifyOtp();
    }

    public void onResendLoginOtpClick(View view) {
        PhoneAuthProvider.getInstance().verifyPhoneNumber("+91" + mobileNumber, 60, TimeUnit.SECONDS, this, callbacks, resendToken);
    }

    public void verifyOtp() {
        String code = otpView.getText().toString().trim();
        // verificationId stays null until the code has been sent, so a code typed before then only
        // prompts again; so does a code that is not exactly 6 characters.
        if (code.length() != 6 || verificationId == null) {
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_the_verification_code));
            otpView.requestFocus();
            return;
        }
        signIn(PhoneAuthProvider.getCredential(verificationId, code));
    }

    public void signIn(PhoneAuthCredential credential) {
        // The listener is tied to this activity. A failed sign-in, such as a wrong or expired
        // code, only shows a toast.
        firebaseAuth.signInWithCredential(credential).addOnCompleteListener(this, task -> {
            if (task.isSuccessful()) {
                AppUtils.saveCredentials(this, mobileNumber, password);
                new ApiRequest(true, false).execute(VerifyLoginOTP.this, VerifyLoginOTP.this);
            } else {
                AppUtils.showToast(this, getResources().getString(R.string.please_enter_a_valid_otp));
            }
        });
    }
}
