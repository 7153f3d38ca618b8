/*
 * Lists the distributor's members for a wallet transfer. onCreate reads the is_credit, is_debit
 * and is_dmt_wallet flags, wires the search box and row clicks, then calls loadMembers to request
 * MEMBER_LIST_URL. onResponse builds MemberItem objects into a new ArrayAdapter, which the search
 * box filters. Row clicks go to AdapterItemClickListener with code 10. When a screen started for
 * request 555 finishes with RESULT_OK, loadMembers runs again and rebuilds the list with fresh
 * balances.
 */
package com.fennotro.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SearchView;

import androidx.appcompat.widget.ServerRequest;

import app.adapter.AdapterItemClickListener;
import app.dialog.DispatchingClickListener;
import app.settings.MemberItem;
import app.util.ApiUrls;
import app.util.ResponseListener;

import base.BaseActivity;

import com.fennotro.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The distributor's members (MEMBER_LIST_URL); picking one opens FundTransferRequest for a credit
 * or debit of that member's wallet (extras is_credit, is_debit, is_dmt_wallet). A completed
 * transfer reloads the list with the new balances.
 */
public class FundTransfer extends BaseActivity implements ResponseListener {

    public SearchView searchView;
    public ListView memberList;
    public View emptyView;
    /**
     * By default both credit and debit are allowed on the main wallet; the intent extras can
     * narrow this.
     */
    public boolean isCredit = true, isDebit = true, isDmtWallet = false;
    public ArrayAdapter<MemberItem> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_transfer);
        getSupportActionBar().setTitle(R.string.fund_transfer);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        isCredit = intent.getBooleanExtra("is_credit", true);
        isDebit = intent.getBooleanExtra("is_debit", true);
        isDmtWallet = intent.getBooleanExtra("is_dmt_wallet", false);

        searchView = findViewById(R.id.searchView);
        memberList = findViewById(R.id.memberList);
        emptyView = findViewById(R.id.emptyView);
        // A click on the search view itself goes to DispatchingClickListener with code 20,
        // separately from typing.
        searchView.setOnClickListener(new DispatchingClickListener(this, 20));
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to SearchView's default handling, since filtering
                // already happens as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Before the first reply there is no adapter, so typed text takes effect only on a
                // keystroke after the list has loaded.
                if (adapter != null) {
                    // ArrayAdapter's filter compares the query with each MemberItem's toString, so
                    // which text finds a member depends on that method.
                    adapter.getFilter().filter(newText);
                }
                return true;
            }
        });
        memberList.setOnItemClickListener(new AdapterItemClickListener(this, 10));
        loadMembers();
    }

    public void loadMembers() {
        new ServerRequest(this, this, ApiUrls.MEMBER_LIST_URL, new HashMap<>(), this, true).send();
    }

    @Override
    public void onResponse(String response, boolean failed) {
        if (failed) {
            return;
        }
        ArrayList<MemberItem> members = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                MemberItem item = new MemberItem();
                // customer_id and the display-id, business and commission fields use optString and
                // default to empty. Names, mobile and wallet_balance are required, and a missing
                // one ends the loop.
                item.id = object.optString("customer_id");
                item.firstName = object.getString("first_name");
                item.lastName = object.getString("last_name");
                item.mobile = object.getString("mobile");
                item.balance = object.getString("wallet_balance");
                item.displayId = object.optString("customer_display_id");
                item.businessName = object.optString("business_name");
                item.commissionType = object.optString("commission_type");
                item.commission = object.optString("commission");
                item.isPercent = object.optString("is_percent");
                members.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each load creates a new, unfiltered adapter, so text already in the search box is not
        // applied again after a reload.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, members);
        memberList.setAdapter(adapter);
        memberList.setEmptyView(emptyView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 555 with RESULT_OK triggers a reload; a cancelled transfer leaves the list
        // as it was.
        if (requestCode == 555 && resultCode == RESULT_OK) {
            loadMembers();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
