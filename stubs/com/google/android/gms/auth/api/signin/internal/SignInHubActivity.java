/*
 * Lists the device's AccountManager accounts of type com.google and returns the chosen one. Unlike
 * real Google Sign-In, whose ID token is a Google-signed JWT, this stub returns a random UUID as
 * the token and the email's local part as the display name.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;

import java.util.UUID;

/**
 * Stand-in for Google Sign-In's account picker (Google Play services, a host program that is not
 * here). It lists the device's Google accounts (AccountManager type "com.google"); picking one
 * returns RESULT_OK with the account, back returns RESULT_CANCELED.
 */
public final class SignInHubActivity extends Activity {

    public static final String ACCOUNT_TYPE = "com.google";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("Choose an account");
        Account[] accounts = AccountManager.get(this).getAccountsByType(ACCOUNT_TYPE);
        if (accounts.length == 0) {
            TextView empty = new TextView(this);
            empty.setText("No Google account on this device");
            setContentView(empty);
            setResult(RESULT_CANCELED);
            return;
        }
        String[] names = new String[accounts.length];
        for (int i = 0; i < accounts.length; i++) {
            names[i] = accounts[i].name;
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            String email = names[position];
            Intent data = new Intent();
            data.putExtra(GoogleSignIn.EXTRA_EMAIL, email);
            data.putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, email.contains("@") ? email.substring(0, email.indexOf('@')) : email);
            data.putExtra(GoogleSignIn.EXTRA_ID_TOKEN, UUID.randomUUID().toString());
            setResult(RESULT_OK, data);
            finish();
        });
        setContentView(list);
        setResult(RESULT_CANCELED);
    }
}
