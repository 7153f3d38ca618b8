/*
 * Exercises login from MainActivity: mobile and password, the terms checkbox, form checks, server
 * refusals and lockout, two-step codes by SMS or email, and Google sign-in. Tests that need a
 * particular account state set it on StandInServer's account records after creating the AppDriver
 * and before starting the app. After a login, AppUtils.sessionToken holds the customer id, and
 * EnterPIN is the step before HomeActivity.
 */
package com.fennotro.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.util.ApiUrls;
import app.util.AppUtils;

import com.fennotro.EnterPIN;
import com.fennotro.HomeActivity;
import com.fennotro.LoginActivity;
import com.fennotro.MainActivity;
import com.fennotro.R;
import com.fennotro.VerifyLoginEmailOTP;
import com.fennotro.VerifyLoginOTP;
import com.fennotro.testing.AppDriver;
import com.fennotro.testing.Session;
import com.google.firebase.auth.PhoneAuthProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.Accounts;
import server.StandInServer;

/** Log in with mobile and password from the app's start, and the login server's refusals. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Types both fields and presses login; each test handles the terms checkbox itself.
     */
    private static AppDriver login(AppDriver app, String mobile, String password) {
        return app.type("mobileNumberField", mobile).type("passwordField", password).click("loginButton");
    }

    /**
     * Reads a string resource through the current activity, to compare it with toasts and field
     * errors.
     */
    private static String text(AppDriver app, int id) {
        return app.current().getString(id);
    }

    @Test
    public void mobileAndPasswordThenPinReachHome() {
        AppDriver app = Session.loginToHome(new AppDriver(), "9123456780", "distrib99", "4321");
        assertEquals(HomeActivity.class, app.current().getClass());
        // The distributor's session token is its customer id, DT2001.
        assertEquals("DT2001", AppUtils.sessionToken);
    }

    @Test
    public void refusedLoginsShowTheirMessage() {
        AppDriver app = new AppDriver().start(MainActivity.class, new Intent()).click("termsCheckbox");
        // Each refused login stays on LoginActivity, so the next one retypes the same fields.
        login(app, "9876543210", "wrong-pass");
        assertEquals(text(app, R.string.incorrect_password), app.toast());
        login(app, "9000000001", "blocked12");
        assertEquals(text(app, R.string.customer_is_inactive), app.toast());
        login(app, "9811111111", "secret123");
        assertEquals(text(app, R.string.message_multiple_user_error), app.toast());
        assertEquals(LoginActivity.class, app.current().getClass());
    }

    @Test
    public void threeWrongPasswordsLockTheAccount() throws Exception {
        AppDriver app = new AppDriver().start(MainActivity.class, new Intent()).click("termsCheckbox");
        login(app, "9876543210", "wrong-pass");
        login(app, "9876543210", "wrong-pass");
        login(app, "9876543210", "wrong-pass");
        // The third wrong password gives the attempts message instead of incorrect password.
        assertEquals(text(app, R.string.message_invalid_credentials_attempts), app.toast());
        // Once locked, even the right password gets the same message.
        login(app, "9876543210", "secret123");
        assertEquals(text(app, R.string.message_invalid_credentials_attempts), app.toast());
        assertEquals(LoginActivity.class, app.current().getClass());
        // The server counts exactly three wrong passwords; the locked attempt with the right one
        // adds none.
        assertEquals(3, StandInServer.shared().accountById("RT1001").getInt("wrong_passwords"));
    }

    @Test
    public void nothingIsSentUntilTheFormIsValid() {
        AppDriver app = new AppDriver().start(MainActivity.class, new Intent());
        login(app, "9876543210", "secret123");
        // Without the terms accepted, the form is refused before any field check.
        assertEquals(text(app, R.string.accept_terms_and_condition_validation), app.toast());
        app.click("termsCheckbox");
        login(app, "98765", "secret123");
        // The error is read with String.valueOf, so a missing error becomes the text null and
        // fails the comparison.
        assertEquals(text(app, R.string.message_invalid_mobile_number), String.valueOf(((LoginActivity) app.current()).mobileField.getError()));
        login(app, "9876543210", "short");
        assertEquals(text(app, R.string.incorrect_password), String.valueOf(((LoginActivity) app.current()).passwordField.getError()));
        // noneMatch with LOGIN::endsWith checks that no recorded call is the tail of the login
        // URL, so no login request was sent.
        assertTrue(StandInServer.shared().calls.toString(), StandInServer.shared().calls.stream().noneMatch(ApiUrls.LOGIN::endsWith));
        assertEquals(LoginActivity.class, app.current().getClass());
    }

    @Test
    public void withoutALocationFixLoginIsRefused() {
        AppDriver app = new AppDriver().start(MainActivity.class, new Intent());
        LoginActivity screen = (LoginActivity) app.current();
        // With both coordinates on the screen set to 0.0, the login is refused with the
        // location-permission message.
        screen.latitude = 0.0;
        screen.longitude = 0.0;
        login(app.click("termsCheckbox"), "9876543210", "secret123");
        assertTrue(app.describe(), app.texts().contains(text(app, R.string.location_permission_denied)));
        assertEquals(LoginActivity.class, app.current().getClass());
    }

    @Test
    public void twoStepLoginAsksForTheSmsCodeThenThePin() throws Exception {
        AppDriver app = new AppDriver();
        // Setting login_otp before start turns on the second login step for RT1001.
        StandInServer.shared().accountById("RT1001").put("login_otp", "1");
        app.start(MainActivity.class, new Intent()).click("termsCheckbox");
        login(app, "9876543210", "secret123");
        assertEquals(app.describe(), VerifyLoginOTP.class, app.current().getClass());
        String code = PhoneAuthProvider.getInstance().getLastIssuedCode("+919876543210");
        // Keypad.wrong gives a code of the same length that differs: a code starting with 0 has
        // its zeros turned into 1, and any other becomes all zeros.
        Keypad.press(app, Keypad.wrong(code));
        assertEquals(text(app, R.string.please_enter_a_valid_otp), app.toast());
        // Six deletes clear the wrong code before the right one is pressed.
        Keypad.press(Keypad.delete(app, 6), code);
        assertEquals(app.describe(), EnterPIN.class, app.current().getClass());
    }

    @Test
    public void twoStepLoginByEmailAsksForTheMailedCode() throws Exception {
        AppDriver app = new AppDriver();
        // login_otp_type 2 switches the second step to a code sent by email.
        StandInServer.shared().accountById("RT1001").put("login_otp", "1").put("login_otp_type", "2");
        app.start(MainActivity.class, new Intent()).click("termsCheckbox");
        login(app, "9876543210", "secret123");
        assertEquals(app.describe(), VerifyLoginEmailOTP.class, app.current().getClass());
        String mail = Accounts.lastMessage(StandInServer.shared(), "asha@example.com");
        // The last six characters of the mail are pressed as the code.
        Keypad.press(app, mail.substring(mail.length() - 6));
        assertEquals(app.describe(), EnterPIN.class, app.current().getClass());
    }

    @Test
    public void aPickedGoogleAccountWithACustomerLogsIn() {
        AppDriver app = new AppDriver().start(MainActivity.class, new Intent());
        // The Google account is added to the device's AccountManager before googleLayout opens the
        // picker.
        GoogleAccounts.add("asha@example.com");
        app.click("googleLayout");
        GoogleAccounts.pick(app, 0);
        assertEquals(app.describe(), EnterPIN.class, app.current().getClass());
        // A picked email that matches a customer logs in as that customer, RT1001.
        assertEquals("RT1001", AppUtils.sessionToken);
        Session.enterPin(app, "1234");
        assertEquals(HomeActivity.class, app.current().getClass());
    }

    @Test
    public void aNewGoogleAccountRegistersAndLogsIn() throws Exception {
        AppDriver app = new AppDriver().start(MainActivity.class, new Intent());
        GoogleAccounts.add("kiran@example.com");
        app.click("googleLayout");
        GoogleAccounts.pick(app, 0);
        // An email with no customer leads to a registration form that shows it.
        assertTrue(app.describe(), app.texts().contains("kiran@example.com"));
        app.type("googleNameField", "Kiran").type("googleMobileField", "9811122233").click("googleRegisterButton");
        // Registering without a customer type is refused with a toast.
        assertEquals(text(app, R.string.please_select_customer_type), app.toast());
        app.click("retailerOption").click("googleRegisterButton");
        assertEquals(app.describe(), EnterPIN.class, app.current().getClass());
        org.json.JSONObject account = StandInServer.shared().accountBy("email", "kiran@example.com");
        assertEquals("9811122233", account.getString("mobile"));
        // The newly created account's customer id becomes the session token.
        assertEquals(account.getString("customer_id"), AppUtils.sessionToken);
    }
}
