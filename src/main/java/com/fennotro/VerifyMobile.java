/*
 * Validates the typed number and hands it to VerifyOTP, showing a field error otherwise.
 */
package com.fennotro;

import app.util.AppUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import base.BaseActivity;

/**
 * First step of a forgotten password: the registered mobile number, which VerifyOTP then checks
 * with an SMS code before ForgotPassword sets the new password.
 */
public class VerifyMobile extends BaseActivity {

    public EditText mobileField;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_mobile);
        mobileField = findViewById(R.id.verifyMobileField);
    }

    public void onVerifyMobileClick(View view) {
        String mobileNumber = mobileField.getText().toString().trim();
        // Blank and malformed numbers get different messages; a valid number must be exactly 10
        // characters and pass AppUtils.isValidMobileNumber.
        if (mobileNumber.equals("")) {
            mobileField.setError(getString(R.string.please_enter_mobile_no));
            mobileField.requestFocus();
        } else if (mobileNumber.length() != 10 || !AppUtils.isValidMobileNumber(mobileNumber)) {
            mobileField.setError(getString(R.string.message_invalid_mobile_number));
            mobileField.requestFocus();
        } else {
            Intent intent = new Intent(VerifyMobile.this, VerifyOTP.class);
            intent.putExtra("MobileNumber", mobileNumber);
            startActivity(intent);
            // Finishing removes this step from the back stack, so Back from VerifyOTP does not
            // return here.
            finish();
        }
    }
}
