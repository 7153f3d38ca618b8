/*
 * Collects a bank account's details in a form, checks them one field after another and sends them
 * to ApiUrls.ADD_BANK. The record is either new or, when the starting intent carries isEdit and a
 * Bank extra, an update of that record. onCreate wires the views, fills the account type list,
 * reads the intent flags, prefills the form in edit mode and requests BANK_LIST through a
 * MultiCallback rather than this activity. onAddClick validates and posts the save. onResponse
 * handles only that save's response, shows a toast and on success finishes with RESULT_OK and an
 * intent chosen from the isFundRequest and isEkyc flags.
 */
package com.fennotro.settings;

import com.fennotro.R;

import app.dialog.DispatchingClickListener;

import util.ActionCallback;
import app.util.AppUtils;
import app.util.ApiUrls;
import app.util.BankAccount;
import app.util.IdNamePair;
import app.util.MultiCallback;
import app.util.ResponseListener;
import app.util.ViewUtils;

import app.ui.SwitchableArrayAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.ServerRequest;

import com.google.android.material.textfield.TextInputEditText;
import com.fennotro.add_money.FundRequest;
import com.fennotro.banking.onboarding.pay2new.EKYC;

import base.BaseActivity;
import java.util.ArrayList;
import java.util.HashMap;

import forms.FormUtils;
public class AddBank extends BaseActivity implements ActionCallback, ResponseListener {

    public TextView bankIdView, bankNameText;
    public AutoCompleteTextView bankNameView, bankNameInput, bankView;
    public AutoCompleteTextView accountTypeView, autoCompleteInput;
    public TextInputEditText holderNameInput, accountNumberInput, ifscInput, branchInput, mobileInput;
    public Button submitButton;
    /**
     * Set from the starting intent in onCreate. At most one of the three becomes true, because the
     * extras are read in an if/else chain with isFundRequest first.
     */
    public Boolean isFundRequest = false, isEdit = false, isEkyc = false;
    /**
     * Server id of the record being edited, copied from the Bank extra. It is sent as id only in
     * edit mode and stays empty for a new bank.
     */
    public String bankRecordId = "";

    // Only the response of the save request is handled in onResponse
    public final Integer expectedState = 2;
    /**
     * Starts at 0 and becomes expectedState only once validation passes in onAddClick.
     */
    public Integer requestState = 0;

    /**
     * The banks from BANK_LIST, filled by MultiCallback kind 17. Passed to IdNamePair.validate
     * together with the selected id and the typed bank name.
     */
    public ArrayList bankList = new ArrayList();

