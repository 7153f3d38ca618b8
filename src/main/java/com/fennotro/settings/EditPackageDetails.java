/*
 * Shows one service's PackageDetails rows in a PackageListAdapter and keeps them in packageList.
 * Each edit returned under request code 1111 is applied and swapped into the list by detailsId.
 * The whole list is then set as the activity result together with serviceId, so closing the screen
 * hands the latest rows back. No result is set until the first edit.
 */
package com.fennotro.settings;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.PackageListAdapter;
import app.util.PackageDetails;

import com.fennotro.R;

import java.util.ArrayList;

/**
 * The commission rows of one service of a package (extras ServiceID, ServiceName, PackageList).
 * A row's button opens EditCommission; its result replaces the row. Leaving the screen returns the
 * rows to EditPackage.
 */
public class EditPackageDetails extends AppCompatActivity {

    public ListView listView;
    public String serviceId = "";
    /**
     * Empty until the PackageList extra replaces it. The adapter is built on this same list
     * object, so later set calls appear after notifyDataSetChanged.
     */
    public ArrayList packageList = new ArrayList();
    public PackageListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_package_details);
        getSupportActionBar().setTitle(R.string.edit_package);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = findViewById(R.id.listView);
        Intent intent = getIntent();
        if (intent.hasExtra("ServiceID")) {
            serviceId = intent.getStringExtra("ServiceID");
        }
        if (intent.hasExtra("ServiceName")) {
            getSupportActionBar().setTitle(intent.getStringExtra("ServiceName"));
        }
        if (intent.hasExtra("PackageList")) {
            packageList = (ArrayList) intent.getSerializableExtra("PackageList");
        }
        // The adapter is created after the extras are read, so it wraps the received list and not
        // the empty default.
        adapter = new PackageListAdapter(this, this, packageList);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1111 && resultCode == RESULT_OK && data != null) {
            PackageDetails edited = (PackageDetails) data.getSerializableExtra("PackageDetails");
            // A missing PackageDetails extra returns here without touching the list or the result.
            if (edited == null) {
                return;
            }
            // applyEdit runs on the returned object before it replaces the row, so the list holds
            // the edited state.
            edited.applyEdit();
            for (int i = 0; i < packageList.size(); i++) {
                // Every row with the same detailsId is replaced, not just the first one.
                if (((PackageDetails) packageList.get(i)).detailsId.equals(edited.detailsId)) {
                    packageList.set(i, edited);
                }
            }
            adapter.notifyDataSetChanged();
            Intent result = new Intent(this, EditPackage.class);
            result.putExtra("ServiceID", serviceId);
            result.putExtra("PackageList", packageList);
            // The result is set again after every edit, so it always holds the full current list.
            setResult(RESULT_OK, result);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
