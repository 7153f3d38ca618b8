/*
 * Runs the daily AePS login with a fingerprint capture, the Aadhaar number and the device
 * location. onCreate fills in the Aadhaar number, starts the location permission and settings
 * flow, and fetches the login instructions. onLoginClick checks the inputs and sends an INFO
 * intent to the selected device service app. The INFO result starts a capture under request code
 * 1. The capture result becomes an encrypted payload that is posted to AEPS_DAILY_LOGIN.
 * currentRequest tags the request in flight, so onResponse knows whether the reply holds
 * instructions or a login outcome.
 */
package com.fennotro.banking.aeps.pay2new;

import compat.ColorCompat;

import app.adapter.LocationUpdateCallback;

import biometric.BiometricData;
import biometric.CaptureResult;

import app.util.ResponseListener;
import app.util.ViewUtils;
import app.util.ApiUrls;
import app.util.AppUtils;

import fingerprint.FingerprintCaptureHelper;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.ServerRequest;

import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.fennotro.R;

import base.AlertDialogBuilder;
import androidx.appcompat.app.AppCompatActivity;

import java.text.DecimalFormat;
import java.util.HashMap;

import org.json.JSONObject;

import forms.FormUtils;
public class AEPSLogin extends AppCompatActivity implements ResponseListener {

    // UI Components
    public TextInputEditText aadhaarInput;
    /**
     * The checked chip chooses the device service package that getRdServicePackage returns.
     */
    public ChipGroup deviceChipGroup;
    public Button loginButton;
    public TextView instructionText;

    // State
    public Integer currentRequest = 0;
    /**
     * Request code for the INFO intent; its result is what starts the fingerprint capture.
     */
    public static final int INFO_REQUEST_CODE = 0;
    /**
     * loginRequest and instructionRequest only tag currentRequest so onResponse knows
     * which reply it has. They are not activity request codes. The capture request code also
     * happens to be 1.
     */
    public final Integer loginRequest = 1;
    public final Integer instructionRequest = 2;
    /**
     * Matched in onRequestPermissionsResult to pick out the location permission answer.
     */
    public final Integer permissionRequestCode = 101;
    /**
     * 0.0 for both coordinates means no location fix yet, and onLoginClick refuses to start while
     * that holds.
     */
    public Double latitude = 0.0;
    public Double longitude = 0.0;

