/*
 * Checks the distributor-only tools of the side menu under Robolectric, logged in as the seeded
 * distributor DT2001 and driven with the Steps helpers. After each action that needs a server
 * reply, Steps.until waits on the top screen, the toast or a loaded list before anything is
 * asserted. Outcomes are checked twice: on screen, and in the shared server's stored data, which
 * is read under the server's lock and copied.
 */
package com.fennotro.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fennotro.R;
import com.fennotro.testing.AppDriver;
import com.fennotro.testing.Session;
import com.google.android.material.navigation.NavigationView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import server.StandInServer;

/**
 * The distributor's tools from the home screen's side menu (shown to DT / MD accounts only):
 * commission packages and their rows, member registration, fund transfer to members, own commission.
 */
@RunWith(RobolectricTestRunner.class)
public class DistributorToolsTest {

    private final StandInServer server = StandInServer.shared();
    private final Context context = RuntimeEnvironment.getApplication();

    private static AppDriver distributorAtHome() {
        return Session.loginToHome(new AppDriver(), "9123456780", "distrib99", "4321");
    }

    private JSONObject account(String customerId) throws Exception {
        // Copies the account by serialising and re-parsing it while holding the server's monitor,
        // so the test asserts on a snapshot.
        synchronized (server) {
            return new JSONObject(server.accountById(customerId).toString());
        }
    }

    private AppDriver createPackage(AppDriver app, String name) {
        app.click("addButton").type("packageName", name).pick("customerType", 0).click("btnSubmit").clickText("Yes");
        // Waits for either outcome: the create screen has closed, or the duplicate-name toast is
        // showing. Callers then check which one happened.
        return Steps.until(app, () -> !(app.current() instanceof CreatePackage)
                || context.getString(R.string.select_package_name_message).equals(app.toast()));
    }

    @Test
    public void aRetailersMenuHasNoneOfTheTools() {
        AppDriver app = Session.loginToHome(new AppDriver()).clickText("More");
        android.view.Menu menu = ((NavigationView) app.view("sideMenu")).getMenu();
        // For a retailer login, each of the four tool entries exists in the menu but is hidden.
        for (int item : new int[]{R.id.navPackages, R.id.navMemberRegistration, R.id.navFundTransfer, R.id.navMyCommission}) {
            assertFalse(menu.findItem(item).isVisible());
        }
    }

    @Test
    public void aPackageIsCreatedListedAndRenamedADuplicateNameIsRefused() {
        AppDriver app = Steps.open(distributorAtHome(), "Packages");
        createPackage(app, "Gold retail");
        assertEquals(context.getString(R.string.package_created_successfully), app.toast());
        // Names are stored upper-cased, so Gold retail is listed as GOLD RETAIL.
        Steps.until(app, () -> app.current() instanceof Packages && app.texts().contains("GOLD RETAIL"));

        // Typed in capitals, the name equals the stored one, so it is refused and the create
        // screen stays open.
        createPackage(app, "GOLD RETAIL");
        assertEquals(context.getString(R.string.select_package_name_message), app.toast());
        assertEquals(CreatePackage.class, app.current().getClass());
        app.back();

        // Edit renames the package in place, and the old name no longer appears.
        app.clickText("Edit").type("packageName", "Silver retail").click("btnSubmit");
        Steps.until(app, () -> app.current() instanceof Packages && app.texts().contains("SILVER RETAIL"));
        assertFalse(app.texts().contains("GOLD RETAIL"));
    }

    @Test
    public void aCommissionRowIsLoweredAndSavedARiseAboveTheOwnRateIsRefused() throws Exception {
        AppDriver app = Steps.open(distributorAtHome(), "Packages");
        createPackage(app, "Gold retail");
        Steps.until(app, () -> app.texts().contains("GOLD RETAIL"));
        app.clickText("Commission");
        Steps.until(app, () -> app.texts().contains("Mobile"));
        app.clickText("Mobile").clickText("Edit");
        assertEquals(EditCommission.class, app.current().getClass());
        // 5 is refused with an error on the field. The distributor's own rates, listed by the last
        // test, are 3 % and 3.5 %.
        app.type("newAmountField", "5").click("saveButton");
        assertEquals(context.getString(R.string.amount_ceeds_commission_amount), ((EditCommission) app.current()).newAmountField.getError().toString());

        // 2.5 is accepted and shown as 2.5% in the row list.
        app.type("newAmountField", "2.5").click("saveButton");
        assertTrue(app.texts().contains("2.5%"));
        app.back().click("saveButton").clickText("Yes");
        Steps.until(app, () -> app.current() instanceof Packages);
        assertEquals(context.getString(R.string.package_updated_successfully), app.toast());
        synchronized (server) {
            // The package made by this test is the third one stored. Only its first row changed,
            // and the second keeps 3.5.
            JSONObject pack = server.data.getJSONArray("packages").getJSONObject(2);
            assertEquals("2.5", pack.getJSONArray("details").getJSONObject(0).getString("commission_surcharge"));
            assertEquals("3.5", pack.getJSONArray("details").getJSONObject(1).getString("commission_surcharge"));
        }
    }

