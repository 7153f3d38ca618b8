/*
 * Recharge help list: four topic rows hand indices 0 to 3 to RechargeHelpListener, which opens the
 * chosen topic. Up closes the screen like Back.
 */
package com.fennotro.settings;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.RechargeHelpListener;

import com.fennotro.R;

/**
 * Recharge help topics; each opens HelpDetails.
 */
public class HelpRecharge extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_recharge);
        getSupportActionBar().setTitle(R.string.recharge_help);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Indices follow the view ids in order, helpTopic1 to 0 through helpTopic4 to 3. The
        // listener must know a topic for each index passed here.
        findViewById(R.id.helpTopic1).setOnClickListener(new RechargeHelpListener(this, 0));
        findViewById(R.id.helpTopic2).setOnClickListener(new RechargeHelpListener(this, 1));
        findViewById(R.id.helpTopic3).setOnClickListener(new RechargeHelpListener(this, 2));
        findViewById(R.id.helpTopic4).setOnClickListener(new RechargeHelpListener(this, 3));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
