package handlers;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fennotro.R;
import com.fennotro.banking.onboarding.pay2new.EKYC;

import app.dialogs.MessageDialog;
import app.dialogs.OnDialogClickListener;
import app.util.AppUtils;

/**
 * eKYC screen helper with two roles. As the missing-bank-details dialog's negative button it
 * closes the screen, since eKYC needs the saved bank details. As the public-IP lookup's error
 * listener for Verify it tells the user the request could not be made.
 */
public final class ErrorListener implements OnDialogClickListener, Response.ErrorListener {
    public final EKYC ekyc;

    public ErrorListener(EKYC ekyc) {
        this.ekyc = ekyc;
    }

    @Override
    public void onClick(MessageDialog dialog) {
        dialog.dismiss();
        ekyc.finish();
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        AppUtils.showToast(ekyc, ekyc.getResources().getString(R.string.something_went_wrong));
    }
}
