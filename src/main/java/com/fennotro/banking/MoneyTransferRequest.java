/*
 * Shows which of money transfer and AePS are already active and offers a button for each service
 * still to be activated. onCreate restores the static service list if needed and sets button
 * visibility from it. It then starts ApiRequest, whose onServiceStatus callback sets the title and
 * hides buttons for services that are active or disabled. Each button closes this screen and
 * reopens MoneyTransferInstructions with an extra limiting it to that one service. The static
 * service list is written to and read from the saved state so it survives a process restart.
 */
package com.fennotro.banking;

import app.listeners.ServiceStatusListener;

import app.util.ServiceStatus;
import app.util.ViewUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.fennotro.HomeActivity;
import com.fennotro.R;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;

import text.TextBuilder;
import app.services.ApiRequest;

public class MoneyTransferRequest extends AppCompatActivity implements ServiceStatusListener {

    public TextView titleText;
    public AppCompatButton dmtButton, aepsButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // serviceStatusList is a static field that a process restart loses; the saved one is
        // restored before the visibility checks below use it.
        if (savedInstanceState != null)
            HomeActivity.serviceStatusList = (ArrayList) savedInstanceState.getSerializable("SERVICE_STATUS");
        setContentView(R.layout.activity_money_transfer_request);

        getSupportActionBar().setTitle(R.string.service_activation);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().show();

        titleText = findViewById(R.id.titleText);
        dmtButton = findViewById(R.id.dmtButton);
        aepsButton = findViewById(R.id.aepsButton);

        HashMap<String, String> map = new HashMap<>();
        // ApiRequest reports back through onServiceStatus. The visibility checks below run right
        // away, and the callback can only hide buttons further.
        new ApiRequest(this, this, map, this).execute();

        // Service 9 is money transfer, service 16 is AePS
        if (ServiceStatus.isServiceEnabled(9, HomeActivity.serviceStatusList))
            dmtButton.setVisibility(View.VISIBLE);
        else dmtButton.setVisibility(View.GONE);
        if (ServiceStatus.isServiceEnabled(16, HomeActivity.serviceStatusList))
            aepsButton.setVisibility(View.VISIBLE);
        else aepsButton.setVisibility(View.GONE);

        ViewUtils.applyButtonStyle(dmtButton, aepsButton);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onServiceStatus(boolean dmtStatus, boolean aepsStatus) {
        invalidateOptionsMenu();

        // Title trace: both active gives "<money_transfer>/<aeps_service>". Only AePS gives the
        // AePS name with no slash. Neither gives an empty name inside active_services.
        String serviceName = "";
        if (dmtStatus) {
            serviceName = getResources().getString(R.string.money_transfer);
        }
        if (aepsStatus) {
            String aeps = getResources().getString(R.string.aeps_service);
            if (!serviceName.equals("")) serviceName += "/";
            serviceName = TextBuilder.from(serviceName).append(aeps).toString();
        }
        titleText.setText(getResources().getString(R.string.active_services, serviceName));

        // A button hidden here is never shown again by this callback. Buttons already hidden in
        // onCreate stay hidden even when both flags are false.
        if (dmtStatus || ServiceStatus.isServiceDisabled("DMT", HomeActivity.serviceStatusList))
            dmtButton.setVisibility(View.GONE);
        if (aepsStatus || ServiceStatus.isServiceDisabled("AePS", HomeActivity.serviceStatusList))
            aepsButton.setVisibility(View.GONE);
    }

    public void onDMTClick(View view) {
        // finish runs first, so Back from the instructions screen skips this one.
        finish();
        Intent intent = new Intent(this, MoneyTransferInstructions.class);
        intent.putExtra("DMTStatus", true);
        startActivity(intent);
    }

    public void onAEPSClick(View view) {
        finish();
        Intent intent = new Intent(this, MoneyTransferInstructions.class);
        intent.putExtra("AEPSStatus", true);
        startActivity(intent);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // serviceStatusList is a static field, so a process restart loses it and it is restored
        // from saved state (onCreate already restored it for its visibility checks).
        HomeActivity.serviceStatusList = (ArrayList) savedInstanceState.getSerializable("SERVICE_STATUS");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The list is stored before super, so it is in the bundle that onCreate and
        // onRestoreInstanceState read later.
        outState.putSerializable("SERVICE_STATUS", HomeActivity.serviceStatusList);
        super.onSaveInstanceState(outState);
    }
}
