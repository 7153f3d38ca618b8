/*
 * Fetches numbers with their amount and discount and shows them in a searchable grid. onCreate
 * keeps any ServiceStatus extra, wires the search field with the code 10 and sends a request with
 * no parameters. onResponse builds a DiscountItem for each entry and passes the list to loadItems.
 * loadItems installs a new adapter on the grid and attaches the empty layout.
 */
package com.fennotro.home;

import com.fennotro.R;

import app.dialog.DispatchingClickListener;

import app.adapter.SearchQueryListener;
import app.adapter.DisputeAdapter;

import app.util.ResponseListener;
import app.util.ServiceStatus;
import app.util.ApiUrls;

import app.home.DiscountItem;

import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.appcompat.widget.ServerRequest;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectVIPNumber extends AppCompatActivity implements ResponseListener {

    public SearchView searchView;
    public GridView gridView;
    public RelativeLayout emptyLayout;
    public ArrayList vipNumbers = new ArrayList();
    /**
     * Stays null when the intent has no ServiceStatus extra; the request does not depend on it.
     */
    public ServiceStatus serviceStatus = null;

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public final void loadItems(ArrayList vipNumbers) {
        DisputeAdapter disputeAdapter = new DisputeAdapter(this, this, vipNumbers);
        gridView.setAdapter(disputeAdapter);
        gridView.setEmptyView(emptyLayout);
    }

    @Override
    public final void onResponse(String result, boolean isError) {
        // Error replies are ignored, and the grid keeps its current content.
        if (!isError) {
            vipNumbers = new ArrayList();
            try {
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // The id is read but not stored. Because getString throws when a key is
                    // absent, an entry without an id still stops the loop.
                    jsonObject.getString("id");
                    String number = jsonObject.getString("number");
                    String amount = jsonObject.getString("amount");
                    String discount = jsonObject.getString("discount");

                    DiscountItem item = new DiscountItem();
                    item.title = number;
                    // The amount goes into taxExAmount exactly as received, with no parsing or
                    // formatting.
                    item.taxExAmount = amount;
                    item.discount = discount;

                    vipNumbers.add(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            loadItems(vipNumbers);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_v_i_p_number);
        getSupportActionBar().setTitle(R.string.select_number);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchView = findViewById(R.id.searchView);
        gridView = findViewById(R.id.listVipNumber);
        emptyLayout = findViewById(R.id.emptyLayout);

        Intent intent = getIntent();
        if (intent.hasExtra("ServiceStatus")) {
            serviceStatus = (ServiceStatus) intent.getSerializableExtra("ServiceStatus");
        }

        searchView.setOnClickListener(new DispatchingClickListener(this, 10));

        new ServerRequest(this, this, ApiUrls.VIP_NUMBERS_URL, new HashMap<>(), this, true).send();

        searchView.setOnQueryTextListener(new SearchQueryListener(this, 10));
    }
}
