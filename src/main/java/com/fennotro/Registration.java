package com.fennotro;

import android.os.Bundle;
import android.widget.TextView;

import app.banking.ui.FormTextWatcher;
import app.callbacks.RegistrationClickListener;

/**
 * Self-registration of a new retailer or distributor account (the form of RegistrationForm),
 * with a link to the terms and conditions.
 */
public class Registration extends RegistrationForm {

    public static final int TAG_ID = 0;

    public TextView termsText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showForm(R.layout.activity_registration);
        termsText = findViewById(R.id.termsText);

        termsText.setOnClickListener(new RegistrationClickListener(this, 0));
        dropdown.setOnClickListener(new RegistrationClickListener(this, 1));
        dateInput.setOnClickListener(new RegistrationClickListener(this, 2));
        pincodeInput.addTextChangedListener(new FormTextWatcher(this, 7));
    }
}
