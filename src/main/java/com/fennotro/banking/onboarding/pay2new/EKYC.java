/*
 * Runs the bank-account eKYC screen. It fills the form from the stored profile, may load the
 * user's bank accounts into a dropdown, and steps through an initiate-then-OTP exchange. At start
 * it asks for fine location or checks the location settings. Every server reply arrives in
 * onResponse, which picks its branch from requestType, so requestType has to hold the matching
 * constant before each request goes out. The initiate reply stores the order, request,
 * OTP-reference and hash values and swaps the Initiate button for the OTP entry; a successful OTP
 * reply closes the screen. Location permission, the settings check and their results chain through
 * checkLocationPermission, requestLocationSettings, showLocationDisabledDialog and the two result
 * callbacks.
 */
package com.fennotro.banking.onboarding.pay2new;

import compat.ColorCompat;

import app.adapter.AdapterItemClickListener;
import app.adapter.DialogClickListener;
import app.adapter.LocationUpdateCallback;

import handlers.ConfirmClickListener;
import handlers.ErrorListener;
import handlers.ResponseErrorHandler;

import app.util.ApiUrls;
import app.util.AppUtils;
import app.util.BankAccount;
import app.util.DataLoadListener;
import app.util.MultiCallback;
import app.util.ResponseListener;
import app.util.ViewUtils;

import support.LocationSettingsSuccessListener;
import app.services.ApiRequest;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ServerRequest;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.google.android.material.textfield.TextInputEditText;
import com.mukesh.OtpView;
import com.fennotro.R;
import com.fennotro.banking.MoneyTransferInstructions;
import com.fennotro.settings.AddBank;

import base.AlertDialogBuilder;
import androidx.appcompat.app.AppCompatActivity;

import dialogs.ConfirmDialogBuilder;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;

import com.android.volley.toolbox.StringRequest;

import forms.FormUtils;
public class EKYC extends AppCompatActivity implements DataLoadListener, ResponseListener {

    public static final int DEFAULT_STATE = 0;

    /**
     * Values stored in requestType to tell onResponse which reply it is handling; they are boxed
     * Integers, so they are compared with compareTo rather than ==, which would compare
     * references.
     */
    public final Integer REQUEST_INITIATE = 1, REQUEST_VERIFY_OTP = 2, REQUEST_FETCH_ACCOUNTS = 3;
    /**
     * DEFAULT_STATE (0) matches none of the three request constants, so a reply that arrives while
     * requestType still holds it falls through every branch of onResponse.
     */
    public Integer requestType = DEFAULT_STATE;

    /**
     * All start empty and are filled only by a successful initiate reply.
     */
    public String otpRefId = "", hash = "", orderId = "", requestId = "";

    public TextInputEditText AccountHolderName, AccountNumber, IFSCCode, BranchInput;
    public Button ekycBtn, OTPBtn;
    public AutoCompleteTextView bankName;
    public TextView verificationText, bankHint, accountHint;
    public LinearLayout otpLayout, ekycBankForm;
    public OtpView etOTP;

    /**
     * Taken from the isInstructions extra; when true, a verified OTP returns RESULT_OK to the
     * caller before the screen finishes.
     */
    public Boolean isInstructions = false;

    /**
     * Replaced by a fresh list on each account-fetch reply and used as the backing list of the
     * dropdown adapter.
     */
    public ArrayList<BankAccount> accountList = new ArrayList<>();

    public FusedLocationProviderClient fusedLocationClient;
    public LocationUpdateCallback locationCallback;

