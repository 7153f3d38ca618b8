/*
 * Closes the AEPS result dialog and, in the cases below, the AEPS activity as well; both mode
 * branches run the same steps.
 */
package app.adapter;

import android.app.Activity;
import android.view.View;

import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSActivity;

public final class FinishOnClickListener implements View.OnClickListener {
    public final int mode;
    public final Pay2NewAEPSActivity activity;
    public final base.AlertDialog2 dialog;
    public final String status;
    public final Boolean closeActivity;

    public FinishOnClickListener(Pay2NewAEPSActivity activity, base.AlertDialog2 dialog, String status, Boolean closeActivity, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.dialog = dialog;
        this.status = status;
        this.closeActivity = closeActivity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                dialog.dismiss();
                // Short-circuit order matters: when status is "1" or "3", closeActivity is never
                // unboxed, but for other statuses a null closeActivity throws. A null status
                // throws in every case.
                if (status.equals("1") || status.equals("3") || closeActivity)
                    activity.finish();

                break;
            default:
                dialog.dismiss();
                if (status.equals("1") || status.equals("3") || closeActivity)
                    activity.finish();

                break;
        }
    }
}
