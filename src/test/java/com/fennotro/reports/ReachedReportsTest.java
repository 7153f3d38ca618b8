/*
 * Drives the app under Robolectric through report screens reached from the side menu, and checks
 * what they show after real actions. Each test first builds its data with the app's own encrypted
 * requests: either a retailer recharge from ReportsFixture, or a credit and a debit between a
 * distributor and its member. It then opens the report by its menu label and asserts on the texts
 * of the top screen. Order matters: a request goes out from whichever screen is on top, and the
 * driver is settled before any screen is read.
 */
package com.fennotro.reports;

import static com.fennotro.reports.ReportsFixture.open;
import static com.fennotro.reports.ReportsFixture.retailerAfterRecharge;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.appcompat.widget.ServerRequest;

import com.fennotro.banking.dmt.pay2new.Pay2NewDMTWalletSummary;
import com.fennotro.testing.AppDriver;
import com.fennotro.testing.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;

import app.util.ApiUrls;
import app.util.AppUtils;

/** The screens the reports reach: wallet summary and entries, fund requests, internal transfers, member credit/debit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class ReachedReportsTest {

    /** Sends the request a screen of the app sends (each field encrypted), from the screen on top. */
    private static AppDriver send(AppDriver app, String url, String... fields) {
        // Fields come as name, value pairs, and each value is encrypted before it is stored. An
        // odd count would throw at fields[i + 1].
        HashMap<String, String> request = new HashMap<>();
        for (int i = 0; i < fields.length; i += 2) {
            request.put(fields[i], AppUtils.encryptString(fields[i + 1]));
        }
        Activity screen = app.current();
        // The reply callback is empty because results are checked later from what the report
        // screens show, not from the reply itself.
        new ServerRequest(screen, screen, url, request, (reply, failed) -> {
        }, false).send();
        // Settling lets the request finish before the caller opens a report.
        return app.settle();
    }

    /** The seeded distributor at home after crediting 100 to its member RT1001 and debiting 40 back. */
    private static AppDriver distributorAfterTransfers() {
        AppDriver app = Session.loginToHome(new AppDriver(), "9123456780", "distrib99", "4321");
        send(app, ApiUrls.FUND_TRANSFER, "member_id", "RT1001", "amount", "100", "transfer_type", "1", "with_commission", "0", "remark", "");
        // The net effect for member RT1001 is +100 then -40, and both entries show up in the
        // transfer reports.
        return send(app, ApiUrls.FUND_TRANSFER, "member_id", "RT1001", "amount", "40", "transfer_type", "2", "with_commission", "0", "remark", "");
    }

    @Test
    public void theWalletSummaryAndItsEntriesShowTheRechargeAndAnEntryOpensItsDetail() {
        AppDriver app = open(retailerAfterRecharge(), "Wallet summary");
        assertEquals(Pay2NewDMTWalletSummary.class, app.current().getClass());
        List<String> texts = app.texts();
        // The row is found by its description. The sublist then takes the label before it and the
        // amount and balance after it. The balance 2201.00 is the 2500.00 start less the 299.00
        // recharge.
        int recharge = texts.indexOf("Recharge Airtel 9876543210");
        assertEquals(List.of("Recharge", "Recharge Airtel 9876543210", "- ₹ 299.00", "₹ 2201.00"), texts.subList(recharge - 1, recharge + 3));
        assertEquals("Commission", texts.get(texts.indexOf("Commission Airtel 9876543210") - 1));

        open(app.back(), "Wallet entries");
        assertEquals(WalletSummary.class, app.current().getClass());
        // Row 1, the second row, is the recharge entry, as the detail text below asserts.
        app.pick("plainReportList", 1);
        assertEquals(WalletSummaryDetails.class, app.current().getClass());
        assertTrue(app.texts().toString(), app.texts().get(0).contains("Description: Recharge Airtel 9876543210 Credit: ₹ 0.00 Debit: ₹ 299.00 Balance: ₹ 2201.00"));
    }

    @Test
    public void aFiledFundRequestIsListedAndOpensItsDetail() {
        AppDriver app = Session.loginToHome(new AppDriver());
        send(app, ApiUrls.FUND_REQUEST, "from_bank", "1", "to_bank", "2", "amount", "1500", "payment_mode", "6",
                "utr_number", "412233445566", "payment_date", LocalDate.now().toString(), "remark", "Deposit at Baner", "fund_request_type", "1");
        open(app, "Fund request summary");
        // The list shows the request as In progress, while the detail below shows the raw Status:
        // 1.
        assertTrue(app.texts().containsAll(List.of("₹ 1500.00", "Tx. No. 412233445566", "HDFC Bank", "Deposit at Baner", "In progress")));

        app.pick("plainReportList", 0);
        assertEquals(FundRequestDetails.class, app.current().getClass());
        String details = app.texts().toString();
        // The bank ids 1 and 2 sent above come back as bank names.
        assertTrue(details, details.contains("From bank: State Bank of India To bank: HDFC Bank Status: 1"));
        assertTrue(details, details.contains("Payment mode: Bank deposit Payment date: " + LocalDate.now()));
    }

    @Test
    public void internalTransfersShowTheDistributorsAndTheMembersSide() {
        AppDriver app = open(distributorAfterTransfers(), "Internal transfers");
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("₹ 40", "Debited", "Debited from:", "₹ 100", "Credited", "Credited to:", "Asha Verma")));

        // back() leaves the report first, so Profile is tapped on the home screen. After logout,
        // the credential-less loginToHome logs in the seeded retailer on the same driver, and it
        // sees the same transfers from the member's side.
        app.back().clickText("Profile").click("btnLogout").clickText("Yes");
        open(Session.loginToHome(app), "Internal transfers");
        // The member sees the by labels and the distributor's name, and never the distributor's to
        // label.
        assertTrue(app.texts().containsAll(List.of("Credited by:", "Debited by:", "Ravi Kumar")));
        assertFalse(app.texts().contains("Credited to:"));
    }

    @Test
    public void memberCreditDebitListsTheTransfersAndARowShowsItsDetails() {
        AppDriver app = open(distributorAfterTransfers(), "Member credit/debit");
        assertEquals(MemberCreditDebit.class, app.current().getClass());
        // Amounts here carry two decimals, unlike the internal transfer list.
        assertTrue(app.texts().containsAll(List.of("Asha Verma", "₹ 40.00", "Debited", "₹ 100.00", "Credited")));

        app.pick("plainReportList", 1);
        // The detail lists the member's fields by their raw keys.
        assertTrue(app.texts().toString(), app.texts().get(0).contains("mobile_number: 9876543210"));
    }
}
