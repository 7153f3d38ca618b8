/*
 * Backs six different list screens with one ArrayAdapter. Each constructor fixes a mode from 0 to
 * 5, a row layout and the host activity, and getView, getFilter and onResponse all switch on that
 * mode to choose the row binding, the filter and how a reply is handled. Clickable rows and
 * buttons hand an action number, this adapter and a value to ActionClickListener2. Reply text
 * arrives through onResponse: modes 0 and 1 handle beneficiary replies that can lead to a
 * verification screen flagged isDelete, and the other modes show commission slabs. The host must
 * be the activity type that the mode's branches cast it to.
 */
package app.banking.ui;

import com.fennotro.R;
import app.adapter.ActionClickListener2;

import forms.FormUtils;
import app.reports.RecordFilter;

import app.ui.CommissionRecord;
import app.ui.DetailsData;

import app.util.ApiUrls;
import app.util.AppUtils;
import app.util.HistoryEntry;
import app.util.ResponseListener;
import app.util.ViewUtils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.banking.dmt.pay2new.Pay2NewDMTBeneficiaries;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMTVerificationCode;
import com.fennotro.banking.dmt.repay_fintech.RepayFintechDMTBeneficiaries;
import com.fennotro.banking.dmt.repay_fintech.RepayFintechDMTVerificationCode;
import com.fennotro.reports.MemberTransactionHistory;
import com.fennotro.settings.DTHCustomerCare;
import com.fennotro.settings.FundTransfer;
import com.fennotro.settings.MyCommission;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements ResponseListener, so the same instance that binds the rows also receives reply text
 * in onResponse. items, layoutRes, mode and host are set once at construction and never change.
 */
public final class RecordAdapter extends ArrayAdapter implements ResponseListener {
    public final Context context;
    public final int layoutRes;
    /**
     * The same list handed to ArrayAdapter, so getView reads rows by the index the base class
     * counts against. Each element must be the type the mode's branch casts it to: Beneficiary,
     * FintechBeneficiary, HistoryEntry, HashMap, DetailsData or CommissionRecord.
     */
    public final ArrayList items;
    /**
     * Selects the branch in getFilter, getView and onResponse: 0 and 1 are the two beneficiary
     * screens, 2 member history, 3 DTH customer care, 4 fund transfer and 5 commission.
     */
    public final int mode;
    /**
     * Host activity, stored as its base type and cast back to the concrete screen inside each
     * branch, so a mismatched host fails at the cast.
     */
    public final AppCompatActivity host;
    /**
     * Lazily created RecordFilter for modes 2, 4 and 5. Those constructors leave it null so
     * getFilter builds it once and then reuses it, while modes 0 and 1 start it as an empty string
     * that getFilter never reads.
     */
    public Object filter;

    /**
     * Mode 0 adapter bound to item_dmt_beneficiary rows; onResponse later casts its host to
     * Pay2NewDMTBeneficiaries.
     */
    public RecordAdapter(Pay2NewDMTBeneficiaries beneficiaries, Context context2, ArrayList objects) {
        super(context2, R.layout.item_dmt_beneficiary, objects);
        this.mode = 0;
        this.host = beneficiaries;
        this.filter = "";
        this.context = context2;
        this.layoutRes = R.layout.item_dmt_beneficiary;
        this.items = objects;
    }

    /**
     * Mode 1 adapter bound to item_fintech_beneficiary rows; onResponse casts its host to
     * RepayFintechDMTBeneficiaries.
     */
    public RecordAdapter(RepayFintechDMTBeneficiaries beneficiaries, Context context2, ArrayList objects) {
        super(context2, R.layout.item_fintech_beneficiary, objects);
        this.mode = 1;
        this.host = beneficiaries;
        this.filter = "";
        this.context = context2;
        this.layoutRes = R.layout.item_fintech_beneficiary;
        this.items = objects;
    }

    /**
     * Mode 2 adapter; filter stays null here so the first getFilter call creates the RecordFilter.
     */
    public RecordAdapter(MemberTransactionHistory history, Context context2, ArrayList objects) {
        super(context2, R.layout.item_member_transaction, objects);
        this.mode = 2;
        this.host = history;
        this.context = context2;
        this.items = objects;
        this.layoutRes = R.layout.item_member_transaction;
    }