    /**
     * Checks the fields in a fixed order and stops at the first failure, so only one field shows
     * an error at a time. The bank must be chosen and must match the loaded list before any other
     * field is checked. When all checks pass, it builds the request: bank_id and ac_type go
     * through AppUtils.encryptString, and the text fields are added by FormUtils.putField.
     */
    public void onAddClick(View view) {
        Boolean isValid = true;

        // A bank id text of 0 means no bank was picked from the list.
        if (FormUtils.textEquals(bankIdView, "0")) {
            isValid = false;

            bankNameView.setError(getResources().getString(R.string.please_select_bank_in_the_list));
            bankNameView.requestFocus();
        } else if (IdNamePair.validate(bankIdView.getText().toString().trim(), bankNameView.getText().toString().trim(), bankList)) {
            if (FormUtils.isEmptyField(holderNameInput, "")) {
                isValid = false;

                holderNameInput.setError(getResources().getString(R.string.enter_bank_holder_name));
                holderNameInput.requestFocus();
            } else if (FormUtils.isEmptyField(accountNumberInput, "")) {
                isValid = false;

                accountNumberInput.setError(getResources().getString(R.string.enter_account_number));
                accountNumberInput.requestFocus();
            } else if (accountTypeView.getText().toString().trim().equals("")) {
                isValid = false;

                AppUtils.showToast(this, getResources().getString(R.string.please_select_account_type));
            } else if (FormUtils.isEmptyField(ifscInput, "")) {
                isValid = false;

                ifscInput.setError(getResources().getString(R.string.enter_ifsc));
                ifscInput.requestFocus();
            } else if (FormUtils.lengthOf(ifscInput) != 11) {
                isValid = false;

                ifscInput.setError(getResources().getString(R.string.please_enter_valid_ifsc));
                ifscInput.requestFocus();
            } else if (FormUtils.isEmptyField(branchInput, "")) {
                isValid = false;

                branchInput.setError(getResources().getString(R.string.please_enter_branch_name));
                branchInput.requestFocus();
            } else if (FormUtils.isEmptyField(mobileInput, "")) {
                isValid = false;

                mobileInput.setError(getResources().getString(R.string.enter_mobile_number));
                mobileInput.requestFocus();
            } else if (FormUtils.lengthOf(mobileInput) != 10 || !AppUtils.isValidMobileNumber(mobileInput.getText().toString().trim())) {
                isValid = false;

                mobileInput.setError(getResources().getString(R.string.please_enter_valid_mobile_number));
                mobileInput.requestFocus();
            }
        } else {
            isValid = false;

            bankNameView.setError(getResources().getString(R.string.please_select_valid_bank_name));
            bankNameView.requestFocus();
        }

        if (isValid) {
            HashMap<String, String> dataToSend = new HashMap<String, String>();
            dataToSend.put("bank_id", AppUtils.encryptString(bankIdView.getText().toString().trim()));
            FormUtils.putField(holderNameInput, dataToSend, "ac_holder_name");
            FormUtils.putField(accountNumberInput, dataToSend, "account_number");

            String selectedAccountType = accountTypeView.getText().toString().trim();
            // Maps the visible label back to the code the server gets: the saving label gives 1,
            // the current label gives 2, and any other text keeps 0. The comparison uses the same
            // string resources that fill the dropdown in onCreate.
            String actType = "0";
            if (selectedAccountType.equals(getResources().getString(R.string.saving))) {
                actType = "1";
            } else if (selectedAccountType.equals(getResources().getString(R.string.current))) {
                actType = "2";
            }
            dataToSend.put("ac_type", AppUtils.encryptString(actType));
            FormUtils.putField(ifscInput, dataToSend, "ifsc");
            FormUtils.putField(branchInput, dataToSend, "branch");
            FormUtils.putField(mobileInput, dataToSend, "mobile_number");

            if (isEdit) {
                dataToSend.put("id", AppUtils.encryptString(bankRecordId));
            }

            // Set just before the save request, so the save response passes the state check in
            // onResponse.
            requestState = expectedState;
            new ServerRequest(AddBank.this, this, ApiUrls.ADD_BANK, dataToSend, this, true).send();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank);

        getSupportActionBar().setTitle(R.string.add_bank);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        bankIdView = (TextView) findViewById(R.id.bankID);
        bankNameView = (AutoCompleteTextView) findViewById(R.id.bankName);
        holderNameInput = (TextInputEditText) findViewById(R.id.holderName);
        accountNumberInput = (TextInputEditText) findViewById(R.id.accountNumber);
        ifscInput = (TextInputEditText) findViewById(R.id.ifsc);
        branchInput = (TextInputEditText) findViewById(R.id.branch);
        mobileInput = (TextInputEditText) findViewById(R.id.mobileNumber);
        submitButton = (Button) findViewById(R.id.btnSubmit);
        accountTypeView = (AutoCompleteTextView) findViewById(R.id.accountType);
        // These fields are aliases only: bankNameInput and bankView point to the same widget as
        // bankNameView, bankNameText to bankIdView, and autoCompleteInput to accountTypeView.
        bankNameInput = bankView = bankNameView; bankNameText = bankIdView; autoCompleteInput = accountTypeView;
        accountTypeView.setOnClickListener(new DispatchingClickListener(this, 16));
        // Uppercases typed IFSC text and cuts it at 11 characters, which matches the exact-length
        // check in onAddClick.
        ifscInput.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(11)});

        ArrayList<String> accountTypes = new ArrayList<String>();
        accountTypes.add(getResources().getString(R.string.saving));
        accountTypes.add(getResources().getString(R.string.current));
        SwitchableArrayAdapter accountTypesAdapter = new SwitchableArrayAdapter(this, R.layout.activity_listview, R.id.txtView, accountTypes, 0);
        accountTypeView.setAdapter(accountTypesAdapter);

        Intent intent = getIntent();
        // isFundRequest wins if present. Edit mode needs both isEdit and a Bank extra, and isEKYC
        // is read only when neither applies.
        if (intent.hasExtra("isFundRequest")) {
            isFundRequest = intent.getBooleanExtra("isFundRequest", false);
        } else if (intent.hasExtra("isEdit") && intent.hasExtra("Bank")) {
            isEdit = intent.getBooleanExtra("isEdit", false);

            BankAccount bank = (BankAccount) intent.getSerializableExtra("Bank");
            bankRecordId = bank.id;
            bankIdView.setText(bank.bankId);
            bankNameView.setText(bank.bankName);
            holderNameInput.setText(bank.holderName);
            accountNumberInput.setText(bank.accountNumber);
            ifscInput.setText(bank.ifsc);
            branchInput.setText(bank.branch);
            mobileInput.setText(bank.mobileNumber);

            // A stored type of 1 shows the saving label, and the current label is shown when
            // FormUtils.checkStatus(2, ...) holds for the value. Otherwise the field stays empty,
            // and onAddClick will ask for a type.
            if (bank.accountType.equals("1")) {
                accountTypeView.setText(R.string.saving);
            } else if(FormUtils.checkStatus(2, bank.accountType)) {
                accountTypeView.setText(R.string.current);
            }

            submitButton.setText(R.string.update);
        } else if (intent.hasExtra("isEKYC")) {
            isEkyc = intent.getBooleanExtra("isEKYC", false);
        }

        HashMap<String, String> dataToSend = new HashMap<String, String>();
        // The bank list response goes to the callback, which holds this activity
        MultiCallback bankListCallback = new MultiCallback(17, false);
        bankListCallback.target = this;
        new ServerRequest(this, this, ApiUrls.BANK_LIST, dataToSend, bankListCallback, true).send();

        ViewUtils.applyStyle(submitButton);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Ignores error responses and any response that arrives while requestState differs from
     * expectedState. Status 1 shows a success toast matching isEdit and closes the screen. Status
     * 2 shows the matching failure toast and leaves the form open for another try. Any other
     * status does nothing.
     */
    @Override
    public final void onResponse(String response, boolean hasError) {
        if (!hasError) {
            if (requestState.compareTo(expectedState) == 0) {
                if (FormUtils.checkStatus(1, response)) {
                    AppUtils.showToast(AddBank.this, (isEdit) ? getResources().getString(R.string.bank_updated_successfully) : getResources().getString(R.string.bank_added_successfully));

                    // FundRequest when isFundRequest is set, else EKYC when isEkyc is set, else
                    // CustomerBanks, which reloads its list when it gets RESULT_OK for request
                    // code 1111.
                    Intent intent = (isFundRequest) ? new Intent(this, FundRequest.class) : ((isEkyc) ? new Intent(this, EKYC.class) : new Intent(this, CustomerBanks.class));
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (FormUtils.checkStatus(2, response)) {
                    AppUtils.showToast(AddBank.this, (isEdit) ? getResources().getString(R.string.unable_to_update_bank) : getResources().getString(R.string.unable_to_add_bank));
                }
            }
        }
    }
}
