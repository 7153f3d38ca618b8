package com.fennotro.aeps;

import android.content.Context;

import com.fennotro.R;
import com.fennotro.testing.AppDriver;
import com.fennotro.testing.Session;

import org.robolectric.RuntimeEnvironment;

/** The way to the AePS screens as the seeded retailer (AePS active) takes it. */
final class AepsSteps {

    static final Context CONTEXT = RuntimeEnvironment.getApplication();

    private AepsSteps() {
    }

    /** Logged in, at the money transfer / AePS hub. */
    static AppDriver hub() {
        return Session.loginToHome(new AppDriver()).click("navMoneyTransfer");
    }

    /** From the hub: a tile of the AePS card, then the day's login with the installed scanner. */
    static AppDriver dailyLogin(AppDriver app, String tile) {
        return app.clickText(tile).type("aadhaarInput", "123412341234").click("mantraRadio").click("loginButton");
    }

    /** The hub, the day's login done, then the cash withdrawal screen (the money transfer grid's AePS tile). */
    static AppDriver withdrawalScreen() {
        AppDriver app = dailyLogin(hub(), CONTEXT.getString(R.string.aeps));
        return app.clickText(CONTEXT.getString(R.string.aeps));
    }

    /** Presses the positive button of the showing confirmation dialog. */
    static AppDriver confirm(AppDriver app) {
        ((alert.Dialog2) org.robolectric.shadows.ShadowDialog.getLatestDialog()).positiveButton.performClick();
        return app.settle();
    }
}
