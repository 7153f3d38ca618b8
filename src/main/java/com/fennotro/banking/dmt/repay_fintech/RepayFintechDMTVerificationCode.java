/*
 * Collects a 6-character OTP and submits it for verification. Launchers must supply "mobile" and
 * "otpReference" extras. isMobileVerification records whether the caller is the
 * mobile-verification screen (true) or remitter registration (false, the default). The keyboard's
 * submit reaches verifyOtp through onSubmit. On status "1", onResponse sets RESULT_OK and
 * finishes, and each caller shown acts on that under request code 1234.
 */
package com.fennotro.banking.dmt.repay_fintech;

import app.banking.ui.DisableTouchListener;

import app.util.MultiCallback;
import app.util.ResponseListener;
import app.util.ApiUrls;
import app.util.AppUtils;

import input.SubmitListener;

import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.ServerRequest;

import com.mukesh.OtpView;
import com.fennotro.R;
import com.fennotro.views.InAppKeyboard;

import base.BaseActivity;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RepayFintechDMTVerificationCode extends BaseActivity implements SubmitListener, ResponseListener {
    public OtpView otpView;
    public InAppKeyboard keyboard;
    public String mobileNumber, otpReference;
    public Boolean isMobileVerification = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repay_fintech_dmt_verification_code);

        otpView = findViewById(R.id.otpView);
        keyboard = findViewById(R.id.keyboard);

        otpView.setOnTouchListener(new DisableTouchListener(3));
        InputConnection ic = otpView.onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(ic);
        keyboard.setSubmitListener(this);
        otpView.setOtpCompletionListener(new MultiCallback(this, 14));

        Intent intent = getIntent();
        // Both extras are required together. If either is missing, mobileNumber and otpReference
        // stay null and the isMobileVerification flag is not read.
        if (intent.hasExtra("otpReference") && intent.hasExtra("mobile")) {
            otpReference = intent.getStringExtra("otpReference");
            mobileNumber = intent.getStringExtra("mobile");

            if (intent.hasExtra("isMobileVerification")) {
                isMobileVerification = intent.getBooleanExtra("isMobileVerification", false);
            }
        }
    }

    @Override
    public final void onSubmit() {
        verifyOtp();
    }

    @Override
    public final void onResponse(String response, boolean isError) {
        if (!isError) {
            try {
                JSONObject responseObject = new JSONObject(response);
                String status = (responseObject.getString("status"));
                String message = (responseObject.getString("message"));

                if (status.equals("1")) {
                    AppUtils.showToast(RepayFintechDMTVerificationCode.this, message);
                    // The result Intent names the caller's class, but both callers shown check
                    // only the request and result codes. A status other than "1" keeps this screen
                    // open for another try.
                    setResult(RESULT_OK, isMobileVerification ? new Intent(RepayFintechDMTVerificationCode.this, RepayFintechDMTMobileVerification.class) : new Intent(RepayFintechDMTVerificationCode.this, RepayFintechRemitterRegistration.class));
                    finish();
                } else {
                    AppUtils.showToast(RepayFintechDMTVerificationCode.this, message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public final void verifyOtp() {
        // The trimmed text must be exactly 6 characters. For example, "12345" is rejected locally
        // with a toast and no request is sent.
        if (otpView.getText().toString().trim().length() != 6) {
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_a_valid_otp));
        } else {
            HashMap<String, String> data = new HashMap<>();
            data.put("mobile_number", AppUtils.encryptString(mobileNumber));
            data.put("otp", AppUtils.encryptString(otpView.getText().toString().trim()));
            // ref_no carries the id that the server returned in the data of the step that opened
            // this screen.
            data.put("ref_no", AppUtils.encryptString(otpReference));

            new ServerRequest(RepayFintechDMTVerificationCode.this, this, ApiUrls.REPAY_FINTECH_VERIFY_OTP, data, RepayFintechDMTVerificationCode.this, true).send();
        }
    }
}
