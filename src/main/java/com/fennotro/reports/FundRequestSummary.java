package com.fennotro.reports;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.R;

import app.adapter.AdapterItemClickListener;
import app.reports.FundRequestItem;

import java.util.ArrayList;

/**
 * Fund request list screen; a row opens FundRequestDetails (AdapterItemClickListener 4).
 */
public class FundRequestSummary extends AppCompatActivity {
    public ListView requestList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_report);

        getSupportActionBar().setTitle("Fund Request Summary");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        requestList = findViewById(R.id.plainReportList);
        requestList.setEmptyView(findViewById(R.id.plainReportEmpty));
        requestList.setAdapter(new android.widget.ArrayAdapter<FundRequestItem>(this, android.R.layout.simple_list_item_1, new ArrayList<FundRequestItem>()));
        requestList.setOnItemClickListener(new AdapterItemClickListener(this, 4));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
