/*
 * Shows a searchable list of packages taken from the "PackageList" intent extra, with no server
 * request. onCreate binds the views, copies the extra into the packages field and builds the
 * adapter through loadItems. It then attaches the click and query listeners, both created with the
 * code 6.
 */
package com.fennotro.home;

import com.fennotro.R;

import app.dialog.DispatchingClickListener;

import app.adapter.SearchQueryListener;
import app.adapter.DisputeAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class SelectDTHBoxPackage extends AppCompatActivity {

    public SearchView searchView;
    public ListView listView;
    public RelativeLayout emptyLayout;
    public ArrayList packages = new ArrayList();

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public final void loadItems(ArrayList packages) {
        // The adapter is rebuilt on each call, so calling again replaces the displayed packages
        // with the given list.
        DisputeAdapter disputeAdapter = new DisputeAdapter(this, this, packages);
        listView.setAdapter(disputeAdapter);
        listView.setEmptyView(emptyLayout);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_dthbox_package);
        getSupportActionBar().setTitle(R.string.select_package);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchView = findViewById(R.id.searchView);
        listView = findViewById(R.id.listPackage);
        emptyLayout = findViewById(R.id.emptyLayout);

        searchView.setOnClickListener(new DispatchingClickListener(this, 6));

        Intent intent = getIntent();
        // If the extra is absent, no adapter is set, the empty layout is never attached as the
        // empty view, and packages stays an empty list.
        if (intent.hasExtra("PackageList")) {
            packages = (ArrayList) intent.getSerializableExtra("PackageList");
            loadItems(packages);
        }

        searchView.setOnQueryTextListener(new SearchQueryListener(this, 6));
    }
}
