/*
 * Drives the AePS withdrawal screen through AppDriver, then checks both the result dialog and the
 * AePS wallet balance on the hub afterwards. Each test starts from AepsSteps.withdrawalScreen()
 * and fills the form with fill(). It then submits, closes the result, and reads the balance text
 * on MoneyTransferAEPS.
 */
package com.fennotro.aeps;

import static com.fennotro.aeps.AepsSteps.CONTEXT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fennotro.R;
import com.fennotro.banking.MoneyTransferAEPS;
import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSActivity;
import com.fennotro.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** AePS transactions on the AePS screen: customer's Aadhaar, mobile and bank, amount, fingerprint. */
@RunWith(RobolectricTestRunner.class)
public class AepsTransactionTest {

    /**
     * Fills the form in one order: Aadhaar number, customer mobile, bank by its visible name, the
     * 1000 amount, then the Mantra device radio. The Aadhaar number and the bank decide which
     * answer the server gives.
     */
    private static AppDriver fill(AppDriver app, String aadhaar) {
        return app.type("scanInput", aadhaar).type("mobileInput", "9000011111").clickText("State Bank of India")
                .clickText("1000").click("mantraRadio");
    }

    @Test
    public void aCashWithdrawalCreditsTheAepsWallet() {
        AppDriver app = fill(AepsSteps.withdrawalScreen(), "123412341234");
        // Clicking the 1000 text must already have put the amount into amountInput before submit.
        assertEquals("1000", ((Pay2NewAEPSActivity) app.current()).amountInput.getText().toString());
        app.click("submitButton");
        assertTrue(app.describe(), app.texts().contains(CONTEXT.getString(R.string.success)));
        assertTrue(app.texts().contains("Cash withdrawal successful"));

        app.click("closeButton");
        assertEquals(MoneyTransferAEPS.class, app.current().getClass());
        // 1804.00 is the 800.00 the wallet holds when nothing is credited, plus the 1000
        // withdrawn, plus 4.00 more.
        assertEquals("₹ 1804.00", ((MoneyTransferAEPS) app.current()).aepsBalanceText.getText().toString());
    }

    @Test
    public void refusedTransactionsLeaveTheWalletAsItIs() {
        AppDriver app = fill(AepsSteps.withdrawalScreen(), "999999999999").click("submitButton");
        assertTrue(app.texts().contains(CONTEXT.getString(R.string.failed)));
        assertTrue(app.texts().contains("No account is linked to this Aadhaar number at the bank"));
        app.click("closeButton");
        // A failed result closes back to the withdrawal screen, so the second attempt below
        // changes only the Aadhaar number and the bank.
        assertEquals(Pay2NewAEPSActivity.class, app.current().getClass());

        app.type("scanInput", "567856785678").clickText("HDFC Bank").click("submitButton");
        assertTrue(app.texts().contains("Insufficient balance in the customer's account"));
        app.click("closeButton").back();
        // back() from the withdrawal screen reaches the hub, whose AePS balance is still the
        // untouched 800.00.
        assertEquals("₹ 800.00", ((MoneyTransferAEPS) app.current()).aepsBalanceText.getText().toString());
    }
}
