/*
 * Tests DMT transfers on the first provider's screen and the reports that follow them.
 * transferred() takes the seeded retailer from login to a NEFT receipt; later tests go back from
 * there to the transaction report for the wallet ledger, details, receipt and dispute. Refusal
 * tests change the remitter's limit in the server data before login, then check that the balance
 * and transactions stay unchanged. One test counts location listeners through Robolectric's
 * LocationManager shadow.
 */
package com.fennotro.dmt;

import static com.fennotro.dmt.DmtSteps.CONTEXT;
import static com.fennotro.dmt.DmtSteps.REMITTER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.view.View;

import com.fennotro.R;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMTReceipt;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMTTransactionHistoryDetails;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMTWalletSummary;
import com.fennotro.banking.dmt.repay_fintech.RepayFintechDMT;
import com.fennotro.settings.Dispute;
import com.fennotro.testing.AppDriver;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

/** A transfer with charges and the PIN, its refusals, and the DMT history, details and wallet ledger. */
@RunWith(RobolectricTestRunner.class)
public class TransferAndReportsTest {

    /** Logged in, 500 sent by NEFT from the seeded remitter to its beneficiary; on the receipt. */
    private static AppDriver transferred() {
        AppDriver app = DmtSteps.checkRemitter(DmtSteps.hub(new AppDriver()), REMITTER).clickText("Transfer");
        return DmtSteps.transfer(app, 1, "500", "school fees");
    }

    @Test
    public void aTransferWithThePinGivesTheReceipt() throws Exception {
        AppDriver app = transferred();
        assertEquals(Pay2NewDMTReceipt.class, app.current().getClass());
        assertTrue(app.texts().contains(CONTEXT.getString(R.string.success)));
        assertTrue(app.texts().contains("NEFT"));
        assertTrue(app.texts().contains("10.00"));
        assertTrue(app.texts().contains("Anita Patil"));
        // 490.00 is the 1000.00 starting balance minus the 500 sent and the 10.00 charges shown on
        // the receipt.
        assertEquals("490.00", DmtSteps.account().getString("dmt_balance"));
        // find returns the first transaction for this remitter, which is this transfer: the
        // refusal test shows that no other transaction names the remitter.
        JSONObject txn = DmtSteps.find("transactions", "remitter_mobile", REMITTER);
        assertEquals("500.00", txn.getString("recharge_amount"));
        // The receipt shows the operator reference the server stored with the transaction.
        assertTrue(app.texts().contains(txn.getString("operator_reference")));
    }

    @Test
    public void leavingTheTransferScreenBeforeALocationFixEndsItsUpdates() {
        AppDriver app = DmtSteps.checkRemitter(DmtSteps.hub(new AppDriver()), REMITTER);
        LocationManager manager = (LocationManager) app.current().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : manager.getAllProviders()) {
            // Clearing every provider's last known location means the transfer screen opens
            // without a fix.
            shadowOf(manager).setLastKnownLocation(provider, null);      // no fix yet
        }
        // Listeners already registered are counted first, so the checks below are relative to
        // them.
        int listening = shadowOf(manager).getLocationUpdateListeners().size();
        app.clickText("Transfer");
        assertEquals(RepayFintechDMT.class, app.current().getClass());
        // Opening the transfer screen adds exactly one listener.
        assertEquals(listening + 1, shadowOf(manager).getLocationUpdateListeners().size());
        app.back();
        // Leaving it removes that listener again.
        assertEquals(listening, shadowOf(manager).getLocationUpdateListeners().size());
    }

    @Test
    public void anAmountOutOfRangeOverTheLimitOrTheBalanceIsRefused() throws Exception {
        AppDriver app = new AppDriver();
        // Sets the seeded remitter's limit to 1200 before login, so the transfer screen reads it.
        DmtSteps.find("remitters", "mobile", REMITTER).put("limit", "1200");
        DmtSteps.checkRemitter(DmtSteps.hub(app), REMITTER).clickText("Transfer");
        app.type("amountInput", "50").click("viewChargesButton");
        // 50 is under the 100.00 minimum and is caught already at the charges step.
        assertEquals("Transfer between 100.00 and 25000.00", app.toast());

        // 1500 is within the range but over the 1200 limit, so the screen stays.
        DmtSteps.transfer(app, 0, "1500", "rent");
        assertEquals(RepayFintechDMT.class, app.current().getClass());
        assertEquals("The remitter's monthly limit left is 1200.00", app.toast());
        DmtSteps.transfer(app, 0, "1100", "rent");
        // 1100 is under the 1200 limit but more than the 1000.00 DMT balance.
        assertEquals("Insufficient DMT balance", app.toast());
        assertEquals("1000.00", DmtSteps.account().getString("dmt_balance"));
        // No transaction mentions the remitter's mobile, so none of the three attempts was
        // recorded.
        assertFalse(DmtSteps.data().getJSONArray("transactions").toString().contains(REMITTER));
    }

    @Test
    public void theLedgerBetweenDatesShowsTheTransfer() throws Exception {
        // Done, then back, leads to the screen with the transaction report entry.
        AppDriver app = transferred().click("doneButton").back().clickText(CONTEXT.getString(R.string.transaction_report));
        app.click("walletSummaryButton");
        assertEquals(Pay2NewDMTWalletSummary.class, app.current().getClass());
        assertTrue(app.texts().contains("Transfer to Anita Patil"));
        // The ledger row debits 500.00 and shows the 490.00 balance after it.
        assertTrue(app.texts().contains("- ₹ 500.00"));
        assertTrue(app.texts().contains("₹ 490.00"));

        // Yesterday is now minus 86400000 ms, one day, in the dd/MM/yyyy format the date fields
        // take.
        String yesterday = new SimpleDateFormat("dd/MM/yyyy").format(new Date(System.currentTimeMillis() - 86400000L));
        app.type("fromDateInput", yesterday).type("toDateInput", yesterday).click("searchButton");
        // A range covering only yesterday leaves out today's transfer.
        assertFalse(app.texts().contains("Transfer to Anita Patil"));
        assertTrue(app.texts().contains("No transactions"));

        DmtSteps.data().put("wallet_entries", "unreadable");      // the server's ledger fails
        app.click("searchButton");
        // On a failed ledger call, the loading shimmer must be hidden and the empty state shown
        // rather than the screen left loading.
        assertEquals(View.GONE, app.view("loadingShimmer").getVisibility());
        assertEquals(View.VISIBLE, app.view("emptyStateLayout").getVisibility());
    }

    @Test
    public void aTransactionsDetailsLeadToTheReceiptAndADispute() throws Exception {
        AppDriver app = transferred().click("doneButton").back().clickText(CONTEXT.getString(R.string.transaction_report));
        // Row 0 is the only transfer, and picking it opens its details.
        app.pick("transactionListView", 0);
        assertEquals(Pay2NewDMTTransactionHistoryDetails.class, app.current().getClass());
        String txnId = DmtSteps.find("transactions", "remitter_mobile", REMITTER).getString("txn_id");
        app.click("receiptButton");
        assertEquals(Pay2NewDMTReceipt.class, app.current().getClass());
        assertTrue(app.texts().contains(txnId));
        assertTrue(app.texts().contains("500.00"));
        app.back().click("disputeButton");
        assertEquals(Dispute.class, app.current().getClass());
        // The dispute screen carries the transaction id in square brackets.
        assertTrue(app.texts().contains("[" + txnId + "]"));
    }
}
