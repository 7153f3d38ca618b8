/*
 * Lists wallet ledger entries for a date range. Both date fields start at today in dd/MM/yyyy.
 * Date pickers hand each pick to WalletSummaryDateListener. loadTransactions converts the fields
 * to yyyy-MM-dd, encrypts them and requests either the money-transfer or the general wallet
 * summary, depending on the isDMT extra. onResponse turns the returned JSON array into
 * TransactionItem2 rows with two-decimal amounts and binds them to a TransactionAdapter, with the
 * empty-state layout as the list's empty view.
 */
package com.fennotro.banking.dmt.pay2new;

import com.fennotro.R;

import app.util.TransactionAdapter;
import app.util.ResponseListener;
import app.util.ViewUtils;
import app.util.ApiUrls;
import app.util.TransactionItem2;
import app.util.AppUtils;

import app.banking.ui.WalletSummaryDateListener;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.ApiRequest;

import com.facebook.shimmer.ShimmerFrameLayout;

import base.BaseActivity;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import forms.FormUtils;
import app.format.AmountFormatter;
public class Pay2NewDMTWalletSummary extends BaseActivity implements ResponseListener {

    public ListView transactionListView;
    public EditText fromDateInput, toDateInput;
    public Button searchButton;
    public RelativeLayout emptyStateLayout;
    public ShimmerFrameLayout loadingShimmer;
    /**
     * Set once in onCreate; it decides which endpoint every later load calls.
     */
    public Boolean isDmt = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay2new_dmt_wallet_summary);

        getSupportActionBar().setTitle(R.string.wallet_summary);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        transactionListView = findViewById(R.id.transactionListView);
        fromDateInput = findViewById(R.id.fromDateInput);
        toDateInput = findViewById(R.id.toDateInput);
        searchButton = findViewById(R.id.searchButton);
        emptyStateLayout = findViewById(R.id.emptyStateLayout);
        loadingShimmer = findViewById(R.id.loadingShimmer);

        Intent intent = getIntent();
        if (intent.hasExtra("isDMT")) {
            isDmt = intent.getBooleanExtra("isDMT", false);
        }

        fromDateInput.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        toDateInput.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));

        // The first load runs at once, so the screen opens on today's entries.
        loadTransactions();

        ViewUtils.setupViews(fromDateInput, toDateInput, searchButton);
    }

    public void onFromDateClick(View view) {
        Calendar c = Calendar.getInstance();
        // A filled field preselects its own date in the picker; an empty one opens on today. A
        // parse failure uses the date FormUtils.fallbackDate returns.
        if (!FormUtils.textEquals(fromDateInput, "")) {
            Date date;
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(fromDateInput.getText().toString().trim());
            } catch (ParseException e) {
                date = FormUtils.fallbackDate(e);
            }
            c.setTime(date);
        }
        // Calendar months count from zero, which is also what DatePickerDialog expects, so the
        // month passes straight through. The listener gets 0 here and 1 in onToDateClick.
        DatePickerDialog dialog = new DatePickerDialog(Pay2NewDMTWalletSummary.this,
                new WalletSummaryDateListener(this, 0), c.get(Calendar.YEAR),
                c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));
        FormUtils.showDatePicker(dialog.getDatePicker(), dialog);
    }

    public void onToDateClick(View view) {
        Calendar c = Calendar.getInstance();
        if (!FormUtils.textEquals(toDateInput, "")) {
            Date date;
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(toDateInput.getText().toString().trim());
            } catch (ParseException e) {
                date = FormUtils.fallbackDate(e);
            }
            c.setTime(date);
        }
        DatePickerDialog dialog = new DatePickerDialog(Pay2NewDMTWalletSummary.this,
                new WalletSummaryDateListener(this, 1), c.get(Calendar.YEAR),
                c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH));
        FormUtils.showDatePicker(dialog.getDatePicker(), dialog);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    public final void loadTransactions() {
        // The list stays hidden and the shimmer stays visible until the response arrives; a failed
        // request shows the empty state.
        transactionListView.setVisibility(View.GONE);
        loadingShimmer.setVisibility(View.VISIBLE);

        HashMap<String, String> params = new HashMap<>();

        // An empty or unparseable field sends an empty string; otherwise a dd/MM/yyyy value is
        // reordered to yyyy-MM-dd before sending.
        String fromDate = "";
        if (!FormUtils.textEquals(fromDateInput, "")) {
            try {
                Date date = new SimpleDateFormat("dd/MM/yyyy").parse(fromDateInput.getText().toString().trim());
                fromDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        String toDate = "";
        if (!FormUtils.textEquals(toDateInput, "")) {
            try {
                Date date = new SimpleDateFormat("dd/MM/yyyy").parse(toDateInput.getText().toString().trim());
                toDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // Both dates are encrypted and sent even when empty.
        params.put("from_date", AppUtils.encryptString(fromDate));
        params.put("to_date", AppUtils.encryptString(toDate));

        String apiUrl = isDmt ? ApiUrls.dmtWalletSummaryUrl : ApiUrls.walletSummaryUrl;
        ApiRequest apiRequest = new ApiRequest(this, this, apiUrl, params,
                this, false);
        apiRequest.execute();
    }

    @Override
    public final void onResponse(String result, boolean error) {
        if (!error) {
            // The list becomes visible before parsing, so a malformed reply still ends with the
            // shimmer gone and the list or its empty view showing.
            transactionListView.setVisibility(View.VISIBLE);
            // The shimmer and View.GONE go to AmountFormatter, and the list it returns collects
            // the rows below.
            ArrayList<TransactionItem2> transactionArrayList = AmountFormatter.setVisibilityAndCreateList(loadingShimmer, View.GONE);
            try {
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // An unparseable created_at shows the current time as the row title.
                    Date date = new Date();
                    try {
                        date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                                .parse(jsonObject.getString("created_at"));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Non-numeric credit or debit values become zero, so a row is still built;
                    // e.g. a blank credit shows as 0.00.
                    BigDecimal creditAmount;
                    try {
                        creditAmount = new BigDecimal(jsonObject.getString("credit_amount"));
                    } catch (Exception e) {
                        creditAmount = BigDecimal.ZERO;
                    }

                    BigDecimal debitAmount;
                    try {
                        debitAmount = new BigDecimal(jsonObject.getString("debit_amount"));
                    } catch (Exception e) {
                        debitAmount = BigDecimal.ZERO;
                    }

                    // The balance is read from "balance" when present, otherwise from
                    // "wallet_balance".
                    String balanceKey = jsonObject.has("balance") ? "balance" : "wallet_balance";
                    String balanceValue = jsonObject.getString(balanceKey);

                    BigDecimal balance;
                    try {
                        balance = new BigDecimal(balanceValue);
                    } catch (Exception e) {
                        balance = BigDecimal.ZERO;
                    }

                    // The remark is optional. transaction_type is required: if it is missing,
                    // getString throws a JSONException that ends the loop, keeping the rows
                    // already added.
                    String remark = jsonObject.has("remark") ? jsonObject.getString("remark") : "";
                    String txnType = jsonObject.getString("transaction_type");

                    TransactionItem2 item = new TransactionItem2();
                    item.title = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(date);
                    // Amounts are rounded half-up to two places, e.g. "12.345" becomes 12.35.
                    item.credit = creditAmount.setScale(2, RoundingMode.HALF_UP);
                    item.debit = debitAmount.setScale(2, RoundingMode.HALF_UP);
                    item.balance = balance.setScale(2, RoundingMode.HALF_UP);
                    item.note = remark;
                    item.categoryId = txnType;
                    item.extra = null;

                    transactionArrayList.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            TransactionAdapter adapter = new TransactionAdapter(this, transactionArrayList, 2);
            transactionListView.setAdapter(adapter);
            // The empty-state layout shows whenever the adapter has no rows, including when the
            // array was empty or failed to parse.
            transactionListView.setEmptyView(emptyStateLayout);
        } else {
            // On a request error the list stays hidden from loadTransactions, and only the empty
            // state is shown.
            loadingShimmer.setVisibility(View.GONE);
            emptyStateLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Search reloads using whatever the two date fields hold at that moment.
     */
    public void onSearchClick(View view) {
        loadTransactions();
    }
}
