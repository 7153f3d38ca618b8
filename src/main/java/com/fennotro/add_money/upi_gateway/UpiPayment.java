/*
 * Lets the user add money through UPI. onCreate asks the server for the minimum top-up, and
 * onPayAmountClick checks the entered amount against it and posts an order. Both replies come back
 * to onResponse, which tells them apart by requestState, so that field must be set before each
 * send. A successful order either opens the returned URL in UpiGatewayOrder or, when the server
 * supplies app links, shows a dialog of UPI apps whose rows get click listeners carrying each
 * link. openUpiApp launches a link in a given package, or opens that package's store page.
 */
package com.fennotro.add_money.upi_gateway;

import app.upi.UpiAppClickListener;

import app.util.ApiUrls;
import app.util.AppUtils;
import app.util.ResponseListener;
import app.util.ViewUtils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ServerRequest;

import com.fennotro.R;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashMap;

import org.json.JSONObject;

import forms.FormUtils;
public class UpiPayment extends AppCompatActivity implements ResponseListener {

    public EditText amountInput;
    public Button payButton;
    public TextView minAmountText;
    /**
     * Minimum amount as plain decimal text, filled by the first reply. Until then it is empty,
     * which parses as 0.0 in onPayAmountClick, so only the positive-amount check applies.
     */
    public String minAmount = "";

