/*
 * Dialog button handler for the AEPSLogin2FA screen, whose action depends on a kind code fixed at
 * construction: kind 0 restarts the screen's location permission check, and any other kind closes
 * the screen with an OK result.
 */
package app.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.fennotro.banking.aeps.pay2new.AEPSLogin2FA;
import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSActivity;

public final class Aeps2faDialogListener implements DialogInterface.OnClickListener {
    public final AEPSLogin2FA activity;

    public final int kind;

    public Aeps2faDialogListener(@NonNull final AEPSLogin2FA activity, final int kind) {

        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        final AEPSLogin2FA activity = this.activity;
        switch (kind) {
            case 0:
                int defaultState = AEPSLogin2FA.DEFAULT_STATE;
                activity.checkLocationPermission();
                return;
            default:
                // The result Intent names Pay2NewAEPSActivity as its component. It is set before
                // finish() so the caller's result callback receives RESULT_OK with that Intent.
                activity.setResult(Activity.RESULT_OK, new Intent(activity, Pay2NewAEPSActivity.class));
                activity.finish();
                return;
        }

    }
}
