/*
 * Help home screen with two rows that open help sections through HelpClickListener: the recharge
 * row passes index 0 and the bill payment row passes index 1. Up in the action bar behaves like
 * Back.
 */
package com.fennotro.settings;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.HelpClickListener;

import com.fennotro.R;

/**
 * Help home: recharge help and bill payment help.
 */
public class Help extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        getSupportActionBar().setTitle(R.string.help);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        View rechargeHelp = findViewById(R.id.rechargeHelp);
        View billPaymentHelp = findViewById(R.id.billPaymentHelp);
        // Both rows share one listener class, and the index alone decides which section opens.
        rechargeHelp.setOnClickListener(new HelpClickListener(this, 0));
        billPaymentHelp.setOnClickListener(new HelpClickListener(this, 1));
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up is handled as a back press, so this screen closes instead of rebuilding a parent
        // activity; the result of the base call is still returned.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
