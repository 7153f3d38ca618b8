/*
 * Shows DTH operators and their customer care numbers, fetched once from the server when the
 * screen opens. onCreate swaps the list for a shimmer placeholder and sends the request with this
 * activity as listener. onResponse turns a successful reply into maps for RecordAdapter and
 * reveals the list.
 */
package com.fennotro.settings;

import app.banking.ui.RecordAdapter;

import app.util.ApiUrls;
import app.util.ResponseListener;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.ServerRequest;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.fennotro.R;

import base.BaseActivity;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class DTHCustomerCare extends BaseActivity implements ResponseListener {

    public ListView listView;
    public RelativeLayout emptyView;
    public ShimmerFrameLayout shimmerLayout;

    /**
     * Makes the action bar's up arrow act like the back key before the default handling runs.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_d_t_h_customer_care);

        getSupportActionBar().setTitle(R.string.customer_care);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = findViewById(R.id.listView);
        shimmerLayout = findViewById(R.id.shimmerLayout);
        emptyView = findViewById(R.id.emptyView);

        // The list stays hidden behind the shimmer until a successful reply arrives; an error
        // reply is ignored by onResponse, so the shimmer then remains.
        listView.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);

        HashMap<String, String> params = new HashMap<>();
        new ServerRequest(DTHCustomerCare.this, this, ApiUrls.DTH_CUSTOMER_CARE, params, DTHCustomerCare.this, false).send();
    }

    @Override
    public final void onResponse(String response, boolean error) {
        if (!error) {
            listView.setVisibility(View.VISIBLE);
            shimmerLayout.setVisibility(View.GONE);
            ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();

            try {
                // The reply must be a JSON array of objects carrying all four keys; a missing key
                // or malformed element throws, the catch ends the loop, and entries parsed before
                // it are still shown.
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    String operatorId = object.getString("operator_id");
                    String operatorName = object.getString("operator_name");
                    String careNumber = object.getString("care_number");
                    String icon = object.getString("icon");

                    HashMap<String, String> map = new HashMap<>();
                    map.put("operator_id", operatorId);
                    map.put("operator_name", operatorName);
                    map.put("care_number", careNumber);
                    // The JSON "icon" field is stored under "operator_image", so anything reading
                    // these maps must use that key.
                    map.put("operator_image", icon);

                    arrayList.add(map);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            RecordAdapter adapter = new RecordAdapter(DTHCustomerCare.this, DTHCustomerCare.this, arrayList);
            listView.setAdapter(adapter);
            // Set after the adapter, so an empty array, or a reply that fails on its first
            // element, shows emptyView instead of a blank list.
            listView.setEmptyView(emptyView);
        }
    }
}
