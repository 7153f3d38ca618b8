/*
 * Shows one member's credit and recharge figures for a chosen date range, with a total for each
 * column. onCreate takes the member from the "Details" extra, fills both date fields with today
 * and runs the first fetchReport; onSearchClick repeats the fetch with whatever the fields hold
 * then. fetchReport turns the dd/MM/yyyy field text into yyyy-MM-dd, encrypts each value with
 * AppUtils.encryptString and posts it. onResponse parses the returned JSON array into PaymentItem
 * rows and running totals. customerId and the two date fields are the state shared across these
 * calls, and the date click handlers build pickers seeded from the fields.
 */
package com.fennotro.reports;

import com.fennotro.R;
import app.adapter.AdapterItemClickListener;

import app.util.HistoryEntry;
import app.util.TransactionAdapter;
import app.util.ResponseListener;
import app.util.ApiUrls;
import app.util.AppUtils;

import app.reports.DateSelectionListener;
import app.reports.PaymentItem;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;

import com.facebook.shimmer.ShimmerFrameLayout;

import java.math.BigDecimal;
import java.math.BigInteger;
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
public class MemberProfitReport extends AppCompatActivity implements ResponseListener {

    /**
     * Both hold dd/MM/yyyy text that fetchReport reads at request time, so a search uses whatever
     * the fields show at that moment.
     */
    public EditText fromDateInput, toDateInput;
    public ListView resultList;
    /**
     * Note the binding in onCreate: rechargeTotalView is the amount_value view and creditTotalView
     * is the comm_label view.
     */
    public TextView rechargeTotalView, creditTotalView;
    public RelativeLayout emptyLayout;
    public ShimmerFrameLayout shimmerLayout;

