/*
 * Collects and submits a fund request: the user picks a source bank, a destination bank, a payment
 * mode and date, and enters a reference number, amount and remark. On start three server calls run
 * one after another through the single onResponse callback: destination banks, then the lock
 * amount, then the user's own banks. The shared requestState field is set before each send, and
 * onResponse uses it to tell which reply it is handling. A reply flagged as an error is ignored,
 * so no later step of that sequence is sent. Submitting validates the form and sends the encrypted
 * fields under a separate state.
 */
package com.fennotro.add_money;

import com.fennotro.R;

import app.util.ApiUrls;
import app.util.AppUtils;
import app.util.IdNamePair;
import app.util.ResponseListener;
import app.util.ViewUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.ServerRequest;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.fennotro.settings.AddBank;

import androidx.appcompat.app.AppCompatActivity;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import forms.FormUtils;
import listener.FieldClickListener;
import listener.ItemClickListener;

/**
 * Screen that is its own ResponseListener, so every ServerRequest it sends answers into onResponse
 * below.
 */
public class FundRequest extends AppCompatActivity implements ResponseListener {

    public TextView fromBank, toBank, paymentMode;
    public TextInputEditText paymentDate, utrNumber, amount, remark;
    public TextInputLayout amountLayout, utrLayout;
    public Button submitButton;
    /**
     * banks starts as an empty list so the submit check has a list to search before the customer
     * bank reply arrives; paymentModes is filled in onCreate.
     */
    public ArrayList banks = new ArrayList(), paymentModes;
    public AutoCompleteTextView bankSearch, toBankSearch, paymentModeSearch;
    // Tells which request the next response belongs to
    public Integer requestState = STATE_IDLE;
    /**
     * requestState is compared against these values with compareTo; each value only needs to be
     * distinct, and the numbers set no order between the steps.
     */
    public final Integer STATE_INITIAL_LOAD = 1, STATE_BANKS = 8, STATE_SUBMITTED = 2, STATE_LOCK_LIMIT = 7;
    public static final int STATE_IDLE = 0;
    /**
     * Holds the minimum amount as plain text once the lock reply is parsed, and stays empty until
     * then.
     */
    public String lockedAmount = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fund_request);
        getSupportActionBar().setTitle(R.string.title_activity_fund_request);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        fromBank = findViewById(R.id.fromBank);
        bankSearch = findViewById(R.id.bankSearch);
        paymentDate = findViewById(R.id.paymentDate);
        utrNumber = findViewById(R.id.utrNumber);
        amount = findViewById(R.id.amount);
        remark = findViewById(R.id.remark);
        amountLayout = findViewById(R.id.amountLayout);
        submitButton = findViewById(R.id.submitButton);
        utrLayout = findViewById(R.id.utrLayout);
        toBank = findViewById(R.id.toBank);
        toBankSearch = findViewById(R.id.toBankSearch);
        paymentMode = findViewById(R.id.paymentMode);
        paymentModeSearch = findViewById(R.id.paymentModeSearch);

        Intent intent = getIntent();
        // The extra is read only when present, and the value read here is not stored.
        if(intent.hasExtra("isDMT")) {
         intent.getBooleanExtra("isDMT", false);
        }

        bankSearch.setOnClickListener(new FieldClickListener(this, 0));
        toBankSearch.setOnClickListener(new FieldClickListener(this, 1));
        paymentModeSearch.setOnClickListener(new FieldClickListener(this, 2));
        paymentDate.setOnClickListener(new FieldClickListener(this, 3));

        paymentModes = new ArrayList();
        paymentModes.add(getResources().getString(R.string.choose_payment_mode));
        paymentModes.add(getResources().getString(R.string.cash));
        paymentModes.add(getResources().getString(R.string.cheque));
        paymentModes.add(getResources().getString(R.string.mobile_banking));
        paymentModes.add(getResources().getString(R.string.internet_banking));
        paymentModes.add(getResources().getString(R.string.fund_transfer));
        paymentModes.add(getResources().getString(R.string.bank_deposit));
        paymentModes.add(getResources().getString(R.string.generic_imps));
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.dropdown_menu_popup_item, R.id.label, paymentModes);
        paymentModeSearch.setAdapter(adapter);
        paymentModeSearch.setOnItemClickListener(new ItemClickListener(this, 0));

        // An amount passed in by the caller is shown and locked, and its helper text is turned
        // off, so the user cannot change it.
        if(intent.hasExtra("Amount")) {
            String Amount = intent.getStringExtra("Amount");
            amount.setText(Amount);
            amountLayout.setHelperTextEnabled(false);
            amount.setEnabled(false);
        }

        // The state must be set before send so the reply to TO_BANK_LIST lands in the
        // destination-bank branch and starts the rest of the sequence.
        requestState = STATE_INITIAL_LOAD;
        new ServerRequest(FundRequest.this, FundRequest.this, ApiUrls.TO_BANK_LIST, new HashMap<>(), this, true).send();
        ViewUtils.bindViews(submitButton, paymentDate);
    }

    /**
     * Checks run in a fixed order and stop at the first failure, showing one toast or one field
     * error; the request is sent only when isValidate ends true.
     */
    public void onSendRequestClick(View view) {
        String Amount = this.amount.getText().toString().trim();
        String PaymentMode = paymentMode.getText().toString().trim();

        Double AmountConvertedToDouble, LockedAmountConvertedToDouble;
        // Text that does not parse, including empty text, becomes 0, so it later fails the
        // positive-amount check with the "please enter amount" error.
        try {
            AmountConvertedToDouble = Double.parseDouble(Amount);
        } catch (Exception e) {
            AmountConvertedToDouble = 0.00;
        }

        // While lockedAmount is still empty this parse fails and the minimum becomes 0, so any
        // positive amount passes the minimum check.
        try {
            LockedAmountConvertedToDouble = Double.parseDouble(lockedAmount);
        } catch (Exception e) {
            LockedAmountConvertedToDouble = 0.00;
        }

        Boolean isValidate = false;
        // A text of "0" in these views is treated as nothing selected.
        if (FormUtils.textEquals(this.fromBank, "0")) {
            isValidate = false;
            AppUtils.showToast(FundRequest.this, getResources().getString(R.string.please_select_bank));
        } else if (!IdNamePair.isInList(fromBank.getText().toString().trim(),bankSearch.getText().toString().trim(), banks)) {
            isValidate = false;
            AppUtils.showToast(FundRequest.this, getResources().getString(R.string.bank_from_the_list));
        } else if (FormUtils.textEquals(toBank, "0")) {
            isValidate = false;
            AppUtils.showToast(FundRequest.this, getResources().getString(R.string.please_select_to_bank));
        } else if (FormUtils.inputEquals(paymentDate, "")) {
            isValidate = false;
            AppUtils.showToast(FundRequest.this, getResources().getString(R.string.please_select_payment_date));
        } else if (FormUtils.textEquals(paymentMode, "0")) {
            isValidate = false;
            AppUtils.showToast(FundRequest.this, getResources().getString(R.string.please_select_payment_mode));
        } else {
            // With no reference number, the error message depends on the payment mode code; for
            // example code "2" asks for a cheque number, and any code not listed gets the generic
            // transaction-number prompt.
            if (FormUtils.inputEquals(utrNumber, "")) {
                isValidate = false;
                utrNumber.requestFocus();
                if (PaymentMode.equals("2"))
                    utrNumber.setError(getResources().getString(R.string.please_enter_cheque_no));
                else if (PaymentMode.equals("3") || PaymentMode.equals("4"))
                    utrNumber.setError(getResources().getString(R.string.please_enter_upi_transaction_id));
                else if (PaymentMode.equals("5"))
                    utrNumber.setError(getResources().getString(R.string.please_enter_imps_ref_no));
                else if (PaymentMode.equals("6") || PaymentMode.equals("8") || PaymentMode.equals("9") || PaymentMode.equals("10") || PaymentMode.equals("11"))
                    utrNumber.setError(getResources().getString(R.string.please_enter_utr_no));
                else if (PaymentMode.equals("7"))
                    utrNumber.setError(getResources().getString(R.string.please_enter_deposit_slip_no));
                else if (PaymentMode.equals("12"))
                    utrNumber.setError(getResources().getString(R.string.please_enter_transaction_number));
                else
                    utrNumber.setError(getResources().getString(R.string.please_enter_transaction_number));
            } else {
                // Codes "5" and "6" need exactly 12 characters, so an 11-character reference is
                // refused with the mode's own message.
                if (PaymentMode.equals("5") && FormUtils.inputLength(utrNumber) != 12) {
                    isValidate = false;
                    utrNumber.setError(getResources().getString(R.string.please_enter_valid_imps_ref_no));
                    utrNumber.requestFocus();
                } else if (PaymentMode.equals("6") && FormUtils.inputLength(utrNumber) != 12) {
                    isValidate = false;
                    utrNumber.setError(getResources().getString(R.string.please_enter_valid_rtgs_ref_no));
                    utrNumber.requestFocus();
                } else if (AmountConvertedToDouble.compareTo(0.00) <= 0) {
                    isValidate = false;
                    amount.setError(getResources().getString(R.string.please_enter_amount));
                    amount.requestFocus();
                } else if (AmountConvertedToDouble.compareTo(LockedAmountConvertedToDouble) >= 0) {
                    if (FormUtils.inputEquals(remark, "")) {
                        isValidate= false;
                        remark.setError(getResources().getString(R.string.please_enter_description));
                        remark.requestFocus();
                    } else
                        isValidate = true;
                } else {
                    isValidate = false;
                    // The message is formatted with the raw lockedAmount text, the same text used
                    // for the helper hint.
                    amount.setError(getResources().getString(R.string.amount_should_be_greater_than_71, lockedAmount));
                    amount.requestFocus();
                }
            }
        }

        if (isValidate) {
            HashMap<String, String> params = new HashMap<>();
            // Bank ids, payment mode, date, remark and request type go through
            // AppUtils.encryptString; amount and reference number are added through
            // FormUtils.putInput.
            params.put("from_bank", AppUtils.encryptString(fromBank.getText().toString().trim()));
            params.put("to_bank", AppUtils.encryptString(toBank.getText().toString().trim()));
            FormUtils.putInput(this.amount, params, "amount");
            params.put("payment_mode", AppUtils.encryptString(this.paymentMode.getText().toString().trim()));
            FormUtils.putInput(utrNumber, params, "utr_number");
            String date = "";
            // Converts the picked day/month/year text to year-month-day; if parsing fails, date
            // stays empty and is still sent.
            try {
                SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy");
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
                date = sdf2.format(sdf1.parse(paymentDate.getText().toString().trim()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            params.put("payment_date", AppUtils.encryptString(date));
            params.put("remark", AppUtils.encryptString(remark.getText().toString().trim()));
            params.put("fund_request_type", AppUtils.encryptString("1"));
            // Set before send so the reply is read as a submission status rather than a list.
            requestState = STATE_SUBMITTED;
            new ServerRequest(FundRequest.this, FundRequest.this, ApiUrls.FUND_REQUEST, params, this, true).send();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // Goes back first, then lets the base class handle up navigation.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onResponse(String response, boolean isError) {
        if (!isError) {
            // Only one branch runs per reply, picked by the state set just before the matching
            // send.
            if (requestState.compareTo(STATE_BANKS) == 0) {
                // A new list replaces the old one, so a reload after adding a bank does not
                // duplicate entries; on a parse error the entries read before the failure are
                // kept.
                banks = new ArrayList();
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        String id = object.getString("bank_id");
                        String name = object.getString("name");
                        IdNamePair idNamePair = new IdNamePair(id, name);
                        banks.add(idNamePair);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ArrayAdapter adapter = new ArrayAdapter(FundRequest.this, R.layout.dropdown_menu_popup_item, R.id.label, banks);
                bankSearch.setAdapter(adapter);
                // Suggestions appear only after three characters are typed.
                bankSearch.setThreshold(3);
                bankSearch.setOnItemClickListener(new ItemClickListener(this, 1));
                // An empty list, including one left empty by a parse error, opens the add-bank
                // screen with request code 1; onActivityResult reloads the banks when that screen
                // returns RESULT_OK.
                if (banks.size() == 0) {
                    Intent intent = new Intent(FundRequest.this, AddBank.class);
                    intent.putExtra("isFundRequest", true);
                    startActivityForResult(intent, 1);
                }
            } else if (requestState.compareTo(STATE_INITIAL_LOAD) == 0) {
                ArrayList toBanks = new ArrayList();
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        String id = object.getString("id");
                        String name = object.getString("name");
                        IdNamePair idNamePair = new IdNamePair(id, name);
                        toBanks.add(idNamePair);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ArrayAdapter adapter = new ArrayAdapter(FundRequest.this, R.layout.dropdown_menu_popup_item, R.id.label, toBanks);
                toBankSearch.setAdapter(adapter);
                toBankSearch.setOnItemClickListener(new ItemClickListener(this, 2));

                // The lock amount is fetched only after the destination banks arrive, keeping one
                // request in flight.
                requestState = STATE_LOCK_LIMIT;
                new ServerRequest(FundRequest.this, FundRequest.this, ApiUrls.FUND_REQUEST_LOCK, new HashMap<>(), this, true).send();
            } else if (requestState.compareTo(STATE_LOCK_LIMIT) == 0) {
                BigDecimal lockAmount;
                try {
                    JSONObject object = new JSONObject(response);
                    try {
                        // A missing or non-numeric fund_request_lock becomes zero instead of
                        // leaving the minimum unset.
                        lockAmount = new BigDecimal(object.getString("fund_request_lock"));
                    } catch (Exception e) {
                        lockAmount = BigDecimal.ZERO;
                    }
                    // Zero becomes a plain 0 with scale 0, printing "0"; other values lose
                    // trailing zeros, so "500.00" becomes 5E+2 and toPlainString gives "500".
                    if (lockAmount.signum() == 0) {
                        lockAmount = new BigDecimal(BigInteger.ZERO, 0);
                    } else {
                        lockAmount = lockAmount.stripTrailingZeros();
                    }
                    lockedAmount = lockAmount.toPlainString();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Runs even when lockedAmount stayed empty, so the hint then shows no number. A
                // passed-in amount keeps the hint hidden.
                if (!getIntent().hasExtra("Amount"))
                    amountLayout.setHelperText(getResources().getString(R.string.amount_should_be_greater_than_71, lockedAmount));

                // The user's own banks are requested last, after the minimum is known.
                requestState = STATE_BANKS;
                new ServerRequest(FundRequest.this, FundRequest.this, ApiUrls.CUSTOMER_BANKS, new HashMap<>(), this, true).send();
            } else if (requestState.compareTo(STATE_SUBMITTED) == 0) {
                // Status 1 shows success and closes the screen; 2 and 3 show their own messages
                // and keep the form open; any other status shows nothing.
                if (FormUtils.isStatus(1, response)) {
                    AppUtils.showToast(FundRequest.this, getResources().getString(R.string.fund_request_sent_successfully));
                    finish();
                } else if (FormUtils.isStatus(2, response))
                    AppUtils.showToast(FundRequest.this, getResources().getString(R.string.you_are_not_assigned_to_bank));
                else if (FormUtils.isStatus(3, response))
                    AppUtils.showToast(FundRequest.this, String.format(getResources().getString(R.string.field_already_exists), utrLayout.getHint().toString().trim()));
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1, the add-bank screen, is handled, and only a RESULT_OK result
        // triggers the reload.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                // The state is reset so the reply is parsed as the customer bank list, which may
                // open the add-bank screen again if it is still empty.
                requestState = STATE_BANKS;
                new ServerRequest(FundRequest.this, FundRequest.this, ApiUrls.CUSTOMER_BANKS, new HashMap<>(), this, true).send();
            }
        }
    }
}
