/*
 * Loads the available promo codes and shows them through PromocodeAdapter. onCreate stores the
 * recharge amount, operator id and service id from the intent on public fields, sends a request
 * with no parameters and adds an empty view. onResponse turns each JSON entry into a map of
 * strings, normalising the two amounts, and installs the adapter.
 */
package com.fennotro.home;

import com.fennotro.R;

import app.util.ResponseListener;
import app.util.ApiUrls;

import models.PromocodeAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.ServerRequest;

import androidx.appcompat.app.AppCompatActivity;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectPromocode extends AppCompatActivity implements ResponseListener {

    public ListView listView;
    /**
     * Only serviceId has a default, "". rechargeAmount and operatorId stay null unless both of
     * their extras are present.
     */
    public String rechargeAmount, operatorId, serviceId = "";

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_promocode);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();
        getSupportActionBar().setTitle(R.string.select_promo);

        listView = findViewById(R.id.listPromocode);

        Intent intent = getIntent();
        if (intent.hasExtra("recharge_amount") && intent.hasExtra("operator_id")) {
            rechargeAmount = intent.getStringExtra("recharge_amount");
            operatorId = intent.getStringExtra("operator_id");
        }
        if (intent.hasExtra("service_id")) {
            serviceId = intent.getStringExtra("service_id");
        }

        new ServerRequest(this, this, ApiUrls.PROMOCODES_URL, new HashMap<>(), this, true).send();

        // The empty view is inflated without a parent and added to the window content using the
        // list's layout params. It is then registered so it shows while the list has no rows.
        View emptyView = getLayoutInflater().inflate(R.layout.empty_layout, null);
        addContentView(emptyView, listView.getLayoutParams());
        listView.setEmptyView(emptyView);
    }

    @Override
    public final void onResponse(String result, boolean isError) {
        // This runs the same way for error replies. A reply that does not parse as a JSON array
        // leaves arrayList empty, so the empty view shows.
        ArrayList arrayList = new ArrayList();
        try {
            JSONArray array = new JSONArray(result);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                String promocodeId = obj.getString("promocode_id");
                String promocode = obj.getString("promocode");
                String description = obj.getString("description");
                String minAmount = obj.getString("min_amount");
                String isForFirstRecharge = obj.getString("is_for_first_recharge");
                String numberOfTimes = obj.getString("number_of_times");
                String cashback = obj.getString("cashback");
                String cashbackType = obj.getString("cashback_type");
                JSONArray types = obj.getJSONArray("operators");

                // A cashback or minimum amount that is not a number is treated as zero, and the
                // entry is still kept.
                BigDecimal cashbackInBD;
                try {
                    cashbackInBD = new BigDecimal(cashback);
                } catch (Exception e) {
                    cashbackInBD = BigDecimal.ZERO;
                }
                BigDecimal minimumAmountInBD;
                try {
                    minimumAmountInBD = new BigDecimal(minAmount);
                } catch (Exception e) {
                    minimumAmountInBD = BigDecimal.ZERO;
                }

                // Amounts are shown without trailing zeros; zero is shown as "0"
                HashMap<String, String> map = new HashMap<>();
                map.put("promocode_id", promocodeId);
                map.put("promocode", promocode);
                map.put("description", description);
                // For example, "100.00" strips to 1E+2 and prints as "100", "12.50" prints as
                // "12.5", and "0.00" takes the first branch and prints "0".
                map.put("min_amount", (minimumAmountInBD.signum() == 0 ? new BigDecimal(BigInteger.ZERO, 0)
                        : minimumAmountInBD.stripTrailingZeros()).toPlainString());
                map.put("is_for_first_recharge", isForFirstRecharge);
                map.put("number_of_times", numberOfTimes);
                map.put("cashback", (cashbackInBD.signum() == 0 ? new BigDecimal(BigInteger.ZERO, 0)
                        : cashbackInBD.stripTrailingZeros()).toPlainString());
                map.put("cashback_type", cashbackType);
                // The operators array is kept as its JSON text.
                map.put("operators", types.toString());
                arrayList.add(map);
            }
        } catch (Exception e) {
            // Entries parsed before a failure stay in the list and are still shown.
            e.printStackTrace();
        }

        PromocodeAdapter adapter = new PromocodeAdapter(this, this, arrayList);
        listView.setAdapter(adapter);
    }
}
