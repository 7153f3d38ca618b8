package com.fennotro.settings;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.widget.ServerRequest;

import app.util.ApiUrls;
import app.util.AppUtils;

import com.fennotro.testing.AppDriver;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

/** Steps the settings and distributor tests share. */
final class Steps {

    private Steps() {
    }

    /** Opens a screen from the home screen's side menu ("More"). */
    static AppDriver open(AppDriver app, String menuItem) {
        return app.clickText("More").clickText(menuItem);
    }

    /** Lets the app run until the condition holds (a reply may still be on its way), at most 15 s. */
    static AppDriver until(AppDriver app, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            app.settle();
        }
        return app;
    }

    /** Taps a row of the list the showing dialog holds. */
    static AppDriver pickInDialog(AppDriver app, int row) {
        ListView list = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return app.settle();
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * A recorded transaction of the signed-in user: the recharge the confirm screen submits
     * (Airtel 299 to 9876543210, PIN turned off), sent with the app's own request. Returns its id.
     */
    static String recharge(AppDriver app) {
        HashMap<String, String> fields = new HashMap<>();
        fields.put("operator_id", AppUtils.encryptString("1"));
        fields.put("number", AppUtils.encryptString("9876543210"));
        fields.put("amount", AppUtils.encryptString("299"));
        fields.put("circle", AppUtils.encryptString("1"));
        fields.put("checkToken", AppUtils.encryptString("0"));
        String[] reply = new String[1];
        new ServerRequest(app.current(), app.current(), ApiUrls.SERVICE_SUBMIT_URL, fields, (response, failed) -> reply[0] = response, false).send();
        until(app, () -> reply[0] != null);
        try {
            return new JSONObject(reply[0]).getString("txn_id");
        } catch (Exception e) {
            throw new AssertionError("recharge refused: " + reply[0], e);
        }
    }
}
