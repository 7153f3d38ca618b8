/*
 * Lists money transfer or AePS transactions for a chosen date range. onCreate puts today's date in
 * both date fields in dd/MM/yyyy and loads straight away; the search button reloads with whatever
 * the fields then hold. Each date field is edited through a DatePickerDialog that opens on the
 * field's current text. loadTransactions converts both fields to yyyy-MM-dd, encrypts them and
 * posts them with the service name. onResponse turns the JSON array reply into one JSON string per
 * object and hands those strings to DisputeAdapter.
 */
package com.fennotro.banking.dmt.pay2new;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fennotro.R;

import org.json.JSONArray;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import androidx.appcompat.widget.ServerRequest;
import app.adapter.DisputeAdapter;
import app.banking.ui.TransactionDateListener;
import app.util.ApiUrls;
import app.util.AppUtils;
import app.util.ResponseListener;
import base.BaseActivity;
import forms.FormUtils;

/**
 * Money transfer (or, with isAEPS, AePS) transactions between two dates, newest as the server
 * sends them. A row opens its details; the wallet button opens the DMT wallet ledger.
 */
public class Pay2NewDMTTransactionHistory extends BaseActivity implements ResponseListener {

    public EditText fromDateInput, toDateInput;
    public ListView transactionListView;
    /**
     * Chooses the service value sent with every request: "AEPS" when true, "DMT" otherwise. It is
     * set from the "isAEPS" extra in onCreate.
     */
    public Boolean isAEPS = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pay2new_dmt_transaction_history);
        getSupportActionBar().setTitle(R.string.transaction_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        fromDateInput = findViewById(R.id.fromDateInput);
        toDateInput = findViewById(R.id.toDateInput);
        transactionListView = findViewById(R.id.transactionListView);
        isAEPS = getIntent().getBooleanExtra("isAEPS", false);

        // Both ends of the range start on the current day, so the first request covers only
        // today's transactions.
        String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        fromDateInput.setText(today);
        toDateInput.setText(today);
        loadTransactions();
    }

    public void onFromDateClick(View view) {
        pickDate(fromDateInput, 0);
    }

    public void onToDateClick(View view) {
        pickDate(toDateInput, 1);
    }

    private void pickDate(EditText input, int mode) {
        Calendar c = Calendar.getInstance();
        try {
            // The picker opens on the date the field already shows. Text that is not dd/MM/yyyy
            // falls back to FormUtils.fallbackDate instead.
            c.setTime(new SimpleDateFormat("dd/MM/yyyy").parse(input.getText().toString().trim()));
        } catch (ParseException e) {
            c.setTime(FormUtils.fallbackDate(e));
        }
        DatePickerDialog dialog = new DatePickerDialog(this, new TransactionDateListener(this, mode),
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        FormUtils.showDatePicker(dialog.getDatePicker(), dialog);
    }

    public void onSearchClick(View view) {
        loadTransactions();
    }

    public void onWalletSummaryClick(View view) {
        Intent intent = new Intent(this, Pay2NewDMTWalletSummary.class);
        intent.putExtra("isDMT", true);
        startActivity(intent);
    }

    public void loadTransactions() {
        HashMap<String, String> params = new HashMap<>();
        // A field that does not parse is sent as an empty date string rather than stopping the
        // request (see serverDate).
        params.put("from_date", AppUtils.encryptString(serverDate(fromDateInput)));
        params.put("to_date", AppUtils.encryptString(serverDate(toDateInput)));
        params.put("service", AppUtils.encryptString(isAEPS ? "AEPS" : "DMT"));
        new ServerRequest(this, this, ApiUrls.DMT_TRANSACTION_HISTORY_URL, params, this, true).send();
    }

    private String serverDate(EditText input) {
        try {
            // Reformats the on-screen day/month/year text into year-month-day order for the
            // server, for example dd/MM/yyyy into yyyy-MM-dd.
            return new SimpleDateFormat("yyyy-MM-dd").format(new SimpleDateFormat("dd/MM/yyyy").parse(input.getText().toString().trim()));
        } catch (ParseException e) {
            return "";
        }
    }

    @Override
    public void onResponse(String response, boolean failed) {
        // When the request fails, the list keeps its previous rows.
        if (failed)
            return;
        ArrayList<String> rows = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(response);
            // Each object is kept as its JSON text. If parsing fails partway, the rows read up to
            // that point are still shown.
            for (int i = 0; i < array.length(); i++)
                rows.add(array.getJSONObject(i).toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every reply sets a new adapter, which replaces the previous search's rows; a reply with
        // no rows shows emptyView.
        transactionListView.setAdapter(new DisputeAdapter(this, this, rows));
        transactionListView.setEmptyView(findViewById(R.id.emptyView));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up acts as Back and closes the screen.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
