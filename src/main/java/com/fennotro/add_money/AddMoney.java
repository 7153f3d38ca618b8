package com.fennotro.add_money;

import compat.ColorCompat;
import app.util.ResponseListener;
import app.util.UpiAppInfo;
import app.util.ApiUrls;
import app.util.AppUtils;
import app.util.ViewUtils;

import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ServerRequest;

import com.fennotro.R;
import com.fennotro.data.MyReceiver;

import base.AlertDialogBuilder;
import base.BaseActivity;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import forms.FormUtils;
import app.callbacks.AppConstants;

public class AddMoney extends BaseActivity implements ResponseListener {

    /**
     * Current step of the flow; 0 matches no step constant, so a reply arriving in that state is
     * ignored by onResponse.
     */
    public Integer state = 0;
    /**
     * Each value marks which request is in flight and is only compared with state, so the numbers
     * just need to differ from each other and from 0.
     */
    public final Integer stateAccountInfo = 3, stateFundLock = 7, stateInitiatePay = 5, stateSuccess = 4,
            statePending = 6, stateRecordTxn = 9;
    public EditText amountInput;
    public Button payButton;
    public TextView limitText, upiAppLabel;
    public LinearLayout upiAppLayout;
    public ImageView upiAppLogo;
    /**
     * fundLimit holds the limit as plain text and payRemark the note built from the payment
     * reference.
     */
    public String upiId = "", accountHolderName = "", bankAccountId = "", fundLimit = "", payRemark = "";
    /**
     * upiAppName and upiAppIcon are static, so all instances share them; they feed the result
     * dialog and the recorded upi_app_name but are not assigned in this class.
     */
    public static String upiAppName = "";
    public UpiAppInfo selectedUpiApp = null;
    public static Drawable upiAppIcon;

    @Override
    public final boolean onUpPressed() {
        onBackPressed();
        return super.onUpPressed();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_money);
        getTitleBar().setTitle(R.string.add_money);
        getTitleBar().show();
        getTitleBar().setBackEnabled(true);

        amountInput = findViewById(R.id.amountInput);
        limitText = findViewById(R.id.limitText);
        payButton = findViewById(R.id.payButton);
        upiAppLayout = findViewById(R.id.upiAppLayout);
        upiAppLogo = findViewById(R.id.appLogo);
        upiAppLabel = findViewById(R.id.appName);
        TextView upiAppChange = findViewById(R.id.upiAppChange);

        upiAppLayout.setVisibility(View.GONE);

        Intent intent = getIntent();

