/*
 * Sets a new password for the mobile number passed in the "MobileNumber" extra. onSetPasswordClick
 * validates the two fields and posts the encrypted number and password to the reset URL, with this
 * activity as listener. onResponse treats "1" as success and "2" as an expired OTP. After a
 * success the user is logged out when saved credentials exist; otherwise the screen closes.
 */
package com.fennotro;

import app.util.ApiUrls;
import app.util.AppUtils;
import app.util.ResponseListener;
import app.util.ViewUtils;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.ServerRequest;

import base.BaseActivity;
import java.util.HashMap;

import forms.FormUtils;
public class ForgotPassword extends BaseActivity implements ResponseListener {

    public EditText newPasswordField, confirmPasswordField;
    public Button setPasswordButton;
    /**
     * Stays empty when the extra is missing, and the request then sends an encrypted empty string.
     */
    public String mobileNumber = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        newPasswordField = findViewById(R.id.newPasswordField);
        confirmPasswordField = findViewById(R.id.confirmPasswordField);
        setPasswordButton = findViewById(R.id.setPasswordButton);

        Intent intent = getIntent();
        if (intent.hasExtra("MobileNumber")) {
            mobileNumber = intent.getStringExtra("MobileNumber");
        }

        ViewUtils.applyStyle(setPasswordButton);
    }

    @Override
    public void onResponse(String response, boolean isError) {
        // Error replies and bodies other than "1" or "2" change nothing on screen.
        if (!isError) {
            if (response.equals("1")) {
                AppUtils.showToast(ForgotPassword.this, getResources().getString(R.string.password_reset_successfully));
                SharedPreferences loginPref = getSharedPreferences("login_pref", MODE_PRIVATE);
                SharedPreferences googleLoginPref = getSharedPreferences("google_login_pref", MODE_PRIVATE);
                // A saved login counts only when both keys of a pair are present: username with
                // password, or email with pass. A lone key in either file leads to finish instead
                // of logoutAndRestart.
                if ((loginPref.contains("username") && loginPref.contains("password")) ||
                        (googleLoginPref.contains("email") && googleLoginPref.contains("pass"))) {
                    AppUtils.logoutAndRestart(ForgotPassword.this);
                } else {
                    finish();
                }
            } else if (response.equals("2")) {
                AppUtils.showToast(ForgotPassword.this, getResources().getString(R.string.otp_has_been_expired));
            }
        }
    }

    public void onSetPasswordClick(View view) {
        Boolean valid = true;
        // Checks run in order and stop at the first failure: empty new password, empty
        // confirmation, mismatch, then length. For example, "abc" typed in both fields passes the
        // match check and fails the length check, since 3 < 8. The fields are compared after
        // trimming, so "secret123 " matches "secret123".
        if (FormUtils.textEquals(newPasswordField, "")) {
            valid = false;
            newPasswordField.setError(getResources().getString(R.string.enter_new_password));
            newPasswordField.requestFocus();
        } else if (FormUtils.textEquals(confirmPasswordField, "")) {
            valid = false;
            confirmPasswordField.setError(getResources().getString(R.string.enter_confirm_password));
            confirmPasswordField.requestFocus();
        } else if (!newPasswordField.getText().toString().trim().equals(confirmPasswordField.getText().toString().trim())) {
            valid = false;
            AppUtils.showToast(ForgotPassword.this, getResources().getString(R.string.password_mismatch));
        } else if (newPasswordField.getText().toString().trim().length() < 8) {
            valid = false;
            newPasswordField.setError(getResources().getString(R.string.password_length));
            newPasswordField.requestFocus();
        }

        if (valid) {
            // The password is trimmed and encrypted the same way as the mobile number before
            // posting.
            HashMap<String, String> postData = new HashMap<>();
            postData.put("mobile_number", AppUtils.encryptString(mobileNumber));
            postData.put("new_password", AppUtils.encryptString(newPasswordField.getText().toString().trim()));
            // The server reply arrives in onResponse.
            new ServerRequest(this, ForgotPassword.this, ApiUrls.resetPasswordUrl, postData, ForgotPassword.this, true).send();
        }
    }
}
