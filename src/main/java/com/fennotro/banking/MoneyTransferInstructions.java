/*
 * Lets the user pick money transfer or AePS and asks the server to activate it, but only once
 * onboarding and eKYC are complete. onCreate hides each radio whose service is off in
 * HomeActivity.serviceStatusList, or that the caller's intent extra rules out. It then fetches
 * activation charges and PAN status, and onResponse writes them into the labels. onProceedClick
 * sends the activation request, launches EKYC or shows an onboarding dialog. After a successful
 * EKYC return, ApiRequest reloads data and its onDataLoaded callback re-runs onProceedClick.
 * onFinish swaps this screen for MoneyTransferRequest.
 */
package com.fennotro.banking;

import app.dialog.DispatchingClickListener;

import listener.OnFinishListener;

import app.util.ResponseListener;
import app.util.ServiceStatus;
import app.util.ApiUrls;
import app.util.DataLoadListener;
import app.util.AppUtils;
import app.util.ViewUtils;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.ServerRequest;

import com.fennotro.HomeActivity;
import com.fennotro.R;
import com.fennotro.banking.onboarding.pay2new.EKYC;

import androidx.appcompat.app.AppCompatActivity;

import dialogs.ConfirmDialogBuilder;

import java.util.HashMap;

import app.core.CallbackAdapter;
import app.core.RequestConfig;

import org.json.JSONObject;

import forms.FormUtils;
public class MoneyTransferInstructions extends AppCompatActivity implements ResponseListener, OnFinishListener, DataLoadListener {

