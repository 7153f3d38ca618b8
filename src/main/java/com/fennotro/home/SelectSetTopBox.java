/*
 * Fetches the set-top box models for an operator and shows them as a searchable list. onCreate
 * sends the "OperatorID" extra, run through AppUtils.encryptString, only when it is present.
 * onResponse parses the reply array into NamedItem objects with an id, name and description and
 * hands them to loadItems. loadItems installs a fresh adapter and the empty view. Both listeners
 * are created with the code 8.
 */
package com.fennotro.home;

import com.fennotro.R;

import app.dialog.DispatchingClickListener;

import app.adapter.SearchQueryListener;
import app.adapter.DisputeAdapter;

import app.util.ResponseListener;
import app.util.ApiUrls;
import app.util.AppUtils;

import app.ui.NamedItem;

import android.content.Intent;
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

public class SelectSetTopBox extends AppCompatActivity implements ResponseListener {

    public SearchView searchView;
    public ListView listView;
    public RelativeLayout emptyLayout;
    public ArrayList setTopBoxes = new ArrayList();

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public final void loadItems(ArrayList setTopBoxes) {
        // Each call replaces the adapter, so the list shows exactly the items last passed in.
        DisputeAdapter disputeAdapter = new DisputeAdapter(this, this, setTopBoxes);
        listView.setAdapter(disputeAdapter);
        listView.setEmptyView(emptyLayout);
    }

    @Override
    public final void onResponse(String result, boolean isError) {
        // Error replies leave the current list untouched.
        if (!isError) {
            // A new list is created for each reply, so items from an earlier reply are not kept.
            setTopBoxes = new ArrayList();
            try {
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String id = jsonObject.getString("id");
                    String name = jsonObject.getString("name");
                    String description = jsonObject.getString("description");

                    NamedItem item = new NamedItem();
                    item.id = id;
                    item.name = name;
                    item.description = description;

                    setTopBoxes.add(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            loadItems(setTopBoxes);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_set_top_box);
        getSupportActionBar().setTitle(R.string.select_setup_box_model);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchView = findViewById(R.id.searchView);
        listView = findViewById(R.id.listSetTopBox);
        emptyLayout = findViewById(R.id.emptyLayout);

        searchView.setOnClickListener(new DispatchingClickListener(this, 8));

        Intent intent = getIntent();
        // Without the extra no request is sent, and because there is no adapter the empty layout
        // is never attached.
        if (intent.hasExtra("OperatorID")) {
            HashMap<String, String> map = new HashMap<>();
            map.put("operator_id", AppUtils.encryptString(intent.getStringExtra("OperatorID")));

            new ServerRequest(this, this, ApiUrls.SET_TOP_BOXES_URL, map, this, true).send();
        }

        searchView.setOnQueryTextListener(new SearchQueryListener(this, 8));
    }
}
