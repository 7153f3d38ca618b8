/*
 * Covers the first provider's remitter and beneficiary screens, reached from the hub's DMT tile.
 * Remitter tests type a mobile, register an unknown one, verify it with the code the server texts,
 * and then read the record's verified flag. Beneficiary tests start from the seeded remitter's
 * list, add or delete a row, and compare the screen with the beneficiaries array in the server
 * data. The limit test puts a transaction in before login, so the list has a used amount to show.
 */
package com.fennotro.dmt;

import static com.fennotro.dmt.DmtSteps.CONTEXT;
import static com.fennotro.dmt.DmtSteps.REMITTER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.fennotro.R;
import com.fennotro.banking.dmt.repay_fintech.RepayFintechDMTAddBeneficiary;
import com.fennotro.banking.dmt.repay_fintech.RepayFintechDMTBeneficiaries;
import com.fennotro.banking.dmt.repay_fintech.RepayFintechDMTMobileVerification;
import com.fennotro.banking.dmt.repay_fintech.RepayFintechDMTVerificationCode;
import com.fennotro.banking.dmt.repay_fintech.RepayFintechRemitterRegistration;
import com.fennotro.testing.AppDriver;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/** Remitters (check, registration, code) and their beneficiaries (list with limits, add, delete by code). */
@RunWith(RobolectricTestRunner.class)
public class RemitterAndBeneficiaryTest {

    /**
     * Reads a view's text by its id name; the view must be a TextView or the cast fails.
     */
    private static String text(AppDriver app, String idName) {
        return ((TextView) app.view(idName)).getText().toString();
    }

    /**
     * Starts on the mobile verification screen, where an unknown mobile leads to registration. The
     * form is filled and submitted, which leaves the app on the code screen.
     */
    private static AppDriver registerNewRemitter(AppDriver app) {
        app.type("mobileInput", "9811122233").click("key_submit");
        assertEquals(RepayFintechRemitterRegistration.class, app.current().getClass());
        return app.type("nameInput", "Ravi").type("surnameInput", "Kumar").type("pincodeInput", "411001").click("registerRemitter");
    }

    @Test
    public void aNewRemitterRegistersAndIsVerifiedByCode() throws Exception {
        AppDriver app = registerNewRemitter(DmtSteps.hub(new AppDriver()).clickText(CONTEXT.getString(R.string.dmt)));
        app.type("otpView", DmtSteps.codeSentTo("9811122233"));
        assertEquals(RepayFintechDMTBeneficiaries.class, app.current().getClass());
        assertEquals("Ravi Kumar", text(app, "nameView"));
        // A new remitter has used nothing, so the remaining amount equals the full 25000 limit.
        assertEquals("25000", text(app, "remainingView"));
        assertEquals("1", DmtSteps.find("remitters", "mobile", "9811122233").getString("verified"));
    }

    @Test
    public void aWrongNumberOrCodeIsRefused() throws Exception {
        AppDriver app = DmtSteps.checkRemitter(DmtSteps.hub(new AppDriver()), "12345");
        assertEquals(RepayFintechDMTMobileVerification.class, app.current().getClass());
        // A five-digit mobile is refused on the same screen, which lets the helper below retype a
        // mobile there.
        assertEquals(CONTEXT.getString(R.string.invalid_mobile_number), app.toast());

        registerNewRemitter(app).type("otpView", "000000");
        assertEquals(RepayFintechDMTVerificationCode.class, app.current().getClass());
        assertEquals("Invalid code", app.toast());
        // The wrong code leaves the remitter registered but with verified still at 0.
        assertEquals("0", DmtSteps.find("remitters", "mobile", "9811122233").getString("verified"));
    }

