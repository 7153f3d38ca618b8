/*
 * Fetches the list of billing units from the server and shows it as a searchable list. onCreate
 * binds the views, wires the search field and sends a request with no parameters. The reply
 * arrives in onResponse, which turns each JSON entry into a BillingUnit and hands the collected
 * list to loadItems. The billingUnits field is replaced on every successful reply, so it holds the
 * last list shown.
 */
package com.fennotro.home;

import com.fennotro.R;

import app.dialog.DispatchingClickListener;

import app.adapter.SearchQueryListener;
import app.adapter.DisputeAdapter;

import app.util.ResponseListener;
import app.util.ApiUrls;

import app.home.BillingUnit;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.appcompat.widget.ServerRequest;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectBillingUnit extends AppCompatActivity implements ResponseListener {

    public SearchView searchView;
    public ListView listView;
    public RelativeLayout emptyLayout;
    public ArrayList billingUnits = new ArrayList();

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * A new adapter is built on each call and replaces any earlier one. The empty view is attached
     * here, so it can only appear once a list has been loaded, even an empty one.
     */
    public final void loadItems(ArrayList billingUnits) {
        DisputeAdapter disputeAdapter = new DisputeAdapter(this, this, billingUnits);
        listView.setAdapter(disputeAdapter);
        listView.setEmptyView(emptyLayout);
    }

    @Override
    public final void onResponse(String result, boolean isError) {
        // Error replies are ignored, so whatever list is already on screen stays there.
        if (!isError) {
            billingUnits = new ArrayList();
            try {
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    String bu = jsonObject.getString("bu");
                    String name = jsonObject.getString("name");

                    BillingUnit billingUnit = new BillingUnit();
                    // The id and the displayed unit both take the same "bu" value.
                    billingUnit.unitId = billingUnit.unit = bu;
                    billingUnit.unitDetails = name;

                    billingUnits.add(billingUnit);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            loadItems(billingUnits);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_billing_unit);
        getSupportActionBar().setTitle(R.string.select_billing_unit);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchView = findViewById(R.id.searchView);
        listView = findViewById(R.id.listBillingUnit);
        emptyLayout = findViewById(R.id.emptyLayout);

        searchView.setOnClickListener(new DispatchingClickListener(this, 4));

        new ServerRequest(this, this, ApiUrls.BILLING_UNITS_URL, new HashMap<>(), this, true).send();

        searchView.setOnQueryTextListener(new SearchQueryListener(this, 4));
    }
}
