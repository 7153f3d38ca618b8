/*
 * Runs the daily AePS login. It first obtains a location, then checks the agent's Aadhaar number
 * and chosen fingerprint device, and drives the RD-service app through two activity results before
 * sending the login. Request 0 asks the device app for its info, request 1 captures the
 * fingerprint, and request 100 carries the answer about location settings. latitude, longitude and
 * captureResult are filled between these steps and read when the AEPS_DAILY_LOGIN request is
 * built. The server's reply either opens the confirmation dialog or appears as a toast.
 */
package com.fennotro.banking.aeps.pay2new;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.fennotro.R;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.material.chip.ChipGroup;

import org.json.JSONObject;

import java.text.DecimalFormat;
import java.util.HashMap;

import androidx.appcompat.widget.ServerRequest;
import app.adapter.Aeps2faDialogListener;
import app.adapter.LocationUpdateCallback;
import app.banking.ui.LocationUpdates;
import app.util.ApiUrls;
import app.util.AppUtils;
import app.util.MultiCallback;
import app.util.ResponseListener;
import base.AlertDialogBuilder;
import base.BaseActivity;
import biometric.BiometricData;
import biometric.CaptureResult;
import fingerprint.FingerprintCaptureHelper;
import forms.FormUtils;

/**
 * The day's AePS login (two-factor: the agent's Aadhaar and fingerprint) asked for by the AePS
 * screen when the server wants it. Success is confirmed in a dialog whose OK returns RESULT_OK.
 */
public class AEPSLogin2FA extends BaseActivity implements ResponseListener {

    public static final int DEFAULT_STATE = 0;

    public EditText aadhaarInput;
    public ChipGroup deviceChipGroup;
    public CaptureResult captureResult;

    public FusedLocationProviderClient fusedLocationClient;
    public LocationUpdateCallback locationCallback;
    /**
     * Both start at 0.0, and onLoginClick treats both still being zero as having no location yet.
     */
    public Double latitude = 0.0, longitude = 0.0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aeps_login_2fa);
        getSupportActionBar().setTitle(R.string.title_aepslogin);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        aadhaarInput = findViewById(R.id.aadhaarInput);
        deviceChipGroup = findViewById(R.id.deviceChipGroup);
        // Prefilled from the stored profile; the agent can still edit it.
        aadhaarInput.setText(AppUtils.userProfile.aadhaarNumber);

        checkLocationPermission();
    }

    public void checkLocationPermission() {
        // Location updates start only after the permission check succeeds; a denial comes back
        // through onRequestPermissionsResult.
        LocationUpdates.checkPermission(this, this::requestLocationUpdates);
    }

    public void requestLocationUpdates() {
        // Each call creates a new callback, so a retry after location is turned on replaces the
        // earlier one.
        locationCallback = new LocationUpdateCallback(this, 1);
        fusedLocationClient = LocationUpdates.request(this, locationCallback, new MultiCallback(this, 3));
    }

    public void showLocationDisabledDialog() {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        // The dialog cannot be cancelled, so it closes only through its OK button.
        builder.setCancelable(false);
        builder.setTitle(R.string.location_required);
        builder.setMessage(R.string.turn_on_location_to_continue);
        builder.setNeutralButton(R.string.dialog_ok, new Aeps2faDialogListener(this, 0));
        show(builder.create());
    }

    public void onLoginClick(View view) {
        // Checks run in this order: location, Aadhaar length 12, device chosen, then device app
        // installed. The first failure stops the login.
        if (latitude == 0.0 && longitude == 0.0) {
            showLocationDisabledDialog();
        } else if (FormUtils.textLength(aadhaarInput) != 12) {
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_aadhaar_number));
        } else if (deviceChipGroup.getCheckedChipId() == View.NO_ID) {
            AppUtils.showToast(this, getResources().getString(R.string.please_select_fingerprint_device));
        } else {
            // The checked chip id picks the RD-service package; if that app is missing, only a
            // toast is shown.
            String packageName = AEPSLogin.getRdServicePackage(deviceChipGroup.getCheckedChipId());
            if (!AppUtils.isPackageInstalled(this, packageName)) {
                AppUtils.showToast(this, getResources().getString(R.string.device_service_app_not_installed));
                return;
            }
            // The INFO call returns device information under request 0, and the capture starts
            // only after it.
            Intent intent = new Intent("in.gov.uidai.rdservice.fp.INFO");
            intent.setPackage(packageName);
            startActivityForResult(intent, 0);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            // A null capture result ends the flow here without a message.
            captureResult = FingerprintCaptureHelper.readCaptureResult(this, data);
            if (captureResult != null)
                startActivityForResult(FingerprintCaptureHelper.captureIntent(AEPSLogin.getRdServicePackage(deviceChipGroup.getCheckedChipId()), "0"), 1);
        } else if (requestCode == 1) {
            BiometricData bio = FingerprintCaptureHelper.readBiometricData(this, data, captureResult);
            // A missing result or empty biometric data code means nothing is sent; the agent taps
            // login again.
            if (bio == null || bio.dataCode.isEmpty()) {
                AppUtils.showToast(this, getResources().getString(R.string.fingerprint_capture_failed));
                return;
            }
            try {
                // Coordinates are sent with exactly four decimals, so a latitude of 28.5 goes out
                // as "28.5000".
                DecimalFormat format = new DecimalFormat();
                format.setMinimumFractionDigits(4);
                format.setMaximumFractionDigits(4);
                HashMap<String, String> params = new HashMap<>();
                FormUtils.putText(aadhaarInput, params, "aadhaar_number");
                params.put("latitude", AppUtils.encryptString(format.format(latitude)));
                params.put("longitude", AppUtils.encryptString(format.format(longitude)));
                params.put("biometricData", AppUtils.encryptString(FingerprintCaptureHelper.toJson(bio).toString()));
                params.put("type", AppUtils.encryptString("DAILY_LOGIN"));
                new ServerRequest(this, this, ApiUrls.AEPS_DAILY_LOGIN, params, this, true).send();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 100) {
            // Request 100 carries the answer about location settings: RESULT_OK restarts updates,
            // and anything else shows the location dialog again.
            if (resultCode == RESULT_OK)
                requestLocationUpdates();
            else
                showLocationDisabledDialog();
        }
    }

    @Override
    public void onResponse(String response, boolean failed) {
        if (failed)
            return;
        try {
            // The reply is JSON with status and message; a parse error or missing key is printed
            // and nothing is shown.
            JSONObject object = new JSONObject(response);
            // Only status "1" opens the dialog; any other status shows the server's message as a
            // toast, and the screen stays open.
            if (object.getString("status").equals("1")) {
                AlertDialogBuilder builder = new AlertDialogBuilder(this);
                builder.setCancelable(false);
                builder.setTitle(R.string.title_aepslogin);
                builder.setMessage(object.getString("message"));
                builder.setNeutralButton(R.string.ok, new Aeps2faDialogListener(this, 1));
                show(builder.create());
            } else {
                AppUtils.showToast(this, object.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void show(Dialog dialog) {
        // Showing a dialog after its window is gone throws, so the exception is printed here
        // instead of closing the app.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // LocationUpdates uses the request code and grant results to decide whether to start
        // updates or show the location dialog.
        LocationUpdates.onPermissionResult(requestCode, grantResults, this::requestLocationUpdates, this::showLocationDisabledDialog);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
