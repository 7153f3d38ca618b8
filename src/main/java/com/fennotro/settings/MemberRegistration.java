/*
 * Registration form for a new member. Validates the fields in a fixed order, encrypts each value
 * separately and posts the form. Replies for packages, pincode and registration all arrive at one
 * onResponse. Two request trackers decide which branch handles a reply, and the commission lookup
 * is routed to a separate callback.
 */
package com.fennotro.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.ServerRequest;

import app.adapter.AdapterItemClickListener;
import app.banking.ui.FormTextWatcher;
import app.ui.MemberRegistrationClickListener;
import app.ui.SelectableItem;
import app.util.ApiUrls;
import app.util.AppUtils;
import app.util.MultiCallback;
import app.util.ResponseListener;

import base.BaseActivity;

import com.fennotro.R;
import com.fennotro.RegistrationForm;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A distributor registers a member under itself. The pincode fills district and state
 * (PINCODE_LOOKUP {pincode}: {status, district, state}); the member type loads its packages
 * (GET_PACKAGES {type}: [{id, package_name, amount}]), one of which is picked and shows the
 * member's commission under it (PACKAGE_COMMISSION {package_id}, see setCommissionDetails); then
 * MEMBER_REGISTRATION sends the form (bare 1 registered, 2 failed, 3 mobile already registered).
 */
public class MemberRegistration extends BaseActivity implements ResponseListener {