    /**
     * Which request is in flight: 0 before any, then stateMinAmount or stateOrder. onResponse does
     * nothing for a reply while it matches neither.
     */
    public Integer requestState = 0;
    public final Integer stateMinAmount = 1;
    public final Integer stateOrder = 2;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upi_payment);

        getSupportActionBar().setTitle(R.string.add_money);
        getSupportActionBar().show();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        amountInput = findViewById(R.id.amountInput);
        payButton = findViewById(R.id.payButton);
        minAmountText = findViewById(R.id.minAmountText);

        // Set before sending so the reply is parsed as the minimum amount.
        requestState = stateMinAmount;

        String url = ApiUrls.fundRequestLock;
        HashMap<String, String> params = new HashMap<>();
        new ServerRequest(this, this, url, params, this, true).send();

        ViewUtils.applyTouchEffect(payButton);
    }

    public void onPayAmountClick(View view) {

        String amount = amountInput.getText().toString().trim();

        // Unparseable input such as "abc" becomes 0.0 and fails the positive check below with the
        // valid-amount error.
        Double dAmount;
        try {
            dAmount = Double.parseDouble(amount);
        } catch (Exception e) {
            dAmount = 0.0;
        }

        Double dMinAmount;
        try {
            dMinAmount = Double.parseDouble(minAmount);
        } catch (Exception e) {
            dMinAmount = 0.0;
        }

        // Example: with minimum "100", input "50" fails the second check and shows the limit
        // message, while "150" passes and an order is sent.
        Boolean isValid = true;
        if (dAmount.compareTo(0.0) <= 0) {
            isValid = false;
            amountInput.setError(getResources().getString(R.string.please_enter_a_valid_amount));
            amountInput.requestFocus();
        } else if (dAmount.compareTo(dMinAmount) < 0) {
            isValid = false;
            amountInput.setError(getResources().getString(R.string.min_amount_limit, minAmount));
            amountInput.requestFocus();
        }

        if (isValid) {
            HashMap<String, String> params = new HashMap<>();
            FormUtils.putText(amountInput, params, "amount");

            // Switched before sending so onResponse reads the reply as an order result.
            requestState = stateOrder;
            new ServerRequest(this, this, ApiUrls.upiOrder, params, this, true).send();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onResponse(String response, boolean isTimeOut) {

        // Minimum-amount reply: fund_request_lock "250.50" becomes "250.5" and "100.00" becomes
        // "100", because toPlainString avoids the 1E+2 form that stripTrailingZeros alone would
        // print.
        if (requestState.compareTo(stateMinAmount) == 0) {
            try  {
                JSONObject jsonObject = new JSONObject(response);
                BigDecimal fundRequestLockAmount;
                try {
                    fundRequestLockAmount = new BigDecimal(jsonObject.getString("fund_request_lock"));
                } catch (Exception e) {
                    // A missing or non-numeric value falls back to zero, shown as "0".
                    fundRequestLockAmount = BigDecimal.ZERO;
                }
                // Zero is rebuilt with scale 0 so a value like "0.00" prints as "0" instead of
                // keeping its decimal places.
                if (fundRequestLockAmount.signum() == 0) {
                    fundRequestLockAmount = new BigDecimal(BigInteger.ZERO, 0);
                } else {
                    fundRequestLockAmount = fundRequestLockAmount.stripTrailingZeros();
                }
                minAmount = fundRequestLockAmount.toPlainString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even when parsing failed, showing the limit message with whatever minAmount was
            // last stored.
            minAmountText.setText(getResources().getString(R.string.min_amount_limit, minAmount));
        } else if (requestState.compareTo(stateOrder) == 0) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // Only status "1" counts as success; any other status shows the server's message
                // as a toast.
                if (jsonObject.getString("status").equals("1")) {
                    String redirectUrl = jsonObject.getString("url");
                    String bhimUpiLink = "", phonePeLink = "", paytmLink = "", gpayLink = "";
                    // Each app link stays empty unless it is present and non-null. A malformed
                    // upi_intent keeps only the links read before the error.
                    if (jsonObject.has("upi_intent")) {
                        try {
                            JSONObject intentObj = jsonObject.getJSONObject("upi_intent");
                            if (!intentObj.isNull("bhim_link")) {
                                bhimUpiLink = intentObj.getString("bhim_link");
                            }
                            if (!intentObj.isNull("phonepe_link")) {
                                phonePeLink = intentObj.getString("phonepe_link");
                            }
                            if (!intentObj.isNull("paytm_link")) {
                                paytmLink = intentObj.getString("paytm_link");
                            }
                            if (!intentObj.isNull("gpay_link")) {
                                gpayLink = intentObj.getString("gpay_link");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // With no app link at all, the payment URL opens in the WebView screen and
                    // this screen closes; otherwise the user picks an app from the dialog.
                    if (bhimUpiLink.equals("") && phonePeLink.equals("") && paytmLink.equals("") && gpayLink.equals("")) {
                        Intent intent = new Intent(this, UpiGatewayOrder.class);
                        intent.putExtra("url", redirectUrl);
                        startActivity(intent);
                        finish();
                    } else {
                        showUpiAppsDialog(bhimUpiLink, phonePeLink, paytmLink, gpayLink);
                    }
                } else {
                    AppUtils.showToast(this, jsonObject.getString("message"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void openUpiApp(UpiPayment activity, String url, String packageName) {
        try {
            if (AppUtils.isPackageInstalled(activity, packageName)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.setPackage(packageName);
                activity.startActivity(intent);
                activity.finish();
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=" + packageName));
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each app row is visible only when its link is neither empty nor the literal text "null".
     * Listeners are attached to all four rows, hidden ones included, each with its link, the
     * dialog and an index from 0 to 3 in the order bhim, phonepe, paytm, gpay.
     */
    public final void showUpiAppsDialog(String bhimUpiLink, String phonePeLink, String paytmLink, String gpayLink) {
        try {
            LayoutInflater factory = LayoutInflater.from(this);
            View view = factory.inflate(R.layout.alert_upi_apps, null);

            LinearLayout bhimUpi = view.findViewById(R.id.bhimUpi);
            LinearLayout phonePe = view.findViewById(R.id.phonePe);
            LinearLayout paytm = view.findViewById(R.id.paytm);
            LinearLayout gpay = view.findViewById(R.id.gpay);

            if(!bhimUpiLink.equals("") && !bhimUpiLink.equals("null")) {
                bhimUpi.setVisibility(View.VISIBLE);
            } else {
                bhimUpi.setVisibility(View.GONE);
            }
            if(!phonePeLink.equals("") && !phonePeLink.equals("null")) {
                phonePe.setVisibility(View.VISIBLE);
            } else {
                phonePe.setVisibility(View.GONE);
            }
            if(!paytmLink.equals("") && !paytmLink.equals("null")) {
                paytm.setVisibility(View.VISIBLE);
            } else {
                paytm.setVisibility(View.GONE);
            }
            if(!gpayLink.equals("") && !gpayLink.equals("null")) {
                gpay.setVisibility(View.VISIBLE);
            } else {
                gpay.setVisibility(View.GONE);
            }

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setView(view);
            final AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();

            bhimUpi.setOnClickListener(new UpiAppClickListener(this, alertDialog, bhimUpiLink, 0));
            phonePe.setOnClickListener(new UpiAppClickListener(this, alertDialog, phonePeLink, 1));
            paytm.setOnClickListener(new UpiAppClickListener(this, alertDialog, paytmLink, 2));
            gpay.setOnClickListener(new UpiAppClickListener(this, alertDialog, gpayLink, 3));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
