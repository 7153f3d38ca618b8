package handlers;

import android.content.Intent;

import com.android.volley.Response;
import com.fennotro.banking.onboarding.pay2new.EKYC;
import com.fennotro.profile.Profile;

import java.util.HashMap;

import androidx.appcompat.widget.ServerRequest;
import app.dialogs.MessageDialog;
import app.dialogs.OnDialogClickListener;
import app.util.ApiUrls;
import app.util.AppUtils;

/**
 * eKYC screen helper with two roles. As the missing-bank-details dialog's positive button it opens
 * the profile to complete the bank details (this screen closes). As the public-IP lookup's
 * listener for Verify OTP it sends the typed OTP with the initiate reply's references and the IP.
 */
public final class ConfirmClickListener implements OnDialogClickListener, Response.Listener<String> {
    public final EKYC ekyc;

    public ConfirmClickListener(EKYC ekyc) {
        this.ekyc = ekyc;
    }

    @Override
    public void onClick(MessageDialog dialog) {
        dialog.dismiss();
        Intent intent = new Intent(ekyc, Profile.class);
        intent.putExtra("is_kyc_view", true);
        ekyc.startActivity(intent);
        ekyc.finish();
    }

    @Override
    public void onResponse(String ip) {
        HashMap<String, String> params = new HashMap<>();
        params.put("otp", AppUtils.encryptString(ekyc.etOTP.getText().toString().trim()));
        params.put("otp_reference", AppUtils.encryptString(ekyc.otpRefId));
        params.put("hash", AppUtils.encryptString(ekyc.hash));
        params.put("order_id", AppUtils.encryptString(ekyc.orderId));
        params.put("request_id", AppUtils.encryptString(ekyc.requestId));
        params.put("ip", AppUtils.encryptString(ip.trim()));
        ekyc.requestType = ekyc.REQUEST_VERIFY_OTP;
        new ServerRequest(ekyc, ekyc, ApiUrls.EKYC_VERIFY_OTP_URL, params, ekyc, true).send();
    }
}
