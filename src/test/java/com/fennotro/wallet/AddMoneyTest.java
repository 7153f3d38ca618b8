package com.fennotro.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import com.fennotro.HomeActivity;
import com.fennotro.add_money.AddMoney;
import com.fennotro.add_money.SelectUPIApp;
import com.fennotro.testing.AppDriver;
import com.fennotro.testing.Session;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/** Adding money through a UPI app: the payment intent goes out, the UPI app's reply is recorded. */
@RunWith(RobolectricTestRunner.class)
public class AddMoneyTest {

    /**
     * Shared with the driver, so its data and calls reflect what the app sent during the test.
     */
    private final StandInServer server = StandInServer.shared();

    @Test
    public void aListedUpiAppPaysAndTheSuccessRaisesTheBalanceAtHome() throws Exception {
        AppDriver app = Session.loginToHome(new AppDriver());
        app.clickText("More").clickText("Add money");
        assertEquals(SelectUPIApp.class, app.current().getClass());
        app.clickText("BHIM");
        assertEquals(AddMoney.class, app.current().getClass());
        // The seeded balance is 2500.00, so a 500 credit should show 3000.00 at the end.
        app.type("amountInput", "500").click("payButton");

        // The chooser wraps the real payment intent in EXTRA_INTENT; its package must be the one
        // UPI app the driver installs.
        Intent pay = chooser(app).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("in.org.npci.upiapp", pay.getPackage());
        Uri uri = pay.getData();
        assertEquals("upi", uri.getScheme());
        assertEquals("fennotro@sbi", uri.getQueryParameter("pa"));
        assertEquals("500.00", uri.getQueryParameter("am"));
        assertTrue(uri.getQueryParameter("tn").startsWith("RT1001.PR"));

        // txnRef echoes the outgoing tr parameter so the reply refers to the same transaction the
        // app created.
        reply(app, "txnId=UPI77&responseCode=00&Status=SUCCESS&txnRef=" + uri.getQueryParameter("tr") + "&ApprovalRefNo=412200001111");
        assertTrue(app.texts().contains("Transaction successful"));
        // Closing the result dialog and going back lets HomeActivity resume and show the refreshed
        // balance.
        app.clickText("Close").back();
        assertEquals(HomeActivity.class, app.current().getClass());
        assertTrue(app.texts().contains("3000.00"));
    }

    @Test
    public void aFailedPaymentIsRecordedAndLeavesTheBalance() throws Exception {
        AppDriver app = SignedIn.atHome(new AppDriver());
        app.click("btnWallet").type("amountInput", "250").click("payButton");
        reply(app, "txnId=UPI78&responseCode=ZM&Status=FAILURE&txnRef=1");
        assertTrue(app.texts().contains("Transaction record failed"));
        // Even a failed payment leaves a stored record; the amount is kept as a two-decimal
        // string.
        JSONObject record = server.data.getJSONArray("add_money").getJSONObject(0);
        assertEquals("3", record.getString("status"));
        assertEquals("250.00", record.getString("amount"));
        app.clickText("Close");
        // 2500.00 is the untouched seed balance after the failure.
        assertTrue(app.texts().contains("2500.00"));
    }

    @Test
    public void aSuccessIsCreditedOnce() throws Exception {
        AppDriver app = SignedIn.atHome(new AppDriver());
        app.click("btnWallet").type("amountInput", "100").click("payButton");
        String success = "txnId=UPI79&Status=SUCCESS&ApprovalRefNo=412200002222";
        reply(app, success);
        assertTrue(app.texts().contains("Transaction successful"));
        // The identical success reply is sent a second time; it must be refused, so the balance
        // rises only once: 2500 + 100 = 2600.00.
        reply(app, success);
        assertTrue(app.texts().contains("Transaction failed"));
        assertEquals("2600.00", server.accountById("RT1001").getString("balance"));
    }

    @Test
    public void anAmountUnderTheMinimumOrNoneIsRefusedBeforePaying() throws Exception {
        AppDriver app = SignedIn.atHome(new AppDriver());
        app.click("btnWallet");
        // The hint is already on screen before anything is typed.
        assertTrue(app.texts().contains("Minimum amount ₹100"));
        EditText amount = (EditText) app.view("amountInput");
        app.type("amountInput", "99").click("payButton");
        assertEquals("Minimum amount ₹100", String.valueOf(amount.getError()));
        app.type("amountInput", "").click("payButton");
        assertEquals("Please enter amount", String.valueOf(amount.getError()));
        assertTrue(app.externalIntents.isEmpty());
        // server.calls lists request paths; no payment path shows both amounts were refused before
        // any request left the app.
        assertFalse(server.calls.stream().anyMatch(path -> path.contains("payment")));
    }

    @Test
    public void aListedAppThatIsNotInstalledOpensItsStorePage() throws Exception {
        AppDriver app = SignedIn.atHome(new AppDriver());
        app.clickText("More").clickText("Add money").clickText("Google Pay");
        assertEquals(SelectUPIApp.class, app.current().getClass());
        // Only the UPI app's package is registered as installed, so this app is absent: the screen
        // stays and a store intent goes out instead.
        assertEquals("market://details?id=com.google.android.apps.nbu.paisa.user", app.externalIntents.get(app.externalIntents.size() - 1).getDataString());
    }

    /** The chooser the app sent out last. */
    private static Intent chooser(AppDriver app) {
        Intent last = app.externalIntents.get(app.externalIntents.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, last.getAction());
        return last;
    }

    /** The UPI app's reply, as it comes back to the screen that started the payment. */
    private static void reply(AppDriver app, String response) {
        // The chooser intent is the one the screen started for a result, so passing it lets the
        // result reach the matching request; settle then lets the recording request and its reply
        // finish.
        shadowOf(app.current()).receiveResult(chooser(app), Activity.RESULT_OK, new Intent().putExtra("response", response));
        app.settle();
    }
}
