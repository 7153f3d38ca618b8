package com.fennotro.wallet;

import android.content.Intent;
import app.util.AppUtils;

import com.fennotro.testing.AppDriver;
import com.fennotro.testing.Session;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class P6Explore {

    @Test
    public void explore() throws Exception {
        AppDriver app = new AppDriver();
        server.StandInServer srv = server.StandInServer.shared();
        AppUtils.sessionToken = "RT1001";
        AppUtils.sessionPhone = srv.issueToken(srv.accountById("RT1001"));
        app.start(com.fennotro.HomeActivity.class, new Intent());
        System.out.println("HOME\n" + app.describe());
        app.click("btnWallet");
        System.out.println("WALLET TILE\n" + app.describe());
        app.type("amountInput", "50").click("payButton");
        System.out.println("PAY 50\n" + app.describe());
        app.type("amountInput", "150").click("payButton");
        System.out.println("PAY 150\n" + app.describe());
        app.back();
        app.clickText("Fund request");
        System.out.println("FUND\n" + app.describe());
        app.back();
        app.start(com.fennotro.add_money.SelectUPIApp.class, new Intent());
        System.out.println("SELECT\n" + app.describe());
        app.pick("upiAppList", 0);
        System.out.println("PICKED\n" + app.describe());
        app.start(com.fennotro.add_money.upi_gateway.UpiPayment.class, new Intent());
        System.out.println("GATEWAY\n" + app.describe());
        app.type("amountInput", "150").click("payButton");
        System.out.println("ORDER\n" + app.describe());
    }
}
