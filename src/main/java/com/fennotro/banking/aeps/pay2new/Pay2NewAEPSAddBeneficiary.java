/*
 * Collects a beneficiary's name, bank, account number and IFSC, and posts them with the device
 * coordinates to the AePS add-beneficiary endpoint. onCreate fetches the bank list and starts the
 * location permission check. onAddClick validates the form and sends the add request. Both
 * requests report to the same ResponseListener, so requestType is set just before each send, and
 * onResponse uses it to tell a bank-list reply from an add reply. latitude and longitude start at
 * 0.0, and a pair of zeros is read as no fix yet.
 */
package com.fennotro.banking.aeps.pay2new;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import com.fennotro.R;
import com.google.android.gms.location.FusedLocationProviderClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import androidx.appcompat.widget.ServerRequest;
import app.adapter.AdapterItemClickListener;
import app.adapter.DialogClickListener;
import app.adapter.LabelItem;
import app.adapter.LocationUpdateCallback;
import app.banking.ui.LocationUpdates;
import app.util.ApiUrls;
import app.util.AppUtils;
import app.util.ResponseListener;
import base.BaseActivity;
import forms.FormUtils;

/**
 * Adds a bank account the AePS wallet can be settled to. Picking the bank fills its IFSC; the add
 * needs a location fix and returns RESULT_OK on success.
 */
public class Pay2NewAEPSAddBeneficiary extends BaseActivity implements ResponseListener {

    public static final int DEFAULT_STATE = 0;
    /**
     * Tags for the two server calls. onResponse compares requestType against them with equals,
     * which compares the Integer values.
     */
    public final Integer BANKS_REQUEST = 1, ADD_REQUEST = 2;
    /**
     * Tells onResponse which reply to expect. It holds DEFAULT_STATE until the bank-list request
     * in onCreate sets it.
     */
    public Integer requestType = DEFAULT_STATE;

    public EditText nameInput, accountInput, bankCodeText;
    public AutoCompleteTextView bankView;

    public FusedLocationProviderClient fusedLocationClient;
    public LocationUpdateCallback locationCallback;
    /**
     * Nothing in this class's methods writes these. onAddClick treats both being exactly 0.0 as
     * having no location.
     */
    public Double latitude = 0.0, longitude = 0.0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay2new_aeps_add_beneficiary);
        getSupportActionBar().setTitle(R.string.add_beneficiary);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        nameInput = findViewById(R.id.nameInput);
        accountInput = findViewById(R.id.accountInput);
        bankCodeText = findViewById(R.id.bankCodeText);
        bankView = findViewById(R.id.bankView);

        // Set before send so that the reply is parsed as the bank list.
        requestType = BANKS_REQUEST;
        new ServerRequest(this, this, ApiUrls.DMT_BANK_LIST_URL, new HashMap<>(), this, true).send();

        // Starts the location lookup alongside the bank request. requestLocationUpdates runs only
        // once permission is confirmed, either here or from onRequestPermissionsResult.
        checkLocationPermission();
    }

    public void checkLocationPermission() {
        LocationUpdates.checkPermission(this, this::requestLocationUpdates);
    }

    public void requestLocationUpdates() {
        locationCallback = new LocationUpdateCallback(this, 3);
        // The failure lambda sends any error from starting updates to the same location-disabled
        // dialog that is shown when no fix is available.
        fusedLocationClient = LocationUpdates.request(this, locationCallback, e -> showLocationDisabledDialog());
    }

    public void showLocationDisabledDialog() {
        LocationUpdates.showDisabledDialog(this, new DialogClickListener(this, 2));
    }

    /**
     * The checks run in order and stop at the first failure, which gets an error message and
     * focus. For example, a filled form whose IFSC has 10 characters fails only at the IFSC check,
     * and nothing is sent.
     */
    public void onAddClick(View view) {
        if (FormUtils.textEquals(nameInput, "")) {
            nameInput.setError(getResources().getString(R.string.enter_full_name));
            nameInput.requestFocus();
        } else if (FormUtils.textEquals(bankView, "")) {
            bankView.setError(getResources().getString(R.string.enter_bank_name));
            bankView.requestFocus();
        } else if (FormUtils.textEquals(accountInput, "")) {
            accountInput.setError(getResources().getString(R.string.enter_account_no));
            accountInput.requestFocus();
        } else if (FormUtils.textLength(bankCodeText) != 11) {
            bankCodeText.setError(getResources().getString(R.string.invalid_ifsc_code));
            bankCodeText.requestFocus();
        } else if (latitude == 0.0 && longitude == 0.0) {
            showLocationDisabledDialog();
        } else {
            HashMap<String, String> params = new HashMap<>();
            FormUtils.putText(nameInput, params, "bene_name");
            FormUtils.putText(bankView, params, "bank_name");
            FormUtils.putText(accountInput, params, "account_number");
            FormUtils.putText(bankCodeText, params, "ifsc");
            // The coordinates go through AppUtils.encryptString, unlike the form fields, which are
            // added by FormUtils.putText.
            params.put("latitude", AppUtils.encryptString(latitude.toString()));
            params.put("longitude", AppUtils.encryptString(longitude.toString()));
            // Switched before sending so that the reply is read as an add result.
            requestType = ADD_REQUEST;
            new ServerRequest(this, this, ApiUrls.AEPS_ADD_BENEFICIARY_URL, params, this, true).send();
        }
    }

    @Override
    public void onResponse(String response, boolean failed) {
        // A failed request is dropped here, and requestType keeps its current value.
        if (failed)
            return;
        try {
            JSONObject object = new JSONObject(response);
            String status = object.getString("status");
            if (requestType.equals(BANKS_REQUEST)) {
                ArrayList<LabelItem> banks = new ArrayList<>();
                // When status is not "1", the empty list is still installed, so the field offers
                // no suggestions.
                if (status.equals("1")) {
                    JSONArray array = object.getJSONArray("banks");
                    for (int i = 0; i < array.length(); i++) {
                        LabelItem item = new LabelItem();
                        item.label = array.getJSONObject(i).getString("bank_name");
                        // The label is what the user sees and filters by. The IFSC is stored as
                        // the item's value.
                        item.value = array.getJSONObject(i).getString("ifsc");
                        banks.add(item);
                    }
                }
                bankView.setAdapter(new ArrayAdapter<>(this, R.layout.item_select_option, R.id.title, banks));
                // Suggestions appear after one typed character.
                bankView.setThreshold(1);
                bankView.setOnItemClickListener(new AdapterItemClickListener(this, 0));
            } else if (requestType.equals(ADD_REQUEST)) {
                AppUtils.showToast(this, object.getString("message"));
                // The toast shows for either outcome. Only status "1" returns RESULT_OK and closes
                // the screen, so a rejected add leaves the form filled for another try.
                if (status.equals("1")) {
                    setResult(RESULT_OK, new Intent(this, Pay2NewAEPSBeneficiaries.class));
                    finish();
                }
            }
        } catch (Exception e) {
            // Malformed JSON or a missing key ends up here and is only logged, so the screen stays
            // as it was.
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both outcomes of the permission prompt are handled: a grant starts updates, and a denial
        // shows the location dialog.
        LocationUpdates.onPermissionResult(requestCode, grantResults, this::requestLocationUpdates, this::showLocationDisabledDialog);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
