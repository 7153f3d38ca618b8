package com.fennotro.reports;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.R;

/**
 * A member's wallet top-up list, opened from the member picker (ActionClickListener2 18) with the member as the "Details" extra.
 */
public class WalletTopup extends AppCompatActivity {
    public ListView topupList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_report);

        getSupportActionBar().setTitle("Wallet Topup");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        topupList = findViewById(R.id.plainReportList);
        topupList.setEmptyView(findViewById(R.id.plainReportEmpty));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
