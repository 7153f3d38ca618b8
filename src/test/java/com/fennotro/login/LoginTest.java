package com.fennotro.login;

import static org.junit.Assert.assertEquals;

import com.fennotro.HomeActivity;
import com.fennotro.testing.AppDriver;
import com.fennotro.testing.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void mobileAndPasswordThenPinReachHome() {
        AppDriver app = Session.loginToHome(new AppDriver());
        System.out.println(app.describe());
        assertEquals(HomeActivity.class, app.current().getClass());
    }
}
