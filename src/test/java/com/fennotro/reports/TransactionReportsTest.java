/*
 * Checks the retailer's transaction reports under Robolectric after one or two recharges made with
 * the app's own request. Each test starts from ReportsFixture's retailer, opens a report from the
 * side menu, and reads either all visible texts or single views by id. The expected figures all
 * follow from the one 299 recharge and its 5.98 commission. Searches and date picks act on the
 * open report, so each step leaves the driver on the screen the next step reads.
 */
package com.fennotro.reports;

import static com.fennotro.reports.ReportsFixture.open;
import static com.fennotro.reports.ReportsFixture.pickDate;
import static com.fennotro.reports.ReportsFixture.recharge;
import static com.fennotro.reports.ReportsFixture.retailerAfterRecharge;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennotro.R;
import com.fennotro.testing.AppDriver;
import com.fennotro.testing.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/** The retailer's reports after a recharge: history, earnings, recharge summary, today's sale, sales summary. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class TransactionReportsTest {

    @Test
    public void transactionHistoryListsTheRechargesAndSearchesByNumber() {
        AppDriver app = retailerAfterRecharge();
        // A second recharge on operator 2 gives the list a second number to filter away.
        recharge(app, "2", "9123400000", "239");
        open(app, "Transaction history");
        assertEquals(TransactionHistory.class, app.current().getClass());
        assertTrue(app.texts().containsAll(List.of("9876543210", "299", "Airtel", "9123400000", "239", "Jio")));

        // 91234 matches only the start of the second number, so the first one drops out.
        app.type("searchField", "91234").click("searchButton");
        assertTrue(app.texts().contains("9123400000"));
        assertFalse(app.texts().contains("9876543210"));
    }

    @Test
    public void myEarningShowsTheCommissionAndOpensItsDetail() {
        AppDriver app = open(retailerAfterRecharge(), "My earning");
        // 5.98 is 2% of 299, and the same figure appears in the reports below.
        assertTrue(app.texts().containsAll(List.of("Recharge amount: ₹ 299", "Credit amount: ₹ 5.98", "Tx. ID. RC1001")));

        app.pick("listView", 0);
        assertEquals(MyEarningDetails.class, app.current().getClass());
        assertTrue(app.texts().containsAll(List.of("9876543210", "Airtel", "RC1001", "₹ 5.98")));

        // The search by another number finds no earning.
        app.back().type("numberInput", "9000000000").click("searchButton");
        // A search by an unknown number leaves the list empty and shows the empty view.
        assertEquals(View.VISIBLE, app.view("emptyView").getVisibility());
    }

    @Test
    public void rechargeReportTilesAndTheSaleOfEachPeriod() {
        AppDriver app = open(retailerAfterRecharge(), "Recharge report");
        assertEquals("299.00", text(app, "summaryToday"));
        assertEquals("1", text(app, "summaryCount"));
        // Nothing was sold yesterday, since the only recharge was made today.
        assertEquals("0.00", text(app, "summaryYesterday"));
        assertEquals("299.00", text(app, "summaryThisMonth"));
        assertEquals("5.98", text(app, "summaryCommission"));

        app.clickText("Today");
        assertEquals(TodaysSale.class, app.current().getClass());
        assertTrue(app.texts().containsAll(List.of("Airtel", "299.00")));
        assertEquals(View.GONE, app.view("emptyView").getVisibility());

        // Yesterday opens the same sale list for the day before, and that list is empty.
        app.back().clickText("Yesterday");
        assertFalse(app.texts().contains("Airtel"));
        assertEquals(View.VISIBLE, app.view("emptyView").getVisibility());
    }

    @Test
    public void salesReportSummarisesTheWalletBetweenTheDates() {
        AppDriver app = open(retailerAfterRecharge(), "Sales report");
        // 2206.98 is the 2500.00 opening balance, less the 299.00 recharge, plus the 5.98
        // commission. The other values follow in the grid's own order.
        List<String> today = List.of("2500.00", "2206.98", "0.00", "0.00", "299.00", "0.00", "5.98", "0.00");
        assertEquals(today, gridValues(app));

        // Days without a wallet entry: the server answers 1, the app says so and keeps the grid.
        LocalDate yesterday = LocalDate.now().minusDays(1);
        // The range runs from two days ago to yesterday, which holds no entries.
        pickDate(app, "fromDateField", yesterday.minusDays(1));
        pickDate(app, "toDateField", yesterday).click("searchButton");
        assertEquals(app.current().getString(R.string.no_transactions_for_selected_dates), app.toast());
        // The refused search leaves the earlier figures in the grid.
        assertEquals(today, gridValues(app));

        // A range that ends today takes today's entries in.
        pickDate(app, "toDateField", LocalDate.now()).click("searchButton");
        // Ending the range today brings back the same figures as the first load.
        assertEquals(today, gridValues(app));
    }

    @Test
    public void emptyResultsShowTheEmptyView() {
        AppDriver app = open(Session.loginToHome(new AppDriver()), "Transaction history");
        assertEquals(View.VISIBLE, app.view("emptyView").getVisibility());

        app.back();
        open(app, "My earning");
        assertEquals(View.VISIBLE, app.view("emptyView").getVisibility());
        // With no earnings, the total still shows, as zero.
        assertTrue(app.texts().contains("Credit amount: ₹ 0.00"));
    }

    private static String text(AppDriver app, String id) {
        return ((TextView) app.view(id)).getText().toString();
    }

    /**
     * Reads the value text of each cell in child order, so the expected lists depend on the grid's
     * layout order. A cell without value_text_view would throw.
     */
    private static List<String> gridValues(AppDriver app) {
        ViewGroup grid = (ViewGroup) app.view("summaryGrid");
        List<String> values = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            values.add(((TextView) grid.getChildAt(i).findViewById(R.id.value_text_view)).getText().toString());
        }
        return values;
    }
}
