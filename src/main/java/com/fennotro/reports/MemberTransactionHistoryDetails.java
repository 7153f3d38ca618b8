/*
 * Shows one member's transaction records for a chosen date range. onCreate takes the member from
 * the "Details" extra, fills both date fields with today and runs the first fetchReport;
 * onSearchClick repeats it with the current field text. fetchReport converts the dd/MM/yyyy fields
 * to yyyy-MM-dd, encrypts each value with AppUtils.encryptString and posts them. onResponse parses
 * the JSON array into TransactionItem rows for a DisputeAdapter. customerId and the two date
 * fields are the state carried between these calls, and the date click handlers build pickers
 * seeded from the fields.
 */
package com.fennotro.reports;

import com.fennotro.R;
import app.adapter.DisputeAdapter;

import app.util.HistoryEntry;
import app.util.ResponseListener;
import app.util.TransactionItem;
import app.util.ApiUrls;
import app.util.AppUtils;

import app.reports.DateRangeListener;

import android.app.DatePickerDialog;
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

import java.math.BigDecimal;
import java.math.BigInteger;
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
public class MemberTransactionHistoryDetails extends AppCompatActivity implements ResponseListener {

    /**
     * fetchReport reads these as dd/MM/yyyy text at request time.
     */
    public EditText fromDateInput, toDateInput;
    public ListView resultList;
    public RelativeLayout emptyLayout;
    public ShimmerFrameLayout shimmerLayout;

