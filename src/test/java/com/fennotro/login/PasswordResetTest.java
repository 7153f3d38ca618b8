package com.fennotro.login;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.fennotro.EnterPIN;
import com.fennotro.ForgotPassword;
import com.fennotro.LoginActivity;
import com.fennotro.MainActivity;
import com.fennotro.R;
import com.fennotro.VerifyOTP;
import com.fennotro.testing.AppDriver;
import com.google.firebase.auth.PhoneAuthProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/** Forgot password: the mobile number, its SMS code, then the new password. */
@RunWith(RobolectricTestRunner.class)
public class PasswordResetTest {

    /** From the login screen's "Forgot password?" to the code screen for the number. */
    private static AppDriver toCode(String mobile) {
        AppDriver app = new AppDriver().start(MainActivity.class, new Intent()).click("underlinedLinkText");
        return app.type("verifyMobileField", mobile).click("verifyMobileButton");
    }

    /**
     * The prefix must match the form the number was sent in; for 9876543210 the key is
     * +919876543210.
     */
    private static String code(String mobile) {
        return PhoneAuthProvider.getInstance().getLastIssuedCode("+91" + mobile);
    }

    private static AppDriver setPassword(AppDriver app, String password, String confirm) {
        return app.type("newPasswordField", password).type("confirmPasswordField", confirm).click("setPasswordButton");
    }

    @Test
    public void theCheckedNumberGetsANewPasswordThatLogsIn() throws Exception {
        AppDriver app = toCode("9876543210");
        assertEquals(VerifyOTP.class, app.current().getClass());
        Keypad.press(app, code("9876543210"));
        assertEquals(app.describe(), ForgotPassword.class, app.current().getClass());
        setPassword(app, "fresh-pass9", "fresh-pass9");
        assertEquals(app.current().getString(R.string.password_reset_successfully), app.toast());
        assertEquals(LoginActivity.class, app.current().getClass());
        assertEquals("fresh-pass9", StandInServer.shared().accountById("RT1001").getString("password"));

        // The old password secret123 must now fail. termsCheckbox is clicked only on this first
        // attempt; the retry retypes just the password.
        app.type("mobileNumberField", "9876543210").type("passwordField", "secret123").click("termsCheckbox").click("loginButton");
        assertEquals(app.current().getString(R.string.incorrect_password), app.toast());
        app.type("passwordField", "fresh-pass9").click("loginButton");
        assertEquals(app.describe(), EnterPIN.class, app.current().getClass());
    }

    @Test
    public void wrongCodesAndPasswordsAreRefused() throws Exception {
        AppDriver app = toCode("9811111111");
        String code = code("9811111111");
        Keypad.press(app, Keypad.wrong(code));
        assertEquals(app.current().getString(R.string.please_enter_a_valid_otp), app.toast());
        // Keypad.delete returns the driver, so the right code is pressed on the same screen after
        // six deletions clear the wrong one.
        Keypad.press(Keypad.delete(app, 6), code);
        setPassword(app, "fresh-pass9", "fresh-pass8");
        assertEquals(app.current().getString(R.string.password_mismatch), app.toast());
        // The length rule shows as an error on newPasswordField rather than as a toast, so the
        // field's error is read.
        setPassword(app, "short", "short");
        assertEquals(app.current().getString(R.string.password_length),
                String.valueOf(((ForgotPassword) app.current()).newPasswordField.getError()));
        setPassword(app, "fresh-pass9", "fresh-pass9");   // no account has this number
        // Only this last submission is checked against an account, and the missing account is
        // reported with the expired-code message while the screen stays ForgotPassword.
        assertEquals(app.current().getString(R.string.otp_has_been_expired), app.toast());
        assertEquals(ForgotPassword.class, app.current().getClass());
    }
}
