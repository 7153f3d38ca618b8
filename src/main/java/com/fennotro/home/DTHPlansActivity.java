/*
 * Sets up the plan list screen with a back arrow and attaches the empty layout, so the list shows
 * that layout whenever it has no rows. No request is sent and no adapter is set here.
 */
package com.fennotro.home;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.R;

/** DTH plan list: a titled list with its empty view; its rows come from DisputeAdapter (plan chips). */
public class DTHPlansActivity extends AppCompatActivity {

    public ListView listView;
    public RelativeLayout emptyLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plans);
        getSupportActionBar().setTitle(R.string.select_plan);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = findViewById(R.id.listPlan);
        emptyLayout = findViewById(R.id.emptyLayout);
        listView.setEmptyView(emptyLayout);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Up acts as Back and closes the screen.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
