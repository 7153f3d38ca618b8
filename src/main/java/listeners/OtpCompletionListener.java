package listeners;

import android.app.Activity;

import androidx.annotation.NonNull;

import app.util.AppUtils;
import app.util.ResponseListener;

import com.fennotro.reports.QRCollectionReport;

import org.json.JSONObject;

import com.fennotro.R;
import com.fennotro.EnterPIN;
import com.fennotro.banking.aeps.SettlementTransfer;
import com.fennotro.banking.dmt.repay_fintech.RepayFintechDMTBeneficiaries;
import com.google.android.gms.tasks.OnFailureListener;

import android.content.Intent;
import android.widget.TextView;

import java.util.HashMap;

import androidx.appcompat.widget.ServerRequest;
import app.adapter.ActionClickListener2;
import app.banking.ui.RecordAdapter;
import app.dialogs.MessageDialog;
import app.dialogs.OnDialogClickListener;
import app.util.ApiUrls;

/**
 * Callback shared by several screens; kind picks the behaviour and how owner is cast.
 * Kind 23: the location-settings check of a form screen failed, so no location can be read.
 * Kind 20: the QR collection summary reply for target (a QRCollectionReport).
 * Kinds 1 and 16 are confirm-dialog buttons: 1 the wallet settlement's confirmation (owner a
 * SettlementTransfer), 16 the Repay Fintech beneficiary delete's (owner the row's
 * ActionClickListener2).
 */
public final class OtpCompletionListener implements OnFailureListener, ResponseListener, OnDialogClickListener {
    public final Object owner;
    public final int kind;
    /** The screen a request reply is for (kind 20), set after construction. */
    public Object target;

    /** A request-reply role; target is set by the caller. */
    public OtpCompletionListener(int kind, boolean unused) {
        this.owner = null;
        this.kind = kind;
    }

    public OtpCompletionListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    /**
     * Kind 1 asks for the PIN, whose result returns to the settlement screen under request code
     * 9874. Kind 16 asks the server to delete the row's beneficiary; the row's adapter handles the
     * reply (a delete that needs the remitter's OTP goes on to the OTP screen).
     */
    @Override
    public final void onClick(MessageDialog dialog) {
        dialog.dismiss();
        switch (kind) {
            case 1: {
                SettlementTransfer settlement = (SettlementTransfer) owner;
                Intent intent = new Intent(settlement, EnterPIN.class);
                intent.putExtra("isWalletSettlement", true);
                settlement.startActivityForResult(intent, 9874);
                return;
            }
            case 16: {
                ActionClickListener2 action = (ActionClickListener2) owner;
                RecordAdapter adapter = (RecordAdapter) action.host;
                RepayFintechDMTBeneficiaries screen = (RepayFintechDMTBeneficiaries) adapter.host;
                HashMap<String, String> params = new HashMap<>();
                params.put("mobile_number", AppUtils.encryptString(screen.mobileView.getText().toString().trim()));
                params.put("bene_id", AppUtils.encryptString(((TextView) action.payload).getText().toString().trim()));
                new ServerRequest(screen, screen, ApiUrls.REPAY_FINTECH_DELETE_BENEFICIARY, params, adapter, true).send();
                return;
            }
            default:
        }
    }

    @Override
    public final void onFailure(@NonNull Exception e) {
        switch (kind) {
            case 23:
            default:
                Activity activity = (Activity) owner;
                e.printStackTrace();
                AppUtils.showToast(activity, activity.getResources().getString(R.string.unable_to_retrieve_location_err_msg));
        }
    }

    /**
     * Kind 20: the QR collection summary, {"total_count": n} (a bare "1" when there are none),
     * sets the report's totalCount and asks for the first page of the list. An error reply
     * changes nothing.
     */
    @Override
    public final void onResponse(String response, boolean failed) {
        if (failed) {
            return;
        }
        QRCollectionReport report = (QRCollectionReport) target;
        int totalCount = 0;
        if (!response.equals("1")) {
            try {
                totalCount = new JSONObject(response).getInt("total_count");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        report.totalCount = totalCount;
        report.loadNextPage();
    }
}
