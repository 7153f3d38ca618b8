/*
 * Lets the user change their password. onChangePasswordClick checks the three fields in order and
 * sends only the old and new password, encrypted, to ApiUrls.CHANGE_PASSWORD through
 * ServerRequest. onResponse maps response code 2 to an invalid-old-password toast, 3 to success
 * followed by finish and AppUtils.logoutAndRestart, 1 to a length toast and 4 to a
 * suspended-account toast. Error responses and other codes show nothing.
 */
package com.fennotro.profile;

import app.util.ResponseListener;
import app.util.ViewUtils;
import app.util.ApiUrls;
import app.util.AppUtils;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.ServerRequest;

import com.google.android.material.textfield.TextInputEditText;
import com.fennotro.R;

import base.BaseActivity;
import java.util.HashMap;

import forms.FormUtils;
public class ChangePassword extends BaseActivity implements ResponseListener {

    public TextInputEditText oldPassword, newPassword, confirmPassword;

    @Override
    public final void onResponse(String response, boolean hasError) {
        // Codes are tested in the order 2, 3, 1, 4, and only the first match acts.
        if (!hasError) {
            if (FormUtils.isResponseCode(2, response)) {
                AppUtils.showToast(ChangePassword.this, getResources().getString(R.string.invalid_old_password));
            } else if (FormUtils.isResponseCode(3, response)) {
                AppUtils.showToast(ChangePassword.this, getResources().getString(R.string.password_changed_successfully));
                // On success the screen is finished and logoutAndRestart is then called with this
                // activity.
                finish();
                AppUtils.logoutAndRestart(ChangePassword.this);
            } else if (FormUtils.isResponseCode(1, response)) {
                AppUtils.showToast(ChangePassword.this, getResources().getString(R.string.password_length));
            } else if (FormUtils.isResponseCode(4, response)) {
                AppUtils.showToast(ChangePassword.this, getResources().getString(R.string.your_trading_account_is_suspended_contact_to_administrator));
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);

        oldPassword = findViewById(R.id.et_old_password);
        newPassword = findViewById(R.id.et_new_password);
        confirmPassword = findViewById(R.id.et_confirm_password);
        Button changePassword = findViewById(R.id.btn_change_password);

        ViewUtils.setClickEffect(changePassword);
    }

    public void onChangePasswordClick(View view) {
        // The checks run in a fixed order: empty old, new and confirm fields, then confirm
        // mismatch, then new equal to old, then length. Only the first failure is reported.
        Boolean isValid = true;
        if (FormUtils.isInputTextEqual(oldPassword, "")) {
            isValid = false;
            oldPassword.setError(getResources().getString(R.string.please_enter_password));
            oldPassword.requestFocus();
        } else if (FormUtils.isInputTextEqual(newPassword, "")) {
            isValid = false;
            newPassword.setError(getResources().getString(R.string.please_enter_new_password));
            newPassword.requestFocus();
        } else if (FormUtils.isInputTextEqual(confirmPassword, "")) {
            isValid = false;
            confirmPassword.setError(getResources().getString(R.string.please_enter_confirm_password));
            confirmPassword.requestFocus();
        } else if (!newPassword.getText().toString().trim().equals(confirmPassword.getText().toString().trim())) {
            isValid = false;
            AppUtils.showToast(ChangePassword.this, getResources().getString(R.string.new_password_and_confirm_password_must_be_same));
        } else if (newPassword.getText().toString().trim().equals(oldPassword.getText().toString().trim())) {
            isValid = false;
            AppUtils.showToast(ChangePassword.this, getResources().getString(R.string.old_and_new_password_cant_be_same));
        } else if (FormUtils.inputTextLength(newPassword) < 8) {
            isValid = false;
            newPassword.setError(getResources().getString(R.string.password_must_be_atleast_8_chars));
            newPassword.requestFocus();
        }

        if (isValid) {
            HashMap<String, String> request = new HashMap<>();
            // The confirm field is used only for the check above and is not sent; the old value
            // goes through FormUtils.putEncryptedInputText, and the new one is trimmed and then
            // encrypted.
            FormUtils.putEncryptedInputText(oldPassword, request, "old_password");
            request.put("new_password", AppUtils.encryptString(newPassword.getText().toString().trim()));

            new ServerRequest(ChangePassword.this, ChangePassword.this, ApiUrls.CHANGE_PASSWORD, request, ChangePassword.this, true).send();
        }
    }

}
