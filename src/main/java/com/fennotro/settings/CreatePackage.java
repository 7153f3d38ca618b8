/*
 * Creates or edits a package made of a name and a customer type, and saves it to
 * ApiUrls.SAVE_PACKAGE. onCreate builds the customer type list, whose third entry appears only for
 * roles starting with MD, and prefills the form when the intent carries both Package and isEdit.
 * onAddClick validates the form. A new package then goes through a confirmation dialog whose yes
 * button is handled by a CallbackAdapter, while an edit calls submitPackage directly.
 * submitPackage maps the label to a numeric type and posts, and onResponse toasts the outcome and
 * finishes with RESULT_OK on success.
 */
package com.fennotro.settings;

import com.fennotro.R;

import app.util.ApiUrls;
import app.util.AppUtils;
import app.util.PackageData;
import app.util.ResponseListener;
import app.util.ViewUtils;

import app.tasks.ServiceTaskListener;

import app.ui.SwitchableArrayAdapter;

import app.core.CallbackAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.appcompat.widget.ServerRequest;

import com.google.android.material.textfield.TextInputEditText;

import base.BaseActivity;
import dialogs.ConfirmDialogBuilder;
import java.util.ArrayList;
import java.util.HashMap;

import forms.FormUtils;
public class CreatePackage extends BaseActivity implements ResponseListener {

    /**
     * Customer type sent when the selected text matches none of the three labels.
     */
    public final static int DEFAULT_VALUE = 0;

