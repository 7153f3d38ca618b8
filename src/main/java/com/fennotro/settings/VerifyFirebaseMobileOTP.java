/*
 * Runs phone-number verification for the mobile number passed in the launching intent and signs
 * the user in with the code they enter. onCreate asks Firebase's PhoneAuthProvider to send a code
 * to "+91" plus the number, with a 60-second timeout, and routes the outcome to a PhoneCallbacks
 * object. The user types the six digits on an in-app keyboard wired into the OtpView. Finishing
 * the code or pressing submit calls verifyOtp, which builds a PhoneAuthCredential from
 * verificationId and the code and signs in through FirebaseAuth. verificationId and resendToken
 * are read in this class but never assigned here. verifyInProgress survives recreation through the
 * saved instance state.
 */
package com.fennotro.settings;

import app.util.AppUtils;
import app.util.MultiCallback;
import app.util.ViewUtils;

import app.ui.PhoneCallbacks;

import input.SubmitListener;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.mukesh.OtpView;
import com.fennotro.R;
import com.fennotro.views.InAppKeyboard;

import base.BaseActivity;
import app.banking.ui.DisableTouchListener;

import java.util.concurrent.TimeUnit;

public class VerifyFirebaseMobileOTP extends BaseActivity implements SubmitListener {

    public String mobileNumber = "";
    public InAppKeyboard keyboard;
    public OtpView otpView;
    public LinearLayout otpContainer;
    public TextView statusText;
    public TextView resendText;
    public final Long resendTimeoutMillis = 60000L;
    public String verificationId;
    public PhoneAuthProvider.ForceResendingToken resendToken;
    public FirebaseAuth auth;
    public PhoneCallbacks callbacks;
    public boolean verifyInProgress = false;
    public static final int STATE_IDLE = 0;

    @Override
    public void onSubmit() {
        verifyOtp();
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads the flag under the same key that onSaveInstanceState writes, so it survives a
        // configuration change.
        verifyInProgress = savedInstanceState.getBoolean("key_verify_in_progress");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("key_verify_in_progress", verifyInProgress);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_o_t_p);

        // Restoring here makes verifyInProgress available inside onCreate, ahead of the
        // framework's own onRestoreInstanceState call after onStart.
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }

        keyboard = findViewById(R.id.keyboard);
        otpView = findViewById(R.id.otpView);
        otpContainer = findViewById(R.id.otpContainer);
        statusText = findViewById(R.id.statusTextView);
        resendText = findViewById(R.id.resendCodeButton);
        auth = FirebaseAuth.getInstance();

        callbacks = new PhoneCallbacks(this);

        Intent intent = getIntent();
        if (intent.hasExtra("MobileNumber")) {
            mobileNumber = intent.getStringExtra("MobileNumber");
            try {
                // An empty number only shows a toast and sends no request; a missing extra skips
                // verification silently.
                if (TextUtils.isEmpty(mobileNumber)) {
                    AppUtils.showToast(this,
                            getResources().getString(R.string.enter_mobile_number));
                } else {
                    try {
                        // The number gets the +91 prefix, and the 60-second timeout bounds
                        // automatic retrieval; verification events reach callbacks, scoped to this
                        // activity.
                        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                                "+91" + mobileNumber,
                                60,
                                TimeUnit.SECONDS,
                                this,
                                callbacks);

                        // The flag is set only when the request call returns without throwing.
                        verifyInProgress = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ViewUtils.preventDoubleClick(statusText);

        otpView.setOnTouchListener(new DisableTouchListener(5));

        // The OtpView's input connection is handed to the custom keyboard, so its keys type
        // straight into the code field instead of into a system keyboard.
        InputConnection inputConnection = otpView.onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(inputConnection);
        keyboard.setSubmitListener(this);

        // Filling every digit triggers verification automatically, so verifyOtp can run both from
        // here and from the submit key.
        otpView.setOtpCompletionListener(otp -> verifyOtp());
    }

    public void onResendCodeClick(View view) {
        try {
            // Repeats the original request but passes resendToken, which lets Firebase resend a
            // code to the same number rather than start over.
            PhoneAuthProvider.getInstance().verifyPhoneNumber(
                    "+91" + mobileNumber,
                    60,
                    TimeUnit.SECONDS,
                    this,
                    callbacks,
                    resendToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void verifyOtp() {
        Boolean valid = true;

        // After trimming, the code must be exactly six characters long; for example "12345" fails
        // and shows a toast, and focus returns to the field.
        if (otpView.getText().toString().trim().equals("") || otpView.getText().toString().trim().length() != 6) {
            valid = false;
            AppUtils.showToast(VerifyFirebaseMobileOTP.this,
                    getResources().getString(R.string.enter_valid_otp));
            otpView.requestFocus();
        }
        if (valid) {
            String code = otpView.getText().toString().trim();
            try {
                // Pairs the typed code with the verificationId from the verification step;
                // MultiCallback with 26 handles the result of signing in.
                PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, code);
                try {
                    auth.signInWithCredential(credential)
                            .addOnCompleteListener(this, new MultiCallback(this, 26));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
