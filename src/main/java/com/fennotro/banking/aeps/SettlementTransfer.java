/*
 * Takes an AePS settlement amount, confirms it in a dialog and sends it to the server as a
 * transfer. The intent's SettlementType picks the title and is sent as transfer_type.
 * onTransferClick checks the amount and shows a dialog whose proceed button is handled by
 * OtpCompletionListener. A result under request code 9874 with Status true posts the amount to
 * AEPS_SETTLEMENT_TRANSFER. onResponse shows the server message and closes the screen when status
 * is "1".
 */
package com.fennotro.banking.aeps;

import listeners.OtpCompletionListener;

import app.util.ResponseListener;
import app.util.ApiUrls;
import app.util.AppUtils;
import app.util.ViewUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.ServerRequest;

import com.fennotro.R;

import androidx.appcompat.app.AppCompatActivity;

import dialogs.ConfirmDialogBuilder;

import java.math.BigDecimal;
import java.util.HashMap;

import org.json.JSONObject;

import forms.FormUtils;
public class SettlementTransfer extends AppCompatActivity implements ResponseListener {

    public EditText amountInput;
    /**
     * Stays 0 when the intent has no SettlementType. The title then keeps settle_to_wallet, while
     * 0 is sent as transfer_type.
     */
    public Integer settlementType = 0;

    public Button transferButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settlement_transfer);

        getSupportActionBar().setTitle(R.string.settle_to_wallet);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        amountInput = findViewById(R.id.amountInput);
        transferButton = findViewById(R.id.transferButton);

        Intent intent = getIntent();
        if (intent.hasExtra("SettlementType")) {
            settlementType = intent.getIntExtra("SettlementType", 0);
            // Only a value of 1 keeps the wallet title. Any other value, including an explicit 0,
            // switches the title to settle_to_bank.
            if (settlementType.compareTo(1) == 0) getSupportActionBar().setTitle(R.string.settle_to_wallet);
            else getSupportActionBar().setTitle(R.string.settle_to_bank);
        }

        ViewUtils.applyButtonStyle(transferButton);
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
                String status = object.getString("status");
                String message = object.getString("message");
                // The server message is shown either way, but only status "1" closes the screen.
                if (status.equals("1")) {
                    AppUtils.showToast(this, message);
                    finish();
                } else AppUtils.showToast(this, message);
            } catch (Exception e) {
                e.printStackTrace();
                // Unparseable JSON or a missing status or message field gets the generic error
                // toast. Transport errors (isError true) show nothing here.
                AppUtils.showToast(this, getResources().getString(R.string.something_went_wrong));
            }
        }
    }

    public void onTransferClick(View view) {
        BigDecimal amount;
        try {
            // Empty or non-numeric input becomes zero, so the check below rejects it instead of
            // crashing.
            amount = new BigDecimal(amountInput.getText().toString().trim());
        } catch (Exception e) {
            amount = BigDecimal.ZERO;
        }

        Boolean isValid = true;

        // compareTo returns -1, 0 or 1, so "< 1" accepts only positive amounts. "10.5" gives 1 and
        // passes, "0.00" gives 0 and fails, and "-5" gives -1 and fails.
        if (amount.compareTo(BigDecimal.ZERO) < 1) {
            isValid = false;
            amountInput.setError(getResources().getString(R.string.enter_valid_settlement_amount));
            amountInput.requestFocus();
        }

        if (isValid) {
            ConfirmDialogBuilder dialogBuilder = new ConfirmDialogBuilder(this);
            // The dialog title reuses the action bar title, so it reads "settle to wallet" or
            // "settle to bank" to match settlementType.
            dialogBuilder.setTitle(getSupportActionBar().getTitle().toString());
            dialogBuilder.setMessage(getResources().getString(R.string.settle_this_amount_confirm));
            dialogBuilder.cancelable = false;
            dialogBuilder.setPositiveButton(getResources().getString(R.string.proceed), R.drawable.ic_dialog_confirm, new OtpCompletionListener(this, 1));
            dialogBuilder.setNegativeButton(getResources().getString(R.string.settlement_cancel), R.drawable.ic_dialog_cancel, new dialogs.DialogCancelListener(4));
            dialogBuilder.build().show();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9874) {
            if (resultCode == RESULT_OK) {
                // With null data or Status false, nothing is sent and no message is shown.
                if (data != null) {
                    boolean status = data.getBooleanExtra("Status", false);
                    if (status) {
                        HashMap<String, String> map = new HashMap<>();

                        // The amount is taken again from the input field through
                        // FormUtils.putText, not from the BigDecimal checked in onTransferClick.
                        FormUtils.putText(amountInput, map, "amount");
                        map.put("transfer_type", AppUtils.encryptString(settlementType.toString()));

                        new ServerRequest(this, this, ApiUrls.AEPS_SETTLEMENT_TRANSFER, map, this, Boolean.TRUE).send();
                    }
                }
            }
        }
    }
}
