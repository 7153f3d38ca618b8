/*
 * Checks a distributor's member reports, each opened by ReportsFixture.open from a menu entry on a
 * session set up by distributorAfterMemberRecharge. That session's data includes member RT1001's
 * 299 Airtel recharge with transaction ID RC1001. The tests cover searching the member list,
 * calling a member with and without the CALL_PHONE permission, the member's transactions and
 * profit filtered by date, and the member picker opening the screen its menu entry names. They run
 * on a 400dp-wide, 1600dp-tall screen configuration.
 */
package com.fennotro.reports;

import static com.fennotro.reports.ReportsFixture.distributorAfterMemberRecharge;
import static com.fennotro.reports.ReportsFixture.open;
import static com.fennotro.reports.ReportsFixture.pickDate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import com.fennotro.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.LocalDate;
import java.util.List;

/** A distributor's member reports: the member list with calls, a member's transactions and the profit on them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class MemberReportsTest {

    /**
     * The label the member picker shows for RT1001; clickText selects the member by it.
     */
    private static final String MEMBER = "Asha Verma (RT1001)";

    @Test
    public void memberListSearchesAndCallsAMember() {
        AppDriver app = open(distributorAfterMemberRecharge(), "Members");
        assertEquals(MemberReport.class, app.current().getClass());
        assertTrue(app.texts().containsAll(List.of("Asha Verma", "Asha Mobile Store", "Retailer Standard", "₹ 2206.98", "9876543210")));

        ((SearchView) app.view("search_view")).setQuery("nobody", false);
        app.settle();
        assertEquals(View.VISIBLE, app.view("empty_layout").getVisibility());
        ((SearchView) app.view("search_view")).setQuery("asha", false);
        app.settle();
        assertTrue(app.texts().contains("Asha Verma"));

        // With CALL_PHONE granted, tapping the number sends ACTION_CALL with a tel: URI, read as
        // the last intent the driver captured.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        app.clickText("9876543210");
        Intent call = app.externalIntents.get(app.externalIntents.size() - 1);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:9876543210", call.getDataString());
    }

    @Test
    public void withoutThePhonePermissionTheCallAsksForItFirst() {
        AppDriver app = open(distributorAfterMemberRecharge(), "Members");
        // With the permission denied, no call intent is sent; a permission request with code 6479
        // is made instead.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        app.clickText("9876543210");
        assertTrue(app.externalIntents.stream().noneMatch(sent -> Intent.ACTION_CALL.equals(sent.getAction())));
        assertEquals(6479, shadowOf(app.current()).getLastRequestedPermission().requestCode);
    }

    @Test
    public void aMembersTransactionsBetweenTheDates() {
        AppDriver app = open(distributorAfterMemberRecharge(), "Member transactions");
        app.clickText(MEMBER);
        assertEquals(MemberTransactionHistoryDetails.class, app.current().getClass());
        assertTrue(app.texts().containsAll(List.of("9876543210", "299", "Airtel", "Tx. ID RC1001")));

        // Setting both dates to yesterday excludes today's RC1001, so the list empties.
        LocalDate yesterday = LocalDate.now().minusDays(1);
        pickDate(app, "from_date_input", yesterday);
        pickDate(app, "to_date_input", yesterday).click("search");
        assertFalse(app.texts().contains("Tx. ID RC1001"));
        assertEquals(View.VISIBLE, app.view("empty_layout").getVisibility());
    }

    @Test
    public void theProfitOnAMembersRechargesBetweenTheDates() {
        AppDriver app = open(distributorAfterMemberRecharge(), "Member profit");
        app.clickText(MEMBER);
        assertEquals(MemberProfitReport.class, app.current().getClass());
        // Airtel: the distributor's 3% less the member's 2% of 299.
        assertEquals("₹ 299", ((TextView) app.view("amount_value")).getText().toString());
        assertEquals("₹ 2.99", ((TextView) app.view("comm_label")).getText().toString());

        // Row 0 opens that earning's detail, which shows the number, transaction ID and the same
        // 2.99.
        app.pick("result_list", 0);
        assertEquals(MyEarningDetails.class, app.current().getClass());
        assertTrue(app.texts().containsAll(List.of("9876543210", "RC1001", "₹ 2.99")));

        LocalDate yesterday = LocalDate.now().minusDays(1);
        app.back();
        pickDate(app, "from_date_input", yesterday);
        pickDate(app, "to_date_input", yesterday).click("search");
        assertEquals(View.VISIBLE, app.view("empty_layout").getVisibility());
        // With no rows in range, the total falls to ₹ 0.
        assertEquals("₹ 0", ((TextView) app.view("amount_value")).getText().toString());
    }

    @Test
    public void theMemberPickerOpensWhatItsMenuEntryAsksFor() {
        AppDriver app = open(distributorAfterMemberRecharge(), "Member wallet top-up");
        app.clickText(MEMBER);
        assertEquals(WalletTopup.class, app.current().getClass());

        // Two backs return from the top-up screen and the picker before open runs again on the
        // same driver; the same member row then leads to MemberTransactionHistory.
        app.back().back();
        open(app, "My downline").clickText(MEMBER);
        assertEquals(MemberTransactionHistory.class, app.current().getClass());
    }
}
