package com.fennotro;

import android.content.Intent;

import com.fennotro.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): starts the stand-in server, launches MainActivity under
 * Robolectric, carries out the steps of -Dsteps, printing the screen after each, and writes a
 * PNG of the last screen to -Dpng (target/screen.png by default).
 *
 * Steps, separated by ';': type:ID=TEXT, click:ID, tap:TEXT (a button, view or list row showing TEXT),
 * pick:ID:ROW, code:ID=MOBILE (the code last texted to MOBILE), word:ID=MOBILE#N (the Nth word of
 * that text), back, wait. An ID may be ID#N: the Nth shown view with that id.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void run() throws Exception {
        AppDriver app = new AppDriver();
        // A fresh install: the first start asks for the language.
        org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("language_pref", 0).edit().clear().commit();
        // The device's Google account (the seeded retailer's email), for Google sign-in.
        org.robolectric.Shadows.shadowOf(android.accounts.AccountManager.get(org.robolectric.RuntimeEnvironment.getApplication()))
                .addAccount(new android.accounts.Account("asha@example.com", "com.google"));
        app.start(MainActivity.class, new Intent());
        System.out.println("== start\n" + app.describe());
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) {
                continue;
            }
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
            } else if (step.startsWith("code:")) {
                // code:ID=MOBILE types the code in the stand-in's last text to MOBILE, as read off the phone.
                String[] parts = step.substring(5).split("=", 2);
                app.type(parts[0], server.Accounts.lastMessage(server.StandInServer.shared(), parts[1]).replaceAll("\\D", ""));
            } else if (step.startsWith("word:")) {
                // word:ID=MOBILE#N types the Nth word of that text (a texted password or PIN).
                String[] parts = step.substring(5).split("=", 2);
                String[] to = parts[1].split("#", 2);
                app.type(parts[0], server.Accounts.lastMessage(server.StandInServer.shared(), to[0]).split("\\s+")[Integer.parseInt(to[1]) - 1]);
            } else if (step.equals("back")) {
                app.back();
            } else {
                app.settle();
            }
            System.out.println("== " + step + "\n" + app.describe());
        }
        String png = System.getProperty("png", "target/screen.png");
        app.screenshot(png);
        System.out.println("== screen written to " + png);
    }
}
