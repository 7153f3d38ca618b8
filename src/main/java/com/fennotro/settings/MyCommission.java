/*
 * Loads the user's commission rows once at start and builds one checkable chip per distinct
 * service type from the reply. The list adapter receives the full row list, and chip changes are
 * handed to ChipFilterListener. A failed reply leaves the screen as it is.
 */
package com.fennotro.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;

import app.banking.ui.RecordAdapter;
import app.ui.ChipFilterListener;
import app.ui.CommissionRecord;
import app.util.ApiUrls;
import app.util.ResponseListener;

import com.fennotro.R;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The user's own commission per operator (MY_COMMISSION: [{details_id, operator_name,
 * service_type, commission_surcharge, is_surcharge, is_flat, operator_id, operator_image,
 * service_id}]), filtered by service type chips. A row's button shows its commission slabs.
 */
public class MyCommission extends AppCompatActivity implements ResponseListener {

    public ListView listView;
    public View emptyView;
    public ChipGroup chipGroup;
    /**
     * Rebuilt on each reply, so it always matches the last successful load.
     */
    public ArrayList commissionList = new ArrayList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_commission);
        getSupportActionBar().setTitle(R.string.my_commission);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = findViewById(R.id.listView);
        emptyView = findViewById(R.id.emptyView);
        chipGroup = findViewById(R.id.chipGroup);
        // Chip filtering runs in ChipFilterListener; this screen only builds the chips.
        chipGroup.setOnCheckedChangeListener(new ChipFilterListener(this));

        // The request sends an empty parameter map; the server works out the user on its own.
        new ServerRequest(this, this, ApiUrls.MY_COMMISSION, new java.util.HashMap<>(), this, true).send();
    }

    @Override
    public void onResponse(String response, boolean failed) {
        if (failed) {
            return;
        }
        commissionList = new ArrayList();
        // Service types are kept in first-seen order without duplicates. For example, rows typed
        // Mobile, DTH and Mobile give two chips: Mobile, then DTH.
        ArrayList<String> serviceTypes = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                CommissionRecord record = new CommissionRecord();
                // getString throws on a missing key, which ends parsing. Rows added before it are
                // kept, and chips are still built for their types.
                record.detailsId = object.getString("details_id");
                record.operatorName = object.getString("operator_name");
                record.serviceType = object.getString("service_type");
                record.commissionSurcharge = object.getString("commission_surcharge");
                record.isSurcharge = object.getString("is_surcharge");
                record.isFlat = object.getString("is_flat");
                record.operatorId = object.getString("operator_id");
                record.operatorImage = object.getString("operator_image");
                record.serviceId = object.getString("service_id");
                commissionList.add(record);
                if (!serviceTypes.contains(record.serviceType)) {
                    serviceTypes.add(record.serviceType);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Old chips are removed first so a repeated reply does not duplicate them.
        chipGroup.removeAllViews();
        for (String serviceType : serviceTypes) {
            Chip chip = new Chip(this);
            // ChipGroup tracks checked chips by view id, so each generated chip needs its own
            // unique id.
            chip.setId(View.generateViewId());
            chip.setText(serviceType);
            chip.setCheckable(true);
            chipGroup.addView(chip);
        }
        listView.setAdapter(new RecordAdapter(this, this, commissionList));
        // The empty view appears when no row was parsed, whether because the reply was empty or
        // because parsing failed at the first row.
        listView.setEmptyView(emptyView);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
