/*
 * Confirmation step after a mobile number check. It takes the mobile number and refer code from
 * its intent and passes both unchanged to CustomerEmailVerification when Next is pressed.
 */
package com.fennotro;

import app.util.ViewUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import base.BaseActivity;
public class MobileNumberVerified extends BaseActivity {

    public String mobileNumber = "", referCode = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_number_verified);

        Button btnNext = findViewById(R.id.btnNext);

        ViewUtils.styleViews(btnNext);

        Intent intent = getIntent();
        // Both extras must be present. If either is missing, both stay "" and are forwarded as
        // empty strings.
        if (intent.hasExtra("MobileNumber") && intent.hasExtra("ReferCode")) {
            mobileNumber = intent.getStringExtra("MobileNumber");
            referCode = intent.getStringExtra("ReferCode");
        }
    }

    public void onNextClick(View view) {
        Intent intent = new Intent(MobileNumberVerified.this, CustomerEmailVerification.class);
        intent.putExtra("MobileNumber", mobileNumber);
        intent.putExtra("ReferCode", referCode);
        startActivity(intent);
        // Finishing removes this screen, so pressing back from the email step skips it.
        finish();
    }
}
