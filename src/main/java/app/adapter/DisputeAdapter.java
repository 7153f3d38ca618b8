/*
 * Renders rows for many unrelated list screens through one ArrayAdapter, where the constructor
 * that is called fixes both the row layout and a viewType that picks one branch of getView. Each
 * constructor stores the screen that created it as host, and several branches cast host back to
 * that screen's class to read resources, flags or selections, so a viewType has to be paired with
 * the host type its branch casts to. Depending on viewType, the list holds typed item objects,
 * JSON strings, JSONObjects or HashMaps. Taps are handed to listener objects that receive the
 * adapter plus the row item or row views. onResponse handles server replies for the beneficiaries
 * screen (viewType 0) and for member credit/debit, showing the result and asking the host to
 * reload on success.
 */
package app.adapter;

import app.util.BankAccount;
import app.util.BillerItem;
import app.util.ContactItem;
import app.util.OttPlan;
import app.util.PackageData;
import app.util.ResponseListener;
import app.util.ServiceStatus;
import app.util.TitledItem;
import app.util.TransactionItem;
import app.util.ValidityItem;
import app.util.ActionClickListener;
import app.util.UpiAppInfo;
import app.util.ApiUrls;
import app.util.LabelItem;
import app.util.CircleInfo;
import app.util.ViewUtils;
import app.util.AppUtils;

import app.home.BillingUnit;
import app.ui.NamedItem;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.fennotro.R;
import com.fennotro.add_money.SelectUPIApp;
import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSBeneficiaries;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMTTransactionHistory;
import com.fennotro.home.DTHPlansActivity;
import com.fennotro.home.PlansActivity;
import com.fennotro.home.SelectBillingUnit;
import com.fennotro.home.SelectDTHBoxPackage;
import com.fennotro.home.SelectOTTPlan;
import com.fennotro.home.SelectOperator;
import com.fennotro.home.SelectSetTopBox;
import com.fennotro.home.SelectState;
import com.fennotro.home.SelectVIPNumber;
import com.fennotro.reports.FundRequestSummary;
import com.fennotro.reports.InternalPaymentTransferReport;
import com.fennotro.reports.MemberCreditDebit;
import com.fennotro.reports.WalletTopup;
import com.fennotro.settings.BankDetails;
import com.fennotro.settings.CustomerBanks;
import com.fennotro.settings.DisputeSummary;
import com.fennotro.settings.EditPackage;
import com.fennotro.settings.Packages;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

import forms.FormUtils;
import app.dialog.DispatchingClickListener;
import app.ui.DetailsRecord;
import app.ui.ListingItem;
import app.ui.ResultHolder;
import app.ui.PackageClickListener;
import app.ui.SettingToggleListener;
import app.callbacks.AppConstants;
import app.reports.FundRequestItem;
import app.reports.RowClickListener;
import app.aeps.MemberRow;
import app.aeps.BankItem;
import app.home.ChipGroupItem;
import app.common.ChipItem;
import app.home.ChipGroupClickListener;
import app.home.ValidityClickListener;
import app.home.DiscountItem;
import app.home.ValidityPlans;

////////////////////////////////////////////////////
////////////////////////////////////////////////////
// ArrayList Adapter shared by several list screens //
////////////////////////////////////////////////////
////////////////////////////////////////////////////

public final class DisputeAdapter extends ArrayAdapter<Object> implements ResponseListener{
    /**
     * The same Context passed to the superclass; getView uses it to inflate rows and resolve
     * colours and drawables, and onResponse uses it for messages and toasts.
     */
    public final Context context;
    /**
     * Layout that every getView branch inflates. Each constructor fixes it except the operator
     * one, where the caller supplies it. It must contain every view id the matching branch looks
     * up, because findViewById returns null for a missing id and the branch then fails on its
     * first use.
     */
    public final int layoutResourceId;
    /**
     * Row data, the same list handed to the superclass. Its element type depends on viewType
     * (MemberRow, JSON String, JSONObject, HashMap, typed items). getView casts each element
     * without checking, so an element of the wrong type fails only when its row is drawn.
     */
    public final ArrayList items;

    /////////////////////////////////////////
    // For ValidityPlans                   //
    ////////////////////-viewType=5-////////
    /////////////////////////////////////////
    public DisputeAdapter(ValidityPlans validityPlans, Context context, ArrayList listData) {
        // Rows from this constructor are drawn by case 5, which reads ValidityItem elements and
        // gives each row a ValidityClickListener.
        super(context, R.layout.layout_validity_plan, listData);
        this.context = context;
        items = listData;
        layoutResourceId = R.layout.layout_validity_plan;
        this.host = validityPlans;
        this.viewType = 5;
    }

    /////////////////////////////////////////
    // For Pay2NewAEPSBeneficiaries        //
    ////////////////////-viewType=0-////////
    /////////////////////////////////////////
    public DisputeAdapter(Pay2NewAEPSBeneficiaries activity, Context context, ArrayList listData) {
        // Case 0 reads MemberRow elements. The host given here is the screen that onResponse casts
        // back and asks to refresh its beneficiaries after a successful reply.
        super(context, R.layout.layout_pay2new_beneficiaries, listData);
        this.context = context;
        layoutResourceId = R.layout.layout_pay2new_beneficiaries;
        items = listData;
        this.host = activity;
        this.viewType = 0;
    }
    /////////////////////////////////////////
    // For Pay2New Transaction History     //
    ////////////////////-viewType=2-////////
    /////////////////////////////////////////
    public DisputeAdapter(Pay2NewDMTTransactionHistory pay2NewDMTTransactionHistory, Context context, ArrayList listData) {
        // Case 2 expects each element to be an unparsed JSON string rather than a JSONObject. This
        // host is also what case 2 uses to resolve the colour for status code 5.
        super(context, R.layout.layout_transaction_history, listData);
        this.context = context;
        layoutResourceId = R.layout.layout_transaction_history;
        items = listData;
        this.host = pay2NewDMTTransactionHistory;
        this.viewType = 2;
    }
    /////////////////////////////////////////
    // For Transaction List                //
    ////////////////////-viewType=3-////////
    /////////////////////////////////////////
    public DisputeAdapter(Context context, ArrayList listData, Boolean list) {
        // The Boolean argument is what separates this overload from the others. It is stored as
        // host, and case 3 never reads host because it works only from TransactionItem elements.
        super(context, R.layout.layout_credit_debit_by_me, listData);
        this.context = context;
        layoutResourceId = R.layout.layout_credit_debit_by_me;
        items = listData;
        this.host = list;
        this.viewType = 3;
    }

    ///////////////////////////////////////////
    // For DTH Plans Activity                //
    ////////////////////-viewType=4-//////////
    ///////////////////////////////////////////
    public DisputeAdapter(DTHPlansActivity dth, Context context, ArrayList listData) {
        // Case 4 turns each ChipGroupItem into a card with one chip per plan type.
        super(context, R.layout.layout_dth_plans, listData);
        this.context = context;
        layoutResourceId = R.layout.layout_dth_plans;
        items = listData;
        this.host = dth;
        this.viewType = 4;
    }

    ///////////////////////////////////////////
    // For Plans Activity                    //
    ////////////////////-viewType=6-//////////
    ///////////////////////////////////////////
    public DisputeAdapter(PlansActivity plansActivity, Context context, ArrayList listData) {
        // Case 6 shows TitledItem elements as a description and price pair.
        super(context, R.layout.layout_rv_card, listData);
        this.context = context;
        items = listData;
        layoutResourceId = R.layout.layout_rv_card;
        this.host = plansActivity;
        this.viewType = 6;
    }

    ///////////////////////////////////////////
    // For SelectBillingUnit                 //
    ////////////////////-viewType=7-//////////
    ///////////////////////////////////////////
    public DisputeAdapter(SelectBillingUnit activity, Context context, ArrayList listData){
        // Case 7 shows BillingUnit elements with their unit and details.
        super(context, R.layout.layout_billing_unit_design, listData);
        this.context = context;
        layoutResourceId = R.layout.layout_billing_unit_design;
        items = listData;
        this.host = activity;
        this.viewType = 7;
    }

    ///////////////////////////////////////////
    // For SelectDTHBoxPackage               //
    ////////////////////-viewType=9-//////////
    ///////////////////////////////////////////
    public DisputeAdapter(SelectDTHBoxPackage selectDTHBoxPackage, Context context, ArrayList listData) {
        // Case 9 reads ContactItem elements and uses their package name, description and amount.
        super(context, R.layout.layout_dth_box_packages, listData);
        this.context = context;
        layoutResourceId = R.layout.layout_dth_box_packages;
        items = listData;
        this.host = selectDTHBoxPackage;
        this.viewType = 9;
    }

