/*
 * Shows one remitter's details and beneficiaries for the mobile number taken from the intent.
 * Opening the screen and every OK result for request 1111 or 2222 call loadBeneficiaries.
 * BeneficiaryResponseHandler then delivers the reply to onBeneficiaries, which fills the header
 * and replaces the list shown through RecordAdapter. The add button, the search view's click and
 * its query text are all wired through listener objects that receive this activity.
 */
package com.fennotro.banking.dmt.pay2new;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.fennotro.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;

import app.adapter.SearchQueryListener;
import app.banking.ui.BeneficiaryClickListener;
import app.banking.ui.RecordAdapter;
import app.beneficiary.Beneficiary;
import app.beneficiary.BeneficiaryListCallback;
import app.beneficiary.BeneficiaryResponseHandler;
import app.util.AppUtils;
import base.BaseActivity;
import tasks.ContextHolder;

/**
 * A Pay2New DMT remitter: name, mobile and monthly limit, and the searchable list of beneficiaries.
 * A row opens the transfer screen or asks to delete it; the add button opens the add form. A
 * successful add (1111) or delete (2222) reloads the list.
 */
public class Pay2NewDMTBeneficiaries extends BaseActivity implements BeneficiaryListCallback {

    public static final int DEFAULT_STATE = 0;

    public String mobileNumber = "";
    public TextView nameView, remitterMobile, limitView, usedView, remainingView;
    public SearchView searchView;
    public ListView listView;
    public FloatingActionButton addButton;
    /**
     * beneficiaryList is a raw list that is replaced wholesale by each successful load. showList
     * always takes the list it is given, so other callers can show a filtered subset.
     */
    public ArrayList beneficiaryList = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay2new_dmt_beneficiaries);
        getSupportActionBar().setTitle(R.string.beneficiaries);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        nameView = findViewById(R.id.nameView);
        remitterMobile = findViewById(R.id.mobileView);
        limitView = findViewById(R.id.limitView);
        usedView = findViewById(R.id.usedView);
        remainingView = findViewById(R.id.remainingView);
        searchView = findViewById(R.id.searchView);
        listView = findViewById(R.id.beneficiaryList);
        addButton = findViewById(R.id.addButton);

        if (getIntent().hasExtra("MobileNumber"))
            mobileNumber = getIntent().getStringExtra("MobileNumber");
        // If the intent has no number, the mobile view shows the empty default.
        remitterMobile.setText(mobileNumber);

        addButton.setOnClickListener(new BeneficiaryClickListener(this, 0));
        searchView.setOnClickListener(new BeneficiaryClickListener(this, 1));
        searchView.setOnQueryTextListener(new SearchQueryListener(this, 2));

        loadBeneficiaries();
    }

    public void loadBeneficiaries() {
        // Only the encrypted mobile number is sent. The same handler type is used by the
        // mobile-verification and add-beneficiary screens.
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", AppUtils.encryptString(mobileNumber));
        BeneficiaryResponseHandler handler = new BeneficiaryResponseHandler(this, this, params, this);
        new ContextHolder(this, handler, handler, 12).start();
    }

    @Override
    public void onBeneficiaries(String status, String mobile, String firstName, String lastName, String address, String city,
                                String state, String pincode, String limitConsumed, String limitAvailable,
                                ArrayList<Beneficiary> beneficiaries, String otpReference) {
        // A status other than "1" leaves the previous header and list on screen untouched.
        if (!status.equals("1"))
            return;
        nameView.setText(firstName + " " + lastName);
        usedView.setText(limitConsumed);
        remainingView.setText(limitAvailable);
        try {
            // The total limit is consumed plus available, for example "2500.00" + "22500.00" =
            // 25000.00. Stripping trailing zeros turns that into 2.5E+4, which toPlainString
            // prints as "25000". A null or non-numeric part clears the view.
            limitView.setText(new java.math.BigDecimal(limitConsumed).add(new java.math.BigDecimal(limitAvailable)).stripTrailingZeros().toPlainString());
        } catch (Exception e) {
            limitView.setText("");
        }
        beneficiaryList = beneficiaries;
        showList(beneficiaryList);
    }

    public void showList(ArrayList list) {
        // A new adapter is installed on every call. The empty view then shows whenever that list
        // has no rows.
        listView.setAdapter(new RecordAdapter(this, this, list));
        listView.setEmptyView(findViewById(R.id.emptyView));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes reload only on RESULT_OK, so a cancelled add or delete keeps the current
        // list.
        if ((requestCode == 1111 || requestCode == 2222) && resultCode == RESULT_OK) {
            loadBeneficiaries();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
