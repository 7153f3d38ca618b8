/*
 * Drives a customer AePS transaction from one screen. The bank list loads in onCreate and a
 * location is requested. The submit button checks the form before asking the chosen RD-service app
 * for device info and then for a fingerprint. requestType tells onResponse whether a reply is the
 * bank list or the transaction. selectedBank, captureResult, latitude and longitude are filled
 * along the way and read when the transaction request is built. Activity results also bring back a
 * scanned Aadhaar QR (request 3), a bank picked from the full list (3333) and the answer about
 * location settings (100).
 */
package com.fennotro.banking.aeps.pay2new;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennotro.R;
import com.fennotro.banking.aeps.SettlementTransfer;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import androidx.appcompat.widget.ServerRequest;
import app.adapter.AmountChipCheckListener;
import app.adapter.BankChipClickListener;
import app.adapter.BankChipSelectionListener;
import app.adapter.ChipStateChangeListener;
import app.adapter.DialogClickListener;
import app.adapter.DrawableTouchListener;
import app.adapter.FinishOnClickListener;
import app.adapter.LocationUpdateCallback;
import app.banking.ui.LocationUpdates;
import app.aeps.BankItem;
import app.core.CallbackAdapter;
import app.util.ApiUrls;
import app.util.AppUtils;
import app.util.ResponseListener;
import base.AlertDialog2;
import base.AlertDialogBuilder;
import base.BaseActivity;
import biometric.BiometricData;
import biometric.CaptureResult;
import fingerprint.FingerprintCaptureHelper;
import forms.FormUtils;

/**
 * AePS transactions for a customer: balance enquiry (mode 1), mini statement (2) and cash
 * withdrawal (3). The customer's Aadhaar number (typed or scanned), mobile number and bank are
 * taken, the fingerprint is captured through the chosen RD-service device, and the transaction is
 * sent with the location; its result is shown in a dialog. Status 4 means the day's AePS login is
 * missing, which AEPSLogin2FA does (request 4545). The AePS wallet is settled from here too.
 */
public class Pay2NewAEPSActivity extends BaseActivity implements ResponseListener {

    public static final int DEFAULT_STATE = 0;
    /**
     * These are boxed Integers, compared in onResponse with equals; requestType keeps its last
     * value after a reply.
     */
    public final Integer BANKS_REQUEST = 1, TRANSACTION_REQUEST = 2;
    public Integer requestType = DEFAULT_STATE;

    /**
     * 1 is balance enquiry, 2 mini statement and 3 cash withdrawal; only 3 shows and sends an
     * amount.
     */
    public int selectedMode = 1;
    public LinearLayout contentLayout, amountLayout;
    public EditText scanInput, mobileInput, amountInput;
    public ChipGroup bankChipGroup, deviceChipGroup, amountChipGroup;
    public TextView bankNameText;
    public Button moreBanksButton, submitButton;
    /**
     * Raw lists holding BankItem objects; after the bank reply, both fields refer to the same
     * list.
     */
    public ArrayList bankList = new ArrayList();
    public ArrayList banks = new ArrayList();
    /**
     * onSubmitClick refuses to go on while this is null.
     */
    public BankItem selectedBank;
    public CaptureResult captureResult;