    /**
     * Mode 3 adapter; dial casts its host to DTHCustomerCare, so dial is usable only with this
     * constructor.
     */
    public RecordAdapter(DTHCustomerCare care, Context context2, ArrayList objects) {
        super(context2, R.layout.item_dth_customer_care, objects);
        this.mode = 3;
        this.host = care;
        this.context = context2;
        this.layoutRes = R.layout.item_dth_customer_care;
        this.items = objects;
    }

    /**
     * Mode 4 adapter for fund-transfer member rows; getView reads the host's resources through a
     * FundTransfer cast.
     */
    public RecordAdapter(FundTransfer transfer, Context context2, ArrayList objects) {
        super(context2, R.layout.item_fund_transfer_member, objects);
        this.mode = 4;
        this.host = transfer;
        this.context = context2;
        this.layoutRes = R.layout.item_fund_transfer_member;
        this.items = objects;
    }

    /**
     * Mode 5 adapter; both getView and onResponse cast the host to MyCommission.
     */
    public RecordAdapter(MyCommission commission, Context context2, ArrayList objects) {
        super(context2, R.layout.item_my_commission, objects);
        this.mode = 5;
        this.host = commission;
        this.context = context2;
        this.layoutRes = R.layout.item_my_commission;
        this.items = objects;
    }

    /**
     * Returns the cached RecordFilter for modes 2, 4 and 5, passing it a different second argument
     * per mode (1, 2 and 3). Modes 0, 1 and 3 fall back to ArrayAdapter's own filter.
     */
    @Override
    public final Filter getFilter() {
        Object source;
        switch (this.mode) {
            case 5:
                if (this.filter == null) {
                    this.filter = new RecordFilter(this, 3);
                }
                // Once set, the same object is cast to Filter and returned on every later call, so
                // each adapter keeps a single filter instance.
                source = this.filter;
                return (Filter) source;
            case 4:
                if (this.filter == null) {
                    this.filter = new RecordFilter(this, 2);
                }
                source = this.filter;
                return (Filter) source;
            case 2:
                if (this.filter == null) {
                    this.filter = new RecordFilter(this, 1);
                }
                source = this.filter;
                return (Filter) source;
            default:
                return super.getFilter();
        }
    }

