/*
 * Registers a new remitter from a mobile number, first and last name, and pincode, with the mobile
 * number prefilled from the intent. Each field is validated in order before one request is sent. A
 * status "1" reply opens the OTP screen with the returned reference as request 1234. When that
 * step comes back OK, this screen returns RESULT_OK, and the verification screen uses that result
 * to check the number again.
 */
package com.fennotro.banking.dmt.pay2new;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fennotro.R;

import org.json.JSONObject;

import java.util.HashMap;

import androidx.appcompat.widget.ServerRequest;
import app.util.ApiUrls;
import app.util.AppUtils;
import app.util.ResponseListener;
import base.BaseActivity;
import forms.FormUtils;

/**
 * Registers a Pay2New DMT remitter. The server answers with an OTP reference; the OTP screen's
 * success closes this screen with RESULT_OK.
 */
public class Pay2NewDMTRemitterRegistration extends BaseActivity implements ResponseListener {

    public EditText mobileInput, firstNameInput, lastNameInput, pincodeInput;
    public Button registerButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay2new_dmt_remitter_registration);
        getSupportActionBar().setTitle(R.string.register_remitter);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        mobileInput = findViewById(R.id.mobileInput);
        firstNameInput = findViewById(R.id.firstNameInput);
        lastNameInput = findViewById(R.id.lastNameInput);
        pincodeInput = findViewById(R.id.pincodeInput);
        registerButton = findViewById(R.id.registerButton);

        // The prefilled number can still be edited before registering.
        if (getIntent().hasExtra("MobileNumber"))
            mobileInput.setText(getIntent().getStringExtra("MobileNumber"));
    }

    public void onRegisterClick(View view) {
        // The checks are as follows. The mobile number must be exactly 10 characters, both names
        // must be non-empty, and the pincode must be exactly 6 characters. The first failure gets
        // an error message and focus, and nothing is sent.
        if (FormUtils.textLength(mobileInput) != 10) {
            mobileInput.setError(getResources().getString(R.string.invalid_mobile_number));
            mobileInput.requestFocus();
        } else if (FormUtils.textEquals(firstNameInput, "")) {
            firstNameInput.setError(getResources().getString(R.string.enter_the_first_name));
            firstNameInput.requestFocus();
        } else if (FormUtils.textEquals(lastNameInput, "")) {
            lastNameInput.setError(getResources().getString(R.string.enter_the_last_name));
            lastNameInput.requestFocus();
        } else if (FormUtils.textLength(pincodeInput) != 6) {
            pincodeInput.setError(getResources().getString(R.string.please_enter_a_valid_pincode_number));
            pincodeInput.requestFocus();
        } else {
            HashMap<String, String> params = new HashMap<>();
            // All four values go in through FormUtils.putText, which is the only encoding applied
            // in this method.
            FormUtils.putText(mobileInput, params, "mobile");
            FormUtils.putText(firstNameInput, params, "first_name");
            FormUtils.putText(lastNameInput, params, "last_name");
            FormUtils.putText(pincodeInput, params, "pincode");
            new ServerRequest(this, this, ApiUrls.DMT_REGISTER_REMITTER_URL, params, this, true).send();
        }
    }

    @Override
    public void onResponse(String response, boolean failed) {
        // When the request fails, nothing is shown and the user can press Register again.
        if (failed)
            return;
        try {
            JSONObject object = new JSONObject(response);
            // The server message is shown for every reply. Only status "1" moves on to the OTP
            // step.
            AppUtils.showToast(this, object.getString("message"));
            if (object.getString("status").equals("1")) {
                Intent intent = new Intent(this, Pay2NewDMTVerificationCode.class);
                // If "data" or "otpReference" is missing, the exception is caught below and the
                // OTP screen does not open.
                intent.putExtra("otpReference", object.getJSONObject("data").getString("otpReference"));
                startActivityForResult(intent, 1234);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the OTP step closes this screen. A cancel leaves the form open
        // for another try.
        if (requestCode == 1234 && resultCode == RESULT_OK) {
            // The caller only checks the result code. The intent here names
            // Pay2NewDMTMobileVerification but carries no extras.
            setResult(RESULT_OK, new Intent(this, Pay2NewDMTMobileVerification.class));
            finish();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
