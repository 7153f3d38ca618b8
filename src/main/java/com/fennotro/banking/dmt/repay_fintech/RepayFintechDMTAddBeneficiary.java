/*
 * An Android screen that adds a beneficiary for the sender mobile number passed in the launching
 * intent. On creation it fetches the bank list, which feeds the bank field's suggestions and is
 * also the list typed bank names are checked against. onAddClick checks the name, bank, account,
 * IFSC and mobile, and posts the add request. A status "1" reply returns RESULT_OK to the caller
 * and closes. The shared requestState field routes each reply in onResponse, so it is set before
 * every send.
 */
package com.fennotro.banking.dmt.repay_fintech;

import com.fennotro.R;

import app.adapter.AdapterItemClickListener;

import app.fintech.FintechBank;

import app.util.ApiUrls;
import app.util.AppUtils;
import app.util.ResponseListener;
import app.util.ViewUtils;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.ServerRequest;

import com.google.android.material.textfield.TextInputEditText;

import base.BaseActivity;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import forms.FormUtils;
public class RepayFintechDMTAddBeneficiary extends BaseActivity implements ResponseListener {

    public TextInputEditText ifscInput, nameInput, accountInput, mobileInput;
    public String mobileNumber;
    // Which request the next server response belongs to
    public Integer requestState = 0;
    /**
     * Tags stored in requestState; the start value 0 matches neither, so early replies are
     * ignored.
     */
    public final Integer BANKS_REQUEST = 1, ADD_REQUEST = 2;
    public TextView infoText;
    /**
     * Holds FintechBank entries. It is replaced by a new list on every bank-list response, and stays
     * empty if the response fails, which rejects every bank name.
     */
    public ArrayList banks = new ArrayList<>();
    public Button addButton;
    public AutoCompleteTextView bankInput;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repay_dmt_add_beneficiary);

        supportBar().setTitleRes(R.string.add_beneficiary);
        supportBar().applyChanges();
        supportBar().setHomeAsUp(true);

        nameInput = findViewById(R.id.nameInput);
        ifscInput = findViewById(R.id.ifscInput);
        accountInput = findViewById(R.id.accountInput);
        bankInput = findViewById(R.id.bankInput);
        addButton = findViewById(R.id.addButton);
        infoText = findViewById(R.id.infoText);
        mobileInput = findViewById(R.id.mobileInput);

        Intent intent = getIntent();
        if (intent.hasExtra("MobileNumber")) {
            mobileNumber = intent.getStringExtra("MobileNumber");
        }

        // Letters are forced to upper case and input is capped at 11 characters, which together
        // with the length check in onAddClick makes exactly 11 the only accepted length.
        ifscInput.setFilters(new InputFilter[]{new InputFilter.AllCaps(),
                new InputFilter.LengthFilter(11)});

        // Set before the bank-list request so its reply takes the banks branch.
        requestState = BANKS_REQUEST;

        new ServerRequest(this, this, ApiUrls.REPAY_FINTECH_BANK_LIST, new HashMap<>(), this, true).send();

        ViewUtils.setupButtons(addButton);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Checks fields in order and stops at the first problem, setting an error on that field and
     * focusing it. The mobile checks run only after the IFSC passes.
     */
    public void onAddClick(View v) {
        View focusView = null;
        Boolean cancel = false;

        if (FormUtils.isTextEqual(nameInput, "")) {
            cancel = true;
            nameInput.setError(getResources().getString(R.string.enter_full_name));
            focusView = nameInput;
        } else if (bankInput.getText().toString().trim().equals("")) {
            cancel = true;
            bankInput.setError(getResources().getString(R.string.enter_bank_name));
            focusView = bankInput;
        } else {
            String bankName = bankInput.getText().toString().trim();
            Boolean isValid = false;
            // Matching is exact and case-sensitive after trimming both sides, so "Sample Bank" is
            // rejected if the list holds "sample bank". The loop keeps scanning after a match, but
            // the result is the same.
            for (int i = 0; i < banks.size(); i++) {
                FintechBank bank = (FintechBank) banks.get(i);
                if (bank.name.trim().equals(bankName)) {
                    isValid = true;
                }
            }

            if (!isValid) {
                cancel = true;
                bankInput.setError(getResources().getString(R.string.invalid_bank_name));
                focusView = bankInput;
            } else if (FormUtils.isTextEqual(accountInput, "")) {
                cancel = true;
                accountInput.setError(getResources().getString(R.string.enter_account_no));
                focusView = accountInput;
            } else if (FormUtils.isTextEqual(ifscInput, "")) {
                cancel = true;
                ifscInput.setError(getResources().getString(R.string.enter_ifsc_code));
                focusView = ifscInput;
            } else if (FormUtils.textLength(ifscInput) >= 11) {
                if (FormUtils.isTextEqual(mobileInput, "")) {
                    cancel = true;
                    mobileInput.setError(getResources().getString(R.string.enter_mobile));
                    focusView = mobileInput;
                } else if (FormUtils.textLength(mobileInput) != 10 ||
                        !AppUtils.isValidMobileNumber(mobileInput.getText().toString().trim())) {
                    cancel = true;
                    mobileInput.setError(getResources().getString(R.string.invalid_mobile));
                    focusView = mobileInput;
                }
            } else {
                cancel = true;
                ifscInput.setError(getResources().getString(R.string.invalid_ifsc_code));
                focusView = ifscInput;
            }
        }

        // Every branch that sets cancel also sets focusView, so it is never null here.
        if (cancel) {
            focusView.requestFocus();
        }

        if (!cancel) {
            HashMap<String, String> data = new HashMap<>();
            data.put("mobile_number", AppUtils.encryptString(mobileNumber));
            FormUtils.putText(nameInput, data, "bene_name");
            FormUtils.putText(accountInput, data, "account_number");
            FormUtils.putText(ifscInput, data, "ifsc");
            // The typed bank name is sent, not the matched FintechBank's id or IFSC.
            data.put("bank_name", AppUtils.encryptString(bankInput.getText().toString().trim()));
            FormUtils.putText(mobileInput, data, "bene_mobile");

            // Tagged just before sending so the reply goes to the add branch.
            requestState = ADD_REQUEST;
            new ServerRequest(this, this, ApiUrls.REPAY_FINTECH_ADD_BENEFICIARY, data, this, true).send();
        }
    }

    @Override
    public final void onResponse(String response, boolean isError) {
        // Error replies are ignored, so a failed bank-list call leaves the previous list and
        // adapter in place.
        if (!isError) {
            if (requestState.compareTo(BANKS_REQUEST) == 0) {
                // The list is replaced before parsing. If a later entry is malformed, the
                // exception stops the loop, and the entries already added are kept and still
                // shown.
                banks = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("status").equals("1")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("banks");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            String id = object.getString("id");
                            String bankName = object.getString("bank_name");
                            String ifsc = object.getString("branch_ifsc");

                            FintechBank item = new FintechBank();
                            item.name = bankName;
                            // The branch IFSC is stored as the bank's code.
                            item.code = ifsc;
                            item.id = id;
                            banks.add(item);
                        }
                    } else {
                        AppUtils.showToast(this, jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ArrayAdapter<FintechBank> adapter = new ArrayAdapter<>(this, R.layout.item_select_option,
                        R.id.title, banks);
                bankInput.setAdapter(adapter);
                // Suggestions appear once three characters are typed.
                bankInput.setThreshold(3);
                bankInput.setOnItemClickListener(new AdapterItemClickListener(this, 2));
            } else if (requestState.compareTo(ADD_REQUEST) == 0) {
                // Only JSONException is caught in this branch.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");

                    if (status.equals("1")) {
                        AppUtils.showToast(this, message);
                        // The intent is only the result data; setResult does not start the named
                        // screen.
                        Intent mIntent = new Intent(this, RepayFintechDMTBeneficiaries.class);
                        setResult(RESULT_OK, mIntent);
                        finish();
                    } else {
                        AppUtils.showToast(this, message);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
