/*
 * Lets the user pick an operator for a service, from either a list passed in the intent or one
 * fetched from the server. onCreate chooses the source: an "OperatorList" extra is shown directly,
 * while a "ServiceStatus" extra sends a request whose reply onResponse parses into BillerItem
 * objects. Both paths compute maxNameLength before calling showOperators, which uses it to choose
 * between a grid and a one-column list. When the fetched list has exactly one operator, its view
 * is clicked and the screen closes.
 */
package com.fennotro.home;

import com.fennotro.R;

import app.dialog.DispatchingClickListener;

import app.adapter.SearchQueryListener;
import app.adapter.DisputeAdapter;

import app.util.BillerItem;
import app.util.ResponseListener;
import app.util.ServiceStatus;
import app.util.ApiUrls;
import app.util.AppUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.appcompat.widget.ServerRequest;
import androidx.cardview.widget.CardView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectOperator extends AppCompatActivity implements ResponseListener {

    /**
     * Stays null when the intent has neither extra, and in that case no adapter is ever set.
     */
    public ArrayList operators;
    public GridView gridView;
    public RelativeLayout emptyLayout;
    public SearchView searchView;
    public ServiceStatus serviceStatus = null;
    /**
     * Must be refreshed before showOperators is called, because that method reads this field
     * rather than the list it is given.
     */
    public int maxNameLength = 0;
    public Boolean isStateView = false;
    public Boolean changeOperator = false;
    /**
     * Both are set only on the ServiceStatus path, and only when both the Number and Amount extras
     * are present.
     */
    public String number = null, amount = null;

    /**
     * Returns the length of the longest item name, or 0 for an empty list. Every element must be a
     * BillerItem or the cast throws. For names of lengths 6, 14 and 23 the result is 23.
     */
    public static int computeMaxNameLength(final ArrayList items) {
        int length = 0;

        for (int i = 0; i < items.size(); i++) {
            BillerItem item = (BillerItem) items.get(i);
            int size = item.name.length();
            if (size > length) {
                length = size;
            }
        }
        return length;
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public final void showOperators(ArrayList operators) {
        int layout = R.layout.operator_grid_item;
        // Long operator names are shown in a single column
        if (maxNameLength > 20) {
            // The grid is never set back to several columns here, so once it switches to one
            // column it stays that way for later calls.
            gridView.setNumColumns(1);
            layout = R.layout.operator_list_item;
        }
        DisputeAdapter disputeAdapter = new DisputeAdapter(this, this, layout, operators);
        gridView.setAdapter(disputeAdapter);
        gridView.setEmptyView(emptyLayout);
    }

    public void onWrongRechargeClick(View view) {
        Intent intent = new Intent(this, DTHWrongRecharge.class);
        startActivity(intent);
    }

    @Override
    public final void onResponse(String result, boolean isError) {
        if (!isError) {
            // A bare "1" reply is checked before any parsing and is reported as the service being
            // unavailable.
            if (result.equals("1")) {
                AppUtils.showToast(this, getResources().getString(R.string.IDS_SERVICE_IS_NOT_AVAILABLE));
            } else {
                try {
                    operators = new ArrayList();
                    JSONArray operatorArray = new JSONArray(result);
                    for (int i = 0; i < operatorArray.length(); i++) {
                        JSONObject operator = operatorArray.getJSONObject(i);
                        String operatorId = operator.getString("operator_id");
                        String operatorName = operator.getString("operator_name");
                        String icon = operator.getString("icon");

                        BillerItem item = new BillerItem(operatorId, operatorName, icon, null);
                        operators.add(item);
                    }
                    // A JSONException earlier in the loop skips this step and the display, so the
                    // empty grid shown at start remains.
                    maxNameLength = computeMaxNameLength(operators);

                    showOperators(operators);

                    // A single operator is selected right away
                    if (gridView.getAdapter().getCount() == 1) {
                        // The item view the adapter builds for position 0 is clicked directly, so
                        // its click handling runs without user input; the screen then closes.
                        gridView.getAdapter().getView(0, null, null).performClick();
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_operator);
        getSupportActionBar().setTitle(R.string.select_operator);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        gridView = findViewById(R.id.listOperator);
        emptyLayout = findViewById(R.id.emptyLayout);
        searchView = findViewById(R.id.searchView);
        CardView wrongRechargeCard = findViewById(R.id.cardWrongRecharge);
        wrongRechargeCard.setVisibility(View.GONE);

        Intent intent = getIntent();
        if (intent.hasExtra("OperatorList")) {
            operators = (ArrayList) intent.getSerializableExtra("OperatorList");
            maxNameLength = computeMaxNameLength(operators);
            showOperators(operators);
        } else if (intent.hasExtra("ServiceStatus")) {
            serviceStatus = (ServiceStatus) intent.getSerializableExtra("ServiceStatus");
            // An empty adapter is installed first, so the empty layout is attached while the
            // request is still pending.
            operators = new ArrayList();
            showOperators(operators);

            HashMap<String, String> map = new HashMap<>();
            map.put("service_id", AppUtils.encryptString(serviceStatus.serviceId));
            // The state id is sent only when all three extras are present and isStateView is true.
            // changeOperator is read under the same condition.
            if (intent.hasExtra("isStateView") && intent.hasExtra("StateID") && intent.hasExtra("changeOperator")) {
                isStateView = intent.getBooleanExtra("isStateView", false);
                changeOperator = intent.getBooleanExtra("changeOperator", false);
                if (isStateView) {
                    map.put("state_id", AppUtils.encryptString(intent.getStringExtra("StateID")));
                }
            }
            new ServerRequest(this, this, ApiUrls.OPERATORS_URL, map, this, true).send();

            if (intent.hasExtra("Number") && intent.hasExtra("Amount")) {
                number = intent.getStringExtra("Number");
                amount = intent.getStringExtra("Amount");
            }
        }

        searchView.setOnClickListener(new DispatchingClickListener(this, 7));
        searchView.setOnQueryTextListener(new SearchQueryListener(this, 7));
    }
}
