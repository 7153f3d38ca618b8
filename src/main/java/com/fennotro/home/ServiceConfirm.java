/*
 * Shows a confirmation screen for a service payment, built from intent extras, and then sends the
 * payment as an encrypted request. onCreate fills the views: each parameter other than "amount"
 * becomes a detail row, the amount parameter goes into the edit field, and an optional bill JSON
 * becomes a second list of rows. onConfirmClick accepts only a positive amount, then either starts
 * EnterPIN under request code 9874 or calls submitService("0") directly. onActivityResult
 * continues with submitService("1") after a PIN result with Status true, and it fills the promo
 * views from a 1234 result. submitService passes its token through the checkToken field into
 * generateRequest, and the resulting map goes to ContextHolder.
 */
package com.fennotro.home;

import app.util.ServiceDetails;
import app.util.ServiceParameter;
import app.util.ServiceStatus;
import app.util.ViewUtils;
import app.util.AppUtils;

import app.listener.ClickActionListener;

import app.request.ContextHolder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.DateReformatter;
import com.fennotro.EnterPIN;
import com.fennotro.R;

import base.BaseActivity;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class ServiceConfirm extends BaseActivity {

    public ImageView operatorImage, infoImage;
    public TextView operatorName, applyPromoLink, promoCode, promoTitle, promoDescription;
    public LinearLayout detailsContainer, promoContainer, billSection, billContainer;
    public EditText amount;
    public Button confirm;
    public ServiceStatus serviceStatus;
    public String operatorId, selectedOperatorName;
    public ServiceDetails serviceParameters;
    /**
     * Stays null unless the "plan" extra is present; when it is set, onCreate appends one extra
     * detail row after the parameter rows.
     */
    public String planName = null;

    /**
     * Set only from the "bill" extra once that extra parses as JSON; generateRequest adds
     * "bill_details" only while this is non-null.
     */
    public JSONObject bill = null;
    /**
     * Sent, encrypted, as "checkToken". submitService overwrites it with "0" when PIN checking is
     * off, or with "1" after a successful PIN entry.
     */
    public String checkToken = "1";

    @SuppressLint("PrivateResource")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_confirm);

        // Setting Up Toolbar
        getTitleBar().setBackButtonEnabled(true);
        getTitleBar().show();
        getTitleBar().setTitle(R.string.confirm);

        operatorImage = findViewById(R.id.iv_operator_image);
        operatorName = findViewById(R.id.tv_operator_name);
        detailsContainer = findViewById(R.id.ll_details_container);
        amount = findViewById(R.id.et_amount);
        applyPromoLink = findViewById(R.id.tv_apply_promo);
        promoContainer = findViewById(R.id.ll_promo);
        promoCode = findViewById(R.id.tv_promo_code);
        promoTitle = findViewById(R.id.tv_promo_title);
        infoImage = findViewById(R.id.iv_info_image);
        promoDescription = findViewById(R.id.tv_promo_description);
        confirm = findViewById(R.id.btn_confirm);
        billSection = findViewById(R.id.ll_bill_section);
        billContainer = findViewById(R.id.ll_bill_container);

        applyPromoLink.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        promoContainer.setVisibility(View.GONE);
        billSection.setVisibility(View.GONE); // Default to gone

        Intent intent = getIntent();
        // All five extras must be present; otherwise no views are filled and only the click
        // listeners below are attached.
        if (intent.hasExtra("service_status") && intent.hasExtra("operator_id") &&
                intent.hasExtra("operator_name") && intent.hasExtra("operator_image") &&
                intent.hasExtra("service_parameters")) {

            serviceStatus = (ServiceStatus) intent.getSerializableExtra("service_status");
            operatorId = intent.getStringExtra("operator_id");
            selectedOperatorName = intent.getStringExtra("operator_name");
            serviceParameters = (ServiceDetails) intent.getSerializableExtra("service_parameters");
            byte[] image = intent.getByteArrayExtra("operator_image");

            if (intent.hasExtra("plan")) {
                planName = intent.getStringExtra("plan");
            }

            getTitleBar().setTitle(serviceStatus.name);
            // A missing byte array clears the image instead of being decoded.
            operatorImage.setImageBitmap((image != null) ? BitmapFactory.decodeByteArray(image, 0, image.length) : null);
            operatorName.setText(selectedOperatorName);

            try {
                ArrayList<ServiceParameter> serviceParametersList = serviceParameters.parameters;
                // The container is emptied so that its rows come only from this parameter list.
                detailsContainer.removeAllViews();
                for (int i = 0; i < serviceParametersList.size(); i++) {
                    ServiceParameter serviceParameter = serviceParametersList.get(i);
                    // The amount parameter fills the edit field instead of a row; a bill entry
                    // titled "Amount" later overwrites it, because the bill is read afterwards.
                    if (serviceParameter.key.equals("amount")) {
                        amount.setText(serviceParameter.value);
                    } else {
                        @SuppressLint("InflateParams") View layout = LayoutInflater.from(this).inflate(R.layout.card_service_details_confirm, null);
                        TextView title = layout.findViewById(R.id.tv_detail_title);
                        TextView value = layout.findViewById(R.id.tv_detail_value);
                        title.setText(serviceParameter.name);
                        // A select parameter holds a JSON string, and its "value" member is shown,
                        // while generateRequest sends its "key" member; for
                        // {"key":"7","value":"Basic"} the row shows Basic and the request carries
                        // 7.
                        value.setText(serviceParameter.inputType.equals("select") ? new JSONObject(serviceParameter.value).getString("value") : serviceParameter.value);
                        detailsContainer.addView(layout);
                    }
                }

                if (planName != null) {
                    @SuppressLint("InflateParams") View planLayout = LayoutInflater.from(this).inflate(R.layout.card_service_details_confirm, null);
                    TextView title = planLayout.findViewById(R.id.tv_detail_title);
                    TextView value = planLayout.findViewById(R.id.tv_detail_value);
                    title.setText(R.string.plan);
                    value.setText(planName);
                    detailsContainer.addView(planLayout);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only "1" shows the promo link; any other value hides it.
            if (serviceParameters.hasPromo.equals("1")) {
                applyPromoLink.setVisibility(View.VISIBLE);
            } else {
                applyPromoLink.setVisibility(View.GONE);
            }

            // Only "1" lets the user edit the amount; any other value locks the field at the value
            // filled in above.
            if (serviceParameters.amountEditable.equals("1")) {
                amount.setEnabled(true);
            } else {
                amount.setEnabled(false);
            }

            if (intent.hasExtra("bill")) {
                try {
                    billContainer.removeAllViews();

                    bill = new JSONObject(intent.getStringExtra("bill"));

                    // Each key in the bill JSON produces one row, in the order the JSONObject
                    // iterator yields them.
                    Iterator<String> keys = bill.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        String value = bill.getString(key);

                        // Turns a snake_case key into a capitalized, space separated title
                        String[] words;
                        // Example: "due_date" gives "Due Date". An empty segment, as from a
                        // leading or doubled underscore, adds nothing.
                        if (key.contains("_"))
                            words = key.split("_");
                        else
                            words = new String[]{key};

                        StringBuilder titleBuilder = new StringBuilder();
                        for (String word : words) {
                            if (word.isEmpty()) continue;
                            if (titleBuilder.length() > 0) {
                                titleBuilder.append(" ");
                            }
                            // Only the first letter is upper-cased and the rest is kept as
                            // written, so "DUE_date" becomes "DUE Date".
                            titleBuilder.append(word.substring(0, 1).toUpperCase()).append(word.substring(1));
                        }

                        String title = titleBuilder.toString();

                        @SuppressLint("InflateParams") View layout;
                        // Values longer than 50 characters use the vertical layout; a value of
                        // exactly 50 characters still uses two columns.
                        if (value.length() > 50) {
                            layout = LayoutInflater.from(this).inflate(R.layout.card_two_vertical_columns, null);
                        } else {
                            layout = LayoutInflater.from(this).inflate(R.layout.card_two_columns, null);
                        }

                        TextView titleView = layout.findViewById(R.id.tv_left_column_text);
                        TextView valueView = layout.findViewById(R.id.tv_right_column_text);

                        titleView.setText(title);
                        valueView.setText(value);

                        billContainer.addView(layout);

                        // The comparison uses the built title and ignores case, so the keys
                        // "amount" and "AMOUNT" match, but "total_amount" ("Total Amount") does
                        // not.
                        if (title.equalsIgnoreCase("amount")) {
                            amount.setText(value);
                        }
                    }

                    // The section stays hidden when the bill adds no rows, for example for "{}".
                    if (billContainer.getChildCount() > 0) {
                        billSection.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        applyPromoLink.setOnClickListener(new ClickActionListener(this, 0));

        infoImage.setOnClickListener(new ClickActionListener(this, 1));

        ViewUtils.setClickEffect(confirm, applyPromoLink, infoImage);

    }

    @Override
    public final boolean onToolbarNavigateUp() {
        onBackPressed();
        return super.onToolbarNavigateUp();
    }

    /**
     * Every value is passed through AppUtils.encryptString; the keys are sent in plain form. An
     * exception stops the filling, and the entries put so far are returned.
     */
    public final HashMap<String, String> generateRequest() {
        HashMap<String, String> request = new HashMap<>();
        try {
            request.put("service_type", AppUtils.encryptString(serviceStatus.serviceType));
            request.put("operator_id", AppUtils.encryptString(operatorId));
            // The promo code text stays empty until a 1234 result sets it, so an empty string is
            // encrypted when no promo was chosen.
            request.put("promocode_id", AppUtils.encryptString(promoCode.getText().toString().trim()));
            request.put("checkToken", AppUtils.encryptString(checkToken));

            ArrayList<ServiceParameter> serviceParametersList = serviceParameters.parameters;
            for (int i = 0; i < serviceParametersList.size(); i++) {
                ServiceParameter serviceParameter = serviceParametersList.get(i);
                String param = serviceParameter.key;
                String type = serviceParameter.inputType;

                // The amount comes from the edit field, a select sends its "key" member, and a
                // date is passed through DateReformatter.reformat with its dateFormat. Every other value is sent as
                // it is.
                request.put(serviceParameter.key, param.equals("amount") ? AppUtils.encryptString(amount.getText().toString().trim()) :
                        type.equals("select") ? AppUtils.encryptString(new JSONObject(serviceParameter.value).getString("key")) :
                                type.equals("date") ? AppUtils.encryptString(DateReformatter.reformat(serviceParameter.dateFormat, serviceParameter.value)) :
                                        AppUtils.encryptString(serviceParameter.value));
            }

            // The bill is sent again as its whole JSON text, in addition to the parameter values.
            if (bill != null) request.put("bill_details", AppUtils.encryptString(bill.toString()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return request;
    }

    /**
     * The token must be stored before generateRequest reads it. Once the server has accepted the
     * request, returnResult hands Response "2" and the trimmed amount to the caller and finishes.
     */
    public final void submitService(String checkToken) {
        this.checkToken = checkToken;

        try {
            HashMap<String, String> request = generateRequest();
            // A failure while building or executing the request is only printed, and nothing is
            // retried.
            new ContextHolder(this, request).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * setResult must come before finish so that the caller receives RESULT_OK together with this
     * intent.
     */
    public final void returnResult() {
        try {
            Intent responseIntent = new Intent(this, Service.class);
            responseIntent.putExtra("Response", "2");
            responseIntent.putExtra("Amount", amount.getText().toString().trim());

            setResult(RESULT_OK, responseIntent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // This code matches the PIN screen started by onConfirmClick; a missing Status counts as
        // false, so a cancelled or failed PIN leaves the screen as it is.
        if (requestCode == 9874) {
            if (resultCode == RESULT_OK && data != null) {
                if (data.getBooleanExtra("Status", false))
                    submitService("1");
            }
        } else if (requestCode == 1234) {
            if (resultCode == RESULT_OK && data != null) {
                // The id is shown in promoCode, which generateRequest reads as "promocode_id"; the
                // link is then hidden so the promo cannot be picked again from it.
                String promotionId = data.getStringExtra("promocode_id");
                String promotionTitle = data.getStringExtra("promocode");
                String description = data.getStringExtra("description");

                promoCode.setText(promotionId);
                promoTitle.setText(promotionTitle);
                promoDescription.setText(description);

                promoContainer.setVisibility(View.VISIBLE);
                applyPromoLink.setVisibility(View.GONE);
            }
        }
    }

    public void onConfirmClick(View view) {
        Double amt;

        try {
            // Empty or unparseable text becomes 0.0 and is rejected below; "abc" and "-5" fail,
            // while "0.01" passes.
            amt = Double.parseDouble(amount.getText().toString().trim());
        } catch (Exception e) {
            amt = 0.0;
        }

        if (amt.compareTo(0.0) <= 0) {
            amount.setError(getResources().getString(R.string.please_enter_valid_amount));
            amount.requestFocus();
        } else {
            Boolean validatePin = Boolean.TRUE;
            // When "validate_pin" was never stored, the PIN is required; otherwise the stored flag
            // decides.
            SharedPreferences pref = getSharedPreferences("pin_pref", Context.MODE_PRIVATE);
            if (pref.contains("validate_pin"))
                validatePin = pref.getBoolean("validate_pin", false);

            if (validatePin) {
                Intent intent = new Intent(ServiceConfirm.this, EnterPIN.class);
                intent.putExtra("isRecharge", true);
                startActivityForResult(intent, 9874);
            } else {
                // With PIN checking off, the request is sent at once with token "0".
                submitService("0");
            }
        }
    }
    
}