    public Double latitude = 0.0, longitude = 0.0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ekyc);

        getSupportActionBar().setTitle(R.string.ekyc);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        AccountHolderName = findViewById(R.id.AccountHolderName);
        AccountNumber = findViewById(R.id.AccountNumber);
        IFSCCode = findViewById(R.id.IFSCCode);
        BranchInput = findViewById(R.id.BranchInput);
        ekycBtn = findViewById(R.id.Initiate);
        otpLayout = findViewById(R.id.OTPLayout);
        etOTP = findViewById(R.id.etOTP);
        OTPBtn = findViewById(R.id.OTP);
        verificationText = findViewById(R.id.verificationText);
        bankName = findViewById(R.id.bankName);
        bankHint = findViewById(R.id.bankHint);
        accountHint = findViewById(R.id.accountHint);
        ekycBankForm = findViewById(R.id.ekyc_bank_form);

        Intent intent = getIntent();
        if (intent.hasExtra("isInstructions")) {
            isInstructions = intent.getBooleanExtra("isInstructions", false);
        }

        // The OTP entry and the verified text stay hidden until an initiate reply or a profile
        // with ekycStatus 2 reveals them.
        otpLayout.setVisibility(View.GONE);
        verificationText.setVisibility(View.GONE);
        ViewUtils.styleButtons(ekycBtn, OTPBtn);

        new ApiRequest(this, this, this, true).execute();

        checkLocationPermission();
    }

    @Override
    public final void loadSavedDetails() {
        // If any one of the four saved bank fields is empty, a non-cancelable dialog is shown and
        // nothing is fetched. Each field must be non-null, since equals is called on it.
        if (AppUtils.userProfile.accountHolderName.equals("") || AppUtils.userProfile.accountNumber.equals("") || AppUtils.userProfile.ifscCode.equals("") || AppUtils.userProfile.branchName.equals("")) {
            ConfirmDialogBuilder dialogBuilder = new ConfirmDialogBuilder(this);
            dialogBuilder.setTitle(getResources().getString(R.string.saved_bank_details));
            dialogBuilder.setMessage(getResources().getString(R.string.save_bank_account_by_updating_your_profile));
            dialogBuilder.setPositiveButton(getResources().getString(R.string.saved_bank_details), R.drawable.ic_exclamation, new ConfirmClickListener(this));
            dialogBuilder.setNegativeButton(getResources().getString(R.string.ok), R.drawable.ic_ok, new ErrorListener(this));
            dialogBuilder.cancelable = false;
            dialogBuilder.build().show();
        } else {
            AccountHolderName.setText(AppUtils.userProfile.accountHolderName);
            AccountNumber.setText(AppUtils.userProfile.accountNumber);
            IFSCCode.setText(AppUtils.userProfile.ifscCode);
            BranchInput.setText(AppUtils.userProfile.branchName);

            // When ekycStatus equals 2, the Initiate button and the bank form are hidden and the
            // verification text is shown. Any other value fetches the bank accounts for the
            // dropdown.
            if (FormUtils.equalsNumber(2, AppUtils.userProfile.ekycStatus)) {
                ekycBtn.setVisibility(View.GONE);
                verificationText.setVisibility(View.VISIBLE);
                ekycBankForm.setVisibility(View.GONE);
            } else {
                // Set before sending so the reply is routed to the account branch of onResponse.
                requestType = REQUEST_FETCH_ACCOUNTS;
                new ServerRequest(this, this, ApiUrls.BANK_ACCOUNTS, new HashMap<>(), this, true).send();
            }
        }
    }

    @Override
    public final void onResponse(String response, boolean isError) {
        // Error replies are ignored in every branch, and the screen stays as it was.
        if (!isError) {
            if (requestType.compareTo(REQUEST_INITIATE) == 0) {
                try {
                    // A non-JSON body or a missing key throws; the exception is only printed and
                    // the UI stays unchanged. Status is compared as the string "1", not as a
                    // number.
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if (status.equals("1")) {
                        AppUtils.showToast(this, message);

                        orderId = jsonObject.getString("order_id");
                        requestId = jsonObject.getString("request_id");
                        JSONObject data = jsonObject.getJSONObject("data");
                        otpRefId = data.getString("otpReferenceID");
                        hash = data.getString("hash");

                        // Swapping the Initiate button for the OTP layout is what exposes the OTP
                        // entry used by onVerifyOTPClick.
                        ekycBtn.setVisibility(View.GONE);
                        otpLayout.setVisibility(View.VISIBLE);
                    } else {
                        AppUtils.showToast(this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestType.compareTo(REQUEST_VERIFY_OTP) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    if (status.equals("1")) {
                        AppUtils.showToast(this, message);

                        // Without isInstructions no result is set, so the caller receives
                        // RESULT_CANCELED, the platform default for a finished activity.
                        if (isInstructions) {
                            Intent intent = new Intent(this, MoneyTransferInstructions.class);
                            setResult(RESULT_OK, intent);
                        }
                        finish();
                    } else {
                        AppUtils.showToast(this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestType.compareTo(REQUEST_FETCH_ACCOUNTS) == 0) {
                // A new list per reply, so accounts from an earlier fetch never stay in the
                // dropdown.
                accountList = new ArrayList<>();

                try {
                    // The reply must be a JSON array of account objects, and each object needs all
                    // nine keys. A bad element stops parsing at that point, and the accounts read
                    // before it are kept.
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        String id = jsonObject.getString("id");
                        String accountHolderName = jsonObject.getString("ac_holder_name");
                        String bankId = jsonObject.getString("bank_id");
                        String bank = jsonObject.getString("name");
                        String accountType = jsonObject.getString("ac_type");
                        String accountNumber = jsonObject.getString("account_number");
                        String ifsc = jsonObject.getString("ifsc");
                        String branch = jsonObject.getString("branch");
                        String mobileNumber = jsonObject.getString("mobile_number");

                        BankAccount account = new BankAccount(id, accountHolderName, bankId, bank, accountType, accountNumber, ifsc, branch, mobileNumber);
                        accountList.add(account);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The adapter is built even after a parse failure, using whatever accounts were
                // collected.
                ArrayAdapter<BankAccount> adapter = new ArrayAdapter<>(this, R.layout.item_dropdown, R.id.txt_item, accountList);
                bankName.setAdapter(adapter);
                bankName.setOnItemClickListener(new AdapterItemClickListener(this, 3));

                // With no accounts, for example a reply of [], AddBank opens with isEKYC set.
                // Request code 1546 returning RESULT_OK refetches the list in onActivityResult.
                if (accountList.size() == 0) {
                    Intent intent = new Intent(this, AddBank.class);
                    intent.putExtra("isEKYC", true);
                    startActivityForResult(intent, 1546);
                }
            }
        }
    }

    public void onVerifyClick(View v) {
        // Both hint views must hold non-empty text before the lookup starts; otherwise only a
        // toast is shown.
        if (FormUtils.textEquals(accountHint, "") || FormUtils.textEquals(bankHint, "")) {
            AppUtils.showToast(this, getResources().getString(R.string.select_bank_details));
        } else {
            // Look up the device's public IP address first
            RequestQueue requestQueue = MultiCallback.getInstance(this.getApplicationContext()).buildRequestQueue();
            Request request = new StringRequest(Request.Method.GET, ApiUrls.ipLookupUrl, new ResponseErrorHandler(this), new ErrorListener(this));
            // Sixty-second timeout, zero retries and a backoff multiplier of 1, so a slow lookup
            // fails once instead of being sent again.
            request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0F));
            requestQueue.add(request);
        }
    }

    public void onVerifyOTPClick(View v) {
        // The trimmed entry must be exactly six characters long; " 12345 " trims to five
        // characters and only shows the toast.
        if (etOTP.getText().toString().trim().length() == 6) {
            RequestQueue requestQueue = MultiCallback.getInstance(this.getApplicationContext()).buildRequestQueue();
            // Uses the same single-attempt lookup policy as onVerifyClick, with a different pair
            // of listeners for the reply and the error.
            Request request = new StringRequest(Request.Method.GET, ApiUrls.ipLookupUrl, new ConfirmClickListener(this), new ResponseErrorHandler(this));
            request.setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0F));
            requestQueue.add(request);
        } else {
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_six_digit_otp));
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up navigation behaves like Back.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public final void checkLocationPermission() {
        // Request code 12 ties this prompt to onRequestPermissionsResult. When the permission is
        // already held, it goes straight to the settings check.
        if (ColorCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            boolean shouldShow = compat.PermissionCompat.shouldShowRationale(this, Manifest.permission.ACCESS_FINE_LOCATION);
            String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
            if (shouldShow) {
                compat.PermissionCompat.requestPermissions(this, permissions, 12);
            } else {
                compat.PermissionCompat.requestPermissions(this, permissions, 12);
            }
        } else {
            requestLocationSettings();
        }
    }

    public final void requestLocationSettings() {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this);
        SettingsClient client = LocationServices.getSettingsClient(this);
        locationCallback = new LocationUpdateCallback(this, 8);

        // Asks for high-accuracy updates every 10 seconds, accepting them as often as every 5. The
        // settings check validates this request, and the success listener receives it.
        LocationRequest request = new LocationRequest();
        request.setInterval(10000);
        request.setFastestInterval(5000);
        request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder =
                new LocationSettingsRequest.Builder().addLocationRequest(request);

        client.checkLocationSettings(builder.build())
                .addOnSuccessListener(this, new LocationSettingsSuccessListener(4, this, request))
                .addOnFailureListener(this, new ResponseErrorHandler(this));
    }

    public final void showLocationDisabledDialog() {
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        // Not cancelable, so the neutral button is the only way to close it.
        builder.setCancelable(false);
        builder.setTitle(R.string.exit);
        builder.setMessage(R.string.location_is_disabled_contact_your_service_provider);
        builder.setNeutralButton(R.string.dialog_ok,
                new DialogClickListener(this, 7));
        Dialog dialog = builder.create();
        // show() is wrapped so that an exception while showing, for example after the activity's
        // window is gone, is printed instead of thrown.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 1, RESULT_OK reruns the settings check and RESULT_CANCELED shows the
        // disabled dialog; any other result code does nothing.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                requestLocationSettings();
            } else if (resultCode == RESULT_CANCELED) {
                showLocationDisabledDialog();
            }
        } else if (requestCode == 1546 && resultCode == RESULT_OK) {
            requestType = REQUEST_FETCH_ACCOUNTS;
            new ServerRequest(this, this, ApiUrls.BANK_ACCOUNTS, new HashMap<>(), this, true).send();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 12) {
            // An empty grantResults, as when the request is interrupted, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestLocationSettings();
            } else {
                showLocationDisabledDialog();
            }
        }
    }
}