    @Test
    public void theListShowsLimitUsedAndRemaining() throws Exception {
        AppDriver app = new AppDriver();
        // A successful dmt transaction of 5000.00 for the seeded remitter is added before login,
        // so the list reads it.
        DmtSteps.data().getJSONArray("transactions").put(new JSONObject().put("customer_id", "RT1001").put("type", "dmt")
                .put("status", "1").put("remitter_mobile", REMITTER).put("recharge_amount", "5000.00")
                .put("recharge_date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))));
        DmtSteps.checkRemitter(DmtSteps.hub(app), REMITTER);
        assertEquals("25000", text(app, "limitView"));
        assertEquals("5000", text(app, "usedView"));
        assertEquals("20000", text(app, "remainingView"));
        // 5000 used of 25000 leaves 20000 remaining, and 5000 / 25000 = 20%.
        assertEquals("20%", text(app, "percentageView"));
        assertTrue(app.texts().contains("Anita Patil"));
        assertEquals("33221100998", text(app, "account_num"));
        assertEquals("State Bank of India", text(app, "bank_name"));
    }

    /**
     * Fills the add-beneficiary form with a fixed name and mobile; only the bank, account and IFSC
     * vary from case to case.
     */
    private static AppDriver fillBeneficiary(AppDriver app, String bank, String account, String ifsc) {
        return app.type("nameInput", "Vikram Joshi").type("bankInput", bank).type("accountInput", account)
                .type("ifscInput", ifsc).type("mobileInput", "9822233344").click("addButton");
    }

    @Test
    public void aBeneficiaryIsAdded() throws Exception {
        AppDriver app = DmtSteps.checkRemitter(DmtSteps.hub(new AppDriver()), REMITTER).click("addButton");
        fillBeneficiary(app, "HDFC Bank", "50100022334455", "HDFC0000789");
        assertEquals(RepayFintechDMTBeneficiaries.class, app.current().getClass());
        // Two rows: the seeded Anita Patil and the one just added.
        assertEquals(2, ((ListView) app.view("beneficiaryList")).getAdapter().getCount());
        // The new record is tied to the remitter by its mobile.
        assertEquals(REMITTER, DmtSteps.find("beneficiaries", "account_number", "50100022334455").getString("remitter_mobile"));
    }

    @Test
    public void anUnknownBankOrATwiceAddedAccountIsRefused() throws Exception {
        AppDriver app = DmtSteps.checkRemitter(DmtSteps.hub(new AppDriver()), REMITTER).click("addButton");
        fillBeneficiary(app, "HDFC", "50100022334455", "HDFC0000789");
        // HDFC alone is not a bank name the form accepts: the error sits on bankInput and nothing
        // reaches the server.
        assertEquals(CONTEXT.getString(R.string.invalid_bank_name), ((TextView) app.view("bankInput")).getError().toString());
        assertNull(DmtSteps.find("beneficiaries", "account_number", "50100022334455"));

        // The second fill retypes the same form with the seeded beneficiary's account. The server
        // refuses it as a duplicate, and the add screen stays.
        fillBeneficiary(app, "State Bank of India", "33221100998", "SBIN0004321");
        assertEquals(RepayFintechDMTAddBeneficiary.class, app.current().getClass());
        assertEquals("This beneficiary is added already", app.toast());
    }

    @Test
    public void aBeneficiaryIsDeletedWithTheRemittersCode() throws Exception {
        AppDriver app = DmtSteps.checkRemitter(DmtSteps.hub(new AppDriver()), REMITTER).click("edit_button");
        // Deleting asks first in a confirmation dialog and then needs the remitter's code.
        DmtSteps.confirm(app);
        assertEquals(RepayFintechDMTVerificationCode.class, app.current().getClass());
        // Until the code is entered, BEN1 is still in the server data.
        assertNotNull(DmtSteps.find("beneficiaries", "id", "BEN1"));
        app.type("otpView", DmtSteps.codeSentTo(REMITTER));
        assertEquals(RepayFintechDMTBeneficiaries.class, app.current().getClass());
        assertNull(DmtSteps.find("beneficiaries", "id", "BEN1"));
        assertTrue(app.texts().contains("No beneficiaries"));
    }
}
