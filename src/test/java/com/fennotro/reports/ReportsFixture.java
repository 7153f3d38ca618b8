package com.fennotro.reports;

import android.app.Activity;
import android.app.DatePickerDialog;

import androidx.appcompat.widget.ServerRequest;

import com.fennotro.testing.AppDriver;
import com.fennotro.testing.Session;

import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.HashMap;

import app.util.ApiUrls;
import app.util.AppUtils;

/** What the report tests start from: logged-in accounts, recharges made, screens opened from the side menu. */
final class ReportsFixture {

    static final String RETAILER_MOBILE = "9876543210";

    private ReportsFixture() {
    }

    /**
     * A recharge as the confirm screen submits it (the PIN turned off), sent with the app's own
     * request from the screen on top; the stand-in records the transaction, wallet entries and
     * commissions.
     */
    static void recharge(AppDriver app, String operatorId, String number, String amount) {
        HashMap<String, String> request = new HashMap<>();
        request.put("operator_id", AppUtils.encryptString(operatorId));
        request.put("number", AppUtils.encryptString(number));
        request.put("amount", AppUtils.encryptString(amount));
        request.put("circle", AppUtils.encryptString("1"));
        request.put("checkToken", AppUtils.encryptString("0"));
        Activity screen = app.current();
        new ServerRequest(screen, screen, ApiUrls.SERVICE_SUBMIT_URL, request, (reply, failed) -> {
        }, false).send();
        app.settle();
    }

    /** The seeded retailer at home after one Airtel recharge of 299 to its own number. */
    static AppDriver retailerAfterRecharge() {
        AppDriver app = Session.loginToHome(new AppDriver());
        recharge(app, "1", RETAILER_MOBILE, "299");
        return app;
    }

    /** The retailer recharges 299 (Airtel) and logs out; then its distributor logs in on the same device. */
    static AppDriver distributorAfterMemberRecharge() {
        AppDriver app = retailerAfterRecharge();
        app.clickText("Profile").click("btnLogout").clickText("Yes");
        return Session.loginToHome(app, "9123456780", "distrib99", "4321");
    }

    /** Picks the day in the date field's picker, as a user taps the field, the day and OK. */
    static AppDriver pickDate(AppDriver app, String fieldId, LocalDate day) {
        app.click(fieldId);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        return app.clickText("OK");
    }

    /** Opens the side menu with the bottom bar's "More" and taps the entry. */
    static AppDriver open(AppDriver app, String menuEntry) {
        return app.clickText("More").clickText(menuEntry);
    }
}
