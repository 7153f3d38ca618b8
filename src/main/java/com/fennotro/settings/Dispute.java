/*
 * Files a dispute against a transaction in three server round trips that share one listener.
 * onCreate loads the reasons into the dropdown. onSubmitClick checks the form and sends the
 * transaction id for validation; a positive validation reply triggers registration, and a
 * successful registration opens a dialog with the complaint number. onResponse picks its branch
 * only from the state field set just before each send, so each reply is read as belonging to
 * whichever request was sent last. When opened for DMT, both the validate and register requests
 * also carry an encrypted dispute_type of "2".
 */
package com.fennotro.settings;

import app.ui.NamedItem;

import app.util.ApiUrls;
import app.util.AppUtils;
import app.util.ResponseListener;
import app.util.ViewUtils;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.ServerRequest;

import com.google.android.material.textfield.TextInputEditText;
import com.fennotro.R;

import base.AlertDialogBuilder;
import base.BaseActivity;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import forms.FormUtils;
public class Dispute extends BaseActivity implements ResponseListener {

    // Tells which request the next response belongs to
    public Integer state = 0;
    /**
     * STATE_VALIDATE tags the VALIDATE_DISPUTE_TXN reply, STATE_REGISTER tags the REGISTER_DISPUTE
     * reply, and STATE_LOAD_TYPES tags the reasons list.
     */
    public final Integer STATE_REGISTER = 1, STATE_VALIDATE = 2, STATE_LOAD_TYPES = 3;
    public TextInputEditText transactionIdInput;
    public AutoCompleteTextView reasonDropdown, autoCompleteInput, reasonView;
    public TextView reasonText;
    public Button submitButton;
    public TextView complaintView;
    public Boolean isDmt = false;

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dispute);

        getSupportActionBar().setTitle(R.string.dispute);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        transactionIdInput = findViewById(R.id.transactionIdInput);
        reasonDropdown = findViewById(R.id.reasonDropdown);
        submitButton = findViewById(R.id.submitButton);
        complaintView = findViewById(R.id.complaintView);
        // All three fields and reasonText refer to the same dropdown view, so text read through
        // any of them is the dropdown's text.
        autoCompleteInput = reasonView = reasonDropdown; reasonText = reasonDropdown;

        Intent intent = getIntent();
        // A transaction id passed in the intent is filled in and the field is disabled so it
        // cannot be changed.
        if (intent.hasExtra("TransactionID")) {
            String transactionID = intent.getStringExtra("TransactionID");
            transactionIdInput.setText(transactionID);
            transactionIdInput.setEnabled(false);
        }

        if (intent.hasExtra("isDMT"))
            isDmt = intent.getBooleanExtra("isDMT", false);

        ViewUtils.styleView(submitButton);

        // Set before sending so that the reply is parsed as the reasons list.
        state = STATE_LOAD_TYPES;
        new ServerRequest(Dispute.this, this, ApiUrls.DISPUTE_REASONS, new HashMap<>(), this, true).send();
    }

    public void onSubmitClick(View view) {
        Boolean isValid = false;

        // The id is checked first and the complaint only when an id is present, so at most one
        // error shows per tap; the reason is not part of this check.
        if (FormUtils.inputEquals(transactionIdInput, "")) {
            transactionIdInput.setError(getResources().getString(R.string.please_enter_transaction_id));
            transactionIdInput.requestFocus();
        } else {
            if (FormUtils.textEquals(complaintView, "")) {
                AppUtils.showToast(Dispute.this, getResources().getString(R.string.please_enter_your_complaint));
            } else
                isValid = true;
        }

        if (isValid) {
            HashMap<String, String> params = new HashMap<>();
            FormUtils.putText(transactionIdInput, params, "txn_id");
            if (isDmt)
                params.put("dispute_type", AppUtils.encryptString("2"));

            state = STATE_VALIDATE;
            new ServerRequest(Dispute.this, Dispute.this, ApiUrls.VALIDATE_DISPUTE_TXN, params, Dispute.this, true).send();
        }
    }

    @Override
    public final void onResponse(String response, boolean error) {
        if (!error) {
            if (state.compareTo(STATE_REGISTER) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String status = jsonObject.getString("status");
                    String message = jsonObject.getString("message");
                    // Status "1" is the only success; any other status shows the server's message
                    // as a toast. A reply lacking status, message or, on success, complaint_no
                    // throws and is only printed.
                    if (status.equals("1")) {
                        String complaintNumber = jsonObject.getString("complaint_no");
                        showSuccessDialog(message, complaintNumber);
                    } else {
                        AppUtils.showToast(Dispute.this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (state.compareTo(STATE_VALIDATE) == 0) {
                // Registration reuses the transaction id and sends the complaint and the
                // dropdown's displayed text, each passed through encryptString; the reason's id is
                // not sent. When FormUtils.isValue(2, response) holds, the id field shows an error
                // instead, and any other reply does nothing.
                if (FormUtils.isValue(1, response)) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("complaint", AppUtils.encryptString(complaintView.getText().toString().trim()));
                    params.put("reason", AppUtils.encryptString(reasonDropdown.getText().toString().trim()));
                    FormUtils.putText(transactionIdInput, params, "txn_id");
                    if (isDmt)
                        params.put("dispute_type", AppUtils.encryptString("2"));

                    state = STATE_REGISTER;
                    new ServerRequest(Dispute.this, this, ApiUrls.REGISTER_DISPUTE, params, this, true).send();
                } else if (FormUtils.isValue(2, response)) {
                    transactionIdInput.setError(getResources().getString(R.string.transaction_id_is_not_valid));
                    transactionIdInput.requestFocus();
                }
            } else if (state.compareTo(STATE_LOAD_TYPES) == 0) {
                // A malformed element ends the loop; reasons read before it still reach the
                // dropdown.
                ArrayList<NamedItem> reasons = new ArrayList<>();
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String id = jsonObject.getString("id");
                        String comment = jsonObject.getString("comment");

                        NamedItem namedItem = new NamedItem();
                        namedItem.id = id;
                        namedItem.name = comment;
                        reasons.add(namedItem);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ArrayAdapter<NamedItem> adapter = new ArrayAdapter<>(Dispute.this, R.layout.my_listview_item_single_choice, R.id.textItemView, reasons);
                reasonDropdown.setAdapter(adapter);
                // Tapping the field opens the full list, so a reason can be picked without typing.
                reasonDropdown.setOnClickListener(view -> reasonDropdown.showDropDown());

                // Passing false to setText fills the field without filtering again, so the
                // dropdown does not reopen showing only the chosen item.
                reasonDropdown.setOnItemClickListener((parent, view, position, id) ->
                        reasonDropdown.setText(((NamedItem) parent.getItemAtPosition(position)).toString(), false)
                );
            }
        }
    }

    public final void showSuccessDialog(String message, String complaintNo) {
        AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(Dispute.this);
        // Not cancelable, so the OK button is the only way to close the dialog.
        alertDialogBuilder.setCancelable(false);
        View view = LayoutInflater.from(Dispute.this).inflate(R.layout.dispute_registered_dialog, null);

        TextView messageView = view.findViewById(R.id.messageView);
        TextView complaintNoView = view.findViewById(R.id.complaintNoView);
        AppCompatButton okButton = view.findViewById(R.id.okButton);

        messageView.setText(message);
        complaintNoView.setText(complaintNo);
        alertDialogBuilder.setView(view);
        Dialog dialog = alertDialogBuilder.create();
        // If show throws, the error is printed and the OK listener and styling below are still
        // applied to the view.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        okButton.setOnClickListener(v -> {
            dialog.dismiss();
            // When this screen was started from DisputeSummary, RESULT_OK makes that screen reload
            // its list.
            setResult(RESULT_OK);
            onBackPressed();
        });

        ViewUtils.styleView(okButton);
    }
}
