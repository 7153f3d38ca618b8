/*
 * Shows the Google account's email as text only. It checks the name, then the mobile number, then
 * the customer type, and stops at the first failure with an error on that field or a toast. The
 * checked values go back in a result intent; nothing is sent from this screen.
 */
package com.fennotro;

import app.util.AppUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import base.BaseActivity;

/**
 * Details for registering a Google account that has no customer yet (extra Email). Returns
 * Name, Email, Mobile and CustomerType (6 retailer, 4 master distributor) with RESULT_OK to the
 * login screen, which sends the Google registration (request code 6487).
 */
public class GoogleRegistration extends BaseActivity {

    /**
     * Stays empty unless the Email extra is given, and is passed into the result unchanged.
     */
    public String email = "";
    public EditText nameField, mobileField;
    public RadioButton retailerOption, distributorOption;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_registration);

        nameField = findViewById(R.id.googleNameField);
        mobileField = findViewById(R.id.googleMobileField);
        retailerOption = findViewById(R.id.retailerOption);
        distributorOption = findViewById(R.id.distributorOption);

        if (getIntent().hasExtra("Email")) {
            email = getIntent().getStringExtra("Email");
        }
        ((TextView) findViewById(R.id.googleEmailText)).setText(email);
    }

    public void onGoogleRegisterClick(View view) {
        String name = nameField.getText().toString().trim();
        String mobile = mobileField.getText().toString().trim();
        if (name.equals("")) {
            nameField.setError(getString(R.string.please_enter_first_name));
            nameField.requestFocus();
        } else if (mobile.length() != 10 || !AppUtils.isValidMobileNumber(mobile)) {
            mobileField.setError(getString(R.string.message_invalid_mobile_number));
            mobileField.requestFocus();
        } else if (!retailerOption.isChecked() && !distributorOption.isChecked()) {
            AppUtils.showToast(this, getString(R.string.please_select_customer_type));
        } else {
            Intent data = new Intent();
            data.putExtra("Name", name);
            data.putExtra("Email", email);
            data.putExtra("Mobile", mobile);
            // Retailer wins when checked. Otherwise distributor is the only remaining case, since
            // the branch above already handled neither being checked.
            data.putExtra("CustomerType", retailerOption.isChecked() ? "6" : "4");
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }
}
