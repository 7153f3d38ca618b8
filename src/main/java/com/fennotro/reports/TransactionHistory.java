/*
 * Lists recharge transactions. onCreate sends the encrypted session token, plus the encrypted
 * recharge_id when the launching intent carries one, to transactionHistoryUrl; while it waits, the
 * list is hidden and a shimmer view is shown. onSearchClick sends the token with the search field
 * under "number". onResponse parses the JSON array reply into TransactionItem objects and binds
 * them through DisputeAdapter, with emptyView standing in when there are none. All the requests
 * name this activity as the listener, so one parser serves every reply.
 */
package com.fennotro.reports;

import app.adapter.DisputeAdapter;

import app.util.ApiUrls;
import app.util.AppUtils;
import app.util.ResponseListener;
import app.util.TransactionItem;
import app.util.ViewUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.fennotro.R;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import forms.FormUtils;
import app.format.AmountFormatter;
public class TransactionHistory extends AppCompatActivity implements ResponseListener {

    public EditText searchField;
    public Button searchButton;
    public ListView transactionList;
    public ShimmerFrameLayout loadingView;
    public RelativeLayout emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_history);

        getSupportActionBar().setTitle(R.string.title_transaction_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        searchField = findViewById(R.id.searchField);
        searchButton = findViewById(R.id.searchButton);
        transactionList = findViewById(R.id.transactionList);
        loadingView = findViewById(R.id.loadingView);
        emptyView = findViewById(R.id.emptyView);

        Intent intent = getIntent();
        // The two branches differ only in the extra recharge_id key.
        if (intent.hasExtra("recharge_id")) {
            String recharge_id = intent.getStringExtra("recharge_id");

            HashMap<String, String> map = new HashMap<>();
            map.put("id", AppUtils.encryptString(AppUtils.sessionToken));
            map.put("recharge_id", AppUtils.encryptString(recharge_id));
            // The list stays hidden until onResponse makes it visible. If the reply is an error,
            // onResponse changes nothing, so the shimmer keeps showing.
            transactionList.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            // The last argument is false for this first load and true for the search request.
            new ServerRequest(TransactionHistory.this, this, ApiUrls.transactionHistoryUrl, map, this, false).send();
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("id", AppUtils.encryptString(AppUtils.sessionToken));
            transactionList.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            new ServerRequest(TransactionHistory.this, this, ApiUrls.transactionHistoryUrl, map, this, false).send();
        }

        ViewUtils.setupViews(searchButton);
    }

    public void onSearchClick(View view) {
        HashMap<String, String> map = new HashMap<>();
        map.put("id", AppUtils.encryptString(AppUtils.sessionToken));
        // The search request does not repeat any recharge_id from the intent. It also leaves the
        // list and shimmer visibility as they are.
        FormUtils.putField(searchField, map, "number");
        new ServerRequest(TransactionHistory.this, this, ApiUrls.transactionHistoryUrl, map, this, true).send();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Handle the back button press in the Action Bar
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onResponse(String response, boolean hasError) {
        if (!hasError) {
            transactionList.setVisibility(View.VISIBLE);
            // onResponse passes the shimmer view with View.GONE to AmountFormatter.createList
            // before any row is parsed.
            ArrayList<TransactionItem> arrayList = AmountFormatter.createList(loadingView, View.GONE);
            // Only JSONException is caught. A parse failure keeps the items already added and
            // still binds them below.
            try {
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // Each key read with getString must be present, even one whose value is never
                    // passed to the item. A missing key throws and ends the loop at that row.
                    String operator_id = jsonObject.getString("operator_id");
                    String operator_name = jsonObject.getString("operator_name");
                    String number = jsonObject.getString("number");
                    String status = jsonObject.getString("status");
                    String recharge_amount = jsonObject.getString("recharge_amount");

                    // A recharge_amount that is not a valid decimal is shown as zero.
                    BigDecimal rechargeAmount;
                    try {
                        rechargeAmount = new BigDecimal(recharge_amount);
                    } catch (Exception e) {
                        rechargeAmount = BigDecimal.ZERO;
                    }

                    String txn_id = jsonObject.getString("txn_id");
                    String recharge_date = jsonObject.getString("recharge_date");

                    // The date defaults to the current time, so an unparsable recharge_date shows
                    // as now. Input like "2:05 in 24-hour form, 14:05:09," is shown in 12-hour
                    // form as "02:05:09 PM", with the marker text following the device locale.
                    Date date = new Date();
                    try {
                        date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(recharge_date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                    String recharge_date_formatted = simpleDateFormat.format(date);

                    String operator_reference = jsonObject.getString("operator_reference");
                    String circle_id = jsonObject.getString("circle_id");
                    String circle_name = jsonObject.getString("circle_name");
                    String service = jsonObject.getString("service");
                    String apiMessage = jsonObject.getString("api_message");
                    String icon = jsonObject.getString("icon");
                    // These five keys are optional; each one that is absent becomes the empty
                    // string.
                    String customer_name = "";
                    if (jsonObject.has("customer_name")) {
                        customer_name = jsonObject.getString("customer_name");
                    }
                    String optional1 = "";
                    if (jsonObject.has("optional1")) {
                        optional1 = jsonObject.getString("optional1");
                    }
                    String optional2 = "";
                    if (jsonObject.has("optional2")) {
                        optional2 = jsonObject.getString("optional2");
                    }
                    String optional3 = "";
                    if (jsonObject.has("optional3")) {
                        optional3 = jsonObject.getString("optional3");
                    }
                    String optional4 = "";
                    if (jsonObject.has("optional4")) {
                        optional4 = jsonObject.getString("optional4");
                    }

                    // Every zero amount shows as "0" whatever its scale, so "0.00" becomes "0".
                    // Nonzero amounts lose trailing zeros: "150.50" becomes "150.5", and "100.00"
                    // becomes "100" because toPlainString writes out the exponent form that
                    // stripTrailingZeros yields.
                    String new_amount = rechargeAmount.signum() == 0 ? new BigDecimal(BigInteger.ZERO, 0).toPlainString() : rechargeAmount.stripTrailingZeros().toPlainString();

                    // A number read as the literal text "null" is shown as empty.
                    TransactionItem item = new TransactionItem(operator_name, number.equals("null") ? "" : number, status,
                            new_amount, txn_id, recharge_date_formatted, operator_reference, service, apiMessage, icon,
                            customer_name, optional1, optional2, optional3, optional4);

                    arrayList.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            DisputeAdapter adapter = new DisputeAdapter(TransactionHistory.this, arrayList, false);
            transactionList.setAdapter(adapter);
            // emptyView is shown in place of the list when arrayList has no items.
            transactionList.setEmptyView(emptyView);
        }
    }
}
