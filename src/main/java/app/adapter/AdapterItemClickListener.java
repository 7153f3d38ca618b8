/*
 * Handles item taps from list and dropdown views on many screens, with the integer type deciding
 * which activity the owner is and what a tap does. Types 0–3, 8 and 9 copy fields of the picked
 * item into the owner's text fields. Types 4–7 and 10 open a details or request screen and pass
 * the item's fields as intent extras. Type 11 shows or hides commission controls. Any other value
 * treats the owner as a member-registration screen and asks the server for packages for the chosen
 * member type. Each branch casts the owner, so type and activity must be paired correctly when the
 * listener is built.
 */
package app.adapter;

import com.fennotro.R;
import app.banking.ui.DmtBank;
import androidx.appcompat.app.AppCompatActivity;
import app.fintech.FintechBank;
import app.reports.FundRequestItem;
import app.reports.PaymentItem;
import app.settings.DisputeReason;
import app.settings.MemberItem;
import app.util.ApiUrls;
import app.util.AppUtils;
import app.util.BankAccount;
import app.util.IdNamePair;
import app.util.WalletEntry;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.ServerRequest;

import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSAddBeneficiary;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMTAddBeneficiary;
import com.fennotro.banking.dmt.repay_fintech.RepayFintechDMTAddBeneficiary;
import com.fennotro.banking.onboarding.pay2new.EKYC;
import com.fennotro.reports.FundRequestDetails;
import com.fennotro.reports.FundRequestSummary;
import com.fennotro.reports.MemberProfitReport;
import com.fennotro.reports.MyEarning;
import com.fennotro.reports.MyEarningDetails;
import com.fennotro.reports.WalletSummary;
import com.fennotro.reports.WalletSummaryDetails;
import com.fennotro.settings.AddBank;
import com.fennotro.settings.Dispute;
import com.fennotro.settings.FundTransfer;
import com.fennotro.settings.FundTransferRequest;
import com.fennotro.settings.MemberRegistration;

import java.util.HashMap;

/**
 * Each branch reads the tapped item from one of the owner's own views, at the given position,
 * through that view's adapter; the adapterView argument passed to onItemClick is not used.
 */
public final class AdapterItemClickListener implements AdapterView.OnItemClickListener {
    /**
     * Values 0 to 11 each have their own case, and every other value runs the member-registration
     * code after the switch.
     */
    public final int type;
    public final AppCompatActivity owner;
    /**
     * The constructor does not check that owner matches the type, so a wrong pair only fails on
     * the first tap, with a ClassCastException from that branch's cast.
     */
    public AdapterItemClickListener(AppCompatActivity owner, int i) {
        this.type = i;
        this.owner = owner;
    }

