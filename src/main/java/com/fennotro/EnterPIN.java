/*
 * Verifies a 4-digit PIN typed on the in-app keyboard, or offers a biometric prompt, before
 * letting the user continue. The launching intent sets at most one origin flag, plus an optional
 * service id. Submitting sends the encrypted PIN to the verify URL, and onResponse reads the reply
 * according to currentAction. A reply with status "1" stores the returned token in
 * AppUtils.sessionPhone and calls navigateAfterLogin. That method either opens HomeActivity for
 * the login flow or sets a RESULT_OK result for the caller and finishes.
 */
package com.fennotro;

import app.callbacks.BiometricSetupListener;
import app.callbacks.TaggedCallback;
import app.callbacks.TokenRegenerateTask;
import app.banking.ui.DisableTouchListener;
import app.util.ApiUrls;
import app.util.AppUtils;
import app.util.ResponseListener;
import app.util.ViewUtils;

import compat.ColorCompat;
import input.SubmitListener;

import listeners.BiometricAuthenticator;
import auth.DialogClickListener;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.TextView;

import androidx.appcompat.widget.ServerRequest;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;

import com.mukesh.OtpView;
import com.fennotro.banking.aeps.SettlementTransfer;
import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSSettlement;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMT;
import com.fennotro.banking.dmt.repay_fintech.RepayFintechDMT;
import com.fennotro.home.MobilePrepaidConfirm;
import com.fennotro.home.ServiceConfirm;
import com.fennotro.views.InAppKeyboard;

import base.BaseActivity;
import dialogs.ConfirmDialogBuilder;
import java.util.HashMap;
import java.util.concurrent.Executor;

import org.json.JSONObject;

import forms.FormUtils;
public class EnterPIN extends BaseActivity implements SubmitListener, ResponseListener {

    public static final int TAG_ID = 0;

    public TextView hintText, titleText, fingerprintButton;
    public OtpView otpView;
    public InAppKeyboard keyboard;
    /**
     * Origin flags: onCreate sets at most one of them, and navigateAfterLogin tests them in this
     * order, so the first true flag decides where the result goes.
     */
    public Boolean fromLogin = false, fromRecharge = false, fromPay2NewDMT = false, fromWalletSettlement = false;
    public Boolean fromPay2NewAEPSSettlement = false, fromRepayFintechDMT = false;
    /**
     * Set before each request so onResponse knows which reply format to expect; 0 means no request
     * has been sent from this class yet.
     */
    public Integer currentAction = 0;
    /**
     * Compared by value with compareTo in onResponse, because == on two Integer objects compares
     * references.
     */
    public final Integer verifyPinAction = 1, regenerateTokenAction = 2;
    /**
     * Used only in the recharge branch of navigateAfterLogin, where it picks the confirm screen;
     * stays empty when the extra is missing.
     */
    public String serviceId = "";
    public BiometricPrompt biometricPrompt;
    public Executor executor;

    @Override
    public void onBackPressed() {
        // Only the login flow asks before leaving, since backing out there has no caller screen to
        // return to; other flows just return to their caller.
        if (fromLogin) {
            ConfirmDialogBuilder builder = new ConfirmDialogBuilder(this);

            builder.setTitle(getResources().getString(R.string.exit_title));
            builder.setMessage(getResources().getString(R.string.exit_message));
            builder.cancelable = false;

            builder.setPositiveButton(getResources().getString(R.string.exit), R.drawable.ic_logout, new DialogClickListener(this, 22));
            builder.setNegativeButton(getResources().getString(R.string.cancel), R.drawable.ic_close, new TaggedCallback(15));

            builder.build().show();
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_pin);

        otpView = findViewById(R.id.otpView);
        keyboard = findViewById(R.id.keyboard);
        hintText = findViewById(R.id.hintText);
        titleText = findViewById(R.id.titleText);
        fingerprintButton = findViewById(R.id.fingerprintButton);

        // The OtpView is filled only through the InAppKeyboard. Touches on it go to a
        // DisableTouchListener, the keyboard writes through the view's own input connection, and a
        // keyboard submit reaches onSubmit.
        otpView.setOnTouchListener(new DisableTouchListener(8));
        InputConnection ic = otpView.onCreateInputConnection(new EditorInfo());
        keyboard.setInputConnection(ic);
        keyboard.setSubmitListener(this);

        SharedPreferences sharedPreferences = getSharedPreferences("fingerprint_pref", MODE_PRIVATE);
        // Biometrics are offered when the preference was never saved or was saved as true. A
        // stored false skips both showing the button and the availability check.
        if(!sharedPreferences.contains("login_using_fingerprint") || sharedPreferences.getBoolean("login_using_fingerprint", false)) {
            fingerprintButton.setVisibility(View.VISIBLE);
            checkBiometricAvailability();
        }

        Intent intent = getIntent();
        // This is an else-if chain, so only the first extra present is read: with both isLogin and
        // isRecharge set, only fromLogin changes.
        if (intent.hasExtra("isLogin")) {
            fromLogin = intent.getBooleanExtra("isLogin", false);
        } else if (intent.hasExtra("isRecharge")) {
            fromRecharge = intent.getBooleanExtra("isRecharge", false);
        } else if(intent.hasExtra("isPay2NewDMT")) {
            fromPay2NewDMT = intent.getBooleanExtra("isPay2NewDMT", false);
        } else if(intent.hasExtra("isWalletSettlement")) {
            fromWalletSettlement = intent.getBooleanExtra("isWalletSettlement", false);
        } else if(intent.hasExtra("isPay2NewAEPSSettlement")) {
            fromPay2NewAEPSSettlement = intent.getBooleanExtra("isPay2NewAEPSSettlement", false);
        } else if(intent.hasExtra("isRepayFintechDMT")) {
            fromRepayFintechDMT = intent.getBooleanExtra("isRepayFintechDMT", false);
        }

        // Read separately from the origin flags, so a service id is kept whatever flow started the
        // screen.
        if (intent.hasExtra("service_id")) {
            serviceId = intent.getStringExtra("service_id");
        }

        otpView.setOtpCompletionListener(new BiometricSetupListener(this));

        ViewUtils.applyStyle(hintText, titleText, fingerprintButton);
    }

