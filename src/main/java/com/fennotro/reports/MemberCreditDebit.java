package com.fennotro.reports;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.R;

import app.adapter.DisputeAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Member credit and debit list screen. Its rows (DisputeAdapter viewType 17) open details unless
 * hideDetails is set; after a credit or debit goes through, the adapter calls refreshList.
 */
public class MemberCreditDebit extends AppCompatActivity {
    public ListView creditDebitList;
    public boolean hideDetails = false;
    public ArrayList<HashMap<String, String>> memberList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plain_report);

        getSupportActionBar().setTitle("Member Credit / Debit");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        creditDebitList = findViewById(R.id.plainReportList);
        creditDebitList.setEmptyView(findViewById(R.id.plainReportEmpty));
        refreshList(Boolean.FALSE);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Shows memberList again in a fresh adapter.
     */
    public void refreshList(Boolean showProgress) {
        creditDebitList.setAdapter(new DisputeAdapter(this, this, memberList));
    }
}
