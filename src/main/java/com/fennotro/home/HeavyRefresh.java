/*
 * onCreate reads the operator id, the operator name and an optional number from the intent.
 * onSubmitClick checks the number and posts it together with the operator id, both encrypted.
 * onResponse builds a non-cancelable dialog around the server's message. The operator id is kept
 * in a field because the request is only built when the user submits.
 */
package com.fennotro.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;

import com.fennotro.R;

import java.util.HashMap;

import org.json.JSONObject;

import app.adapter.ActionClickListener;
import app.util.ApiUrls;
import app.util.AppUtils;
import app.util.ResponseListener;
import base.AlertDialog2;
import base.AlertDialogBuilder;

/**
 * DTH box refresh ("heavy refresh") for the operator in "OperatorID": the customer's DTH number
 * (prefilled from "Number") is sent to HEAVY_REFRESH_URL, which answers {status, message}. The
 * message is shown in a dialog; its OK closes this screen when status is "1".
 */
public class HeavyRefresh extends AppCompatActivity implements ResponseListener {

    public TextView operatorNameField;
    public EditText numberInput;
    public Button submitButton;
    public String operatorId;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heavy_refresh);
        getSupportActionBar().setTitle(R.string.box_refresh);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        operatorNameField = findViewById(R.id.operatorNameField);
        numberInput = findViewById(R.id.numberInput);
        submitButton = findViewById(R.id.submitButton);

        Intent intent = getIntent();
        operatorId = intent.getStringExtra("OperatorID");
        operatorNameField.setText(intent.getStringExtra("OperatorName"));
        // Without a "Number" extra the field stays empty for the customer to type in.
        if (intent.hasExtra("Number")) {
            numberInput.setText(intent.getStringExtra("Number"));
        }
    }

    public void onSubmitClick(View view) {
        String number = numberInput.getText().toString().trim();
        // A blank or spaces-only entry stops here with an error on the field, and no request is
        // sent.
        if (number.equals("")) {
            numberInput.setError(getResources().getString(R.string.enter_dth_number));
            numberInput.requestFocus();
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("operator_id", AppUtils.encryptString(operatorId));
        map.put("number", AppUtils.encryptString(number));
        new ServerRequest(this, this, ApiUrls.HEAVY_REFRESH_URL, map, this, true).send();
    }

    @Override
    public final void onResponse(String result, boolean isError) {
        // Nothing is shown when the request fails.
        if (isError) return;
        try {
            JSONObject object = new JSONObject(result);
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_recharge_message, null);
            ((TextView) view.findViewById(R.id.tvRechargeMessage)).setText(object.getString("message"));
            AlertDialogBuilder builder = new AlertDialogBuilder(this);
            // Back and taps outside the dialog do not dismiss it.
            builder.setCancelable(false);
            builder.setView(view);
            AlertDialog2 dialog = builder.create();
            dialog.show();
            // The OK listener is attached after show() and receives both the dialog and the
            // reply's status string.
            view.findViewById(R.id.btnOk).setOnClickListener(new ActionClickListener(this, dialog, object.getString("status"), 3));
        } catch (Exception e) {
            // A reply that is not JSON, or that lacks "message", fails before the dialog is built,
            // so no dialog appears.
            e.printStackTrace();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
