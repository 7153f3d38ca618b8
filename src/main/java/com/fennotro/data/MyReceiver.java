package com.fennotro.data;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.fennotro.add_money.AddMoney;

/**
 * Told by the UPI app chooser which app the user picked; keeps that app's name and icon for the
 * AddMoney result and record.
 */
public class MyReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName chosen = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
        if (chosen == null) {
            return;
        }
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(chosen.getPackageName(), 0);
            AddMoney.upiAppName = pm.getApplicationLabel(info).toString();
            AddMoney.upiAppIcon = pm.getApplicationIcon(info);
        } catch (PackageManager.NameNotFoundException e) {
            AddMoney.upiAppName = chosen.getPackageName();
        }
    }
}