    @Test
    public void aMemberIsRegisteredThePincodeFillsThePlaceThePackageShowsItsCommissionATakenMobileIsRefused() throws Exception {
        AppDriver app = Steps.open(distributorAtHome(), "Register member");
        // Pincode 411001 makes the form fill in Maharashtra and Pune, which are checked before the
        // package is picked.
        app.type("firstNameInput", "Meena").type("lastNameInput", "Patil").type("mobileInput", "9811122233").type("pincodeInput", "411001");
        Steps.until(app, () -> app.texts().contains("Maharashtra"));
        assertTrue(app.texts().contains("Pune"));
        app.pick("dropDownView", 0);
        // The package list loads after the dropdown pick, so the package dialog is opened only
        // once it has items.
        Steps.until(app, () -> !((MemberRegistration) app.current()).itemList.isEmpty());
        app.click("itemNameView");
        Steps.pickInDialog(app, 0);
        // Picking package 0 shows its 1 % surcharge on the form.
        assertTrue(app.texts().contains(context.getString(R.string.surcharge) + ": 1 %"));
        app.click("submitButton");
        Steps.until(app, () -> !(app.current() instanceof MemberRegistration));
        assertEquals(context.getString(R.string.member_registered_successfully), app.toast());
        JSONObject member = server.accountBy("mobile", "9811122233");
        // The new member sits under the logged-in distributor, with the looked-up district and the
        // picked package's id.
        assertEquals("DT2001", member.getString("parent_id"));
        assertEquals("Pune", member.getString("district"));
        assertEquals("1", member.getString("package_id"));

        Steps.open(app, "Register member");
        // This is the same mobile again, with no pincode typed. The refusal comes from the server
        // as a toast, and the form stays open.
        app.type("firstNameInput", "Meena").type("lastNameInput", "Patil").type("mobileInput", "9811122233").pick("dropDownView", 0);
        Steps.until(app, () -> !((MemberRegistration) app.current()).itemList.isEmpty());
        app.click("itemNameView");
        Steps.pickInDialog(app, 0);
        app.click("submitButton");
        Steps.until(app, () -> context.getString(R.string.mobile_already_registered).equals(app.toast()));
        assertEquals(MemberRegistration.class, app.current().getClass());
    }

    @Test
    public void fundsMoveToAMemberAndATransferAboveTheBalanceIsRefused() throws Exception {
        AppDriver app = Steps.open(distributorAtHome(), "Fund transfer");
        Steps.until(app, () -> app.texts().contains("Asha Verma (RT1001)"));
        app.pick("memberList", 0).pick("transferTypeView", 0).type("amountInput", "100").click("submitButton");
        Steps.until(app, () -> app.current() instanceof FundTransfer);
        assertEquals(context.getString(R.string.fund_transferred_successfully), app.toast());
        // DT2001 started at 50000.00 and RT1001 at 2500.00, so the 100 moves from one balance to
        // the other.
        assertEquals("49900.00", account("DT2001").getString("balance"));
        assertEquals("2600.00", account("RT1001").getString("balance"));

        // 50000 is above the 49900.00 left, so the transfer is refused and the distributor's
        // balance does not change.
        app.pick("memberList", 0).pick("transferTypeView", 0).type("amountInput", "50000").click("submitButton");
        Steps.until(app, () -> context.getString(R.string.insufficient_balance).equals(app.toast()));
        assertEquals(FundTransferRequest.class, app.current().getClass());
        assertEquals("49900.00", account("DT2001").getString("balance"));
    }

    @Test
    public void theOwnCommissionIsListed() {
        AppDriver app = Steps.open(distributorAtHome(), "My commission");
        // Waits for the last listed operator before checking the rates.
        Steps.until(app, () -> app.texts().contains("Tata Play"));
        assertTrue(app.texts().containsAll(Arrays.asList("Airtel", "3 %", "Jio", "3.5 %")));
    }
}
