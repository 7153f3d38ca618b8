package com.fennotro.aeps;

import android.content.Context;
import android.content.Intent;

import com.fennotro.MainActivity;
import com.fennotro.testing.AppDriver;
import com.fennotro.testing.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class AepsExplore {
    @Test
    public void run() {
        AppDriver app = new AppDriver();
        RuntimeEnvironment.getApplication().getSharedPreferences("login_pref", Context.MODE_PRIVATE).edit()
                .putString("username", AppUtils.encryptString("9876543210"))
                .putString("password", AppUtils.encryptString("secret123")).commit();
        app.start(MainActivity.class, new Intent());
        Session.enterPin(app, "1234");
        System.out.println("== home\n" + app.describe());
        String[] steps = System.getProperty("steps", "").split(";");
        for (String step : steps) {
            try {
                if (step.startsWith("type:")) {
                    String[] p = step.substring(5).split("=", 2);
                    app.type(p[0], p.length > 1 ? p[1] : "");
                } else if (step.startsWith("click:")) {
                    app.click(step.substring(6));
                } else if (step.startsWith("tap:")) {
                    app.clickText(step.substring(4));
                } else if (step.startsWith("pick:")) {
                    String[] p = step.substring(5).split(":");
                    app.pick(p[0], Integer.parseInt(p[1]));
                } else if (step.equals("back")) {
                    app.back();
                } else if (step.startsWith("fail:")) {
                    rdscanner.ScannerActivity.nextErrorCode = "700";
                    rdscanner.ScannerActivity.nextErrorInfo = "Capture timed out";
                } else {
                    app.settle();
                }
            } catch (RuntimeException e) {
                System.out.println("!! " + step + ": " + e);
                e.printStackTrace(System.out);
            }
            System.out.println("== " + step + "\n" + app.describe());
        }
        System.exit(0);
    }
}
