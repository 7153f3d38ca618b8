package com.fennotro.aeps;

import com.fennotro.testing.AppDriver;
import com.fennotro.testing.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AepsExplore {
    @Test
    public void run() {
        AppDriver app = Session.loginToHome(new AppDriver());
        System.out.println("== home\n" + app.describe());
        app.click("navMoneyTransfer");
        System.out.println("== hub\n" + app.describe());
    }
}