    /**
     * Builds the row for position index by inflating layoutRes, looking up the mode's views and
     * filling them from the item at that index. Clickable parts get an ActionClickListener2 that
     * carries an action number and the value it will act on.
     */
    @Override
    public final View getView(int index, View view, ViewGroup parent) {
        View inflated;
        AppCompatActivity baseActivity = this.host;
        ArrayList dataset = this.items;
        int i = this.layoutRes;
        Context context = this.context;
        switch (this.mode) {
            case 5: {
                // A new row is inflated on every call with no parent, so the view argument passed
                // in by the list is not reused.
                inflated = LayoutInflater.from(context).inflate(i, null);
                TextView operatorName = inflated.findViewById(R.id.operator_name);
                TextView commLabel = inflated.findViewById(R.id.comm_label);
                TextView serviceType = inflated.findViewById(R.id.service_type);
                ImageView operatorImage = inflated.findViewById(R.id.operator_image);
                ImageView adjustButton = inflated.findViewById(R.id.adjust_button);
                CommissionRecord item = (CommissionRecord) dataset.get(index);
                operatorName.setText(item.operatorName);
                serviceType.setText(item.serviceType);
                AppUtils.loadImage(context, operatorImage, ApiUrls.baseUrl + item.operatorImage);
                // The type field counts as "2" only by exact string equality here, while the other
                // tests go through FormUtils.matches.
                String flatCode = Integer.valueOf(2).toString();
                boolean isFlat = item.isSurcharge.equals(flatCode);
                String surcharge = item.commissionSurcharge;
                String resourceText = item.isFlat;
                AppCompatActivity comm = (MyCommission) baseActivity;
                String commText;
                // Type "2" with the isFlat field matching 1: a surcharge of "1.5" renders as "1.5
                // % " followed by the surcharge_label string.
                if (isFlat && FormUtils.matches(1, resourceText)) {
                    String resString = comm.getResources().getString(R.string.surcharge_label);
                    String suffix = " % ";
                    StringBuilder commissionBuilder = new StringBuilder(surcharge);
                    commText = commissionBuilder.append(suffix).append(resString).toString();
                } else if (FormUtils.matches(1, item.isSurcharge) && FormUtils.matches(2, resourceText)) {
                    String resString = comm.getResources().getString(R.string.rupee_symbol);
                    String currencyText = comm.getResources().getString(R.string.commission_text);
                    StringBuilder commissionBuilder = new StringBuilder();
                    commissionBuilder.append(resString).append(" ");
                    commissionBuilder.append(surcharge).append(" ");
                    commText = commissionBuilder.append(currencyText).toString();
                } else if (FormUtils.matches(1, item.isSurcharge) && FormUtils.matches(1, resourceText)) {
                    StringBuilder commissionBuilder = new StringBuilder();
                    commissionBuilder.append(surcharge).append(" %");
                    commText = commissionBuilder.toString();
                } else if (FormUtils.matches(2, item.isSurcharge) && FormUtils.matches(2, resourceText)) {
                    String resString = comm.getResources().getString(R.string.rupee_symbol);
                    String currencyText = comm.getResources().getString(R.string.surcharge_label);
                    StringBuilder commissionBuilder = new StringBuilder();
                    commissionBuilder.append(resString).append(" ");
                    commissionBuilder.append(surcharge).append(" ");
                    commText = commissionBuilder.append(currencyText).toString();
                } else {
                    // Any other combination, including unexpected codes, leaves the commission
                    // label empty.
                    commText = "";
                }
                commLabel.setText(commText);
                // The adjust button's listener receives the whole CommissionRecord, and then
                // ViewUtils.applyStyle is run on the button.
                adjustButton.setOnClickListener(new ActionClickListener2(23, this, item));
                ViewUtils.applyStyle(adjustButton);
                return inflated;
            }

            case 4: {
                inflated = LayoutInflater.from(context).inflate(i, null);
                TextView fundTypeText = inflated.findViewById(R.id.fund_type_text);
                TextView amountTypeText = inflated.findViewById(R.id.amount_type_text);
                TextView statusText = inflated.findViewById(R.id.status_text);
                TextView statusLabel = inflated.findViewById(R.id.status_label);
                TextView refNoText = inflated.findViewById(R.id.ref_no_text);
                TextView amountText = inflated.findViewById(R.id.amount_text);
                refNoText.setVisibility(View.GONE);
                amountText.setVisibility(View.GONE);
                FundTransfer ft = (FundTransfer) baseActivity;
                // The label is the balance_label string plus a colon, shown beside statusText.
                String statusText2 = ft.getResources().getString(R.string.balance_label) + ":";
                statusLabel.setText(statusText2);
                DetailsData dto = (DetailsData) dataset.get(index);
                fundTypeText.setText(dto.status);
                // Type and amount are joined by one space, so type "Debit" with amount "100" shows
                // "Debit 100".
                amountTypeText.setText(dto.type + " " + dto.amount);
                // The rupee sign and a space are put before the item's date field, and that text
                // goes into statusText.
                String amountWithSymbol = "\u20B9 " + dto.date;
                statusText.setText(amountWithSymbol);
                refNoText.setText(dto.reference);
                amountText.setText(dto.imageUrl);
                return inflated;
            }

            case 3: {
                inflated = LayoutInflater.from(context).inflate(i, null);
                ImageView icon1 = inflated.findViewById(R.id.operator_icon);
                ImageView icon2 = inflated.findViewById(R.id.trailing_icon);
                TextView operatorName2 = inflated.findViewById(R.id.care_operator_name);
                TextView careNumber = inflated.findViewById(R.id.care_number);
                // Mode 3 items are plain maps read by the keys operator_name, care_number and
                // operator_image; a missing key yields null.
                HashMap item = (HashMap) dataset.get(index);
                String imageUrl = (String) item.get("operator_id");
                String operatorName2Text = (String) item.get("operator_name");
                String careNumberText = (String) item.get("care_number");
                String imagePath = (String) item.get("operator_image");
                // The image address is ApiUrls.baseUrl followed directly by the stored path, with
                // no separator added.
                AppUtils.loadImage(context, icon1, ApiUrls.baseUrl + imagePath);
                operatorName2.setText(operatorName2Text);
                careNumber.setText(careNumberText);
                // The whole row is clickable, and its listener receives the care-number TextView
                // rather than the map or the string.
                inflated.setOnClickListener(new ActionClickListener2(20, this, careNumber));
                ViewUtils.applyStyle(inflated);
                return inflated;
            }

            case 2: {
                inflated = LayoutInflater.from(context).inflate(i, null);
                TextView dateText = inflated.findViewById(R.id.date_text);
                TextView descriptionText = inflated.findViewById(R.id.description_text);
                ImageView arrowIcon = inflated.findViewById(R.id.trailing_icon);
                TextView commText2 = inflated.findViewById(R.id.ref_no_text);
                TextView amountText2 = inflated.findViewById(R.id.amount_text);
                // The balance and mobile views are hidden but still filled, in the same way as the
                // reference and amount views in mode 4.
                commText2.setVisibility(View.GONE);
                amountText2.setVisibility(View.GONE);
                HistoryEntry entry = (HistoryEntry) dataset.get(index);
                // The first line reads first name, last name and the identifier in parentheses;
                // for "A", "B" and "7" it shows "A B (7)".
                String dateTime = entry.firstName + " " + entry.lastName + " (" + entry.displayIdentifier + ")";
                dateText.setText(dateTime);
                descriptionText.setText(entry.businessName);
                commText2.setText(entry.balance);
                amountText2.setText(entry.mobile);
                MemberTransactionHistory history = (MemberTransactionHistory) baseActivity;
                // In the downline report the trailing arrow is hidden, though the row keeps its
                // click listener, which receives the full HistoryEntry.
                if (history.isDownlineReport) {
                    arrowIcon.setVisibility(View.GONE);
                }
                inflated.setOnClickListener(new ActionClickListener2(18, this, entry));
                ViewUtils.applyStyle(inflated);
                return inflated;
            }

            case 1: {
                inflated = LayoutInflater.from(context).inflate(i, null);
                TextView beneName = inflated.findViewById(R.id.bene_name);
                TextView beneId = inflated.findViewById(R.id.bene_id);
                TextView accountNum = inflated.findViewById(R.id.account_num);
                TextView ifsc = inflated.findViewById(R.id.bene_ifsc);
                TextView bankName = inflated.findViewById(R.id.bank_name);
                TextView branchName = inflated.findViewById(R.id.branch_name);
                // The view with id transfer_button is held as deleteButton. It gets action 5 with
                // the whole FintechBeneficiary, while the edit button gets action 6 with the
                // bene_id TextView.
                Button deleteButton = inflated.findViewById(R.id.transfer_button);
                Button editButton = inflated.findViewById(R.id.edit_button);
                fintech.FintechBeneficiary item = (fintech.FintechBeneficiary) dataset.get(index);
                beneName.setText(item.name);
                beneId.setText(item.id);
                accountNum.setText(item.accountNumber);
                ifsc.setText(item.ifsc);
                bankName.setText(item.bank);
                branchName.setText(item.branch);
                deleteButton.setOnClickListener(new ActionClickListener2(5, this, item));
                editButton.setOnClickListener(new ActionClickListener2(6, this, beneId));
                ViewUtils.applyStyle(editButton, deleteButton);
                return inflated;
            }

            default: {
                inflated = LayoutInflater.from(context).inflate(i, null);
                TextView nameText = inflated.findViewById(R.id.bene_name);
                TextView idText = inflated.findViewById(R.id.bene_id);
                TextView accountText = inflated.findViewById(R.id.account_num);
                TextView ifscText = inflated.findViewById(R.id.bene_ifsc);
                TextView bankText = inflated.findViewById(R.id.bank_name);
                Button deleteBtn = inflated.findViewById(R.id.transfer_button);
                Button editBtn = inflated.findViewById(R.id.edit_button);
                // Mode 0 rows mirror mode 1 without a branch field, using the Beneficiary type and
                // actions 2 and 3 in the same pattern.
                app.beneficiary.Beneficiary beneficiary = (app.beneficiary.Beneficiary) dataset.get(index);
                nameText.setText(beneficiary.name);
                idText.setText(beneficiary.id);
                accountText.setText(beneficiary.account);
                ifscText.setText(beneficiary.ifsc);
                bankText.setText(beneficiary.bank);
                deleteBtn.setOnClickListener(new ActionClickListener2(2, this, beneficiary));
                // As in mode 1, the edit action receives the id TextView rather than the
                // Beneficiary object.
                editBtn.setOnClickListener(new ActionClickListener2(3, this, idText));
                ViewUtils.applyStyle(editBtn, deleteBtn);
                return inflated;
            }
        }
    }

