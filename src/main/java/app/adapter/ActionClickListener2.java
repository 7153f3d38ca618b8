/*
 * Turns a click on a list row, dialog button or form control into the app's next step, picked by
 * the action code given at construction. Most branches cast host to an adapter or holder and reach
 * the owning screen through that object's host field. They then either start the next screen with
 * the picked item as an extra, or hand the item back with setResult and finish. Other branches
 * dismiss a dialog first, open a confirm dialog whose buttons carry their own callbacks, ask for
 * the call permission before dialing, post a request through ServerRequest, or store a language
 * choice and restart the app. Each branch returns right after its work, so no case falls through.
 */
package app.adapter;

import com.fennotro.R;
import app.aeps.BankItem;
import dialogs.ConfirmDialogBuilder;
import alert.Dialog2;
import app.banking.ui.MultiCallbackHandler;
import app.banking.ui.RecordAdapter;
import app.beneficiary.Beneficiary;
import app.core.CallbackAdapter;
import app.ui.CommissionRecord;
import app.ui.PackageListAdapter;
import compat.PermissionCompat;
import compat.ColorCompat;
import fintech.FintechBeneficiary;
import forms.FormUtils;
import app.home.BillingUnit;
import app.ui.NamedItem;
import listeners.OtpCompletionListener;
import app.reports.CallPermissionHelper;
import base.AlertDialog2;
import app.util.ApiUrls;
import app.util.AppUtils;
import app.util.BankAccount;
import app.util.BillerItem;
import app.util.CircleInfo;
import app.util.ContactItem;
import app.util.HistoryEntry;
import app.util.LabelItem;
import app.util.OttPlan;
import app.util.PackageDetails;
import app.util.QrCollectionHolder;
import app.util.QrCollectionInfo;
import app.util.UpiAppInfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.ServerRequest;

import com.fennotro.add_money.AddMoney;
import com.fennotro.add_money.SelectUPIApp;
import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSActivity;
import com.fennotro.banking.aeps.pay2new.Pay2NewSelectBank;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMT;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMTBeneficiaries;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMTTransactionHistory;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMTTransactionHistoryDetails;
import com.fennotro.banking.dmt.repay_fintech.RepayFintechDMT;
import com.fennotro.banking.dmt.repay_fintech.RepayFintechDMTBeneficiaries;
import com.fennotro.home.MobilePrepaid;
import com.fennotro.home.SelectBillingUnit;
import com.fennotro.home.SelectCircle;
import com.fennotro.home.SelectDTHBoxPackage;
import com.fennotro.home.SelectOTTPlan;
import com.fennotro.home.SelectOperator;
import com.fennotro.home.SelectSetTopBox;
import com.fennotro.home.SelectState;
import com.fennotro.home.Service;
import com.fennotro.reports.MemberProfitReport;
import com.fennotro.reports.MemberTransactionHistory;
import com.fennotro.reports.MemberTransactionHistoryDetails;
import com.fennotro.reports.QRCollectionReportDetails;
import com.fennotro.reports.WalletTopup;
import com.fennotro.settings.AddBank;
import com.fennotro.settings.CustomerBanks;
import com.fennotro.settings.DTHCustomerCare;
import com.fennotro.settings.Dispute;
import com.fennotro.settings.DisputeSummary;
import com.fennotro.settings.EditCommission;
import com.fennotro.settings.MyCommission;
import com.fennotro.settings.SelectLanguage;

import java.util.HashMap;

// Click handler shared by several screens: `action` selects the behaviour,
// `host` is the owning adapter or screen and `payload` the bound item or dialog.
public final class ActionClickListener2 implements View.OnClickListener {

    /**
     * Values 0 to 25 each have their own case. Any other value, negative ones included, runs the
     * default UPI-app branch.
     */
    public final int action;
    /**
     * Its runtime type must match what the chosen case casts it to. A mismatch throws
     * ClassCastException when the click happens, not when the listener is built.
     */
    public final Object host;
    public final Object payload;

    /**
     * Stores the three values unchanged and checks nothing, so a wrong pairing of action, host and
     * payload only shows up on click.
     */
    public ActionClickListener2(int action, Object host, Object payload) { this.action = action; this.host = host; this.payload = payload; }

