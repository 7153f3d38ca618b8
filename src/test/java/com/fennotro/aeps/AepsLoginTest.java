package com.fennotro.aeps;

import static com.fennotro.aeps.AepsSteps.CONTEXT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.fennotro.R;
import com.fennotro.banking.MoneyTransferAEPS;
import com.fennotro.banking.aeps.pay2new.AEPSLogin;
import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSActivity;
import com.fennotro.testing.AppDriver;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rdscanner.ScannerActivity;
import server.StandInServer;

/** The day's AePS login: Aadhaar, the scanner's capture through its RD service, and the location. */
@RunWith(RobolectricTestRunner.class)
public class AepsLoginTest {

    /**
     * The tile's label is read from resources, so the tap matches whatever the current locale
     * shows.
     */
    private final String balanceEnquiry = CONTEXT.getString(R.string.balance_enquiry);

    @Test
    public void theDailyLoginIsAskedOnceADay() throws Exception {
        AppDriver app = AepsSteps.hub().clickText(balanceEnquiry);
        assertEquals(AEPSLogin.class, app.current().getClass());

        // back returns to the hub first, because dailyLogin begins by tapping the tile itself.
        AepsSteps.dailyLogin(app.back(), balanceEnquiry);
        assertEquals(MoneyTransferAEPS.class, app.current().getClass());
        assertEquals("Daily login successful", app.toast());
        JSONArray logins = StandInServer.shared().data.getJSONArray("aeps_logins");
        JSONObject login = logins.getJSONObject(0);
        // The record keeps only the last four Aadhaar digits and the location as four-decimal
        // strings.
        assertEquals("1234", login.getString("aadhaar_last4"));
        assertEquals("19.0760", login.getString("latitude"));
        assertEquals("72.8777", login.getString("longitude"));

        app.clickText(balanceEnquiry);
        assertEquals(Pay2NewAEPSActivity.class, app.current().getClass());
        // The second tap opens Pay2NewAEPSActivity without asking again, so the log still holds
        // one login.
        assertEquals(1, logins.length());
    }

    @Test
    public void aFailedCaptureIsRefused() throws Exception {
        // The next scanner capture fails with code 700; its error info text is what the toast
        // quotes.
        ScannerActivity.nextErrorCode = "700";
        ScannerActivity.nextErrorInfo = "Capture timed out";
        AppDriver app = AepsSteps.dailyLogin(AepsSteps.hub(), balanceEnquiry);
        assertEquals(AEPSLogin.class, app.current().getClass());
        assertEquals("Capture failed: Capture timed out", app.toast());
        assertEquals(0, StandInServer.shared().data.getJSONArray("aeps_logins").length());
    }

    @Test
    public void nothingIsCapturedWithoutAnAadhaarNumberOrTheDevicesApp() throws Exception {
        AppDriver app = AepsSteps.hub().clickText(balanceEnquiry);
        // Eleven digits is one short of an Aadhaar number, so the login is refused with a toast
        // before any capture starts.
        app.type("aadhaarInput", "12341234123").click("mantraRadio").click("loginButton");
        assertEquals(CONTEXT.getString(R.string.please_enter_valid_aadhaar_number), app.toast());

        // Picking SecuGen, whose RD service app is absent, sends a Play Store intent for that
        // app's package.
        app.type("aadhaarInput", "123412341234").click("secugenRadio");
        Intent store = app.externalIntents.get(app.externalIntents.size() - 1);
        assertEquals("https://play.google.com/store/apps/details?id=com.scl.rdservice", store.getDataString());
        int sent = app.externalIntents.size();
        app.click("loginButton");
        // Pressing login sends one more intent, yet none of the sent intents uses a UIDAI action,
        // so no fingerprint capture is requested and the screen stays.
        assertEquals(sent + 1, app.externalIntents.size());
        assertTrue(app.externalIntents.stream().noneMatch(intent -> intent.getAction().startsWith("in.gov.uidai")));
        assertEquals(AEPSLogin.class, app.current().getClass());
        assertEquals(0, StandInServer.shared().data.getJSONArray("aeps_logins").length());
    }
}
