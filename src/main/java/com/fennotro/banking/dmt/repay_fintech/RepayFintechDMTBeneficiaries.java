/*
 * Shows a remitter's transfer-limit summary and their list of beneficiaries. onCreate reads name,
 * mobile, limit and used amount from the launching Intent, which RepayFintechDMTMobileVerification
 * fills on a status "1" check. It then fills the header and progress bar and calls
 * loadBeneficiaries, which posts the mobile number read back from mobileView. This activity is
 * passed to ServerRequest as its ResponseListener, so onResponse parses bene_list into
 * FintechBeneficiary objects in the beneficiaries field and hands them to showBeneficiaries for
 * the ListView. onActivityResult reloads the list when a started screen reports success.
 */
package com.fennotro.banking.dmt.repay_fintech;

import app.adapter.SearchQueryListener;

import app.banking.ui.RecordAdapter;

import handlers.ClickListener;

import fintech.FintechBeneficiary;

import app.util.ResponseListener;
import app.util.ApiUrls;
import app.util.AppUtils;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.ServerRequest;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fennotro.R;

import base.BaseActivity;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RepayFintechDMTBeneficiaries extends BaseActivity implements ResponseListener {
    public TextView nameView;
    public TextView mobileView;
    public TextView limitView;
    public TextView usedView;
    public TextView remainingView;
    public TextView percentView;
    public ProgressBar progressBar;
    public FloatingActionButton addButton;
    public SearchView searchView;
    public ListView beneficiaryList;
    public RelativeLayout emptyView;

    /**
     * Holds FintechBeneficiary objects and is replaced with a new list on every non-error reply,
     * so a reload never appends to old entries.
     */
    public ArrayList beneficiaries;
    /**
     * Set from the "mobile" extra, but loadBeneficiaries reads the number from mobileView instead.
     */
    public String mobileNumber;
    public static final int DEFAULT_STATE = 0;

    /**
     * A reply flagged as an error is ignored and the current list stays. A status other than "1"
     * shows the server message and then an empty list, which brings up emptyView. If parsing
     * throws partway through bene_list, the beneficiaries parsed before the failure are still
     * shown.
     */
    @Override
    public final void onResponse(String response, boolean isError) {
        if (!isError) {
            beneficiaries = new ArrayList();
            try {
                JSONObject responseObject = new JSONObject(response);
                if (responseObject.getString("status").equals("1")) {
                    JSONArray jsonArray = responseObject.getJSONArray("bene_list");
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(j);
                        String id = (jsonObject.getString("id"));
                        String name = (jsonObject.getString("bene_name"));
                        String accountNo = (jsonObject.getString("account_number"));
                        String ifsc = (jsonObject.getString("ifsc"));
                        String bankName = (jsonObject.getString("bank"));
                        String mobile = (jsonObject.getString("customer_mobile"));

                        FintechBeneficiary beneficiary = new FintechBeneficiary();
                        beneficiary.id = id;
                        beneficiary.name = name;
                        beneficiary.mobile = mobile;
                        beneficiary.bank = bankName;
                        beneficiary.accountNumber = accountNo;
                        beneficiary.ifsc = ifsc;

                        beneficiaries.add(beneficiary);
                    }
                } else {
                    AppUtils.showToast(RepayFintechDMTBeneficiaries.this, responseObject.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // This sits outside the try, so every non-error reply refreshes the ListView, even a
            // failed or malformed one.
            showBeneficiaries(beneficiaries);
        }
    }

    /**
     * Header and list are filled only when all five extras are present. Without any one of them
     * the amounts stay blank and no list is requested, but the button and search listeners are
     * still attached.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repay_fintech_dmt_beneficiaries);
        getSupportBar().setTitle(R.string.beneficiaries);
        getSupportBar().show();
        getSupportBar().setDisplayHomeAsUpEnabled(true);

        searchView = findViewById(R.id.searchView);
        beneficiaryList = findViewById(R.id.beneficiaryList);
        addButton = findViewById(R.id.addButton);
        nameView = findViewById(R.id.nameView);
        mobileView = findViewById(R.id.mobileView);
        limitView = findViewById(R.id.limitView);
        usedView = findViewById(R.id.usedView);
        remainingView = findViewById(R.id.remainingView);
        progressBar = findViewById(R.id.progressBar);
        percentView = findViewById(R.id.percentageView);
        emptyView = findViewById(R.id.relEmpty);

        Intent parentIntent = getIntent();
        if (parentIntent.hasExtra("mobile") && parentIntent.hasExtra("fname") && parentIntent.hasExtra("lname") && parentIntent.hasExtra("limit") && parentIntent.hasExtra("used")) {
            String fName = parentIntent.getStringExtra("fname");
            String lName = parentIntent.getStringExtra("lname");
            String mobile = parentIntent.getStringExtra("mobile");
            mobileNumber = mobile;
            String used = parentIntent.getStringExtra("used");
            String limit = parentIntent.getStringExtra("limit");

            try {
                BigDecimal usedAmount;
                // A null or non-numeric string throws here and counts as zero, so one bad extra
                // does not stop the other amount from showing.
                try {
                    usedAmount = new BigDecimal(used.trim());
                } catch (Exception e) {
                    usedAmount = BigDecimal.ZERO;
                }

                BigDecimal limitAmount;
                try {
                    limitAmount = new BigDecimal(limit.trim());
                } catch (Exception e) {
                    limitAmount = BigDecimal.ZERO;
                }

                // Used above the limit gives a negative remainder and a percentage above 100.
                BigDecimal remainingAmount = limitAmount.subtract(usedAmount);
                // Multiply before dividing so integer amounts don't round the share to 0 or 1
                BigDecimal percentage = usedAmount.multiply(new BigDecimal(100)).divide(limitAmount, RoundingMode.HALF_UP);

                // The quotient keeps the scale of used × 100. With limit 25000 and used 2500,
                // 250000 / 25000 = 10, so the view shows 10%. With used 2500.50, 250050.00 / 25000
                // = 10.002, which rounds HALF_UP to 10.00 and still shows 10%. A zero limit makes
                // divide throw ArithmeticException. The outer catch logs it, leaving the progress
                // bar and all amount views unset.
                progressBar.setProgress(percentage.intValue());
                percentView.setText(percentage.intValue() + "%");

                // Zero is replaced with an explicit scale-0 value so it prints as "0". Other
                // values are stripped and printed with toPlainString, so "25000.00" prints "25000"
                // instead of "2.5E+4" and "1500.50" prints "1500.5".
                BigDecimal remainingLimit = remainingAmount.signum() == 0 ? new BigDecimal(BigInteger.ZERO, 0) : remainingAmount.stripTrailingZeros();
                remainingView.setText(remainingLimit.toPlainString());

                BigDecimal allocatedLimit = limitAmount.signum() == 0 ? new BigDecimal(BigInteger.ZERO, 0) : limitAmount.stripTrailingZeros();
                limitView.setText(allocatedLimit.toPlainString());

                BigDecimal consumedLimit = usedAmount.signum() == 0 ? new BigDecimal(BigInteger.ZERO, 0) : usedAmount.stripTrailingZeros();
                usedView.setText(consumedLimit.toPlainString());

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Name and mobile are set outside the inner try, so they show even if the amount math
            // fails. mobileView must get its text before loadBeneficiaries, because that method
            // reads the number from this view.
            nameView.setText(fName + " " + lName);
            mobileView.setText(mobile);
            loadBeneficiaries();
        }

        addButton.setOnClickListener(new ClickListener(this, 0));
        searchView.setOnClickListener(new ClickListener(this, 1));
        searchView.setOnQueryTextListener(new SearchQueryListener(this, 3));
    }

    /**
     * Treats the toolbar's up arrow as a back press.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * The trimmed mobileView text is passed through AppUtils.encryptString and sent under
     * mobile_number, and this activity receives the reply.
     */
    public final void loadBeneficiaries() {
        HashMap<String, String> data = new HashMap<>();
        data.put("mobile_number", AppUtils.encryptString(mobileView.getText().toString().trim()));
        new ServerRequest(RepayFintechDMTBeneficiaries.this, this, ApiUrls.REPAY_FINTECH_BENEFICIARIES, data, RepayFintechDMTBeneficiaries.this, true).send();
    }

    /**
     * Builds a new RecordAdapter on each call, so the ListView always reflects the latest list,
     * and registers emptyView to show in place of an empty list.
     */
    public final void showBeneficiaries(ArrayList beneficiaryArrayList) {
        RecordAdapter adapter = new RecordAdapter(RepayFintechDMTBeneficiaries.this, RepayFintechDMTBeneficiaries.this, beneficiaryArrayList);
        beneficiaryList.setAdapter(adapter);
        beneficiaryList.setEmptyView(emptyView);
    }

    /**
     * A RESULT_OK under request code 1111 or 2222 re-fetches the list from the server; any other
     * result leaves it unchanged.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 1111 && resultCode == RESULT_OK) || (requestCode == 2222 && resultCode == RESULT_OK)) {
            loadBeneficiaries();
        }
    }
}