    ///////////////////////////////////////////
    // For SelectOTTPlan                     //
    ////////////////////-viewType=10-/////////
    ///////////////////////////////////////////
    public DisputeAdapter(SelectOTTPlan selectOTTPlan, Context context, ArrayList listData){
        // Case 10 casts host to SelectOTTPlan to fetch the localized days word, so that branch
        // only works with a host of that class.
        super(context, R.layout.layout_plan, listData);
        this.context = context;
        layoutResourceId = R.layout.layout_plan;
        items = listData;
        this.host = selectOTTPlan;
        this.viewType = 10;
    }

    ///////////////////////////////////////////
    // For SelectOperator                    //
    ////////////////////-viewType=11-/////////
    ///////////////////////////////////////////
    public DisputeAdapter(SelectOperator selectOperator, Context context, int layoutResourceId, ArrayList listData){
        // Unlike the other screen-specific constructors, this one takes the layout from the
        // caller. Case 11 looks up only imgLogo and tvOperatorName, so any layout passed in needs
        // both ids.
        super(context, layoutResourceId, listData);
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        items = listData;
        this.host = selectOperator;
        this.viewType = 11;
    }

    ///////////////////////////////////////////
    // For SelectSetTopBox                   //
    ////////////////////-viewType=12-/////////
    ///////////////////////////////////////////
    public DisputeAdapter(SelectSetTopBox selectSetTopBox, Context context, ArrayList listData) {
        // Case 12 shows NamedItem elements with a name and a description.
        super(context, R.layout.layout_setup_box, listData);
        this.context = context;
        layoutResourceId = R.layout.layout_setup_box;
        items = listData;
        this.host = selectSetTopBox;
        this.viewType = 12;
    }

    ///////////////////////////////////////////
    // For SelectState                       //
    ////////////////////-viewType=13-/////////
    ///////////////////////////////////////////
    public DisputeAdapter(SelectState activity, Context context, ArrayList listData) {
        // Case 13 shows each LabelItem title in tvStateName.
        super(context, R.layout.layout_state, listData);
        this.context = context;
        layoutResourceId = R.layout.layout_state;
        items = listData;
        this.host = activity;
        this.viewType = 13;
    }

    ///////////////////////////////////////////
    // For SelectVIPNumber                   //
    ////////////////////-viewType=14-/////////
    ///////////////////////////////////////////
    public DisputeAdapter(SelectVIPNumber SelectVIPNumber, Context context, ArrayList listData) {
        // Case 14 parses the DiscountItem amount strings as BigDecimal to show the price, the
        // struck-out original price and the discount percentage.
        super(context, R.layout.layout_vip_number, listData);
        this.context = context;
        layoutResourceId = R.layout.layout_vip_number;
        items = listData;
        this.host = SelectVIPNumber;
        this.viewType = 14;
    }

    ///////////////////////////////////////////
    // For MemberCreditDebit                 //
    ////////////////////-viewType=17-/////////
    ///////////////////////////////////////////
    public DisputeAdapter(MemberCreditDebit activity, Context context, ArrayList listData) {
        // Case 17 reads HashMap rows and this host's hideDetails flag. onResponse reloads this
        // host when a credit or debit reply reports success.
        super(context, R.layout.layout_member, listData);
        this.context = context;
        items = listData;
        layoutResourceId = R.layout.layout_member;
        this.host = activity;
        this.viewType = 17;
    }

    ///////////////////////////////////////////
    // For BankDetails                       //
    ////////////////////-viewType=19-/////////
    ///////////////////////////////////////////
    public DisputeAdapter(BankDetails activity, Context context, ArrayList listData){
        // Case 19 casts host to BankDetails to build its label strings.
        super(context, R.layout.layout_bank_details, listData);
        this.context = context;
        layoutResourceId = R.layout.layout_bank_details;
        items = listData;
        this.host = activity;
        this.viewType = 19;
    }
    ///////////////////////////////////////////
    // For CustomerBanks                     //
    ////////////////////-viewType=20-/////////
    ///////////////////////////////////////////
    public DisputeAdapter(CustomerBanks activity, Context context, ArrayList listData) {
        // Case 20 shows BankAccount elements with a delete button.
        super(context, R.layout.layout_customer_bank, listData);
        this.context = context;
        layoutResourceId = R.layout.layout_customer_bank;
        items = listData;
        this.host = activity;
        this.viewType = 20;
    }

    ///////////////////////////////////////////
    // For DisputeSummary                    //
    ////////////////////-viewType=21-/////////
    ///////////////////////////////////////////
    public DisputeAdapter(DisputeSummary activity, Context context, ArrayList listData){
        // Case 21 reads DetailsRecord elements and casts host to DisputeSummary for its strings
        // and colours.
        super(context, R.layout.activity_fund_request_summary, listData);
        this.context = context;
        layoutResourceId = R.layout.activity_fund_request_summary;
        items = listData;
        this.host = activity;
        this.viewType = 21;
    }

    ///////////////////////////////////////////
    // For EditPackage                       //
    ////////////////////-viewType=22-/////////
    ///////////////////////////////////////////
    public DisputeAdapter(EditPackage activity, Context context, ArrayList listData){
        // Case 22 checks the host's selectedPositions every time a row is drawn. A row's check
        // mark therefore changes only when the list draws that row again after the set changes.
        super(context, R.layout.layout_package, listData);
        this.context = context;
        layoutResourceId = R.layout.layout_package;
        items = listData;
        this.host = activity;
        this.viewType = 22;
    }

    ///////////////////////////////////////////
    // For Packages                          //
    ////////////////////-viewType=23-/////////
    ///////////////////////////////////////////
    public DisputeAdapter(Packages activity, Context context, ArrayList listData){
        // Case 23 hides edit and delete when this host's canModify flag is false.
        super(context, R.layout.layout_packages_design, listData);
        this.context = context;
        layoutResourceId = R.layout.layout_packages_design;
        items = listData;
        this.host = activity;
        this.viewType = 23;
    }

    ///////////////////////////////////////////
    // For SelectUPIApp                      //
    ////////////////////-viewType=24-/////////
    ///////////////////////////////////////////
    public DisputeAdapter(SelectUPIApp selectUPIApp, Context context, ArrayList listData){
        // viewType 24 has no case of its own in getView, so these rows are drawn by the default
        // branch, which expects UpiAppInfo elements.
        super(context, R.layout.layout_upi_app_design, listData);
        this.context = context;
        layoutResourceId = R.layout.layout_upi_app_design;
        items = listData;
        this.host = selectUPIApp;
        this.viewType = 24;
    }

    ///////////////////////////////////////////
    // For simple title lists                //
    ////////////-viewType given by caller-////
    ///////////////////////////////////////////
    public DisputeAdapter(androidx.appcompat.app.AppCompatActivity activity, Context context, ArrayList listData, int viewType) {
        // Generic overload for any AppCompatActivity, with a viewType chosen by the caller and the
        // layout_title layout. The chosen branch may only look up ids that layout has; cases 1 and
        // 8, for example, need only tvTitle.
        super(context, R.layout.layout_title, listData);
        this.context = context;
        layoutResourceId = R.layout.layout_title;
        items = listData;
        this.host = activity;
        this.viewType = viewType;
    }

    ///////////////////////////////////////////
    // For fund reports                      //
    ////////////-viewType given by caller-////
    ///////////////////////////////////////////
    public DisputeAdapter(androidx.appcompat.app.AppCompatActivity activity, Context context, ArrayList listData, int viewType, boolean isReport) {
        // Same as the title overload, but it inflates layout_fund_transaction. The trailing
        // boolean is what selects this overload over the four-argument one.
        super(context, R.layout.layout_fund_transaction, listData);
        this.context = context;
        layoutResourceId = R.layout.layout_fund_transaction;
        items = listData;
        this.host = activity;
        this.viewType = viewType;
    }

    /**
     * Selects the getView branch. It is final and assigned exactly once in each constructor;
     * values with no case of their own, such as 24, are drawn by the default branch.
     */
    public final int viewType;
    // Screen that owns this adapter (a Boolean for viewType 3)
    public final Object host;

