package com.fennotro;

import android.os.Bundle;

import app.banking.ui.FormTextWatcher;
import app.dialog.DispatchingClickListener;

/**
 * Self-registration of a user account from the login screen: the same form and call as
 * Registration (RegistrationForm), opened from its own entry point with the verified mobile
 * number and email filled in.
 */
public class UserRegistration extends RegistrationForm {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showForm(R.layout.activity_user_registration);
        // The mobile number and email its callers verified.
        mobileInput.setText(getIntent().getStringExtra("MobileNumber"));
        emailInput.setText(getIntent().getStringExtra("Email"));

        dropdown.setOnClickListener(v -> dropdown.showDropDown());
        dateInput.setOnClickListener(new DispatchingClickListener(this, 27));
        pincodeInput.addTextChangedListener(new FormTextWatcher(this, 8));
    }
}
