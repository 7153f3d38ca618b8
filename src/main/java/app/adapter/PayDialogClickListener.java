/*
 * Click handler for buttons in an AlertDialog2 shown over Pay2NewAEPSActivity, and both actions
 * close the dialog first. Kind 0 then finishes the activity. Any other kind switches the activity
 * to mode 3, sets the scan QR code title and shows contentLayout.
 */
package app.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import base.AlertDialog2;
import com.fennotro.R;
import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSActivity;

public final class PayDialogClickListener implements View.OnClickListener {
    public final Pay2NewAEPSActivity activity;
    public final int kind;
    public final AlertDialog2 dialog;

    public PayDialogClickListener(@NonNull final Pay2NewAEPSActivity activity, @NonNull final AlertDialog2 dialog, final int kind) {
        this.kind = kind;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View view) {


        switch (kind) {
            case 0:
                // The dialog is dismissed before finish() so it does not outlive the activity
                // window it is attached to.
                this.dialog.dismiss();
                this.activity.finish();
                return;
            default:
                this.dialog.dismiss();
                final Pay2NewAEPSActivity activity = this.activity;
                activity.selectedMode = 3;
                // The title and content visibility are changed only after selectedMode is set, so
                // the screen's mode and its visible state change together in this one click.
                activity.getTitleBar().setTitle(R.string.scan_qr_code);
                activity.contentLayout.setVisibility(View.VISIBLE);
                return;
        }
    }
}
