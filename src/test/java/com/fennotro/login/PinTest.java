package com.fennotro.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.fennotro.EnterPIN;
import com.fennotro.ForgotPIN;
import com.fennotro.HomeActivity;
import com.fennotro.R;
import com.fennotro.home.Service;
import com.fennotro.home.ServiceConfirm;
import com.fennotro.testing.AppDriver;
import com.fennotro.testing.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Accounts;
import server.StandInServer;

/** The PIN screen: unlock after login, a wrong PIN, confirming a payment, and a new PIN sent by SMS. */
@RunWith(RobolectricTestRunner.class)
public class PinTest {

    @Test
    public void aWrongPinIsRefusedAndTheRightOneOpensHome() {
        AppDriver app = Session.loginToPin(new AppDriver(), "9876543210", "secret123");
        // 4321 is not this account's PIN: the screen stays and asks for the 4-digit PIN again, and
        // its four digits are deleted before 1234 is entered.
        Session.enterPin(app, "4321");
        assertEquals(EnterPIN.class, app.current().getClass());
        assertEquals(app.current().getString(R.string.enter_4_digit_pin), app.toast());
        Keypad.delete(app, 4);
        Session.enterPin(app, "1234");
        assertEquals(HomeActivity.class, app.current().getClass());
    }

    @Test
    public void aRechargeIsPaidOnlyOnceThePinConfirmsIt() throws Exception {
        AppDriver app = Session.loginToHome(new AppDriver());
        app.clickText("Mobile").click("operatorNameField").pick("listOperator", 0);   // Airtel
        Service service = (Service) app.current();
        // Each pair is a parameter name and its value; the value goes into the valueField of the
        // row that findParameterIndexByName locates in parameterContainer.
        for (String[] value : new String[][]{{"number", "9876543210"}, {"amount", "299"}}) {
            ((EditText) service.parameterContainer.getChildAt(service.findParameterIndexByName(value[0]))
                    .findViewById(R.id.valueField)).setText(value[1]);
        }
        // settle lets the typed values take effect before proceedButton; btn_confirm then opens
        // EnterPIN instead of paying.
        app.settle().click("proceedButton").click("btn_confirm");
        assertEquals(app.describe(), EnterPIN.class, app.current().getClass());
        app.back();                                             // no PIN: the confirm screen pays nothing
        assertEquals(ServiceConfirm.class, app.current().getClass());
        // 2500.00 is the seeded balance: unchanged after backing out, and changed once the PIN
        // confirms the payment.
        assertEquals("2500.00", StandInServer.shared().accountById("RT1001").getString("balance"));
        app.click("btn_confirm");
        Session.enterPin(app, "1234");
        assertTrue(app.describe(), app.toast().startsWith("Recharge of 299.00 for 9876543210 successful"));
        assertNotEquals("2500.00", StandInServer.shared().accountById("RT1001").getString("balance"));
    }

    @Test
    public void forgotPinSendsANewPinThatUnlocks() throws Exception {
        AppDriver app = Session.loginToPin(new AppDriver(), "9876543210", "secret123");
        app.click("forgotPinText");
        assertEquals(ForgotPIN.class, app.current().getClass());
        app.click("btnSendSMS");
        assertEquals(app.describe(), EnterPIN.class, app.current().getClass());
        assertEquals(app.current().getString(R.string.pin_has_been_sent_successfully), app.toast());
        // The new PIN is read from the server account, so the test need not know how it is chosen;
        // the SMS text must name that same PIN.
        String pin = StandInServer.shared().accountById("RT1001").getString("pin");
        assertEquals("Your new PIN is " + pin, Accounts.lastMessage(StandInServer.shared(), "9876543210"));
        Session.enterPin(app, pin);
        assertEquals(HomeActivity.class, app.current().getClass());
    }
}
