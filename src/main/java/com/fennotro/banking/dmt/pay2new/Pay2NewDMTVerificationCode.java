/*
 * Collects a six-digit code through an on-screen keyboard wired to an OtpView and sends it to the
 * verify endpoint, encrypted, together with a reference taken from the launching intent. On
 * success it returns RESULT_OK to the caller. The keyboard's submit key and the view's completion
 * callback both go through submitOtp. The flags read in onCreate only choose the class named in
 * the result intent.
 */
package com.fennotro.banking.dmt.pay2new;

import com.fennotro.R;

import app.banking.ui.DisableTouchListener;

import app.util.ApiUrls;
import app.util.AppUtils;
import app.util.ResponseListener;

import input.SubmitListener;

import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.ApiRequest;

import com.mukesh.OtpView;
import com.fennotro.views.InAppKeyboard;

import base.BaseActivity;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Pay2NewDMTVerificationCode extends BaseActivity implements SubmitListener, ResponseListener {

    public OtpView otpView;
    public InAppKeyboard keyboard;
    public String otpReference;
    /**
     * At most one of these flags is read from the intent, checked in the order delete, mobile
     * verification, add beneficiary; the others stay false.
     */
    public Boolean isDelete = false, isMobileVerification = false, isAddBeneficiary = false;
    public static final int DEFAULT_RESULT_CODE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay2new_dmt_verification_code);

        otpView = findViewById(R.id.otpView);
        keyboard = findViewById(R.id.keyboard);

        otpView.setOnTouchListener(new DisableTouchListener(1));

        // The OtpView's input connection is handed to the in-app keyboard, so its keys type
        // straight into the code field.
        InputConnection ic = otpView.onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(ic);
        keyboard.setSubmitListener(this);
        // The code passed to the callback is ignored; submitOtp reads it again from the view.
        otpView.setOtpCompletionListener(otp -> submitOtp());

        Intent intent = getIntent();
        // The flags are read only when a reference is present; without one, otpReference stays
        // null.
        if (intent.hasExtra("otpReference")) {
            otpReference = intent.getStringExtra("otpReference");
            if (intent.hasExtra("isDelete")) {
                isDelete = intent.getBooleanExtra("isDelete", false);
            } else if (intent.hasExtra("isMobileVerification")) {
                isMobileVerification = intent.getBooleanExtra("isMobileVerification", false);
            } else if (intent.hasExtra("isAddBeneficiary")) {
                isAddBeneficiary = intent.getBooleanExtra("isAddBeneficiary", false);
            }
        }
    }

    @Override
    public final void onSubmit() {
        submitOtp();
    }

    public final void submitOtp() {
        // Only exactly six characters after trimming are sent; anything shorter or longer just
        // shows a toast.
        if (otpView.getText().toString().trim().length() == 6) {
            HashMap<String, String> params = new HashMap<>();
            params.put("otp", AppUtils.encryptString(otpView.getText().toString().trim()));
            params.put("otpReference", AppUtils.encryptString(otpReference));
            // This activity is passed as the listener, so the server reply arrives in onResponse.
            ApiRequest apiRequest = new ApiRequest(this, this, ApiUrls.dmtVerifyOtpUrl, params,
                    this, true);
            apiRequest.execute();
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_verification_code));
        }
    }

    @Override
    public final void onResponse(String result, boolean error) {
        // A failed request does nothing here, so the user stays on the screen with the code
        // entered.
        if (!error) {
            try {
                JSONObject jsonObject = new JSONObject(result);

                String status = jsonObject.getString("status");
                String message = jsonObject.getString("message");
                // Status "1" is success. Any other status shows the server message and keeps the
                // screen open for another try.
                if (status.equals("1")) {
                    AppUtils.showToast(this, message);
                    // The first flag that is true picks the class; with none set, the result names
                    // the remitter registration screen.
                    Intent intent = isDelete ? new Intent(Pay2NewDMTVerificationCode.this, Pay2NewDMTBeneficiaries.class)
                            : isMobileVerification ? new Intent(Pay2NewDMTVerificationCode.this, Pay2NewDMTMobileVerification.class)
                            : isAddBeneficiary ? new Intent(Pay2NewDMTVerificationCode.this, Pay2NewDMTAddBeneficiary.class)
                            : new Intent(Pay2NewDMTVerificationCode.this, Pay2NewDMTRemitterRegistration.class);
                    // The intent is only returned as result data to the caller; nothing is started
                    // here.
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    AppUtils.showToast(this, message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