    public TextInputEditText packageNameInput;
    public AutoCompleteTextView customerTypeView;
    public Button submitButton;
    /**
     * True only when the intent has a Package extra and isEdit is true. It decides the title, the
     * button text, whether a confirmation dialog is shown and whether package_id is sent.
     */
    public Boolean editMode = false;
    /**
     * Set only when the intent carries both Package and isEdit, and stays null otherwise.
     * submitPackage reads its id only when editMode is true.
     */
    public PackageData packageRecord;

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_package);

        getSupportActionBar().setTitle(R.string.create_package);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        packageNameInput = (TextInputEditText) findViewById(R.id.packageName);
        customerTypeView = (AutoCompleteTextView) findViewById(R.id.customerType);
        submitButton = (Button) findViewById(R.id.btnSubmit);

        // Package names are uppercased as typed and capped at 25 characters.
        packageNameInput.setFilters(new InputFilter[]{new InputFilter.AllCaps(), new InputFilter.LengthFilter(25)});

        ArrayList<String> customerTypes = new ArrayList<String>();
        customerTypes.add(getResources().getString(R.string.retailer));
        customerTypes.add(getResources().getString(R.string.smart_master_distributor));
        // The master distributor option, sent as type 4, is offered only when the profile role
        // starts with MD. A prefilled package can still show that label without the option being
        // in the list.
        if (AppUtils.userProfile.role.startsWith("MD")) {
            customerTypes.add(getResources().getString(R.string.master_distributor));
        }
        SwitchableArrayAdapter customerTypesAdapter = new SwitchableArrayAdapter(this, R.layout.activity_listview, R.id.txtView, customerTypes, 1);
        customerTypeView.setAdapter(customerTypesAdapter);

        Intent intent = getIntent();
        if (intent.hasExtra("Package") && intent.hasExtra("isEdit")) {
            packageRecord = (PackageData) intent.getSerializableExtra("Package");
            editMode = intent.getBooleanExtra("isEdit", false);

            packageNameInput.setText(packageRecord.packageName);
            // Stored type 6 shows the retailer label, 5 smart master distributor and 4 master
            // distributor, the reverse of the mapping in submitPackage. Any other value leaves the
            // field empty.
            if(packageRecord.customerType.equals(String.valueOf(6))) {
                customerTypeView.setText(R.string.retailer);
            } else if(packageRecord.customerType.equals(String.valueOf(5))) {
                customerTypeView.setText(R.string.smart_master_distributor);
            } else if(packageRecord.customerType.equals(String.valueOf(4))) {
                customerTypeView.setText(R.string.master_distributor);
            }

            // The fields are prefilled even when isEdit is false, but the title, button text and
            // submit path then stay those of a new package.
            if(editMode) {
                getSupportActionBar().setTitle(R.string.edit_package);
                submitButton.setText(R.string.update_package);
            }
        }

        ViewUtils.applyStyle(submitButton);
    }

    /**
     * Checks the name, then the customer type, and stops at the first failure.
     */
    public void onAddClick(View view) {
        Boolean isValid = true;

        if (FormUtils.isEmptyField(packageNameInput, "")) {
            isValid = false;

            packageNameInput.setError(getResources().getString(R.string.enter_package_name));
            packageNameInput.requestFocus();
        } else if (customerTypeView.getText().toString().trim().equals("")) {
            isValid = false;

            AppUtils.showToast(CreatePackage.this, getResources().getString(R.string.please_select_customer_type));
        }

        if (isValid) {
            if(editMode) {
                submitPackage();
            } else {
                ConfirmDialogBuilder confirmDialogBuilder = new ConfirmDialogBuilder(this);
                confirmDialogBuilder.setTitle(getResources().getString(R.string.create_package));
                confirmDialogBuilder.setMessage(getResources().getString(R.string.are_you_sure_you_want_to_create_package));
                confirmDialogBuilder.cancelable = false;
                confirmDialogBuilder.setPositiveButton(getResources().getString(R.string.yes), R.drawable.ic_check, new CallbackAdapter(this, 24));
                confirmDialogBuilder.setNegativeButton(getResources().getString(R.string.no), R.drawable.ic_close, new ServiceTaskListener(10));
                confirmDialogBuilder.create().show();
            }
        }
    }

    /**
     * Builds the request from the current form. For example, picking the retailer label sends
     * customer_type 6, encrypted, and in edit mode package_id carries the record's id.
     */
    public final void submitPackage() {
        HashMap<String, String> dataToSend = new HashMap<String, String>();
        FormUtils.putField(packageNameInput, dataToSend, "package_name");

        String selectedCustomerType = customerTypeView.getText().toString().trim();
        String customerType = String.valueOf(DEFAULT_VALUE);

        if(selectedCustomerType.equals(getResources().getString(R.string.retailer))) {
            customerType = String.valueOf(6);
        } else if(selectedCustomerType.equals(getResources().getString(R.string.smart_master_distributor))) {
            customerType = String.valueOf(5);
        } else if(selectedCustomerType.equals(getResources().getString(R.string.master_distributor))) {
            customerType = String.valueOf(4);
        }
        dataToSend.put("customer_type", AppUtils.encryptString(customerType));

        if (editMode) {
            dataToSend.put("package_id", AppUtils.encryptString(packageRecord.id));
        }

        new ServerRequest(CreatePackage.this, this, ApiUrls.SAVE_PACKAGE, dataToSend, this, Boolean.TRUE).send();
    }

    @Override
    public final void onResponse(String response, boolean hasError) {
        // hasError is not checked here. Status 1 means success, status 2 means failure,
        // and 3 shows the package name message.
        if (FormUtils.checkStatus(1, response)) {
            AppUtils.showToast(this, (editMode) ? getResources().getString(R.string.package_updated_successfully) : getResources().getString(R.string.package_created_successfully));
            setResult(RESULT_OK, new Intent(this, Packages.class));
            finish();
        } else if(FormUtils.checkStatus(2, response)) {
            AppUtils.showToast(this, (editMode) ? getResources().getString(R.string.unable_to_update_package) : getResources().getString(R.string.unable_to_create_package));
        } else if(FormUtils.checkStatus(3, response)) {
            AppUtils.showToast(this, getResources().getString(R.string.select_package_name_message));
        }
    }
}
