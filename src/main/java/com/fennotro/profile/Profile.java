/*
 * Edits the signed-in user's profile held in AppUtils.userProfile. onCreate prefills the names,
 * e-mail, business and bank fields from that profile and loads the stored picture from the storage
 * base URL. Clicks on the date field go to DispatchingClickListener and pincode edits go to
 * FormTextWatcher; the pincode lookup's reply then comes back through onResponse to fill city and
 * state. The photo screen returns a file path through onActivityResult, which is kept in
 * photoPath. onSaveClick checks the names, encrypts each field and sends them with that path
 * through ProfileUpdateRequest.
 */
package com.fennotro.profile;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.R;

import org.json.JSONObject;

import java.util.HashMap;

import app.banking.ui.FormTextWatcher;
import app.callbacks.AppConstants;
import app.dialog.DispatchingClickListener;
import app.services.ProfileUpdateRequest;
import app.util.AppUtils;
import app.util.ResponseListener;

/**
 * The profile form: name, e-mail, business, date of birth, address with pincode (its city and
 * state are looked up), the picture (taken or chosen on the photo screen) and, in the KYC view,
 * the bank account. Saving sends the form with the picture; the reply is handled by
 * CallbackAdapter's profile result, which closes the screen on success.
 */
public class Profile extends AppCompatActivity implements ResponseListener {

    /**
     * The request code that onActivityResult matches to recognise the photo screen's result.
     */
    public static final int PHOTO_REQUEST = 1001;

    public ImageView profileImage;
    public EditText firstNameInput, lastNameInput, emailInput, businessNameInput, dateInput;
    public EditText addressInput, pincodeInput, cityInput, stateInput;
    public EditText accountHolderInput, accountNumberInput, ifscInput, branchInput;
    public LinearLayout bankLayout;
    public Button saveButton;
    /** Pincode lookups run only once the form has been filled, not while it is being filled. */
    public boolean pincodeCheckEnabled = false;
    /** Opened to complete the KYC details (extra "is_kyc_view"): the bank account is shown too. */
    public boolean isKycView = false;
    public String photoPath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        // Read before the title and the bank section are set up, because both depend on it.
        isKycView = getIntent().getBooleanExtra("is_kyc_view", false);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(isKycView ? R.string.kyc_details : R.string.edit_profile);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        profileImage = findViewById(R.id.imgProfile);
        firstNameInput = findViewById(R.id.et_first_name);
        lastNameInput = findViewById(R.id.et_last_name);
        emailInput = findViewById(R.id.et_email);
        businessNameInput = findViewById(R.id.et_business_name);
        dateInput = findViewById(R.id.et_date_of_birth);
        addressInput = findViewById(R.id.et_address);
        pincodeInput = findViewById(R.id.et_pincode);
        cityInput = findViewById(R.id.et_city);
        stateInput = findViewById(R.id.et_state);
        bankLayout = findViewById(R.id.layoutBank);
        accountHolderInput = findViewById(R.id.et_account_holder_name);
        accountNumberInput = findViewById(R.id.et_account_number);
        ifscInput = findViewById(R.id.et_ifsc);
        branchInput = findViewById(R.id.et_branch);
        saveButton = findViewById(R.id.btnSave);

        // Only these fields are prefilled; address, pincode, city, state and date of birth start
        // empty.
        firstNameInput.setText(AppUtils.userProfile.firstName);
        lastNameInput.setText(AppUtils.userProfile.lastName);
        emailInput.setText(AppUtils.userProfile.email);
        businessNameInput.setText(AppUtils.userProfile.businessName);
        accountHolderInput.setText(AppUtils.userProfile.accountHolderName);
        accountNumberInput.setText(AppUtils.userProfile.accountNumber);
        ifscInput.setText(AppUtils.userProfile.ifscCode);
        branchInput.setText(AppUtils.userProfile.branchName);
        // The bank fields are filled in either view, but they are shown, and later sent, only in
        // the KYC view.
        bankLayout.setVisibility(isKycView ? View.VISIBLE : View.GONE);
        // When the stored path is blank or only spaces, nothing is loaded and the layout's own
        // image stays.
        if (!AppUtils.userProfile.profileImagePath.trim().equals(""))
            AppUtils.loadImage(this, profileImage, AppConstants.storageBaseUrl + AppUtils.userProfile.profileImagePath);

