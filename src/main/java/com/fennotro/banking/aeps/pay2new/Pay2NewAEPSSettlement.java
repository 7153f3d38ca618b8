/*
 * Shows the chosen beneficiary's details, takes an amount, and sends a settlement request once the
 * amount is positive and a location fix exists. onTransferClick validates the input and opens a
 * confirm dialog. The request itself is sent only from onActivityResult, once a result for 9874
 * carries Status true. latitude and longitude start at 0.0, and both being zero means no fix yet.
 */
package com.fennotro.banking.aeps.pay2new;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fennotro.R;
import com.google.android.gms.location.FusedLocationProviderClient;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.HashMap;

import androidx.appcompat.widget.ServerRequest;
import app.adapter.DialogClickListener;
import app.adapter.LocationUpdateCallback;
import app.banking.ui.LocationUpdates;
import app.aeps.MemberRow;
import app.banking.ui.MultiCallbackHandler;
import app.core.CallbackAdapter;
import app.util.ApiUrls;
import app.util.AppUtils;
import app.util.ResponseListener;
import base.BaseActivity;
import dialogs.ConfirmDialogBuilder;
import forms.FormUtils;

/**
 * Settles an amount of the AePS wallet to one bank account (the "Beneficiary" extra). After a
 * confirmation and the PIN (request 9874) the settlement is sent with the location; status 1
 * closes the screen.
 */
public class Pay2NewAEPSSettlement extends BaseActivity implements ResponseListener {

    public static final int DEFAULT_STATE = 0;

    /**
     * Null when the screen opens without the Beneficiary extra, in which case onTransferClick just
     * closes the screen.
     */
    public MemberRow beneficiary;
    public TextView nameText, accountText, bankText, ifscText;
    public EditText amountInput;

    public FusedLocationProviderClient fusedLocationClient;
    public LocationUpdateCallback locationCallback;
    public Double latitude = 0.0, longitude = 0.0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay2new_aeps_settlement);
        getSupportActionBar().setTitle(R.string.settle_to_bank);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        nameText = findViewById(R.id.nameText);
        accountText = findViewById(R.id.accountText);
        bankText = findViewById(R.id.bankText);
        ifscText = findViewById(R.id.ifscText);
        amountInput = findViewById(R.id.amountInput);

        // Without the extra, beneficiary stays null and the four text views are not filled.
        if (getIntent().hasExtra("Beneficiary")) {
            beneficiary = (MemberRow) getIntent().getSerializableExtra("Beneficiary");
            nameText.setText(beneficiary.beneName);
            accountText.setText(beneficiary.accountNumber);
            bankText.setText(beneficiary.bankName);
            ifscText.setText(beneficiary.ifsc);
        }

        checkLocationPermission();
    }

    public void checkLocationPermission() {
        LocationUpdates.checkPermission(this, this::requestLocationUpdates);
    }

    public void requestLocationUpdates() {
        locationCallback = new LocationUpdateCallback(this, 4);
        fusedLocationClient = LocationUpdates.request(this, locationCallback, e -> showLocationDisabledDialog());
    }

    public void showLocationDisabledDialog() {
        LocationUpdates.showDisabledDialog(this, new DialogClickListener(this, 3));
    }

    public void onTransferClick(View view) {
        // Text that can't be parsed, such as an empty field or "12a", falls back to zero. It then
        // fails the positive check below instead of throwing.
        BigDecimal amount;
        try {
            amount = new BigDecimal(amountInput.getText().toString().trim());
        } catch (Exception e) {
            amount = BigDecimal.ZERO;
        }
        if (beneficiary == null) {
            finish();
        } else if (amount.compareTo(BigDecimal.ZERO) < 1) {
            amountInput.setError(getResources().getString(R.string.please_enter_valid_amount));
            amountInput.requestFocus();
        } else if (latitude == 0.0 && longitude == 0.0) {
            showLocationDisabledDialog();
        } else {
            ConfirmDialogBuilder dialog = new ConfirmDialogBuilder(this);
            dialog.setTitle(getResources().getString(R.string.settle_to_bank));
            dialog.setMessage(getResources().getString(R.string.are_you_sure));
            dialog.cancelable = false;
            dialog.setPositiveButton(getResources().getString(R.string.okay), R.drawable.ic_check, new CallbackAdapter(this, 4));
            dialog.setNegativeButton(getResources().getString(R.string.cancel), R.drawable.ic_close, new MultiCallbackHandler(9));
            dialog.build().show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All four conditions must hold: the result is for 9874, it is RESULT_OK, it carries data,
        // and Status is true. A missing Status counts as false.
        if (requestCode == 9874 && resultCode == RESULT_OK && data != null && data.getBooleanExtra("Status", false)) {
            HashMap<String, String> params = new HashMap<>();
            // The server identifies the account by id alone. The id and the coordinates go through
            // AppUtils.encryptString, while the amount is added as typed through
            // FormUtils.putText.
            params.put("beneficiary_id", AppUtils.encryptString(beneficiary.id));
            FormUtils.putText(amountInput, params, "amount");
            params.put("latitude", AppUtils.encryptString(latitude.toString()));
            params.put("longitude", AppUtils.encryptString(longitude.toString()));
            new ServerRequest(this, this, ApiUrls.AEPS_BANK_SETTLEMENT_URL, params, this, true).send();
        } else if (requestCode == 100 && resultCode == RESULT_OK) {
            requestLocationUpdates();
        }
    }

    @Override
    public void onResponse(String response, boolean failed) {
        if (failed)
            return;
        try {
            JSONObject object = new JSONObject(response);
            // The server's message shows whether or not the settlement succeeded. Only status "1"
            // closes the screen, so a failed settlement keeps the amount for a retry.
            AppUtils.showToast(this, object.getString("message"));
            if (object.getString("status").equals("1"))
                finish();
        } catch (Exception e) {
            // Bad JSON is only logged, and the screen stays open.
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A granted permission starts location updates, and a denied one shows the
        // location-disabled dialog.
        LocationUpdates.onPermissionResult(requestCode, grantResults, this::requestLocationUpdates, this::showLocationDisabledDialog);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
