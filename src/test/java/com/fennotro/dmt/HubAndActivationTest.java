/*
 * Checks the money transfer hub for the seeded retailer and the DMT activation path of the new
 * retailer RT1003. The activation tests edit that account's record and bank list in the server
 * data before logging in. They then take the hub's dmtButton, dmtRadio and proceed steps, and read
 * the server data back to see whether eKYC was completed and an activation was requested. The
 * onboarding status passed to newAccountAtEkyc decides whether the flow reaches the EKYC screen or
 * stops at MoneyTransferInstructions.
 */
package com.fennotro.dmt;

import static com.fennotro.dmt.DmtSteps.CONTEXT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.fennotro.R;
import com.fennotro.banking.MoneyTransferAEPS;
import com.fennotro.banking.MoneyTransferInstructions;
import com.fennotro.banking.MoneyTransferRequest;
import com.fennotro.banking.dmt.repay_fintech.RepayFintechDMTMobileVerification;
import com.fennotro.banking.onboarding.pay2new.EKYC;
import com.fennotro.testing.AppDriver;
import com.fennotro.testing.Session;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.StandInServer;

/** The money transfer hub, and DMT activation through eKYC by a code for an account without it. */
@RunWith(RobolectricTestRunner.class)
public class HubAndActivationTest {

    @Test
    public void theHubShowsBothWalletsAndOpensMoneyTransfer() {
        AppDriver app = DmtSteps.hub(new AppDriver());
        assertEquals(MoneyTransferAEPS.class, app.current().getClass());
        // The hub shows both wallets: 1000.00 is the retailer's DMT balance and 800.00 its AePS
        // balance.
        assertTrue(app.texts().contains("₹ 1000.00"));
        assertTrue(app.texts().contains("₹ 800.00"));
        // The activation button stays hidden for this retailer, while it is visible for RT1003
        // below.
        assertEquals(View.GONE, app.view("dmtButton").getVisibility());
        // Checking with no mobile keeps the verification screen and only shows the enter-mobile
        // toast.
        DmtSteps.checkRemitter(app, "");
        assertEquals(RepayFintechDMTMobileVerification.class, app.current().getClass());
        assertEquals(CONTEXT.getString(R.string.enter_mobile_number), app.toast());
    }

    /** The seeded new retailer (RT1003): no money transfer yet, eKYC pending; here with a bank account on file. */
    private static AppDriver newAccountAtEkyc(String onboarding) throws Exception {
        AppDriver app = new AppDriver();
        newAccount().put("onboarding_status", onboarding);
        // The added bank record belongs to RT1003 and carries the same mobile it logs in with.
        DmtSteps.data().getJSONArray("customer_banks").put(new JSONObject().put("id", "2").put("customer_id", "RT1003")
                .put("bank_id", "2").put("ac_holder_name", "Meena Joshi").put("ac_type", "1").put("account_number", "22334455667")
                .put("ifsc", "HDFC0001111").put("branch", "Baner").put("mobile_number", "9876500001"));
        Session.loginToHome(app, "9876500001", "newshop12", "1111").click("navMoneyTransfer");
        assertEquals(MoneyTransferRequest.class, app.current().getClass());
        assertEquals(View.VISIBLE, app.view("dmtButton").getVisibility());
        // The screen this lands on depends on the onboarding_status set above.
        return app.click("dmtButton").click("dmtRadio").click("proceedButton");
    }

    private static JSONObject newAccount() throws Exception {
        return DmtSteps.find("accounts", "customer_id", "RT1003");
    }

    @Test
    public void eKycByCodeThenTheActivationIsRequested() throws Exception {
        AppDriver app = newAccountAtEkyc("2");
        assertEquals(EKYC.class, app.current().getClass());
        // Picking the first bank and pressing Initiate makes the server text a code to the
        // retailer's mobile, which codeSentTo reads back.
        app.pick("bankName", 0).click("Initiate");
        app.type("etOTP", DmtSteps.codeSentTo("9876500001")).click("OTP");
        assertEquals(MoneyTransferRequest.class, app.current().getClass());
        // ekyc_status goes from 1 to 2 only with the right code; the wrong-code test shows it
        // staying at 1.
        assertEquals("2", newAccount().getString("ekyc_status"));
        // The activation request is stored under key 1 of the account's activation_requests
        // object.
        assertTrue(newAccount().getJSONObject("activation_requests").has("1"));
        app.click("dmtButton");
        // The texts are joined so the amount can be found inside a longer text, which contains()
        // on the list would miss.
        assertTrue(String.join("|", app.texts()).contains("₹ 199.00"));
    }

    @Test
    public void aWrongCodeCompletesNoEkyc() throws Exception {
        AppDriver app = newAccountAtEkyc("2").pick("bankName", 0).click("Initiate");
        app.type("etOTP", "000000").click("OTP");
        assertEquals(EKYC.class, app.current().getClass());
        assertEquals("Invalid code", app.toast());
        assertEquals("1", newAccount().getString("ekyc_status"));
        // With a wrong code, no activation_requests object is created at all.
        assertFalse(newAccount().has("activation_requests"));
    }

    @Test
    public void withoutOnboardingNothingIsRequested() throws Exception {
        AppDriver app = newAccountAtEkyc("1");
        assertEquals(MoneyTransferInstructions.class, app.current().getClass());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Onboarding status 1 stops at the instructions screen with a dialog, before any call to
        // the bank accounts endpoint.
        assertFalse(StandInServer.shared().calls.contains("/api/bank_accounts"));
        assertFalse(newAccount().has("activation_requests"));
    }
}
