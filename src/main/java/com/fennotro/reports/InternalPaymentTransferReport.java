package com.fennotro.reports;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.R;

/**
 * Internal payment transfer list screen.
 */
public class InternalPaymentTransferReport extends AppCompatActivity {
    public ListView transferList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_report);

        getSupportActionBar().setTitle("Internal Transfer Report");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        transferList = findViewById(R.id.plainReportList);
        transferList.setEmptyView(findViewById(R.id.plainReportEmpty));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
