/*
 * Loads and edits the per-service commission rows of one package. onCreate sends the package id to
 * PACKAGE_DETAILS with currentAction set to loadAction. onResponse uses currentAction to decide
 * whether a reply is package data or a save result. Package data becomes one ResultHolder per
 * service, pairing a ServiceStatus with its PackageDetails rows, shown through a DisputeAdapter.
 * Rows edited in EditPackageDetails come back through onActivityResult, replace that service's
 * rows in place and add its position to selectedPositions.
 */
package com.fennotro.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;

import app.adapter.DisputeAdapter;
import app.ui.ResultHolder;
import app.util.ApiUrls;
import app.util.AppUtils;
import app.util.MultiCallback;
import app.util.PackageData;
import app.util.PackageDetails;
import app.util.ResponseListener;
import app.util.ServiceStatus;

import com.fennotro.R;

import dialogs.ConfirmDialogBuilder;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The commission rows of one package (extra "Package"), grouped by service (PACKAGE_DETAILS
 * {package_id}: [{service_id, service_name, image, details: [{details_id, operator_name, image,
 * status, type, is_flat_percent, commission_surcharge, charge_mode}]}]). A service row opens its
 * rows in EditPackageDetails; edited services get a check mark; save sends every row
 * (UPDATE_PACKAGE_URL, bare 1 saved, 2 failed).
 */
public class EditPackage extends AppCompatActivity implements ResponseListener {

    public ListView listView;
    public Button saveButton;
    public PackageData packageData;
    /**
     * Raw list of ResultHolder objects, one per service in reply order. Its positions are the ones
     * stored in selectedPositions.
     */
    public ArrayList packageGroups = new ArrayList();
    /**
     * Indexes into packageGroups of services whose rows came back edited. onActivityResult keeps
     * it free of duplicates.
     */
    public ArrayList<Integer> selectedPositions = new ArrayList<>();
    public final Integer loadAction = 1, updateAction = 2;
    /**
     * Tells onResponse which request the incoming reply answers. It must be set before each
     * request is sent, because a reply carries no marker of its own.
     */
    public Integer currentAction = 0;
    public DisputeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_package);
        getSupportActionBar().setTitle(R.string.edit_package);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView = findViewById(R.id.listView);
        saveButton = findViewById(R.id.saveButton);
        packageData = (PackageData) getIntent().getSerializableExtra("Package");
        if (packageData != null) {
            getSupportActionBar().setTitle(packageData.packageName);
        }

        HashMap<String, String> params = new HashMap<>();
        // With no Package extra, a request is still sent, using an encrypted empty string as the
        // id.
        params.put("package_id", AppUtils.encryptString(packageData == null ? "" : packageData.id));
        currentAction = loadAction;
        new ServerRequest(this, this, ApiUrls.PACKAGE_DETAILS, params, this, true).send();
    }

    public void onSaveClick(View view) {
        ConfirmDialogBuilder builder = new ConfirmDialogBuilder(this);
        builder.setTitle(getResources().getString(R.string.edit_package));
        builder.setMessage(getResources().getString(R.string.save_package_changes));
        // The dialog cannot be cancelled, so it closes only through the yes or no button.
        builder.cancelable = false;
        // Yes hands off to MultiCallback with code 0; no goes to DialogCancelListener with code 2.
        builder.setPositiveButton(getResources().getString(R.string.yes), R.drawable.ic_check, new MultiCallback(this, 0));
        builder.setNegativeButton(getResources().getString(R.string.no), R.drawable.ic_close, new dialogs.DialogCancelListener(2));
        builder.build().show();
    }

    @Override
    public void onResponse(String response, boolean failed) {
        if (failed) {
            return;
        }
        // A save reply is a bare code. 1 closes the screen with RESULT_OK, 2 shows an error and
        // keeps the edits, and any other text is ignored.
        if (currentAction.equals(updateAction)) {
            if (response.equals("1")) {
                AppUtils.showToast(this, getResources().getString(R.string.package_updated_successfully));
                setResult(RESULT_OK);
                finish();
            } else if (response.equals("2")) {
                AppUtils.showToast(this, getResources().getString(R.string.unable_to_update_package));
            }
            return;
        }
        // The list is replaced rather than cleared, so after a parse failure only the services
        // read before it are shown.
        packageGroups = new ArrayList();
        try {
            JSONArray services = new JSONArray(response);
            for (int i = 0; i < services.length(); i++) {
                JSONObject service = services.getJSONObject(i);
                ServiceStatus status = new ServiceStatus();
                status.serviceId = service.getString("service_id");
                status.serviceName = service.getString("service_name");
                // packageName is filled with the service name too, so the same value is available
                // under either field.
                status.packageName = status.serviceName;
                status.image = service.optString("image", "");
                ArrayList rows = new ArrayList();
                JSONArray details = service.getJSONArray("details");
                for (int j = 0; j < details.length(); j++) {
                    JSONObject row = details.getJSONObject(j);
                    PackageDetails item = new PackageDetails();
                    item.detailsId = row.getString("details_id");
                    item.name = row.getString("operator_name");
                    item.image = row.optString("image", "");
                    item.status = row.getString("status");
                    item.type = row.getString("type");
                    item.isFlatPercent = row.getString("is_flat_percent");
                    item.commissionSurcharge = row.getString("commission_surcharge");
                    // charge_mode defaults to 1 when absent. The other detail fields are required,
                    // and a missing one throws.
                    item.chargeMode = row.optString("charge_mode", "1");
                    // fillFromRow runs only after every field of the item has been assigned.
                    item.fillFromRow();
                    rows.add(item);
                }
                ResultHolder holder = new ResultHolder();
                holder.status = status;
                holder.items = rows;
                packageGroups.add(holder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter = new DisputeAdapter(this, this, packageGroups);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK and non-null data is handled. A child that never set
        // RESULT_OK changes nothing.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            String serviceId = data.getStringExtra("ServiceID");
            ArrayList rows = (ArrayList) data.getSerializableExtra("PackageList");
            for (int i = 0; i < packageGroups.size(); i++) {
                ResultHolder holder = (ResultHolder) packageGroups.get(i);
                // Groups are matched by serviceId string. A null PackageList leaves the group
                // unchanged and unmarked.
                if (holder.status.serviceId.equals(serviceId) && rows != null) {
                    holder.items = rows;
                    if (!selectedPositions.contains(i)) {
                        selectedPositions.add(i);
                    }
                }
            }
            // adapter is still null if the load reply has not arrived yet.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
