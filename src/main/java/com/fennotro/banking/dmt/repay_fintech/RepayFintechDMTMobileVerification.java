/*
 * Takes the remitter's mobile number through an in-app keyboard and routes on the server's check
 * of it. onSubmit validates the number and checkMobileNumber posts it. onResponse then opens the
 * beneficiaries screen on status "1", remitter registration on "3" or OTP entry on "4".
 * Registration and OTP entry are both started with request code 1234, and a RESULT_OK from either
 * calls checkMobileNumber again, so the number is rechecked after registration or verification.
 */
package com.fennotro.banking.dmt.repay_fintech;

import app.banking.ui.DisableTouchListener;

import app.util.ResponseListener;
import app.util.ApiUrls;
import app.util.AppUtils;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.ServerRequest;

import com.google.android.material.textfield.TextInputEditText;
import com.fennotro.R;
import com.fennotro.views.InAppKeyboard;

import base.BaseActivity;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import forms.FormUtils;
import input.SubmitListener;

public class RepayFintechDMTMobileVerification extends BaseActivity implements SubmitListener, ResponseListener {
    public InAppKeyboard keyboard;
    public TextInputEditText mobileInput;

    /**
     * Checks run in order and the first failure shows a toast and stops: empty field, then a
     * length other than 10 or a number rejected by AppUtils.isValidMobileNumber. Only input
     * passing all checks is sent.
     */
    @Override
    public final void onSubmit() {
        Boolean flag = false;
        if (FormUtils.isEmpty(mobileInput, "")) {
            AppUtils.showToast(this, getResources().getString(R.string.enter_mobile_number));
        } else if (FormUtils.getTextLength(mobileInput) != 10 || !AppUtils.isValidMobileNumber(mobileInput.getText().toString().trim())) {
            AppUtils.showToast(this, getResources().getString(R.string.invalid_mobile_number));
        } else {
            flag = true;
        }

        if (flag) {
            checkMobileNumber();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repay_fintech_dmt_mobile_verification);

        keyboard = findViewById(R.id.keyboard);
        mobileInput = findViewById(R.id.mobileInput);

        // The field's input connection is handed to the InAppKeyboard, and this activity becomes
        // its SubmitListener so that keyboard's submit reaches onSubmit.
        mobileInput.setRawInputType(InputType.TYPE_CLASS_TEXT);
        mobileInput.setTextIsSelectable(true);
        mobileInput.setOnTouchListener(new DisableTouchListener(2));
        InputConnection ic = mobileInput.onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(ic);
        keyboard.setSubmitListener(this);
    }

    @Override
    public final void onResponse(String response, boolean isError) {
        if (!isError) {
            try {
                JSONObject responseObject = new JSONObject(response);
                String status = (responseObject.getString("status"));
                String message = (responseObject.getString("message"));

                // "3": remitter has to register first, "4": mobile number needs OTP verification
                if (status.equals("1")) {
                    AppUtils.showToast(RepayFintechDMTMobileVerification.this, message);
                    JSONObject resData = responseObject.getJSONObject("data");
                    String fName = resData.getString("first_name");
                    String lName = resData.getString("last_name");
                    String limit = resData.getString("limit");
                    String used = resData.getString("consume_limit");

                    // Limit and used are passed as the raw strings from the reply, and the
                    // beneficiaries screen parses them. finish() removes this screen, so going
                    // back from the list skips it.
                    Intent beneList = new Intent(RepayFintechDMTMobileVerification.this, RepayFintechDMTBeneficiaries.class);
                    beneList.putExtra("mobile", mobileInput.getText().toString().trim());
                    beneList.putExtra("fname", fName);
                    beneList.putExtra("lname", lName);
                    beneList.putExtra("limit", limit);
                    beneList.putExtra("used", used);
                    startActivity(beneList);
                    finish();
                } else if (status.equals("3")) {
                    AppUtils.showToast(RepayFintechDMTMobileVerification.this, message);
                    Intent intent = new Intent(this, RepayFintechRemitterRegistration.class);
                    intent.putExtra("MobileNumber", mobileInput.getText().toString().trim());
                    // Shares request code 1234 with the OTP branch, so onActivityResult handles
                    // success from either screen the same way.
                    startActivityForResult(intent, 1234);
                } else if (status.equals("4")) {
                    AppUtils.showToast(RepayFintechDMTMobileVerification.this, message);
                    JSONObject resData = responseObject.getJSONObject("data");
                    String id = resData.getString("id");

                    Intent intent = new Intent(this, RepayFintechDMTVerificationCode.class);
                    intent.putExtra("mobile", mobileInput.getText().toString().trim());
                    intent.putExtra("otpReference", id);
                    intent.putExtra("isMobileVerification", true);
                    startActivityForResult(intent, 1234);
                } else {
                    AppUtils.showToast(RepayFintechDMTMobileVerification.this, message);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the field at call time, so a recheck after returning from a sub-screen sends whatever
     * the field holds then.
     */
    public final void checkMobileNumber() {
        HashMap<String, String> data = new HashMap<>();
        data.put("mobile_number", AppUtils.encryptString(mobileInput.getText().toString().trim()));
        new ServerRequest(RepayFintechDMTMobileVerification.this, this, ApiUrls.REPAY_FINTECH_CHECK_REMITTER, data, RepayFintechDMTMobileVerification.this, true).send();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1234 && resultCode == RESULT_OK) {
            checkMobileNumber();
        }
    }
}
