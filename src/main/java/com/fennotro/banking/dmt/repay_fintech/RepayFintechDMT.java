/*
 * An Android screen that sends a money transfer to a beneficiary handed over in the launching
 * intent, after checking fine location. The user first asks for charges; a successful charges
 * response shows the fee and total and reveals the transfer button and details. A transfer tap
 * checks location, mode, amount and remark and then asks for confirmation. onIpAddress builds and
 * posts the transfer, and a status "1" or "3" reply opens the receipt screen. The shared
 * requestType field tells onResponse which request a reply belongs to, so it must be set before
 * each send.
 */
package com.fennotro.banking.dmt.repay_fintech;

import com.fennotro.R;

import compat.PermissionCompat;
import compat.ColorCompat;
import app.adapter.DialogClickListener;
import app.adapter.LocationUpdateCallback;

import app.banking.ui.FormTextWatcher;
import app.banking.ui.MultiCallbackHandler;

import app.core.CallbackAdapter;

import app.dialog.DispatchingClickListener;

import fintech.FintechBeneficiary;

import app.util.ApiUrls;
import app.util.AppUtils;
import app.util.MultiCallback;
import app.util.PayloadProvider;
import app.util.ResponseListener;
import app.util.ViewUtils;

import tasks.ContextHolder;
import location.LocationSuccessListener;

import android.Manifest;
import android.app.Activity;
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
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMTReceipt;

import base.AlertDialogBuilder;
import base.BaseActivity;
import io.github.florent37.shapeofview.shapes.RoundRectView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import dialogs.ConfirmDialogBuilder;
import forms.FormUtils;
public class RepayFintechDMT extends BaseActivity implements ResponseListener, PayloadProvider {

    public TextInputEditText ifscInput, nameInput, accountInput, amountInput, remarkInput, bankInput;
    public AutoCompleteTextView modeInput;
    public String mobileNumber;
    public FintechBeneficiary beneficiary;
    public Button transferButton, viewChargesButton;
    // Which request the next server response belongs to
    public Integer requestType = 0;
    /**
     * Request tags stored in requestType; its starting value 0 matches neither, so a response
     * arriving before any request is ignored.
     */
    public final Integer TRANSFER_REQUEST = 1, CHARGES_REQUEST = 2;
    /**
     * Both stay 0.0 until something assigns a fix; onTransferClick treats both being exactly zero
     * as having no location yet.
     */
    public Double latitude = 0.0, longitude = 0.0;
    public TextView totalText, chargesText;
    public RoundRectView summaryCard;
    public TextInputLayout detailsLayout;

