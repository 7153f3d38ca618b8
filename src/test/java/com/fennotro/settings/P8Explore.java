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
        boolean dist = System.getProperty("dist") != null;
        app.start(com.fennotro.MainActivity.class, new android.content.Intent());
        app.type("mobileNumberField", dist ? "9123456780" : "9876543210").type("passwordField", dist ? "distrib99" : "secret123").click("termsCheckbox").click("loginButton");
        System.out.println("== login\n" + app.describe());
        Session.enterPin(app, dist ? "4321" : "1234");
        System.out.println("== home\n" + app.describe());
        for (String step : System.getProperty("steps", "").split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            try {
                if (step.startsWith("menu:")) {
                    String id = step.substring(5);
                    com.google.android.material.navigation.NavigationView menu = (com.google.android.material.navigation.NavigationView) app.view("sideMenu");
                    menu.getMenu().performIdentifierAction(app.current().getResources().getIdentifier(id, "id", "com.fennotro"), 0);
                    app.settle();
                } else if (step.startsWith("choose:")) {
                    String[] parts = step.substring(7).split(":");
                    android.widget.AutoCompleteTextView v = (android.widget.AutoCompleteTextView) app.view(parts[0]);
                    v.showDropDown();
                    v.setListSelection(Integer.parseInt(parts[1]));
                    v.performCompletion();
                    app.settle();
                } else if (step.startsWith("type:")) {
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