        dateInput.setOnClickListener(new DispatchingClickListener(this, 13));
        pincodeInput.addTextChangedListener(new FormTextWatcher(this, 4));
        pincodeCheckEnabled = true;

        profileImage.setOnClickListener(v -> {
            Intent intent = new Intent(Profile.this, PhotoCameraActivity.class);
            intent.putExtra("Title", getResources().getString(R.string.profile_photo));
            intent.putExtra("Message", getResources().getString(R.string.take_or_choose_photo));
            // The photo screen gets a title, a message and a drawable to show, and answers with a
            // "file_path" extra.
            intent.putExtra("Photo", R.drawable.header_logo);
            startActivityForResult(intent, PHOTO_REQUEST);
        });
        saveButton.setOnClickListener(v -> onSaveClick());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picture changes only when all four checks pass; a cancelled photo screen leaves
        // photoPath as it was.
        if (requestCode == PHOTO_REQUEST && resultCode == RESULT_OK && data != null && data.hasExtra("file_path")) {
            photoPath = data.getStringExtra("file_path");
            profileImage.setImageBitmap(BitmapFactory.decodeFile(photoPath));
        }
    }

    /** The pincode lookup's reply: {status, city, state}; status "1" for a known pincode. */
    @Override
    public void onResponse(String response, boolean failed) {
        if (failed)
            return;
        try {
            JSONObject json = new JSONObject(response);
            // Any status other than "1" marks the pincode invalid and leaves city and state
            // untouched.
            if (!json.getString("status").equals("1")) {
                pincodeInput.setError(getResources().getString(R.string.please_enter_a_valid_pincode_number));
                return;
            }
            // Because of optString's default, a key missing from the reply clears its field.
            cityInput.setText(json.optString("city", ""));
            stateInput.setText(json.optString("state", ""));
        } catch (Exception e) {
            // A reply that is not JSON, or has no "status", gets the same error as an unknown
            // pincode.
            pincodeInput.setError(getResources().getString(R.string.please_enter_a_valid_pincode_number));
        }
    }

    public void onSaveClick() {
        // Only first and last name are required, and they are checked in that order. The first
        // empty one gets the error and the focus, and nothing is sent.
        if (firstNameInput.getText().toString().trim().equals("")) {
            firstNameInput.setError(getResources().getString(R.string.please_enter_first_name));
            firstNameInput.requestFocus();
            return;
        }
        if (lastNameInput.getText().toString().trim().equals("")) {
            lastNameInput.setError(getResources().getString(R.string.please_enter_last_name));
            lastNameInput.requestFocus();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        put(params, "first_name", firstNameInput);
        put(params, "last_name", lastNameInput);
        put(params, "email", emailInput);
        put(params, "business_name", businessNameInput);
        put(params, "date_of_birth", dateInput);
        put(params, "address", addressInput);
        put(params, "pincode", pincodeInput);
        put(params, "city", cityInput);
        put(params, "state", stateInput);
        // Bank fields are sent only in the KYC view, matching when the section is visible.
        if (isKycView) {
            put(params, "account_holder_name", accountHolderInput);
            put(params, "account_number", accountNumberInput);
            put(params, "ifsc_code", ifscInput);
            put(params, "branch_name", branchInput);
        }
        // photoPath is still empty here when no new picture was chosen in this session.
        new ProfileUpdateRequest(this, params, photoPath).send();
    }

    private static void put(HashMap<String, String> params, String key, EditText input) {
        // Every value is trimmed and then encrypted; empty fields are still sent under their key.
        params.put(key, AppUtils.encryptString(input.getText().toString().trim()));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        // Returns true itself rather than the superclass result, after Back has closed the screen.
        return true;
    }
}
