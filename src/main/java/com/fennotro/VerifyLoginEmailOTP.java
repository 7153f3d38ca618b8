/*
 * Asks the server to mail a code to the intent's email as soon as the screen opens, then checks
 * the six-character code entered through the in-app keyboard. sendCode and verifyOtp both record
 * in currentRequest which call is pending, and onResponse acts only on the check's reply. A
 * matching reply saves the mobile number and password with AppUtils.saveCredentials before
 * ApiRequest runs.
 */
package com.fennotro;

import app.banking.ui.DisableTouchListener;
import app.util.ApiUrls;
import app.util.AppUtils;
import app.util.ResponseListener;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.ServerRequest;

import com.mukesh.OtpView;
import com.fennotro.views.InAppKeyboard;

import java.util.HashMap;

import base.BaseActivity;
import forms.FormUtils;
import input.SubmitListener;
import tasks.ApiRequest;

/**
 * Second login step for accounts whose code goes by email: the server mails a code, and once it
 * is confirmed the credentials are saved and the login continues to the PIN screen.
 * Extras: MobileNumber, Password, Email.
 */
public class VerifyLoginEmailOTP extends BaseActivity implements SubmitListener, ResponseListener {

    public String mobileNumber = "", password = "", email = "";
    public OtpView otpView;
    public InAppKeyboard keyboard;
    public TextView titleText;
    /** Which reply onResponse handles: 1 the send, 2 the check. */
    public int currentRequest = 0;
    public final int sendRequest = 1, verifyRequest = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_login_otp);

        otpView = findViewById(R.id.loginOtpView);
        keyboard = findViewById(R.id.loginOtpKeyboard);
        titleText = findViewById(R.id.loginOtpTitle);

        // All three extras must be present; if any is missing, all three stay empty and the code
        // is requested for an empty email.
        if (getIntent().hasExtra("MobileNumber") && getIntent().hasExtra("Password") && getIntent().hasExtra("Email")) {
            mobileNumber = getIntent().getStringExtra("MobileNumber");
            password = getIntent().getStringExtra("Password");
            email = getIntent().getStringExtra("Email");
        }
        titleText.setText("Enter the code sent to " + email);

        otpView.setOnTouchListener(new DisableTouchListener(14));
        // The in-app keyboard writes into otpView through the view's own input connection.
        keyboard.setInputConnection(otpView.onCreateInputConnection(new EditorInfo()));
        keyboard.setSubmitListener(this);
        // A completed code is checked at once, so both this listener and onSubmit lead to
        // verifyOtp.
        otpView.setOtpCompletionListener(otp -> verifyOtp());

        sendCode();
    }

    public void sendCode() {
        HashMap<String, String> params = new HashMap<>();
        params.put("email", AppUtils.encryptString(email));
        currentRequest = sendRequest;
        new ServerRequest(this, this, ApiUrls.SEND_EMAIL_OTP, params, this, true).send();
    }

    public void onResendLoginOtpClick(View view) {
        sendCode();
    }

    @Override
    public void onSubmit() {
        verifyOtp();
    }

    public void verifyOtp() {
        String code = otpView.getText().toString().trim();
        // The code must be exactly 6 characters after trimming; anything else only prompts and
        // sends nothing.
        if (code.length() != 6) {
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_the_verification_code));
            otpView.requestFocus();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("email", AppUtils.encryptString(email));
        params.put("otp", AppUtils.encryptString(code));
        currentRequest = verifyRequest;
        new ServerRequest(this, this, ApiUrls.VERIFY_EMAIL_OTP, params, this, true).send();
    }

    @Override
    public void onResponse(String response, boolean isError) {
        // Errors and the send reply stop here; only the check's reply goes on.
        if (isError || currentRequest != verifyRequest) {
            return;
        }
        // A reply matching code 1 is success; anything else is treated as a wrong code.
        if (FormUtils.matchesCode(1, response)) {
            AppUtils.saveCredentials(this, mobileNumber, password);
            new ApiRequest(true, false).execute(VerifyLoginEmailOTP.this, VerifyLoginEmailOTP.this);
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_a_valid_otp));
        }
    }
}
