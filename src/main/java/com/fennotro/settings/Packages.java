/*
 * Lists the distributor's packages from the server and reloads them when a screen started from
 * here returns RESULT_OK. The add button goes to DispatchingClickListener kind 22, and row actions
 * are handled inside DisputeAdapter.
 */
package com.fennotro.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;

import app.adapter.DisputeAdapter;
import app.dialog.DispatchingClickListener;
import app.util.ApiUrls;
import app.util.PackageData;
import app.util.ResponseListener;

import com.fennotro.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The distributor's commission packages (PACKAGES: [{id, package_name, customer_type}]). The add
 * button opens CreatePackage; a row's buttons open its commission editor or CreatePackage in edit
 * mode. Any of them returning RESULT_OK reloads the list.
 */
public class Packages extends AppCompatActivity implements ResponseListener {

    public ListView listView;
    public View emptyView;
    public FloatingActionButton addButton;
    public boolean canModify = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_packages);
        getSupportActionBar().setTitle(R.string.packages);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = findViewById(R.id.listView);
        emptyView = findViewById(R.id.emptyView);
        addButton = findViewById(R.id.addButton);
        addButton.setOnClickListener(new DispatchingClickListener(this, 22));
        loadPackages();
    }

    /**
     * Called at start and again after a successful child screen. Each call replaces the adapter
     * with fresh rows.
     */
    public void loadPackages() {
        new ServerRequest(this, this, ApiUrls.PACKAGES, new HashMap<>(), this, true).send();
    }

    @Override
    public void onResponse(String response, boolean failed) {
        if (failed) {
            return;
        }
        // A parse error keeps the packages read before it, so a partial list can be shown.
        ArrayList items = new ArrayList();
        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                PackageData data = new PackageData();
                data.id = object.getString("id");
                data.packageName = object.getString("package_name");
                data.customerType = object.getString("customer_type");
                items.add(data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The activity is passed both as the context and as the owner the adapter reports back to.
        listView.setAdapter(new DisputeAdapter(this, this, items));
        listView.setEmptyView(emptyView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes 1111, 2222 and 3333 with RESULT_OK reload the list. A cancel or any
        // other code keeps the current list.
        if (resultCode == RESULT_OK && (requestCode == 1111 || requestCode == 2222 || requestCode == 3333)) {
            loadPackages();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
