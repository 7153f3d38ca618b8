/*
 * Checks settlement of the AePS wallet, each test starting on the cash withdrawal screen after the
 * day's login: to a bank account, where an amount above the AePS balance is refused and 300 goes
 * through, to the main wallet, and the adding and deleting of settlement accounts. Every
 * settlement types an amount, confirms the dialog and enters PIN 1234 through the shared helpers.
 */
package com.fennotro.aeps;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.fennotro.banking.MoneyTransferAEPS;
import com.fennotro.banking.aeps.SettlementTransfer;
import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSBeneficiaries;
import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSSettlement;
import com.fennotro.testing.AppDriver;
import com.fennotro.testing.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/** Settlement of the AePS wallet: to a listed bank account (after the PIN), or to the main wallet. */
@RunWith(RobolectricTestRunner.class)
public class AepsSettlementTest {

    private static String aepsBalance(AppDriver app) {
        // Reads the hub's AePS balance label, so the current screen must be MoneyTransferAEPS or
        // the cast fails.
        return ((MoneyTransferAEPS) app.current()).aepsBalanceText.getText().toString();
    }

    private static AppDriver settle(AppDriver app, String amount) {
        // A transfer is followed by a confirmation dialog and then the PIN, so both steps come
        // after every amount.
        app.type("amountInput", amount).click("transferButton");
        return Session.enterPin(AepsSteps.confirm(app), "1234");
    }

    @Test
    public void settlingToABankAccountMovesTheAepsBalanceAndIsRefusedAboveIt() {
        AppDriver app = AepsSteps.withdrawalScreen().click("settleBankButton").clickText("Settle");
        assertEquals(Pay2NewAEPSSettlement.class, app.current().getClass());

        // 5000 is above the AePS balance, so the screen stays and a refusal toast shows.
        settle(app, "5000");
        assertEquals(Pay2NewAEPSSettlement.class, app.current().getClass());
        assertEquals("Insufficient AePS balance", app.toast());

        settle(app, "300");
        assertEquals(Pay2NewAEPSBeneficiaries.class, app.current().getClass());
        assertEquals("Settlement of 300.00 to State Bank of India 12345678901 done", app.toast());
        app.back().back();
        // Two backs leave the beneficiary list and the settlement screen; 500.00 after settling
        // 300 means the balance started at 800.00.
        assertEquals("₹ 500.00", aepsBalance(app));
    }

    @Test
    public void settlementAccountsAreAddedAndDeleted() {
        AppDriver app = AepsSteps.withdrawalScreen().click("settleBankButton").click("addButton");
        // The new account becomes the second row beside the seeded one.
        app.type("nameInput", "Vikram Joshi").type("bankView", "HDFC Bank").type("accountInput", "50100022334455")
                .type("bankCodeText", "HDFC0000789").click("addButton");
        Pay2NewAEPSBeneficiaries list = (Pay2NewAEPSBeneficiaries) app.current();
        assertEquals("Beneficiary added", app.toast());
        assertEquals(2, list.listView.getAdapter().getCount());

        // The delete button is found by rendering row 1's view from the adapter, and the deletion
        // waits for the confirmation before the list shrinks to 1.
        View delete = list.listView.getAdapter().getView(1, null, list.listView).findViewById(com.fennotro.R.id.btnDeleteBeneficiary);
        delete.performClick();
        AepsSteps.confirm(app);
        assertEquals("Beneficiary deleted", app.toast());
        assertEquals(1, list.listView.getAdapter().getCount());
    }

    @Test
    public void settlingToTheMainWalletMovesTheAmountThere() throws Exception {
        AppDriver app = AepsSteps.withdrawalScreen().click("settleWalletButton");
        assertEquals(SettlementTransfer.class, app.current().getClass());
        settle(app, "200");
        assertEquals("Settlement of 200.00 to main wallet done", app.toast());
        app.back();
        // 800.00 less 200 leaves 600.00 in AePS, and the main wallet ends at 2700.00, so it held
        // 2500.00 before.
        assertEquals("₹ 600.00", aepsBalance(app));
        assertEquals("2700.00", StandInServer.shared().accountById("RT1001").getString("balance"));
    }
}
