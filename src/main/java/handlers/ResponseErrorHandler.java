package handlers;

import android.content.IntentSender;

import androidx.annotation.NonNull;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fennotro.R;
import com.fennotro.banking.onboarding.pay2new.EKYC;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.tasks.OnFailureListener;

import java.util.HashMap;

import androidx.appcompat.widget.ServerRequest;
import app.util.ApiUrls;
import app.util.AppUtils;
import forms.FormUtils;

/**
 * eKYC screen helper with three roles. As the public-IP lookup's listener for Verify it sends the
 * eKYC initiate request for the chosen bank account with the location and the IP. As the lookup's
 * error listener for Verify OTP it tells the user the request could not be made. As the location
 * settings check's failure listener it asks to change the settings (answered under request code
 * 1) or, when that is not possible, shows the location dialog.
 */
public final class ResponseErrorHandler implements Response.Listener<String>, Response.ErrorListener, OnFailureListener {
    public final EKYC ekyc;

    public ResponseErrorHandler(EKYC ekyc) {
        this.ekyc = ekyc;
    }

    @Override
    public void onResponse(String ip) {
        HashMap<String, String> params = new HashMap<>();
        params.put("account_id", AppUtils.encryptString(ekyc.accountHint.getText().toString().trim()));
        params.put("bank_name", AppUtils.encryptString(ekyc.bankHint.getText().toString().trim()));
        FormUtils.putText(ekyc.AccountHolderName, params, "ac_holder_name");
        FormUtils.putText(ekyc.AccountNumber, params, "account_number");
        FormUtils.putText(ekyc.IFSCCode, params, "ifsc");
        FormUtils.putText(ekyc.BranchInput, params, "branch");
        params.put("latitude", AppUtils.encryptString(ekyc.latitude.toString()));
        params.put("longitude", AppUtils.encryptString(ekyc.longitude.toString()));
        params.put("ip", AppUtils.encryptString(ip.trim()));
        ekyc.requestType = ekyc.REQUEST_INITIATE;
        new ServerRequest(ekyc, ekyc, ApiUrls.EKYC_INITIATE_URL, params, ekyc, true).send();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AppUtils.showToast(ekyc, ekyc.getResources().getString(R.string.something_went_wrong));
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        if (e instanceof ResolvableApiException) {
            try {
                ((ResolvableApiException) e).startResolutionForResult(ekyc, 1);
            } catch (IntentSender.SendIntentException ex) {
                ekyc.showLocationDisabledDialog();
            }
        } else {
            ekyc.showLocationDisabledDialog();
        }
    }
}
