/*
 * Collects a new beneficiary's bank, IFSC, account number and name, and submits them with the
 * remitter's mobile number and a location fix. The bank list is requested as soon as the screen is
 * created. The field requestType routes each server reply, switching from BANKS_REQUEST to
 * ADD_REQUEST when the add is sent. The name lookup goes through BeneficiaryResponseHandler, and
 * its result reaches onNameReceived. Both the direct success path and the OTP path end by
 * returning RESULT_OK to the caller.
 */
package com.fennotro.banking.dmt.pay2new;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.fennotro.R;
import com.google.android.gms.location.FusedLocationProviderClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import androidx.appcompat.widget.ServerRequest;
import app.adapter.AdapterItemClickListener;
import app.adapter.LocationUpdateCallback;
import app.banking.ui.LocationUpdates;
import app.banking.ui.DmtBank;
import app.beneficiary.BeneficiaryNameCallback;
import app.beneficiary.BeneficiaryResponseHandler;
import app.util.ApiUrls;
import app.util.AppUtils;
import app.util.MultiCallback;
import app.util.ResponseListener;
import base.BaseActivity;
import forms.FormUtils;
import tasks.ContextHolder;

/**
 * Adds a beneficiary for a Pay2New DMT remitter: the bank is picked from the bank list (which fills
 * its IFSC), the account holder's name can be fetched from the bank, and the add needs a location
 * fix. Status 4 asks for the remitter's OTP first (request 2222); success returns RESULT_OK.
 */
public class Pay2NewDMTAddBeneficiary extends BaseActivity implements ResponseListener, BeneficiaryNameCallback {

    public static final int DEFAULT_STATE = 0;
    /**
     * Only two server replies arrive through onResponse, and requestType tells them apart. The
     * name lookup does not come back through onResponse.
     */
    public final Integer BANKS_REQUEST = 1, ADD_REQUEST = 2;
    public Integer requestType = DEFAULT_STATE;

    public String mobileNumber = "";
    public AutoCompleteTextView bankView;
    public TextView bankText;
    public EditText codeText, nameInput, accountInput;
    /**
     * banks is rebuilt on every bank-list reply. Its items feed the dropdown adapter, which shows
     * each DmtBank through its toString.
     */
    public ArrayList<DmtBank> banks = new ArrayList<>();

