/*
 * Logs the seeded retailer RT1001 in with Session.loginToHome, then checks the dashboard, a
 * service tile, the news menu, and the profile tab with logout. The PIN and password tests read
 * the account back from the shared StandInServer. They check that a wrong old value changes
 * nothing and that the right one stores the new value.
 */
package com.fennotro.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.fennotro.HomeActivity;
import com.fennotro.LoginActivity;
import com.fennotro.NewsList;
import com.fennotro.R;
import com.fennotro.profile.ChangePIN;
import com.fennotro.profile.ChangePassword;
import com.fennotro.testing.AppDriver;
import com.fennotro.testing.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/** The home screen after login: dashboard, a service tile, news, the profile tab, PIN and password changes. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The shared server instance, read here for the stored PIN and password.
     */
    private final StandInServer server = StandInServer.shared();

    @Test
    public void theDashboardShowsTheBalanceTheServicesAndTheTicker() {
        AppDriver app = Session.loginToHome(new AppDriver());
        // The dashboard shows 2500.00 for the seeded retailer, next to its service tiles and the
        // news ticker text.
        assertTrue(app.texts().contains("2500.00"));
        assertTrue(app.texts().containsAll(java.util.Arrays.asList("Mobile", "DTH", "Electricity")));
        assertTrue(app.texts().contains("Welcome! Recharges are live."));
    }

    @Test
    public void aServiceTileOpensItsScreen() {
        AppDriver app = Session.loginToHome(new AppDriver());
        app.clickText("Mobile");
        assertEquals(MobilePrepaid.class, app.current().getClass());
    }

    @Test
    public void theNewsListShowsTheNotices() {
        AppDriver app = Session.loginToHome(new AppDriver());
        shadowOf(app.current()).clickMenuItem(R.id.menuNews);
        // The menu click goes through the activity shadow rather than AppDriver, so settle() is
        // called by hand, as after the other direct clicks.
        app.settle();
        assertEquals(NewsList.class, app.current().getClass());
        assertTrue(app.texts().contains("Welcome! Recharges are live."));
    }

    @Test
    public void theProfileTabShowsTheUserAndLogoutReturnsToLogin() {
        AppDriver app = Session.loginToHome(new AppDriver());
        app.clickText("Profile");
        assertTrue(app.texts().containsAll(java.util.Arrays.asList("Asha Verma", "RT1001", "9876543210")));
        // Logout asks for confirmation, and Yes ends at LoginActivity.
        app.click("btnLogout").clickText("Yes");
        assertEquals(LoginActivity.class, app.current().getClass());
    }

    @Test
    public void changePinRefusesAWrongOldPinThenChangesIt() throws Exception {
        AppDriver app = Session.loginToHome(new AppDriver());
        app.clickText("More").clickText("Change PIN");
        assertEquals(ChangePIN.class, app.current().getClass());
        app.type("et_old_pin", "9999").type("et_new_pin", "5678").click("btn_change_pin");
        assertEquals("Invalid old pin", app.toast());
        // The refused change leaves the stored PIN at 1234.
        assertEquals("1234", server.accountById("RT1001").getString("pin"));
        // The new PIN field still holds 5678 from the first try, so only the old PIN is retyped.
        app.type("et_old_pin", "1234").click("btn_change_pin");
        assertEquals("Pin changed successfully", app.toast());
        assertEquals(HomeActivity.class, app.current().getClass());
        assertEquals("5678", server.accountById("RT1001").getString("pin"));
    }

    @Test
    public void changePasswordRefusesAWrongOldPasswordThenChangesItAndLogsOut() throws Exception {
        AppDriver app = Session.loginToHome(new AppDriver());
        app.clickText("More").clickText("Change password");
        assertEquals(ChangePassword.class, app.current().getClass());
        app.type("et_old_password", "wrong-one").type("et_new_password", "newsecret9")
                .type("et_confirm_password", "newsecret9").click("btn_change_password");
        assertEquals("Invalid old password", app.toast());
        assertEquals("secret123", server.accountById("RT1001").getString("password"));
        // Only the old password is retyped; the new and confirm fields keep newsecret9.
        app.type("et_old_password", "secret123").click("btn_change_password");
        assertEquals("newsecret9", server.accountById("RT1001").getString("password"));
        // A changed password ends at the login screen, while the PIN change above stays on home.
        assertEquals(LoginActivity.class, app.current().getClass());
    }
}
