/*
 * onCreate picks one of two requests from the intent extras, and both carry the encrypted operator
 * id. onResponse rebuilds the plan list from the reply array, storing each amount and description
 * in TitledItem's amount and days fields, and hands the list to DisputeAdapter.
 */
package com.fennotro.home;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;

import com.fennotro.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapter.DisputeAdapter;
import app.util.ApiUrls;
import app.util.AppUtils;
import app.util.ResponseListener;
import app.util.TitledItem;

/**
 * Recharge plans of the operator in "OperatorID": the operator's plans for the circle in
 * "CircleID" (PLANS_URL), or, when "Number" is given, the special offers for that number
 * (ROFFER_URL). Both answer [{amount, description}]. A tapped plan returns Amount and Description.
 */
public class PlansActivity extends AppCompatActivity implements ResponseListener {

    public ListView listView;
    public RelativeLayout emptyLayout;
    /**
     * A raw list that each reply replaces rather than appends to.
     */
    public ArrayList plans = new ArrayList<TitledItem>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plans);
        getSupportActionBar().setTitle(R.string.select_plan);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = findViewById(R.id.listPlan);
        emptyLayout = findViewById(R.id.emptyLayout);
        listView.setEmptyView(emptyLayout);

        Intent intent = getIntent();
        HashMap<String, String> map = new HashMap<>();
        map.put("operator_id", AppUtils.encryptString(intent.getStringExtra("OperatorID")));
        // A number takes precedence: when both "Number" and "CircleID" are present, the circle is
        // not sent.
        if (intent.hasExtra("Number")) {
            map.put("number", AppUtils.encryptString(intent.getStringExtra("Number")));
            new ServerRequest(this, this, ApiUrls.ROFFER_URL, map, this, true).send();
        } else {
            // A missing circle id is sent as an empty string rather than left out.
            map.put("circle_id", AppUtils.encryptString(intent.hasExtra("CircleID") ? intent.getStringExtra("CircleID") : ""));
            new ServerRequest(this, this, ApiUrls.PLANS_URL, map, this, true).send();
        }
    }

    @Override
    public final void onResponse(String result, boolean isError) {
        if (isError) return;
        plans = new ArrayList<TitledItem>();
        try {
            JSONArray array = new JSONArray(result);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                TitledItem plan = new TitledItem();
                // getString throws on a missing key and ends the loop; plans read before that
                // point stay in the list.
                plan.amount = object.getString("amount");
                plan.days = object.getString("description");
                plans.add(plan);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The adapter is set even after a parse error, so the empty layout appears when no plan
        // was read.
        listView.setAdapter(new DisputeAdapter(this, this, plans));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
