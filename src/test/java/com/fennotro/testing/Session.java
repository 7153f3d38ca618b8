package com.fennotro.testing;

import android.content.Intent;

import com.fennotro.EnterPIN;
import com.fennotro.HomeActivity;
import com.fennotro.MainActivity;

/** Logs in through the app's own screens: MainActivity → LoginActivity → EnterPIN → HomeActivity. */
public final class Session {

    private Session() {
    }

    /** Starts the app, logs in with the mobile and password, enters the PIN; fails unless HomeActivity opens. */
    public static AppDriver loginToHome(AppDriver app, String mobile, String password, String pin) {
        enterPin(loginToPin(app, mobile, password), pin);
        if (!(app.current() instanceof HomeActivity)) {
            throw new AssertionError("the PIN did not open HomeActivity:\n" + app.describe());
        }
        return app;
    }

    /** The seeded retailer (RT1001) at HomeActivity. */
    public static AppDriver loginToHome(AppDriver app) {
        return loginToHome(app, "9876543210", "secret123", "1234");
    }

    /** Starts the app and logs in with the mobile and password; fails unless the PIN screen opens. */
    public static AppDriver loginToPin(AppDriver app, String mobile, String password) {
        app.start(MainActivity.class, new Intent());
        app.type("mobileNumberField", mobile).type("passwordField", password).click("termsCheckbox").click("loginButton");
        if (!(app.current() instanceof EnterPIN)) {
            throw new AssertionError("login did not reach EnterPIN:\n" + app.describe());
        }
        return app;
    }

    /** Types the PIN on the EnterPIN keypad (its last digit submits). */
    public static AppDriver enterPin(AppDriver app, String pin) {
        for (char digit : pin.toCharArray()) {
            app.click("key_" + digit);
        }
        return app;
    }
}