    /**
     * panText receives the PAN verification status, and termsText gets a clickable "Terms &
     * Conditions" span.
     */
    public TextView panText, termsText;
    /**
     * At most one radio decides the request type, and hidden radios are always left unchecked.
     */
    public RadioButton dmtRadio, aepsRadio;
    public Button proceedButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money_transfer_instructions);

        getSupportActionBar().setTitle(R.string.service_activation);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        TextView userNameText = findViewById(R.id.titleText);
        panText = findViewById(R.id.panText);
        termsText = findViewById(R.id.termsText);
        proceedButton = findViewById(R.id.proceedButton);
        dmtRadio = findViewById(R.id.dmtRadio);
        aepsRadio = findViewById(R.id.aepsRadio);

        // Service 9 is money transfer, service 16 is AePS
        if (ServiceStatus.isServiceEnabled(9, HomeActivity.serviceStatusList))
            dmtRadio.setVisibility(View.VISIBLE);
        else {
            // The radio is unchecked before it is hidden, so a hidden service can never count as
            // the selection in onProceedClick.
            dmtRadio.setChecked(false);
            dmtRadio.setVisibility(View.GONE);
        }

        if (ServiceStatus.isServiceEnabled(16, HomeActivity.serviceStatusList))
            aepsRadio.setVisibility(View.VISIBLE);
        else {
            aepsRadio.setChecked(false);
            aepsRadio.setVisibility(View.GONE);
        }

        Intent intent = getIntent();
        // The extras come from MoneyTransferRequest. DMTStatus true hides AePS, and AEPSStatus
        // true hides money transfer. AEPSStatus is read only when DMTStatus is absent, and an
        // extra whose value is false hides nothing.
        if (intent.hasExtra("DMTStatus")) {
            if (intent.getBooleanExtra("DMTStatus", false)) {
                aepsRadio.setChecked(false);
                aepsRadio.setVisibility(View.GONE);
            }
        } else if (intent.hasExtra("AEPSStatus")) {
            if (intent.getBooleanExtra("AEPSStatus", false)) {
                dmtRadio.setChecked(false);
                dmtRadio.setVisibility(View.GONE);
            }
        }

        // Index 0 tells DispatchingClickListener which action the link runs.
        AppUtils.linkifyText(termsText, new Pair[]{new Pair<>("Terms & Conditions", new DispatchingClickListener(this, 0))});

        // The reply arrives in onResponse and fills in the charge labels and PAN status.
        new ServerRequest(this, this, ApiUrls.DMT_ACTIVATION_STATUS, new HashMap<>(), this, Boolean.TRUE).send();

        ViewUtils.applyButtonStyle(proceedButton);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onResponse(String result, boolean isError) {
        if (!isError) {
            try {
                JSONObject object = new JSONObject(result);

                // getString throws if dmt_activation or pan_verification is missing, so the catch
                // skips every label update. aeps_activation is optional, and when it is absent
                // only the AePS label keeps its layout text. Example: dmt_activation "100" gives
                // "<money_transfer> (<activation_charge>: <rupee_symbol> 100)".
                String dmtActivation = object.getString("dmt_activation");
                String panVerification = object.getString("pan_verification");
                if (object.has("aeps_activation")) {
                    String aepsActivation = object.getString("aeps_activation");
                    aepsRadio.setText(getResources().getString(R.string.aeps_service) + " (" + getResources().getString(R.string.activation_charge) + ": " + getResources().getString(R.string.rupee_symbol) + " " + aepsActivation + ")");
                }

                dmtRadio.setText(getResources().getString(R.string.money_transfer) + " (" + getResources().getString(R.string.activation_charge) + ": " + getResources().getString(R.string.rupee_symbol) + " " + dmtActivation + ")");
                panText.setText(getResources().getString(R.string.pan_verification_status, panVerification));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onProceedClick(View view) {
        // When both radios are hidden, neither can be checked, so the user only gets the
        // select-a-service toast.
        if (dmtRadio.isChecked() || aepsRadio.isChecked()) {
            // Onboarding status code 2 is checked before eKYC status code 2. A failed onboarding
            // check leads to the dialog, and a failed eKYC check leads to the EKYC screen.
            if (FormUtils.isStatus(2, AppUtils.userProfile.onboardingStatus)) {
                if (FormUtils.isStatus(2, AppUtils.userProfile.ekycStatus)) {
                    HashMap<String, String> map = new HashMap<>();
                    // Trace: money transfer checked gives 1, and only AePS checked gives 2. DMT
                    // wins if both are somehow checked. The value is sent encrypted as the string
                    // "1" or "2".
                    Integer requestType = 0;
                    if(dmtRadio.isChecked()) requestType = 1;
                    else if(aepsRadio.isChecked()) requestType = 2;
                    map.put("request_type", AppUtils.encryptString(requestType.toString()));

                    RequestConfig requestConfig = new RequestConfig(2);
                    requestConfig.context = this;
                    requestConfig.listener = this;
                    new ServerRequest(this, this, ApiUrls.DMT_ACTIVATION_REQUEST, map, requestConfig, Boolean.TRUE).send();
                } else {
                    Intent intent = new Intent(this, EKYC.class);
                    intent.putExtra("isInstructions", true);
                    // Request code 9999 is the one onActivityResult waits for before retrying.
                    startActivityForResult(intent, 9999);
                }
            } else {
                ConfirmDialogBuilder dialogBuilder = new ConfirmDialogBuilder(this);
                dialogBuilder.setTitle(getResources().getString(R.string.onboarding_pending));
                dialogBuilder.setMessage(getResources().getString(R.string.complete_kyc_to_request_activation));
                dialogBuilder.cancelable = false;
                // CallbackAdapter with 2 handles the complete-KYC action. The dialog is not
                // cancelable, so the user must pick a button.
                dialogBuilder.setPositiveButton(getResources().getString(R.string.complete_kyc), R.drawable.ic_dialog_confirm, new CallbackAdapter(this, 2));
                dialogBuilder.setNegativeButton(getResources().getString(R.string.button_cancel), R.drawable.ic_dialog_cancel, new dialogs.DialogCancelListener(2));
                dialogBuilder.build().show();
            }
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.please_select_a_service));
            dmtRadio.requestFocus();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9999) {
            if (resultCode == RESULT_OK) {
                // ApiRequest gets this activity as its listeners, and its onDataLoaded callback
                // continues the flow. A cancelled EKYC does nothing.
                new app.services.ApiRequest(this, this, this, Boolean.TRUE).execute();
            }
        }
    }

    @Override
    public void onDataLoaded() {
        // Re-runs the same selection, onboarding and eKYC checks on the current
        // AppUtils.userProfile, using the proceed button as the view.
        onProceedClick(proceedButton);
    }

    public void onFinish(boolean status, String result) {
        if (status) {
            // finish runs before the new screen starts, so Back from MoneyTransferRequest does not
            // return here.
            finish();
            startActivity(new Intent(this, MoneyTransferRequest.class));
        } else if (FormUtils.isStatus(3, result)) {
            finish();
            startActivity(new Intent(this, MoneyTransferRequest.class));
        }
    }
}
