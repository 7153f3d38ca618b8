/*
 * Runs one money transfer from a remitter to a saved beneficiary. The screen parses the amount,
 * asks the server for charges, then shows a summary card and the transfer button. Transfer is
 * blocked until a location fix, a mode and a positive amount are all present. After the confirm
 * dialog and the PIN result, onIpAddress builds the encrypted transfer request. The shared
 * requestType field tells onResponse which of the two replies it is reading, so it must be set
 * just before each send.
 */
package com.fennotro.banking.dmt.pay2new;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennotro.R;
import com.google.android.gms.location.FusedLocationProviderClient;

import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

import androidx.appcompat.widget.ServerRequest;
import app.adapter.LocationUpdateCallback;
import app.banking.ui.LocationUpdates;
import app.banking.ui.FormTextWatcher;
import app.banking.ui.MultiCallbackHandler;
import app.beneficiary.Beneficiary;
import app.core.CallbackAdapter;
import app.dialog.DispatchingClickListener;
import app.util.ApiUrls;
import app.util.AppUtils;
import app.util.MultiCallback;
import app.util.PayloadProvider;
import app.util.ResponseListener;
import base.BaseActivity;
import dialogs.ConfirmDialogBuilder;
import forms.FormUtils;
import tasks.ContextHolder;

/**
 * Pay2New DMT transfer to one beneficiary (the "Beneficiary" extra) of the remitter
 * ("MobileNumber"): the charges are looked up for the amount, then a confirmation, the PIN
 * (request 9874) and the public-IP lookup lead to the transfer; its reply opens the receipt.
 */
public class Pay2NewDMT extends BaseActivity implements ResponseListener, PayloadProvider {

    /**
     * requestType starts at DEFAULT_STATE and then holds CHARGES_REQUEST or TRANSFER_REQUEST.
     * onResponse compares it with equals on the boxed Integers. A reply that arrives while it is
     * still 0 matches neither branch and is ignored.
     */
    public static final int DEFAULT_STATE = 0;
    public final Integer CHARGES_REQUEST = 1, TRANSFER_REQUEST = 2;
    public Integer requestType = DEFAULT_STATE;

    /**
     * beneficiary and mobileNumber come only from the starting intent. onIpAddress and the receipt
     * extras read them later.
     */
    public Beneficiary beneficiary;
    public String mobileNumber = "";
    public TextView nameText, accountText, bankText, ifscText, totalText, chargesText;
    public AutoCompleteTextView autoCompleteInput;
    public EditText amountInput, remarkInput;
    public Button viewChargesButton, transferButton;
    public View summaryCard;
    public LinearLayout formLayout, resultLayout;

