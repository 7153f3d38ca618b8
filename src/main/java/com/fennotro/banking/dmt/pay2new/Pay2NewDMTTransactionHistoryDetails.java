/*
 * Shows one money-transfer history record that arrives as a JSON string in the "Transaction"
 * extra, filling text views and a coloured status label, then lets the user open a receipt screen
 * or a dispute screen. onCreate binds the views, parses the JSON and writes each field. The two
 * click handlers read back from those text views, not from the JSON, so the receipt and dispute
 * screens get exactly what onCreate managed to display. One catch wraps all the parsing, so a
 * missing key stops the filling at that field.
 */
package com.fennotro.banking.dmt.pay2new;

import com.fennotro.R;

import app.util.ApiUrls;
import app.util.AppUtils;
import app.util.ViewUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.fennotro.settings.Dispute;

import base.BaseActivity;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

import forms.FormUtils;
public class Pay2NewDMTTransactionHistoryDetails extends BaseActivity {

    public TextView amountText, statusText, operatorNameText, senderText, bankNameText, accountNumberText,
        txnIdLabelText, dateText, beneficiaryNameText, ifscText, referenceNumberText,
        transactionIdText, chargesText, rawAmountText, messageText;
    public ImageView operatorIcon;
    public AppCompatButton receiptButton, disputeButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay2new_dmt_transaction_history_details);

        getSupportActionBar().setTitle(R.string.transaction_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        amountText = findViewById(R.id.amountText);
        statusText = findViewById(R.id.statusText);
        operatorIcon = findViewById(R.id.operatorIcon);
        operatorNameText = findViewById(R.id.operatorNameText);
        senderText = findViewById(R.id.senderText);
        bankNameText = findViewById(R.id.bankNameText);
        accountNumberText = findViewById(R.id.accountNumberText);
        txnIdLabelText = findViewById(R.id.txnIdLabelText);
        dateText = findViewById(R.id.dateText);
        beneficiaryNameText = findViewById(R.id.beneficiaryNameText);
        ifscText = findViewById(R.id.ifscText);
        referenceNumberText = findViewById(R.id.referenceNumberText);
        transactionIdText = findViewById(R.id.transactionIdText);
        chargesText = findViewById(R.id.chargesText);
        rawAmountText = findViewById(R.id.rawAmountText);
        messageText = findViewById(R.id.messageText);
        disputeButton = findViewById(R.id.disputeButton);
        receiptButton = findViewById(R.id.receiptButton);

        Intent intent = getIntent();
        // Without this extra every view keeps its layout text, and the receipt and dispute buttons
        // still send those values on.
        if (intent.hasExtra("Transaction")) {
            try {
                String rawJson = intent.getStringExtra("Transaction");
                JSONObject transactionObj = new JSONObject(rawJson);

                String amountValue = transactionObj.getString("amount");
                BigDecimal rawAmount;
                // An amount that is not numeric falls back to zero, so the rest of the screen
                // still fills.
                try { rawAmount = new BigDecimal(amountValue); } catch (Exception e) { rawAmount = BigDecimal.ZERO; }
                // The headline amount is rounded half-up to two places, e.g. "150.5" gives
                // "150.50" and "10.005" gives "10.01".
                amountText.setText(rawAmount.setScale(2, RoundingMode.HALF_UP).toPlainString());
                // The raw amount drops trailing zeros, e.g. "150.50" gives "150.5" and "100.00"
                // gives "100". Any zero is replaced by an unscaled zero, so "0.00" prints as "0".
                rawAmountText.setText((rawAmount.signum() == 0 ? new BigDecimal(BigInteger.ZERO, 0) : rawAmount.stripTrailingZeros()).toPlainString());

                // Codes "1" to "5" each set a label and a colour. Any other code leaves statusText
                // as the layout defines it, and the receipt then carries that text as its Status.
                String statusCode = transactionObj.getString("status");
                if (statusCode.equals("1")) {
                    statusText.setTextColor(getResources().getColor(R.color.success));
                    statusText.setText(R.string.success);
                } else if (statusCode.equals("2")) {
                    statusText.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                    statusText.setText(R.string.failed);
                } else if (statusCode.equals("3")) {
                    statusText.setTextColor(getResources().getColor(R.color.warning));
                    statusText.setText(R.string.pending);
                } else if (statusCode.equals("4")) {
                    statusText.setTextColor(getResources().getColor(R.color.primary));
                    statusText.setText(R.string.processing);
                } else if (statusCode.equals("5")) {
                    statusText.setTextColor(getResources().getColor(R.color.reversed));
                    statusText.setText(R.string.reversed);
                }

                // The record's icon value is appended to the shared image base URL.
                AppUtils.loadImage(this, operatorIcon, ApiUrls.imageBaseUrl + transactionObj.getString("icon"));
                operatorNameText.setText(transactionObj.getString("operator_name"));
                senderText.setText(transactionObj.getString("sender"));
                // The bank name is read from "name" when that key exists, otherwise from
                // "bank_name".
                String bankKey = transactionObj.has("name") ? "name" : "bank_name";
                bankNameText.setText(transactionObj.getString(bankKey));
                accountNumberText.setText(transactionObj.getString("account_number"));
                txnIdLabelText.setText("Tx. ID " + transactionObj.getString("txn_id"));

                // The date defaults to now, so an unparseable created_at shows the current time. A
                // 24-hour "yyyy-MM-dd HH:mm:ss" value is re-rendered day first, with a 12-hour
                // clock and an AM/PM marker.
                Date createdAt = new Date();
                try {
                    createdAt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        .parse(transactionObj.getString("created_at"));
                } catch (ParseException e) { e.printStackTrace(); }
                dateText.setText(new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(createdAt));

                // JSONObject.getString returns JSON null as the text "null". These checks
                // therefore leave the layout text in place for such fields instead of printing the
                // word.
                String beneName = transactionObj.getString("bene_name");
                if (!beneName.equals("null")) beneficiaryNameText.setText(beneName);
                String ifsc = transactionObj.getString("ifsc");
                if (!ifsc.equals("null")) ifscText.setText(ifsc);
                String refNo = transactionObj.getString("ref_no");
                if (!refNo.equals("null")) referenceNumberText.setText(refNo);
                String txnId = transactionObj.getString("txn_id");
                if (!txnId.equals("null")) transactionIdText.setText(txnId);

                BigDecimal charges;
                try { charges = new BigDecimal(transactionObj.getString("charges")); } catch (Exception e) { charges = BigDecimal.ZERO; }
                // Charges get the same zero handling as the raw amount, e.g. "5.00" shows as "5"
                // and "0.0" as "0".
                chargesText.setText((charges.signum() == 0 ? new BigDecimal(BigInteger.ZERO, 0) : charges.stripTrailingZeros()).toPlainString());
                messageText.setText(transactionObj.getString("message"));

            } catch (Exception e) {
                // Fields handled before the failing key keep the values already set.
                e.printStackTrace();
            }
        }

        ViewUtils.setupViews(receiptButton, disputeButton);
    }

    /**
     * Copies the displayed text of each view into the extras the receipt screen reads. Note the
     * renamed keys: charges go as "CCF", the transaction id as "RequestID" and the operator name
     * as "Title".
     */
    public void onViewReceiptClick(View view) {
        Intent intent = new Intent(this, Pay2NewDMTReceipt.class);
        FormUtils.putTextExtra(beneficiaryNameText, intent, "BeneficiaryName");
        FormUtils.putTextExtra(accountNumberText, intent, "AccountNumber");
        FormUtils.putTextExtra(bankNameText, intent, "Bank");
        FormUtils.putTextExtra(ifscText, intent, "IFSCode");
        FormUtils.putTextExtra(amountText, intent, "Amount");
        FormUtils.putTextExtra(referenceNumberText, intent, "ReferenceNumber");
        FormUtils.putTextExtra(transactionIdText, intent, "RequestID");
        FormUtils.putTextExtra(messageText, intent, "Message");
        FormUtils.putTextExtra(chargesText, intent, "CCF");
        FormUtils.putTextExtra(statusText, intent, "Status");
        FormUtils.putTextExtra(operatorNameText, intent, "Title");
        // The date is sent exactly as formatted for display, trimmed.
        intent.putExtra("TxnDate", dateText.getText().toString().trim());
        startActivity(intent);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * The dispute screen gets the displayed transaction id plus an isDMT flag of true.
     */
    public void onRaiseDisputeClick(View view) {
        Intent intent = new Intent(this, Dispute.class);
        intent.putExtra("TransactionID", transactionIdText.getText().toString().trim());
        intent.putExtra("isDMT", true);
        startActivity(intent);
    }
}