    // Handles the server response: beneficiary deletion for viewType 0, member credit/debit otherwise
    @Override
    public void onResponse(String response, boolean error) {
        // When error is true the reply is dropped without any message to the user.
        if (!error) {
            // For viewType 0 the reply is JSON with status and message fields. For every other
            // viewType the reply is treated as a bare code string.
            if (viewType == 0) {
                try {
                    // Convert response to JSONObject
                    JSONObject jsonObject = new JSONObject(response);

                    // Get status and message from json object
                    String status = jsonObject.getString("status");
                    // getString throws if either key is absent, which sends the reply to the catch
                    // below, so no message is shown.
                    String message = jsonObject.getString("message");

                    // Check status
                    if (status.equals("1")) {
                        // Status "1" shows the message and makes the host reload its
                        // beneficiaries; any other status only shows the message.
                        AppUtils.showMessage(context, message);
                        Pay2NewAEPSBeneficiaries activity = (Pay2NewAEPSBeneficiaries) host;
                        activity.refreshBeneficiaries();
                    } else {
                        // Show message
                        AppUtils.showMessage(context, message);
                    }
                } catch (Exception e) {
                    // Malformed JSON, a missing key or a failed cast all end here and are only
                    // logged.
                    e.printStackTrace();
                }
            } else {
                // Codes: "1" shows the success toast and reloads the MemberCreditDebit host,
                // passing TRUE; "2" shows the failed toast; "3" shows the invalid toast. Any other
                // string, including an empty one, shows nothing.
                if (response.equals("1")) {
                    Toast.makeText(context, R.string.response_success, Toast.LENGTH_LONG).show();
                    ((MemberCreditDebit) host).refreshList(Boolean.TRUE);
                } else if (response.equals("2")) {
                    Toast.makeText(context, R.string.response_failed, Toast.LENGTH_LONG).show();
                } else if (response.equals("3")) {
                    Toast.makeText(context, R.string.response_invalid, Toast.LENGTH_LONG).show();
                }
            }

        }
    }

