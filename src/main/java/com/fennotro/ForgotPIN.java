/*
 * Lets the user ask for their PIN to be sent by SMS. The send button gets a
 * DispatchingClickListener built with this activity and 25, and replies are handled in onResponse.
 * There, code 1 shows a success toast and goes back, and code 2 reports that the mobile number was
 * not found.
 */
package com.fennotro;

import app.dialog.DispatchingClickListener;

import app.util.ResponseListener;
import app.util.AppUtils;

import android.os.Bundle;
import android.widget.Button;

import base.BaseActivity;
import forms.FormUtils;
public class ForgotPIN extends BaseActivity implements ResponseListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_pin);

        Button btnSendSMS = findViewById(R.id.btnSendSMS);
        btnSendSMS.setOnClickListener(new DispatchingClickListener(this, 25));
    }

    @Override
    public void onResponse(String response, boolean isError) {
        if (!isError) {
            // Error replies and any code other than 1 or 2 leave the screen unchanged.
            if (FormUtils.matchesCode(1, response)) {
                AppUtils.showToast(ForgotPIN.this, getResources().getString(R.string.pin_has_been_sent_successfully));
                onBackPressed();
            } else if (FormUtils.matchesCode(2, response)) {
                AppUtils.showToast(ForgotPIN.this, getResources().getString(R.string.mobile_not_found));
            }
        }
    }
}
