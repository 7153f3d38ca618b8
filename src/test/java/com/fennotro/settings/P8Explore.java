package com.fennotro.settings;

import com.fennotro.testing.AppDriver;
import com.fennotro.testing.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Scratch (to be deleted): log in, run steps, print screens. */
@RunWith(RobolectricTestRunner.class)
public class P8Explore {
    @Test
    public void run() throws Exception {
        AppDriver app = new AppDriver();
        if (System.getProperty("dist") != null) {
            Session.loginToHome(app, "9123456780", "distrib99", "4321");
        } else {
            Session.loginToHome(app);
        }
        System.out.println("== home\n" + app.describe());
        for (String step : System.getProperty("steps", "").split(";")) {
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
                } else if (step.equals("back")) {
                    app.back();
                } else {
                    app.settle();
                }
            } catch (Throwable t) {
                t.printStackTrace(System.out);
            }
            System.out.println("== " + step + "\n" + app.describe());
        }
    }
}
