/*
 * Opens with only the send layout visible. sendOtp asks PhoneAuthProvider to text a code to the
 * number with a +91 prefix and passes the outcome to OtpVerificationCallbacks, which is built on
 * this activity. verifyOtp builds a credential from verificationId and the typed code and signs in
 * with FirebaseAuth. A successful sign-in is the proof: it sets RESULT_OK and closes the screen,
 * while a failure shows a toast and keeps the screen.
 */
package com.fennotro;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.callbacks.OtpVerificationCallbacks;
import app.util.AppUtils;

import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthProvider;

import java.util.concurrent.TimeUnit;

/**
 * Verifies a customer's mobile number by SMS code through phone sign-in (extra MobileNumber).
 * The send layout asks for the code to be sent; the verify layout takes it. A verified number
 * returns RESULT_OK.
 */
public class CustomerVerifyMobileOTP extends AppCompatActivity {

    public LinearLayout sendOtpLayout, verifyOtpLayout;
    public TextView mobileText, secondsText, countdownView;
    public TextInputEditText otpInput;
    public Button sendButton, verifyButton;
    public FirebaseAuth firebaseAuth;
    /**
     * The methods here only read verificationId and resendToken and never assign them. A code can
     * be checked only after verificationId has been filled in on this public field.
     */
    public String verificationId = "", mobileNumber = "";
    public PhoneAuthProvider.ForceResendingToken resendToken;
    public boolean isVerifying = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_verify_mobile_otp);

        sendOtpLayout = findViewById(R.id.sendOtpLayout);
        verifyOtpLayout = findViewById(R.id.verifyOtpLayout);
        mobileText = findViewById(R.id.mobileText);
        secondsText = findViewById(R.id.secondsText);
        countdownView = findViewById(R.id.countdownView);
        otpInput = findViewById(R.id.otpInput);
        sendButton = findViewById(R.id.sendButton);
        verifyButton = findViewById(R.id.verifyButton);
        firebaseAuth = FirebaseAuth.getInstance();

        if (getIntent().hasExtra("MobileNumber")) {
            mobileNumber = getIntent().getStringExtra("MobileNumber");
        }
        mobileText.setText(mobileNumber);
        // Hidden at start, so only the send step shows until the verify layout is made visible.
        verifyOtpLayout.setVisibility(View.GONE);
        sendButton.setOnClickListener(v -> sendOtp());
        verifyButton.setOnClickListener(v -> verifyOtp());
    }

    public void sendOtp() {
        isVerifying = true;
        // The code request times out after 60 seconds. resendToken is null until it is set, so the
        // first request is a plain send; a set token makes a repeat request a resend.
        PhoneAuthProvider.getInstance().verifyPhoneNumber("+91" + mobileNumber, 60, TimeUnit.SECONDS, this,
                new OtpVerificationCallbacks(this), resendToken);
    }

    public void verifyOtp() {
        String code = otpInput.getText().toString().trim();
        // Rejects any input that is not six characters. It also rejects a full code typed while
        // verificationId is still empty, that is, before a send has produced an id.
        if (code.length() != 6 || verificationId.equals("")) {
            otpInput.setError(getResources().getString(R.string.please_enter_valid_otp));
            otpInput.requestFocus();
            return;
        }
        // Passing this activity scopes the completion listener to it, so the listener is dropped
        // if the activity stops before sign-in finishes.
        firebaseAuth.signInWithCredential(PhoneAuthProvider.getCredential(verificationId, code))
                .addOnCompleteListener(this, task -> {
                    if (task.isSuccessful()) {
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        AppUtils.showToast(this, getResources().getString(R.string.invalid_otp));
                    }
                });
    }
}
