package app.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fennotro.data.Application;

/**
 * Receives the local "RechargePopup" broadcast while an activity is resumed and shows the
 * cashback scratch card on it. Extras: header, message (HTML) and id (the notification's id).
 * kind only tells the registrations apart.
 */
public final class SessionReceiver extends BroadcastReceiver {

    public final Application application;
    public final int kind;

    public SessionReceiver(Application application, int kind) {
        this.application = application;
        this.kind = kind;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (application.currentActivity == null) {
            return;
        }
        AppUtils.showScratchCashbackDialog(application.currentActivity, application.currentActivity,
                intent.getStringExtra("header"), intent.getStringExtra("message"), intent.getIntExtra("id", 0));
    }
}
