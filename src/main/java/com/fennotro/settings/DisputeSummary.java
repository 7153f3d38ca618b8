/*
 * Lists the user's disputes and lets them file a new one. onCreate reads the DMT flag, shows a
 * shimmer placeholder and calls loadDisputes. The add button opens Dispute with the same flag, and
 * a RESULT_OK from it makes onActivityResult call loadDisputes again. Each successful reply is
 * parsed in onResponse into DetailsRecord objects that DisputeAdapter displays.
 */
package com.fennotro.settings;

import app.adapter.DisputeAdapter;

import app.ui.DetailsRecord;

import app.util.ApiUrls;
import app.util.AppUtils;
import app.util.ResponseListener;
import app.util.ViewUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.ServerRequest;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fennotro.R;

import base.BaseActivity;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DisputeSummary extends BaseActivity implements ResponseListener {

    public ListView listView;
    public RelativeLayout emptyView;
    public FloatingActionButton addButton;
    public ShimmerFrameLayout shimmerLayout;
    /**
     * Decides whether the list request and the Dispute screen it opens deal with DMT disputes.
     */
    public Boolean isDMT = false;

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_summary);

        getSupportActionBar().setTitle(R.string.dispute_summary);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        if (intent.hasExtra("isDMT"))
            isDMT = intent.getBooleanExtra("isDMT", false);

        listView = findViewById(R.id.disputeListView);
        addButton = findViewById(R.id.addButton);
        shimmerLayout = findViewById(R.id.shimmerLayout);
        emptyView = findViewById(R.id.emptyView);

        listView.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);

        // No progress indicator on the first load because the shimmer already shows loading;
        // reloads after a new dispute pass true.
        loadDisputes(false);

        addButton.setOnClickListener(view -> {
            Intent disputeIntent = new Intent(DisputeSummary.this, Dispute.class);
            disputeIntent.putExtra("isDMT", isDMT);
            startActivityForResult(disputeIntent, 1234);
        });

        ViewUtils.styleView(addButton);
    }

    public final void loadDisputes(Boolean showProgress) {
        HashMap<String, String> params = new HashMap<>();
        // Without the flag no dispute_type is sent, so the request carries no parameters.
        if (isDMT)
            params.put("dispute_type", AppUtils.encryptString("2"));

        new ServerRequest(DisputeSummary.this, this, ApiUrls.DISPUTE_LIST, params, this, showProgress).send();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result or request code leaves the list unchanged.
        if ((requestCode == 1234 && resultCode == RESULT_OK)) {
            loadDisputes(true);
        }
    }

    @Override
    public final void onResponse(String response, boolean error) {
        // An error reply changes nothing: on the first load the shimmer stays, on a reload the
        // previous list stays.
        if (!error) {
            listView.setVisibility(View.VISIBLE);
            shimmerLayout.setVisibility(View.GONE);
            ArrayList<DetailsRecord> disputes = new ArrayList<>();

            try {
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    jsonObject.getString("dispute_id");
                    // comment is preferred; without it dispute_message must be present, or the
                    // loop ends.
                    String comments = jsonObject.has("comment") ? jsonObject.getString("comment") : jsonObject.getString("dispute_message");
                    String status = jsonObject.getString("status");
                    String adminRemark = jsonObject.getString("admin_remark");
                    String disputeDate = jsonObject.getString("dispute_date");

                    try {
                        // Converts the server's 24-hour timestamp to a 12-hour display, so a time
                        // of 14:05:09 becomes 02:05:09 PM, with the marker text following the
                        // default locale. A timestamp not matching the input pattern shows as an
                        // empty string, and the record is still added.
                        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = fmt.parse(disputeDate);
                        SimpleDateFormat fmtOut = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                        disputeDate = fmtOut.format(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                        disputeDate = "";
                    }

                    // Without "number" the reference is the prefixed transaction id, e.g. txn_id
                    // "T1" gives "Tx. ID T1"; complaint_no is optional and defaults to empty.
                    String reference = jsonObject.has("number") ? jsonObject.getString("number") : "Tx. ID " + jsonObject.getString("txn_id");
                    String complaintNo = jsonObject.has("complaint_no") ? jsonObject.getString("complaint_no") : "";

                    DetailsRecord record = new DetailsRecord();
                    record.reference = reference;
                    record.comment = comments;
                    record.status = status;
                    record.adminRemark = adminRemark;
                    record.date = disputeDate;
                    record.complaintNo = complaintNo;
                    disputes.add(record);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Built from whatever was parsed before any exception, so a reply failing on its first
            // element leaves an empty list and emptyView appears.
            DisputeAdapter adapter = new DisputeAdapter(DisputeSummary.this, DisputeSummary.this, disputes);
            listView.setAdapter(adapter);
            listView.setEmptyView(emptyView);
        }
    }
}
