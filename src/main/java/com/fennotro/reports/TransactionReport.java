/*
 * Fetches and shows a single recharge record. onCreate binds the seven text fields, then sends the
 * session token and the recharge_id extra, each passed through AppUtils.encryptString, to
 * transactionHistoryUrl. onResponse fills the fields from the first element of the returned array.
 * The fields must be bound before the request goes out, because the reply writes straight into
 * them.
 */
package com.fennotro.reports;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;

import com.fennotro.R;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.util.ApiUrls;
import app.util.AppUtils;
import app.util.ResponseListener;
import forms.FormUtils;

/**
 * Details of one recharge, "recharge_id", as the transaction history lists it: operator, number,
 * amount, status, transaction id, date and the operator's reference.
 */
public class TransactionReport extends AppCompatActivity implements ResponseListener {

    public TextView operatorField, numberField, amountField, statusField, txnIdField, dateField, referenceField;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_report);
        getSupportActionBar().setTitle(R.string.transaction_details);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        operatorField = findViewById(R.id.operatorField);
        numberField = findViewById(R.id.numberField);
        amountField = findViewById(R.id.amountField);
        statusField = findViewById(R.id.statusField);
        txnIdField = findViewById(R.id.txnIdField);
        dateField = findViewById(R.id.dateField);
        referenceField = findViewById(R.id.referenceField);

        Intent intent = getIntent();
        HashMap<String, String> map = new HashMap<>();
        // id carries the session token, not the recharge; both values go through the same
        // encryption call before they are sent.
        map.put("id", AppUtils.encryptString(AppUtils.sessionToken));
        map.put("recharge_id", AppUtils.encryptString(intent.getStringExtra("recharge_id")));
        new ServerRequest(this, this, ApiUrls.transactionHistoryUrl, map, this, true).send();
    }

    @Override
    public final void onResponse(String result, boolean isError) {
        if (isError) return;
        try {
            JSONArray array = new JSONArray(result);
            // An empty array leaves every field as the layout shows it. Only element 0 is read,
            // even if more come back.
            if (array.length() == 0) return;
            JSONObject row = array.getJSONObject(0);
            // Each getString throws on a missing key, which skips the remaining fields; fields
            // already set keep their new values.
            operatorField.setText(row.getString("operator_name"));
            numberField.setText(row.getString("number"));
            amountField.setText(row.getString("recharge_amount"));
            String status = row.getString("status");
            // Codes are tried in order from 1 to 4 through FormUtils.matches, giving success,
            // failed, pending and refunded. Any status that matches none of them shows reversal.
            statusField.setText(FormUtils.matches(1, status) ? R.string.txn_status_success
                    : FormUtils.matches(2, status) ? R.string.failed
                    : FormUtils.matches(3, status) ? R.string.pending
                    : FormUtils.matches(4, status) ? R.string.refunded : R.string.reversal);
            txnIdField.setText(row.getString("txn_id"));
            dateField.setText(row.getString("recharge_date"));
            referenceField.setText(row.getString("operator_reference"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
