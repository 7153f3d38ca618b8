package com.fennotro.dmt;

import android.content.Context;

import com.fennotro.R;
import com.fennotro.testing.AppDriver;
import com.fennotro.testing.Session;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import server.Accounts;
import server.StandInServer;

/** The way to the money transfer screens as the seeded retailer (RT1001) takes it, and its server data. */
final class DmtSteps {

    static final Context CONTEXT = RuntimeEnvironment.getApplication();
    /** The seeded remitter with one beneficiary (Anita Patil, State Bank of India). */
    static final String REMITTER = "9000011111";

    private DmtSteps() {
    }

    static JSONObject data() {
        return StandInServer.shared().data;
    }

    /** The retailer's stored account (change it after new AppDriver(), before logging in). */
    static JSONObject account() throws JSONException {
        return find("accounts", "customer_id", "RT1001");
    }

    static JSONObject find(String list, String key, String value) throws JSONException {
        JSONArray all = data().getJSONArray(list);
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString(key).equals(value)) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    /** The code in the last text the stand-in sent to the mobile number. */
    static String codeSentTo(String mobile) throws JSONException {
        return Accounts.lastMessage(StandInServer.shared(), mobile).replaceAll("\\D", "");
    }

    /** Logged in, at the money transfer / AePS hub (or where the app's money transfer button leads). */
    static AppDriver hub(AppDriver app) {
        return Session.loginToHome(app).click("navMoneyTransfer");
    }

    /** From the hub: the DMT tile, then the remitter's mobile checked on the in-app keyboard. */
    static AppDriver checkRemitter(AppDriver app, String mobile) {
        return app.clickText(CONTEXT.getString(R.string.dmt)).type("mobileInput", mobile).click("key_submit");
    }

    /** On the transfer screen: mode (0 IMPS, 1 NEFT), amount, charges, remark, confirmation and the PIN. */
    static AppDriver transfer(AppDriver app, int mode, String amount, String remark) {
        app.pick("modeInput", mode).type("amountInput", amount).click("viewChargesButton");
        app.type("remarkInput", remark).click("transferButton").clickText(CONTEXT.getString(R.string.okay));
        return Session.enterPin(app, "1234");
    }

    /** Presses the positive button of the showing confirmation dialog. */
    static AppDriver confirm(AppDriver app) {
        ((alert.Dialog2) org.robolectric.shadows.ShadowDialog.getLatestDialog()).positiveButton.performClick();
        return app.settle();
    }
}