    // Biometric and Location Handling
    public CaptureResult captureResult;
    /**
     * Null until requestLocationSettings runs, which is why onDestroy checks it before removing
     * updates.
     */
    public FusedLocationProviderClient fusedLocationClient;
    public LocationUpdateCallback locationCallback; // Listens for location changes

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aepslogin);

        // Initialize Toolbar
        getSupportActionBar().setTitle(R.string.title_aepslogin);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Initialize UI Components
        aadhaarInput = findViewById(R.id.aadhaarInput);
        loginButton = findViewById(R.id.loginButton);
        deviceChipGroup = findViewById(R.id.deviceChipGroup);
        instructionText = findViewById(R.id.instructionText);

        // The Aadhaar number is prefilled from the stored profile, and the user can still edit it.
        aadhaarInput.setText(AppUtils.userProfile.aadhaarNumber);

        // Initialize Location Client and Callback
        checkLocationPermission();

        // AepsLoginChipListener gets this activity so it can react when the checked device
        // changes.
        deviceChipGroup.setOnCheckedChangeListener(new app.adapter.AepsLoginChipListener(this));

        // Fetch Instructions
        currentRequest = instructionRequest;
        // The tag is set before sending. It holds only the latest request, so a login sent later
        // overwrites it.
        new ServerRequest(this, this, ApiUrls.AEPS_LOGIN_INSTRUCTION, new HashMap<>(), this, Boolean.TRUE).send();

        ViewUtils.applyButtonStyle(loginButton);
	}
	
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == INFO_REQUEST_CODE) {

            try {
                // The result is kept in a field because the capture step under request code 1
                // reads it back through readBiometricData.
                captureResult = FingerprintCaptureHelper.readCaptureResult(this, data);

                if (captureResult != null) {
                    // Finger type 1. The package comes from the chip checked at this moment, not
                    // from the one checked when the INFO call was sent.
                    Intent captureIntent = FingerprintCaptureHelper.captureIntent(getRdServicePackage(deviceChipGroup.getCheckedChipId()), "1");

                    // Request code 1 sends the capture result to the biometric branch below.
                    startActivityForResult(captureIntent, 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 1) {
            // Extract biometric data
            try {
                BiometricData biometricDataObject = FingerprintCaptureHelper.readBiometricData(this, data, captureResult);
                // A capture counts only when dataCode is non-empty. Anything else shows the
                // capture-failed toast and sends nothing.
                if (biometricDataObject != null && biometricDataObject.dataCode != null && !biometricDataObject.dataCode.isEmpty()) {

                    // Play notification sound
                    Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                    Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(), notification);
                    // Null when the device's notification sound cannot be opened.
                    if (ringtone != null) ringtone.play();

                    // Format coordinates
                    DecimalFormat decimalFormat = new DecimalFormat();
                    // Coordinates always carry exactly four decimals: 12.9716 stays "12.9716",
                    // 77.5 becomes "77.5000", and 12.971598 rounds to "12.9716".
                    decimalFormat.setMinimumFractionDigits(4);
                    decimalFormat.setMaximumFractionDigits(4);

                    // Prepare biometric data payload for server request
                    HashMap<String, String> map = new HashMap<>();
                    map.put("aadhaar_number", AppUtils.encryptString(aadhaarInput.getText().toString().trim()));
                    map.put("latitude", AppUtils.encryptString(decimalFormat.format(latitude)));
                    map.put("longitude", AppUtils.encryptString(decimalFormat.format(longitude)));

                    JSONObject biometricDataJson = new JSONObject();
                    biometricDataJson.put("dc", biometricDataObject.dataCode);
                    biometricDataJson.put("ci", biometricDataObject.certificateIdentifier);
                    biometricDataJson.put("hmac", biometricDataObject.hmac);
                    biometricDataJson.put("dpId", biometricDataObject.deviceProviderId);
                    biometricDataJson.put("mc", biometricDataObject.modelCode);
                    biometricDataJson.put("pidDataType", biometricDataObject.pidDataType);
                    biometricDataJson.put("sessionKey", biometricDataObject.sessionKey);
                    biometricDataJson.put("mi", biometricDataObject.modelId);
                    biometricDataJson.put("rdsId", biometricDataObject.rdsId);
                    biometricDataJson.put("errCode", biometricDataObject.errCode);
                    biometricDataJson.put("errInfo", biometricDataObject.errInfo);
                    biometricDataJson.put("fCount", biometricDataObject.fCount);
                    biometricDataJson.put("fType", biometricDataObject.fType);

                    // Empty counts become "0" before they are sent. The same is done for pCount
                    // below.
                    if (biometricDataObject.iCount.equals("")) biometricDataObject.iCount = "0";
                    biometricDataJson.put("iCount", biometricDataObject.iCount);
                    biometricDataJson.put("iType", biometricDataObject.iType);

                    if (biometricDataObject.pCount.equals("")) biometricDataObject.pCount = "0";
                    biometricDataJson.put("pCount", biometricDataObject.pCount);
                    biometricDataJson.put("pType", biometricDataObject.pType);
                    biometricDataJson.put("srno", biometricDataObject.serialNumber);

                    biometricDataJson.put("pidData", biometricDataObject.pidData);
                    biometricDataJson.put("qScore", biometricDataObject.qScore);
                    biometricDataJson.put("nmPoints", biometricDataObject.nmPoints);
                    biometricDataJson.put("rdsVer", biometricDataObject.rdsVer);

                    // The whole biometric JSON is encrypted as one string value beside the
                    // separately encrypted Aadhaar number and coordinates.
                    map.put("biometricData", AppUtils.encryptString(biometricDataJson.toString()));
                    map.put("type", AppUtils.encryptString("DAILY_LOGIN"));

                    // The tag is set before sending, so onResponse reads the reply as the login
                    // outcome.
                    currentRequest = loginRequest;
                    new ServerRequest(this, this, ApiUrls.AEPS_DAILY_LOGIN, map, this, Boolean.TRUE).send();
                } else {
                    AppUtils.showToast(this, getResources().getString(R.string.fingerprint_capture_failed));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 100) {
            // User returned from locations settings screen
            if (resultCode == RESULT_OK) {
                requestLocationSettings();
            } else if (resultCode == RESULT_CANCELED) {
                showLocationDisabledDialog();
            }
        }
    }

    @Override
    public void onResponse(String result, boolean isError) {
        if (!isError) {
            if (currentRequest.compareTo(loginRequest) == 0) {
                try {
                    JSONObject object = new JSONObject(result);
                    String status = object.getString("status");
                    String message = object.getString("message");
                    // Only status "1" closes the screen. Any other status shows the server message
                    // and lets the user retry.
                    if (status.equals("1")) {
                        AppUtils.showToast(this, message);
                        finish();
                    } else AppUtils.showToast(this, message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (currentRequest.compareTo(instructionRequest) == 0) {
                try {
                    JSONObject object = new JSONObject(result);
                    String instruction = object.getString("instruction");
                    // The instruction field is rendered as HTML. A missing field leaves the layout
                    // text unchanged.
                    instructionText.setText(AppUtils.parseHtml(instruction));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void onLoginClick(View view) {
        Boolean isValid = true;
        // The checks run in order and stop at the first failure, so only one message appears.
        // Location comes first. The Aadhaar number must be exactly 12 characters. View.NO_ID is the
        // ChipGroup value for no chip checked.
        if (latitude.compareTo(0.0) == 0 && longitude.compareTo(0.0) == 0) {
            isValid = false;
            showLocationDisabledDialog();
        } else if (FormUtils.textEquals(aadhaarInput, "")) {
            isValid = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_aadhaar_number));
        } else if (FormUtils.textLength(aadhaarInput) != 12) {
            isValid = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_aadhaar_number));
        } else if (deviceChipGroup.getCheckedChipId() == View.NO_ID) {
            isValid = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_select_fingerprint_device));
        }

        if (isValid) {
            // This is the same chip-to-package mapping that onActivityResult uses again for the
            // capture intent.
            String packageName = getRdServicePackage(deviceChipGroup.getCheckedChipId());
            if (AppUtils.isPackageInstalled(this, packageName)) {
                try {
                    Intent intent = new Intent();
                    // The action is the INFO action of the device service interface, and
                    // setPackage sends it only to the chosen app.
                    intent.setAction("in.gov.uidai.rdservice.fp" + ".INFO");
                    intent.setPackage(packageName);
                    // The INFO result comes back under INFO_REQUEST_CODE and starts the capture.
                    startActivityForResult(intent, INFO_REQUEST_CODE);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    AppUtils.showToast(this, getResources().getString(R.string.device_service_app_not_installed));
                }
            } else {
                // When the package is missing, its store page opens and the login does not start.
                openPlayStore(packageName);
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    // Helper Methods
    public static String getRdServicePackage(int checkedId) {
        // Maps each device chip id to its service app package. Any other id, including View.NO_ID,
        // gives an empty string.
        if (checkedId == R.id.mantraRadio) {
            return "com.mantra.rdservice";
        } else if (checkedId == R.id.secugenRadio) {
            return "com.scl.rdservice";
        } else if (checkedId == R.id.morphoRadio) {
            return "com.acpl.registersdk";
        } else if (checkedId == R.id.tatvikRadio) {
            return "com.tatvik.bio.tmf20";
        } else if (checkedId == R.id.startekRadio) {
            return "com.evolute.rdservice";
        } else if (checkedId == R.id.secuGen700Radio) {
            return "com.secugen.rdservice";
        } else if (checkedId == R.id.ironRadio) {
            return "co.aratek.asix_gms.rdservice";
        } else if (checkedId == R.id.precisionRadio) {
            return "com.precision.pb510.rdservice";
        } else if (checkedId == R.id.genericRadio) {
            return "com.nextbiometrics.onetouchrdservice";
        } else {
            return "";
        }
    }

    public void checkLocationPermission() {
        // With the permission already granted, the flow goes straight to the settings check.
        // Otherwise the permission is requested, and the answer arrives in
        // onRequestPermissionsResult under permissionRequestCode.
        if (ColorCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (compat.PermissionCompat.shouldShowRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                compat.PermissionCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, permissionRequestCode);
            } else {
                compat.PermissionCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, permissionRequestCode);
            }
        } else {
            requestLocationSettings();
        }
    }

	@Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == permissionRequestCode) {
            // An empty grantResults, as for an interrupted request, is treated like a denial and
            // shows the location dialog.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestLocationSettings();
            } else {
                showLocationDisabledDialog();
            }
        }
	}
	
	public void requestLocationSettings() {
        // Each call makes a new client and callback, and the call repeats after a settings
        // resolution. onDestroy removes only the callback from the last call.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        SettingsClient settingsClient = LocationServices.getSettingsClient(this);

        locationCallback = new LocationUpdateCallback(this, 0);

        LocationRequest locationRequest = new LocationRequest();
        // Asks for high-accuracy updates every 10 seconds, and no faster than every 5 seconds. The
        // settings check tests this same request.
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);

        settingsClient.checkLocationSettings(builder.build())
                .addOnSuccessListener(this, locationSettingsResponse -> {
                    // Updates start only after the device settings pass the check.
                    fusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null);
                })
                .addOnFailureListener(this, e -> {
                    // A resolvable failure opens the system prompt, whose answer returns under
                    // code 100. Any other failure shows the location dialog.
                    if (e instanceof ResolvableApiException) {
                        try {
                            ResolvableApiException resolvable = (ResolvableApiException) e;
                            resolvable.startResolutionForResult(AEPSLogin.this, 100);
                        } catch (IntentSender.SendIntentException sendEx) {
                            // Ignore the error
                        }
                    } else {
                        showLocationDisabledDialog();
                    }
                });
	}

    public void openPlayStore(String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The store URL is built from the package name that the checked chip maps to.
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        startActivity(intent);
    }

    public void showLocationDisabledDialog() {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setCancelable(false);
        builder.setTitle(R.string.location_required);
        builder.setMessage(R.string.turn_on_location_to_continue);
        // DialogClickListener with index 0 handles the only button. The dialog is not cancelable,
        // so that button is the only way out.
        builder.setNeutralButton(R.string.dialog_ok, new app.adapter.DialogClickListener(this, 0));
        Dialog dialog = builder.create();
        // An exception from show is logged and the dialog is skipped.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Updates still running when the screen closes before its first fix end with it.
        if (fusedLocationClient != null && locationCallback != null) fusedLocationClient.removeLocationUpdates(locationCallback);
    }
}