    public void onForgotPINClick(View view) {
        startActivity(new Intent(EnterPIN.this, ForgotPIN.class));
    }

    /**
     * Turns the canAuthenticate status into UI. Unavailable or missing hardware hides the button,
     * nothing enrolled offers an enroll dialog, and success starts the prompt. Any other status does
     * nothing. Exceptions are only logged, so PIN entry stays available.
     */
    public void checkBiometricAvailability() {
        try {
            int status = BiometricManager.from(this).canAuthenticate();

            // With status 1234 the check fails, and none of the three branches matches it either,
            // so the screen stays on PIN entry with no message.
            if (status != BiometricManager.BIOMETRIC_SUCCESS) {

                if (status == BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE) {
                    Log.e("MY_APP_TAG", "Biometric features are currently unavailable.");
                    fingerprintButton.setVisibility(View.GONE);
                }
                else if (status == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED) {
                    ConfirmDialogBuilder builder = new ConfirmDialogBuilder(this);

                    builder.setTitle(getResources().getString(R.string.fingerprint));
                    builder.setMessage(getResources().getString(R.string.open_setting));
                    builder.cancelable = false;

                    builder.setPositiveButton(getResources().getString(R.string.enroll), R.drawable.ic_approve, new BiometricSetupListener(this));
                    builder.setNegativeButton(getResources().getString(R.string.cancel), R.drawable.ic_close, new TaggedCallback(16));

                    builder.build().show();
                }
                else if (status == BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE) {
                    Log.e("MY_APP_TAG", "No biometric features available on this device.");
                    fingerprintButton.setVisibility(View.GONE);
                }
            }
            else {
                Log.d("MY_APP_TAG", "App can authenticate using biometrics.");
                startBiometricAuth();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the prompt on the executor from ColorCompat.getMainExecutor, so callbacks reach
     * TokenRegenerateTask there. The androidx PromptInfo builder throws from build() without
     * negative button text, which is why that text is always set. Any failure is only logged and
     * PIN entry is still possible.
     */
    public void startBiometricAuth() {
        try {
            executor = ColorCompat.getMainExecutor(this);
            biometricPrompt = new BiometricPrompt(this, executor, new TokenRegenerateTask(this));

            BiometricPrompt.PromptInfo.Builder builder = new BiometricPrompt.PromptInfo.Builder();

            builder.setTitle(getResources().getString(R.string.confirm_credential));
            builder.setSubtitle(getResources().getString(R.string.scan_fingerprint));
            builder.setNegativeButtonText(getResources().getString(R.string.scan_fingerprint2));

            BiometricPrompt.PromptInfo promptInfo = builder.build();
            biometricPrompt.authenticate(promptInfo);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onContinueToLoginClick(View view) {
        ConfirmDialogBuilder builder = new ConfirmDialogBuilder(this);

        builder.setTitle(getResources().getString(R.string.continue_to_login_title));
        builder.setMessage(getResources().getString(R.string.continue_to_login_message));
        builder.cancelable = false;

        builder.setPositiveButton(getResources().getString(R.string.continue_menu), R.drawable.ic_logout, new BiometricAuthenticator(this, 20));
        builder.setNegativeButton(getResources().getString(R.string.cancel), R.drawable.ic_close, new TaggedCallback(14));

        builder.build().show();
    }

    public void submitPin() {
        Boolean valid = true;
        // A trimmed length of exactly 4 is required: "12 " trims to "12" (length 2) and is
        // rejected with a toast, while "1234" passes.
        if (otpView.getText().toString().trim().equals("") || otpView.getText().toString().trim().length() != 4) {
            valid = false;
            AppUtils.showToast(EnterPIN.this, getResources().getString(R.string.enter_4_digit_pin));
            otpView.requestFocus();
        }

        if(valid) {
            // Must be set before send so the reply is parsed as a PIN verification.
            currentAction = verifyPinAction;
            HashMap<String, String> postData = new HashMap<>();
            // The PIN is trimmed and then encrypted before posting.
            postData.put("pin", AppUtils.encryptString(otpView.getText().toString().trim()));
            // The reply comes back to this activity's onResponse.
            new ServerRequest(this, EnterPIN.this, ApiUrls.verifyPinUrl, postData, EnterPIN.this, true).send();
        }
    }

    @Override
    public void onSubmit() {
        submitPin();
    }

    @Override
    public void onResponse(String response, boolean isError) {
        // Replies flagged as errors are ignored here, so nothing on screen changes.
        if (!isError) {
            if (currentAction.compareTo(verifyPinAction) == 0) {
                // A bare "2" body is handled before JSON parsing and shows the 4-digit prompt
                // again. Any other body is parsed as JSON, and a status other than "1" does
                // nothing in this branch.
                if (response.equals("2")) {
                    AppUtils.showToast(EnterPIN.this, getResources().getString(R.string.enter_4_digit_pin));
                }
                else {
                    try {
                        JSONObject jObj = new JSONObject(response);

                        if (jObj.getString("status").equals("1")) {
                            AppUtils.sessionPhone = jObj.getString("token");
                            navigateAfterLogin();
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            else if(currentAction.compareTo(regenerateTokenAction) == 0) {
                try {
                    JSONObject jObj = new JSONObject(response);

                    if (jObj.getString("status").equals("1")) {
                        AppUtils.sessionPhone = jObj.getString("token");
                        navigateAfterLogin();
                    }
                    else {
                        AppUtils.showToast(EnterPIN.this, getResources().getString(R.string.invalid_pin));
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The login flow starts HomeActivity and finishes, so this screen drops out of the back stack.
     * Every other flow finishes with a result for the calling activity.
     */
    public void navigateAfterLogin() {
        if (fromLogin) {
            startActivity(new Intent(EnterPIN.this, HomeActivity.class));
            finish();
        }
        else {
            Intent returnIntent;

            // Service code 1 selects MobilePrepaidConfirm; any other service id selects
            // ServiceConfirm. The intent is not started; it only carries Status=true back as the
            // result.
            if (fromRecharge) {
                if (FormUtils.matchesCode(1, serviceId)) {
                    returnIntent = new Intent(EnterPIN.this, MobilePrepaidConfirm.class);
                }
                else {
                    returnIntent = new Intent(EnterPIN.this, ServiceConfirm.class);
                }

                returnIntent.putExtra("Status", true);
                setResult(Activity.RESULT_OK, returnIntent);
            }
            else if (fromPay2NewDMT) {
                returnIntent = new Intent(EnterPIN.this, Pay2NewDMT.class);
                returnIntent.putExtra("Status", true);
                setResult(Activity.RESULT_OK, returnIntent);
            }
            else if (fromWalletSettlement) {
                returnIntent = new Intent(EnterPIN.this, SettlementTransfer.class);
                returnIntent.putExtra("Status", true);
                setResult(Activity.RESULT_OK, returnIntent);
            }
            else if(fromPay2NewAEPSSettlement) {
                returnIntent = new Intent(EnterPIN.this, Pay2NewAEPSSettlement.class);
                returnIntent.putExtra("Status", true);
                setResult(Activity.RESULT_OK, returnIntent);
            }
            else if(fromRepayFintechDMT) {
                returnIntent = new Intent(EnterPIN.this, RepayFintechDMT.class);
                returnIntent.putExtra("Status", true);
                setResult(Activity.RESULT_OK, returnIntent);
            }

            // Reached even when no origin flag is set. setResult is then never called, so the
            // caller receives Android's default RESULT_CANCELED.
            finish();
        }
    }

    /**
     * Runs the availability check again, which may show the enroll dialog, start the prompt or
     * hide the button, depending on the device status.
     */
    public void onFingerprintLoginClick(View view) {
        try {
            checkBiometricAvailability();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
