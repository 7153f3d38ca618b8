/*
 * Lets the user change their PIN. onChangePINClick checks the two fields and then sends the old
 * and new PIN, encrypted, to ApiUrls.CHANGE_PIN through ServerRequest, with this activity as the
 * listener. onResponse maps response code 2 to a success toast and closing the screen, 3 to a
 * wrong-old-PIN toast and 1 to a length toast; error responses and other codes show nothing.
 */
package com.fennotro.profile;

import app.util.ResponseListener;
import app.util.ViewUtils;
import app.util.ApiUrls;
import app.util.AppUtils;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.ServerRequest;

import com.fennotro.R;

import base.BaseActivity;
import java.util.HashMap;

import forms.FormUtils;
public class ChangePIN extends BaseActivity implements ResponseListener {

    public EditText oldPin, newPin;

    @Override
    public final void onResponse(String response, boolean hasError) {
        // Codes are checked in the order 2, 3, 1, and only the first match acts.
        if (!hasError) {
            if (FormUtils.isResponseCode(2, response)) {
                AppUtils.showToast(ChangePIN.this, getResources().getString(R.string.pin_changed_successfully));
                finish();
            } else if (FormUtils.isResponseCode(3, response)) {
                AppUtils.showToast(ChangePIN.this, getResources().getString(R.string.invalid_old_pin));
            } else if (FormUtils.isResponseCode(1, response)) {
                AppUtils.showToast(ChangePIN.this, getResources().getString(R.string.pin_length));
            }
        }
    }

    @Override
    public final boolean onToolbarNavigateUp() {
        onBackPressed();
        return super.onToolbarNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pin);

        oldPin = findViewById(R.id.et_old_pin);
        newPin = findViewById(R.id.et_new_pin);
        Button changePIN = findViewById(R.id.btn_change_pin);

        ViewUtils.setClickEffect(changePIN);
    }

    public void onChangePINClick(View view) {
        // The checks stop at the first failure, so only one error is shown at a time.
        Boolean isValid = true;
        if (FormUtils.isEditTextEqual(oldPin, "")) {
            isValid = false;
            oldPin.setError(getResources().getString(R.string.please_enter_pin));
            oldPin.requestFocus();
        } else if (FormUtils.isEditTextEqual(newPin, "")) {
            isValid = false;
            newPin.setError(getResources().getString(R.string.please_enter_new_pin));
            newPin.requestFocus();
        } else if (oldPin.getText().toString().trim().equals(newPin.getText().toString().trim())) {
            isValid = false;
            newPin.setError(getResources().getString(R.string.old_and_new_pin_cant_be_same));
            newPin.requestFocus();
        }

        if (isValid) {
            HashMap<String, String> request = new HashMap<>();
            // The old PIN is added through FormUtils.putEncryptedText, and the new PIN is trimmed
            // and then encrypted with AppUtils.encryptString.
            FormUtils.putEncryptedText(oldPin, request, "old_pin");
            request.put("new_pin", AppUtils.encryptString(newPin.getText().toString().trim()));

            new ServerRequest(ChangePIN.this, ChangePIN.this, ApiUrls.CHANGE_PIN, request, ChangePIN.this, true).send();
        }
    }

}