    public FusedLocationProviderClient fusedLocationClient;
    public LocationUpdateCallback locationCallback;
    /**
     * The pair 0.0/0.0 means "no fix yet", and onTransferClick refuses to continue while both are
     * zero. This class reads these fields but never assigns them.
     */
    public Double latitude = 0.0, longitude = 0.0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay2new_dmt);
        getSupportActionBar().setTitle(R.string.dmt);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        nameText = findViewById(R.id.nameText);
        accountText = findViewById(R.id.accountText);
        bankText = findViewById(R.id.bankText);
        ifscText = findViewById(R.id.ifscText);
        totalText = findViewById(R.id.totalText);
        chargesText = findViewById(R.id.chargesText);
        autoCompleteInput = findViewById(R.id.modeInput);
        amountInput = findViewById(R.id.amountInput);
        remarkInput = findViewById(R.id.remarkInput);
        viewChargesButton = findViewById(R.id.viewChargesButton);
        transferButton = findViewById(R.id.transferButton);
        summaryCard = findViewById(R.id.summaryCard);
        formLayout = findViewById(R.id.formLayout);
        resultLayout = findViewById(R.id.resultLayout);

        // When an extra is absent, the matching field keeps its default: beneficiary stays null,
        // mobileNumber stays "", and the text views stay as the layout left them.
        Intent intent = getIntent();
        if (intent.hasExtra("Beneficiary")) {
            beneficiary = (Beneficiary) intent.getSerializableExtra("Beneficiary");
            nameText.setText(beneficiary.name);
            accountText.setText(beneficiary.account);
            bankText.setText(beneficiary.bank);
            ifscText.setText(beneficiary.ifsc);
        }
        if (intent.hasExtra("MobileNumber"))
            mobileNumber = intent.getStringExtra("MobileNumber");

        // Only IMPS and NEFT are offered. The chosen text is sent as the mode exactly as it
        // appears in autoCompleteInput after trimming.
        ArrayList<String> modes = new ArrayList<>();
        modes.add("IMPS");
        modes.add("NEFT");
        autoCompleteInput.setAdapter(new ArrayAdapter<>(this, R.layout.item_select_option, R.id.title, modes));
        autoCompleteInput.setOnClickListener(new DispatchingClickListener(this, 2));
        amountInput.addTextChangedListener(new FormTextWatcher(this, 0));

        // Starting the permission check here lets a location fix arrive while the user fills in
        // the form, before the transfer click needs it.
        checkLocationPermission();
    }

    public void checkLocationPermission() {
        // LocationUpdates.checkPermission is handed requestLocationUpdates as the action to run.
        // The same method also runs after request 100 succeeds and after a permission result.
        LocationUpdates.checkPermission(this, this::requestLocationUpdates);
    }

    public void requestLocationUpdates() {
        // Each call replaces both locationCallback and fusedLocationClient, so the fields always
        // refer to the most recent request.
        locationCallback = new LocationUpdateCallback(this, 5);
        fusedLocationClient = LocationUpdates.request(this, locationCallback, new CallbackAdapter(this, 8));
    }

    private BigDecimal amount() {
        // The amount is read fresh from the field on every call. Trimmed text is parsed, so "
        // 150.5 " gives 150.5. Empty or non-numeric text such as "" or "1,000" makes the
        // constructor throw, and the result is ZERO.
        try {
            return new BigDecimal(amountInput.getText().toString().trim());
        } catch (Exception e) {
            return BigDecimal.ZERO;
        }
    }

    public void onViewChargesClick(View view) {
        // compareTo returns -1, 0 or 1, so "< 1" rejects zero and negatives. For example, "0.00"
        // and "-5" both show the error, and "1" passes.
        if (amount().compareTo(BigDecimal.ZERO) < 1) {
            amountInput.setError(getResources().getString(R.string.enter_amount));
            amountInput.requestFocus();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        FormUtils.putText(amountInput, params, "amount");
        // requestType is set before the request is sent so that the reply is parsed as a charges
        // reply.
        requestType = CHARGES_REQUEST;
        new ServerRequest(this, this, ApiUrls.DMT_CHARGES_URL, params, this, true).send();
    }

    public void onTransferClick(View view) {
        // The checks run in order: location, then mode, then amount. Only the first one that fails
        // is reported. A missing fix also restarts the permission check so that a fix can arrive
        // before the next tap.
        if (latitude == 0.0 && longitude == 0.0) {
            AppUtils.showToast(this, getResources().getString(R.string.unable_to_retrieve_location_err_msg));
            checkLocationPermission();
        } else if (FormUtils.textEquals(autoCompleteInput, "")) {
            AppUtils.showToast(this, getResources().getString(R.string.select_mode));
        } else if (amount().compareTo(BigDecimal.ZERO) < 1) {
            amountInput.setError(getResources().getString(R.string.enter_amount));
            amountInput.requestFocus();
        } else {
            ConfirmDialogBuilder dialog = new ConfirmDialogBuilder(this);
            dialog.setTitle(getResources().getString(R.string.dmt));
            dialog.setMessage(getResources().getString(R.string.are_you_sure));
            // Setting cancelable to false means the user must press OK or Cancel to close the
            // dialog.
            dialog.cancelable = false;
            dialog.setPositiveButton(getResources().getString(R.string.okay), R.drawable.ic_check, new MultiCallback(this, 8));
            dialog.setNegativeButton(getResources().getString(R.string.cancel), R.drawable.ic_close, new MultiCallbackHandler(9));
            dialog.build().show();
        }
    }

    @Override
    public void onIpAddress(String ip) {
        // Every value that is put directly is run through AppUtils.encryptString. The amount and
        // the remark go in through FormUtils.putText under the keys "amount" and "remark".
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", AppUtils.encryptString(mobileNumber));
        params.put("beneficiary_id", AppUtils.encryptString(beneficiary.id));
        params.put("mode", AppUtils.encryptString(autoCompleteInput.getText().toString().trim()));
        FormUtils.putText(amountInput, params, "amount");
        FormUtils.putText(remarkInput, params, "remark");
        // Latitude and longitude are sent as Double.toString text, for example 12.9716 becomes
        // "12.9716".
        params.put("latitude", AppUtils.encryptString(latitude.toString()));
        params.put("longitude", AppUtils.encryptString(longitude.toString()));
        params.put("ip", AppUtils.encryptString(ip));
        // requestType is switched before sending so that onResponse takes the transfer branch.
        requestType = TRANSFER_REQUEST;
        new ServerRequest(this, this, ApiUrls.DMT_TRANSFER_URL, params, this, true).send();
    }

    @Override
    public void onResponse(String response, boolean failed) {
        // When a request fails, this method does nothing: no toast appears and the screen is left
        // unchanged.
        if (failed)
            return;
        try {
            JSONObject object = new JSONObject(response);
            String status = object.getString("status");
            if (requestType.equals(CHARGES_REQUEST)) {
                if (status.equals("1")) {
                    BigDecimal charges;
                    try {
                        // A missing "message" object or non-numeric "charges" falls back to zero,
                        // so the summary still appears.
                        charges = new BigDecimal(object.getJSONObject("message").getString("charges"));
                    } catch (Exception e) {
                        charges = BigDecimal.ZERO;
                    }
                    // Both values are rounded HALF_UP to two places. For an amount of 1000 and
                    // charges of "10.005", the charges show "10.01" and the total shows "1010.01".
                    // The total uses the amount as it is typed now, not as it was when charges
                    // were asked.
                    chargesText.setText(charges.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    totalText.setText(amount().add(charges).setScale(2, RoundingMode.HALF_UP).toPlainString());
                    // The transfer button only becomes visible on this path, so the user reaches
                    // it only after a status "1" charges reply.
                    viewChargesButton.setVisibility(View.GONE);
                    summaryCard.setVisibility(View.VISIBLE);
                    transferButton.setVisibility(View.VISIBLE);
                } else {
                    AppUtils.showToast(this, object.getString("message"));
                }
            } else if (requestType.equals(TRANSFER_REQUEST)) {
                String message = object.getString("message");
                // The server message is shown for every transfer reply. Only statuses "1" and "3"
                // leave the screen; any other status keeps the form open.
                AppUtils.showToast(this, message);
                if (status.equals("1") || status.equals("3")) {
                    Intent intent = new Intent(this, Pay2NewDMTReceipt.class);
                    intent.putExtra("BeneficiaryName", beneficiary.name);
                    intent.putExtra("AccountNumber", beneficiary.account);
                    intent.putExtra("Bank", beneficiary.bank);
                    intent.putExtra("IFSCode", beneficiary.ifsc);
                    intent.putExtra("Mode", autoCompleteInput.getText().toString().trim());
                    intent.putExtra("Amount", amountInput.getText().toString().trim());
                    intent.putExtra("ReferenceNumber", object.getString("bank_reference"));
                    intent.putExtra("RequestID", object.getString("txn_id"));
                    intent.putExtra("Message", message);
                    // CCF carries the formatted charges from the summary, such as "10.00". It is
                    // not a fresh server value.
                    intent.putExtra("CCF", chargesText.getText().toString().trim());
                    // Status "1" is labelled as success and status "3" as failed. Both still open
                    // the receipt.
                    intent.putExtra("Status", getResources().getString(status.equals("1") ? R.string.success : R.string.failed));
                    startActivity(intent);
                    // finish() closes the form so that Back from the receipt does not return to an
                    // already-submitted transfer.
                    finish();
                }
            }
        } catch (Exception e) {
            // A malformed reply, or one missing "status", "message", "bank_reference" or "txn_id",
            // ends up here. It is only logged, and the screen stays as it was.
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 9874 continues only when the result is OK, data is present, and its boolean
        // "Status" extra is true. Any other combination silently does nothing.
        if (requestCode == 9874 && resultCode == RESULT_OK && data != null && data.getBooleanExtra("Status", false)) {
            new ContextHolder(this, this, this, 12).start();
        } else if (requestCode == 100 && resultCode == RESULT_OK) {
            requestLocationUpdates();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission outcome is delegated to LocationUpdates, with requestLocationUpdates as
        // the action to run.
        LocationUpdates.onPermissionResult(requestCode, grantResults, this::requestLocationUpdates, null);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
