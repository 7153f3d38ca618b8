/*
 * Lists saved bank accounts from ApiUrls.CUSTOMER_BANKS and reloads them after a save. onCreate
 * hides the list behind the shimmer loading view, wires the add button through a
 * DispatchingClickListener and requests the accounts. onResponse parses each JSON object into a
 * BankAccount and shows the accounts through a DisputeAdapter. onActivityResult sends the same
 * request again when request code 1111 returns with RESULT_OK, and that response also goes through
 * onResponse, which replaces the adapter.
 */
package com.fennotro.settings;

import com.fennotro.R;

import app.dialog.DispatchingClickListener;

import app.adapter.DisputeAdapter;

import app.util.ApiUrls;
import app.util.BankAccount;
import app.util.ResponseListener;
import app.util.ViewUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.ServerRequest;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import base.BaseActivity;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.format.AmountFormatter;
public class CustomerBanks extends BaseActivity implements ResponseListener {

    public ListView bankList;
    public FloatingActionButton addButton;
    public RelativeLayout emptyView;
    public ShimmerFrameLayout loadingView;

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_banks);

        getSupportActionBar().setTitle(R.string.bank_accounts);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        bankList = findViewById(R.id.lvBanks);
        addButton = findViewById(R.id.fabAdd);
        emptyView = findViewById(R.id.recylerview);
        loadingView = findViewById(R.id.pnloadingView);

        addButton.setOnClickListener(new DispatchingClickListener(this, 17));

        bankList.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);

        HashMap<String, String> dataToSend = new HashMap<String, String>();
        new ServerRequest(this, this, ApiUrls.CUSTOMER_BANKS, dataToSend, this, false).send();

        ViewUtils.applyStyle(addButton);
    }

    /**
     * On an error response the screen is left unchanged. Every key read below is required, and any
     * exception while parsing stops the loop. The adapter is still set with the accounts parsed
     * before the failure, so a bad third row still shows the first two.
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

                    String id = jsonObject.getString("id");
                    String holderName = jsonObject.getString("ac_holder_name");
                    String bankID = jsonObject.getString("bank_id");
                    String bankName = jsonObject.getString("name");
                    String accountType = jsonObject.getString("ac_type");
                    String accountNumber = jsonObject.getString("account_number");
                    String ifsc = jsonObject.getString("ifsc");
                    String branch = jsonObject.getString("branch");
                    String mobileNumber = jsonObject.getString("mobile_number");

                    // These are the fields AddBank prefills from when it receives a BankAccount as
                    // its Bank extra.
                    BankAccount bank = new BankAccount(id, holderName, bankID, bankName, accountType, accountNumber, ifsc, branch, mobileNumber);
                    items.add(bank);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Runs even with zero rows, so setEmptyView can show emptyView.
            DisputeAdapter adapter = new DisputeAdapter(this, this, items);
            bankList.setAdapter(adapter);
            bankList.setEmptyView(emptyView);
        }
    }

    /**
     * The reload does not show the loading view again. The old rows stay until onResponse swaps in
     * a new adapter, and they stay as they are if the reload fails.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reload the list after a bank was saved
        switch (requestCode) {
            case 1111:
                if (resultCode == RESULT_OK) {
                    HashMap<String, String> dataToSend = new HashMap<String, String>();
                    new ServerRequest(this, this, ApiUrls.CUSTOMER_BANKS, dataToSend, this, true).send();
                }
                break;
        }
    }
}
