/*
 * Handles Play in-app update results and an exit prompt for HomeActivity, with mode choosing the
 * update behaviour. In mode 0, onSuccess only checks whether an update has already finished
 * downloading and, if so, has HomeActivity announce it. Any other mode may start a flexible update
 * flow. onClick shuts the app down from a dialog by sending the user to the home screen, finishing
 * the activity and ending the process.
 */
package app.callbacks;

import android.content.Intent;
import android.content.IntentSender;

import app.dialogs.MessageDialog;
import app.dialogs.OnDialogClickListener;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.fennotro.HomeActivity;

public final class AppUpdateListener implements OnSuccessListener, OnDialogClickListener {
    public final int mode;
    public final HomeActivity homeActivity;

    public AppUpdateListener(HomeActivity homeActivity, int mode) {
        this.mode = mode;
        this.homeActivity = homeActivity;
    }

    @Override
    public void onSuccess(Object o) {
        // Mode 0 acts only on an existing download; every other mode value falls to the default
        // branch, which may start a new flow.
        switch (mode) {
            case 0:
                if (((AppUpdateInfo) o).installStatus() == InstallStatus.DOWNLOADED) {
                    HomeActivity.notifyUpdateDownloaded(homeActivity);
                }
                break;
            default:
                AppUpdateInfo info = (AppUpdateInfo) o;
                if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                        info.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                    try {
                        // The install-state listener is registered before the flow starts, so the
                        // DOWNLOADING and DOWNLOADED updates that follow reach it.
                        homeActivity.appUpdateManager.registerListener(homeActivity.installStateListener);
                        homeActivity.appUpdateManager.startUpdateFlowForResult(info, 0, homeActivity, 1);
                    } catch (IntentSender.SendIntentException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(MessageDialog dialog) {
        dialog.dismiss();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        homeActivity.startActivity(intent);
        homeActivity.finish();
        // System.exit runs after finish, so the whole process ends rather than only this activity.
        System.exit(0);
    }
}
