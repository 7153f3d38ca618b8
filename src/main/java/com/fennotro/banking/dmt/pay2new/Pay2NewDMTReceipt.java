/*
 * Fills a fixed set of receipt lines, one per intent extra key, through the show helper. Done or
 * Up closes the screen. Pay2NewDMT does not put the "Title" or "TxnDate" extras, so when the
 * receipt is opened from that screen those two lines stay empty.
 */
package com.fennotro.banking.dmt.pay2new;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fennotro.R;

import base.BaseActivity;

/**
 * The receipt of a money transfer, shown from the extras the transfer or transaction-details screen
 * passes; extras that are absent leave their line empty.
 */
public class Pay2NewDMTReceipt extends BaseActivity {

    /**
     * Each field is paired with exactly one extra key in onCreate.
     */
    public TextView titleText, statusText, amountText, beneficiaryNameText, accountNumberText, bankText, ifscText,
            modeText, referenceNumberText, requestIdText, chargesText, dateText, messageText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay2new_dmt_receipt);
        getSupportActionBar().setTitle(R.string.transaction_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        titleText = findViewById(R.id.titleText);
        statusText = findViewById(R.id.statusText);
        amountText = findViewById(R.id.amountText);
        beneficiaryNameText = findViewById(R.id.beneficiaryNameText);
        accountNumberText = findViewById(R.id.accountNumberText);
        bankText = findViewById(R.id.bankText);
        ifscText = findViewById(R.id.ifscText);
        modeText = findViewById(R.id.modeText);
        referenceNumberText = findViewById(R.id.referenceNumberText);
        requestIdText = findViewById(R.id.requestIdText);
        chargesText = findViewById(R.id.chargesText);
        dateText = findViewById(R.id.dateText);
        messageText = findViewById(R.id.messageText);

        Intent intent = getIntent();
        // Every value is read as a String extra. An extra stored under another type is also read
        // as null by getStringExtra and shown as empty.
        show(titleText, intent, "Title");
        show(statusText, intent, "Status");
        show(amountText, intent, "Amount");
        show(beneficiaryNameText, intent, "BeneficiaryName");
        show(accountNumberText, intent, "AccountNumber");
        show(bankText, intent, "Bank");
        show(ifscText, intent, "IFSCode");
        show(modeText, intent, "Mode");
        show(referenceNumberText, intent, "ReferenceNumber");
        show(requestIdText, intent, "RequestID");
        show(chargesText, intent, "CCF");
        show(dateText, intent, "TxnDate");
        show(messageText, intent, "Message");
    }

    private void show(TextView view, Intent intent, String key) {
        // A null value becomes "" so that a missing extra clears the line.
        String value = intent.getStringExtra(key);
        view.setText(value == null ? "" : value);
    }

    /**
     * Done simply finishes this screen. The transfer form was already finished before the receipt
     * opened.
     */
    public void onDoneClick(View view) {
        finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