    /**
     * Builds the row for position by switching on viewType. Every branch inflates a new view from
     * layoutResourceId with a null parent and never reads convertView, so each row starts from the
     * layout's defaults and all text, visibility and listeners are set again. Every branch casts
     * items.get(position) to its own element type; a mismatch throws out of getView, except in
     * case 2, where the cast sits inside a try.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Locals with the same names as the fields. The branches read these, and none of them is
        // reassigned.
        Object host = this.host;
        ArrayList items = this.items;
        int layoutResourceId = this.layoutResourceId;
        Context context = this.context;

        // Every case ends in its own return, so control never falls through from one case into the
        // next.
        switch (viewType) {
            case 0: {
                // Beneficiary row: the four text views take the MemberRow's name, account number,
                // bank and IFSC fields as they are.
                @SuppressLint({"ViewHolder", "InflateParams"}) View listItem = LayoutInflater.from(context).inflate(layoutResourceId, null);
                TextView tvBeneName = listItem.findViewById(R.id.tvBeneName);
                TextView tvBankName = listItem.findViewById(R.id.tvBankName);
                TextView tvAccountNumber = listItem.findViewById(R.id.tvAccountNumber);
                TextView tvIFSCCode = listItem.findViewById(R.id.tvIFSCCode);
                Button btnEdit = listItem.findViewById(R.id.btnEditBeneficiary);
                Button btnDelete = listItem.findViewById(R.id.btnDeleteBeneficiary);
                TextView tvVerified = listItem.findViewById(R.id.tvVerified);

                MemberRow item = (MemberRow) items.get(position);
                tvBeneName.setText(item.beneName);
                tvAccountNumber.setText(item.accountNumber);
                tvBankName.setText(item.bankName);
                tvIFSCCode.setText(item.ifsc);

                // Only an isVerified of exactly "1" counts as verified: it shows the green label
                // and the Edit button. Any other value, such as "0" or an empty string, hides Edit
                // and shows the red label. A null isVerified throws here.
                if (item.isVerified.equals("1")) {
                    tvVerified.setText(R.string.verified);
                    tvVerified.setTextColor(compat.ColorCompat.getColor(context, R.color.green_700));
                    btnEdit.setVisibility(View.VISIBLE);
                } else {
                    tvVerified.setText(R.string.not_verified);
                    tvVerified.setTextColor(compat.ColorCompat.getColor(context, android.R.color.holo_red_dark));
                    btnEdit.setVisibility(View.GONE);
                }

                // Edit and Delete get separate instances of the same listener class, told apart
                // only by the last argument (0 for the Edit button, 1 for Delete). Each instance
                // also receives the adapter and this row's MemberRow.
                btnEdit.setOnClickListener(new BeneficiaryActionListener(this, item, 0));
                btnDelete.setOnClickListener(new BeneficiaryActionListener(this, item, 1));
                ViewUtils.applyClickFeedback(btnEdit, btnDelete);

                return listItem;
            }
            // Bank row that shows only the name. Tapping anywhere on the row passes the BankItem
            // to ActionClickListener2 with action code 0.
            case 1: {

                @SuppressLint({"InflateParams", "ViewHolder"}) View itemView =
                        LayoutInflater.from(context).inflate(layoutResourceId, null);

                TextView tvTitle = itemView.findViewById(R.id.tvTitle);

                BankItem item = (BankItem) items.get(position);
                tvTitle.setText(item.name);

                itemView.setOnClickListener(
                        new ActionClickListener2(0, this, item));
                ViewUtils.applyClickFeedback(itemView);

                return itemView;
            }
            // Transaction history row built from a JSON string. Everything after the parse sits in
            // one try, so a bad string or a missing key leaves the row partly filled and with no
            // click listener, because the listener is attached last.
            case 2: {

                @SuppressLint({"InflateParams", "ViewHolder"}) View itemView =
                        LayoutInflater.from(context).inflate(layoutResourceId, null);
                String MRP;
                String status;

                TextView tvAmount = itemView.findViewById(R.id.tvAmount);
                TextView tvStatus = itemView.findViewById(R.id.tvStatus);
                ImageView imgOperator = itemView.findViewById(R.id.imgOperator);
                TextView tvOperator = itemView.findViewById(R.id.tvOperator);
                TextView tvSender = itemView.findViewById(R.id.tvSender);
                TextView tvBank = itemView.findViewById(R.id.tvBankName);
                TextView tvAccount = itemView.findViewById(R.id.tvAccountNumber);
                TextView tvTxnNo = itemView.findViewById(R.id.tvTransactionNo);
                TextView tvDate = itemView.findViewById(R.id.tvDate);
                String json;

                try {
                    // The element must be a String. The same raw string, not the parsed object, is
                    // handed to the click listener below.
                    json = (String) items.get(position);
                    JSONObject object = new JSONObject(json);
                    MRP = object.getString("amount");


                    BigDecimal balance;
                    try {
                        // A non-numeric amount falls back to zero instead of failing the row. For
                        // example, "12.345" is shown as "12.35" (two places, HALF_UP), and "abc"
                        // is shown as "0.00".
                        balance = new BigDecimal(MRP);
                    } catch (Exception e) {
                        balance = BigDecimal.ZERO;
                    }
                    tvAmount.setText(balance.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    // Status "1" to "5" map to success, failed, pending, refunded and ledger
                    // debited, each with its own colour. Any other code leaves tvStatus as the
                    // layout defines it.
                    status = object.getString("status");

                    // Check status
                    if (status.equals(Integer.valueOf(1).toString())) {
                        tvStatus.setTextColor(context.getResources().getColor(R.color.green_700));
                        tvStatus.setText(R.string.success);
                    } else if (status.equals(Integer.valueOf(2).toString())) {
                        tvStatus.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                        tvStatus.setText(R.string.failed);
                    } else if (status.equals(
                            Integer.valueOf(3).toString())) {
                        tvStatus.setTextColor(context.getResources().getColor(R.color.orange));
                        tvStatus.setText(R.string.pending);
                    } else if (status.equals(Integer.valueOf(4).toString())) {
                        tvStatus.setTextColor(context.getResources().getColor(R.color.black));
                        tvStatus.setText(R.string.refunded);
                    } else if (status.equals(Integer.valueOf(5).toString())) {
                        // Code 5 takes its colour through the host, which must be the transaction
                        // history screen; any other host fails the cast and the row goes to the
                        // catch.
                        Pay2NewDMTTransactionHistory pay2NewDMTTransactionHistory = (Pay2NewDMTTransactionHistory) host;
                        tvStatus.setTextColor(pay2NewDMTTransactionHistory.getResources().getColor(R.color.orange_700));
                        tvStatus.setText(R.string.ledger_debited);
                    }

                    // The JSON icon name is appended to the operator image base URL; a missing
                    // icon key throws and skips the rest of the row.
                    AppUtils.loadImage(context, imgOperator, ApiUrls.operatorImageUrl + object.getString("icon"));

                    tvOperator.setText(object.getString("operator_name"));
                    tvSender.setText(object.getString("sender"));
                    tvBank.setText(object.getString("bank_name"));
                    tvAccount.setText(object.getString("account_number"));
                    // txn_id is required here. If it is missing, getString throws and the row is
                    // left without a date or a click listener.
                    tvTxnNo.setText("Tx. ID " + object.getString("txn_id"));


                    // Starts at the current time, so an unparseable created_at shows the current
                    // time instead of leaving the date blank.
                    Date date = new Date();
                    try {
                        // Input uses a 24-hour pattern. The next line formats it as day/month/year
                        // with a 12-hour clock and an AM/PM marker, in the default locale.
                        date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(object.getString("created_at"));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    tvDate.setText(new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(date));

                    // Action code 4 sends the raw JSON string of this row to the listener.
                    itemView.setOnClickListener(
                            new ActionClickListener2(4,
                                    this, json));
                    ViewUtils.applyClickFeedback(itemView);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return itemView;

            }
            // Transaction list row from a TransactionItem. host is not used in this branch.
            case 3: {

                @SuppressLint({"InflateParams", "ViewHolder"}) View itemView =
                        LayoutInflater.from(context).inflate(layoutResourceId, null);

                ImageView imgOperator = itemView.findViewById(R.id.imgOperator);
                TextView tvStatus = itemView.findViewById(R.id.tvStatus);
                TextView tvNumber = itemView.findViewById(R.id.tvNumber);
                TextView tvAmount = itemView.findViewById(R.id.tvAmount);
                TextView tvOperatorName = itemView.findViewById(R.id.tvOperatorName);
                TextView tvDate = itemView.findViewById(R.id.tvDate);
                TextView tvTransactionNo = itemView.findViewById(R.id.tvTransactionNo);
                TextView tvDispute = itemView.findViewById(R.id.tvDispute);
                // The dispute link is hidden in every row this branch draws.
                tvDispute.setVisibility(View.GONE);

                TransactionItem item = (TransactionItem) items.get(position);
                tvNumber.setText(item.number);
                tvAmount.setText(item.amount);
                tvTransactionNo.setText("Tx. ID " + item.transactionId);
                tvDate.setText(item.date);
                tvOperatorName.setText(item.operatorName);
                AppUtils.loadImage(context, imgOperator, ApiUrls.operatorImageUrl + item.icon);

                // A null status throws on the first equals. Code 1 is tested with equals and codes
                // 2 to 5 through FormUtils.matches. Each match sets the status text, its colour,
                // its background drawable and the transaction number colour together; an unmatched
                // code leaves all four as laid out.
                String status = item.status;

                // Check status
                if (status.equals(Integer.valueOf(1).toString())) {
                    tvStatus.setTextColor(context.getResources().getColor(R.color.green_700));
                    tvStatus.setText(R.string.success);
                    tvStatus.setBackground(context.getDrawable(R.drawable.bg_success));
                    tvTransactionNo.setTextColor(context.getResources().getColor(R.color.green_700));
                } else if (FormUtils.matches(2, status)) {
                    tvStatus.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                    tvStatus.setText(R.string.failed);
                    tvStatus.setBackground(context.getDrawable(R.drawable.bg_failed));
                    tvTransactionNo.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                } else if (FormUtils.matches(3, status)) {
                    tvStatus.setTextColor(context.getResources().getColor(R.color.orange));
                    tvStatus.setText(R.string.pending);
                    tvStatus.setBackground(context.getDrawable(R.drawable.bg_pending));
                    tvTransactionNo.setTextColor(context.getResources().getColor(R.color.orange));
                } else if (FormUtils.matches(4, status)) {
                    tvStatus.setTextColor(context.getResources().getColor(R.color.black));
                    tvStatus.setText(R.string.refunded);
                    tvStatus.setBackground(context.getDrawable(R.drawable.bg_refunded));
                    tvTransactionNo.setTextColor(context.getResources().getColor(R.color.black));
                } else if (FormUtils.matches(5, status)) {
                    tvStatus.setTextColor(context.getResources().getColor(R.color.orange_700));
                    tvStatus.setText(R.string.ledger_debited);
                    tvStatus.setBackground(context.getDrawable(R.drawable.bg_ledger_debited));
                    tvTransactionNo.setTextColor(context.getResources().getColor(R.color.orange_700));
                }

                // The row tap and the dispute tap use the same listener class with codes 0 and 1,
                // and each gets the TransactionItem.
                itemView.setOnClickListener(new ActionClickListener(this, item, 0));
                tvDispute.setOnClickListener(new ActionClickListener(this, item, 1));
                ViewUtils.applyClickFeedback(itemView, tvDispute);

                return itemView;
            }
            // Plan card with one chip per plan type. The chips and the row tap both work on the
            // text views rather than on the item.
            case 4: {
                @SuppressLint({"ViewHolder", "InflateParams"})
                View listItem = LayoutInflater.from(context).inflate(layoutResourceId, null);
                TextView tvPrice = listItem.findViewById(R.id.tvPrice);
                TextView tvDescription = listItem.findViewById(R.id.tvDescription);
                TextView tvPlanAmount = listItem.findViewById(R.id.tvPlanAmount);
                ChipGroup chipGroup = listItem.findViewById(R.id.chipGroup);

                ChipGroupItem item = (ChipGroupItem) items.get(position);
                tvDescription.setText(item.days);
                tvPlanAmount.setText(item.amount);
                // Removes any chips the layout itself declares, so the group ends up holding only
                // this item's plan types.
                chipGroup.removeAllViews();
                for (int i = 0; i < item.planTypes.size(); i++) {
                    // Each chip is inflated from its own layout with no parent and added to the
                    // group at the end of the loop.
                    Chip chip = (Chip) LayoutInflater.from(context).inflate(R.layout.layout_choice_chip, null);
                    ChipItem chipItem = (ChipItem) item.planTypes.get(i);

                    chip.setText(chipItem.planType);
                    // The listener is given the chip's ChipItem and tvPrice. It is attached before
                    // setChecked, so the first chip's change of checked state reaches it.
                    chip.setOnCheckedChangeListener(new SettingToggleListener(chipItem, tvPrice));
                    // Only the first chip is checked, which makes it the default selection. With
                    // an empty planTypes list, no chip is added or checked and tvPrice keeps its
                    // layout text.
                    if (i == 0) {
                        chip.setChecked(true);
                    }
                    chipGroup.addView(chip);
                }

                // The row listener receives the chip group and the three text views, not the
                // ChipGroupItem, so the listener sees whatever the views hold when the row is
                // tapped.
                listItem.setOnClickListener(
                        new ChipGroupClickListener(this, chipGroup, tvPlanAmount, tvDescription, tvPrice));
                ViewUtils.applyClickFeedback(listItem);

                return listItem;
            }
            // Validity plan row. The "Validity: " prefix is added in code and is not taken from a
            // string resource.
            case 5: {
                @SuppressLint({"ViewHolder", "InflateParams"})
                View listItem = LayoutInflater.from(context).inflate(layoutResourceId, null);
                TextView tvPrice = listItem.findViewById(R.id.tvPrice);
                TextView tvDescription = listItem.findViewById(R.id.tvDescription);
                TextView tvValidity = listItem.findViewById(R.id.tvValidity);

                ValidityItem item = (ValidityItem) items.get(position);
                tvDescription.setText(item.days);
                tvPrice.setText(item.amount);
                tvValidity.setText("Validity: " + item.validity);

                // The listener receives the description, validity and price views with code 0, not
                // the ValidityItem itself.
                listItem.setOnClickListener(
                        new ValidityClickListener(this, tvDescription, tvValidity, tvPrice, 0));
                ViewUtils.applyClickFeedback(listItem);

                return listItem;
            }
            // Plan row. The click listener here is app.adapter.ActionClickListener, given the
            // price and description views and code 5.
            case 6: {
                @SuppressLint({"ViewHolder", "InflateParams"})
                View listItem = LayoutInflater.from(context).inflate(layoutResourceId, null);
                TextView tvPrice = listItem.findViewById(R.id.tvPrice);
                TextView tvDescription = listItem.findViewById(R.id.tvDescription);

                TitledItem item = (TitledItem) items.get(position);
                tvDescription.setText(item.days);
                tvPrice.setText(item.amount);

                listItem.setOnClickListener(
                        new app.adapter.ActionClickListener(this, tvPrice, tvDescription, 5));
                ViewUtils.applyClickFeedback(listItem);

                return listItem;
            }
            // Billing unit row. Tapping passes the BillingUnit to ActionClickListener2 with code
            // 9.
            case 7: {
                @SuppressLint({"ViewHolder", "InflateParams"}) View listItem = LayoutInflater.from(context).inflate(layoutResourceId, null);
                TextView tvUnit = listItem.findViewById(R.id.tvUnit);
                TextView tvUnitDetails = listItem.findViewById(R.id.tvUnitDetails);

                BillingUnit item = (BillingUnit) items.get(position);
                tvUnit.setText(item.unit);
                tvUnitDetails.setText(item.unitDetails);

                listItem.setOnClickListener(new ActionClickListener2(9, this, item));
                ViewUtils.applyClickFeedback(listItem);

                return listItem;
            }
            // Circle row that shows only the title. Tapping passes the CircleInfo with code 10.
            case 8: {

                @SuppressLint({"InflateParams", "ViewHolder"}) View itemView =
                        LayoutInflater.from(context).inflate(layoutResourceId, null);

                TextView tvTitle = itemView.findViewById(R.id.tvTitle);

                CircleInfo item = (CircleInfo) items.get(position);
                tvTitle.setText(item.title);

                itemView.setOnClickListener(new ActionClickListener2(10, this, item));
                ViewUtils.applyClickFeedback(itemView);

                return itemView;
            }
            // Package row from a ContactItem. Tapping passes the item with code 11.
            case 9: {
                @SuppressLint({"InflateParams", "ViewHolder"}) View listItem = LayoutInflater.from(context).inflate(layoutResourceId, null);

                TextView tvPackageName = listItem.findViewById(R.id.tvName);
                TextView tvDescription = listItem.findViewById(R.id.tvDescription);
                TextView tvAmount = listItem.findViewById(R.id.tvAmount);

                ContactItem item = (ContactItem) items.get(position);
                tvPackageName.setText(item.packageName);
                tvDescription.setText(item.description);
                tvAmount.setText(item.amount);
                listItem.setOnClickListener(new ActionClickListener2(11, this, item));
                ViewUtils.applyClickFeedback(listItem);

                return listItem;
            }
            // Plan row. The host must be a SelectOTTPlan, because building the details text casts
            // host to read the days string.
            case 10: {

                @SuppressLint({"InflateParams", "ViewHolder"}) View itemView =
                        LayoutInflater.from(context).inflate(layoutResourceId, null);

                TextView tvTitle = itemView.findViewById(R.id.tvPlanName);
                TextView tvMessage = itemView.findViewById(R.id.tvPlanDetails);
                TextView tvAmount = itemView.findViewById(R.id.tvAmount);

                OttPlan item = (OttPlan) items.get(position);
                tvTitle.setText(item.title);
                // Joins the description, then the validity and days word in brackets. For example,
                // description "Basic" and validity "30" give "Basic [30 D]", where D is the
                // R.string.days text.
                tvMessage.setText(item.description + " [" + item.validity + " " + ((SelectOTTPlan) host).getResources().getString(R.string.days) + "]");
                tvAmount.setText(item.amount);

                itemView.setOnClickListener(
                        new ActionClickListener2(12,
                                this, item));
                ViewUtils.applyClickFeedback(itemView);

                return itemView;
            }
            // Operator row with a title and a logo loaded from the operator image base URL.
            // Tapping passes the BillerItem with code 13.
            case 11: {

                @SuppressLint({"InflateParams", "ViewHolder"}) View itemView =
                        LayoutInflater.from(context).inflate(layoutResourceId, null);

                ImageView imgLogo = itemView.findViewById(R.id.imgLogo);

                TextView tvTitle = itemView.findViewById(R.id.tvOperatorName);

                BillerItem item = (BillerItem) items.get(position);
                tvTitle.setText(item.title);
                AppUtils.loadImage(context, imgLogo, ApiUrls.operatorImageUrl + item.logo);

                itemView.setOnClickListener(
                        new ActionClickListener2(13,
                                this, item));
                ViewUtils.applyClickFeedback(itemView);

                return itemView;
            }
            // Set-top box row with a name and description. Tapping passes the NamedItem with code
            // 14.
            case 12: {

                @SuppressLint({"InflateParams", "ViewHolder"}) View itemView =
                        LayoutInflater.from(context).inflate(layoutResourceId, null);

                TextView tvTitle = itemView.findViewById(R.id.tvName);
                TextView tvDescription = itemView.findViewById(R.id.tvDescription);

                NamedItem item = (NamedItem) items.get(position);

                tvTitle.setText(item.name);
                tvDescription.setText(item.description);

                itemView.setOnClickListener(
                        new ActionClickListener2(14,
                                this, item));
                ViewUtils.applyClickFeedback(itemView);

                return itemView;
            }
            // State row with one title. Tapping passes the LabelItem with code 15.
            case 13: {

                @SuppressLint({"InflateParams", "ViewHolder"}) View itemView =
                        LayoutInflater.from(context).inflate(layoutResourceId, null);

                TextView tvTitle = itemView.findViewById(R.id.tvStateName);

                LabelItem item = (LabelItem) items.get(position);

                tvTitle.setText(item.title);

                itemView.setOnClickListener(
                        new ActionClickListener2(15,
                                this, item));
                ViewUtils.applyClickFeedback(itemView);

                return itemView;
            }
            // Number row with discounted pricing worked out from the DiscountItem's string fields.
            case 14: {

                @SuppressLint({"InflateParams", "ViewHolder"}) View itemView =
                        LayoutInflater.from(context).inflate(layoutResourceId, null);

                TextView tvTitle = itemView.findViewById(R.id.tvNumber);
                TextView tvAmount = itemView.findViewById(R.id.tvAmount);
                TextView tvStrikeOutTitle = itemView.findViewById(R.id.tvStrikeOutTitle);
                TextView tvStrikeOutAmount = itemView.findViewById(R.id.tvStrikeOutAmount);
                TextView tvPercentage = itemView.findViewById(R.id.tvPercentage);
                TextView tvMoreDetails = itemView.findViewById(R.id.tvMoreDetails);
                TextView tvSelect = itemView.findViewById(R.id.tvSelect);

                // Both struck-out labels get the strike-through flag up front. They are hidden
                // below when there is no positive discount.
                tvStrikeOutTitle.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tvStrikeOutAmount.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);

                DiscountItem item = (DiscountItem) items.get(position);
                tvTitle.setText(item.title);

                BigDecimal TaxExAmount;
                try {
                    // An unparseable or null taxExAmount is caught and counted as zero, so the row
                    // still renders.
                    String taxExAmount = item.taxExAmount;
                    TaxExAmount = new BigDecimal(taxExAmount);
                } catch (Exception e) {
                    TaxExAmount = BigDecimal.ZERO;
                }

                // Zero is shown as "0" whatever its scale
                BigDecimal shownAmount;
                // toPlainString after stripTrailingZeros never uses an exponent, so "499.00" shows
                // "499", "150.50" shows "150.5" and "500" shows "500" rather than "5E+2".
                if (TaxExAmount.signum() == 0) {
                    shownAmount = new BigDecimal(BigInteger.ZERO, 0);
                } else {
                    shownAmount = TaxExAmount.stripTrailingZeros();
                }
                tvAmount.setText(shownAmount.toPlainString());

                BigDecimal Discount;
                try {
                    String discount = item.discount;
                    // A bad or missing discount also falls back to zero, which then hides the
                    // strike-out views.
                    Discount = new BigDecimal(discount);
                } catch (Exception e) {
                    Discount = BigDecimal.ZERO;
                }

                // Only a strictly positive discount shows the struck-out original price, which is
                // taxExAmount plus discount. For example, amount "90" with discount "10" shows 90,
                // struck-out 100, and 1000 / 90 = 11.11 rounded to "11% OFF". A zero discount
                // hides both strike-out views.
                if (Discount.compareTo(BigDecimal.ZERO) == 1) {
                    BigDecimal originalAmount = TaxExAmount.add(Discount);
                    BigDecimal shownOriginalAmount;
                    if (originalAmount.signum() == 0) {
                        shownOriginalAmount = new BigDecimal(BigInteger.ZERO, 0);
                    } else {
                        shownOriginalAmount = originalAmount.stripTrailingZeros();
                    }
                    tvStrikeOutAmount.setText(shownOriginalAmount.toPlainString());
                } else {
                    tvStrikeOutTitle.setVisibility(View.GONE);
                    tvStrikeOutAmount.setVisibility(View.GONE);
                }
                // The percentage is rounded to a whole number; a zero amount shows 0% rather than dividing by it.
                tvPercentage.setText((TaxExAmount.signum() == 0 ? 0 : Discount.multiply(new BigDecimal(100)).divide(TaxExAmount, 0, RoundingMode.HALF_UP).intValue()) + "% OFF");

                // Select passes the number and amount views with code 6, and More details goes to
                // a DispatchingClickListener with code 11. Neither receives the DiscountItem, and
                // the row itself gets no click listener.
                tvSelect.setOnClickListener(
                        new app.adapter.ActionClickListener(this, tvTitle, tvAmount, 6));
                tvMoreDetails.setOnClickListener(new DispatchingClickListener(this, 11));

                ViewUtils.applyClickFeedback(tvSelect, tvMoreDetails);

                return itemView;
            }
            // Fund request row from a FundRequestItem. The host is cast to FundRequestSummary, so
            // this viewType needs that screen as host.
            case 15: {

                @SuppressLint({"InflateParams", "ViewHolder"}) View itemView =
                        LayoutInflater.from(context).inflate(layoutResourceId, null);
                TextView tvAmount = itemView.findViewById(R.id.tvAmount);
                TextView tvTransactionTitle = itemView.findViewById(R.id.tvTransactionTitle);
                TextView tvDownline = itemView.findViewById(R.id.tvDownline);
                TextView tvDownlineMobile = itemView.findViewById(R.id.tvDownlineMobile);
                TextView tvStatus = itemView.findViewById(R.id.tvStatus);
                TextView tvDateTime = itemView.findViewById(R.id.tvDateTime);
                FundRequestItem item = (FundRequestItem) items.get(position);
                // The rupee sign is prefixed here, and the amount is shown exactly as stored,
                // without the BigDecimal formatting other branches apply.
                tvAmount.setText("₹ " + item.amount);
                tvTransactionTitle.setText("Tx. No. " + item.transactionNo);
                // These views carry different fields in this branch: tvDownline shows the bank,
                // tvDownlineMobile the date and tvDateTime the remark.
                tvDownline.setText(item.bank);
                tvDownlineMobile.setText(item.date);

                tvDateTime.setText(item.remark);

                String status = item.status;

                FundRequestSummary activity = (FundRequestSummary) host;

                // Codes here differ from the transaction branches: "2" approved, "3" rejected, "1"
                // in progress, "4" failed. Any other code leaves tvStatus as laid out, and a null
                // status throws. This row gets no click listener.
                if (status.equals(Integer.valueOf(2).toString())) {
                    tvStatus.setTextColor(activity.getResources().getColor(R.color.green_700));
                    tvStatus.setText(R.string.approved);
                } else if (FormUtils.matches(3, status)) {
                    tvStatus.setTextColor(activity.getResources().getColor(android.R.color.holo_red_dark));
                    tvStatus.setText(R.string.rejected);
                } else if (FormUtils.matches(1, status)) {
                    tvStatus.setTextColor(activity.getResources().getColor(R.color.orange));
                    tvStatus.setText(R.string.in_progress);
                } else if (FormUtils.matches(4, status)) {
                    tvStatus.setTextColor(activity.getResources().getColor(android.R.color.holo_red_dark));
                    tvStatus.setText(R.string.failed);
                }
                return itemView;
            }
            // Internal transfer row built from a JSONObject element, not from a string.
            case 16: {

                @SuppressLint({"InflateParams", "ViewHolder"}) View itemView =
                        LayoutInflater.from(context).inflate(layoutResourceId, null);

                TextView tvAmount = itemView.findViewById(R.id.tvAmount);
                TextView tvTransactionTitle = itemView.findViewById(R.id.tvTransactionTitle);
                TextView tvDownline = itemView.findViewById(R.id.tvDownline);
                TextView tvDownlineMobile = itemView.findViewById(R.id.tvDownlineMobile);
                TextView tvStatus = itemView.findViewById(R.id.tvStatus);
                TextView tvDate = itemView.findViewById(R.id.tvDateTime);
                RelativeLayout layoutDownlineBank = itemView.findViewById(R.id.layoutDownlineBank);
                TextView tvTransferrerTitle = itemView.findViewById(R.id.tvTransferrerTitle);

                // Clears any text the layout carries, because the catch below returns the row as
                // it stands if parsing stops partway.
                tvAmount.setText("");
                tvTransactionTitle.setText("");
                tvDownline.setText("");
                tvDownlineMobile.setText("");
                tvStatus.setText("");
                tvDate.setText("");

                JSONObject object = (JSONObject) items.get(position);
                String transferDate;
                String transferrerID;
                String txnNo;
                String amount;
                String status;
                String transferer;
                String downlineID;
                String receiver;

                try {
                    transferDate = object.getString("transfer_date");
                    transferrerID = object.getString("transferer_id");
                    // txn_id is optional and falls back to an empty string. Every other key is
                    // required, and a missing one sends the row to the catch with only the fields
                    // set so far.
                    if (object.has("txn_id")) {
                        txnNo = object.getString("txn_id");
                    } else {
                        txnNo = "";
                    }
                    amount = object.getString("amount");
                    status = object.getString("status");
                    transferer = object.getString("transferer");
                    downlineID = object.getString("downline_id");
                    receiver = object.getString("receiver");

                    BigDecimal ReqAmount;
                    try {
                        // For example, "1500.50" shows "₹ 1500.5", while "0.00" or a non-number
                        // shows "₹ 0".
                        ReqAmount = new BigDecimal(amount);
                    } catch (Exception e) {
                        ReqAmount = BigDecimal.ZERO;
                    }

                    // Zero is shown as "0" whatever its scale
                    BigDecimal shownAmount;
                    if (ReqAmount.signum() == 0) {
                        shownAmount = new BigDecimal(BigInteger.ZERO, 0);
                    } else {
                        shownAmount = ReqAmount.stripTrailingZeros();
                    }
                    tvAmount.setText("₹ " + shownAmount.toPlainString());

                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        Date date = dateFormat.parse(transferDate);
                        // A transfer_date that does not match yyyy-MM-dd HH:mm:ss leaves tvDate
                        // empty instead of failing the row.
                        tvDate.setText(new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(date));
                    } catch (Exception e) {
                        e.printStackTrace();
                        tvDate.setText("");
                    }

                    // Without a transaction number, the title stays empty from the clearing above.
                    if (!txnNo.equals("")) {
                        tvTransactionTitle.setText("Tx. No. " + txnNo);
                    }
                    // Reached only after every required key is read, so a row that fails earlier
                    // keeps the bank block visible.
                    layoutDownlineBank.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                    return itemView;
                }

                // The cast sits outside any try, so a host that is not
                // InternalPaymentTransferReport makes getView throw.
                InternalPaymentTransferReport ctx = (InternalPaymentTransferReport) host;
                try {
                    // Status "1" is shown as credited in green; every other value is shown as
                    // debited in red.
                    if (status.equals("1")) {
                        tvStatus.setTextColor(ctx.getResources().getColor(R.color.green_700));
                        tvStatus.setText(R.string.credited);
                    } else {
                        tvStatus.setTextColor(ctx.getResources().getColor(android.R.color.holo_red_dark));
                        tvStatus.setText(R.string.debited);
                    }
                    // Compares ids with AppUtils.sessionToken. When the transferer matches and the
                    // downline does not, the title is "Credited to:" or "Debited from:" and the
                    // receiver is shown. When the transferer does not match, the title is
                    // "Credited by:" or "Debited by:" with the transferer, or "ADMIN" for
                    // transferer id "1". When both ids match, neither is set, so the title keeps
                    // its layout text and tvDownline stays empty.
                    if (transferrerID.equals(AppUtils.sessionToken)) {
                        if (!downlineID.equals(AppUtils.sessionToken)) {
                            if (status.equals("1")) {
                                tvTransferrerTitle.setText("Credited to:");
                            } else {
                                tvTransferrerTitle.setText("Debited from:");
                            }
                            tvDownline.setText(receiver);
                        }
                    } else {
                        if (status.equals("1")) {
                            tvTransferrerTitle.setText("Credited by:");
                        } else {
                            tvTransferrerTitle.setText("Debited by:");
                        }
                        if (transferrerID.equals("1")) {
                            tvDownline.setText("ADMIN");
                        } else {
                            tvDownline.setText(transferer);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return itemView;
            }
            // Member credit/debit row from a HashMap of strings. The host must be
            // MemberCreditDebit.
            case 17: {
                @SuppressLint({"ViewHolder", "InflateParams"})
                View listItem = LayoutInflater.from(context).inflate(layoutResourceId, null);
                TextView tvMemberName = listItem.findViewById(R.id.tvMemberName);
                TextView tvAmount = listItem.findViewById(R.id.tvAmount);
                TextView tvDate = listItem.findViewById(R.id.tvDate);
                TextView tvStatus = listItem.findViewById(R.id.tvStatus);
                TextView tvBusinessName = listItem.findViewById(R.id.tvBusinessName);
                TextView tvMobileNo = listItem.findViewById(R.id.tvMobileNo);
                Button btnFundRequest = listItem.findViewById(R.id.btnFundRequest);

                // These three views are hidden in every row this branch draws.
                tvBusinessName.setVisibility(View.GONE);
                tvMobileNo.setVisibility(View.GONE);
                btnFundRequest.setVisibility(View.GONE);

                // Values are cast to CharSequence or String, so a non-string value throws
                // ClassCastException. A missing status key gives null, which throws on equals
                // below.
                HashMap userDetails = (HashMap) items.get(position);

                tvMemberName.setText((CharSequence) userDetails.get("member_name"));
                tvDate.setText((CharSequence) userDetails.get("date"));
                MemberCreditDebit memberCreditDebit = (MemberCreditDebit) host;
                // The amount text is the currency string, a space, then the raw value; for
                // example, "500" becomes "C 500", where C is the R.string.currency text.
                tvAmount.setText(memberCreditDebit.getResources().getString(R.string.currency) + " " + ((String) userDetails.get("amount")));
                // Status "1" is shown as credited in green; anything else is shown as debited in
                // red.
                if (((String) userDetails.get("status")).equals("1")) {
                    tvStatus.setText(R.string.credited);
                    tvStatus.setTextColor(compat.ColorCompat.getColor(context, R.color.green_700));
                } else {
                    tvStatus.setText(R.string.debited);
                    tvStatus.setTextColor(compat.ColorCompat.getColor(context, android.R.color.holo_red_dark));
                }
                tvBusinessName.setText((CharSequence) userDetails.get("business_name"));
                tvMobileNo.setText((CharSequence) userDetails.get("mobile_number"));

                // When the host's hideDetails is set, rows get no tap listener and no click
                // feedback. The flag is read again each time a row is drawn.
                if (!memberCreditDebit.hideDetails) {
                    listItem.setOnClickListener(new RowClickListener(this, userDetails, 0));
                    ViewUtils.applyClickFeedback(listItem);
                }

                // Code 1 goes to the fund request button, while code 0 above goes to the whole
                // row; both share the same HashMap.
                btnFundRequest.setOnClickListener(new RowClickListener(this, userDetails, 1));

                return listItem;

            }
            // Wallet top-up row built from a JSONObject element. The host must be WalletTopup.
            case 18: {
                @SuppressLint({"InflateParams", "ViewHolder"}) View listItem = LayoutInflater.from(context).inflate(layoutResourceId, null);
                TextView tvAmount = listItem.findViewById(R.id.tvAmount);
                TextView tvTransactionTitle = listItem.findViewById(R.id.tvTransactionTitle);
                TextView tvDowline = listItem.findViewById(R.id.tvDownline);
                TextView tvDownlineMobile = listItem.findViewById(R.id.tvDownlineMobile);
                TextView tvStatus = listItem.findViewById(R.id.tvStatus);
                TextView tvDate = listItem.findViewById(R.id.tvDateTime);
                RelativeLayout layoutDownlineBank = listItem.findViewById(R.id.layoutDownlineBank);
                TextView tvTransferrerTitle = listItem.findViewById(R.id.tvTransferrerTitle);

                // Cleared so that a row which fails parsing shows no text from the layout in these
                // six views.
                tvAmount.setText("");
                tvTransactionTitle.setText("");
                tvDowline.setText("");
                tvDownlineMobile.setText("");
                tvStatus.setText("");
                tvDate.setText("");

                JSONObject object = (JSONObject) items.get(position);
                String creditAmount;
                String debitAmount;
                String fromBank;
                String toBank;
                String date;
                String txnNo;
                String transferrerID;
                String transferrer;
                String transactionType;
                BigDecimal ReqAmount;
                try {
                    creditAmount = object.getString("credit_amount");
                    debitAmount = object.getString("debit_amount");
                    transactionType = object.getString("transaction_type");
                    // Every getString in this block throws on a missing key, whether or not its
                    // value is kept. All eighteen keys must be present, or the catch returns the
                    // row with its cleared text views.
                    object.getString("remark");
                    date = object.getString("created_at");
                    object.getString("fund_transfer_id");
                    object.getString("fund_request_id");
                    object.getString("downline_id");
                    object.getString("downline_customer");
                    transferrerID = object.getString("transferer_id");
                    transferrer = object.getString("transferer");
                    object.getString("payment_mode");
                    txnNo = object.getString("utr_number");
                    object.getString("upi_txn_id");
                    object.getString("upi_app_name");
                    object.getString("from_bank_id");
                    fromBank = object.getString("from_bank");
                    toBank = object.getString("to_bank");


                    try {
                        ReqAmount = new BigDecimal(creditAmount);
                    } catch (Exception e) {
                        ReqAmount = BigDecimal.ZERO;
                    }

                    BigDecimal amount1;
                    try {
                        amount1 = new BigDecimal(debitAmount);
                    } catch (Exception e) {
                        amount1 = BigDecimal.ZERO;
                    }

                    // A positive credit is shown; otherwise the debit is shown. For example,
                    // credit "0" and debit "250.00" show "₹ 250", and credit "500" with debit "0"
                    // shows "₹ 500".
                    if (ReqAmount.compareTo(BigDecimal.ZERO) == 1) {
                        amount1 = ReqAmount;
                    }

                    // Zero is shown as "0" whatever its scale
                    BigDecimal shownAmount;
                    if (amount1.signum() == 0) {
                        shownAmount = new BigDecimal(BigInteger.ZERO, 0);
                    } else {
                        shownAmount = amount1.stripTrailingZeros();
                    }
                    tvAmount.setText("₹ " + shownAmount.toPlainString());

                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    try {
                        Date _date = dateFormat.parse(date);
                        tvDate.setText(new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(_date));
                    } catch (Exception e) {
                        e.printStackTrace();
                        tvDate.setText("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return listItem;
                }

                WalletTopup ctx = (WalletTopup) host;
                try {
                    // transaction_type "3" shows the UTR number, from-bank, to-bank and an
                    // approved status. Type "4" hides the bank block and labels the row credited
                    // or debited by whether credit_amount is above zero. Any other type shows only
                    // the amount and date.
                    if (transactionType.equals(Integer.valueOf(3).toString())) {
                        tvTransactionTitle.setText("Tx. No. " + txnNo);
                        tvDowline.setText(fromBank);
                        tvDownlineMobile.setText(toBank);
                        tvStatus.setTextColor(ctx.getResources().getColor(R.color.green_700));
                        tvStatus.setText(R.string.approved);
                    } else if (transactionType.equals(Integer.valueOf(4).toString())) {
                        tvTransactionTitle.setText("FUND TRANSFER");
                        layoutDownlineBank.setVisibility(View.GONE);
                        if (ReqAmount.compareTo(BigDecimal.ZERO) == 1) {
                            tvStatus.setTextColor(ctx.getResources().getColor(R.color.green_700));
                            tvStatus.setText(R.string.credited);
                        } else {
                            tvStatus.setTextColor(ctx.getResources().getColor(android.R.color.holo_red_dark));
                            tvStatus.setText(R.string.debited);
                        }
                        if (ReqAmount.compareTo(BigDecimal.ZERO) == 1) {
                            tvTransferrerTitle.setText("Credited by:");
                        } else {
                            tvTransferrerTitle.setText("Debited by:");
                        }
                        // Transferer id "1" is shown as ADMIN, matching the internal transfer
                        // branch.
                        if (transferrerID.equals("1")) {
                            tvDowline.setText("ADMIN");
                        } else {
                            tvDowline.setText(transferrer);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return listItem;
            }
            // Saved bank account row from a ListingItem. The host must be BankDetails, because the
            // label strings are read through it.
            case 19:{
                @SuppressLint({"ViewHolder", "InflateParams"})
                View listItem = LayoutInflater.from(context).inflate(layoutResourceId, null);
                TextView bankName = listItem.findViewById(R.id.tvbankname);
                TextView holderName = listItem.findViewById(R.id.tvholdername);
                TextView bankNumber = listItem.findViewById(R.id.tvbanknumber);
                TextView tvaccounttitle = listItem.findViewById(R.id.tvaccounttitle);
                TextView tvaccounttype = listItem.findViewById(R.id.tvaccounttype);
                TextView tvMobileNumberTitle = listItem.findViewById(R.id.tvMobileNumberTitle);
                TextView tvMobileNumber = listItem.findViewById(R.id.tvMobileNumber);
                TextView ifsc = listItem.findViewById(R.id.tvIFSCCode);
                ImageButton btnDelete = listItem.findViewById(R.id.btnDeleteBank);
                ImageView imgLogo = listItem.findViewById(R.id.imgBank);
                // Both labels are built from string resources with a colon added, replacing the
                // layout's own text.
                tvaccounttitle.setText(((BankDetails) host).getResources().getString(R.string.account_number)+":");
                tvMobileNumberTitle.setText(((BankDetails) host).getResources().getString(R.string.mobile_number)+":");
                ListingItem item = (ListingItem) items.get(position);
                bankName.setText(item.bankName);
                holderName.setText(item.accountHolderName);
                bankNumber.setText(item.accountNumber);
                // accountStatus "1" shows savings, and a FormUtils.matches(2, …) match shows
                // current. Otherwise tvaccounttype keeps its layout text.
                if (item.accountStatus.equals(Integer.valueOf(1).toString())) {
                    tvaccounttype.setText(R.string.savings);
                } else if (FormUtils.matches(2, item.accountStatus)) {
                    tvaccounttype.setText(R.string.current);
                }

                tvMobileNumber.setText(item.mobileNumber);
                ifsc.setText(item.ifscCode);
                String image = item.image;
                // The literal string "null" is treated like an empty image name; in either case
                // the logo view is hidden and nothing is loaded.
                if (!image.equals("null") && !image.equals("")) {
                    AppUtils.loadImage(context, imgLogo, ApiUrls.bankImageUrl + image);
                } else {
                    imgLogo.setVisibility(View.GONE);
                }
                // The delete listener gets the ListingItem and the account type view, with code 9.
                btnDelete.setOnClickListener(new app.adapter.ActionClickListener(this, item, tvaccounttype, 9));

                ViewUtils.applyClickFeedback(btnDelete);

                return listItem;
            }
            case 20:{
                @SuppressLint({"InflateParams", "ViewHolder"}) View itemView =
                        LayoutInflater.from(context).inflate(layoutResourceId, null);
                TextView acctitle = itemView.findViewById(R.id.tvAccountHolder);
                TextView bankName = itemView.findViewById(R.id.tvBankName);
                TextView acctype = itemView.findViewById(R.id.tvAccountType);
                TextView acnumber = itemView.findViewById(R.id.tvAccountNumber);
                TextView ifsc = itemView.findViewById(R.id.tvIFSCCode);
                TextView mobile = itemView.findViewById(R.id.tvMobileNumber);
                TextView upi = itemView.findViewById(R.id.tvUpi);
                Button btnDelete = itemView.findViewById(R.id.btnDelete);

                BankAccount item = (BankAccount) items.get(position);
                acctitle.setText(item.holderName);
                bankName.setText(item.bankName);
                // Unlike case 19, an unmatched type clears the text: "1" shows savings, a
                // FormUtils.matches(2, …) match shows current, and anything else shows an empty
                // string.
                if (item.accountType.equals(Integer.valueOf(1).toString())) {
                    acctype.setText(R.string.savings);
                } else if (!FormUtils.matches(2, item.accountType)) {
                    acctype.setText("");
                } else {
                    acctype.setText(R.string.current);
                }
                acnumber.setText(item.accountNumber);
                ifsc.setText(item.ifsc);
                mobile.setText(item.mobileNumber);
                upi.setText(item.upi);
                // Delete passes the BankAccount to ActionClickListener2 with code 19.
                btnDelete.setOnClickListener(
                        new ActionClickListener2(19,
                                this, item));
                ViewUtils.applyClickFeedback(btnDelete);

                return itemView;
            }
            // Dispute row from a DetailsRecord. The host must be DisputeSummary. This row gets no
            // click listener.
            case 21:{

                @SuppressLint({"InflateParams", "ViewHolder"}) View itemView =
                        LayoutInflater.from(context).inflate(layoutResourceId, null);

                TextView tvTransactionNo = itemView.findViewById(R.id.tvTransactionNo);
                TextView tvStatus = itemView.findViewById(R.id.tvStatus);
                TextView tvDate = itemView.findViewById(R.id.tvDate);
                TextView tvAmount = itemView.findViewById(R.id.tvDisputeAmount);
                TextView tvDetails = itemView.findViewById(R.id.tvDetails);
                LinearLayout rvRefNo = itemView.findViewById(R.id.linearLayout6);
                TextView tvRefNo = itemView.findViewById(R.id.tvRefNo);

                DetailsRecord item = (DetailsRecord) items.get(position);

                tvTransactionNo.setText(item.reference);
                tvDate.setText(item.date);
                tvAmount.setText(item.amount);
                DisputeSummary activity = (DisputeSummary) host;
                // The description line is the localized label, then ": ", then the comment text.
                tvDetails.setText(activity.getResources().getString(R.string.description) + ": " + item.comment);
                String refNo = item.complaintNo;

                tvRefNo.setText(refNo);
                // The reference block is hidden only for an exact empty string, and a null
                // complaintNo throws here.
                if (refNo.equals("")) {
                    rvRefNo.setVisibility(View.GONE);
                }

                String status = item.status;

                // Codes: "3" resolved, "2" in progress, "1" pending. For digit strings,
                // equalsIgnoreCase matches exactly like equals. Other codes leave tvStatus
                // unchanged.
                if (status.equalsIgnoreCase(Integer.valueOf(3).toString())) {
                    tvStatus.setTextColor(activity.getResources().getColor(R.color.green_700));
                    tvStatus.setText(R.string.resolved);
                } else if (status.equalsIgnoreCase(Integer.valueOf(2).toString())) {
                    tvStatus.setTextColor(activity.getResources().getColor(R.color.orange));
                    tvStatus.setText(R.string.in_progress);
                } else if (status.equalsIgnoreCase(Integer.valueOf(1).toString())) {
                    tvStatus.setTextColor(activity.getResources().getColor(R.color.orange));
                    tvStatus.setText(R.string.pending);
                }

                return itemView;

            }
            // Selectable package tile. The check mark follows the host's selectedPositions, keyed
            // by list position rather than by package.
            case 22:{
                @SuppressLint({"ViewHolder", "InflateParams"})
                View listItem = LayoutInflater.from(context).inflate(layoutResourceId, null);
                ImageView imgPackage = listItem.findViewById(R.id.imgPackage);
                TextView tvPackageTitle = listItem.findViewById(R.id.tvPackageTitle);
                ImageView imgCheck = listItem.findViewById(R.id.imgCheck);

                ResultHolder item = (ResultHolder) items.get(position);

                // The package shown is the ServiceStatus held in item.status; its image name is
                // appended to the package image base URL.
                ServiceStatus package_ = item.status;
                AppUtils.loadImage(context, imgPackage, ApiUrls.packageImageUrl + package_.image);

                tvPackageTitle.setText(package_.packageName);

                if (((EditPackage) host).selectedPositions.contains(position)) {
                    imgCheck.setVisibility(View.VISIBLE);
                } else {
                    imgCheck.setVisibility(View.GONE);
                }

                // The listener gets both the ServiceStatus and its ResultHolder, with code 10.
                listItem.setOnClickListener(
                        new app.adapter.ActionClickListener(this, package_, item, 10));
                ViewUtils.applyClickFeedback(listItem);

                return listItem;
            }
            // Package list row from PackageData. The host must be Packages.
            case 23:{
                @SuppressLint({"ViewHolder", "InflateParams"})
                View listItem = LayoutInflater.from(context).inflate(layoutResourceId, null);
                TextView tvPackageName = listItem.findViewById(R.id.tvPackage);
                Button btnDelete = listItem.findViewById(R.id.btnDelete);
                Button btnEdit = listItem.findViewById(R.id.btnEdit);

                Packages _host = ((Packages) host);
                // canModify is read each time a row is drawn; when it is false, both buttons are
                // hidden.
                if (!_host.canModify) {
                    btnDelete.setVisibility(View.GONE);
                    btnEdit.setVisibility(View.GONE);
                }

                PackageData item = (PackageData) items.get(position);
                tvPackageName.setText(item.packageName);

                // Delete is code 0 and edit is code 1, each given the PackageData.
                btnDelete.setOnClickListener(
                        new PackageClickListener(this, item, 0));
                btnEdit.setOnClickListener(
                        new PackageClickListener(this, item, 1));
                ViewUtils.applyClickFeedback(btnDelete, btnEdit);

                return listItem;
            }
            // Reached for viewType 24 and any other value without a case. It expects UpiAppInfo
            // elements and a layout with imgAppLogo and tvAppName.
            default:{
                @SuppressLint({"ViewHolder", "InflateParams"})
                View listItem = LayoutInflater.from(context).inflate(layoutResourceId, null);
                ImageView imgAppLogo = listItem.findViewById(R.id.imgAppLogo);
                TextView tvAppName = listItem.findViewById(R.id.tvAppName);

                UpiAppInfo item = (UpiAppInfo) items.get(position);
                tvAppName.setText(item.appName);
                // The logo base comes from AppConstants.upiAppImageUrl, not ApiUrls as in the
                // other image rows. Taps pass the item to ActionClickListener2 with code 26.
                AppUtils.loadImage(context, imgAppLogo, AppConstants.upiAppImageUrl + item.logo);

                listItem.setOnClickListener(
                        new ActionClickListener2(26,
                                this, item));
                ViewUtils.applyClickFeedback(listItem);

                return listItem;
            }
        }
    }
}