        if (intent.hasExtra("UPIApp")) {
            selectedUpiApp = (UpiAppInfo) intent.getSerializableExtra("UPIApp");
            // With the extra present but null, no request is sent and state stays 0.
            if (selectedUpiApp != null) {
                upiAppLayout.setVisibility(View.VISIBLE);
                upiAppLabel.setText(selectedUpiApp.appName);
                AppUtils.loadImage(this, upiAppLogo,  AppConstants.imageBaseUrl + selectedUpiApp.logo);

                // The account details come with the chosen app, so the account-info request is
                // skipped and the flow goes straight to the limit request.
                accountHolderName = selectedUpiApp.accountHolderName;
                upiId = selectedUpiApp.upiId;
                bankAccountId = selectedUpiApp.bankId;

                state = stateFundLock;
                HashMap<String, String> data = new HashMap<>();
                new ServerRequest(this, this, ApiUrls.fundLockUrl, data, this, true).send();
            }
        } else {
            state = stateAccountInfo;
            HashMap<String, String> data = new HashMap<>();
            new ServerRequest(this, this, ApiUrls.upiAccountUrl, data, this, true).send();
        }
        ViewUtils.styleView(payButton);
    }

    public void onPayAmountClick(View view) {
        String amount = amountInput.getText().toString().trim();
        Double enteredAmount, limit;
        // Text that does not parse counts as 0, so 'abc' hits the enter-amount error; an
        // unparseable limit also becomes 0 and lets any positive amount past the limit check.
        try{ enteredAmount = Double.parseDouble(amount); }catch (Exception e){ enteredAmount = 0.0; }
        try{ limit = Double.parseDouble(fundLimit); }catch (Exception e){ limit = 0.0; }

        Boolean cancel = false;
        View focusView = null;
        // Checks run in order and stop at the first failure. fundLimit acts as a minimum: with a
        // limit of '100', 50 is refused and 100 passes. A missing UPI id only shows a toast, with
        // no field to focus.
        if (enteredAmount.compareTo(0.0)<=0){
            cancel = true;
            focusView = amountInput;
            amountInput.setError(getResources().getString(R.string.please_enter_amount));
        } else if (enteredAmount.compareTo(limit)<0){
            cancel = true;
            focusView = amountInput;
            amountInput.setError(getResources().getString(R.string.add_money_limit_info, fundLimit));
        } else if (upiId.equals("")){
            cancel = true;
            AppUtils.showToast(this, getResources().getString(R.string.bank_upi_id_not_available));
        }

        if (cancel){
            if (focusView != null) {
                focusView.requestFocus();
            }
        }else {
            // The payment-reference reply is read in the initiate-pay branch of onResponse.
            state = stateInitiatePay;
            HashMap<String, String> data = new HashMap<>();
            new ServerRequest(this, this, ApiUrls.paymentRefUrl, data, this, true).send();
        }

    }

    /**
     * Sends the same encrypted fields as the success and pending paths in handlePaymentResponse,
     * but with txn_status '3' and state stateRecordTxn, so the reply goes to the record branch of
     * onResponse. Used for failure, cancellation and any unrecognised status.
     */
    public final void recordTransaction(String utrNumber, String txnId, String refId){
        HashMap<String, String> data = new HashMap<>();
        data.put("to_bank", AppUtils.encryptString(bankAccountId));
        data.put("utr_number", AppUtils.encryptString(utrNumber));
        data.put("amount", AppUtils.encryptString(amountInput.getText().toString().trim()));
        data.put("upi_txn_id", AppUtils.encryptString(txnId));
        data.put("upi_ref_id", AppUtils.encryptString(refId));
        data.put("remark", AppUtils.encryptString(payRemark));
        data.put("txn_status", AppUtils.encryptString("3"));
        data.put("upi_app_name", AppUtils.encryptString(upiAppName));
        state = stateRecordTxn;
        new ServerRequest(this, this, ApiUrls.addMoneyUrl, data, this, true).send();
    }

    public final void showResultDialog(String status, String title){
        AlertDialogBuilder builder = new AlertDialogBuilder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.add_money_response_dialog_layout, null);

        TextView txtStatus = dialogView.findViewById(R.id.txtStatus);
        TextView txtAcHolderName = dialogView.findViewById(R.id.txtAcHolderName);
        TextView txtUPIId = dialogView.findViewById(R.id.txtUPIId);
        TextView txtAmount = dialogView.findViewById(R.id.txtAmount);
        TextView txtAppName = dialogView.findViewById(R.id.appName);
        ImageView imgStatus = dialogView.findViewById(R.id.imgStatus);
        ImageView imgAppLogo = dialogView.findViewById(R.id.imgAppLogo);
        Button btnClose = dialogView.findViewById(R.id.btnClose);

        txtStatus.setText(status);
        // The title picks the icon and tint for 'SUCCESS', 'FAILED' or 'PENDING'; any other title
        // leaves the layout's default image.
        if (title.equals("SUCCESS")){
            imgStatus.setImageResource(R.drawable.ic_success);
            imgStatus.setColorFilter(ColorCompat.getColor(this, R.color.green));
        }else if (title.equals("FAILED")){
            imgStatus.setImageResource(R.drawable.ic_failed);
            imgStatus.setColorFilter(ColorCompat.getColor(this, android.R.color.holo_red_dark));
        }else if (title.equals("PENDING")){
            imgStatus.setImageResource(R.drawable.ic_pending);
            imgStatus.setColorFilter(ColorCompat.getColor(this, R.color.orange));
        }

        txtAcHolderName.setText(accountHolderName);
        txtUPIId.setText(upiId);
        txtAmount.setText(amountInput.getText().toString().trim());
        txtAppName.setText(upiAppName);
        imgAppLogo.setImageDrawable(upiAppIcon);

        builder.setView(dialogView);
        // The dialog cannot be cancelled, so Close is the only way out, and it also finishes the
        // activity.
        builder.setCancelable(false);

        final Dialog dialog = builder.create();
        dialog.show();

        btnClose.setOnClickListener(v -> {
            dialog.dismiss();
            finish();
        });
        ViewUtils.styleView(btnClose);
    }


    /**
     * Reads the UPI app's reply as '&'-separated key=value pairs with keys matched
     * case-insensitively. For 'txnId=T1&Status=SUCCESS&ApprovalRefNo=123&txnRef=R1' it gets status
     * 'success', UTR '123', txn id 'T1' and ref 'R1'. A value keeps only the text between the
     * first and second '='.
     */
    public final void handlePaymentResponse(ArrayList responseArrayList){
        String payResponse = (String) responseArrayList.get(0);
        // A null reply becomes 'discard', which has no '=' and so follows the cancelled path.
        payResponse = payResponse != null ? payResponse : "discard";

        String[] response = payResponse.split("&");

        String message = "";
        String status = "";
        String UTRNo, TxnRefId, TxnId;
        UTRNo = TxnRefId = TxnId = "";
        for (int i = 0; i < response.length; i++) {
            String equalStr[] = response[i].split("=");
            // Any piece without a '=' marks the reply as cancelled even if other pieces parsed;
            // this only matters when status is not success, submitted or failure.
            if(equalStr.length >= 2) {
                if (equalStr[0].toLowerCase().equals("Status".toLowerCase())) {
                    status = equalStr[1].toLowerCase();
                } else if (equalStr[0].toLowerCase().equals("ApprovalRefNo".toLowerCase())) {
                    UTRNo = equalStr[1];
                }  else if (equalStr[0].toLowerCase().equals("txnRef".toLowerCase())) {
                    TxnRefId = equalStr[1];
                } else if (equalStr[0].toLowerCase().equals("txnId".toLowerCase())) {
                    TxnId = equalStr[1];
                }
            }
            else {
                message = "Payment cancelled by user.";
            }
        }

        // A literal 'null' value is cleared, and an empty UTR then falls back to payRemark, the
        // note that was sent to the UPI app.
        UTRNo = (UTRNo.equals(null) || UTRNo.equals("null")) ? "" : UTRNo;
        TxnId = (TxnId.equals(null) || TxnId.equals("null")) ? "" : TxnId;
        TxnRefId = (TxnRefId.equals(null) || TxnRefId.equals("null")) ? "" : TxnRefId;
        UTRNo = UTRNo.equals("") ? payRemark : UTRNo;

        // 'success' records with txn_status '1' and 'submitted' with '2'; every other outcome goes
        // through recordTransaction with '3'. The state set beside each send decides how
        // onResponse reads the reply.
        if (status.equals("success")) {
            HashMap<String, String> data = new HashMap<>();
            data.put("to_bank", AppUtils.encryptString(bankAccountId));
            data.put("utr_number", AppUtils.encryptString(UTRNo));
            data.put("amount", AppUtils.encryptString(amountInput.getText().toString().trim()));
            data.put("upi_txn_id", AppUtils.encryptString(TxnId));
            data.put("upi_ref_id", AppUtils.encryptString(TxnRefId));
            data.put("remark", AppUtils.encryptString(payRemark));
            data.put("txn_status", AppUtils.encryptString("1"));
            data.put("upi_app_name", AppUtils.encryptString(upiAppName));
            state = stateSuccess;
            new ServerRequest(this, this, ApiUrls.addMoneyUrl, data, this, true).send();
        } else if (status.equals("submitted")) {
            HashMap<String, String> data = new HashMap<>();
            data.put("to_bank", AppUtils.encryptString(bankAccountId));
            data.put("utr_number", AppUtils.encryptString(UTRNo));
            data.put("amount", AppUtils.encryptString(amountInput.getText().toString().trim()));
            data.put("upi_txn_id", AppUtils.encryptString(TxnId));
            data.put("upi_ref_id", AppUtils.encryptString(TxnRefId));
            data.put("remark", AppUtils.encryptString(payRemark));
            data.put("txn_status", AppUtils.encryptString("2"));
            data.put("upi_app_name", AppUtils.encryptString(upiAppName));
            state = statePending;
            new ServerRequest(this, this, ApiUrls.addMoneyUrl, data, this, true).send();
        } else if (status.equals("failure")) {
            recordTransaction(UTRNo, TxnId, TxnRefId);
        } else if (message.equals("Payment cancelled by user."))  {
            recordTransaction(UTRNo, TxnId, TxnRefId);
        } else  {
            recordTransaction(UTRNo, TxnId, TxnRefId);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the chooser launch with request code 0 is handled, and only for RESULT_OK or code
        // 11; any other result code records nothing and shows no dialog.
        if (requestCode == 0) {
            if ((RESULT_OK == resultCode) || (resultCode == 11)) {
                if (data != null) {
                    String response = data.getStringExtra("response");
                    ArrayList<String> dataList = new ArrayList<>();
                    dataList.add(response);
                    handlePaymentResponse(dataList);
                } else  {
                    // Missing data becomes 'nothing', which has no '=' and is recorded as
                    // cancelled.
                    ArrayList<String> dataList = new ArrayList<>();
                    dataList.add("nothing");
                    handlePaymentResponse(dataList);
                }
            }
        }
    }

    @Override
    public final void onResponse(String response, boolean error) {
        if (state.compareTo(stateAccountInfo) == 0){
            try {
                JSONObject jsonObject = new JSONObject(response);
                // The name is optional; the holder, payment address and id are needed.
                jsonObject.optString("name");
                accountHolderName = jsonObject.getString("ac_holder_name");
                upiId = jsonObject.getString("upi_id");
                bankAccountId = jsonObject.getString("id");
            } catch (Exception e) {
                e.printStackTrace();
            }
            state = stateFundLock;
            HashMap<String, String> data = new HashMap<>();
            new ServerRequest(this, this, ApiUrls.fundLockUrl, data, this, true).send();
        } else if (state.compareTo(stateFundLock) == 0){
            try {
                JSONObject jsonObject = new JSONObject(response);
                BigDecimal lockAmount;
                try {
                    lockAmount = new BigDecimal(jsonObject.getString("fund_request_lock"));
                } catch (Exception e) {
                    lockAmount = BigDecimal.ZERO;
                }
                // Zero maps to a scale-0 zero and other values drop trailing zeros, so '500.00'
                // shows as '500', '0.00' as '0' and '1000' as '1000' rather than '1E+3'. A missing
                // or bad value counts as zero; a reply that is not JSON leaves fundLimit
                // unchanged.
                fundLimit = (lockAmount.signum() == 0 ? new BigDecimal(BigInteger.ZERO, 0) : lockAmount.stripTrailingZeros())
                        .toPlainString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            limitText.setText(getResources().getString(R.string.add_money_limit_info, fundLimit));
        }else if(state.compareTo(stateInitiatePay) == 0){
            // hasStatus(1, …) is treated as an error here; any other reply is used as the payment
            // reference.
            if (FormUtils.hasStatus(1, response)){
                AppUtils.showToast(this, getResources().getString(R.string.something_went_wrong));
            } else {
                // The note joins the customer display id and the reference, so 'C12' and 'R9' give
                // 'C12.R9'; it is reused as the recorded remark and as the UTR fallback.
                payRemark = AppUtils.userProfile.customerDisplayId + "." + response;
                String payAmount = amountInput.getText().toString().trim();
                String pa = upiId;
                String pn = accountHolderName;
                String tn = payRemark;
                // The amount goes out with two decimals, rounded half-up: '50' becomes '50.00' and
                // '10.555' becomes '10.56'.
                payAmount = new BigDecimal(payAmount).setScale(2, RoundingMode.HALF_UP).toPlainString();
                // tr is the current time in milliseconds, so each attempt carries its own
                // transaction reference.
                String tr = Long.toString(System.currentTimeMillis());

                Uri uri = Uri.parse("upi://pay").buildUpon()
                        .appendQueryParameter("mode", "04")
                        .appendQueryParameter("pa", pa)
                        .appendQueryParameter("pn", pn)
                        .appendQueryParameter("orgid", "000000")
                        .appendQueryParameter("tr", tr)
                        .appendQueryParameter("tn", tn)
                        .appendQueryParameter("am", payAmount)
                        .appendQueryParameter("cu", "INR")
                        .build();

                int flag;
                // From Android 12 a PendingIntent must state its mutability, so FLAG_MUTABLE is
                // added on those versions.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                    flag = PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
                } else{
                    flag = PendingIntent.FLAG_UPDATE_CURRENT;
                }

                PendingIntent mPendingIntent = PendingIntent.getBroadcast(this,
                        0 /* request code */,
                        new Intent(this, MyReceiver.class),
                        flag);

                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(uri);
                // With a preselected app the intent is limited to its package; otherwise any UPI
                // app can answer.
                if(selectedUpiApp != null){
                    intent.setPackage(selectedUpiApp.packageName);
                }
                // The chooser reports the picked app through the pending intent's sender to
                // MyReceiver. If nothing can handle the intent, a toast is shown and no payment
                // starts.
                Intent chooser = Intent.createChooser(intent, getResources().getString(R.string.pay_with), mPendingIntent.getIntentSender());
                if (chooser.resolveActivity(getPackageManager()) != null){
                    // Request code 0 is the one onActivityResult checks for.
                    startActivityForResult(chooser, 0);
                } else {
                    AppUtils.showToast(this, getResources().getString(R.string.upi_not_found));
                }
            }
        }else {
            // For the success and pending records, status 1 or 2 picks the dialog; a reply with
            // neither shows nothing and the activity stays open.
            if (state.compareTo(stateSuccess) == 0){
                if (FormUtils.hasStatus(1, response)){
                    showResultDialog(getResources().getString(R.string.transaction_successful), "SUCCESS");
                }else if (FormUtils.hasStatus(2, response)){
                    showResultDialog(getResources().getString(R.string.transaction_failed), "FAILED");
                }
            } else if (state.compareTo(statePending) == 0){
                if (FormUtils.hasStatus(1, response)){
                    showResultDialog(getResources().getString(R.string.transaction_pending_txn_recorded), "PENDING");
                }else if (FormUtils.hasStatus(2, response)){
                    showResultDialog(getResources().getString(R.string.transaction_pending_txn_recoded_failed), "PENDING");
                }
            } else if (state.compareTo(stateRecordTxn) == 0){
                // Status 1 and status 2 both lead to the same record-failed dialog with the FAILED
                // icon.
                if (FormUtils.hasStatus(1, response)){
                    showResultDialog(getResources().getString(R.string.transaction_record_failed), "FAILED");
                }else if (FormUtils.hasStatus(2, response)){
                    showResultDialog(getResources().getString(R.string.transaction_record_failed), "FAILED");
                }
            }
        }
    }
}
