/*
 * Shows per-operator sale amounts for one report period. onCreate reads the optional "ReportType"
 * extra, which RechargeReport's four click handlers set to 1 to 4, and uses it to pick the action
 * bar title. It also encrypts the type into the request map and sends a request to todaysSaleUrl
 * with this activity as the listener. onResponse turns the JSON array reply into maps of
 * operator_name, icon and amount and binds them to the list through TransactionAdapter. Without
 * the extra, the map goes out empty and the default title stays.
 */
package com.fennotro.reports;

import app.util.AppUtils;
import app.util.ApiUrls;
import app.util.ResponseListener;
import app.util.TransactionAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;

import com.fennotro.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class TodaysSale extends AppCompatActivity implements ResponseListener {

    public RelativeLayout emptyView;
    public ListView reportList;
    public TextView titleText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todays_sale);

        getSupportActionBar().setTitle(R.string.title_todays_sale);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        reportList = findViewById(R.id.reportList);
        emptyView = findViewById(R.id.emptyView);
        titleText = findViewById(R.id.titleText);

        Intent intent = getIntent();
        HashMap<String, String> map = new HashMap<>();
        // Only when the extra is present does the heading change to the operator label and
        // report_type get sent.
        if (intent.hasExtra("ReportType")) {
            titleText.setText(R.string.sales_by_operator);
            // The default 0 matches none of the branches below, so the title set above stays. A
            // value outside 1 to 4 is still encrypted and sent.
            int reportType = intent.getIntExtra("ReportType", 0);
            if (reportType == 1) {
                getSupportActionBar().setTitle(R.string.todays_recharge);
            } else if (reportType == 2) {
                getSupportActionBar().setTitle(R.string.yesterdays_recharge);
            } else if (reportType == 3) {
                getSupportActionBar().setTitle(R.string.this_months_recharge);
            } else if (reportType == 4) {
                getSupportActionBar().setTitle(R.string.last_months_recharge);
            }
            // The type is sent as its decimal text before encryption, so 3 becomes "3".
            map.put("report_type", AppUtils.encryptString(String.valueOf(reportType)));
        }
        new ServerRequest(TodaysSale.this, this, ApiUrls.todaysSaleUrl, map, this, true).send();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Handle the back button press in the Action Bar
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onResponse(String response, boolean hasError) {
        // On an error reply nothing is changed, so no adapter or empty view is set.
        if (!hasError) {
            ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();
            // If any row lacks one of the three keys, getString throws, the loop stops at that
            // row, and the rows already added are still shown.
            try {
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    String operator_name = jsonObject.getString("operator_name");
                    String icon = jsonObject.getString("icon");
                    String amount = jsonObject.getString("amount");

                    HashMap<String, String> map1 = new HashMap<String, String>();
                    map1.put("operator_name", operator_name);
                    map1.put("icon", icon);
                    map1.put("amount", amount);

                    arrayList.add(map1);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            TransactionAdapter adapter = new TransactionAdapter(TodaysSale.this, R.layout.item_todays_sale_operator, arrayList, 4);
            // These fields get the same context, layout and list that the constructor already
            // received.
            adapter.context = this;
            adapter.layoutRes = R.layout.item_todays_sale_operator;
            adapter.items = arrayList;
            reportList.setAdapter(adapter);
            // The list shows emptyView when arrayList has no rows. That happens with an empty JSON
            // array, or when the first element fails to parse.
            reportList.setEmptyView(emptyView);
        }
    }
}
