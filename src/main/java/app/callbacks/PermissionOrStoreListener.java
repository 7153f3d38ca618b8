/*
 * Resumes interrupted updates and handles two dialog actions for HomeActivity. onSuccess restarts
 * an update flow only when Play reports that an update started by the app is still in progress, as
 * happens when the user leaves the update screen. onClick asks for the notification permission in
 * mode 1 and, in any other mode, opens the app's store listing.
 */
package app.callbacks;

import android.Manifest;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;

import compat.PermissionCompat;
import app.dialogs.MessageDialog;
import app.dialogs.OnDialogClickListener;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.fennotro.HomeActivity;

public final class PermissionOrStoreListener implements OnSuccessListener, OnDialogClickListener {
    public final int mode;
    public final HomeActivity homeActivity;

    public PermissionOrStoreListener(HomeActivity homeActivity, int mode) {
        this.mode = mode;
        this.homeActivity = homeActivity;
    }

    @Override
    public void onSuccess(Object o) {
        AppUpdateInfo info = (AppUpdateInfo) o;
        // No availability state other than an update already in progress starts a flow here.
        if (info.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
            try {
                homeActivity.appUpdateManager.startUpdateFlowForResult(info, 1, homeActivity, 2);
            } catch (IntentSender.SendIntentException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(MessageDialog dialog) {
        switch (mode) {
            case 1:
                dialog.dismiss();
                // POST_NOTIFICATIONS is a runtime permission only from API 33 onward.
                String[] permissions = new String[]{Manifest.permission.POST_NOTIFICATIONS};
                PermissionCompat.requestPermissions(homeActivity, permissions, 999);
                break;
            default:
                dialog.dismiss();
                try {
                    homeActivity.startActivity(
                            new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.sampleapp"))
                    );
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
