/*
 * Shows a list of earning transactions fetched from the server and lets the user filter them by
 * number and by date range. onCreate sends a first request carrying only the encrypted session
 * token. onSearchClick resends it with the number and the two dates, each encrypted. Both requests
 * report back to onResponse, which turns the JSON array into PaymentItem rows, sums the credit and
 * recharge amounts into two totals and binds a TransactionAdapter. The two date fields are filled
 * through DatePickerDialogs whose DateSetListener is tagged 0 for the from field and 1 for the to
 * field.
 */
package com.fennotro.reports;

import app.adapter.AdapterItemClickListener;

import app.util.ApiUrls;
import app.util.AppUtils;
import app.util.ResponseListener;
import app.util.TransactionAdapter;
import app.util.ViewUtils;

import app.reports.DateSetListener;
import app.reports.PaymentItem;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ServerRequest;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.fennotro.R;

import androidx.appcompat.app.AppCompatActivity;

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
public class MyEarning extends AppCompatActivity implements ResponseListener {

    /**
     * These views are looked up in onCreate, and the click handlers and onResponse read them
     * afterwards, so they must not run before onCreate.
     */
    public ListView listView;
    public EditText fromDateInput, toDateInput, numberInput;
    public TextView totalRechargeView, totalCreditView;
    public Button searchButton;
    public RelativeLayout emptyView;
    public ShimmerFrameLayout shimmerLayout;

