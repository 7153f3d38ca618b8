/*
 * Loads bank details from ApiUrls.BANK_DETAILS and shows them in a list. onCreate hides the list,
 * shows the shimmer loading view and sends the request with this activity as listener. onResponse
 * turns each JSON object of the returned array into a ListingItem and hands the items to a
 * DisputeAdapter, with emptyView shown when there are no rows.
 */
package com.fennotro.settings;

import com.fennotro.R;

import app.adapter.DisputeAdapter;

import app.ui.ListingItem;

import app.util.ApiUrls;
import app.util.ResponseListener;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.ServerRequest;

import com.facebook.shimmer.ShimmerFrameLayout;

import base.BaseActivity;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.format.AmountFormatter;
public class BankDetails extends BaseActivity implements ResponseListener {

    public ListView bankList;
    public ShimmerFrameLayout loadingView;
    public RelativeLayout emptyView;

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_details);

        getSupportActionBar().setTitle(R.string.bank_details);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        bankList = (ListView) findViewById(R.id.lvBankDetails);
        loadingView = (ShimmerFrameLayout) findViewById(R.id.pnloadingView);
        emptyView = (RelativeLayout) findViewById(R.id.recylerview);

        bankList.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);

        HashMap<String, String> dataToSend = new HashMap<String, String>();
        new ServerRequest(this, this, ApiUrls.BANK_DETAILS, dataToSend, this, false).send();
    }

    /**
     * On an error response nothing changes, so the list stays hidden and the loading view stays
     * shown. The six text keys are required. A missing one throws JSONException, which ends the
     * loop and skips setting the adapter, so none of the parsed rows are shown.
     */
    @Override
    public final void onResponse(String response, boolean hasError) {
        if (!hasError) {
            bankList.setVisibility(View.VISIBLE);
            ArrayList items = AmountFormatter.prepareList(loadingView, View.GONE);

            try {
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    String title = jsonObject.getString("name");
                    String accountNumber = jsonObject.getString("account_number");
                    String holderName = jsonObject.getString("ac_holder_name");
                    String accountType = jsonObject.getString("ac_type");
                    String branch = jsonObject.getString("branch");
                    String ifsc = jsonObject.getString("ifsc");

                    // icon is optional and defaults to an empty string when the key is absent.
                    String iconUrl = "";
                    if (jsonObject.has("icon")) {
                        iconUrl = jsonObject.getString("icon");
                    }

                    ListingItem item = new ListingItem();
                    item.bankName = title;
                    item.accountNumber = accountNumber;
                    item.accountHolderName = holderName;
                    item.accountStatus = accountType;
                    item.branchName = branch;
                    item.ifscCode = ifsc;
                    item.image = iconUrl;

                    items.add(item);
                }

                // An empty array still gets an adapter, so setEmptyView can show emptyView in
                // place of the list.
                DisputeAdapter adapter = new DisputeAdapter(this, this, items);
                bankList.setAdapter(adapter);
                bankList.setEmptyView(emptyView);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
