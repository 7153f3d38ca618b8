/*
 * Runs the email code check. onCreate reads the mobile number and address passed in, shows the
 * address and asks for a first code at once; the resend link and the verify button start later
 * requests. Each request records its kind in the static state, and onResponse reads the reply by
 * that value, so the most recent request decides how the next reply is understood. A correct code
 * opens the registration form and closes this screen.
 */
package com.fennotro.settings;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;

import app.util.ApiUrls;
import app.util.AppUtils;
import app.util.ResponseListener;

import com.fennotro.R;
import com.fennotro.UserRegistration;
import com.google.android.material.textfield.TextInputEditText;

import java.util.HashMap;

/**
 * Checks the code mailed to the address from EmailVerification (extras MobileNumber, Email):
 * SEND_EMAIL_OTP {email} sends it, VERIFY_EMAIL_OTP {email, otp} checks it (bare 1 verified, 2
 * wrong code). A verified address goes on to UserRegistration.
 */
public class VerifyEmailOTP extends AppCompatActivity implements ResponseListener {

    public static final int STATE_SEND = 1, STATE_VERIFY = 2;
    /**
     * Static, so every instance of this screen shares one value; it is 0 before any request and
     * STATE_SEND or STATE_VERIFY after one.
     */
    public static int state = 0;

    public TextView emailText, resendText;
    public TextInputEditText otpInput;
    public Button verifyButton;
    /**
     * Both start empty, and each is replaced only when its extra is present.
     */
    public String email = "", mobileNumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_email_otp);
        getSupportActionBar().setTitle(R.string.verify_otp);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        emailText = findViewById(R.id.emailText);
        resendText = findViewById(R.id.resendText);
        otpInput = findViewById(R.id.otpInput);
        verifyButton = findViewById(R.id.verifyButton);

        Intent intent = getIntent();
        if (intent.hasExtra("Email")) {
            email = intent.getStringExtra("Email");
        }
        if (intent.hasExtra("MobileNumber")) {
            mobileNumber = intent.getStringExtra("MobileNumber");
        }
        emailText.setText(email);
        resendText.setOnClickListener(v -> sendOtp());
        verifyButton.setOnClickListener(v -> verifyOtp());
        // A first code is requested as soon as the screen opens, so the user need not tap resend.
        sendOtp();
    }

    public void sendOtp() {
        HashMap<String, String> params = new HashMap<>();
        params.put("email", AppUtils.encryptString(email));
        // Set before the request goes out, so its reply is read as a send reply.
        state = STATE_SEND;
        new ServerRequest(this, this, ApiUrls.SEND_EMAIL_OTP, params, this, true).send();
    }

    public void verifyOtp() {
        String otp = otpInput.getText().toString().trim();
        // Only the trimmed length is checked here: "12345" is rejected without a request, while
        // any six characters go to the server.
        if (otp.length() != 6) {
            otpInput.setError(getResources().getString(R.string.please_enter_valid_otp));
            otpInput.requestFocus();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("email", AppUtils.encryptString(email));
        params.put("otp", AppUtils.encryptString(otp));
        state = STATE_VERIFY;
        new ServerRequest(this, this, ApiUrls.VERIFY_EMAIL_OTP, params, this, true).send();
    }

    @Override
    public void onResponse(String response, boolean failed) {
        // A failed request leaves the screen as it is, with no message shown here.
        if (failed) {
            return;
        }
        if (state == STATE_SEND) {
            // Only a bare "1" confirms the send; any other reply is ignored.
            if (response.equals("1")) {
                AppUtils.showToast(this, getResources().getString(R.string.otp_sent));
            }
        } else if (state == STATE_VERIFY) {
            if (response.equals("1")) {
                onVerified();
            } else {
                // Any reply other than "1" is treated as a wrong code and puts an error on the
                // field.
                otpInput.setError(getResources().getString(R.string.invalid_otp));
                otpInput.requestFocus();
            }
        }
    }

    /**
     * What a verified code leads to: the registration form with the checked mobile and email.
     */
    public void onVerified() {
        Intent intent = new Intent(this, UserRegistration.class);
        intent.putExtra("MobileNumber", mobileNumber);
        intent.putExtra("Email", email);
        startActivity(intent);
        // Sets OK for a caller that asked for a result, then closes this screen so back from
        // registration does not return here.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