    public FusedLocationProviderClient locationClient;
    public LocationUpdateCallback locationCallback;
    public static final int NONE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repay_financial_dmt);

        supportBar().setTitleRes(R.string.dmt);
        supportBar().setHomeAsUp(true);
        supportBar().applyChanges();

        bankInput = findViewById(R.id.bankInput);
        nameInput = findViewById(R.id.nameInput);
        accountInput = findViewById(R.id.accountInput);
        ifscInput = findViewById(R.id.ifscInput);
        transferButton = findViewById(R.id.transferButton);
        amountInput = findViewById(R.id.amountInput);
        viewChargesButton = findViewById(R.id.viewChargesButton);
        summaryCard = findViewById(R.id.summaryCard);
        totalText = findViewById(R.id.totalText);
        chargesText = findViewById(R.id.chargesText);
        modeInput = findViewById(R.id.modeInput);
        LinearLayout groupTransferType = findViewById(R.id.groupTransferType);
        TextView titleTransferType = findViewById(R.id.titleTransferType);
        TextView titleMode = findViewById(R.id.titleMode);
        remarkInput = findViewById(R.id.remarkInput);
        detailsLayout = findViewById(R.id.detailsLayout);

        Intent intent = getIntent();
        // The form is filled only when both extras are present; otherwise beneficiary and
        // mobileNumber stay null and the mode list gets no adapter.
        if (intent.hasExtra("Beneficiary") && intent.hasExtra("MobileNumber")) {
            beneficiary = (FintechBeneficiary) intent.getSerializableExtra("Beneficiary");
            bankInput.setText(beneficiary.bank);
            nameInput.setText(beneficiary.name);
            accountInput.setText(beneficiary.accountNumber);
            ifscInput.setText(beneficiary.ifsc);

            mobileNumber = intent.getStringExtra("MobileNumber");

            // IMPS and NEFT are the only modes offered, and the chosen text is sent as the "mode"
            // field.
            ArrayList<String> transferModes = new ArrayList<>();
            transferModes.add("IMPS");
            transferModes.add("NEFT");

            ArrayAdapter<String> transferModeAdapter = new ArrayAdapter<>(this, R.layout.item_select_option, R.id.title, transferModes);
            modeInput.setAdapter(transferModeAdapter);
        }

        modeInput.setOnClickListener(new DispatchingClickListener(this, 3));

        amountInput.addTextChangedListener(new FormTextWatcher(this, 1));

        ViewUtils.setupButtons(transferButton, viewChargesButton);

        // Location is requested as soon as the screen opens, so a fix can arrive before the user
        // taps transfer.
        checkLocationPermission();
    }

    /**
     * Validates in a fixed order and stops at the first failure: location, then mode, then amount,
     * then remark; only when all pass is the confirmation dialog shown.
     */
    public void onTransferClick(View v) {
        View focusView = null;
        Boolean cancel = false;

        BigDecimal amount;
        try {
            // Text that is not a number, such as "" or "abc", falls back to zero, which the amount
            // check below then rejects.
            amount = new BigDecimal(amountInput.getText().toString().trim());
        } catch (Exception e) {
            amount = BigDecimal.ZERO;
        }

        // The location check comes first, so without a fix the user sees the location dialog even
        // if other fields are also empty.
        if (longitude.compareTo(0.0) == 0 && latitude.compareTo(0.0) == 0) {
            cancel = true;
            showLocationRequiredDialog();
        } else if (modeInput.getText().toString().trim().equals("")) {
            cancel = true;
            AppUtils.showToast(this, getResources().getString(R.string.select_mode));
        } else if (amount.compareTo(BigDecimal.ZERO) < 1) {
            cancel = true;
            amountInput.setError(getResources().getString(R.string.enter_amount));
            focusView = amountInput;
            focusView.requestFocus();
        } else if (FormUtils.isTextEqual(remarkInput, "")) {
            cancel = true;
            remarkInput.setError(getResources().getString(R.string.enter_remark));
            focusView = remarkInput;
            focusView.requestFocus();
        }

        if (!cancel) {
            ConfirmDialogBuilder dialog = new ConfirmDialogBuilder(RepayFintechDMT.this);
            dialog.setTitle(getResources().getString(R.string.dmt));
            dialog.setMessage(getResources().getString(R.string.are_you_sure));
            // The dialog can't be dismissed by tapping outside; the user must choose one of the
            // two buttons.
            dialog.cancelable = false;
            dialog.setPositiveButton(getResources().getString(R.string.okay), R.drawable.ic_check, new MultiCallback(RepayFintechDMT.this, 13));
            dialog.setNegativeButton(getResources().getString(R.string.cancel), R.drawable.ic_close, new MultiCallbackHandler(9));
            dialog.build().show();
        }
    }

    /**
     * Only the amount is checked here, so charges can be fetched before a mode or remark is
     * chosen.
     */
    public void onViewChargesClick(View v) {
        View focusView = null;
        Boolean cancel = false;

        BigDecimal amount;
        try {
            amount = new BigDecimal(amountInput.getText().toString().trim());
        } catch (Exception e) {
            amount = BigDecimal.ZERO;
        }

        if (amount.compareTo(BigDecimal.ZERO) < 1) {
            cancel = true;
            amountInput.setError(getResources().getString(R.string.enter_amount));
            focusView = amountInput;
            focusView.requestFocus();
        }

        if (!cancel) {
            // Tagging the request before sending lets onResponse route the reply to the charges
            // branch.
            requestType = CHARGES_REQUEST;
            HashMap<String, String> data = new HashMap<>();
            data.put("amount", AppUtils.encryptString(amountInput.getText().toString().trim()));

            new ServerRequest(this, this, ApiUrls.REPAY_FINTECH_CHARGES, data, this, true).send();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Replies flagged as errors are ignored. Parse or missing-key failures are caught and only
     * printed, so the screen stays as it was.
     */
    @Override
    public final void onResponse(String response, boolean isError) {
        if (!isError) {
            if (requestType.compareTo(CHARGES_REQUEST) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("1")) {
                        JSONObject message = jsonObject.getJSONObject("message");

                        String charges = message.getString("charges");

                        BigDecimal amount;
                        try {
                            // The total uses the amount field as it reads when the reply arrives,
                            // parsed with the same zero fallback as the click handlers.
                            amount = new BigDecimal(amountInput.getText().toString().trim());
                        } catch (Exception e) {
                            amount = BigDecimal.ZERO;
                        }

                        BigDecimal chargesAmount;
                        try {
                            // An unparsable charges string counts as zero, so the total then
                            // equals the amount.
                            chargesAmount = new BigDecimal(charges);
                        } catch (Exception e) {
                            chargesAmount = BigDecimal.ZERO;
                        }

                        // Worked example: amount "100" and charges "5.555" show "5.56" as charges
                        // and "105.56" as total with HALF_UP at two places; toPlainString avoids
                        // exponent notation.
                        chargesText.setText(chargesAmount.setScale(2, RoundingMode.HALF_UP).toPlainString());
                        BigDecimal total = amount.add(chargesAmount);

                        totalText.setText(total.setScale(2, RoundingMode.HALF_UP).toPlainString());

                        // Swaps the charges button for the summary, transfer button and details,
                        // moving the user to the second step.
                        viewChargesButton.setVisibility(View.GONE);
                        summaryCard.setVisibility(View.VISIBLE);
                        transferButton.setVisibility(View.VISIBLE);
                        detailsLayout.setVisibility(View.VISIBLE);
                    } else {
                        AppUtils.showToast(this, jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestType.compareTo(TRANSFER_REQUEST) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");

                    // Status "1" and "3" both lead to the receipt, labelled success and failed;
                    // any other status only shows the server message.
                    if (!status.equals("1") && !status.equals("3")) {
                        AppUtils.showToast(this, message);
                    } else {
                        AppUtils.showToast(this, message);

                        // Both keys are read with getString, so a reply lacking either throws, is
                        // caught, and no receipt opens, though the message toast has already
                        // shown.
                        String requestId = jsonObject.getString("txn_id");
                        String referenceNo = jsonObject.getString("bank_reference");
                        String txnStatus = status.equals("1") ? getResources().getString(R.string.success) : getResources().getString(R.string.failed);

                        Intent i = new Intent(this, Pay2NewDMTReceipt.class);
                        i.putExtra("BeneficiaryName", nameInput.getText().toString().trim());
                        i.putExtra("AccountNumber", accountInput.getText().toString().trim());
                        // The bank comes from the beneficiary object, while the other details are
                        // read back from the form fields.
                        i.putExtra("Bank", beneficiary.bank);
                        i.putExtra("IFSCode", ifscInput.getText().toString().trim());
                        i.putExtra("Mode", modeInput.getText().toString().trim());
                        i.putExtra("Amount", amountInput.getText().toString().trim());
                        i.putExtra("ReferenceNumber", referenceNo);
                        i.putExtra("RequestID", requestId);
                        i.putExtra("Message", message);
                        // CCF carries the charges text formatted by the last successful charges
                        // reply.
                        i.putExtra("CCF", chargesText.getText().toString().trim());
                        i.putExtra("Status", txnStatus);
                        startActivity(i);
                        // Finishing removes the form, so going back from the receipt does not
                        // return to a submitted transfer.
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onIpAddress(String ip) {
        HashMap<String, String> data = new HashMap<>();
        data.put("mode", AppUtils.encryptString(modeInput.getText().toString().trim()));
        FormUtils.putText(amountInput, data, "amount");
        data.put("mobile_number", AppUtils.encryptString(mobileNumber));
        data.put("bene_name", AppUtils.encryptString(beneficiary.name));
        data.put("bank_name", AppUtils.encryptString(beneficiary.bank));
        data.put("account_number", AppUtils.encryptString(beneficiary.accountNumber));
        data.put("ifsc", AppUtils.encryptString(beneficiary.ifsc));
        FormUtils.putText(remarkInput, data, "remark");
        data.put("latitude", AppUtils.encryptString(latitude.toString()));
        data.put("longitude", AppUtils.encryptString(longitude.toString()));
        data.put("ip", AppUtils.encryptString(ip));

        // The tag is set just before sending so the reply is handled by the transfer branch.
        requestType = TRANSFER_REQUEST;
        new ServerRequest(this, this, ApiUrls.REPAY_FINTECH_TRANSFER, data, this, true).send();
    }

    public final void checkLocationPermission() {
        // With the permission already held, updates start at once; otherwise the answer arrives in
        // onRequestPermissionsResult under code 101.
        if (ColorCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            boolean shouldShowRequestPermissionRationale = PermissionCompat.shouldShowRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION);

            if (shouldShowRequestPermissionRationale) {
                PermissionCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 101);
            } else {
                PermissionCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 101);
            }
        } else {
            requestLocationUpdates();
        }
    }

    public final void requestLocationUpdates() {
        // Kept in fields so onDestroy can remove the same callback from the same client.
        locationClient = LocationServices.getFusedLocationProviderClient(this);
        SettingsClient settingsClient = LocationServices.getSettingsClient(this);

        locationCallback = new LocationUpdateCallback(this, 7);

        LocationRequest locationRequest = new LocationRequest();
        // Updates are asked for every 10000 ms, accepting them as often as every 5000 ms, at high
        // accuracy.
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        // Checks the device location settings against this request; success and failure go to
        // their listeners.
        Task<LocationSettingsResponse> locationSettingsResponseTask =
                settingsClient.checkLocationSettings(builder.build());
        locationSettingsResponseTask.addOnSuccessListener(this, new LocationSuccessListener(4, this, locationRequest));
        locationSettingsResponseTask.addOnFailureListener(this, new CallbackAdapter(this, 13));
    }

    public final void showLocationRequiredDialog() {
        AlertDialogBuilder dialog = new AlertDialogBuilder(this);
        // Not cancelable, so the only way out of the dialog is its settings button.
        dialog.setCancelable(false);
        dialog.setTitle(R.string.dialog_title_location_required);
        dialog.setMessage(R.string.message_location_required);
        dialog.setNeutralButton(R.string.go_to_settings, new
                DialogClickListener(this, 6));
        Dialog alert = dialog.create();
        // A failure while showing the dialog is only printed.
        try {
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A true Status extra in an OK result for code 9874 starts a ContextHolder; any other
        // outcome does nothing.
        if (requestCode == 9874) {
            if (resultCode == RESULT_OK && data != null) {
                boolean status = data.getBooleanExtra("Status", false);
                if (status) {
                    new ContextHolder(this, this, this, 12).start();
                }
            }
        } else if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK) {
                requestLocationUpdates();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                showLocationRequiredDialog();
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 101 matches the request made in checkLocationPermission. An empty grantResults, as
        // when the request is interrupted, counts as a denial and shows the dialog.
        if (requestCode == 101) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestLocationUpdates();
            } else {
                showLocationRequiredDialog();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Updates still running when the screen closes before its first fix end with it.
        if (locationClient != null && locationCallback != null) locationClient.removeLocationUpdates(locationCallback);
    }
}
