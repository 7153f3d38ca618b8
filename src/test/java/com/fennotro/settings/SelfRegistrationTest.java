/*
 * Walks a new user through email verification and self-registration under Robolectric. It starts
 * at the email screen, passing in the mobile number and refer code as extras. The code is read
 * back from the shared server's last message to the email address and typed into the code screen,
 * and on success the registration form follows. Results are checked in the server's stored
 * accounts.
 */
package com.fennotro.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.fennotro.CustomerEmailVerification;
import com.fennotro.CustomerVerifyEmailOTP;
import com.fennotro.R;
import com.fennotro.UserRegistration;
import com.fennotro.testing.AppDriver;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.Accounts;
import server.StandInServer;

/** A new user, its mobile number verified, confirms an email by code and registers itself. */
@RunWith(RobolectricTestRunner.class)
public class SelfRegistrationTest {

    private final StandInServer server = StandInServer.shared();
    private final Context context = RuntimeEnvironment.getApplication();

    /** The email step, as the verified mobile number's screen opens it, up to the code screen. */
    private AppDriver toEmailCode() {
        // The extras give the mobile number as already verified and RT1001 as the referrer.
        Intent intent = new Intent().putExtra("MobileNumber", "9811122233").putExtra("ReferCode", "RT1001");
        AppDriver app = new AppDriver().start(CustomerEmailVerification.class, intent);
        app.type("customerEmailField", "meena@example.com").click("customerVerifyEmailButton");
        // Waits until the code screen is on top and the sent-code toast is shown.
        return Steps.until(app, () -> app.current() instanceof CustomerVerifyEmailOTP
                && context.getString(R.string.otp_sent).equals(app.toast()));
    }

    private String code() throws Exception {
        // Keeps only the digits of the last message, so any other digit in that message would
        // corrupt the code.
        return Accounts.lastMessage(server, "meena@example.com").replaceAll("[^0-9]", "");
    }

    @Test
    public void theEmailCodeLeadsToTheFormAndTheUserIsRegistered() throws Exception {
        AppDriver app = toEmailCode();
        app.type("otpInput", code()).click("verifyButton");
        Steps.until(app, () -> app.current() instanceof UserRegistration);
        // The mobile number passed as an extra carries through to the form.
        assertEquals("9811122233", ((UserRegistration) app.current()).mobileInput.getText().toString());
        app.type("firstNameInput", "Meena").type("lastNameInput", "Patil").type("pincodeInput", "560001");
        Steps.until(app, () -> app.texts().contains("Karnataka"));
        app.pick("dropdown", 0).click("submitButton");
        Steps.until(app, () -> context.getString(R.string.registered_successfully).equals(app.toast()));
        JSONObject account = server.accountBy("mobile", "9811122233");
        assertEquals("6", account.getString("customer_type"));
        assertEquals("meena@example.com", account.getString("email"));
        // The district comes from the pincode lookup, and the refer code from the first screen's
        // extra.
        assertEquals("Bengaluru Urban", account.getString("district"));
        assertEquals("RT1001", account.getString("refer_code"));
        // The password generated for the account is sent to the mobile number.
        assertTrue(Accounts.lastMessage(server, "9811122233").contains(account.getString("password")));
    }

    @Test
    public void aWrongEmailCodeGoesNoFurther() throws Exception {
        AppDriver app = toEmailCode();
        String code = code();
        // Keeps the first five digits and turns the sixth up by one, wrapping 9 to 0, so 482917
        // becomes 482918. The code must have at least six digits.
        String wrong = code.substring(0, 5) + (char) ('0' + (code.charAt(5) - '0' + 1) % 10);
        app.type("otpInput", wrong).click("verifyButton");
        Steps.until(app, () -> ((CustomerVerifyEmailOTP) app.current()).otpInput.getError() != null);
        assertEquals(context.getString(R.string.invalid_otp), ((CustomerVerifyEmailOTP) app.current()).otpInput.getError().toString());
        // No account is created for the mobile.
        assertNull(server.accountBy("mobile", "9811122233"));
    }
}
