/*
 * Routes button taps for several screens through one listener: the constructor stores an owner
 * object, two loosely typed arguments and a mode, and onClick switches on the mode to decide what
 * those objects are. Depending on the mode it dismisses a dialog and may finish the screen, opens
 * report or selection screens, returns a picked plan to its caller, offers a chooser to share bank
 * details, or opens a popup of options parsed from JSON. Each case casts host, primary and
 * secondary to the types that branch expects, so the creator must pass matching objects for the
 * mode it chooses.
 */
package app.adapter;

import com.fennotro.R;
import app.util.ServiceParameter;
import app.util.ServiceStatus;
import app.util.ApiUrls;
import app.util.AppUtils;

import app.listener.PopupItemClickListener;
import helpers.ContextHolder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.appcompat.widget.ServerRequest;

import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSActivity;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMT;
import com.fennotro.data.Application;
import com.fennotro.home.HeavyRefresh;
import com.fennotro.home.MobilePrepaid;
import com.fennotro.home.PlansActivity;
import com.fennotro.home.SelectBillingUnit;
import com.fennotro.home.SelectDTHBoxPackage;
import com.fennotro.home.SelectOTTPlan;
import com.fennotro.home.SelectOperator;
import com.fennotro.home.SelectSetTopBox;
import com.fennotro.home.SelectVIPNumber;
import com.fennotro.home.Service;
import com.fennotro.profile.ReferAndEarn;
import com.fennotro.reports.TransactionHistory;
import com.fennotro.reports.TransactionReport;
import com.fennotro.settings.BankDetails;
import com.fennotro.settings.EditPackage;
import com.fennotro.settings.EditPackageDetails;

