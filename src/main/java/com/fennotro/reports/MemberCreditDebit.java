/*
 * Shows the distributor's credit and debit history for its members. onCreate and refreshList both
 * send a MEMBER_CREDIT_DEBIT request with no parameters. onResponse rebuilds memberList from
 * scratch as string maps and gives it to a new DisputeAdapter, so each refresh replaces the
 * earlier rows instead of adding to them.
 */
package com.fennotro.reports;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;

import com.fennotro.R;

import app.adapter.DisputeAdapter;
import app.util.ApiUrls;
import app.util.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The credits and debits the distributor made to its members' wallets (MEMBER_CREDIT_DEBIT). Its
 * rows (DisputeAdapter viewType 17) open details unless hideDetails is set; after a credit or
 * debit goes through, the adapter calls refreshList.
 */
public class MemberCreditDebit extends AppCompatActivity implements ResponseListener {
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
        // Boolean.FALSE sends the first load without a progress indicator.
        refreshList(Boolean.FALSE);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Loads the list again; the reply fills memberList and a fresh adapter.
     */
    public void refreshList(Boolean showProgress) {
        new ServerRequest(this, this, ApiUrls.MEMBER_CREDIT_DEBIT, new HashMap<>(), this, showProgress).send();
    }

    @Override
    public void onResponse(String response, boolean isError) {
        if (isError) {
            return;
        }
        // The list is reset before parsing so a refresh never keeps stale rows. On an error reply
        // the method returns first, so the old list and adapter stay as they were.
        memberList = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                HashMap<String, String> row = new HashMap<>();
                // All six keys are read with getString, so a row missing any of them throws and
                // ends the loop. Rows added before that point are still shown.
                for (String key : new String[]{"member_name", "date", "amount", "status", "business_name", "mobile_number"}) {
                    row.put(key, object.getString(key));
                }
                memberList.add(row);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        creditDebitList.setAdapter(new DisputeAdapter(this, this, memberList));
    }
}