    /**
     * Set only from the "Details" extra; if that extra is absent it stays empty, and a search then
     * sends an encrypted empty id.
     */
    public String customerId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_profit_report);

        fromDateInput = findViewById(R.id.from_date_input);
        toDateInput = findViewById(R.id.to_date_input);
        Button search = findViewById(R.id.search);
        resultList = findViewById(R.id.result_list);
        rechargeTotalView = findViewById(R.id.amount_value);
        creditTotalView = findViewById(R.id.comm_label);
        emptyLayout = findViewById(R.id.empty_layout);
        shimmerLayout = findViewById(R.id.shimmer_layout);

        getSupportActionBar().setTitle(R.string.title_member_profit_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        // Both fields start at today, so the first request covers only the current day;
        // SimpleDateFormat without a locale uses the device default locale and time zone.
        fromDateInput.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));
        toDateInput.setText(new SimpleDateFormat("dd/MM/yyyy").format(new Date()));

        Intent intent = getIntent();
        // Without this extra nothing is fetched on open, and customerId stays empty until the user
        // searches.
        if (intent.hasExtra("Details")) {
            HistoryEntry item = (HistoryEntry) intent.getSerializableExtra("Details");
            getSupportActionBar().setSubtitle(item.firstName + " " + item.lastName + " (" + item.displayIdentifier + ")");
            customerId = item.customerId;

            // The list is hidden and the shimmer shown before the request, so the placeholder
            // covers the wait; onResponse makes the list visible again.
            resultList.setVisibility(View.GONE);
            shimmerLayout.setVisibility(View.VISIBLE);

            // The first load passes false for isProgressBarShown while the shimmer is showing;
            // onSearchClick passes true.
            fetchReport(false);
        }
    }

    @Override
    public void onResponse(String response, boolean isError) {
        // On an error response this method changes nothing, so the shimmer and the hidden list
        // from onCreate stay as they were.
        if (!isError) {
            resultList.setVisibility(View.VISIBLE);
            ArrayList<PaymentItem> orderList = AmountFormatter.stopShimmerAndCreateList(shimmerLayout, View.GONE);
            // Totals are summed from the unrounded parsed values and rounded only for display,
            // e.g. two credits of 1.005 each show as 1.01 per row but the total shows 2.01.
            BigDecimal creditTotal = BigDecimal.ZERO;
            BigDecimal rechargeTotal = BigDecimal.ZERO;
            try {
                // A response that is not a JSON array, or any element missing a required key,
                // throws JSONException into the catch below; rows and totals gathered before that
                // point are still displayed, and with none the totals read 0.00 and 0.
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String number = jsonObject.getString("number");
                    String amount = jsonObject.getString("recharge_amount");
                    String operatorId = jsonObject.getString("operator_id");
                    String operatorName = jsonObject.getString("operator_name");
                    String service = jsonObject.getString("service");
                    String creditAmount = jsonObject.getString("credit_amount");
                    // Required keys whose values are not shown
                    jsonObject.getString("debit_amount");
                    jsonObject.getString("wallet_balance");
                    jsonObject.getString("transaction_type");
                    String transactionId = jsonObject.getString("txn_id");
                    jsonObject.getString("remark");
                    String rechargeDate = jsonObject.getString("recharge_date");
                    String name = jsonObject.getString("name");
                    String icon = jsonObject.getString("icon");

                    // An amount BigDecimal cannot parse, such as an empty string, counts as zero
                    // in both the row and the total instead of dropping the row; the same holds
                    // for credit_amount below.
                    BigDecimal recharge = BigDecimal.ZERO;
                    try {
                        recharge = new BigDecimal(amount);
                    } catch (Exception ignored) {
                    }
                    BigDecimal credit = BigDecimal.ZERO;
                    try {
                        credit = new BigDecimal(creditAmount);
                    } catch (Exception ignored) {
                    }

                    // If recharge_date does not match yyyy-MM-dd HH:mm:ss, the catch leaves this
                    // at the current device time, and the row shows that time.
                    Date formatedDate = new Date();
                    try {
                        SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        formatedDate = inputDateFormat.parse(rechargeDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // The output uses a 12-hour clock with an am/pm marker, so an hour of 14
                    // prints as 02 followed by the PM marker.
                    SimpleDateFormat outputDateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                    rechargeDate = outputDateFormat.format(formatedDate);

                    // Android's org.json returns a JSON null from getString as the text "null", so
                    // it is blanked before display.
                    if (number.equals("null"))
                        number = "";

                    // Recharge prints without trailing zeros ("100.00" becomes "100", "10.50"
                    // becomes "10.5"), and a zero of any scale becomes a scale-0 zero that prints
                    // as "0"; credit is fixed to two places HALF_UP, so "12.345" becomes "12.35"
                    // and "5" becomes "5.00".
                    PaymentItem item = new PaymentItem(number, (recharge.signum() == 0 ? new BigDecimal(BigInteger.ZERO, 0) : recharge.stripTrailingZeros()).toPlainString(), operatorId, transactionId, credit.setScale(2, RoundingMode.HALF_UP).toPlainString(), operatorName, service, rechargeDate, name, icon);
                    orderList.add(item);

                    creditTotal = creditTotal.add(credit);
                    rechargeTotal = rechargeTotal.add(recharge);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // The totals follow the same rules as the row columns and are prefixed with the rupee
            // sign.
            creditTotalView.setText("₹ " + creditTotal.setScale(2, RoundingMode.HALF_UP).toPlainString());
            rechargeTotalView.setText("₹ " + (rechargeTotal.signum() == 0 ? new BigDecimal(BigInteger.ZERO, 0) : rechargeTotal.stripTrailingZeros()).toPlainString());

            // A new adapter is built on every response, so a later search replaces the previous
            // rows instead of appending to them.
            TransactionAdapter adapter = new TransactionAdapter(MemberProfitReport.this, orderList, 3);
            resultList.setAdapter(adapter);
            // When orderList is empty, ListView hides itself and shows emptyLayout instead.
            resultList.setEmptyView(emptyLayout);

            resultList.setOnItemClickListener(new AdapterItemClickListener(this, 5));
        }
    }

    /**
     * The picker opens on the date in the from field, or on today when the field is empty; text
     * that does not parse as dd/MM/yyyy is replaced by FormUtils.fallbackDate.
     */
    public void onFromDateClick(View view) {
        Calendar newCalendar = Calendar.getInstance();

        if (!FormUtils.textEquals(fromDateInput, "")) {
            String from = fromDateInput.getText().toString().trim();
            Date date;
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(from);
            } catch (ParseException e) {
                date = FormUtils.fallbackDate(e);
            }
            newCalendar.setTime(date);
        }

        // Calendar.MONTH is zero-based, the same convention DatePickerDialog takes, so it is
        // passed on unchanged.
        int mYear = newCalendar.get(Calendar.YEAR);
        int mMonth = newCalendar.get(Calendar.MONTH);
        int mDay = newCalendar.get(Calendar.DAY_OF_MONTH);

        // The listener gets 0 here and 1 in onToDateClick, which is the only difference between
        // the two handlers.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DateSelectionListener(MemberProfitReport.this, 0), mYear, mMonth, mDay);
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
            } catch (ParseException e) {
                date = FormUtils.fallbackDate(e);
            }
            newCalendar.setTime(date);
        }

        int mYear = newCalendar.get(Calendar.YEAR);
        int mMonth = newCalendar.get(Calendar.MONTH);
        int mDay = newCalendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DateSelectionListener(MemberProfitReport.this, 1), mYear, mMonth, mDay);
        FormUtils.configureDatePicker(datePickerDialog.getDatePicker(), datePickerDialog);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Empty or unparsable date fields send an encrypted empty value instead of stopping the
     * request; every value, the id included, goes through AppUtils.encryptString.
     */
    public void fetchReport(Boolean isProgressBarShown) {
        HashMap<String, String> request = new HashMap<>();
        request.put("id", AppUtils.encryptString(customerId));

        String fromDate = "";
        if (!FormUtils.textEquals(fromDateInput, "")) {
            try {
                // SimpleDateFormat is lenient by default, so out-of-range input rolls over rather
                // than throwing, e.g. day 32 of month 01 becomes day 1 of month 02.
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

        // This activity is passed as the ResponseListener, so the reply is delivered to
        // onResponse.
        new ServerRequest(MemberProfitReport.this, MemberProfitReport.this, ApiUrls.MEMBER_PROFIT_REPORT_URL, request, this, isProgressBarShown).send();
    }

    /**
     * Searches pass true for isProgressBarShown and do not show the shimmer again.
     */
    public void onSearchClick(View view) {
        fetchReport(true);
    }
}