    /**
     * Set only from the "Details" extra; without it, searches send an encrypted empty id.
     */
    public String customerId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_transaction_history_details);

        fromDateInput = findViewById(R.id.from_date_input);
        toDateInput = findViewById(R.id.to_date_input);
        Button search = findViewById(R.id.search);
        resultList = findViewById(R.id.result_list);
        emptyLayout = findViewById(R.id.empty_layout);
        shimmerLayout = findViewById(R.id.shimmer_layout);

        getSupportActionBar().setTitle(R.string.title_member_transaction_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        // SimpleDateFormat without a locale uses the device default, both here and when
        // fetchReport parses these fields.
        fromDateInput.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        toDateInput.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));

        Intent intent = getIntent();
        // Without this extra nothing loads on open until the user searches.
        if (intent.hasExtra("Details")) {
            HistoryEntry item = (HistoryEntry) intent.getSerializableExtra("Details");
            getSupportActionBar().setSubtitle(item.firstName + " " + item.lastName + " (" + item.displayIdentifier + ")");
            customerId = item.customerId;

            // The list is hidden behind the shimmer until onResponse makes it visible again.
            resultList.setVisibility(View.GONE);
            shimmerLayout.setVisibility(View.VISIBLE);

            // The first load passes false for isProgressBarShown while the shimmer is showing;
            // onSearchClick passes true.
            fetchReport(false);
        }
    }

    @Override
    public void onResponse(String response, boolean isError) {
        // An error response leaves the shimmer and the hidden list unchanged.
        if (!isError) {
            resultList.setVisibility(View.VISIBLE);
            ArrayList<TransactionItem> orderList = AmountFormatter.stopShimmerAndCreateList(shimmerLayout, View.GONE);
            try {
                // Only JSONException is caught here, so a missing required key such as
                // operator_name or status ends the loop, and rows already added still reach the
                // adapter.
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // Required key whose value is not shown
                    jsonObject.getString("operator_id");
                    String operatorName = jsonObject.getString("operator_name");
                    String number = jsonObject.getString("number");
                    String status = jsonObject.getString("status");
                    String amount = jsonObject.getString("recharge_amount");
                    // A recharge_amount that BigDecimal cannot parse falls back to zero, so the
                    // row is still listed, with the amount "0".
                    BigDecimal recharge = BigDecimal.ZERO;
                    try {
                        recharge = new BigDecimal(amount);
                    } catch (Exception ignored) { }
                    String transactionId = jsonObject.getString("txn_id");
                    String rechargeDate = jsonObject.getString("recharge_date");
                    // When parsing fails the row keeps the current device time; otherwise a
                    // 24-hour value such as 14:05:00 prints as 02:05:00 followed by the PM marker.
                    Date formatedDate = new Date();
                    try {
                        SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        formatedDate = inputDateFormat.parse(rechargeDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    SimpleDateFormat outputDateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                    rechargeDate = outputDateFormat.format(formatedDate);
                    String operatorRef = jsonObject.getString("operator_reference");
                    // Required keys whose values are not shown
                    jsonObject.getString("circle_id");
                    jsonObject.getString("circle_name");
                    String service = jsonObject.getString("service");
                    String apiMessage = jsonObject.getString("api_message");
                    String icon = jsonObject.getString("icon");
                    // The four optional fields default to an empty string when absent; every other
                    // key read in this loop is required.
                    String optional1 = jsonObject.has("optional1") ? jsonObject.getString("optional1") : "";
                    String optional2 = jsonObject.has("optional2") ? jsonObject.getString("optional2") : "";
                    String optional3 = jsonObject.has("optional3") ? jsonObject.getString("optional3") : "";
                    String optional4 = jsonObject.has("optional4") ? jsonObject.getString("optional4") : "";

                    // Android's org.json returns a JSON null from getString as the text "null",
                    // which is blanked so the row shows no number.
                    if (number.equals("null"))
                        number = "";

                    // The amount drops trailing zeros ("250.00" becomes "250", "12.50" becomes
                    // "12.5"), and a zero of any scale prints as "0"; unlike MemberProfitReport
                    // there is no credit column or running total.
                    TransactionItem item = new TransactionItem(operatorName, number, status, (recharge.signum() == 0 ? new BigDecimal(BigInteger.ZERO, 0) : recharge.stripTrailingZeros()).toPlainString(), transactionId, rechargeDate, operatorRef, service, apiMessage, icon, optional1, optional2, optional3, optional4);
                    orderList.add(item);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A new adapter is built on each response, so a later search replaces the earlier rows
            // instead of adding to them.
            DisputeAdapter adapter = new DisputeAdapter(this, orderList, true);
            resultList.setAdapter(adapter);
            // An empty orderList leaves emptyLayout visible in place of the list.
            resultList.setEmptyView(emptyLayout);
        }
    }

    /**
     * Seeds the picker from the from field, or from today when the field is empty; text that does
     * not parse as dd/MM/yyyy is replaced by FormUtils.fallbackDate.
     */
    public void onFromDateClick(View view) {
        Calendar newCalendar = Calendar.getInstance();

        if (!FormUtils.textEquals(fromDateInput, "")) {
            String from = fromDateInput.getText().toString().trim();
            Date date;
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(from);
            } catch (ParseException ex) {
                date = FormUtils.fallbackDate(ex);
            }
            newCalendar.setTime(date);
        }

        // Calendar.MONTH is zero-based, matching DatePickerDialog, so no adjustment is made.
        int mYear = newCalendar.get(Calendar.YEAR);
        int mMonth = newCalendar.get(Calendar.MONTH);
        int mDay = newCalendar.get(Calendar.DAY_OF_MONTH);

        // DateRangeListener gets 0 here and 1 in onToDateClick, which is the only difference
        // between the two pickers.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DateRangeListener(MemberTransactionHistoryDetails.this, 0), mYear, mMonth, mDay);
        FormUtils.configureDatePicker(datePickerDialog.getDatePicker(), datePickerDialog);
    }

    /**
     * Same steps as onFromDateClick, applied to the to field.
     */
    public void onToDateClick(View view) {
        Calendar newCalendar = Calendar.getInstance();
        if (!FormUtils.textEquals(toDateInput, "")) {
            String to = toDateInput.getText().toString().trim();
            Date date;
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(to);
            } catch (ParseException ex) {
                date = FormUtils.fallbackDate(ex);
            }
            newCalendar.setTime(date);
        }

        int mYear = newCalendar.get(Calendar.YEAR);
        int mMonth = newCalendar.get(Calendar.MONTH);
        int mDay = newCalendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DateRangeListener(MemberTransactionHistoryDetails.this, 1), mYear, mMonth, mDay);
        FormUtils.configureDatePicker(datePickerDialog.getDatePicker(), datePickerDialog);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation is handled as a back press before the superclass call.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Blank or unparsable date fields are sent as an encrypted empty string instead of stopping
     * the request.
     */
    public void fetchReport(Boolean isProgressBarShown) {
        HashMap<String, String> request = new HashMap<>();
        request.put("id", AppUtils.encryptString(customerId));

        String fromDate = "";
        if (!FormUtils.textEquals(fromDateInput, "")) {
            try {
                // Parsing is lenient by default, so day 32 of month 01 rolls to day 1 of month 02
                // and is sent as that rolled date.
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

        request.put("from_date", AppUtils.encryptString(fromDate));
        request.put("to_date", AppUtils.encryptString(toDate));

        // This activity is the ResponseListener, so the reply comes back through onResponse on
        // this screen.
        new ServerRequest(MemberTransactionHistoryDetails.this, MemberTransactionHistoryDetails.this, ApiUrls.MEMBER_TRANSACTION_DETAILS_URL, request, this, isProgressBarShown).send();
    }

    /**
     * Searches ask for the progress bar and do not show the shimmer again.
     */
    public void onSearchClick(View view) {
        fetchReport(true);
    }
}