    @Override
    public final void onClick(View view) {
        switch (action) {
                case 0:
                {
                    // A bank was picked on the AEPS bank list. The intent is never launched; it
                    // only carries the Bank extra back through setResult to whichever screen
                    // opened Pay2NewSelectBank, which then closes.
                    DisputeAdapter adapter = (DisputeAdapter) host;
                    BankItem bankItem = (BankItem) payload;
                    Pay2NewSelectBank activity = (Pay2NewSelectBank) adapter.host;
                    Intent intent = new Intent(activity, Pay2NewAEPSActivity.class);
                    intent.putExtra("Bank", bankItem);
                    ((Pay2NewSelectBank) adapter.host).setResult(Activity.RESULT_OK, intent);
                    ((Pay2NewSelectBank) adapter.host).finish();
                    return;
                }
                case 1:
                {
                    // The dialog is dismissed before the layout swap, and the DMT screen goes from
                    // its result view back to its form view.
                    AlertDialog2 dialog = (AlertDialog2) payload;
                    dialog.dismiss();
                    Pay2NewDMT activity = (Pay2NewDMT) host;
                    activity.resultLayout.setVisibility(View.GONE);
                    activity.formLayout.setVisibility(View.VISIBLE);
                    return;
                }
                case 2:
                {
                    // A beneficiary was tapped. This opens Pay2NewDMT with that beneficiary and
                    // the list screen's mobileNumber under MobileNumber, and leaves the list
                    // screen open beneath it.
                    RecordAdapter adapter = (RecordAdapter) host;
                    Beneficiary beneficiary = (Beneficiary) payload;
                    Pay2NewDMTBeneficiaries activity = (Pay2NewDMTBeneficiaries) adapter.host;
                    Intent intent = new Intent(activity, Pay2NewDMT.class);
                    intent.putExtra("Beneficiary", beneficiary);
                    FormUtils.putExtra(((Pay2NewDMTBeneficiaries) adapter.host).mobileNumber, intent, "MobileNumber");
                    ((Pay2NewDMTBeneficiaries) adapter.host).startActivity(intent);
                    return;
                }
                case 3:
                {
                    // A delete was tapped on a beneficiary row; payload is not read here. The
                    // confirm dialog cannot be cancelled from outside its buttons. Delete hands
                    // this listener, with its host and payload, to CallbackAdapter kind 9, and
                    // cancel goes to MultiCallbackHandler kind 6.
                    RecordAdapter adapter = (RecordAdapter) host;
                    Pay2NewDMTBeneficiaries activity = (Pay2NewDMTBeneficiaries) adapter.host;
                    ConfirmDialogBuilder builder = new ConfirmDialogBuilder(activity);
                    builder.setTitle(activity.getResources().getString(R.string.confirm));
                    builder.setMessage(((Pay2NewDMTBeneficiaries) adapter.host).getResources().getString(R.string.delete_beneficiary_confirm));
                    builder.cancelable = false;
                    builder.setPositiveButton(((Pay2NewDMTBeneficiaries) adapter.host).getResources().getString(R.string.button_delete), R.drawable.ic_dialog_delete, new CallbackAdapter(this, 9));
                    builder.setNegativeButton(((Pay2NewDMTBeneficiaries) adapter.host).getResources().getString(R.string.button_cancel), R.drawable.ic_dialog_cancel, new MultiCallbackHandler(6));
                    Dialog2 confirmDialog = builder.build();
                    // The icon is scaled on the built dialog before show(), so the first draw
                    // already uses FIT_CENTER.
                    confirmDialog.iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    confirmDialog.show();
                    return;
                }
                case 4:
                {
                    DisputeAdapter adapter = (DisputeAdapter) host;
                    // Here payload is a plain String rather than a record. It goes to the details
                    // screen unchanged under Transaction.
                    String dmtTransactionHistory = (String) payload;
                    Context context = adapter.context;
                    Intent intent = new Intent(context, Pay2NewDMTTransactionHistoryDetails.class);
                    intent.putExtra("Transaction", dmtTransactionHistory);
                    ((Pay2NewDMTTransactionHistory) adapter.host).startActivity(intent);
                    return;
                }
                case 5:
                {
                    RecordAdapter adapter = (RecordAdapter) host;
                    // Same flow as case 2, but for the repay fintech beneficiary list and its DMT
                    // screen.
                    FintechBeneficiary beneficiary = (FintechBeneficiary) payload;
                    RepayFintechDMTBeneficiaries activity = (RepayFintechDMTBeneficiaries) adapter.host;
                    Intent intent = new Intent(activity, RepayFintechDMT.class);
                    intent.putExtra("Beneficiary", beneficiary);
                    FormUtils.putExtra(((RepayFintechDMTBeneficiaries) adapter.host).mobileNumber, intent, "MobileNumber");
                    ((RepayFintechDMTBeneficiaries) adapter.host).startActivity(intent);
                    return;
                }
                case 6:
                {
                    // Same confirm-delete pattern as case 3. Here delete passes this listener to
                    // OtpCompletionListener kind 16, and cancel goes to MultiCallbackHandler kind
                    // 12.
                    RecordAdapter adapter = (RecordAdapter) host;
                    RepayFintechDMTBeneficiaries activity = (RepayFintechDMTBeneficiaries) adapter.host;
                    ConfirmDialogBuilder builder = new ConfirmDialogBuilder(activity);
                    builder.setTitle(activity.getResources().getString(R.string.confirm));
                    builder.setMessage(((RepayFintechDMTBeneficiaries) adapter.host).getResources().getString(R.string.delete_beneficiary_confirm));
                    builder.cancelable = false;
                    builder.setPositiveButton(((RepayFintechDMTBeneficiaries) adapter.host).getResources().getString(R.string.button_delete), R.drawable.ic_dialog_delete, new OtpCompletionListener(this, 16));
                    builder.setNegativeButton(((RepayFintechDMTBeneficiaries) adapter.host).getResources().getString(R.string.button_cancel), R.drawable.ic_dialog_cancel, new MultiCallbackHandler(12));
                    Dialog2 confirmDialog = builder.build();
                    confirmDialog.iconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    confirmDialog.show();
                    return;
                }
                case 7:
                {
                    // In this case host is a view holder, not an adapter. Its context both builds
                    // the intent and starts the QR collection details screen.
                    QrCollectionHolder holder = (QrCollectionHolder) host;
                    QrCollectionInfo qrCollection = (QrCollectionInfo) payload;
                    Context context = holder.context;
                    Intent intent = new Intent(context, QRCollectionReportDetails.class);
                    intent.putExtra("QRCollection", qrCollection);
                    holder.context.startActivity(intent);
                    return;
                }
                // The dialog is dismissed before the prepaid screen finishes, so it is not left
                // attached to a closing activity.
                case 8:
                {
                    ((AlertDialog2) payload).dismiss();
                    ((MobilePrepaid) host).finish();
                    return;
                }
                case 9:
                {
                    // Only the unit id is returned, under UnitID. Service.class only names the
                    // result intent's target; setResult does not start it.
                    DisputeAdapter adapter = (DisputeAdapter) host;
                    BillingUnit billingUnit = (BillingUnit) payload;
                    Context context = adapter.context;
                    Intent intent = new Intent(context, Service.class);
                    intent.putExtra("UnitID", billingUnit.unitId);
                    ((SelectBillingUnit) adapter.host).setResult(Activity.RESULT_OK, intent);
                    ((SelectBillingUnit) adapter.host).finish();
                    return;
                }
                case 10:
                {
                    DisputeAdapter adapter = (DisputeAdapter) host;
                    // Returns both the circle id and its name, so the caller can show the name
                    // without a lookup.
                    CircleInfo circle = (CircleInfo) payload;
                    Context context = adapter.context;
                    Intent intent = new Intent(context, Service.class);
                    intent.putExtra("CircleID", circle.id);
                    intent.putExtra("CircleName", circle.name);
                    ((SelectCircle) adapter.host).setResult(Activity.RESULT_OK, intent);
                    ((SelectCircle) adapter.host).finish();
                    return;
                }
                case 11:
                {
                    DisputeAdapter adapter = (DisputeAdapter) host;
                    // The picked package goes back as four separate extras (Name, Amount, Key,
                    // Description), not as one object.
                    ContactItem contact = (ContactItem) payload;
                    Context context = adapter.context;
                    Intent intent = new Intent(context, Service.class);
                    intent.putExtra("Name", contact.name);
                    intent.putExtra("Amount", contact.amount);
                    intent.putExtra("Key", contact.key);
                    intent.putExtra("Description", contact.description);
                    ((SelectDTHBoxPackage) adapter.host).setResult(Activity.RESULT_OK, intent);
                    ((SelectDTHBoxPackage) adapter.host).finish();
                    return;
                }
                case 12:
                {
                    DisputeAdapter adapter = (DisputeAdapter) host;
                    // Unlike the other pickers, the whole plan object is returned under Plan.
                    OttPlan ottPlan = (OttPlan) payload;
                    Context context = adapter.context;
                    Intent intent = new Intent(context, Service.class);
                    intent.putExtra("Plan", ottPlan);
                    ((SelectOTTPlan) adapter.host).setResult(Activity.RESULT_OK, intent);
                    ((SelectOTTPlan) adapter.host).finish();
                    return;
                }
                case 13:
                {
                    DisputeAdapter adapter = (DisputeAdapter) host;
                    Intent intent;
                    // The target is SelectState only when isStateView and changeOperator are both
                    // true; otherwise it is Service. For example, isStateView=true with
                    // changeOperator=false still targets Service.
                    if (!((SelectOperator) adapter.host).isStateView || !((SelectOperator) adapter.host).changeOperator) {
                        intent = new Intent((SelectOperator) adapter.host, Service.class);
                    } else {
                        intent = new Intent((SelectOperator) adapter.host, SelectState.class);
                    }
                    BillerItem billerItem = (BillerItem) payload;
                    intent.putExtra("OperatorID", billerItem.operatorId);
                    intent.putExtra("OperatorName", billerItem.operatorName);
                    intent.putExtra("ServiceStatus", ((SelectOperator) adapter.host).serviceStatus);
                    // A VIP number picked before the operator goes on to Service's fields.
                    if (((SelectOperator) adapter.host).number != null) {
                        // Amount is copied only together with a non-null number, so an amount
                        // without a number is dropped.
                        intent.putExtra("Number", ((SelectOperator) adapter.host).number);
                        intent.putExtra("Amount", ((SelectOperator) adapter.host).amount);
                    }
                    // With changeOperator=false and a non-null serviceStatus, Service is started
                    // on top of this screen. In every other combination, such as
                    // changeOperator=true or serviceStatus null, the intent is returned with
                    // RESULT_OK and the operator screen closes.
                    if (!((SelectOperator) adapter.host).changeOperator && ((SelectOperator) adapter.host).serviceStatus != null) {
                        ((SelectOperator) adapter.host).startActivity(intent);
                        return;
                    } else {
                        ((SelectOperator) adapter.host).setResult(Activity.RESULT_OK, intent);
                        ((SelectOperator) adapter.host).finish();
                        return;
                    }
                }
                case 14:
                {
                    DisputeAdapter adapter = (DisputeAdapter) host;
                    // The set-top box goes back as its name plus its id under BoxID.
                    NamedItem namedItem = (NamedItem) payload;
                    Context context = adapter.context;
                    Intent intent = new Intent(context, Service.class);
                    intent.putExtra("Name", namedItem.name);
                    intent.putExtra("BoxID", namedItem.id);
                    ((SelectSetTopBox) adapter.host).setResult(Activity.RESULT_OK, intent);
                    ((SelectSetTopBox) adapter.host).finish();
                    return;
                }
                case 15:
                {
                    DisputeAdapter adapter = (DisputeAdapter) host;
                    LabelItem labelItem = (LabelItem) payload;
                    Context context = adapter.context;
                    Intent intent = new Intent(context, SelectOperator.class);
                    // These extras share their names with the SelectOperator fields that case 13
                    // reads: serviceStatus, isStateView and changeOperator.
                    intent.putExtra("ServiceStatus", ((SelectState) adapter.host).serviceStatus);
                    intent.putExtra("StateID", labelItem.stateId);
                    intent.putExtra("isStateView", true);
                    intent.putExtra("changeOperator", ((SelectState) adapter.host).changeOperator);
                    // Without changeOperator, the operator screen opens on top. With it, request
                    // code 8888 tags the reply that case 13 produces through setResult.
                    if (!((SelectState) adapter.host).changeOperator) {
                        ((SelectState) adapter.host).startActivity(intent);
                    } else {
                        ((SelectState) adapter.host).startActivityForResult(intent, 8888);
                    }
                    return;
                }
                case 16:
                {
                    // The dialog is dismissed before Service finishes.
                    AlertDialog2 dialog = (AlertDialog2) payload;
                    dialog.dismiss();
                    ((Service) host).finish();
                    return;
                }
                case 17:
                {
                    TextView callButton = (TextView) payload;
                    // Spaces around the shown number are trimmed before it is stored or dialed.
                    String phoneNumber = callButton.getText().toString().trim();
                    CallPermissionHelper receiver = (CallPermissionHelper) host;
                    // The number is stored on the helper before the permission check, so it stays
                    // there whether the call is placed now or after a permission request.
                    receiver.phoneNumber = phoneNumber;
                    // Without CALL_PHONE the permission is requested with code 6479 on the
                    // helper's memberReport, and no call is placed in this click. With it,
                    // callNumber dials the stored number straight away.
                    if (ColorCompat.checkSelfPermission(receiver.context, "android.permission.CALL_PHONE") != PackageManager.PERMISSION_GRANTED) {
                        if (PermissionCompat.shouldShowRationale(receiver.memberReport, "android.permission.CALL_PHONE")) {
                            PermissionCompat.requestPermissions(receiver.memberReport, new String[]{"android.permission.CALL_PHONE"}, 6479);
                        } else {
                            PermissionCompat.requestPermissions(receiver.memberReport, new String[]{"android.permission.CALL_PHONE"}, 6479);
                        }
                    } else {
                        receiver.callNumber(receiver.phoneNumber);
                    }
                    return;
                }
                case 18:
                {
                    RecordAdapter adapter = (RecordAdapter) host;
                    HistoryEntry historyEntry = (HistoryEntry) payload;
                    Intent intent;
                    // The flags are tested in a fixed order. For example, with isProfitReport and
                    // isWalletTopupReport both true, MemberProfitReport wins. The entry always
                    // goes under Details.
                    if (((MemberTransactionHistory) adapter.host).isProfitReport) {
                        intent = new Intent(adapter.context, MemberProfitReport.class);
                    } else if (((MemberTransactionHistory) adapter.host).isWalletTopupReport) {
                        intent = new Intent(adapter.context, WalletTopup.class);
                    } else if (!((MemberTransactionHistory) adapter.host).isDownlineReport) {
                        intent = new Intent(adapter.context, MemberTransactionHistoryDetails.class);
                    } else {
                        // A downline report with neither of the other flags set opens nothing.
                        return;
                    }
                    intent.putExtra("Details", historyEntry);
                    ((MemberTransactionHistory) adapter.host).startActivity(intent);
                    return;
                }
                case 19:
                {
                    DisputeAdapter adapter = (DisputeAdapter) host;
                    // Opens AddBank in edit mode (isEdit true) for the tapped account. Request
                    // code 1111 tags its reply to CustomerBanks.
                    BankAccount bankAccount = (BankAccount) payload;
                    Intent intent = new Intent(((CustomerBanks) adapter.host), AddBank.class);
                    intent.putExtra("Bank", bankAccount);
                    intent.putExtra("isEdit", true);
                    ((CustomerBanks) adapter.host).startActivityForResult(intent, 1111);
                    return;
                }
                case 20:
                {
                    TextView phoneView = (TextView) payload;
                    String phoneNumber = phoneView.getText().toString().trim();
                    RecordAdapter adapter = (RecordAdapter) host;
                    // The trimmed number is kept in the adapter's filter field, and dial later
                    // reads it back from there.
                    adapter.filter = phoneNumber;
                    DTHCustomerCare activity = (DTHCustomerCare) adapter.host;
                    // Same permission flow as case 17, but it runs on the DTHCustomerCare activity
                    // itself with code 6479.
                    int permission = ColorCompat.checkSelfPermission(activity, "android.permission.CALL_PHONE");
                    if (permission != PackageManager.PERMISSION_GRANTED) {
                        if (PermissionCompat.shouldShowRationale(activity, "android.permission.CALL_PHONE")) {
                            PermissionCompat.requestPermissions(activity, new String[]{"android.permission.CALL_PHONE"}, 6479);
                        } else {
                            PermissionCompat.requestPermissions(activity, new String[]{"android.permission.CALL_PHONE"}, 6479);
                        }
                    } else {
                        adapter.dial((String) adapter.filter);
                    }
                    return;
                }
                case 21:
                {
                    AlertDialog2 dialog = (AlertDialog2) payload;
                    dialog.dismiss();
                    Dispute activity = (Dispute) host;
                    // The dialog closes first. RESULT_OK goes back with an intent that only names
                    // DisputeSummary and is never started, then Dispute finishes.
                    activity.setResult(Activity.RESULT_OK, new Intent(activity, DisputeSummary.class));
                    activity.finish();
                    return;
                }
                case 22:
                {
                    PackageListAdapter adapter = (PackageListAdapter) host;
                    PackageDetails details = (PackageDetails) payload;
                    // adapter.details is the activity that both builds the intent and starts
                    // EditCommission for result with request code 1111.
                    Intent intent = new Intent(adapter.details, EditCommission.class);
                    intent.putExtra("PackageDetails", details);
                    adapter.details.startActivityForResult(intent, 1111);
                    return;
                }
                case 23:
                {
                    HashMap<String, String> params = new HashMap<String, String>();
                    CommissionRecord commissionRecord = (CommissionRecord) payload;
                    // details_id carries the record's details id after AppUtils.encodeParam. An
                    // unencoded value is never sent.
                    params.put("details_id", AppUtils.encodeParam(commissionRecord.detailsId));
                    RecordAdapter adapter = (RecordAdapter) host;
                    MyCommission activity = (MyCommission) adapter.host;
                    // Boolean.TRUE unboxes to showProgress, so a progress dialog owned by the
                    // activity stays up until the reply. The adapter is the listener: per
                    // ServerRequest it gets the decoded reply, or ("", true) on a network failure.
                    new ServerRequest(activity, activity, ApiUrls.COMMISSION_DETAILS, params, adapter, Boolean.TRUE).send();
                    return;
                }
                case 24:
                {
                    String code;
                    SelectLanguage activity = (SelectLanguage) host;
                    SharedPreferences sharedPreferences = (SharedPreferences) payload;
                    // The buttons are checked in order English, Hindi, Marathi. If none is
                    // checked, an empty code is stored and passed to setLocale.
                    if (activity.englishButton.isChecked()) {
                        code = "en";
                    } else if (activity.hindiButton.isChecked()) {
                        code = "hi";
                    } else if (activity.marathiButton.isChecked()) {
                        code = "mr";
                    } else {
                        code = "";
                    }
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("language_code", code);
                    // commit writes the preference before returning. That matters here because
                    // System.exit ends the process a few lines later.
                    editor.commit();
                    AppUtils.setLocale(activity, code);
                    AppUtils.showMessage(activity, activity.getResources().getString(R.string.language_changed_restarting));
                    // The current screen finishes, then the launch activity of this package is
                    // started in a fresh task by makeRestartActivityTask. System.exit then kills
                    // the process, so the app starts again with the saved locale.
                    activity.finish();
                    Intent i = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
                    Intent mainIntent = Intent.makeRestartActivityTask(i.getComponent());
                    activity.startActivity(mainIntent);
                    System.exit(0);
                    return;
                }
                case 25:
                {
                    AlertDialog2 dialog = (AlertDialog2) payload;
                    dialog.dismiss();
                    ((AddMoney) host).finish();
                    return;
                }
                default:
                {
                    DisputeAdapter adapter = (DisputeAdapter) host;
                    UpiAppInfo upiApp = (UpiAppInfo) payload;
                    // An installed UPI app opens AddMoney with the app and SelectUPIApp's isDmt
                    // flag under isDMT. Otherwise the user is sent to that package's store
                    // listing.
                    if (AppUtils.isAppInstalled(adapter.context, upiApp.packageName)) {
                        Intent intent = new Intent(adapter.context, AddMoney.class);
                        intent.putExtra("UPIApp", upiApp);
                        intent.putExtra("isDMT", ((SelectUPIApp) adapter.host).isDmt);
                        ((SelectUPIApp) adapter.host).startActivity(intent);
                    } else {
                        try {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("market://details?id=" + upiApp.packageName));
                            ((SelectUPIApp) adapter.host).startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return;
                }
        }
    }
}
