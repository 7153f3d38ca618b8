/*
 * First sign-up step: it checks the mobile number and the terms box, then hands the number to the
 * OTP screen and closes. Tapping the terms text goes to DispatchingClickListener kind 21.
 */
package com.fennotro.settings;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.dialog.DispatchingClickListener;
import app.util.AppUtils;

import com.fennotro.R;
import com.google.android.material.textfield.TextInputEditText;

/**
 * Start of sign-up: the mobile number and the terms; goes on to VerifyFirebaseMobileOTP.
 */
public class MobileVerification extends AppCompatActivity {

    public TextInputEditText mobileInput;
    public CheckBox termsCheckBox;
    public TextView termsText;
    public Button continueButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_verification);
        getSupportActionBar().setTitle(R.string.mobile_verification);

        mobileInput = findViewById(R.id.mobileInput);
        termsCheckBox = findViewById(R.id.termsCheckBox);
        termsText = findViewById(R.id.termsText);
        continueButton = findViewById(R.id.continueButton);
        termsText.setOnClickListener(new DispatchingClickListener(this, 21));
        continueButton.setOnClickListener(v -> {
            String mobile = mobileInput.getText().toString().trim();
            // The number is checked before the terms, so a bad number shows its error even when
            // the box is unticked. It must be exactly 10 characters and pass isValidMobileNumber.
            if (mobile.length() != 10 || !AppUtils.isValidMobileNumber(mobile)) {
                mobileInput.setError(getResources().getString(R.string.please_enter_valid_mobile_number));
                mobileInput.requestFocus();
            } else if (!termsCheckBox.isChecked()) {
                AppUtils.showToast(this, getResources().getString(R.string.please_accept_terms));
            } else {
                Intent intent = new Intent(this, VerifyFirebaseMobileOTP.class);
                // The next screen reads the trimmed number under the "MobileNumber" extra key.
                intent.putExtra("MobileNumber", mobile);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so Back on the OTP screen
                // does not come back here.
                finish();
            }
        });
    }
}
