/*
 * Maps the picker row's index to an Android package name and hands it, together with the order
 * link, to UpiPayment.openUpiApp.
 */
package app.upi;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.fennotro.add_money.upi_gateway.UpiPayment;

/**
 * A row of the UPI app picker: closes the picker and opens the order's link in that app
 * (0 BHIM, 1 PhonePe, 2 Paytm, 3 Google Pay).
 */
public final class UpiAppClickListener implements View.OnClickListener {
    public final UpiPayment activity;
    public final AlertDialog dialog;
    public final String link;
    public final int app;

    public UpiAppClickListener(UpiPayment activity, AlertDialog dialog, String link, int app) {
        this.activity = activity;
        this.dialog = dialog;
        this.link = link;
        this.app = app;
    }

    @Override
    public void onClick(View view) {
        // The picker closes first, whichever app is chosen.
        dialog.dismiss();
        String packageName;
        switch (app) {
            case 0:
                packageName = "in.org.npci.upiapp";
                break;
            case 1:
                packageName = "com.phonepe.app";
                break;
            case 2:
                packageName = "net.one97.paytm";
                break;
            // Any app value other than 0, 1 or 2 lands here, so an unknown index opens the Google
            // Pay package instead of failing.
            default:
                packageName = "com.google.android.apps.nbu.paisa.user";
                break;
        }
        // Only the package name depends on the row; the link passes through unchanged.
        UpiPayment.openUpiApp(activity, link, packageName);
    }
}
