/*
 * Shows a balance summary for a chosen date range. onCreate puts today's date in dd/MM/yyyy form
 * into both date fields and shows the profile values held in AppUtils.userProfile. It then starts
 * a ProfileLoader and calls loadSummary, which turns the fields into yyyy-MM-dd, encrypts them and
 * posts them to salesReportUrl; the search button repeats that call. onResponse either shows a
 * toast for the bare reply "1" or parses eight amounts, rounds each one and hands title/value maps
 * to showSummaryRows, which rebuilds the grid. The two date-click handlers open pickers seeded
 * from their field's text.
 */
package com.fennotro.reports;

import app.dialog.ApiRequestTask;

import app.util.ApiUrls;
import app.util.AppUtils;
import app.util.DataLoadListener;
import app.util.ResponseListener;
import app.util.ViewUtils;

import app.reports.DatePickerListener;
import listeners.LayoutReadyListener;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;

import com.fennotro.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

import forms.FormUtils;
import app.callbacks.AppConstants;

import profile.ProfileLoader;

public class TodaysSalesReport extends AppCompatActivity implements DataLoadListener, ResponseListener {

    public EditText fromDateField, toDateField;
    public Button searchButton;
    public TextView userNameText, userBalanceText, userCodeText;
    public GridLayout summaryGrid;
    public ImageView loadingImage;

    @Override
    public void onRefresh() {
        // A new profile request goes out only when the user id is not blank after trimming. It
        // uses ApiRequestTask kind 4 with the id appended directly to baseUrl.
        if (!AppUtils.userProfile.userId.trim().equals(""))
            new ApiRequestTask(this, 4).execute(AppConstants.baseUrl + AppUtils.userProfile.userId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_todays_sales_report);

        getSupportActionBar().setTitle(R.string.title_todays_sales_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        fromDateField = findViewById(R.id.fromDateField);
        toDateField = findViewById(R.id.toDateField);
        searchButton = findViewById(R.id.searchButton);

        userNameText = findViewById(R.id.userNameText);
        userBalanceText = findViewById(R.id.userBalanceText);
        userCodeText = findViewById(R.id.userCodeText);
        summaryGrid = findViewById(R.id.summaryGrid);
        loadingImage = findViewById(R.id.loadingImage);

        // This pattern uses the device's default locale and time zone. The click handlers and
        // loadSummary parse with the same pattern, so the field text must keep this shape for
        // their parses to succeed.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        fromDateField.setText(simpleDateFormat.format(new Date()));
        toDateField.setText(simpleDateFormat.format(new Date()));

        // The name is the first and last name joined by one space. These three texts are set once
        // here from the profile values held at creation.
        userNameText.setText(AppUtils.userProfile.firstName + " " + AppUtils.userProfile.lastName);
        userBalanceText.setText(AppUtils.userProfile.balance);
        userCodeText.setText(AppUtils.userProfile.userCode);

        new ProfileLoader(this, this, this, Boolean.FALSE).load();

        ViewUtils.setupViews(fromDateField, toDateField, searchButton);
        // The first request goes out at once with today's date in both fields, so the first
        // summary covers only the current day.
        loadSummary();
    }

    /**
     * Seeds the picker with the from-field's date, or with today when the field is empty. If the
     * text does not parse, the date comes from FormUtils.handleParseError instead.
     */
    public void onFromDateClick(View view) {
        final Calendar calendar = Calendar.getInstance();
        if(!FormUtils.isEmpty(fromDateField, "")){
            Date date;
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(fromDateField.getText().toString().trim());
            } catch (ParseException e) {
                date = FormUtils.handleParseError(e);
            }
            calendar.setTime(date);
        }
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which is the form DatePickerDialog expects, so no
        // adjustment is needed.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // The second argument to DatePickerListener is 0 here and 1 in onToDateClick. That
        // argument is the only difference between the two pickers.
        DatePickerDialog datePickerDialog= new DatePickerDialog(this, new DatePickerListener(this, 0), year, month, day);
        FormUtils.setupDatePicker(datePickerDialog.getDatePicker(), datePickerDialog);
    }

