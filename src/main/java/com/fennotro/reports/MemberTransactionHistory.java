/*
 * Lists members with their wallet balances as HistoryEntry objects, under a title chosen from the
 * launching intent. onCreate picks the title from the first boolean extra present, shows the
 * shimmer and posts a request with no parameters. onResponse converts each JSON object into a
 * HistoryEntry, hands the list to a RecordAdapter and attaches a search query listener. The
 * customerId, firstName, lastName and displayIdentifier it fills are the fields that
 * MemberProfitReport and MemberTransactionHistoryDetails read from their "Details" extra.
 */
package com.fennotro.reports;

import com.fennotro.R;
import app.dialog.DispatchingClickListener;

import app.adapter.SearchQueryListener;

import app.banking.ui.RecordAdapter;

import app.util.HistoryEntry;
import app.util.ResponseListener;
import app.util.ApiUrls;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SearchView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;

import com.facebook.shimmer.ShimmerFrameLayout;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.format.AmountFormatter;
public class MemberTransactionHistory extends AppCompatActivity implements ResponseListener {

    public ListView resultList;
    public SearchView searchView;
    public RelativeLayout emptyLayout;
    public ShimmerFrameLayout shimmerLayout;
    /**
     * Each flag defaults to false, and at most one is set, from the first matching extra in
     * onCreate; the request below does not include any of them.
     */
    public Boolean isProfitReport = false, isWalletTopupReport = false, isDownlineReport = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_transaction_history);

        getSupportActionBar().setTitle(R.string.title_member_transaction_history);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        resultList = findViewById(R.id.member_list);
        searchView = findViewById(R.id.search_view);
        emptyLayout = findViewById(R.id.empty_layout);
        shimmerLayout = findViewById(R.id.shimmer_layout);

        Intent intent = getIntent();
        // The else-if chain means only the first present extra counts: with both isProfitReport
        // and isWalletTopupReport, only the profit flag and title are applied.
        if (intent.hasExtra("isProfitReport")) {
            isProfitReport = intent.getBooleanExtra("isProfitReport", false);
            getSupportActionBar().setTitle(R.string.title_member_profit_report);
        } else if (intent.hasExtra("isWalletTopupReport")) {
            isWalletTopupReport = intent.getBooleanExtra("isWalletTopupReport", false);
            getSupportActionBar().setTitle(R.string.member_wallet_top_up);
        } else if (intent.hasExtra("isMyDownlineReport")) {
            isDownlineReport = intent.getBooleanExtra("isMyDownlineReport", false);
            getSupportActionBar().setTitle(R.string.my_downline);
        }

        searchView.setOnClickListener(new DispatchingClickListener(this, 15));

        resultList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);

        // The request is the same whichever flag or title applies.
        HashMap<String, String> request = new HashMap<>();
        new ServerRequest(MemberTransactionHistory.this, MemberTransactionHistory.this, ApiUrls.MEMBER_TRANSACTION_HISTORY_URL, request, this, false).send();
    }

    @Override
    public void onResponse(String response, boolean isError) {
        // An error response leaves the shimmer showing and the list hidden.
        if (!isError) {
            resultList.setVisibility(View.VISIBLE);
            ArrayList<HistoryEntry> memberList = AmountFormatter.stopShimmerAndCreateList(shimmerLayout, View.GONE);
            try {
                // Any exception, such as a missing customer_id, first_name, last_name,
                // wallet_balance or customer_display_id, stops the loop, and the entries built so
                // far are still shown.
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String customerId = jsonObject.getString("customer_id");
                    String firstName = jsonObject.getString("first_name");
                    String lastName = jsonObject.getString("last_name");
                    String balance = jsonObject.getString("wallet_balance");
                    String customerDisplayId = jsonObject.getString("customer_display_id");

                    // An unparsable wallet_balance becomes zero and shows as 0.00; balances are
                    // stored as two-place text, e.g. "99.999" becomes "100.00".
                    BigDecimal walletBalance = BigDecimal.ZERO;
                    try {
                        walletBalance = new BigDecimal(balance);
                    } catch (Exception ignored) { }

                    // business_name and mobile are optional and default to an empty string.
                    String businessName = jsonObject.has("business_name") ? jsonObject.getString("business_name") : "";
                    String mobileNumber = jsonObject.has("mobile") ? jsonObject.getString("mobile") : "";
                    String balanceText = walletBalance.setScale(2, RoundingMode.HALF_UP).toPlainString();

                    HistoryEntry entry = new HistoryEntry();
                    entry.customerId = customerId;
                    entry.firstName = firstName;
                    entry.lastName = lastName;
                    entry.displayIdentifier = customerDisplayId;
                    entry.businessName = businessName;
                    entry.mobile = mobileNumber;
                    entry.balance = balanceText;

                    memberList.add(entry);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The empty view is registered before the adapter, so an empty memberList shows
            // emptyLayout as soon as the adapter is set.
            resultList.setEmptyView(emptyLayout);
            RecordAdapter adapter = new RecordAdapter(this, MemberTransactionHistory.this, memberList);
            resultList.setAdapter(adapter);

            // Filtering is bound to this adapter and exists only after a successful response.
            searchView.setOnQueryTextListener(new SearchQueryListener(adapter, 12));
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