    /**
     * Handles a reply string for this adapter's mode. Error replies return at once with no message
     * to the user, and a JSON or cast failure inside a branch ends it with only a printed stack
     * trace.
     */
    @Override
    public final void onResponse(String response, boolean isError) {
        if (isError) {
            return;
        }
        Context context = this.context;
        final AppCompatActivity baseActivity = this.host;

        // The default label is written first, but Java still matches 0 and 1 to their own cases;
        // every other mode falls to the commission-slab handling.
        switch (this.mode) {
            default:
                try {
                    JSONArray slabs = new JSONArray(response);
                    int length = slabs.length();
                    // The slab handling needs a MyCommission host; with any other host the cast
                    // throws and the outer catch ends the call.
                    AppCompatActivity commission = (MyCommission) baseActivity;

                                // An empty array shows the no_commission_slabs_found toast instead
                                // of a dialog.
                                if (length > 0) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(commission);
                                    // The dialog cannot be cancelled by the back key or an outside
                                    // touch, so the close button wired below is the way out this
                                    // code provides.
                                    builder.setCancelable(false);
                                    View dialogView = LayoutInflater.from(commission).inflate(R.layout.dialog_commission_details, null);
                                    TableLayout tableLayout = dialogView.findViewById(R.id.table_layout);
                                    Button closeBtn = dialogView.findViewById(R.id.close_btn);
                    // One item_commission_slab row is inflated and added to the table for each
                    // array element, in array order.
                    for (int i = 0; i < slabs.length(); i++) {
                        View row = LayoutInflater.from(commission).inflate(R.layout.item_commission_slab, null);
                        TextView range = row.findViewById(R.id.range);
                        TextView value = row.findViewById(R.id.comm_label);
                        // getString throws on a missing key, which abandons the whole dialog
                        // through the outer catch.
                        JSONObject item = slabs.getJSONObject(i);
                        String from = item.getString("from_amount");
                        String to = item.getString("to_amount");
                        String comm = item.getString("commission_surcharge");
                        String isSurcharge = item.getString("type");
                        String isFlat = item.getString("is_flat_percent");
                        // Example: from_amount "0", to_amount "1000", type "1" and is_flat_percent
                        // "1" with commission_surcharge "2" give the row "0 - 1000" and "2%".
                        range.setText(from + " - " + to);
                        String valueText = "";
                        // The four type and is_flat_percent pairs follow the row texts in getView,
                        // but compare strings exactly and space them differently, such as "2% "
                        // here against "2 % " in the row. Any other pair leaves the value blank.
                        if (isSurcharge.equals(Integer.valueOf(2).toString()) && isFlat.equals(Integer.valueOf(1).toString())) {
                            valueText = comm + "% " + commission.getResources().getString(R.string.surcharge_label);
                        } else if (isSurcharge.equals(Integer.valueOf(1).toString()) && isFlat.equals(Integer.valueOf(2).toString())) {
                            valueText = commission.getResources().getString(R.string.rupee_symbol) + comm + " " + commission.getResources().getString(R.string.commission_text);
                        } else if (isSurcharge.equals(Integer.valueOf(1).toString()) && isFlat.equals(Integer.valueOf(1).toString())) {
                            valueText = comm + "%";
                        } else if (isSurcharge.equals(Integer.valueOf(2).toString()) && isFlat.equals(Integer.valueOf(2).toString())) {
                            valueText = commission.getResources().getString(R.string.rupee_symbol) + comm + " " + commission.getResources().getString(R.string.surcharge_label);
                        }
                        value.setText(valueText);
                        tableLayout.addView(row);
                    }
                    builder.setView(dialogView);
                    AlertDialog dialog = builder.create();
                    // A failure from show is printed and not rethrown, so the close button is
                    // still wired afterwards.
                    try {
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    closeBtn.setOnClickListener(new DialogDismissListener(dialog, 5));
                    ViewUtils.applyStyle(closeBtn);
                } else {
                    String toastMsg = commission.getResources().getString(R.string.no_commission_slabs_found);
                    AppUtils.showToast(commission, toastMsg);
                }
                } catch (Exception e) {
                e.printStackTrace();
            }
            break;
                // Mode 1 reply is a JSON object with status and message. Status "1" toasts and
                // reloads, "4" may open verification, and any other status is only toasted.
                case 1:
                try {
                    JSONObject response3 = new JSONObject(response);
                    String status = response3.getString("status");
                    String message2 = response3.getString("message");
                    boolean isSuccess = status.equals("1");

                                if (isSuccess) {
                                    AppUtils.showToast(context, message2);
                    RepayFintechDMTBeneficiaries beneficiaries = (RepayFintechDMTBeneficiaries) baseActivity;
                                    int state = RepayFintechDMTBeneficiaries.DEFAULT_STATE;
                                    // loadBeneficiaries refreshes the host's list after the toast,
                                    // and the return skips the status "4" checks.
                                    beneficiaries.loadBeneficiaries();
                                return;
                                    } if (status.equals("4")) {
                                    AppUtils.showToast(baseActivity, message2);
                                    JSONObject data = response3.getJSONObject("data");
                                    // The data object must carry both OTPREQ and BENEID; otherwise
                                    // getString throws after the toast has already been shown.
                                    String otpReq = data.getString("OTPREQ");
                                    String otpId = data.getString("BENEID");
                                    // Only OTPREQ equal to "1" opens
                                    // RepayFintechDMTVerificationCode. The beneficiary id is sent
                                    // as both bene_id and otpReference, with isDelete true and the
                                    // mobile number trimmed from the host's mobileView.
                                    if (otpReq.equals("1")) {
                                        Intent intent = new Intent(baseActivity, RepayFintechDMTVerificationCode.class);
                                        intent.putExtra("isDelete", true);
                                        intent.putExtra("bene_id", otpId);
                                        intent.putExtra("otpReference", otpId);
                                        String mobileText = ((RepayFintechDMTBeneficiaries) baseActivity).mobileView.getText().toString().trim();
                                        intent.putExtra("mobile", mobileText);
                                        // Request code 2222 is what the host receives in
                                        // onActivityResult when the verification screen returns.
                                        baseActivity.startActivityForResult(intent, 2222);
                                        return;
                                } else {
                                // When OTPREQ is not "1", the message is toasted a second time and
                                // execution falls through to reload the list.
                                AppUtils.showToast(context, message2);
                                    int state = RepayFintechDMTBeneficiaries.DEFAULT_STATE;
                                }
                                RepayFintechDMTBeneficiaries beneficiaries3 = (RepayFintechDMTBeneficiaries) baseActivity;
                                beneficiaries3.loadBeneficiaries();
                }  else {
                                    // Statuses other than "1" and "4" only show the message.
                                    AppUtils.showToast(context, message2);
                }
                } catch (Exception e) {
                e.printStackTrace();
            }
            break;
                // Mode 0 reply uses the same status scheme as mode 1 but has no OTPREQ flag:
                // status "4" opens the verification screen whenever data.otpReference is present.
                case 0:
                try {
                    JSONObject response3 = new JSONObject(response);
                    String status = response3.getString("status");
                    String message2 = response3.getString("message");
                    boolean isSuccess = status.equals("1");

                                if (isSuccess) {
                                    AppUtils.showToast(context, message2);
                            Pay2NewDMTBeneficiaries beneficiaries4 = (Pay2NewDMTBeneficiaries) baseActivity;
                            int state = Pay2NewDMTBeneficiaries.DEFAULT_STATE;
                            // As in mode 1, success refreshes the host's list through
                            // loadBeneficiaries.
                            beneficiaries4.loadBeneficiaries();
                                    return;
                    } else {
                        if (status.equals("4")) {
                            AppUtils.showToast(baseActivity, message2);
                            JSONObject data = response3.getJSONObject("data");
                            String otpRef = data.getString("otpReference");
                            Intent intent = new Intent(baseActivity, Pay2NewDMTVerificationCode.class);
                            // Only otpReference and isDelete are sent here; unlike mode 1, no
                            // bene_id or mobile extra is added.
                            intent.putExtra("otpReference", otpRef);
                            intent.putExtra("isDelete", true);
                            // Uses the same request code 2222 as mode 1, so both beneficiary hosts
                            // see it on return.
                            baseActivity.startActivityForResult(intent, 2222);
                        } else {
                            AppUtils.showToast(context, message2);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }

    /**
     * Starts a call to the given number with ACTION_CALL, which places the call directly and needs
     * the CALL_PHONE permission. The host is cast to DTHCustomerCare, so this works only for a
     * mode 3 adapter.
     */
    public void dial(String number) {
        Intent intent = new Intent("android.intent.action.CALL");
        // The number is appended to "tel:" unchanged, so spaces or other characters stay in the
        // URI.
        intent.setData(Uri.parse("tel:" + number));
        DTHCustomerCare customerCare = (DTHCustomerCare) this.host;
        customerCare.startActivity(intent);
    }
}
