/*
 * Shows a searchable list of circles that the caller supplies in the intent; nothing is fetched
 * from the network. onCreate binds the views, loads the "CircleList" extra into the circles field
 * and passes it to loadItems. It then attaches the click and query listeners, both given the code
 * 5.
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

public class SelectCircle extends AppCompatActivity {

    public SearchView searchView;
    public ListView listView;
    public RelativeLayout emptyLayout;
    public ArrayList circles = new ArrayList<>();

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public final void loadItems(ArrayList circles) {
        // Unlike the other lists in this package, this adapter also receives the value 8.
        DisputeAdapter disputeAdapter = new DisputeAdapter(this, this, circles, 8);
        listView.setAdapter(disputeAdapter);
        listView.setEmptyView(emptyLayout);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_circle);
        getSupportActionBar().setTitle(R.string.select_circle);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchView = findViewById(R.id.searchView);
        listView = findViewById(R.id.listCircle);
        emptyLayout = findViewById(R.id.emptyLayout);

        searchView.setOnClickListener(new DispatchingClickListener(this, 5));

        Intent intent = getIntent();
        // Without the extra, circles stays an empty list and no adapter or empty view is set, so
        // the list stays blank.
        if (intent.hasExtra("CircleList")) {
            circles = (ArrayList) intent.getSerializableExtra("CircleList");
            loadItems(circles);
        }

        searchView.setOnQueryTextListener(new SearchQueryListener(this, 5));
    }
}
