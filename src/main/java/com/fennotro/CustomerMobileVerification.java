/*
 * Validates the number before any SMS is sent and keeps it with the refer code in fields across
 * the code screen's round trip. Once the number is verified, it starts the next step and finishes,
 * so back does not return here.
 */
package com.fennotro;

import app.util.AppUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import base.BaseActivity;

/**
 * First step of registration: the new customer's mobile number and an optional refer code. The
 * number is verified with an SMS code (CustomerVerifyMobileOTP, request 1212), then
 * MobileNumberVerified carries both on to the email step.
 */
public class CustomerMobileVerification extends BaseActivity {

    public EditText mobileField, referCodeField;
    public String mobileNumber = "", referCode = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_mobile_verification);
        mobileField = findViewById(R.id.customerMobileField);
        referCodeField = findViewById(R.id.referCodeField);
    }

    public void onSendOtpClick(View view) {
        // This local shadows the field of the same name. The field is set only after both checks
        // pass, so a rejected entry never reaches onActivityResult.
        String mobileNumber = mobileField.getText().toString().trim();
        if (mobileNumber.equals("")) {
            mobileField.setError(getString(R.string.please_enter_mobile_no));
            mobileField.requestFocus();
        } else if (mobileNumber.length() != 10 || !AppUtils.isValidMobileNumber(mobileNumber)) {
            mobileField.setError(getString(R.string.message_invalid_mobile_number));
            mobileField.requestFocus();
        } else {
            this.mobileNumber = mobileNumber;
            // The refer code is optional: an empty field is stored and forwarded as an empty
            // string.
            referCode = referCodeField.getText().toString().trim();
            Intent intent = new Intent(CustomerMobileVerification.this, CustomerVerifyMobileOTP.class);
            intent.putExtra("MobileNumber", mobileNumber);
            startActivityForResult(intent, 1212);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed code check leaves this screen open with the entered values, so the
        // user can send again.
        if (requestCode == 1212 && resultCode == RESULT_OK) {
            Intent intent = new Intent(CustomerMobileVerification.this, MobileNumberVerified.class);
            intent.putExtra("MobileNumber", mobileNumber);
            intent.putExtra("ReferCode", referCode);
            startActivity(intent);
            finish();
        }
    }
}
