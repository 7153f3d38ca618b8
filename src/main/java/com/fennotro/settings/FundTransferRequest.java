/*
 * Sends a credit or debit for one member. onCreate fills the member header from FundTransfer's
 * extras, offers only the transfer types those extras allow, and offers a single fixed charge
 * type. onSubmitClick checks the chosen type and amount, then posts FUND_TRANSFER with every value
 * passed through AppUtils.encryptString. onResponse reads the bare code in the reply; on 1 it
 * finishes with RESULT_OK, which FundTransfer's request 555 handler uses to reload its list.
 */
package com.fennotro.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ServerRequest;

import app.adapter.AdapterItemClickListener;
import app.banking.ui.FormTextWatcher;
import app.util.ApiUrls;
import app.util.AppUtils;
import app.util.ResponseListener;

import base.BaseActivity;

import com.fennotro.R;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Credit or debit of one member's wallet (FUND_TRANSFER {member_id, amount, transfer_type 1 credit
 * 2 debit, remark, with_commission}: bare 1 done, 2 failed, 3 balance too low). The member comes
 * from FundTransfer's extras.
 */
public class FundTransferRequest extends BaseActivity implements ResponseListener {

    public TextView memberNameText, memberBalanceText, chargeText;
    public AutoCompleteTextView transferTypeView, chargeTypeInput;
    public TextInputEditText amountInput, remarkInput;
    public CheckBox commissionCheckBox;
    public LinearLayout commissionLayout;
    public Button submitButton;
    /**
     * Each of these is filled by stringExtra, so it is an empty string rather than null when its
     * extra is missing.
     */
    public String memberId = "", commissionType = "", chargeRate = "", statusCode = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_transfer_request);
        getSupportActionBar().setTitle(R.string.fund_transfer);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        memberNameText = findViewById(R.id.memberNameText);
        memberBalanceText = findViewById(R.id.memberBalanceText);
        chargeText = findViewById(R.id.chargeText);
        transferTypeView = findViewById(R.id.transferTypeView);
        chargeTypeInput = findViewById(R.id.chargeTypeInput);
        amountInput = findViewById(R.id.amountInput);
        remarkInput = findViewById(R.id.remarkInput);
        commissionCheckBox = findViewById(R.id.commissionCheckBox);
        commissionLayout = findViewById(R.id.commissionLayout);
        submitButton = findViewById(R.id.submitButton);

        Intent intent = getIntent();
        memberId = stringExtra(intent, "ID");
        commissionType = stringExtra(intent, "commission_type");
        chargeRate = stringExtra(intent, "commission");
        statusCode = stringExtra(intent, "is_percent");
        // The header reads as first name, last name and display id in brackets. For example,
        // FirstName A, LastName B and DisplayID 42 give A B (42).
        memberNameText.setText(stringExtra(intent, "FirstName") + " " + stringExtra(intent, "LastName")
                + " (" + stringExtra(intent, "DisplayID") + ")");
        memberBalanceText.setText(getResources().getString(R.string.currency) + " " + stringExtra(intent, "Balance"));

        // Both flags default to true. If the caller sets both to false, the list is empty and
        // submit stops at the missing-type check.
        ArrayList<String> types = new ArrayList<>();
        if (intent.getBooleanExtra("is_credit", true)) {
            types.add(getResources().getString(R.string.transfer_type_credit));
        }
        if (intent.getBooleanExtra("is_debit", true)) {
            types.add(getResources().getString(R.string.debit));
        }
        transferTypeView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, types));
        // A click opens the dropdown straight away, without typing first.
        transferTypeView.setOnClickListener(v -> transferTypeView.showDropDown());
        transferTypeView.setOnItemClickListener(new AdapterItemClickListener(this, 11));

        ArrayList<String> chargeTypes = new ArrayList<>();
        chargeTypes.add(getResources().getString(R.string.fixed));
        // Fixed is the only charge type offered.
        chargeTypeInput.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, chargeTypes));
        chargeTypeInput.setOnClickListener(v -> chargeTypeInput.showDropDown());
        amountInput.addTextChangedListener(new FormTextWatcher(this, 5));
        // Both commission controls start hidden, so with_commission is sent as 0 unless something
        // else shows and ticks the box.
        commissionCheckBox.setVisibility(View.GONE);
        commissionLayout.setVisibility(View.GONE);
        submitButton.setOnClickListener(v -> onSubmitClick());
    }

    /**
     * Turns a missing string extra into an empty string, so building the header text and the
     * params never meets null.
     */
    private static String stringExtra(Intent intent, String key) {
        String value = intent.getStringExtra(key);
        return value == null ? "" : value;
    }

    public void onSubmitClick() {
        String type = transferTypeView.getText().toString().trim();
        String amount = amountInput.getText().toString().trim();
        double value;
        try {
            // Any text that does not parse, including an empty field, counts as 0 and is rejected
            // below.
            value = Double.parseDouble(amount);
        } catch (Exception e) {
            value = 0;
        }
        // The type is checked before the amount, so an empty form reports the missing type first.
        if (type.equals("")) {
            AppUtils.showToast(this, getResources().getString(R.string.please_select_transfer_type));
            return;
        }
        // Zero and negative amounts are refused. For example, 0.00 parses to 0 and fails here.
        if (value <= 0) {
            amountInput.setError(getResources().getString(R.string.please_enter_amount));
            amountInput.requestFocus();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("member_id", AppUtils.encryptString(memberId));
        // The trimmed text is sent, not the parsed double, so the amount keeps the user's own
        // formatting.
        params.put("amount", AppUtils.encryptString(amount));
        // Any type other than the credit label is sent as 2, so the match depends on the text of
        // the displayed string resource.
        params.put("transfer_type", AppUtils.encryptString(type.equals(getResources().getString(R.string.transfer_type_credit)) ? "1" : "2"));
        params.put("remark", AppUtils.encryptString(remarkInput.getText().toString().trim()));
        params.put("with_commission", AppUtils.encryptString(commissionCheckBox.isChecked() ? "1" : "0"));
        new ServerRequest(this, this, ApiUrls.FUND_TRANSFER, params, this, true).send();
    }

    @Override
    public void onResponse(String response, boolean failed) {
        if (failed) {
            return;
        }
        // Only 1 closes the screen. 2 and 3 keep the form open for another try, and any other
        // reply is ignored.
        if (response.equals("1")) {
            AppUtils.showToast(this, getResources().getString(R.string.fund_transferred_successfully));
            setResult(RESULT_OK);
            finish();
        } else if (response.equals("2")) {
            AppUtils.showToast(this, getResources().getString(R.string.fund_transfer_failed));
        } else if (response.equals("3")) {
            AppUtils.showToast(this, getResources().getString(R.string.insufficient_balance));
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
