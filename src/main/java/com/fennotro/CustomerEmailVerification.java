/*
 * Checks the typed address before anything leaves the screen, keeps the values in fields across
 * the round trip to the code screen, and on a verified result starts the registration form and
 * closes itself, so back does not lead here.
 */
package com.fennotro;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;

import base.BaseActivity;

/**
 * Registration step after the mobile number is verified (extras MobileNumber, ReferCode): the
 * email address, checked with a mailed code (CustomerVerifyEmailOTP, request 1313), then the
 * registration form.
 */
public class CustomerEmailVerification extends BaseActivity {

    /**
     * These stay empty strings until filled: mobileNumber and referCode from the extras, email
     * only once it passes the address check. onActivityResult reads them again.
     */
    public String mobileNumber = "", referCode = "", email = "";
    public EditText emailField;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_email_verification);
        emailField = findViewById(R.id.customerEmailField);

        Intent intent = getIntent();
        // Both extras must be present; if either is missing, neither is read and the empty
        // defaults are passed on.
        if (intent.hasExtra("MobileNumber") && intent.hasExtra("ReferCode")) {
            mobileNumber = intent.getStringExtra("MobileNumber");
            referCode = intent.getStringExtra("ReferCode");
        }
    }

    public void onVerifyEmailClick(View view) {
        String value = emailField.getText().toString().trim();
        // The platform's email pattern also rejects an empty field, so no separate empty check is
        // needed.
        if (!Patterns.EMAIL_ADDRESS.matcher(value).matches()) {
            emailField.setError("Enter a valid email address");
            emailField.requestFocus();
            return;
        }
        // Stored only after the check passes, because onActivityResult needs this exact address
        // when the code screen returns.
        email = value;
        Intent intent = new Intent(CustomerEmailVerification.this, CustomerVerifyEmailOTP.class);
        intent.putExtra("MobileNumber", mobileNumber);
        intent.putExtra("Email", email);
        startActivityForResult(intent, 1313);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other outcome, such as backing out of the code screen, leaves this screen open for
        // another try with the same values.
        if (requestCode == 1313 && resultCode == RESULT_OK) {
            Intent intent = new Intent(CustomerEmailVerification.this, UserRegistration.class);
            intent.putExtra("MobileNumber", mobileNumber);
            intent.putExtra("Email", email);
            intent.putExtra("ReferCode", referCode);
            startActivity(intent);
            finish();
        }
    }
}