    /**
     * Treats the action bar's up arrow like the back key.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_earning);

        getSupportActionBar().setTitle(R.string.my_earning);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = findViewById(R.id.listView);
        fromDateInput = findViewById(R.id.fromDateInput);
        toDateInput = findViewById(R.id.toDateInput);
        numberInput = findViewById(R.id.numberInput);
        searchButton = findViewById(R.id.searchButton);
        totalCreditView = findViewById(R.id.totalCreditView);
        totalRechargeView = findViewById(R.id.totalRechargeView);
        emptyView = findViewById(R.id.emptyView);
        shimmerLayout = findViewById(R.id.shimmerLayout);

        // SOFT_INPUT_STATE_ALWAYS_HIDDEN keeps the keyboard closed when the screen gains focus,
        // even though it opens with text fields.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The first load sends only "id", with no number or date keys, unlike onSearchClick.
        HashMap<String, String> params = new HashMap<>();
        params.put("id", AppUtils.encryptString(AppUtils.sessionToken));

        // The shimmer placeholder stays up until a successful response makes the list visible; on
        // an error response nothing changes, so the shimmer remains.
        listView.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);
        new ServerRequest(MyEarning.this, this, ApiUrls.myEarningUrl, params, this, false).send();

        ViewUtils.setUpDateFilter(fromDateInput, toDateInput, searchButton);
    }

    /**
     * Seeds the picker with the date already typed in the from field, or with today when the field
     * is empty.
     */
    public void onFromDateClick(View view) {
        Calendar calendar = Calendar.getInstance();
        if (!FormUtils.textEquals(fromDateInput, "")) {
            Date date;
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(fromDateInput.getText().toString().trim());
            } catch (ParseException e) {
                // If the field text does not match dd/MM/yyyy, the date returned by
                // FormUtils.dateOnError is used instead.
                date = FormUtils.dateOnError(e);
            }
            calendar.setTime(date);
        }

        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from zero, and so does DatePickerDialog's month argument, so it
        // passes straight through: a field reading 05/03/… opens on month index 2, day 5.
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        // Tag 0 tells the shared DateSetListener that this picker belongs to the from field.
        DatePickerDialog datePicker = new DatePickerDialog(MyEarning.this, new DateSetListener(this, 0), year, month, day);
        FormUtils.showDatePicker(datePicker.getDatePicker(), datePicker);
    }

    /**
     * Same as onFromDateClick, but for the to field, with listener tag 1.
     */
    public void onToDateClick(View view) {
        Calendar calendar = Calendar.getInstance();
        if (!FormUtils.textEquals(toDateInput, "")) {
            Date date;
            try {
                date = new SimpleDateFormat("dd/MM/yyyy").parse(toDateInput.getText().toString().trim());
            } catch (ParseException e) {
                date = FormUtils.dateOnError(e);
            }
            calendar.setTime(date);
        }

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePicker = new DatePickerDialog(MyEarning.this, new DateSetListener(this, 1), year, month, day);
        FormUtils.showDatePicker(datePicker.getDatePicker(), datePicker);
    }

    public void onSearchClick(View view) {
        HashMap<String, String> params = new HashMap<>();
        params.put("id", AppUtils.encryptString(AppUtils.sessionToken));
        // An empty number field is sent as the encryption of "" rather than left out, so the
        // server always gets all four keys.
        params.put("number", FormUtils.textEquals(numberInput, "") ? AppUtils.encryptString("") : AppUtils.encryptString(numberInput.getText().toString().trim()));

        // Both dates start as "", so an empty field or one that fails to parse is sent as an
        // encrypted empty string.
        String fromDate = "", toDate = "";
        if (!FormUtils.textEquals(fromDateInput, "")) {
            try {
                // SimpleDateFormat is lenient by default, so out-of-range input such as day 32
                // rolls into the next month instead of throwing. Text typed as 05/03/YYYY is sent
                // as YYYY-03-05.
                Date date = new SimpleDateFormat("dd/MM/yyyy").parse(fromDateInput.getText().toString().trim());
                fromDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        if (!FormUtils.textEquals(toDateInput, "")) {
            try {
                Date date = new SimpleDateFormat("dd/MM/yyyy").parse(toDateInput.getText().toString().trim());
                toDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        params.put("from_date", AppUtils.encryptString(fromDate));
        params.put("to_date", AppUtils.encryptString(toDate));
        // Uses the same endpoint as the first load, and the result comes back to onResponse in the
        // same way.
        new ServerRequest(MyEarning.this, this, ApiUrls.myEarningUrl, params, this, true).send();
    }

    @Override
    public final void onResponse(String response, boolean isError) {
        // Only a successful response changes the screen; the previous list and totals stay
        // otherwise.
        if (!isError) {
            listView.setVisibility(View.VISIBLE);
            ArrayList<PaymentItem> arrayList = AmountFormatter.hideAndNewList(shimmerLayout, View.GONE);

            // Both totals start at zero, so an empty array shows credit 0.00 and recharge 0.
            BigDecimal totalRecharge = BigDecimal.ZERO, totalCredit = BigDecimal.ZERO;
            try {
                // The body must be a top-level JSON array. A missing key makes getString throw,
                // which ends the loop: rows added before it stay, and the totals cover only those
                // rows.
                JSONArray jsonArray = new JSONArray(response);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // Every key read here must be present in each object, including the values
                    // that are read but not shown.
                    String rechargeNumber = jsonObject.getString("number");
                    String rechargeAmount = jsonObject.getString("recharge_amount");
                    String operatorId = jsonObject.getString("operator_id");
                    String operatorName = jsonObject.getString("operator_name");
                    String serviceType = jsonObject.getString("service");

                    String creditAmount = jsonObject.getString("credit_amount");
                    String debitAmount = jsonObject.getString("debit_amount");
                    String balance = jsonObject.getString("wallet_balance");
                    String type = jsonObject.getString("transaction_type");
                    String transactionId = jsonObject.getString("txn_id");
                    String remark = jsonObject.getString("remark");
                    String date = jsonObject.getString("recharge_date");
                    String customerName = jsonObject.getString("name");
                    String operatorImage = jsonObject.getString("icon");

                    // Text that is not a number, such as "null", counts as zero both in the row
                    // and in the total.
                    BigDecimal currentValue;
                    try {
                        currentValue = new BigDecimal(rechargeAmount);
                    } catch (Exception e) {
                        currentValue = BigDecimal.ZERO;
                    }

                    BigDecimal creditValue;
                    try {
                        creditValue = new BigDecimal(creditAmount);
                    } catch (Exception e) {
                        creditValue = BigDecimal.ZERO;
                    }

                    // If recharge_date does not parse, d keeps the current time, so the row shows
                    // the time the response was handled.
                    Date d = new Date();
                    try {
                        d = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // Turns 24-hour server time into 12-hour time with a marker: 13:05:00 becomes
                    // 01:05:00 PM, with the marker text following the default locale.
                    String actualDate = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(d);

                    // Android's getString returns the text "null" for a JSON null, and that is
                    // shown as a blank number.
                    if (rechargeNumber.equals("null")) {
                        rechargeNumber = "";
                    }

                    // A zero recharge amount is forced to "0" so that forms like "0.00" show
                    // plainly, while other values lose trailing zeros ("150.50" becomes "150.5").
                    // Credit always shows two decimals, rounded HALF_UP ("2.345" becomes "2.35").
                    PaymentItem paymentItem = new PaymentItem(
                            rechargeNumber,
                            (currentValue.signum() == 0) ? new BigDecimal(BigInteger.ZERO, 0).toPlainString() : currentValue.stripTrailingZeros().toPlainString(),
                            operatorId,
                            transactionId,
                            creditValue.setScale(2, RoundingMode.HALF_UP).toPlainString(),
                            operatorName,
                            serviceType,
                            actualDate,
                            customerName,
                            operatorImage
                    );
                    arrayList.add(paymentItem);

                    // The totals add the unrounded values and round credit only when shown: two
                    // rows of 0.005 each show 0.01, but the credit total reads 0.01, not 0.02.
                    totalCredit = totalCredit.add(creditValue);
                    totalRecharge = totalRecharge.add(currentValue);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            totalCreditView.setText(getResources().getString(R.string.credit_amount) + ": ₹ " + totalCredit.setScale(2, RoundingMode.HALF_UP).toPlainString());
            // The recharge total uses the same rule as each row: zero shows as "0", otherwise
            // trailing zeros are dropped.
            totalRechargeView.setText(getResources().getString(R.string.recharge_amount) + ": ₹ " + ((totalRecharge.signum() == 0) ? new BigDecimal(BigInteger.ZERO, 0).toPlainString() : totalRecharge.stripTrailingZeros().toPlainString()));

            TransactionAdapter adapter = new TransactionAdapter(MyEarning.this, arrayList, 3);
            listView.setAdapter(adapter);
            // The empty view also appears when parsing fails on the first object and the list ends
            // up empty.
            listView.setEmptyView(emptyView);

            listView.setOnItemClickListener(new AdapterItemClickListener(MyEarning.this, 6));
        }
    }

}
