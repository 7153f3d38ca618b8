/*
 * Fetches the list of states and shows it as a searchable list, then passes an operator chosen on
 * a later screen back to its caller. onCreate keeps the ServiceStatus and changeOperator extras on
 * public fields, wires the search field and always sends the states request. onResponse builds a
 * LabelItem for each entry and calls loadItems. onActivityResult handles the later screen's result
 * and closes this one.
 */
package com.fennotro.home;

import com.fennotro.R;

import app.dialog.DispatchingClickListener;

import app.adapter.SearchQueryListener;
import app.adapter.DisputeAdapter;

import app.util.ServiceStatus;
import app.util.LabelItem;
import app.util.ResponseListener;
import app.util.ApiUrls;
import app.util.AppUtils;

import android.app.Activity;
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

public class SelectState extends AppCompatActivity implements ResponseListener {

    public SearchView searchView;
    public ListView listView;
    public RelativeLayout emptyLayout;
    public ArrayList states = new ArrayList();
    /**
     * Stays null when the intent carries no ServiceStatus.
     */
    public ServiceStatus serviceStatus = null;
    /**
     * Read from the intent only when a ServiceStatus extra is also present.
     */
    public Boolean changeOperator = false;

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public final void loadItems(ArrayList states) {
        DisputeAdapter disputeAdapter = new DisputeAdapter(this, this, states);
        listView.setAdapter(disputeAdapter);
        listView.setEmptyView(emptyLayout);
    }

    @Override
    public final void onResponse(String result, boolean isError) {
        if (!isError) {
            states = new ArrayList();
            try {
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String id = jsonObject.getString("id");
                    String name = jsonObject.getString("name");

                    LabelItem item = new LabelItem();
                    // The id goes into stateId and the name into title.
                    item.stateId = id;
                    item.title = name;

                    states.add(item);
                }
            } catch (Exception e) {
                // A parse failure logs the error and shows a generic message. It still loads
                // whatever states were read before the failure, possibly none, in which case the
                // empty layout shows.
                e.printStackTrace();
                AppUtils.showToast(this, getResources().getString(R.string.something_went_wrong));
            }
            loadItems(states);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_state);
        getSupportActionBar().setTitle(R.string.select_state);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchView = findViewById(R.id.searchView);
        listView = findViewById(R.id.listState);
        emptyLayout = findViewById(R.id.emptyLayout);

        Intent intent = getIntent();
        if (intent.hasExtra("ServiceStatus")) {
            serviceStatus = (ServiceStatus) intent.getSerializableExtra("ServiceStatus");

            if (intent.hasExtra("changeOperator")) {
                changeOperator = intent.getBooleanExtra("changeOperator", false);
            }
        }

        searchView.setOnClickListener(new DispatchingClickListener(this, 9));

        // Sent with no parameters, whether or not the extras were found.
        new ServerRequest(this, this, ApiUrls.STATES_URL, new HashMap<>(), this, true).send();

        searchView.setOnQueryTextListener(new SearchQueryListener(this, 9));
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Pass the operator chosen in the next screen back to the caller
        if (requestCode == 8888) {
            // A cancelled result, or one without data, leaves this screen open.
            if (resultCode == Activity.RESULT_OK && data != null) {
                String operatorId = data.getStringExtra("OperatorID");
                String operatorName = data.getStringExtra("OperatorName");

                // Only the operator id and name are carried over into the new result intent; any
                // other extras in data are dropped.
                Intent intent = new Intent(this, Service.class);
                intent.putExtra("OperatorID", operatorId);
                intent.putExtra("OperatorName", operatorName);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }
}
