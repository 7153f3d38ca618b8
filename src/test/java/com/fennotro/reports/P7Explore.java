package com.fennotro.reports;

import java.util.HashMap;

import app.request.ContextHolder;
import app.util.AppUtils;

import com.fennotro.HomeActivity;
import com.fennotro.testing.AppDriver;
import com.fennotro.testing.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class P7Explore {

    static void recharge(AppDriver app, String operator, String number, String amount) {
        HashMap<String, String> map = new HashMap<>();
        map.put("operator_id", AppUtils.encryptString(operator));
        map.put("number", AppUtils.encryptString(number));
        map.put("amount", AppUtils.encryptString(amount));
        map.put("circle", AppUtils.encryptString("1"));
        map.put("checkToken", AppUtils.encryptString("0"));
        new ContextHolder(app.current(), map).execute();
        app.settle();
    }

    void step(AppDriver app, String what, Runnable r) {
        try {
            r.run();
        } catch (Throwable t) {
            System.out.println("!! " + what + " failed: " + t);
            t.printStackTrace(System.out);
        }
        System.out.println("== " + what + "\n" + app.describe());
    }

    @Test
    public void explore() {
        AppDriver app = new AppDriver();
        app.start(com.fennotro.MainActivity.class, new android.content.Intent());
        System.out.println(app.describe());
        app.type("mobileNumberField", "9876543210").type("passwordField", "secret123").click("termsCheckbox").click("loginButton");
        System.out.println(app.describe());
        Session.enterPin(app, "1234");
        System.out.println(app.describe());
        recharge(app, "1", "9876543210", "299");
        System.out.println("toast after recharge: " + app.toast());
        String[] items = System.getProperty("p7items", "Transaction history").split(",");
        for (String item : items) {
            step(app, "open " + item, () -> app.clickText(item));
            String extra = System.getProperty("p7steps." + item.replace(' ', '_'), "");
            for (String s : extra.split(";")) {
                if (s.isEmpty()) continue;
                if (s.startsWith("type:")) { String[] p = s.substring(5).split("=", 2); step(app, s, () -> app.type(p[0], p[1])); }
                else if (s.startsWith("click:")) step(app, s, () -> app.click(s.substring(6)));
                else if (s.startsWith("tap:")) step(app, s, () -> app.clickText(s.substring(4)));
                else if (s.startsWith("pick:")) { String[] p = s.substring(5).split(":"); step(app, s, () -> app.pick(p[0], Integer.parseInt(p[1]))); }
                else if (s.equals("back")) step(app, s, app::back);
            }
            while (!(app.current() instanceof HomeActivity)) app.back();
        }
    }
}
