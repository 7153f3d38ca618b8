package com.fennotro.reports;

import app.core.CallbackAdapter;

import app.util.ApiCallback;
import app.util.ApiUrls;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;
import androidx.cardview.widget.CardView;

import com.fennotro.R;

import java.util.HashMap;

/**
 * Shows the recharge summary. The summary request is sent once in onCreate, and each of the four
 * click handlers opens TodaysSale with its own ReportType code.
 */
public class RechargeReport extends AppCompatActivity implements ApiCallback {

    public TextView summaryToday, summaryYesterday, summaryThisMonth, summaryLastMonth, summaryTotal, summaryCount, summaryCommission, summarySurcharge, summaryRefund;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_report);

        // === Action Bar setup ===
        getSupportActionBar().setTitle(R.string.title_recharge_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        summaryToday = findViewById(R.id.summaryToday);
        summaryYesterday = findViewById(R.id.summaryYesterday);
        summaryThisMonth = findViewById(R.id.summaryThisMonth);
        summaryLastMonth = findViewById(R.id.summaryLastMonth);
        summaryTotal = findViewById(R.id.summaryTotal);
        summaryCount = findViewById(R.id.summaryCount);
        summaryCommission = findViewById(R.id.summaryCommission);
        summarySurcharge = findViewById(R.id.summarySurcharge);
        summaryRefund = findViewById(R.id.summaryRefund);

        CardView quickActionsCard = findViewById(R.id.card_quick_actions);
        TextView labelText = findViewById(R.id.label_text);

        // The request is given callbackAdapter rather than this activity, and assigning target
        // links the adapter back to this activity.
        CallbackAdapter callbackAdapter = new CallbackAdapter(18, false);
        callbackAdapter.setTarget(this);
        // The summary request is sent with an empty parameter map.
        HashMap<String, String> map = new HashMap<>();
        new ServerRequest(this, this, ApiUrls.summaryUrl, map, callbackAdapter, Boolean.TRUE).send();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Handle the back button press in the Action Bar
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * All nine arguments are Strings, so a swapped argument still compiles. The order is the one
     * CallbackAdapter (kind 18) passes: commission, then each period's amount and count. The reply
     * has no total, surcharge or refund, so those views keep their layout text.
     */
    public final void showSummary(String commission, String today, String todayCount, String yesterday, String yesterdayCount, String thisMonth, String thisMonthCount, String lastMonth, String lastMonthCount) {
        summaryToday.setText(today);
        summaryYesterday.setText(yesterday);
        summaryThisMonth.setText(thisMonth);
        summaryLastMonth.setText(lastMonth);
        summaryCount.setText(todayCount);
        summaryCommission.setText(commission);
    }

    /**
     * TodaysSale reads the same codes 1 to 4 to pick its title, so change both sides together.
     */
    public void onTodaysRechargeClick(View view) {
        Intent intent = new Intent(RechargeReport.this, TodaysSale.class);
        intent.putExtra("ReportType", 1);
        startActivity(intent);
    }

    public void onYesterdaysRechargeClick(View view) {
        Intent intent = new Intent(RechargeReport.this, TodaysSale.class);
        intent.putExtra("ReportType", 2);
        startActivity(intent);
    }

    public void onThisMonthRechargeClick(View view) {
        Intent intent = new Intent(RechargeReport.this, TodaysSale.class);
        intent.putExtra("ReportType", 3);
        startActivity(intent);
    }

    public void onLastMonthRechargeClick(View view) {
        Intent intent = new Intent(RechargeReport.this, TodaysSale.class);
        intent.putExtra("ReportType", 4);
        startActivity(intent);
    }
}