    public TextInputEditText firstNameInput, lastNameInput, mobileInput, emailInput, businessNameInput, pincodeInput;
    public TextView dateView, districtText, stateText, itemIdView, itemNameView, packageText, amountText, commissionText;
    public AutoCompleteTextView dropDownView, memberTypeText;
    public Button submitButton;
    /**
     * Holds the SelectableItem packages from the latest package reply. It is replaced, not
     * appended to, on each reply.
     */
    public ArrayList itemList = new ArrayList();
    public String packageFlag = "1";
    /**
     * Request codes stored in the trackers below; 0 means nothing is pending.
     */
    public final Integer pincodeRequestType = 1, packagesRequest = 2, registerRequest = 3;
    /**
     * requestType marks package and registration requests, and currentRequestType marks pincode
     * and registration requests. onResponse checks them in that order.
     */
    public Integer currentRequestType = 0, requestType = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_registration);
        getSupportActionBar().setTitle(R.string.member_registration);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        firstNameInput = findViewById(R.id.firstNameInput);
        lastNameInput = findViewById(R.id.lastNameInput);
        mobileInput = findViewById(R.id.mobileInput);
        emailInput = findViewById(R.id.emailInput);
        businessNameInput = findViewById(R.id.businessNameInput);
        pincodeInput = findViewById(R.id.pincodeInput);
        dateView = findViewById(R.id.dateView);
        districtText = findViewById(R.id.districtText);
        stateText = findViewById(R.id.stateText);
        itemIdView = findViewById(R.id.itemIdView);
        itemNameView = findViewById(R.id.itemNameView);
        amountText = findViewById(R.id.amountText);
        commissionText = findViewById(R.id.commissionText);
        dropDownView = findViewById(R.id.dropDownView);
        submitButton = findViewById(R.id.submitButton);
        // Aliases for views already found above, so memberTypeText and dropDownView are the same
        // widget, as are packageText and itemNameView.
        memberTypeText = dropDownView;
        packageText = itemNameView;

        ArrayList<String> memberTypes = new ArrayList<>();
        memberTypes.add(getResources().getString(R.string.member_type_retailer));
        memberTypes.add(getResources().getString(R.string.member_type_smart_master_distributor));
        // Only a user whose role starts with "MD" may add master distributors. A missing profile
        // or role simply leaves the choice out.
        if (AppUtils.userProfile != null && AppUtils.userProfile.role != null && AppUtils.userProfile.role.startsWith("MD")) {
            memberTypes.add(getResources().getString(R.string.member_type_master_distributor));
        }
        dropDownView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, memberTypes));
        // Taps on the type field, package field and date go to MemberRegistrationClickListener
        // kinds 0, 1 and 2. A drop-down pick goes to AdapterItemClickListener kind 12, and pincode
        // edits go to FormTextWatcher kind 6.
        dropDownView.setOnClickListener(new MemberRegistrationClickListener(this, 0));
        dropDownView.setOnItemClickListener(new AdapterItemClickListener(this, 12));
        itemNameView.setOnClickListener(new MemberRegistrationClickListener(this, 1));
        dateView.setOnClickListener(new MemberRegistrationClickListener(this, 2));
        pincodeInput.addTextChangedListener(new FormTextWatcher(this, 6));
        submitButton.setOnClickListener(v -> onSubmitClick());
    }

    /** Asks for the member's commission under the picked package; MultiCallback kind 18 shows the reply. */
    public void loadCommission() {
        HashMap<String, String> params = new HashMap<>();
        // The package id is read from itemIdView, which is cleared whenever a new package list
        // arrives, so it is empty until a package is picked.
        params.put("package_id", AppUtils.encryptString(itemIdView.getText().toString().trim()));
        // requestType is not set for this call, so the reply does not pass through the branches of
        // onResponse.
        new ServerRequest(this, this, ApiUrls.PACKAGE_COMMISSION, params, new MultiCallback(this, 18), true).send();
    }

    /**
     * The member's commission under the picked package, as the commission lookup returns it.
     */
    public void setCommissionDetails(String commissionType, String commission, String isPercent) {
        // An isPercent of "1" gives a percent sign; any other value gives the currency name. A
        // commissionType of "2" is labelled as surcharge and anything else as commission. For
        // example ("2", "1.5", "1") shows the surcharge label followed by ": 1.5 %".
        String unit = isPercent.equals("1") ? " %" : " " + getResources().getString(R.string.currency);
        commissionText.setText((commissionType.equals("2") ? getResources().getString(R.string.surcharge) : getResources().getString(R.string.commission))
                + ": " + commission + unit);
    }

    /**
     * Checks stop at the first failure. Text fields get an inline error and focus, while a missing
     * type or package only shows a toast.
     */
    public void onSubmitClick() {
        String mobile = mobileInput.getText().toString().trim();
        if (firstNameInput.getText().toString().trim().equals("")) {
            firstNameInput.setError(getResources().getString(R.string.please_enter_first_name));
            firstNameInput.requestFocus();
        } else if (lastNameInput.getText().toString().trim().equals("")) {
            lastNameInput.setError(getResources().getString(R.string.please_enter_last_name));
            lastNameInput.requestFocus();
        } else if (mobile.length() != 10 || !AppUtils.isValidMobileNumber(mobile)) {
            mobileInput.setError(getResources().getString(R.string.please_enter_valid_mobile_number));
            mobileInput.requestFocus();
        } else if (memberTypeText.getText().toString().trim().equals("")) {
            AppUtils.showToast(this, getResources().getString(R.string.please_select_customer_type));
        } else if (itemIdView.getText().toString().trim().equals("")) {
            AppUtils.showToast(this, getResources().getString(R.string.please_select_package));
        } else {
            // Email, business name, date, pincode, district and state are not checked, so they are
            // sent even when empty.
            HashMap<String, String> params = new HashMap<>();
            params.put("first_name", AppUtils.encryptString(firstNameInput.getText().toString().trim()));
            params.put("last_name", AppUtils.encryptString(lastNameInput.getText().toString().trim()));
            params.put("mobile", AppUtils.encryptString(mobile));
            params.put("email", AppUtils.encryptString(emailInput.getText().toString().trim()));
            params.put("business_name", AppUtils.encryptString(businessNameInput.getText().toString().trim()));
            params.put("date_of_birth", AppUtils.encryptString(dateView.getText().toString().trim()));
            params.put("pincode", AppUtils.encryptString(pincodeInput.getText().toString().trim()));
            params.put("district", AppUtils.encryptString(districtText.getText().toString().trim()));
            params.put("state", AppUtils.encryptString(stateText.getText().toString().trim()));
            params.put("customer_type", AppUtils.encryptString(customerTypeCode()));
            params.put("package_id", AppUtils.encryptString(itemIdView.getText().toString().trim()));
            // Setting both trackers to the registration code keeps the reply out of the packages
            // and pincode branches and sends it to the third one.
            requestType = registerRequest;
            currentRequestType = registerRequest;
            new ServerRequest(this, this, ApiUrls.MEMBER_REGISTRATION, params, this, true).send();
        }
    }

    /**
     * Maps the shown label back to a type code: retailer 6, smart master distributor 5, master
     * distributor 4. It compares against the same string resources that filled the drop-down, so
     * it works in every app language. Text matching none of them gives "", which is still sent.
     */
    private String customerTypeCode() {
        String type = memberTypeText.getText().toString().trim();
        if (type.equals(getResources().getString(R.string.member_type_retailer))) {
            return "6";
        } else if (type.equals(getResources().getString(R.string.member_type_smart_master_distributor))) {
            return "5";
        } else if (type.equals(getResources().getString(R.string.member_type_master_distributor))) {
            return "4";
        }
        return "";
    }

    @Override
    public void onResponse(String response, boolean failed) {
        // On a failed reply the trackers keep their values.
        if (failed) {
            return;
        }
        if (requestType.equals(packagesRequest)) {
            requestType = 0;
            // Each package reply replaces the list. A parse error keeps only the items read before
            // it, and the amount field is not read.
            itemList = new ArrayList();
            try {
                JSONArray array = new JSONArray(response);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    SelectableItem item = new SelectableItem();
                    item.value = object.getString("id");
                    item.label = object.getString("package_name");
                    itemList.add(item);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Clearing the id stops a package from the previous member type from being submitted
            // or used for the commission lookup.
            itemIdView.setText("");
        } else if (currentRequestType.equals(pincodeRequestType)) {
            currentRequestType = 0;
            // District and state filling is delegated along with the two views to update.
            RegistrationForm.showPincodeReply(this, response, districtText, stateText);
        } else if (requestType.equals(registerRequest)) {
            requestType = 0;
            currentRequestType = 0;
            if (response.equals("1")) {
                AppUtils.showToast(this, getResources().getString(R.string.member_registered_successfully));
                // RESULT_OK tells the starting screen a member was added before this one closes.
                // Replies other than the three codes show nothing and leave the form open.
                setResult(RESULT_OK);
                finish();
            } else if (response.equals("2")) {
                AppUtils.showToast(this, getResources().getString(R.string.unable_to_register_member));
            } else if (response.equals("3")) {
                AppUtils.showToast(this, getResources().getString(R.string.mobile_already_registered));
            }
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
