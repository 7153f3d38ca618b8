/*
 * Shows the UPI apps returned by the server in a list. onCreate sends one request whose reply
 * arrives in onResponse, which turns each JSON entry into a UpiAppInfo and hands the list to a
 * DisputeAdapter on the list view. The isDMT extra is copied into isDmt when present.
 */
package com.fennotro.add_money;

import com.fennotro.R;

import app.adapter.DisputeAdapter;

import app.util.ApiUrls;
import app.util.ResponseListener;
import app.util.UpiAppInfo;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.widget.ServerRequest;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectUPIApp extends AppCompatActivity implements ResponseListener {

    public ListView upiAppList;
    /**
     * Stays false unless the starting intent carries the isDMT extra.
     */
    public Boolean isDmt = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_upi_app);
        getSupportActionBar().setTitle(R.string.select_upi_app);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        upiAppList = findViewById(R.id.upiAppList);

        // The request is sent before the extra is read; the reply comes back later through
        // onResponse.
        new ServerRequest(SelectUPIApp.this, SelectUPIApp.this, ApiUrls.UPI_APPS, new HashMap<>(), this, true).send();

        Intent intent = getIntent();
        if (intent.hasExtra("isDMT"))
            isDmt = intent.getBooleanExtra("isDMT", false);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onResponse(String response, boolean isError) {
        // An error reply leaves the list without an adapter.
        if (!isError) {
            ArrayList items = new ArrayList();
            try {
                JSONArray jsonArray = new JSONArray(response);
                // Every key is read with getString, so an entry missing any one of them throws and
                // ends the loop; entries added before it are kept.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    String id = object.getString("id");
                    String appName = object.getString("app_name");
                    String appLogo = object.getString("app_logo");
                    String appPackageName = object.getString("app_package_name");
                    String upiId = object.getString("upi_id");
                    String customerBankId = object.getString("customer_bank_id");
                    String acHolderName = object.getString("ac_holder_name");
                    String bankName = object.getString("name");
                    // Only six of the parsed values are copied into the item; id and bank name are
                    // read but not stored.
                    UpiAppInfo upiAppInfo = new UpiAppInfo();
                    upiAppInfo.appName = appName;
                    upiAppInfo.logo = appLogo;
                    upiAppInfo.packageName = appPackageName;
                    upiAppInfo.upiId = upiId;
                    upiAppInfo.bankId = customerBankId;
                    upiAppInfo.accountHolderName = acHolderName;
                    items.add(upiAppInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The adapter is set even when parsing failed, so a bad reply shows an empty or
            // shortened list.
            DisputeAdapter adapter = new DisputeAdapter(SelectUPIApp.this, SelectUPIApp.this,items);
            upiAppList.setAdapter(adapter);
        }
    }
}
