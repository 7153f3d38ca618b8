/*
 * First Pay2New DMT screen: validates a ten-digit mobile number and passes it to
 * BeneficiaryResponseHandler. The status the handler reports to onBeneficiaries decides the next
 * screen. Registration and OTP are both started with request code 1234. An OK result from either
 * one runs checkMobileNumber again with the number still in the field, so the remitter is
 * rechecked until status "1" opens the beneficiary list.
 */
package com.fennotro.banking.dmt.pay2new;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fennotro.R;

import java.util.ArrayList;
import java.util.HashMap;

import app.beneficiary.Beneficiary;
import app.beneficiary.BeneficiaryListCallback;
import app.beneficiary.BeneficiaryResponseHandler;
import app.util.AppUtils;
import base.BaseActivity;
import tasks.ContextHolder;

/**
 * Pay2New DMT entry: the remitter's mobile number is looked up (with the device's public IP). A
 * known remitter opens the beneficiary list; status 3 opens remitter registration and status 4 the
 * OTP screen, and either one's success checks the number again.
 */
public class Pay2NewDMTMobileVerification extends BaseActivity implements BeneficiaryListCallback {

    public EditText mobileInput;
    public Button continueButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay2new_dmt_mobile_verification);
        getSupportActionBar().setTitle(R.string.dmt);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        mobileInput = findViewById(R.id.mobileInput);
        continueButton = findViewById(R.id.continueButton);
    }

    public void onContinueClick(View view) {
        // The trimmed text is validated as follows. Empty text gets its own message. Otherwise it
        // must be exactly 10 characters long and must pass AppUtils.isValidMobileNumber.
        String mobile = mobileInput.getText().toString().trim();
        if (mobile.equals("")) {
            AppUtils.showToast(this, getResources().getString(R.string.enter_mobile_number));
        } else if (mobile.length() != 10 || !AppUtils.isValidMobileNumber(mobile)) {
            AppUtils.showToast(this, getResources().getString(R.string.invalid_mobile_number));
        } else {
            checkMobileNumber();
        }
    }

    public void checkMobileNumber() {
        HashMap<String, String> params = new HashMap<>();
        // The number is read again from the field and not passed in. A recheck after registration
        // therefore uses whatever the field holds at that moment.
        params.put("mobile", AppUtils.encryptString(mobileInput.getText().toString().trim()));
        BeneficiaryResponseHandler handler = new BeneficiaryResponseHandler(this, this, params, this);
        new ContextHolder(this, handler, handler, 12).start();
    }

    @Override
    public void onBeneficiaries(String status, String mobile, String firstName, String lastName, String address, String city,
                                String state, String pincode, String limitConsumed, String limitAvailable,
                                ArrayList<Beneficiary> beneficiaries, String otpReference) {
        // Only statuses "1", "3" and "4" lead anywhere. Any other status leaves the user on this
        // screen with no message from this method.
        if (status.equals("1")) {
            Intent intent = new Intent(this, Pay2NewDMTBeneficiaries.class);
            // The list screen receives the mobile number from the reply, while registration
            // receives the typed text.
            intent.putExtra("MobileNumber", mobile);
            startActivity(intent);
            finish();
        } else if (status.equals("3")) {
            Intent intent = new Intent(this, Pay2NewDMTRemitterRegistration.class);
            intent.putExtra("MobileNumber", mobileInput.getText().toString().trim());
            // Registration and the OTP step share request code 1234, so one branch in
            // onActivityResult handles both.
            startActivityForResult(intent, 1234);
        } else if (status.equals("4")) {
            Intent intent = new Intent(this, Pay2NewDMTVerificationCode.class);
            intent.putExtra("otpReference", otpReference);
            intent.putExtra("isMobileVerification", true);
            startActivityForResult(intent, 1234);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed step does not recheck, so the user stays on this screen.
        if (requestCode == 1234 && resultCode == RESULT_OK) {
            checkMobileNumber();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
