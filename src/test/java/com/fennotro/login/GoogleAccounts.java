package com.fennotro.login;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fennotro.testing.AppDriver;

import org.robolectric.RuntimeEnvironment;

/** The device's Google accounts, and a pick in the Google sign-in picker. */
final class GoogleAccounts {

    private GoogleAccounts() {
    }

    static void add(String email) {
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account(email, "com.google"));
    }

    /** Picks a row of the account picker that the Google sign-in opened (its list has no id). */
    static AppDriver pick(AppDriver app, int row) {
        ListView list = (ListView) ((ViewGroup) app.current().findViewById(android.R.id.content)).getChildAt(0);
        list.performItemClick(null, row, row);
        return app.settle();
    }
}
