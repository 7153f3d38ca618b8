/*
 * Loads the user's fund requests once, in onCreate, using an empty parameter map. onResponse maps
 * each reply object's snake_case keys onto a FundRequestItem and then sets the list adapter. The
 * click listener is attached from the start. The empty view shows both before any reply and after
 * a reply with no rows.
 */
package com.fennotro.reports;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;

import com.fennotro.R;

import app.adapter.AdapterItemClickListener;
import app.adapter.DisputeAdapter;
import app.reports.FundRequestItem;
import app.util.ApiUrls;
import app.util.ResponseListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The fund requests the user filed (FUND_REQUEST_SUMMARY), as DisputeAdapter viewType 15 rows; a
 * row opens FundRequestDetails (AdapterItemClickListener 4).
 */
public class FundRequestSummary extends AppCompatActivity implements ResponseListener {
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
        requestList.setOnItemClickListener(new AdapterItemClickListener(this, 4));
        // Sent with no parameters.
        new ServerRequest(this, this, ApiUrls.FUND_REQUEST_SUMMARY, new HashMap<>(), this, true).send();
    }

    @Override
    public void onResponse(String response, boolean isError) {
        if (isError) {
            // On error no adapter is set, so the empty view stays.
            return;
        }
        ArrayList<FundRequestItem> requests = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                // The row shows transactionNo, bank and date; the details screen the same values
                // under transactionNumber, toBank and requestDate.
                FundRequestItem item = new FundRequestItem();
                // Each key is read with getString, so a missing key throws and ends the loop;
                // requests read before that point are still listed.
                item.amount = object.getString("amount");
                item.transactionNo = item.transactionNumber = object.getString("utr_number");
                item.bank = item.toBank = object.getString("to_bank");
                item.date = item.requestDate = object.getString("created_at");
                item.fromBank = object.getString("from_bank");
                item.remark = object.getString("remark");
                item.status = object.getString("status");
                item.paymentMode = object.getString("payment_mode");
                item.paymentDate = object.getString("payment_date");
                item.processDate = object.getString("process_date");
                requests.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set even after a parse error, so a reply with no readable rows shows the empty view.
        requestList.setAdapter(new DisputeAdapter(this, this, requests, 15, true));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
