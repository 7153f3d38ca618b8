/*
 * Loads the full member list once on open and shows it in a searchable list. onCreate shows the
 * shimmer and posts a request with no parameters. onResponse turns each JSON object into a string
 * map with fixed keys and hands the list to a CallPermissionHelper adapter. Only after that does
 * it attach the search query listener to that adapter.
 */
package com.fennotro.reports;

import com.fennotro.R;
import app.dialog.DispatchingClickListener;

import app.adapter.SearchQueryListener;

import app.util.ResponseListener;
import app.util.ApiUrls;

import app.reports.CallPermissionHelper;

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
public class MemberReport extends AppCompatActivity implements ResponseListener {

    public ListView resultList;
    public SearchView searchView;
    public RelativeLayout emptyLayout;
    public ShimmerFrameLayout shimmerLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_report);

        getSupportActionBar().setTitle(R.string.title_member_report);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        resultList = findViewById(R.id.member_list);
        searchView = findViewById(R.id.search_view);
        emptyLayout = findViewById(R.id.empty_layout);
        shimmerLayout = findViewById(R.id.shimmer_layout);

        // The click listener is set up front, but query text is not wired to anything until
        // onResponse installs the SearchQueryListener.
        searchView.setOnClickListener(new DispatchingClickListener(this, 14));

        resultList.setVisibility(View.GONE);
        shimmerLayout.setVisibility(View.VISIBLE);

        // The request map is empty and the progress flag false; the shimmer shown above is the
        // loading indicator.
        HashMap<String, String> request = new HashMap<>();
        new ServerRequest(MemberReport.this, MemberReport.this, ApiUrls.MEMBER_LIST_URL, request, this, false).send();
    }

    @Override
    public void onResponse(String response, boolean isError) {
        // On an error nothing changes here, so the shimmer stays visible and the list stays
        // hidden.
        if (!isError) {
            resultList.setVisibility(View.VISIBLE);
            ArrayList<HashMap<String, String>> memberList = AmountFormatter.stopShimmerAndCreateList(shimmerLayout, View.GONE);
            try {
                // The catch takes any Exception, so a missing first_name, last_name, mobile or
                // wallet_balance ends the loop, and members parsed before it are still listed.
                JSONArray jsonArray = new JSONArray(response);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String firstName = jsonObject.getString("first_name");
                    String lastName = jsonObject.getString("last_name");
                    String mobileNumber = jsonObject.getString("mobile");
                    String walletBalance = jsonObject.getString("wallet_balance");
                    // business_name, customer_display_id, package_name and customer_id are
                    // optional and default to an empty string when the key is absent.
                    String businessName = jsonObject.has("business_name") ? jsonObject.getString("business_name") : "";

                    // An unparsable wallet_balance shows as 0.00; other balances are fixed to two
                    // places HALF_UP, e.g. "10.005" becomes "10.01".
                    BigDecimal wallet = BigDecimal.ZERO;
                    try {
                        wallet = new BigDecimal(walletBalance);
                    } catch (Exception ignored) { }

                    String customerDisplayId = jsonObject.has("customer_display_id") ? jsonObject.getString("customer_display_id") : "";
                    String packageName = jsonObject.has("package_name") ? jsonObject.getString("package_name") : "";
                    String customerId = jsonObject.has("customer_id") ? jsonObject.getString("customer_id") : "";

                    // Each row is a map with these seven keys, and member_name joins first and
                    // last name with one space.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("member_name", firstName + " " + lastName);
                    map.put("mobile_number", mobileNumber);
                    map.put("balance", wallet.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    map.put("business_name", businessName);
                    map.put("customer_display_id", customerDisplayId);
                    map.put("package_name", packageName);
                    map.put("customer_id", customerId);

                    memberList.add(map);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            CallPermissionHelper adapter = new CallPermissionHelper(this, MemberReport.this, memberList);
            resultList.setAdapter(adapter);
            resultList.setEmptyView(emptyLayout);

            // The query listener is bound to this adapter instance, so filtering exists only once
            // a successful response has arrived.
            searchView.setOnQueryTextListener(new SearchQueryListener(adapter, 11));
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation is handled as a back press.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
