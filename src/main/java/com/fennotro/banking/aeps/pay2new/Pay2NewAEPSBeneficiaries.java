/*
 * Loads the AePS beneficiaries from the server, turns each JSON entry into a MemberRow, and shows
 * them in a list that falls back to an empty view. refreshBeneficiaries is the only fetch path:
 * onCreate calls it, and so does onActivityResult after a successful add. onResponse builds a new
 * list for each successful reply, so a reload never duplicates rows.
 */
package com.fennotro.banking.aeps.pay2new;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SearchView;

import com.fennotro.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import androidx.appcompat.widget.ServerRequest;
import app.adapter.BeneficiaryClickListener;
import app.adapter.DisputeAdapter;
import app.adapter.SearchQueryListener;
import app.aeps.MemberRow;
import app.util.ApiUrls;
import app.util.AppUtils;
import app.util.ResponseListener;
import base.BaseActivity;

/**
 * The bank accounts the AePS wallet can be settled to. A verified row opens the settlement screen;
 * a row can be deleted; the add button opens the add form (1111), whose success reloads the list.
 */
public class Pay2NewAEPSBeneficiaries extends BaseActivity implements ResponseListener {

    public SearchView searchView;
    public ListView listView;
    public FloatingActionButton addButton;
    /**
     * A raw list of MemberRow, replaced as a whole by each reply. It holds the last loaded set,
     * not a filtered view.
     */
    public ArrayList beneficiaryList = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay2new_aeps_beneficiaries);
        getSupportActionBar().setTitle(R.string.beneficiaries);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        searchView = findViewById(R.id.searchView);
        listView = findViewById(R.id.listView);
        addButton = findViewById(R.id.addButton);

        searchView.setOnClickListener(new BeneficiaryClickListener(this, 0));
        searchView.setOnQueryTextListener(new SearchQueryListener(this, 0));
        addButton.setOnClickListener(new BeneficiaryClickListener(this, 1));

        refreshBeneficiaries();
    }

    public void refreshBeneficiaries() {
        new ServerRequest(this, this, ApiUrls.AEPS_BENEFICIARIES_URL, new HashMap<>(), this, true).send();
    }

    @Override
    public void onResponse(String response, boolean failed) {
        // After a failed request, the previous list stays on screen.
        if (failed)
            return;
        // The list is built locally and assigned only after parsing. A reply whose status is not
        // "1" therefore clears the list and shows the empty view. If parsing throws partway, the
        // rows read before the error are still shown.
        ArrayList list = new ArrayList();
        try {
            JSONObject object = new JSONObject(response);
            if (object.getString("status").equals("1")) {
                JSONArray array = object.getJSONArray("beneficiaries");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    MemberRow row = new MemberRow();
                    row.id = item.getString("id");
                    row.beneName = item.getString("bene_name");
                    // name carries the same value as beneName for any code that reads name.
                    row.name = row.beneName;
                    row.accountNumber = item.getString("account_number");
                    row.bankName = item.getString("bank_name");
                    row.ifsc = item.getString("ifsc");
                    // Kept as the raw string from the server. This class does not compare it.
                    row.isVerified = item.getString("is_verified");
                    list.add(row);
                }
            } else {
                AppUtils.showToast(this, object.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        beneficiaryList = list;
        showList(beneficiaryList);
    }

    public void showList(ArrayList list) {
        listView.setAdapter(new DisputeAdapter(this, this, list));
        // Set each time so that an empty list shows the emptyView layout instead of a blank list.
        listView.setEmptyView(findViewById(R.id.emptyView));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for request 1111 reloads the list. A cancelled add leaves the list
        // untouched.
        if (requestCode == 1111 && resultCode == RESULT_OK)
            refreshBeneficiaries();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
