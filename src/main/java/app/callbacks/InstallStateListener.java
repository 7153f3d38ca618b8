/*
 * Receives install progress from the Play update manager. Once a flexible update reaches
 * DOWNLOADED, it asks HomeActivity to tell the user the update is ready. Other statuses, such as
 * installing or failed, pass through without action.
 */
package app.callbacks;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.InstallStatus;
import com.fennotro.HomeActivity;

public final class InstallStateListener implements InstallStateUpdatedListener {
    public final HomeActivity homeActivity;

    public InstallStateListener(HomeActivity homeActivity) {
        this.homeActivity = homeActivity;
    }

    @Override
    public final void onStateUpdate(InstallState update) {
        InstallState state = (InstallState) update;
        if (state.installStatus() == InstallStatus.DOWNLOADING) {
            long bytesDownloaded = state.bytesDownloaded();
            long bytesToDownload = state.totalBytesToDownload();
        } else if (state.installStatus() == InstallStatus.DOWNLOADED) {
            HomeActivity.notifyUpdateDownloaded(homeActivity);
        }
    }
}