    public FusedLocationProviderClient fusedLocationClient;
    public LocationUpdateCallback locationCallback;
    public Double latitude = 0.0, longitude = 0.0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay2new_aeps_activity);

        contentLayout = findViewById(R.id.contentLayout);
        amountLayout = findViewById(R.id.amountLayout);
        scanInput = findViewById(R.id.scanInput);
        mobileInput = findViewById(R.id.mobileInput);
        amountInput = findViewById(R.id.amountInput);
        bankChipGroup = findViewById(R.id.bankChipGroup);
        deviceChipGroup = findViewById(R.id.deviceChipGroup);
        amountChipGroup = findViewById(R.id.amountChipGroup);
        bankNameText = findViewById(R.id.bankNameText);
        moreBanksButton = findViewById(R.id.moreBanksButton);
        submitButton = findViewById(R.id.submitButton);

        // A missing Mode extra means balance enquiry; any value other than 1 or 2 gets the generic
        // transaction title.
        selectedMode = getIntent().getIntExtra("Mode", 1);
        getSupportActionBar().setTitle(selectedMode == 1 ? R.string.balance_enquiry : selectedMode == 2 ? R.string.mini_statement : R.string.aeps_transaction);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        amountLayout.setVisibility(selectedMode == 3 ? View.VISIBLE : View.GONE);

        scanInput.setOnTouchListener(new DrawableTouchListener(this, 0));
        bankChipGroup.setOnCheckedChangeListener(new BankChipSelectionListener(this));
        deviceChipGroup.setOnCheckedChangeListener(new ChipStateChangeListener(this));
        amountChipGroup.setOnCheckedChangeListener(new AmountChipCheckListener(this));
        moreBanksButton.setOnClickListener(new BankChipClickListener(this, 3));

        requestType = BANKS_REQUEST;
        // The bank list is requested before the location check, so its reply can arrive while
        // permission is still being asked.
        new ServerRequest(this, this, ApiUrls.AEPS_BANK_LIST_URL, new HashMap<>(), this, true).send();

        checkLocationPermission();
    }

    /** The RD-service app's package for a device chip (the same devices as the AePS login). */
    public static String packageForChip(int checkedId) {
        return AEPSLogin.getRdServicePackage(checkedId);
    }

    /** Opens the store page of a device's RD-service app. */
    public void promptInstall(String packageName) {
        // An empty package name opens nothing.
        if (packageName.equals(""))
            return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        startActivity(intent);
    }

    public void checkLocationPermission() {
        LocationUpdates.checkPermission(this, this::requestLocationUpdates);
    }

    public void requestLocationUpdates() {
        // Each call creates a fresh callback; request 100 with RESULT_OK calls this again after
        // location is turned on.
        locationCallback = new LocationUpdateCallback(this, 2);
        fusedLocationClient = LocationUpdates.request(this, locationCallback, new CallbackAdapter(this, 3));
    }

    public void showLocationDisabledDialog() {
        LocationUpdates.showDisabledDialog(this, new DialogClickListener(this, 1));
    }

    /** Shows the first banks as chips; the rest are reached through the bank picker. */
    public void showBankChips() {
        bankChipGroup.removeAllViews();
        // Shows at most four chips: with ten banks, only indexes 0 to 3 appear, and fewer than
        // four banks all appear.
        for (int i = 0; i < banks.size() && i < 4; i++)
            addBankChip((BankItem) banks.get(i));
    }

    private Chip addBankChip(BankItem bank) {
        Chip chip = new Chip(this);
        // ChipGroup tracks its checked chip by view id, so each chip needs a unique generated id.
        chip.setId(View.generateViewId());
        chip.setText(bank.name);
        chip.setCheckable(true);
        bankChipGroup.addView(chip);
        // Returned so that onActivityResult can check a chip it has just added.
        return chip;
    }

    public void onSubmitClick(View view) {
        // Blank or unparseable amount text becomes zero, which mode 3 then rejects.
        BigDecimal amount;
        try {
            amount = new BigDecimal(amountInput.getText().toString().trim());
        } catch (Exception e) {
            amount = BigDecimal.ZERO;
        }
        // Checks run in this order and stop at the first failure: location, Aadhaar length 12,
        // mobile length 10 and valid, bank chosen, positive amount in mode 3, device chosen.
        if (latitude == 0.0 && longitude == 0.0) {
            showLocationDisabledDialog();
        } else if (FormUtils.textLength(scanInput) != 12) {
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_aadhaar_number));
        } else if (FormUtils.textLength(mobileInput) != 10 || !AppUtils.isValidMobileNumber(mobileInput.getText().toString().trim())) {
            AppUtils.showToast(this, getResources().getString(R.string.please_enter_valid_mobile_number));
        } else if (selectedBank == null) {
            AppUtils.showToast(this, getResources().getString(R.string.please_select_bank));
        } else if (selectedMode == 3 && amount.compareTo(BigDecimal.ZERO) < 1) {
            amountInput.setError(getResources().getString(R.string.please_enter_valid_amount));
            amountInput.requestFocus();
        } else if (deviceChipGroup.getCheckedChipId() == View.NO_ID) {
            AppUtils.showToast(this, getResources().getString(R.string.please_select_fingerprint_device));
        } else {
            String packageName = packageForChip(deviceChipGroup.getCheckedChipId());
            // If the device app is missing, its store page opens instead of the capture.
            if (!AppUtils.isPackageInstalled(this, packageName)) {
                promptInstall(packageName);
                return;
            }
            try {
                // The INFO call answers under request 0, and the capture follows only after it. A
                // package that does not handle the action throws ActivityNotFoundException, which
                // is printed and ignored.
                Intent intent = new Intent("in.gov.uidai.rdservice.fp.INFO");
                intent.setPackage(packageName);
                startActivityForResult(intent, 0);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public void onSettleToBankClick(View view) {
        startActivity(new Intent(this, Pay2NewAEPSBeneficiaries.class));
    }

    public void onSettleToWalletClick(View view) {
        Intent intent = new Intent(this, SettlementTransfer.class);
        intent.putExtra("SettlementType", 1);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            // Request 0 brings the device info; only a non-null capture result starts the
            // fingerprint capture under request 1, with the same package.
            captureResult = FingerprintCaptureHelper.readCaptureResult(this, data);
            if (captureResult != null)
                startActivityForResult(FingerprintCaptureHelper.captureIntent(packageForChip(deviceChipGroup.getCheckedChipId()), "0"), 1);
        } else if (requestCode == 1) {
            BiometricData bio = FingerprintCaptureHelper.readBiometricData(this, data, captureResult);
            // A missing result or empty data code stops here with a toast, and nothing is sent.
            if (bio == null || bio.dataCode.isEmpty()) {
                AppUtils.showToast(this, getResources().getString(R.string.fingerprint_capture_failed));
                return;
            }
            try {
                HashMap<String, String> params = new HashMap<>();
                FormUtils.putText(scanInput, params, "aadhaar_number");
                FormUtils.putText(mobileInput, params, "mobile");
                params.put("bank_id", AppUtils.encryptString(selectedBank.id));
                params.put("bank_iin", AppUtils.encryptString(selectedBank.iin));
                params.put("mode", AppUtils.encryptString(String.valueOf(selectedMode)));
                // Modes 1 and 2 send amount "0"; mode 3 sends the typed text, which was already
                // checked to be positive.
                params.put("amount", AppUtils.encryptString(selectedMode == 3 ? amountInput.getText().toString().trim() : "0"));
                // Unlike the daily login, coordinates go out through Double.toString at full
                // precision.
                params.put("latitude", AppUtils.encryptString(latitude.toString()));
                params.put("longitude", AppUtils.encryptString(longitude.toString()));
                params.put("biometricData", AppUtils.encryptString(FingerprintCaptureHelper.toJson(bio).toString()));
                // Set before sending so that the reply is read as a transaction result.
                requestType = TRANSACTION_REQUEST;
                new ServerRequest(this, this, ApiUrls.AEPS_TRANSACTION_URL, params, this, true).send();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 3 && resultCode == RESULT_OK && data != null) {
            // Text with no Aadhaar number gives null, which leaves the field unchanged.
            String aadhaar = aadhaarFromBarcode(data.getStringExtra("Barcode"));
            if (aadhaar != null)
                scanInput.setText(aadhaar);
        } else if (requestCode == 3333 && resultCode == RESULT_OK && data != null) {
            // A bank picked from the full list checks an existing chip with the same name;
            // otherwise a new chip is added and checked, so the group can grow beyond four.
            BankItem bank = (BankItem) data.getSerializableExtra("Bank");
            if (bank != null) {
                for (int i = 0; i < bankChipGroup.getChildCount(); i++) {
                    Chip chip = (Chip) bankChipGroup.getChildAt(i);
                    if (chip.getText().toString().equals(bank.name)) {
                        chip.setChecked(true);
                        return;
                    }
                }
                addBankChip(bank).setChecked(true);
            }
        } else if (requestCode == 100 && resultCode == RESULT_OK) {
            // Updates restart after location is turned on; any other result code for request 100
            // does nothing here.
            requestLocationUpdates();
        }
    }

    /** The 12-digit Aadhaar number in a scanned Aadhaar QR (its uid attribute) or plain text. */
    public static String aadhaarFromBarcode(String barcode) {
        if (barcode == null)
            return null;
        // The first uid attribute with exactly 12 digits wins: a QR containing uid="123456789012"
        // gives 123456789012.
        java.util.regex.Matcher uid = java.util.regex.Pattern.compile("uid=\"(\\d{12})\"").matcher(barcode);
        if (uid.find())
            return uid.group(1);
        String digits = barcode.trim();
        // Otherwise the whole trimmed text must be 12 digits: " 123456789012 " gives 123456789012,
        // and anything else gives null.
        return digits.matches("\\d{12}") ? digits : null;
    }

    @Override
    public void onResponse(String response, boolean failed) {
        if (failed)
            return;
        try {
            JSONObject object = new JSONObject(response);
            // status is read before either branch, so a reply without it throws, is printed, and
            // leaves the screen unchanged.
            String status = object.getString("status");
            if (requestType.equals(BANKS_REQUEST)) {
                // The list is rebuilt from scratch on each reply; a status other than 1 leaves it
                // empty and clears the chips.
                bankList = new ArrayList();
                if (status.equals("1")) {
                    JSONArray array = object.getJSONArray("banks");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);
                        BankItem bank = new BankItem();
                        bank.id = item.getString("id");
                        bank.name = item.getString("bank_name");
                        // iin is optional and becomes an empty string when absent, while id and
                        // bank_name are required.
                        bank.iin = item.optString("iin");
                        bankList.add(bank);
                    }
                }
                banks = bankList;
                showBankChips();
            } else if (requestType.equals(TRANSACTION_REQUEST)) {
                if (status.equals("4")) {
                    AppUtils.showToast(this, object.getString("message"));
                    // No branch in onActivityResult handles request 4545, so returning from
                    // AEPSLogin2FA sends nothing by itself.
                    startActivityForResult(new Intent(this, AEPSLogin2FA.class), 4545);
                    return;
                }
                showResult(status, object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The transaction's result: its message, the balance and the statement lines the reply has. */
    public void showResult(String status, JSONObject object) throws Exception {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_aeps_result, null);
        TextView statusText = view.findViewById(R.id.statusText);
        TextView messageText = view.findViewById(R.id.messageText);
        TextView detailsText = view.findViewById(R.id.detailsText);
        Button closeButton = view.findViewById(R.id.closeButton);
        // Only status "1" shows success; every other status shows failed alongside the server's
        // message.
        statusText.setText(status.equals("1") ? R.string.success : R.string.failed);
        messageText.setText(object.getString("message"));
        StringBuilder details = new StringBuilder();
        // The balance line comes first: a balance of 500 gives the balance enquiry label followed
        // by ": ₹ 500".
        if (object.has("balance"))
            details.append(getResources().getString(R.string.balance_enquiry)).append(": \u20b9 ").append(object.getString("balance"));
        if (object.has("statement")) {
            JSONArray lines = object.getJSONArray("statement");
            for (int i = 0; i < lines.length(); i++) {
                JSONObject line = lines.getJSONObject(i);
                // Each statement line is date, type, ₹ amount and narration, separated by two
                // spaces; missing fields print as empty strings.
                details.append("\n").append(line.optString("date")).append("  ").append(line.optString("type"))
                        .append("  \u20b9 ").append(line.optString("amount")).append("  ").append(line.optString("narration"));
            }
        }
        if (object.has("txn_id"))
            details.append("\n").append(object.getString("txn_id"));
        // trim drops the leading newline when there is no balance line.
        detailsText.setText(details.toString().trim());

        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        builder.setView(view);
        builder.setCancelable(false);
        AlertDialog2 dialog = builder.create();
        // The dialog cannot be cancelled, so it closes only through this button, whose listener
        // receives the status.
        closeButton.setOnClickListener(new FinishOnClickListener(this, dialog, status, false, 0));
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LocationUpdates.onPermissionResult(requestCode, grantResults, this::requestLocationUpdates, this::showLocationDisabledDialog);
        // A granted request 6874 opens the scanner under request 3; a denial does nothing here.
        if (requestCode == 6874 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startActivityForResult(new Intent(this, BarcodeScanner.class), 3);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
