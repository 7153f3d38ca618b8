/*
 * Drives the registration flow from the login screen's Register link through Robolectric, with
 * AppDriver clicking and typing by view id. The SMS code is read from PhoneAuthProvider's last
 * code issued for the number in its +91 form. toCode brings both tests to the code-entry screen.
 * One test enters the right code and checks that the number and referral code reach the email
 * step; the other checks that a short number and a wrong code go no further.
 */
package com.fennotro.login;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.fennotro.CustomerEmailVerification;
import com.fennotro.CustomerMobileVerification;
import com.fennotro.CustomerVerifyMobileOTP;
import com.fennotro.MainActivity;
import com.fennotro.MobileNumberVerified;
import com.fennotro.R;
import com.fennotro.testing.AppDriver;
import com.google.firebase.auth.PhoneAuthProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A new user's mobile number, verified by SMS code from the login screen's "Register". */
@RunWith(RobolectricTestRunner.class)
public class MobileVerificationTest {

    /**
     * Registers with referral code RT1001 and returns the driver after sendButton, the point from
     * which the tests read the issued code and type it into otpInput.
     */
    private static AppDriver toCode(String mobile) {
        AppDriver app = new AppDriver().start(MainActivity.class, new Intent()).click("registerText");
        app.type("customerMobileField", mobile).type("referCodeField", "RT1001").click("customerSendOtpButton");
        return app.click("sendButton");
    }

    @Test
    public void theVerifiedNumberGoesOnToTheEmailStep() {
        AppDriver app = toCode("9811122233");
        app.type("otpInput", PhoneAuthProvider.getInstance().getLastIssuedCode("+919811122233")).click("verifyButton");
        // describe() is passed as the failure message, so a wrong screen reports what the driver
        // sees.
        assertEquals(app.describe(), MobileNumberVerified.class, app.current().getClass());
        app.click("btnNext");
        assertEquals(CustomerEmailVerification.class, app.current().getClass());
        assertEquals("9811122233", app.current().getIntent().getStringExtra("MobileNumber"));
        assertEquals("RT1001", app.current().getIntent().getStringExtra("ReferCode"));
    }

    @Test
    public void aBadNumberOrAWrongCodeGoesNoFurther() {
        AppDriver app = new AppDriver().start(MainActivity.class, new Intent()).click("registerText");
        // A five-digit number is refused here, so the screen stays CustomerMobileVerification and
        // a fresh driver is needed for the code check.
        app.type("customerMobileField", "12345").click("customerSendOtpButton");
        assertEquals(CustomerMobileVerification.class, app.current().getClass());
        app = toCode("9811122233");
        String code = PhoneAuthProvider.getInstance().getLastIssuedCode("+919811122233");
        app.type("otpInput", Keypad.wrong(code)).click("verifyButton");
        // The wrong code shows the invalid_otp toast and keeps the user on the code screen.
        assertEquals(app.current().getString(R.string.invalid_otp), app.toast());
        assertEquals(CustomerVerifyMobileOTP.class, app.current().getClass());
    }
}
