/*
 * Registers a new remitter from mobile, first name, surname and pincode, then sends them through
 * OTP verification. onCreate pre-fills the mobile from the "MobileNumber" extra and
 * onRegisterClick validates and posts the form. A status "1" reply carries an id that is passed as
 * otpReference to the OTP screen under request code 1234. When that screen returns RESULT_OK,
 * onActivityResult also sets RESULT_OK and finishes. Success then reaches the mobile-verification
 * screen, which rechecks the number.
 */
package com.fennotro.banking.dmt.repay_fintech;

import app.util.ResponseListener;
import app.util.ViewUtils;
import app.util.ApiUrls;
import app.util.AppUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.ServerRequest;

import com.google.android.material.textfield.TextInputEditText;
import com.fennotro.R;

import base.BaseActivity;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import forms.FormUtils;
public class RepayFintechRemitterRegistration extends BaseActivity implements ResponseListener {
    public TextInputEditText mobileInput, nameInput, surnameInput, pincodeInput;
    public Button registerButton;

    @Override
    public final void onResponse(String response, boolean isError) {
        if (!isError) {
            try {
                JSONObject responseObject = new JSONObject(response);
                String status = (responseObject.getString("status"));
                String message = (responseObject.getString("message"));

                if (status.equals("1")) {
                    AppUtils.showToast(RepayFintechRemitterRegistration.this, message);

                    JSONObject resData = responseObject.getJSONObject("data");
                    String id = (resData.getString("id"));

                    // No isMobileVerification extra is added, so the OTP screen keeps its default
                    // of false.
                    Intent intent = new Intent(this, RepayFintechDMTVerificationCode.class);
                    intent.putExtra("mobile", mobileInput.getText().toString().trim());
                    intent.putExtra("otpReference", id);
                    startActivityForResult(intent, 1234);
                } else {
                    AppUtils.showToast(RepayFintechRemitterRegistration.this, message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure. Mobile problems (empty, or not exactly 10
     * characters) show a toast. Name, surname and pincode problems (empty, or a pincode not
     * exactly 6 characters) set an error on that field and move focus to it. The request is sent
     * only when every check passes.
     */
    public void onRegisterClick(View view) {
        Boolean flag = false;
        if (FormUtils.isEmpty(mobileInput, "")) {
            AppUtils.showToast(this, getResources().getString(R.string.enter_mobile_number));
        } else if (FormUtils.getTextLength(mobileInput) != 10) {
            AppUtils.showToast(this, getResources().getString(R.string.invalid_mobile_number));
        } else if (FormUtils.isEmpty(nameInput, "")) {
            flag = false;
            nameInput.setError(getResources().getString(R.string.enter_the_first_name));
            nameInput.requestFocus();
        } else if (FormUtils.isEmpty(surnameInput, "")) {
            flag = false;
            surnameInput.setError(getResources().getString(R.string.enter_the_last_name));
            surnameInput.requestFocus();
        } else if (FormUtils.isEmpty(pincodeInput, "")) {
            flag = false;
            pincodeInput.setError(getResources().getString(R.string.enter_pincode));
            pincodeInput.requestFocus();
        } else if (FormUtils.getTextLength(pincodeInput) != 6) {
            flag = false;
            pincodeInput.setError(getResources().getString(R.string.please_enter_a_valid_pincode_number));
            pincodeInput.requestFocus();
        } else {
            flag = true;
        }

        if (flag) {
            HashMap<String, String> data = new HashMap<>();
            // Mobile, name and surname go through FormUtils.addFieldToMap, while the pincode is
            // trimmed and passed through AppUtils.encryptString directly.
            FormUtils.addFieldToMap(mobileInput, data, "mobile_number");
            FormUtils.addFieldToMap(nameInput, data, "name");
            FormUtils.addFieldToMap(surnameInput, data, "surname");
            data.put(("pincode"), AppUtils.encryptString(pincodeInput.getText().toString().trim()));

            new ServerRequest(RepayFintechRemitterRegistration.this, this, ApiUrls.REPAY_FINTECH_REGISTER_REMITTER, data, RepayFintechRemitterRegistration.this, true).send();
        }
    }

    /**
     * Treats the toolbar's up arrow as a back press.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Only a successful OTP result closes this screen. Otherwise the form stays open, so a failed
     * or cancelled verification can be retried.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1234 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, new Intent(RepayFintechRemitterRegistration.this, RepayFintechDMTMobileVerification.class));
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fintech_remitter_registration);
        getSupportBar().setTitle(R.string.register_remitter);
        getSupportBar().show();
        getSupportBar().setDisplayHomeAsUpEnabled(true);

        mobileInput = findViewById(R.id.mobileInput);
        nameInput = findViewById(R.id.nameInput);
        surnameInput = findViewById(R.id.surnameInput);
        pincodeInput = findViewById(R.id.pincodeInput);
        registerButton = findViewById(R.id.registerRemitter);

        Intent parentIntent = getIntent();
        // Pre-fills the mobile the user already entered on the verification screen. The field
        // stays editable, and onRegisterClick sends whatever it holds at click time.
        if (parentIntent.hasExtra("MobileNumber")) {
            mobileInput.setText(parentIntent.getStringExtra("MobileNumber"));
        }
        ViewUtils.applyDisableTouch(registerButton);
    }
}
