package com.fennotro.wallet;

import android.content.Intent;

import app.util.AppUtils;

import com.fennotro.HomeActivity;
import com.fennotro.testing.AppDriver;

import server.StandInServer;

/**
 * The seeded retailer (RT1001) at home, signed in as the login leaves the session (customer id and
 * a token the stand-in issued): quicker than the login screens, which the first test of each job uses.
 */
final class SignedIn {

    private SignedIn() {
    }

    static AppDriver atHome(AppDriver app) throws Exception {
        StandInServer server = StandInServer.shared();
        AppUtils.sessionToken = "RT1001";
        AppUtils.sessionPhone = server.issueToken(server.accountById("RT1001"));
        return app.start(HomeActivity.class, new Intent());
    }
}
