/*
 * Runs phone-number sign-in with a six-digit code. On creation it asks the phone auth provider to
 * send a code to the number passed in the intent, with results arriving through
 * verificationCallbacks. Input comes through the in-app keyboard, which writes into the OTP field
 * through its input connection; the keyboard's submit key and completion of the field both call
 * verifyOtp. verifyOtp pairs the typed code with verificationId, so that field must hold a value
 * before a credential can be built.
 */
package com.fennotro;

import app.banking.ui.DisableTouchListener;

import app.util.AppUtils;
import app.util.ViewUtils;

import input.SubmitListener;

import listeners.BiometricAuthenticator;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.mukesh.OtpView;
import com.fennotro.views.InAppKeyboard;

import base.BaseActivity;
import java.util.concurrent.TimeUnit;

import app.callbacks.VerificationCallbacks;

public class VerifyOTP extends BaseActivity implements SubmitListener {

    public static final int DEFAULT_VALUE = 0;
    public InAppKeyboard keyboard;
    public OtpView otpView;
    public String verificationId, mobileNumber = "";
    public LinearLayout container;
    public TextView titleText, resendText;
    public FirebaseAuth firebaseAuth;
    public final Long resendTimeoutMillis = 60000L;
    public PhoneAuthProvider.ForceResendingToken resendToken;
    /**
     * True once a code request has been issued without throwing; it is saved and restored so it
     * survives recreation of the activity.
     */
    public boolean verifyInProgress = false;
    public VerificationCallbacks verificationCallbacks;

    /**
     * Called by the in-app keyboard's submit key once it is registered in onCreate, so
     * verification can start before the field is full; verifyOtp then refuses short codes.
     */
    @Override
    public final void onSubmit() {
        verifyOtp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verify_otp_layout);
        // Only verifyInProgress comes back from the bundle; the send step below still runs again
        // on every creation when the number extra is present.
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
        keyboard = findViewById(R.id.custom_keyboard_view);
        otpView = findViewById(R.id.otp_view);
        titleText = findViewById(R.id.title);
        container = findViewById(R.id.container);
        resendText = findViewById(R.id.resend_text);

        firebaseAuth = FirebaseAuth.getInstance();
        verificationCallbacks = new VerificationCallbacks(this);
        Intent intent = getIntent();
        if (intent.hasExtra("MobileNumber")) {
            mobileNumber = intent.getStringExtra("MobileNumber");
            try {
                // An empty number shows a toast and sends nothing, so verifyInProgress is not set
                // here.
                if (TextUtils.isEmpty(mobileNumber)) {
                    AppUtils.showToast(this, getResources().getString(R.string.invalid_mobile_number));
                } else {
                    try {
                        // The number gets the +91 prefix and a 60-second timeout; results come
                        // back later through verificationCallbacks, not from this call.
                        PhoneAuthProvider.getInstance().verifyPhoneNumber("+91" + mobileNumber, 60, TimeUnit.SECONDS, this, verificationCallbacks);
                        verifyInProgress = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        ViewUtils.styleView(titleText);
        // Touches on the OTP field go to DisableTouchListener, and the field's InputConnection is
        // given to the in-app keyboard so its key presses edit the field.
        otpView.setOnTouchListener(new DisableTouchListener(12));
        InputConnection ic = otpView.onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(ic);
        keyboard.setSubmitListener(this);
        otpView.setOtpCompletionListener(text -> verifyOtp());
    }

    /**
     * Same number and timeout as the first send, with resendToken added to the request.
     */
    public void onResendCodeClick(View view) {
        try {
            PhoneAuthProvider.getInstance().verifyPhoneNumber("+91" + mobileNumber, 60, TimeUnit.SECONDS, this, verificationCallbacks, resendToken);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void verifyOtp() {
        Boolean cancel = false;
        View focusView = null;

        // Any trimmed code that is not exactly six characters is refused: for '12345' the toast
        // shows, focus returns to the field and no sign-in is attempted.
        if (otpView.getText().toString().trim().equals("") || otpView.getText().toString().trim().length() != 6) {
            cancel = true;
            focusView = otpView;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_the_verification_code));
        }

        if (cancel) {
            focusView.requestFocus();
        } else {
            String verificationCode = otpView.getText().toString().trim();
            PhoneAuthCredential credential = null;
            try {
                credential = PhoneAuthProvider.getCredential(verificationId, verificationCode);
                try {
                    // The completion listener is registered with this activity, so it is tied to
                    // the activity's lifecycle.
                    firebaseAuth.signInWithCredential(credential).addOnCompleteListener(this, new BiometricAuthenticator(this, 24));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                // No code was sent yet (or sending failed), so there is nothing to check against.
                e.printStackTrace();
                AppUtils.showToast(this, getResources().getString(R.string.something_went_wrong));
            }
        }
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reads false when the key is absent.
        verifyInProgress = savedInstanceState.getBoolean("key_verify_in_progress");
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("key_verify_in_progress", verifyInProgress);
    }
}
