/*
 * Collects an email address and forwards it, with the mobile number, to VerifyEmailOTP.
 * mobileNumber stays empty when that extra is absent.
 */
package com.fennotro.settings;

import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.R;
import com.google.android.material.textfield.TextInputEditText;

/**
 * After the mobile number is verified (extra MobileNumber): asks for the email address and goes
 * on to VerifyEmailOTP.
 */
public class EmailVerification extends AppCompatActivity {

    public TextInputEditText emailInput;
    public Button continueButton;
    public String mobileNumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_verification);
        getSupportActionBar().setTitle(R.string.email_verification);

        emailInput = findViewById(R.id.emailInput);
        continueButton = findViewById(R.id.continueButton);
        if (getIntent().hasExtra("MobileNumber")) {
            mobileNumber = getIntent().getStringExtra("MobileNumber");
        }
        continueButton.setOnClickListener(v -> {
            // The text is trimmed before checking, so leading or trailing spaces never cause a
            // rejection.
            String email = emailInput.getText().toString().trim();
            // Patterns.EMAIL_ADDRESS must match the whole string. An empty field fails here and
            // keeps the user on this screen with the error shown.
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                emailInput.setError(getResources().getString(R.string.please_enter_valid_email));
                emailInput.requestFocus();
                return;
            }
            Intent intent = new Intent(this, VerifyEmailOTP.class);
            intent.putExtra("MobileNumber", mobileNumber);
            intent.putExtra("Email", email);
            startActivity(intent);
            // finish removes this screen, so going back from VerifyEmailOTP does not return to the
            // email form.
            finish();
        });
    }
}
