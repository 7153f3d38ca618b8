/*
 * Shows one WalletEntry, received as a serialized extra, as five lines of labelled text.
 * transactionType is carried by the entry but not displayed.
 */
package com.fennotro.reports;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.util.WalletEntry;

import com.fennotro.R;

/**
 * Shows one wallet ledger entry, passed in as the "Wallet" extra.
 */
public class WalletSummaryDetails extends AppCompatActivity {
    public TextView detailsText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_details);

        getSupportActionBar().setTitle("Wallet Summary Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        detailsText = findViewById(R.id.plainDetailsText);
        Intent intent = getIntent();
        // Without the Wallet extra, the text view keeps whatever the layout gives it.
        if (intent.hasExtra("Wallet")) {
            WalletEntry entry = (WalletEntry) intent.getSerializableExtra("Wallet");
            // Credit, debit and balance are printed as received strings after a rupee sign, with
            // no number formatting. For example, a credit of 500.00 shows as Credit: ₹ 500.00.
            detailsText.setText("Date: " + entry.date
                    + "\nDescription: " + entry.description
                    + "\nCredit: \u20B9 " + entry.credit
                    + "\nDebit: \u20B9 " + entry.debit
                    + "\nBalance: \u20B9 " + entry.balance);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
