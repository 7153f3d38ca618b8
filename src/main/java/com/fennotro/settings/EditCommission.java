/*
 * Edits the new commission or surcharge settings of one package passed in as a serialized
 * PackageDetails. onCreate fills the current value, the new amount and three radio pairs from the
 * object's "1"/"2" codes. onOkClick reads them back, checks the new amount against the current
 * one, writes the codes and amount into the same object and returns it as the activity result
 * under the "PackageDetails" key. A code matching neither branch leaves its radio pair unchecked,
 * and an unchecked pair is written back as "0".
 */
package com.fennotro.settings;

import app.util.PackageDetails;
import app.util.ViewUtils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.fennotro.R;

import base.BaseActivity;
import java.math.BigDecimal;
import java.math.BigInteger;

import forms.FormUtils;
public class EditCommission extends BaseActivity {

    public TextInputLayout amountLayout, typeLayout;
    public TextInputEditText valueField, newAmountField;
    public RadioButton typeFlatRadio, typePercentRadio, rangeFirstRadio, rangeSecondRadio, modeFirstRadio, modeSecondRadio;
    public Button saveButton;
    public PackageDetails packageDetails;

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_commission);

        getSupportActionBar().setTitle(R.string.edit_commission);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        amountLayout = findViewById(R.id.amountLayout);
        valueField = findViewById(R.id.valueField);
        newAmountField = findViewById(R.id.newAmountField);
        typeFlatRadio = findViewById(R.id.typeFlatRadio);
        typePercentRadio = findViewById(R.id.typePercentRadio);
        rangeFirstRadio = findViewById(R.id.rangeFirstRadio);
        rangeSecondRadio = findViewById(R.id.rangeSecondRadio);
        modeFirstRadio = findViewById(R.id.modeFirstRadio);
        modeSecondRadio = findViewById(R.id.modeSecondRadio);
        saveButton = findViewById(R.id.saveButton);
        typeLayout = findViewById(R.id.typeLayout);

        Intent intent = getIntent();
        if (intent.hasExtra("PackageDetails")) {
            packageDetails = (PackageDetails) intent.getSerializableExtra("PackageDetails");

            getSupportActionBar().setTitle(packageDetails.name);

            String value = "";
            // The type code picks the amount field's hint, and valueType picks how the current
            // amount is shown: amount "5" with valueType "1" shows "5 %", with the second code it
            // shows the surcharge label followed by " 5".
            if (packageDetails.type.equals("1")) {
                amountLayout.setHint(getResources().getString(R.string.commission_amount));
            } else if (FormUtils.isValue(2, packageDetails.type)) {
                amountLayout.setHint(getResources().getString(R.string.enter_amount));
            }

            if (packageDetails.valueType.equals("1")) {
                value = packageDetails.amount + " %";
            } else if (FormUtils.isValue(2, packageDetails.valueType)) {
                value = getResources().getString(R.string.surcharge) + " " + packageDetails.amount;
            }

            valueField.setText(value);
            newAmountField.setText(packageDetails.newAmount);

            // newType also sets typeLayout's hint, so the radio pair reads as a commission or a
            // surcharge type.
            if (packageDetails.newType.equals("1")) {
                typeFlatRadio.setChecked(true);
                typeLayout.setHint(getResources().getString(R.string.commission_type));
            } else if (FormUtils.isValue(2, packageDetails.newType)) {
                typePercentRadio.setChecked(true);
                typeLayout.setHint(getResources().getString(R.string.surcharge_type));
            }

            if (packageDetails.newValueType.equals("1")) {
                rangeFirstRadio.setChecked(true);
            } else if (FormUtils.isValue(2, packageDetails.newValueType)) {
                rangeSecondRadio.setChecked(true);
            }

            if (packageDetails.mode.equals("1")) {
                modeFirstRadio.setChecked(true);
            } else if (FormUtils.isValue(2, packageDetails.mode)) {
                modeSecondRadio.setChecked(true);
            }

        }

        ViewUtils.styleView(saveButton);
    }

    public void onOkClick(View view) {
        Boolean isValid = false;

        // An amount that does not parse counts as zero, here and for the entered value.
        BigDecimal originalAmount;
        try {
            originalAmount = new BigDecimal(packageDetails.amount);
        } catch (Exception e) {
            originalAmount = BigDecimal.ZERO;
        }

        BigDecimal enterAmount;
        try {
            enterAmount = new BigDecimal(newAmountField.getText().toString().trim());
        } catch (Exception e) {
            enterAmount = BigDecimal.ZERO;
        }

        String type = "0";
        if (typeFlatRadio.isChecked())
            type = "1";
        else if (typePercentRadio.isChecked())
            type = "2";

        String range = "0";
        if (rangeFirstRadio.isChecked())
            range = "1";
        else if (rangeSecondRadio.isChecked())
            range = "2";

        // The amount is bounded only when the chosen type and range equal the package's current
        // ones; otherwise any amount passes. The isValue(1, type) branch caps it at the current
        // amount and the isValue(2, type) branch makes the current amount a floor: with a current
        // 5, entering 6 fails the first, 4 fails the second, and 5 passes both.
        if (packageDetails.type.equals(type) && packageDetails.valueType.equals(range)) {
            if (FormUtils.isValue(1, type) && enterAmount.compareTo(originalAmount) == 1) {
                newAmountField.setError(getResources().getString(R.string.amount_ceeds_commission_amount));
                newAmountField.requestFocus();
            } else if (FormUtils.isValue(2, type) && enterAmount.compareTo(originalAmount) == -1) {
                newAmountField.setError(getResources().getString(R.string.surcharge_amount_must_be_equal_or_gretaer_then_surcharge_amount));
                newAmountField.requestFocus();
            } else
                isValid = true;
        } else
            isValid = true;

        if (isValid) {
            BigDecimal newAmount;
            try {
                newAmount = new BigDecimal(newAmountField.getText().toString().trim());
            } catch (Exception e) {
                newAmount = BigDecimal.ZERO;
            }
            // Zero is saved as "0" whatever its scale; other values lose trailing zeros, so
            // "12.500" becomes "12.5", and toPlainString keeps "100" from turning into "1E+2".
            // Text that does not parse is saved as "0".
            if (newAmount.signum() == 0)
                newAmount = new BigDecimal(BigInteger.ZERO, 0);
            else
                newAmount = newAmount.stripTrailingZeros();

            packageDetails.newAmount = newAmount.toPlainString();

            String commType = "0";
            if (typeFlatRadio.isChecked())
                commType = "1";
            else if (typePercentRadio.isChecked())
                commType = "2";
            packageDetails.newType = commType;

            String commRange = "0";
            if (rangeFirstRadio.isChecked())
                commRange = "1";
            else if (rangeSecondRadio.isChecked())
                commRange = "2";
            packageDetails.newValueType = commRange;

            // The mode takes no part in validation and is only copied back.
            String commissionMode = "0";
            if (modeFirstRadio.isChecked())
                commissionMode = "1";
            else if (modeSecondRadio.isChecked())
                commissionMode = "2";
            packageDetails.mode = commissionMode;

            // The caller receives the modified object under the same "PackageDetails" extra; the
            // class named in this intent does not decide where the result goes.
            Intent intent = new Intent(EditCommission.this, EditPackageDetails.class);
            intent.putExtra("PackageDetails", packageDetails);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