import app.ui.ListingItem;
import app.ui.ResultHolder;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import forms.FormUtils;
public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; values 0 to 9 have their own cases and any other value falls
     * to the package-editing default.
     */
    public final int mode;
    /**
     * host is the activity, application or adapter that owns the click; primary and secondary are
     * per-mode arguments, cast only when clicked, so a wrong type for the mode fails with
     * ClassCastException at tap time, not at construction.
     */
    public final Object host;
    public final Object primary;
    public final Object secondary;

    public ActionClickListener(Object host, Object primary, Object secondary, int mode) {
        this.mode = mode;
        this.host = host;
        this.primary = primary;
        this.secondary = secondary;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                ((base.AlertDialog2) primary).dismiss();
                // Unboxes secondary, so a null value here throws instead of keeping the screen
                // open.
                boolean closeActivity = (boolean) secondary;
                if (closeActivity)
                    ((Pay2NewAEPSActivity) host).finish();
                break;
            case 1:
                ((base.AlertDialog2) primary).dismiss();
                String status = (String) secondary;
                // Any status other than "1" or "3" only closes the dialog and leaves the transfer
                // screen open.
                if (status.equals("1") || status.equals("3"))
                    ((Pay2NewDMT) host).finish();

                break;
            case 2:
                ((base.AlertDialog2) primary).dismiss();
                Context context = (Context) secondary;
                Intent intent = new Intent(context, ReferAndEarn.class);
                ((Application) host).startActivity(intent);
                break;
            case 3:
                ((base.AlertDialog2) primary).dismiss();
                status = (String) secondary;
                if (status.equals("1"))
                    ((HeavyRefresh) host).finish();

                break;
            case 4:
                String type = (String) primary;
                // Integer.valueOf(2).toString() is "2", so type "2", or a type
                // FormUtils.numberEquals matches to 5, opens TransactionHistory; for example type
                // "1" opens TransactionReport instead.
                intent = type.equals(Integer.valueOf(2).toString()) || FormUtils.numberEquals(5, type) ? new Intent(((MobilePrepaid) host), com.fennotro.reports.TransactionHistory.class) : new Intent(((MobilePrepaid) host), TransactionReport.class);
                intent.putExtra("recharge_id", (String) secondary);
                ((MobilePrepaid) host).startActivity(intent);
                break;
            case 5:
                // The adapter's host is a plan picker opened for a result: the chosen plan's
                // amount and description go back in the result Intent and the picker closes, so
                // the caller's onActivityResult reads "Amount" and "Description".
                intent = new Intent(((DisputeAdapter) host).context, com.fennotro.home.Service.class);
                FormUtils.putText((TextView) primary, intent, "Amount");
                FormUtils.putText((TextView) secondary, intent, "Description");
                ((PlansActivity) ((DisputeAdapter) host).host).setResult(Activity.RESULT_OK, intent);
                ((PlansActivity) ((DisputeAdapter) host).host).finish();
                break;
            case 6:
                // Carries the picker's ServiceStatus forward together with the tapped number and
                // its amount to the operator screen.
                intent = new Intent(((SelectVIPNumber) ((DisputeAdapter) host).host), SelectOperator.class);
                intent.putExtra("ServiceStatus", ((SelectVIPNumber) ((DisputeAdapter) host).host).serviceStatus);
                FormUtils.putText((TextView) primary, intent, "Number");
                FormUtils.putText((TextView) secondary, intent, "Amount");
                ((SelectVIPNumber) ((DisputeAdapter) host).host).startActivity(intent);
                break;
            case 7:
                type = (String) primary;
                intent = type.equals(Integer.valueOf(2).toString()) || FormUtils.numberEquals(5, type) ? new Intent(((Service) host), com.fennotro.reports.TransactionHistory.class) : new Intent(((Service) host), TransactionReport.class);
                intent.putExtra("recharge_id", (String) secondary);
                ((Service) host).startActivity(intent);
                break;
            case 8:
                ServiceParameter serviceInfo = (ServiceParameter) primary;
                // extraParameter picks the kind of input the service field needs; every screen
                // started for a result here uses a distinct request code, which the Service host
                // must tell apart when the result returns.
                if (serviceInfo.extraParameter.equals("1")) {
                    // The Service host acts as context, activity and callback holder, with 10 as
                    // the ContextHolder's mode; the request is sent with an empty parameter map.
                    ContextHolder contextHolder = new ContextHolder((Service) host, (Service) host, (Service) host, 10);
                    new ServerRequest((Context) contextHolder.context, (Activity) contextHolder.activity, ApiUrls.SERVICE_REQUEST_URL, new HashMap<>(), contextHolder, true).send();
                } else if (serviceInfo.extraParameter.equals("2")) {
                    intent = new Intent(((Service) host), SelectBillingUnit.class);
                    ((Service) host).startActivityForResult(intent, 9999);
                } else if (serviceInfo.extraParameter.equals("6")) {
                    // Types "6" and "4" need an operator first: empty or "0" text in
                    // operatorIdField shows a toast and opens nothing.
                    if (FormUtils.textEquals(((Service) host).operatorIdField, "") || FormUtils.textEquals(((Service) host).operatorIdField, "0"))
                        AppUtils.showToast(((Service) host), ((Service) host).getResources().getString(R.string.please_select_an_operator_first));
                    else {
                        intent = new Intent(((Service) host), SelectOTTPlan.class);
                        FormUtils.putText(((Service) host).operatorIdField, intent, "OperatorID");
                        ((Service) host).startActivityForResult(intent, 1111);
                    }
                } else if (serviceInfo.extraParameter.equals("3")) {
                    intent = new Intent(((Service) host), SelectVIPNumber.class);
                    intent.putExtra("ServiceStatus", ((Service) host).serviceStatus);
                    ((Service) host).startActivityForResult(intent, 8888);
                } else if (serviceInfo.extraParameter.equals("4")) {
                    if (FormUtils.textEquals(((Service) host).operatorIdField, "") || FormUtils.textEquals(((Service) host).operatorIdField, "0"))
                        AppUtils.showToast(((Service) host), ((Service) host).getResources().getString(R.string.please_select_an_operator_first));
                    else {
                        intent = new Intent(((Service) host), SelectSetTopBox.class);
                        FormUtils.putText(((Service) host).operatorIdField, intent, "OperatorID");
                        ((Service) host).startActivityForResult(intent, 7777);
                    }
                } else if (serviceInfo.extraParameter.equals("5")) {
                    intent = new Intent(((Service) host), SelectDTHBoxPackage.class);
                    intent.putExtra("PackageList", ((Service) host).packageList);
                    ((Service) host).startActivityForResult(intent, 5555);
                } else {
                    // Other types show their options from a JSON list in a popup menu
                    try {
                        // Starts empty so that, if the JSON text fails to parse, the loop below
                        // adds no items.
                        JSONArray optionsArr = new JSONArray();
                        if (serviceInfo.data.length() > 0) {
                            // The popup is anchored to the EditText passed as secondary, and
                            // nothing opens when serviceInfo.data is empty.
                            PopupMenu popupMenu = new PopupMenu(((Service) host), (EditText) secondary);
                            try {
                                optionsArr = new JSONArray(serviceInfo.data);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            for (int i = 0; i < optionsArr.length(); i++) {
                                JSONObject obj = optionsArr.getJSONObject(i);
                                // Each array element must be an object with a "value" string; the
                                // index serves as group, item id and order, so a menu item's id
                                // equals its position in the JSON array.
                                popupMenu.getMenu().add(i, i, i, obj.getString("value"));
                            }
                            // Passing this listener lets the item handler reach the same host and
                            // arguments.
                            popupMenu.setOnMenuItemClickListener(new PopupItemClickListener(this));
                            popupMenu.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case 9:
                ListingItem item = (ListingItem) primary;
                // Builds one plain-text block: the bank name first, then one "label: value" line
                // each for holder, account number, IFSC, account type (the trimmed text of the
                // secondary TextView) and branch, with labels taken from string resources.
                String shareBody = item.bankName + "\n" + ((BankDetails) ((DisputeAdapter) host).host).getResources().getString(R.string.account_holder) + ": " + item.accountHolderName + "\n" + ((BankDetails) ((DisputeAdapter) host).host).getResources().getString(R.string.account_number_label) + ": " + item.accountNumber + "\n" + ((BankDetails) ((DisputeAdapter) host).host).getResources().getString(R.string.ifsc) + ": " + item.ifscCode + "\n" + ((BankDetails) ((DisputeAdapter) host).host).getResources().getString(R.string.bank_account_type) + ": " + ((TextView) secondary).getText().toString().trim() + "\n" + ((BankDetails) ((DisputeAdapter) host).host).getResources().getString(R.string.bank_branch) + ": " + item.branchName;
                Intent sharingIntent = new Intent();
                sharingIntent.setAction(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                ((BankDetails) ((DisputeAdapter) host).host).startActivity(Intent.createChooser(sharingIntent, ((BankDetails) ((DisputeAdapter) host).host).getResources().getString(R.string.share_via)));
                break;
            default:
                // Every mode not listed above lands here: it opens the package editor for the
                // ServiceStatus in primary, passing the ResultHolder's items, with request code 1
                // on the EditPackage host.
                intent = new Intent(((DisputeAdapter) host).context, EditPackageDetails.class);
                ServiceStatus serviceStatus = (ServiceStatus) primary;
                intent.putExtra("ServiceID", serviceStatus.serviceId);
                intent.putExtra("ServiceName", serviceStatus.serviceName);
                intent.putExtra("PackageList", ((ResultHolder) secondary).items);
                ((EditPackage) ((DisputeAdapter) host).host).startActivityForResult(intent, 1);
        }
    }
}
