package com.fennotro.reports;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.R;

import app.adapter.AdapterItemClickListener;
import app.util.WalletEntry;

import java.util.ArrayList;

/**
 * Wallet ledger screen; a row opens WalletSummaryDetails (AdapterItemClickListener 7).
 */
public class WalletSummary extends AppCompatActivity {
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
        walletList.setAdapter(new android.widget.ArrayAdapter<WalletEntry>(this, android.R.layout.simple_list_item_1, new ArrayList<WalletEntry>()));
        walletList.setOnItemClickListener(new AdapterItemClickListener(this, 7));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
