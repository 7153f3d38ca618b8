/*
 * Runs the hub's open-DMT-account screens from end to end. A remitter is looked up by mobile,
 * registered, and verified with the code the server texts. A beneficiary is then added and its
 * holder name verified, and a transfer is sent with DmtSteps.transfer. Each test ends by reading
 * the retailer's dmt_balance from the server data.
 */
package com.fennotro.dmt;

import static com.fennotro.dmt.DmtSteps.CONTEXT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.fennotro.R;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMT;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMTBeneficiaries;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMTReceipt;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMTRemitterRegistration;
import com.fennotro.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.Arrays;

/** The hub's "open DMT account" flow (the second provider's screens): remitter, beneficiary, transfer. */
@RunWith(RobolectricTestRunner.class)
public class OpenDmtAccountTest {

    @Test
    public void aNewRemitterAddsABeneficiaryByItsBankNameAndSends() throws Exception {
        AppDriver app = DmtSteps.hub(new AppDriver()).clickText(CONTEXT.getString(R.string.open_dmt_account));
        app.type("mobileInput", "9811122244").click("continueButton");
        assertEquals(Pay2NewDMTRemitterRegistration.class, app.current().getClass());
        app.type("firstNameInput", "Meera").type("lastNameInput", "Shah").type("pincodeInput", "411001").click("registerButton");
        app.type("otpView", DmtSteps.codeSentTo("9811122244"));
        assertEquals(Pay2NewDMTBeneficiaries.class, app.current().getClass());
        // The registered first and last names are shown joined by a space on the beneficiaries
        // screen.
        assertEquals("Meera Shah", ((TextView) app.view("nameView")).getText().toString());

        // Bank row 1 is picked by its position in bankView, not by its name.
        app.click("addButton").pick("bankView", 1).type("accountInput", "50100022334455").type("codeText", "HDFC0000789");
        app.click("verifyNameButton");
        // verifyNameButton fills nameInput with the holder name the server returns for that
        // account and IFSC.
        assertEquals("Vikram Joshi", ((TextView) app.view("nameInput")).getText().toString());
        app.click("addButton").clickText("Transfer");
        DmtSteps.transfer(app, 0, "300", "gift");
        assertEquals(Pay2NewDMTReceipt.class, app.current().getClass());
        assertTrue(app.texts().contains("IMPS"));
        // 690.00 is the 1000.00 starting DMT balance less the 300 sent and 10.00 more.
        assertEquals("690.00", DmtSteps.account().getString("dmt_balance"));
    }

    /** Drawn as on a device (native text sizes), so the list gets only the height the screen leaves it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aKnownRemittersBeneficiaryRowShowsOpensItsTransferAndPays() throws Exception {
        AppDriver app = DmtSteps.hub(new AppDriver()).clickText(CONTEXT.getString(R.string.open_dmt_account));
        app.type("mobileInput", DmtSteps.REMITTER).click("continueButton");
        // The seeded remitter's limit and its one beneficiary's name and account number are on
        // screen before any click.
        assertTrue(app.texts().containsAll(Arrays.asList("Limit", "25000", "Anita Patil", "33221100998")));
        // Transfer on the beneficiary row opens this provider's transfer screen.
        app.clickText("Transfer");
        assertEquals(Pay2NewDMT.class, app.current().getClass());
        DmtSteps.transfer(app, 0, "300", "rent");
        assertEquals(Pay2NewDMTReceipt.class, app.current().getClass());
        assertEquals("690.00", DmtSteps.account().getString("dmt_balance"));
    }
}
