/*
 * Loads the whole wallet ledger once in onCreate from walletSummaryUrl with empty parameters.
 * onResponse maps each JSON element onto a WalletEntry and shows the list in a plain ArrayAdapter,
 * so each row's text is whatever WalletEntry.toString returns. The click listener is attached
 * before any data arrives, so it covers every row set later.
 */
package com.fennotro.reports;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;

import com.fennotro.R;

import app.adapter.AdapterItemClickListener;
import app.util.ApiUrls;
import app.util.ResponseListener;
import app.util.WalletEntry;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The main wallet's ledger, every entry (walletSummaryUrl without dates), newest first; a row
 * opens WalletSummaryDetails (AdapterItemClickListener 7).
 */
public class WalletSummary extends AppCompatActivity implements ResponseListener {
    public ListView walletList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_report);

        getSupportActionBar().setTitle("Wallet Summary");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        walletList = findViewById(R.id.plainReportList);
        walletList.setEmptyView(findViewById(R.id.plainReportEmpty));
        walletList.setOnItemClickListener(new AdapterItemClickListener(this, 7));
        new ServerRequest(this, this, ApiUrls.walletSummaryUrl, new HashMap<>(), this, true).send();
    }

    @Override
    public void onResponse(String response, boolean isError) {
        if (isError) {
            return;
        }
        // A parse failure keeps the entries read so far. A reply that is not an array leaves the
        // list empty and the empty view visible.
        ArrayList<WalletEntry> entries = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                WalletEntry entry = new WalletEntry();
                entry.date = object.getString("created_at");
                // Only remark is optional: optString gives an empty string when it is absent. A
                // missing field read with getString throws and stops the loop.
                entry.description = object.optString("remark");
                entry.credit = object.getString("credit_amount");
                entry.debit = object.getString("debit_amount");
                entry.balance = object.getString("balance");
                entry.transactionType = object.getString("transaction_type");
                entries.add(entry);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        walletList.setAdapter(new android.widget.ArrayAdapter<WalletEntry>(this, android.R.layout.simple_list_item_1, entries));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
