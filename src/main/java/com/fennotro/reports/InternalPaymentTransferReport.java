/*
 * Lists internal fund transfers. onCreate attaches the empty view to the list and sends one
 * request to INTERNAL_TRANSFER_REPORT with no parameters and a progress indicator. onResponse
 * turns the reply's JSON array into row objects for a DisputeAdapter. After a failed request no
 * adapter is ever set, so the empty view stays visible.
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

/**
 * The fund transfers between a distributor and its members that the user made or received
 * (INTERNAL_TRANSFER_REPORT), as DisputeAdapter viewType 16 rows.
 */
public class InternalPaymentTransferReport extends AppCompatActivity implements ResponseListener {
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
        new ServerRequest(this, this, ApiUrls.INTERNAL_TRANSFER_REPORT, new HashMap<>(), this, true).send();
    }

    @Override
    public void onResponse(String response, boolean isError) {
        if (isError) {
            return;
        }
        // Each element is added as its raw JSONObject. If parsing throws partway, the rows read so
        // far are still shown, and a reply that is not a JSON array gives an empty list.
        ArrayList<Object> transfers = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                transfers.add(array.getJSONObject(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        transferList.setAdapter(new DisputeAdapter(this, this, transfers, 16, true));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // onBackPressed handles leaving the screen; the superclass result is then returned
        // unchanged.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
