/*
 * Requests the plans for one operator and shows them in a plain list without search. onCreate
 * sends the operator id, run through AppUtils.encryptString, only when the "OperatorID" extra is
 * present. onResponse reads a JSON object with a "status" field. It either builds an OttPlan for
 * each entry of "data" and installs an adapter, or shows the server's "message" as a toast.
 */
package com.fennotro.home;

import com.fennotro.R;

import app.adapter.DisputeAdapter;

import app.util.OttPlan;
import app.util.ResponseListener;
import app.util.ApiUrls;
import app.util.AppUtils;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.ServerRequest;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectOTTPlan extends AppCompatActivity implements ResponseListener {

    public ListView listView;
    public RelativeLayout emptyLayout;

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_ott_plan);
        getSupportActionBar().setTitle(R.string.select_plan);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = findViewById(R.id.listPlan);
        emptyLayout = findViewById(R.id.emptyLayout);

        Intent intent = getIntent();
        // Without an operator id no request is made, and the list never gets an adapter.
        if (intent.hasExtra("OperatorID")) {
            HashMap<String, String> map = new HashMap<>();
            map.put("operator_id", AppUtils.encryptString(intent.getStringExtra("OperatorID")));
            new ServerRequest(this, this, ApiUrls.OTT_PLANS_URL, map, this, true).send();
        }
    }

    @Override
    public final void onResponse(String result, boolean isError) {
        if (!isError) {
            try {
                JSONObject object = new JSONObject(result);
                // Any status other than "1" shows the message instead of a list. A reply without
                // "status" throws, and the error is only logged.
                if (object.getString("status").equals("1")) {
                    JSONArray data = object.getJSONArray("data");
                    ArrayList plans = new ArrayList();
                    for (int i = 0; i < data.length(); i++) {
                        JSONObject obj = data.getJSONObject(i);
                        String planId = obj.getString("plan_id");
                        String planCode = obj.getString("planCode");
                        String duration = obj.getString("duration");
                        String durationInDays = obj.getString("duration_in_days");
                        String amount = obj.getString("amount");

                        OttPlan plan = new OttPlan();
                        plan.planId = planId;
                        plan.title = planCode;
                        // For example, a duration of "3" gives a description of "3 " followed by
                        // the localized months word, while months keeps the raw "3".
                        plan.description = duration + " " + getResources().getString(R.string.months);
                        plan.months = duration;
                        plan.validity = durationInDays;
                        plan.amount = amount;
                        plans.add(plan);
                    }
                    // The adapter is created only after the whole array parses, so one bad entry
                    // leaves no plans on screen at all; other screens here keep a partial list
                    // instead.
                    DisputeAdapter adapter = new DisputeAdapter(this, this, plans);
                    listView.setAdapter(adapter);
                    listView.setEmptyView(emptyLayout);
                } else {
                    AppUtils.showToast(this, object.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
