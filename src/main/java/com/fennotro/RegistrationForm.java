/*
 * Collects and checks the shared self-registration fields, then sends them encrypted to
 * SELF_REGISTRATION and acts on the bare reply code. A subclass calls showForm from onCreate with
 * its own layout before touching any field, because every view reference is null until then.
 * currentRequestType records which request is in flight. onResponse uses it to choose between the
 * pincode reply, which goes to the static showPincodeReply, and the registration reply. A sender
 * sets currentRequestType just before sending, and onResponse sets it back to 0 once a reply is
 * handled.
 */
package com.fennotro;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ServerRequest;

import app.util.ApiUrls;
import app.util.AppUtils;
import app.util.ResponseListener;

import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * The self-registration form Registration and UserRegistration share: name, mobile, email, date
 * of birth, pincode (fills district and state) and account type, then SELF_REGISTRATION with the
 * refer code the sign-up steps carried, if any (bare 1 registered, 3 mobile already registered,
 * else failed). Each screen shows it in its own layout and wires its own listeners.
 */
public abstract class RegistrationForm extends AppCompatActivity implements ResponseListener {

    public TextInputEditText firstNameInput, lastNameInput, mobileInput, emailInput, pincodeInput;
    public TextView dateInput, districtText, stateText;
    public AutoCompleteTextView dropdown;
    public Button submitButton;
    /**
     * These are boxed Integers, so onResponse compares them with equals.
     */
    public final Integer pincodeRequestType = 1, registerRequestType = 2;
    /**
     * 0 means no reply is expected; a reply arriving then matches neither branch of onResponse and
     * is dropped.
     */
    public Integer currentRequestType = 0;

    /** Shows the form in layout: the title, the fields, the account types and the submit button. */
    protected void showForm(int layout) {
        setContentView(layout);
        getSupportActionBar().setTitle(R.string.registration);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        firstNameInput = findViewById(R.id.firstNameInput);
        lastNameInput = findViewById(R.id.lastNameInput);
        mobileInput = findViewById(R.id.mobileInput);
        emailInput = findViewById(R.id.emailInput);
        pincodeInput = findViewById(R.id.pincodeInput);
        dateInput = findViewById(R.id.dateInput);
        districtText = findViewById(R.id.districtText);
        stateText = findViewById(R.id.stateText);
        dropdown = findViewById(R.id.dropdown);
        submitButton = findViewById(R.id.submitButton);

        // The order of the two types only affects display; submit maps the chosen text back to a
        // code by comparing it with the retailer string.
        ArrayList<String> types = new ArrayList<>();
        types.add(getResources().getString(R.string.retailer));
        types.add(getResources().getString(R.string.master_distributor));
        dropdown.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, types));
        // Both subclasses get this same submit handler, and each wires its own remaining listeners
        // after showForm returns.
        submitButton.setOnClickListener(v -> submit());
    }

    /**
     * Validates first name (non-blank), then mobile (exactly 10 characters and accepted by
     * AppUtils.isValidMobileNumber), then account type, and shows only the first failure. Last
     * name, email, date of birth, pincode, district and state may be blank and are sent as typed.
     */
    public void submit() {
        String mobile = mobileInput.getText().toString().trim();
        if (firstNameInput.getText().toString().trim().equals("")) {
            firstNameInput.setError(getResources().getString(R.string.please_enter_first_name));
            firstNameInput.requestFocus();
        } else if (mobile.length() != 10 || !AppUtils.isValidMobileNumber(mobile)) {
            mobileInput.setError(getResources().getString(R.string.please_enter_valid_mobile_number));
            mobileInput.requestFocus();
        } else if (dropdown.getText().toString().trim().equals("")) {
            AppUtils.showToast(this, getResources().getString(R.string.please_select_customer_type));
        } else {
            HashMap<String, String> params = new HashMap<>();
            params.put("first_name", AppUtils.encryptString(firstNameInput.getText().toString().trim()));
            params.put("last_name", AppUtils.encryptString(lastNameInput.getText().toString().trim()));
            params.put("mobile", AppUtils.encryptString(mobile));
            params.put("email", AppUtils.encryptString(emailInput.getText().toString().trim()));
            params.put("date_of_birth", AppUtils.encryptString(dateInput.getText().toString().trim()));
            params.put("pincode", AppUtils.encryptString(pincodeInput.getText().toString().trim()));
            params.put("district", AppUtils.encryptString(districtText.getText().toString().trim()));
            params.put("state", AppUtils.encryptString(stateText.getText().toString().trim()));
            // The retailer text gives "6"; any other text, such as master distributor, gives "4".
            params.put("customer_type", AppUtils.encryptString(
                    dropdown.getText().toString().trim().equals(getResources().getString(R.string.retailer)) ? "6" : "4"));
            // This is null when the intent has no ReferCode extra; it is then sent as an empty
            // string, so the key is always present.
            String referCode = getIntent().getStringExtra("ReferCode");
            params.put("refer_code", AppUtils.encryptString(referCode == null ? "" : referCode));
            // Set before sending so that the reply is routed to the registration branch.
            currentRequestType = registerRequestType;
            new ServerRequest(this, this, ApiUrls.SELF_REGISTRATION, params, this, true).send();
        }
    }

    @Override
    public void onResponse(String response, boolean failed) {
        // On failure the request type stays set, and no field or toast changes here.
        if (failed) {
            return;
        }
        if (currentRequestType.equals(pincodeRequestType)) {
            // Reset before handling, so a duplicate reply for the same request matches nothing.
            currentRequestType = 0;
            showPincodeReply(this, response, districtText, stateText);
        } else if (currentRequestType.equals(registerRequestType)) {
            currentRequestType = 0;
            // Only the exact text "1" counts as success, and the screen then closes; "3" and every
            // other reply keep the form open.
            if (response.equals("1")) {
                AppUtils.showToast(this, getResources().getString(R.string.registered_successfully));
                finish();
            } else if (response.equals("3")) {
                AppUtils.showToast(this, getResources().getString(R.string.mobile_already_registered));
            } else {
                AppUtils.showToast(this, getResources().getString(R.string.registration_failed));
            }
        }
    }

    /**
     * The PINCODE_LOOKUP reply ({status, district, state}): status 1 fills district and state,
     * anything else is an invalid pincode.
     */
    public static void showPincodeReply(Activity activity, String response, TextView districtText, TextView stateText) {
        // Any parse error or missing key is printed and swallowed. For example, status 1 with no
        // district key leaves both fields unchanged, because getString throws before either
        // setText runs.
        try {
            JSONObject object = new JSONObject(response);
            if (object.getString("status").equals("1")) {
                districtText.setText(object.getString("district"));
                stateText.setText(object.getString("state"));
            } else {
                AppUtils.showToast(activity, activity.getResources().getString(R.string.invalid_pincode));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up behaves the same as Back.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
