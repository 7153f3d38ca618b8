/*
 * Starts a Play update for HomeActivity when one is available and the immediate type is allowed.
 * It also handles a dialog click by dismissing the dialog and, when the activity's finishOnDismiss
 * flag is set, closing the activity.
 */
package app.callbacks;

import android.content.IntentSender;

import app.dialogs.MessageDialog;
import app.dialogs.OnDialogClickListener;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.fennotro.HomeActivity;

public final class UpdateCompleteListener implements OnSuccessListener, OnDialogClickListener {
    public final HomeActivity homeActivity;

    public UpdateCompleteListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public void onSuccess(Object o) {
        AppUpdateInfo info = (AppUpdateInfo) o;
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
            try {
                homeActivity.appUpdateManager.startUpdateFlowForResult(info, 1, homeActivity, 2);
            } catch (IntentSender.SendIntentException e) {
                // A failed launch of the update screen is logged, and the activity carries on.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(MessageDialog dialog) {
        dialog.dismiss();
        // finishOnDismiss is read at click time, so its value when the user taps decides whether
        // the activity closes.
        if (homeActivity.finishOnDismiss) {
            homeActivity.finish();
        }
    }
}