    /**
     * Every case ends in return, so control reaches the code after the switch only when type is
     * outside 0 to 11.
     */
    @Override
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        switch(type) {
            case 0: {
                Pay2NewAEPSAddBeneficiary activity = (Pay2NewAEPSAddBeneficiary) owner;
                // A LabelItem shows its label in the list, but its value is what goes into the
                // bank code field.
                LabelItem item = (LabelItem) activity.bankView.getAdapter().getItem(i);
                activity.bankCodeText.setText(item.value);
                return;
            }
            case 1:{
                Pay2NewDMTAddBeneficiary activity = (Pay2NewDMTAddBeneficiary) owner;
                // A single pick fills two fields, copying both the bank's name and its code.
                DmtBank item = (DmtBank) activity.bankView.getAdapter().getItem(i);
                activity.bankText.setText(item.name);
                activity.codeText.setText(item.code);
                return;
            }
            case 2:{
                RepayFintechDMTAddBeneficiary activity = (RepayFintechDMTAddBeneficiary) owner;
                FintechBank item = (FintechBank) activity.bankInput.getAdapter().getItem(i);
                // Passing false to this AutoCompleteTextView setText keeps the new text from
                // filtering the list and reopening the dropdown; the bank's code then goes into
                // the IFSC field.
                activity.bankInput.setText(item.name, false);
                activity.ifscInput.setText(item.code);
                return;
            }
            case 3:{
                EKYC activity = (EKYC) owner;
                // The account's id goes into the account field next to the bank name.
                BankAccount item = (BankAccount) activity.bankName.getAdapter().getItem(i);
                activity.bankHint.setText(item.bankName);
                activity.accountHint.setText(item.id);
                return;
            }
            case 4:{
                FundRequestSummary activity = (FundRequestSummary) owner;
                // All ten request fields are sent under fixed keys, and the details screen has to
                // read them back with the same names.
                Intent intent = new Intent(activity, FundRequestDetails.class);
                FundRequestItem item = (FundRequestItem) activity.requestList.getAdapter().getItem(i);
                intent.putExtra("TransactionNumber", item.transactionNumber);
                intent.putExtra("Amount", item.amount);
                intent.putExtra("FromBank", item.fromBank);
                intent.putExtra("ToBank", item.toBank);
                intent.putExtra("Status", item.status);
                intent.putExtra("RequestDate", item.requestDate);
                intent.putExtra("PaymentMode", item.paymentMode);
                intent.putExtra("ProcessDate", item.processDate);
                intent.putExtra("Remark", item.remark);
                intent.putExtra("PaymentDate", item.paymentDate);
                activity.startActivity(intent);
                return;
            }
            case 5:{
                MemberProfitReport activity = (MemberProfitReport) owner;
                // Cases 5 and 6 send the same PaymentItem fields under the same keys to
                // MyEarningDetails; they differ only in which screen owns the listener and which
                // list they read from.
                Intent intent = new Intent(activity, MyEarningDetails.class);
                PaymentItem item = (PaymentItem) activity.resultList.getAdapter().getItem(i);
                intent.putExtra("MobileNumber", item.mobileNumber);
                intent.putExtra("RechargeAmount", item.rechargeAmount);
                intent.putExtra("OperatorID", item.operatorId);
                intent.putExtra("TransactionID", item.transactionId);
                intent.putExtra("Commission", item.commission);
                intent.putExtra("OperatorName", item.operatorName);
                intent.putExtra("ServiceType", item.serviceType);
                intent.putExtra("TransactionDate", item.transactionDate);
                intent.putExtra("CustomerName", item.customerName);
                intent.putExtra("OperatorImage", item.operatorImage);
                activity.startActivity(intent);
                return;
            }
            case 6:{
                MyEarning activity = (MyEarning) owner;
                Intent intent = new Intent(activity, MyEarningDetails.class);
                PaymentItem item = (PaymentItem) activity.listView.getAdapter().getItem(i);
                intent.putExtra("MobileNumber", item.mobileNumber);
                intent.putExtra("RechargeAmount", item.rechargeAmount);
                intent.putExtra("OperatorID", item.operatorId);
                intent.putExtra("TransactionID", item.transactionId);
                intent.putExtra("Commission", item.commission);
                intent.putExtra("OperatorName", item.operatorName);
                intent.putExtra("ServiceType", item.serviceType);
                intent.putExtra("TransactionDate", item.transactionDate);
                intent.putExtra("CustomerName", item.customerName);
                intent.putExtra("OperatorImage", item.operatorImage);
                activity.startActivity(intent);
                return;
            }
            case 7:{
                WalletSummary activity = (WalletSummary) owner;
                Intent intent = new Intent(activity, WalletSummaryDetails.class);
                // The whole WalletEntry is passed as one extra, so it must be a type that putExtra
                // accepts, such as Serializable or Parcelable.
                intent.putExtra("Wallet", (WalletEntry) activity.walletList.getAdapter().getItem(i));
                activity.startActivity(intent);
                return;
            }
            case 8:{
                AddBank activity = (AddBank) owner;
                IdNamePair item = (IdNamePair) activity.bankView.getAdapter().getItem(i);
                // The pair's id, not its name, is what gets written into the bank name field.
                activity.bankNameText.setText(item.id);
                return;
            }
            case 9:{
                Dispute activity = (Dispute) owner;
                DisputeReason item = (DisputeReason) activity.reasonView.getAdapter().getItem(i);
                activity.reasonText.setText(item.name);
                return;
            }
            case 10:{
                FundTransfer activity = (FundTransfer) owner;
                MemberItem item = (MemberItem) activity.memberList.getAdapter().getItem(i);
                // Along with the member's fields, the owning screen's credit, debit and DMT-wallet
                // flags are passed, so the request screen receives both.
                Intent intent = new Intent(activity, FundTransferRequest.class);
                intent.putExtra("ID", item.id);
                intent.putExtra("FirstName", item.firstName);
                intent.putExtra("LastName", item.lastName);
                intent.putExtra("Balance", item.balance);
                intent.putExtra("DisplayID", item.displayId);
                intent.putExtra("is_credit", activity.isCredit);
                intent.putExtra("is_debit", activity.isDebit);
                intent.putExtra("is_dmt_wallet", activity.isDmtWallet);
                intent.putExtra("BusinessName", item.businessName);
                intent.putExtra("commission_type", item.commissionType);
                intent.putExtra("commission", item.commission);
                intent.putExtra("is_percent", item.isPercent);
                // Started for a result with request code 555, so the outcome returns to this
                // FundTransfer screen through its activity-result callback.
                activity.startActivityForResult(intent, 555);
                return;
            }
            case 11:{
                FundTransferRequest activity = (FundTransferRequest) owner;
                // The picked entry's text is compared with the credit label. For example, choosing
                // credit with commissionType "2" shows both the check box and the commission
                // layout and returns at once. With commissionType "1", control drops to the line
                // below that hides the layout.
                if (activity.transferTypeView.getAdapter().getItem(i).toString().equals(activity.getResources().getString(R.string.transfer_type_credit))) {
                    activity.commissionCheckBox.setVisibility(View.VISIBLE);
                    // The commission layout is only shown for commission types other than "" and "1"
                    if (!activity.commissionType.equals("") && !activity.commissionType.equals("1")) {
                        activity.commissionLayout.setVisibility(View.VISIBLE);
                        return;
                    }
                } else {
                    // Leaving the credit type also unchecks the commission box, so a hidden box
                    // cannot stay checked.
                    activity.commissionCheckBox.setChecked(false);
                    activity.commissionCheckBox.setVisibility(View.GONE);
                }
                // This line runs in two cases: for any type that is not credit, and for credit
                // when commissionType is "" or "1".
                activity.commissionLayout.setVisibility(View.GONE);
                return;
            }
        }
        // Reached only when type is outside 0 to 11; nothing happens unless packageFlag is "1".
        MemberRegistration activity = (MemberRegistration) owner;
        if (activity.packageFlag.equals("1")) {
            // If the member type is empty, the code only shows a message and sends no request.
            if (activity.memberTypeText.getText().toString().trim().equals("")) {
                AppUtils.showMessage(activity, activity.getResources().getString(R.string.please_select_member_type));
            } else {
                // Before the send, packagesRequest is copied into requestType to mark which
                // request is in flight.
                activity.requestType = activity.packagesRequest;
                HashMap map = new HashMap<>();
                String memberType = activity.memberTypeText.getText().toString().trim();
                // Maps the selected member type label to its numeric type id
                String typeId;
                // For example, the retailer label gives "6", smart master distributor gives "5"
                // and master distributor gives "4"; any other label sends an empty type, encoded
                // like the rest.
                if (memberType.equals(activity.getResources().getString(R.string.member_type_retailer))) {
                    typeId = String.valueOf(6);
                } else if (memberType.equals(activity.getResources().getString(R.string.member_type_smart_master_distributor))) {
                    typeId = String.valueOf(5);
                } else if (memberType.equals(activity.getResources().getString(R.string.member_type_master_distributor))) {
                    typeId = String.valueOf(4);
                } else {
                    typeId = "";
                }
                map.put("type", AppUtils.encode(typeId));
                new ServerRequest(activity, activity, ApiUrls.GET_PACKAGES, map, activity, Boolean.TRUE).send();
            }
            // This runs whether or not a request was sent, clearing any amount and package chosen
            // for the previous member type.
            activity.amountText.setText("0");
            activity.packageText.setText("");
        }
    }
}