    public FusedLocationProviderClient fusedLocationClient;
    public LocationUpdateCallback locationCallback;
    /**
     * The pair 0.0/0.0 is the "no fix" value checked in onAddClick. This class never writes these
     * fields itself.
     */
    public Double latitude = 0.0, longitude = 0.0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay2new_dmt_add_beneficiary);
        getSupportActionBar().setTitle(R.string.add_beneficiary);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        bankView = findViewById(R.id.bankView);
        bankText = findViewById(R.id.bankText);
        codeText = findViewById(R.id.codeText);
        nameInput = findViewById(R.id.nameInput);
        accountInput = findViewById(R.id.accountInput);

        if (getIntent().hasExtra("MobileNumber"))
            mobileNumber = getIntent().getStringExtra("MobileNumber");

        // The bank list is requested with an empty parameter map, and requestType is set first so
        // that its reply is parsed as banks.
        requestType = BANKS_REQUEST;
        new ServerRequest(this, this, ApiUrls.DMT_BANK_LIST_URL, new HashMap<>(), this, true).send();

        checkLocationPermission();
    }

    public void checkLocationPermission() {
        // checkPermission receives fetchLocation as the action to run. fetchLocation also runs
        // after request 100 comes back OK and after a permission result.
        LocationUpdates.checkPermission(this, this::fetchLocation);
    }

    public void fetchLocation() {
        locationCallback = new LocationUpdateCallback(this, 6);
        fusedLocationClient = LocationUpdates.request(this, locationCallback, new MultiCallback(this, 5));
    }

    /** Asks the bank for the account holder's name of the typed account. */
    public void onVerifyNameClick(View view) {
        // A lookup needs a non-empty account and exactly 11 characters in codeText. Either failure
        // shows the same IFSC message.
        if (FormUtils.textEquals(accountInput, "") || FormUtils.textLength(codeText) != 11) {
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_ifsc));
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", AppUtils.encryptString(mobileNumber));
        FormUtils.putText(accountInput, params, "account_number");
        FormUtils.putText(codeText, params, "ifsc");
        // Only the mobile number is encrypted here. The account and the IFSC are added through
        // FormUtils.putText.
        BeneficiaryResponseHandler handler = new BeneficiaryResponseHandler(this, this, params, this);
        new ContextHolder(this, handler, handler, 12).start();
    }

    @Override
    public void onNameReceived(String beneficiaryName) {
        // Whatever name is fetched overwrites nameInput, including anything the user typed there.
        nameInput.setText(beneficiaryName);
    }

    public void onAddClick(View view) {
        // The checks run in order: bank, account, an 11-character IFSC, name, then location. Only
        // the first failure is reported.
        if (FormUtils.textEquals(bankText, "")) {
            AppUtils.showToast(this, getResources().getString(R.string.please_select_bank));
        } else if (FormUtils.textEquals(accountInput, "")) {
            accountInput.setError(getResources().getString(R.string.enter_account_no));
            accountInput.requestFocus();
        } else if (FormUtils.textLength(codeText) != 11) {
            codeText.setError(getResources().getString(R.string.invalid_ifsc_code));
            codeText.requestFocus();
        } else if (FormUtils.textEquals(nameInput, "")) {
            nameInput.setError(getResources().getString(R.string.enter_full_name));
            nameInput.requestFocus();
        } else if (latitude == 0.0 && longitude == 0.0) {
            AppUtils.showToast(this, getResources().getString(R.string.unable_to_retrieve_location_err_msg));
            checkLocationPermission();
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("mobile", AppUtils.encryptString(mobileNumber));
            FormUtils.putText(nameInput, params, "bene_name");
            FormUtils.putText(accountInput, params, "account_number");
            FormUtils.putText(codeText, params, "ifsc");
            FormUtils.putText(bankText, params, "bank_name");
            params.put("latitude", AppUtils.encryptString(latitude.toString()));
            params.put("longitude", AppUtils.encryptString(longitude.toString()));
            // requestType is set before sending so that the reply is parsed as an add result.
            requestType = ADD_REQUEST;
            new ServerRequest(this, this, ApiUrls.DMT_ADD_BENEFICIARY_URL, params, this, true).send();
        }
    }

    @Override
    public void onResponse(String response, boolean failed) {
        if (failed)
            return;
        try {
            JSONObject object = new JSONObject(response);
            String status = object.getString("status");
            if (requestType.equals(BANKS_REQUEST)) {
                // The list is cleared before parsing. A status other than "1" therefore still
                // installs an adapter, but an empty one.
                banks = new ArrayList<>();
                if (status.equals("1")) {
                    JSONArray array = object.getJSONArray("banks");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        DmtBank bank = new DmtBank();
                        bank.id = item.getString("id");
                        bank.name = item.getString("bank_name");
                        // The bank's "ifsc" goes into the code field of DmtBank.
                        bank.code = item.getString("ifsc");
                        banks.add(bank);
                    }
                }
                bankView.setAdapter(new ArrayAdapter<>(this, R.layout.item_select_option, R.id.title, banks));
                // A threshold of 1 makes the dropdown suggest banks after a single typed
                // character.
                bankView.setThreshold(1);
                bankView.setOnItemClickListener(new AdapterItemClickListener(this, 1));
            } else if (requestType.equals(ADD_REQUEST)) {
                // The message is shown for every add reply. Statuses other than "1" and "4" keep
                // the form open.
                AppUtils.showToast(this, object.getString("message"));
                if (status.equals("1")) {
                    setResult(RESULT_OK, new Intent(this, Pay2NewDMTBeneficiaries.class));
                    finish();
                } else if (status.equals("4")) {
                    Intent intent = new Intent(this, Pay2NewDMTVerificationCode.class);
                    // "otpReference" is read from the "data" object. If that object is missing,
                    // the exception is caught below and no OTP screen opens.
                    intent.putExtra("otpReference", object.getJSONObject("data").getString("otpReference"));
                    intent.putExtra("isAddBeneficiary", true);
                    // 2222 here is this screen's own code for the OTP step. It is handled in
                    // onActivityResult below.
                    startActivityForResult(intent, 2222);
                }
            }
        } catch (Exception e) {
            // A malformed reply, for example one whose bank item lacks "id", stops parsing here.
            // In that case the adapter is not updated.
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result from the OTP step is treated the same as a direct status "1" success.
        if (requestCode == 2222 && resultCode == RESULT_OK) {
            setResult(RESULT_OK, new Intent(this, Pay2NewDMTBeneficiaries.class));
            finish();
        } else if (requestCode == 100 && resultCode == RESULT_OK) {
            fetchLocation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission result is delegated to LocationUpdates, with fetchLocation as the action
        // to run.
        LocationUpdates.onPermissionResult(requestCode, grantResults, this::fetchLocation, null);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
