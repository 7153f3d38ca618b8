package com.fennotro.dmt;

import android.content.Intent;

import com.fennotro.MainActivity;
import com.fennotro.testing.AppDriver;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/** Temporary exploration runner (P10); removed before handing back. */
@RunWith(RobolectricTestRunner.class)
public class DmtExplore {

    @Test
    public void run() throws Exception {
        AppDriver app = new AppDriver();
        String setup = System.getProperty("setup", "");
        if (!setup.isEmpty()) {
            JSONObject account = StandInServer.shared().data.getJSONArray("accounts").getJSONObject(0);
            for (String kv : setup.split(",")) {
                String[] p = kv.split("=", 2);
                account.put(p[0], p[1]);
            }
        }
        if (Boolean.getBoolean("nologin")) app.start(MainActivity.class, new Intent()); else try { com.fennotro.testing.Session.loginToHome(app); } catch (Throwable t) { System.out.println("!! login: " + t + "\n" + app.describe()); return; }
        System.out.println("== home\n" + app.describe());
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            try {
                if (step.startsWith("type:")) {
                    String[] parts = step.substring(5).split("=", 2);
                    app.type(parts[0], parts.length > 1 ? parts[1] : "");
                } else if (step.startsWith("click:")) {
                    app.click(step.substring(6));
                } else if (step.startsWith("tap:")) {
                    app.clickText(step.substring(4));
                } else if (step.startsWith("pick:")) {
                    String[] parts = step.substring(5).split(":");
                    app.pick(parts[0], Integer.parseInt(parts[1]));
                } else if (step.startsWith("otp:")) {
                    String msg = StandInServer.shared().data.getJSONArray("messages").toString();
                    String to = step.substring(4);
                    org.json.JSONArray m = StandInServer.shared().data.getJSONArray("messages");
                    String code = null;
                    for (int i = m.length() - 1; i >= 0 && code == null; i--)
                        if (m.getJSONObject(i).getString("to").equals(to.split("@")[0])) code = m.getJSONObject(i).getString("text").replaceAll("\\D", "");
                    app.type(to.split("@")[1], code);
                } else if (step.startsWith("pin:")) {
                    com.fennotro.testing.Session.enterPin(app, step.substring(4));
                } else if (step.equals("back")) {
                    app.back();
                } else {
                    app.settle();
                }
            } catch (Throwable t) {
                System.out.println("!! step failed: " + step + ": " + t);
                t.printStackTrace(System.out);
            }
            System.out.println("== " + step + "\n" + app.describe());
        }
        System.out.println("== calls " + StandInServer.shared().calls);
    }
}