    /**
     * Mirrors onFromDateClick for the to-field, seeding from that field's date or from today.
     */
    public void onToDateClick(View view) {
        final Calendar calendar = Calendar.getInstance();
        if(!FormUtils.isEmpty(toDateField, "")){
            Date date;
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(toDateField.getText().toString().trim());
            } catch (ParseException e) {
                date = FormUtils.handleParseError(e);
            }
            calendar.setTime(date);
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog datePickerDialog= new DatePickerDialog(this, new DatePickerListener(this, 1), year, month, day);
        FormUtils.setupDatePicker(datePickerDialog.getDatePicker(), datePickerDialog);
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
            // The server replies with the bare text "1" when the range has no transactions. This
            // is checked before parsing because "1" is not a JSON object.
            if (response.equals("1")) {
                AppUtils.showToast(this, getResources().getString(R.string.no_transactions_for_selected_dates));
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Every one of these eight keys must be present. A missing key makes getString
                    // throw into the outer catch, so showSummaryRows is not called and the grid
                    // keeps its previous cells.
                    String opening_balance = jsonObject.getString("opening_balance");
                    String closing_balance = jsonObject.getString("closing_balance");
                    String transaction = jsonObject.getString("total_recharge");
                    String add_balance = jsonObject.getString("add_balance");
                    String transfer_balance = jsonObject.getString("transfer_amt");
                    String refund = jsonObject.getString("refund_amt");
                    String commission = jsonObject.getString("commission");
                    String surcharge = jsonObject.getString("surcharge");

                    // Each amount falls back to zero when its text is not a valid decimal, such as
                    // "" or "null". A single bad field then shows 0.00 instead of losing the whole
                    // summary.
                    BigDecimal openingBalance;
                    try {
                        openingBalance = new BigDecimal(opening_balance);
                    } catch (Exception e) {
                        openingBalance = BigDecimal.ZERO;
                    }
                    BigDecimal closingBalance;
                    try {
                        closingBalance = new BigDecimal(closing_balance);
                    } catch (Exception e) {
                        closingBalance = BigDecimal.ZERO;
                    }
                    BigDecimal transactionBalance;
                    try {
                        transactionBalance = new BigDecimal(transaction);
                    } catch (Exception e) {
                        transactionBalance = BigDecimal.ZERO;
                    }
                    BigDecimal addBalance;
                    try {
                        addBalance = new BigDecimal(add_balance);
                    } catch (Exception e) {
                        addBalance = BigDecimal.ZERO;
                    }
                    BigDecimal transferBalance;
                    try {
                        transferBalance = new BigDecimal(transfer_balance);
                    } catch (Exception e) {
                        transferBalance = BigDecimal.ZERO;
                    }
                    BigDecimal refundAmount;
                    try {
                        refundAmount = new BigDecimal(refund);
                    } catch (Exception e) {
                        refundAmount = BigDecimal.ZERO;
                    }
                    BigDecimal commissionAmount;
                    try {
                        commissionAmount = new BigDecimal(commission);
                    } catch (Exception e) {
                        commissionAmount = BigDecimal.ZERO;
                    }
                    BigDecimal surchargeAmount;
                    try {
                        surchargeAmount = new BigDecimal(surcharge);
                    } catch (Exception e) {
                        surchargeAmount = BigDecimal.ZERO;
                    }

                    // The rows follow a fixed order: opening, closing, added, transfer, total
                    // recharge, refund, commission, surcharge. This is the order of the grid
                    // cells, so total_recharge appears fifth even though it is parsed third.
                    ArrayList<HashMap<String, String>> arrayList = new ArrayList<>();
                    HashMap<String, String> map1 = new HashMap<>();
                    map1.put("title", getResources().getString(R.string.opening_balance));
                    // Rounding to two places with HALF_UP turns "12.345" into "12.35" and "7" into
                    // "7.00".
                    map1.put("value", openingBalance.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    arrayList.add(map1);
                    HashMap<String, String> map2 = new HashMap<>();
                    map2.put("title", getResources().getString(R.string.closing_balance));
                    map2.put("value", closingBalance.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    arrayList.add(map2);
                    HashMap<String, String> map3 = new HashMap<>();
                    map3.put("title", getResources().getString(R.string.balance_added));
                    map3.put("value", addBalance.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    arrayList.add(map3);
                    HashMap<String, String> map4 = new HashMap<>();
                    map4.put("title", getResources().getString(R.string.sales_fund_transfer));
                    map4.put("value", transferBalance.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    arrayList.add(map4);
                    HashMap<String, String> map5 = new HashMap<>();
                    map5.put("title", getResources().getString(R.string.total_recharge));
                    map5.put("value", transactionBalance.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    arrayList.add(map5);
                    HashMap<String, String> map6 = new HashMap<>();
                    map6.put("title", getResources().getString(R.string.sales_refund));
                    map6.put("value", refundAmount.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    arrayList.add(map6);
                    HashMap<String, String> map7 = new HashMap<>();
                    map7.put("title", getResources().getString(R.string.commission_label));
                    map7.put("value", commissionAmount.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    arrayList.add(map7);
                    HashMap<String, String> map8 = new HashMap<>();
                    map8.put("title", getResources().getString(R.string.surcharge_label));
                    map8.put("value", surchargeAmount.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    arrayList.add(map8);
                    showSummaryRows(arrayList);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Each call first removes all existing cells, so a new search replaces the grid instead of
     * appending to it.
     */
    public void showSummaryRows(ArrayList<HashMap<String, String>> array) {
        summaryGrid.removeAllViews();
        for (HashMap<String, String> map : array) {
            // Inflating with no parent drops the layout params from the item's XML root. The
            // GridLayout.LayoutParams built below supplies them instead.
            View view = LayoutInflater.from(this).inflate(R.layout.layout_sales_summary, null);
            TextView title = view.findViewById(R.id.title_text_view);
            TextView value = view.findViewById(R.id.value_text_view);
            // Both keys must be in every map; the maps built in onResponse always have both.
            title.setText(map.get("title").toString());
            value.setText(map.get("value").toString());

            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            // An UNDEFINED start lets the grid place each cell in the next free position. Weight 1
            // shares the spare width equally among the columns, so the number of rows depends on
            // the grid's column count.
            params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            summaryGrid.addView(view, params);
        }

        // The listener is attached after the new cells are added, so the layout passes it sees
        // include them.
        summaryGrid.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this, 0));
    }

    /**
     * Converts each non-empty field from day/month/year text to year-month-day text.
     * SimpleDateFormat parses leniently by default, so an out-of-range day rolls into the next
     * month instead of failing.
     */
    public void loadSummary() {
        HashMap<String, String> map = new HashMap<>();
        String fromDate = "";
        if (!FormUtils.isEmpty(fromDateField, "")) {
            Date fromDateObject;
            try {
                fromDateObject = new SimpleDateFormat("dd/MM/yyyy").parse(fromDateField.getText().toString().trim());
                fromDate = new SimpleDateFormat("yyyy-MM-dd").format(fromDateObject);
            } catch(ParseException e){
                // A field that fails to parse leaves its value as the empty string.
                e.printStackTrace();
            }
        }
        String toDate = "";
        if (!FormUtils.isEmpty(toDateField, "")) {
            Date toDateObject;
            try {
                toDateObject = new SimpleDateFormat("dd/MM/yyyy").parse(toDateField.getText().toString().trim());
                toDate = new SimpleDateFormat("yyyy-MM-dd").format(toDateObject);
            } catch(ParseException e){
                e.printStackTrace();
            }
        }
        // Both keys are always sent, encrypted, even when a date is empty or could not be parsed.
        map.put("from_date", AppUtils.encryptString(fromDate));
        map.put("to_date", AppUtils.encryptString(toDate));
        // The reply comes back to onResponse above, because this activity is also the listener.
        new ServerRequest(TodaysSalesReport.this, this, ApiUrls.salesReportUrl, map, this, true).send();
    }

    /**
     * Re-reads both date fields on every tap, so whatever the pickers or the user last wrote is
     * what gets sent.
     */
    public void onSearchClick(View view) {
        loadSummary();
    }
}
