/*
 * Builds one block of text from the intent extras: it walks FIELDS in order and writes a "label:
 * value" line for each extra that is present. The whole text then goes into a single TextView.
 */
package com.fennotro.reports;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.R;

/**
 * Shows one fund request from the extras FundRequestSummary's row click puts in
 * (AdapterItemClickListener 4).
 */
public class FundRequestDetails extends AppCompatActivity {
    /**
     * Pairs of intent extra key and shown label; the array's order is the order of the lines.
     */
    private static final String[][] FIELDS = {
            {"TransactionNumber", "Tx. No."}, {"Amount", "Amount"}, {"FromBank", "From bank"}, {"ToBank", "To bank"},
            {"Status", "Status"}, {"RequestDate", "Request date"}, {"PaymentMode", "Payment mode"},
            {"PaymentDate", "Payment date"}, {"ProcessDate", "Process date"}, {"Remark", "Remark"}};

    public TextView detailsText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_details);

        getSupportActionBar().setTitle("Fund Request Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        detailsText = findViewById(R.id.plainDetailsText);
        Intent intent = getIntent();
        StringBuilder text = new StringBuilder();
        for (String[] field : FIELDS) {
            // Absent extras are skipped and get no line. For example, with only Amount and Status
            // present, the text is two lines: "Amount: …" and then "Status: …".
            if (intent.hasExtra(field[0])) {
                // A newline goes only between lines, so the text neither starts nor ends with one.
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(field[1]).append(": ").append(intent.getStringExtra(field[0]));
            }
        }
        detailsText.setText(text);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
